/*
 * Opens DesktopSettings with a blurred wallpaper bitmap, sized to the drag layer, as the
 * background extra. When no bitmap is returned, the activity starts without it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zenlanor.cma.DeviceUtils;

final class OpenSettingsTask implements Runnable {
	OpenSettingsTask(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	public void run() {
		Bitmap bitmap = DeviceUtils
				.getBlurredWallpaper(launcher, launcher.mDragLayer.getWidth(),
						launcher.mDragLayer.getHeight());
		Intent i = new Intent();
		i.setClass(launcher, DesktopSettings.class);
		if (bitmap != null)
			i.putExtra("background", bitmap);
		launcher.startActivity(i);
	}
}
