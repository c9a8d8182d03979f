/*
 * Volley callback that puts a downloaded bitmap, a fallback resource or an error resource into an
 * ImageView. The view must carry a NamedItem tag whose name equals the requested URL.
 * ThemeManager.loadThemeImage sets that tag before the request, so a view re-tagged for another
 * item in the meantime is left unchanged.
 */
package com.zenlanor.elegant;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.zenlanor.elegant.theme.model.NamedItem;
import com.zenlanor.elegant.volley.ImageCallback;

final class ThemeImageListener implements ImageCallback {
	private ImageView imageView;
	private String imageUrl;
	private int fallbackResId;
	private int errorResId;
	final ThemeManager manager;

	public ThemeImageListener(ThemeManager manager, ImageView imageView, int fallbackResId, int errorResId,
			String imageUrl) {
		super();
		this.manager = manager;
		this.imageView = imageView;
		this.fallbackResId = fallbackResId;
		this.errorResId = errorResId;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void onResponse(ImageLoader.ImageContainer imageTask) {
		// The tag is read without a null check, so the view must have been tagged before the
		// request was made.
		NamedItem item = (NamedItem) imageView.getTag();
		if (imageTask.getBitmap() != null && TextUtils.equals(imageUrl, item.getName())) {
			imageView.setImageBitmap(imageTask.getBitmap());
		} else if (fallbackResId != 0 && TextUtils.equals(imageUrl, item.getName())) {
			imageView.setImageResource(fallbackResId);
		}
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		// An OutOfMemoryError while setting the error image is swallowed, so a failed decode of
		// that resource leaves the view as it was.
		if (imageView != null && errorResId != 0
				&& TextUtils.equals(imageUrl, ((NamedItem) imageView.getTag()).getName())) {
			try {
				imageView.setImageResource(errorResId);
			} catch (OutOfMemoryError e) {

			}
		}
		System.out.println("Image volley error:" + error);
	}
}
