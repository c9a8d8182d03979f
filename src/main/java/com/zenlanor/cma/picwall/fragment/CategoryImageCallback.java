/*
 * ImageDownloader calls this with a fetched category image. It stores the bitmap in the fragment's
 * cache under its URL, then calls loadCategoryImage again with the same two views and blur key.
 */
package com.zenlanor.cma.picwall.fragment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.theme.download.ImageDownloader;

/** A category image arrived: it is kept by URL and shown again, with its blurred strip. */
final class CategoryImageCallback implements ImageDownloader.Callback {
	private final CatrgoryFragment fragment;
	private final ImageView categoryImage;
	private final ImageView reflectionImage;
	private final String isBlur;

	CategoryImageCallback(CatrgoryFragment fragment, ImageView categoryImage, ImageView reflectionImage, String isBlur) {
		this.fragment = fragment;
		this.categoryImage = categoryImage;
		this.reflectionImage = reflectionImage;
		this.isBlur = isBlur;
	}

	@Override
	public void onImageLoaded(String url, Bitmap bitmap) {
		// A null bitmap is ignored, as is any image that arrives once the fragment has no
		// activity.
		if (bitmap != null && fragment.getActivity() != null) {
			fragment.bitmapCache.put(url, bitmap);
			fragment.loadCategoryImage(url, categoryImage, reflectionImage, isBlur);
		}
	}
}
