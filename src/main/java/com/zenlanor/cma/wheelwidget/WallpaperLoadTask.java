/*
 * AsyncTask that applies a locally stored picture as wallpaper. In the background it loads the
 * bitmap for the given path through the layout's bitmapLoader, passes it through
 * DeviceUtils.identityBitmap and hands it to the layout's WallpaperManager. onPostExecute then
 * stops the four slot wheels, re-enables the cover and shows the success toast.
 */
package com.zenlanor.cma.wheelwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.R;

import java.io.IOException;

public final class WallpaperLoadTask extends AsyncTask{
	final wheelWidgetLayout layout;
	String path;
	Context context;
	public WallpaperLoadTask(wheelWidgetLayout wheelWidgetLayout, String selectedPicId,
			Context context) {
		layout = wheelWidgetLayout;
		path = selectedPicId;
		this.context = context;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
	        layout.stopSlot(R.id.slot_1);
	        layout.stopSlot(R.id.slot_2);
		layout.stopSlot(R.id.slot_3);
		layout.stopSlot(R.id.slot_4);
		layout.coverView.setClickable(true);
		Toast.makeText(layout.getContext(), layout.getContext().getString(R.string.picwall_set_success), Toast.LENGTH_LONG).show();
	}
	private Void loadPicture(){
		try {
		Bitmap bitmap = layout.bitmapLoader.loadBitmap(path);
		// A null bitmap skips setBitmap; an IOException from setBitmap is only logged, and the
		// task returns null either way.
		if (bitmap != null) {
			bitmap = DeviceUtils.identityBitmap(bitmap);
				layout.wallpaperManager.setBitmap(bitmap);
		}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected Object doInBackground(Object... params) {
		return loadPicture();
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, to tell the user the picture is being
		// applied.
		Toast.makeText(layout.getContext(), layout.getContext().getString(R.string.picwall_native_applying), Toast.LENGTH_LONG).show();
	}
	
}
