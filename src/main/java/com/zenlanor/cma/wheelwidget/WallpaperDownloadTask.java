/*
 * AsyncTask that fetches a remote wallpaper list, downloads the first entry's image off the UI
 * thread and sets it as the device wallpaper. The constructor reads the last applied picture id
 * from the picWheel preferences, and the background step passes it to PaperListParser together
 * with the list URL. onPostExecute stops the four slot wheels, applies the bitmap, and stores the
 * first entry's title as lastPicId on success or null on failure. It then clears the layout's
 * applying flag and re-enables the cover whatever the outcome.
 */
package com.zenlanor.cma.wheelwidget;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.cache.BitmapDownloader;
import com.zenlanor.cma.cache.ThemeInfo;
import com.zenlanor.cma.clauncher.R;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public final  class WallpaperDownloadTask extends AsyncTask{
	final wheelWidgetLayout layout;
	WallpaperManager wallpaperManager;
	Bitmap bitmap;
	String url = "http://api.picserver.example/client/jpcenter/jpwallpaper/paperList.do";
	private String lastPicId;
	SharedPreferences prefs;
	
	
	public WallpaperDownloadTask(wheelWidgetLayout layout) {
		this.layout = layout;
		wallpaperManager = WallpaperManager.getInstance(layout.getContext());
		prefs = layout.mContext
		.getSharedPreferences("picWheel", 0);
		// Null on the first run, or after a failed download writes null back.
		lastPicId = prefs.getString("lastPicId", null);
	}
	ArrayList<ThemeInfo> paperList = new ArrayList<ThemeInfo>();
	private Void fetchPaperList() {
		PaperListParser listParser = new PaperListParser();
		try {
			paperList = listParser.parse(lastPicId,url);
		} catch (JSONException e) {
			layout.coverView.setClickable(true);
			e.printStackTrace();
		}
		// An empty or null list leaves bitmap null, which sends onPostExecute down the failure
		// branch.
		if (paperList != null && paperList.size() != 0)
		{
			// Only the first entry is used; its relative URL is appended to the download host.
			String path = "http://d.picserver.example"+paperList.get(0).getUrl();
			this.bitmap = BitmapDownloader.downloadBitmap(layout.mContext, path);
		}
		return null;
	}
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		 layout.stopSlot(R.id.slot_1);
		 layout.stopSlot(R.id.slot_2);
		layout.stopSlot(R.id.slot_3);
		layout.stopSlot(R.id.slot_4);
		prefs = layout.mContext.getSharedPreferences("picWheel", 0);
		 SharedPreferences.Editor edit = prefs.edit();
		if (bitmap != null) {
			try {
				// identityBitmap runs before setBitmap; an IOException is logged and the cover
				// re-enabled, and execution then continues to the id update below.
				bitmap = DeviceUtils.identityBitmap(bitmap);
			wallpaperManager.setBitmap(bitmap);
			} catch (IOException e) {
				layout.coverView.setClickable(true);
				e.printStackTrace();
			}
			edit.putString("lastPicId", paperList.get(0).getTitle());
			edit.commit();
			paperList.clear();
			Toast.makeText(layout.getContext(), layout.getContext().getString(R.string.picwall_set_success), Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(layout.mContext, layout.mContext.getString(R.string.picwall_load_fail), Toast.LENGTH_LONG).show();
			// Clearing the id means the next fetch is parsed with a null lastPicId.
			edit.putString("lastPicId", null);
			edit.commit();
		}
		layout.applying = false;
		layout.coverView.setClickable(true);
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The null result is unused; the output travels through the bitmap and paperList fields.
		return fetchPaperList();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(layout.getContext(), layout.getContext().getString(R.string.shortcut_wheel_title), Toast.LENGTH_LONG).show();
	}

}
