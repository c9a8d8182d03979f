/*
 * Supplies the online grid's cells from a list shared with OnlineIconBgLoadTask, which appends
 * pages to it, and OnlineItemClickListener, which reads it by position.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.fragment.ImageFetcherHolder;

import java.util.ArrayList;

/** The online grid: each background's mat image (fetched) and name. */
final class OnlineIconBgAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * This is the same instance the load task fills, so it must only be changed on the UI thread
	 * before notifyDataSetChanged.
	 */
	private final ArrayList items;

	OnlineIconBgAdapter(Context context, ArrayList items, Context activity, GridView gridView) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell gets its image and title replaced, so no state from the previous item
		// survives.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.icon_bg_item, parent, false);
		IconBgItem item = (IconBgItem) items.get(position);
		// The shared fetcher loads the mat URL into the view asynchronously.
		ImageFetcherHolder.INSTANCE.getImageFetcher().loadImage(item.resId, (ImageView) view.findViewById(R.id.iconbg_preview));
		((TextView) view.findViewById(R.id.iconbg_title)).setText(item.name);
		return view;
	}
}
