/*
 * Runnable that picks the wheel widget's cover image: when the theme is not customized it shows
 * the wheel and the built-in top cover, and otherwise it hides the wheel behind the supplied
 * bitmap.
 */
package com.zenlanor.cma.wheelwidget;

import android.graphics.Bitmap;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ThemeIconManager;

final class CoverImageUpdater implements Runnable {
	private final Bitmap bitmap;
	final wheelWidgetLayout layout;

	CoverImageUpdater(wheelWidgetLayout wheelWidgetLayout, Bitmap bitmap) {
		layout = wheelWidgetLayout;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		if (!ThemeIconManager.getInstance(this.layout.getContext())
				.isCustomized()) {
			// 0 is View.VISIBLE, so the wheel stays shown under the default drawable.
			this.layout.wheelLayout.setVisibility(0);
			this.layout.coverView.setImageResource(R.drawable.tiger_top_cover);
		}else{
			// 4 is View.INVISIBLE; resource 0 then clears any cover background.
			this.layout.wheelLayout.setVisibility(4);
			this.layout.coverView.setImageBitmap(bitmap);
			this.layout.coverView.setBackgroundResource(0);
		}
	}
}
