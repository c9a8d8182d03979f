/*
 * Renders MenuPanel.shownItems as a mixed list and picks a layout from each SearchItem's type: 1
 * is a section title, 2 a local app with an icon, 3 a downloadable app with a download button, and
 * 4 a not-found row. Every call inflates a fresh view and ignores the recycled one. Each download
 * button therefore gets a new DownloadClickListener bound to its item.
 */
package com.zenlanor.cma.clauncher.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

public final class SearchResultAdapter extends BaseAdapter {
	final MenuPanel owner;

	public SearchResultAdapter(MenuPanel menupanel) {
		owner = menupanel;
	}

	@Override
	public final int getCount() {
		// The count follows shownItems directly, so whoever changes that list must call
		// notifyDataSetChanged.
		return owner.shownItems.size();
	}

	@Override
	public final Object getItem(int i) {
		return null;
	}

	@Override
	public final long getItemId(int i) {
		return 0L;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		SearchItem searchitem = (SearchItem) owner.shownItems.get(i);
		switch (searchitem.type) {
			default:
				view = null;
				break;

			case 1: // '\001'
				view = LayoutInflater.from(owner.context).inflate(
						R.layout.apps_search_list_item_title, null);
				((TextView) view.findViewById(R.id.tv_title))
						.setText(((SearchItem) owner.shownItems.get(i)).label);
				break;

			case 2: // '\002'
				view = LayoutInflater.from(owner.context).inflate(
						R.layout.apps_search_list_item_local, null);
				TextView textview = (TextView) view
						.findViewById(R.id.tv_app_name);
				owner.applyFont(textview);
				textview.setText(searchitem.title);
				((ImageView) view.findViewById(R.id.iv_icon))
						.setImageDrawable(searchitem.icon);
				view.setTag(searchitem);
				break;

			case 3: // '\003'
				view = LayoutInflater.from(owner.context).inflate(
						R.layout.apps_search_list_item_mobo, null);
				ImageView imageview = (ImageView) view
						.findViewById(R.id.iv_icon);
				// The row image is loaded from imageUrl by the panel's image loader, not taken
				// from the icon drawable.
				owner.imageLoader.displayImage(searchitem.imageUrl, imageview);
				((TextView) view.findViewById(R.id.tv_app_name))
						.setText(searchitem.title);
				TextView sizeView = (TextView) view
						.findViewById(R.id.tv_app_size);
				owner.applyFont(sizeView);
				sizeView.setText(searchitem.size);
				TextView versionView = (TextView) view
						.findViewById(R.id.tv_app_version);
				owner.applyFont(versionView);
				versionView.setText(searchitem.version);
				Button button = (Button) view.findViewById(R.id.btn_download);
				// The listener receives this adapter and the button, so it can reach the MenuPanel
				// and later change this button's text and action.
				button.setOnClickListener(new DownloadClickListener(this, searchitem, button));
				break;

			case 4: // '\004'
				view = LayoutInflater.from(owner.context).inflate(
						R.layout.apps_search_list_item_not_found, null);
				break;
		}
		return view;
	}
}
