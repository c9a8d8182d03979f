/*
 * List adapter for the recommended apps in a folder, backed by the ArrayList passed to the
 * constructor. Each row is one TextView with the app's thumbnail above its name, drawn at 70%
 * alpha and in the folder name's colour.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.recommend.RecommendApp;

import java.util.ArrayList;

final class RecommendAdapter extends ArrayAdapter
{
	final Folder folder;

	private final LayoutInflater inflater;

	private boolean loaded = false;

	private ArrayList<RecommendApp> items;

	private Context context;
	
	public RecommendAdapter(Folder folder, Context context, ArrayList objects)
	{
		super(context, 0, objects);
		this.folder = folder;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// This is the same list given to super, and getCount and getItem read it directly, so
		// changes to that list show up on the next refresh.
		items = objects;
	}

    public RecommendApp getRecommendItem(final int position)
    {
        return items.get(position);
    }

	public void setLoaded()
	{
		loaded = true;
	}
	
	@Override
	public int getCount()
	{
	    return items.size();
	}
	
	@Override
	public Object getItem(int position)
	{
	    return getRecommendItem(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// The position doubles as the id, so an item's id changes whenever items before it are
		// added or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final RecommendApp Item =  getRecommendItem(position);
		// A recycled row is reused as it is, and only a missing row is inflated.
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.folder_recommend_item, parent, false);
		}
		TextView tv = (TextView) convertView;
		Item.getLogo().setDensity(Bitmap.DENSITY_NONE);
		tv.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapShadowDrawable(
			Item.getLogoThumb()), null, null);
		tv.setText(Item.getName());
		ViewHelper.setAlpha(tv, 0.7f);
		// The folder name's colour is used. 0 falls back to white, so fully transparent black
		// cannot be chosen.
		if (folder.nameEdit.getCurrentTextColor() != 0)
			tv.setTextColor(folder.nameEdit.getCurrentTextColor());
		else
			tv.setTextColor(Color.WHITE);
		
		return convertView;
	}
}
