/*
 * Supplies the menu list with one row per label resource id, inflating a row layout, applying the
 * menu font and setting the label text.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

final class MenuItemAdapter extends BaseAdapter {
	final LauncherMenu menu;
	private LayoutInflater inflater;
	private int[] labelIds;

	public MenuItemAdapter(LauncherMenu menu, int[] labelIds,
			Context context) {
		this.menu = menu;
		// Replaces the menu's context with the one given here.
		menu.context = context;
		this.labelIds = labelIds;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null label array gives an empty list instead of failing.
		if (labelIds == null) {
			return 0;
		}
		return labelIds.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only new rows are inflated, with no parent attached; the
		// font and label are applied on every bind.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.clauncher_menu_item, null,
					false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.text);
		menu.applyFont(textView);
		textView.setText(labelIds[position]);
		return convertView;
	}

}
