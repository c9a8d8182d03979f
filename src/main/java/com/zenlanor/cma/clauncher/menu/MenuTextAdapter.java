/*
 * Turns an array of string resource IDs into menu rows, one row per ID, each with the panel's font
 * applied.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

final class MenuTextAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final MenuPanel owner;
	private int textIds[];

	public MenuTextAdapter(MenuPanel menupanel, int ids[], Context context) {
		owner = menupanel;
		// The constructor also stores the given context into the owning MenuPanel, replacing
		// whatever it held.
		owner.context = context;
		textIds = ids;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		int i;
		// A null ID array gives an empty list rather than an error.
		if (textIds == null)
			i = 0;
		else
			i = textIds.length;
		return i;
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		// Rows are recycled: a view is inflated only when none is passed in, and the font and text
		// are set again on every call.
		if (view == null)
			view = inflater.inflate(R.layout.menu_item, null, false);
		TextView textview = (TextView) view.findViewById(R.id.itemText);
		owner.applyFont(textview);
		textview.setText(textIds[i]);
		return view;
	}
}
