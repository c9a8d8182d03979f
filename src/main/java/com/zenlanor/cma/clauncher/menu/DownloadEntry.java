/*
 * Holds the button and title of one started download for the owning MenuPanel. filePath starts
 * empty.
 */
package com.zenlanor.cma.clauncher.menu;

import android.widget.Button;

final class DownloadEntry {
	final MenuPanel owner;
	public Button button;
	public String filePath;
	public String title;
	
	private DownloadEntry(MenuPanel menupanel) {
		owner = menupanel;
		filePath = "";
	}

	DownloadEntry(MenuPanel menupanel, byte marker) {
		this(menupanel);
	}

}
