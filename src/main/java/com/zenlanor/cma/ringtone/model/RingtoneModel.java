/*
 * Enum singleton whose parts are created once and shared by every ringtone screen and fragment, so
 * a list loaded or a download started on one screen is seen on the others. getCache and
 * getListManager return the same object.
 */
package com.zenlanor.cma.ringtone.model;

import android.content.Context;

/** The ringtone browser's shared parts, one set for all its screens. */
public enum RingtoneModel {
	INSTANCE;

	private final RingtoneCache2 listManager = new RingtoneCache2();
	private final RingtonePlayer player = new RingtonePlayer();
	private final RingtoneDownloader downloader = new RingtoneDownloader();
	private final RingtoneCatalog catalog = new RingtoneCatalog();
	private RingtoneItem selected;

	/**
	 * init only passes the context on to RingtoneLoader.
	 */
	public void init(Context context) {
		RingtoneLoader.INSTANCE.init(context);
	}

	public RingtoneCache2 getCache() {
		return listManager;
	}

	public RingtoneCache2 getListManager() {
		return listManager;
	}

	public RingtonePlayer getPlayer() {
		return player;
	}

	public RingtoneDownloader getDownloader() {
		return downloader;
	}

	public RingtoneCatalog getCatalog() {
		return catalog;
	}

	/** The row whose setting dialog is open. */
	public RingtoneItem getSelected() {
		return selected;
	}

	public void setSelected(RingtoneItem item) {
		selected = item;
	}
}
