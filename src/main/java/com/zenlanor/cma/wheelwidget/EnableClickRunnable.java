package com.zenlanor.cma.wheelwidget;

import android.widget.ImageView;

final class EnableClickRunnable implements Runnable {
	final LuckyWallpaperTask task;

	EnableClickRunnable(LuckyWallpaperTask task) {
		this.task = task;
	}

	public final void run() {
		LuckyWallpaperTask task = this.task;
		wheelWidgetLayout layout = task.layout;
		ImageView iconView = layout.iconView;
		iconView.setClickable(true);
	}
}
