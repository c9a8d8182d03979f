/*
 * Posted by LuckyWallpaperTask to make the icon clickable again 300 ms after the wheels stop.
 */
package com.zenlanor.cma.wheelwidget;

final class EnableClickRunnable implements Runnable {
	final LuckyWallpaperTask task;

	EnableClickRunnable(LuckyWallpaperTask task) {
		this.task = task;
	}

	public final void run() {
		this.task.layout.iconView.setClickable(true);
	}
}
