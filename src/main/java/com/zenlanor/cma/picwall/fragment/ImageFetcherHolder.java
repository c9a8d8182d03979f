/*
 * Enum singleton that holds one ImageFetcher for the whole picture wall, with a disk cache under
 * the name "thumbs". init builds it only when none exists, and getImageFetcher returns null before
 * that and after release.
 */
package com.zenlanor.cma.picwall.fragment;

import android.content.Context;

import com.zenlanor.cma.bitmapfun.util.ImageCacheParams;
import com.zenlanor.cma.bitmapfun.util.ImageFetcher;

/** The picture wall's shared thumbnail fetcher. */
public enum ImageFetcherHolder {
	INSTANCE;

	private ImageFetcher imageFetcher;

	/** Creates the fetcher once. */
	public void init(Context context) {
		if (imageFetcher == null) {
			createImageFetcher(context);
		}
	}

	public void createImageFetcher(Context context) {
		imageFetcher = new ImageFetcher(context, 200);
		imageFetcher.addImageCache(null, new ImageCacheParams(context, "thumbs"));
	}

	/** Drops the fetcher and its memory cache. */
	public void release() {
		if (imageFetcher != null) {
			imageFetcher.closeCache();
			// Clearing the field lets a later init build a fresh fetcher.
			imageFetcher = null;
		}
	}

	public ImageFetcher getImageFetcher() {
		return imageFetcher;
	}
}
