/*
 * One row of the search list. The type field selects whether it is a header, a local app with an
 * icon, a downloadable app with image, size and version, or a not-found row. Text fields start
 * empty.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;

final class SearchItem {
	public Drawable icon;
	public String iconUrl;
	public String imageUrl;
	public Intent intent;
	public String label;
	final MenuPanel owner;
	public String size;
	public String summary;
	public String title;
	public int type;
	public String version;

	private SearchItem(MenuPanel menupanel) {
		owner = menupanel;
		iconUrl = "http://download.appmarket.example/";
		imageUrl = "http://download.appmarket.example/";
		title = "";
		version = "";
		size = "";
		label = "";
		summary = "";
	}

	SearchItem(MenuPanel menupanel, byte marker) {
		this(menupanel);
	}

}
