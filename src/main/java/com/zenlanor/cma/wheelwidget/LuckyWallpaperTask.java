/*
 * Changes the wallpaper without the network. On the UI thread it spins the four wheels with
 * timeouts from 3000 to 4000, then sets the wallpaper from a local file in the background.
 * Afterwards it stops the wheels and posts EnableClickRunnable to re-enable the icon 300 ms later.
 */
package com.zenlanor.cma.wheelwidget;

import android.os.AsyncTask;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.ConnectivityUtil;

import java.io.File;

public final class LuckyWallpaperTask extends AsyncTask<Object, Void, Object> {
	final wheelWidgetLayout layout;
	String filePath;

	protected final void onPreExecute() {
		this.layout.spinWheel(R.id.wheel1, 3000);
		this.layout.spinWheel(R.id.wheel2, 3400);
		this.layout.spinWheel(R.id.wheel3, 3800);
		this.layout.spinWheel(R.id.wheel4, 4000);
	}

	protected final Object doInBackground(Object[] params) {
		File file = new File(filePath);
		// A missing file is skipped silently; the wheels still stop and the icon is still
		// re-enabled.
		if (file.exists()) {
			ConnectivityUtil.setWallpaper(layout.getContext(), file);
		}
		return null;
	}

	protected final void onPostExecute(Object result) {
		this.layout.getWheel(R.id.wheel1).stopSpinning();
		this.layout.getWheel(R.id.wheel2).stopSpinning();
		this.layout.getWheel(R.id.wheel3).stopSpinning();
		this.layout.getWheel(R.id.wheel4).stopSpinning();
		this.layout.postDelayed(new EnableClickRunnable(this), 300L);
	}

	public LuckyWallpaperTask(wheelWidgetLayout widget, String path) {
		this.layout = widget;
		this.filePath = path;
	}
}
