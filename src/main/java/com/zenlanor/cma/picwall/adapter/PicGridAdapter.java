/*
 * Backs a picture grid with a list of PicItem objects held by reference: the count and the items
 * come straight from that list, and each cell shows the item's thumbnail through the image worker
 * and its title. Whoever adds to the list must call notifyDataSetChanged, as PicLoadTask does,
 * before the grid shows the new rows.
 */
package com.zenlanor.cma.picwall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.bitmapfun.util.ImageWorker;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.model.PicItem;

import java.util.ArrayList;

/** A grid of pictures: thumbnail (through the shared image worker) and title. */
public class PicGridAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList items;
	private final ImageWorker imageWorker;

	public PicGridAdapter(Context context, ArrayList items, Context activity, GridView gridView, ImageWorker imageWorker) {
		this.context = context;
		this.items = items;
		this.imageWorker = imageWorker;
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
		// A recycled cell is reused as it is; only a new cell inflates pic_grid_item, without
		// attaching it, since the grid attaches it itself.
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.pic_grid_item, parent, false);
		// Every element must be a PicItem, or this cast throws.
		PicItem item = (PicItem) items.get(position);
		imageWorker.loadImage(item.iconPath, (ImageView) view.findViewById(R.id.pic_thumb));
		((TextView) view.findViewById(R.id.pic_title)).setText(item.getTitle());
		return view;
	}
}
