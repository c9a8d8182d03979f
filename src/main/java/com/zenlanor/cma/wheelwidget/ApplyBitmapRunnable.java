/*
 * Applies the widget's look on the UI thread when wheelWidgetLayout.refresh posts it. In normal
 * mode it shows the wheel container and the lucky-button image. In power-save mode it hides the
 * wheels, shows the blurred background bitmap and clears the icon's background, matching what
 * onFinishInflate sets.
 */
package com.zenlanor.cma.wheelwidget;

import android.graphics.Bitmap;
import android.view.View;

import com.zenlanor.cma.clauncher.LauncherSettings;
import com.zenlanor.cma.clauncher.R;

final class ApplyBitmapRunnable implements Runnable {
	final Bitmap bitmap;
	final wheelWidgetLayout layout;

	ApplyBitmapRunnable(wheelWidgetLayout widget, Bitmap b) {
		layout = widget;
		bitmap = b;
	}

	public final void run() {
		boolean powerSaveMode = LauncherSettings.getInstance(this.layout.getContext()).isPowerSaveMode();
		if (!powerSaveMode) {
			this.layout.container.setVisibility(View.VISIBLE);
			this.layout.iconView.setImageResource(R.drawable.widget_wheel_lucky_button);
		} else {
			this.layout.container.setVisibility(View.INVISIBLE);
			this.layout.iconView.setImageBitmap(this.bitmap);
			this.layout.iconView.setBackgroundResource(0);
		}
	}
}
