/*
 * Holds one icon background record, built from a server JSON entry by OnlineIconBgLoadTask, shown
 * by both grids, and turned by applyIntent into the launcher broadcast that applies it.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.content.Intent;

/**
 * One downloadable icon background: its mat (resId), mask and cover images. Applied from the SD card,
 * each image is named "url,folder" where the folder is the id.
 */
public final class IconBgItem {
	public final String id;
	public final String name;
	public final String resId;
	public final String maskUrl;
	public final String coverUrl;
	/**
	 * The server's sort key, kept as a string. The last loaded item's value is sent as the cursor
	 * for the next online page.
	 */
	public final String orderNum;

	public IconBgItem(String id, String name, String resId, String maskUrl, String coverUrl, String orderNum) {
		this.id = id;
		this.name = name;
		this.resId = resId;
		this.maskUrl = maskUrl;
		this.coverUrl = coverUrl;
		this.orderNum = orderNum;
	}

	/** The launcher's broadcast that puts this background's images from the SD card under every icon. */
	Intent applyIntent() {
		// Each image extra joins a url to the id, so resId "a.png" with id "7" becomes "a.png,7".
		return new Intent("com.zenlanor.clauncher.theme.applyiconmat").putExtra("IconMat", resId + "," + id)
				.putExtra("IconMask", maskUrl + "," + id).putExtra("IconCover", coverUrl + "," + id)
				.putExtra("IconBoolean", "IconSdcard");
	}
}
