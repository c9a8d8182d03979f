/*
 * Puts a loaded bitmap into an ImageView only while the view's tag still equals the position
 * captured when the request began, so a view reused for another row keeps its own image. A
 * response without a bitmap shows the load_failed drawable instead.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.widget.ImageView;

import com.zenlanor.elegant.DrawableRes;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.volley.ImageCallback;

final class TagImageLoadListener implements ImageCallback {

	final private ImageView imageView;
	final private int expectedTag;

	TagImageLoadListener(final ImageView imageView, final int expectedTag) {
		this.imageView = imageView;
		this.expectedTag = expectedTag;
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer task) {
		if (imageView != null) {
			// A null bitmap shows the failure image whatever the tag holds.
			if (task.getBitmap() == null) {
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(DrawableRes.load_failed);
			} else {
				if (imageView != null && imageView.getTag() != null
						&& ((Integer) imageView.getTag()).intValue() == expectedTag) {
				    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setImageBitmap(task.getBitmap());
				}
			}
		}
	}

	@Override
	public final void onErrorResponse(VolleyError err) {}
}
