/*
 * Downloads and applies a new wallpaper for the wheel widget. The constructor reads the last
 * applied picture id from the "picWheel" preferences, and doInBackground fetches the paper list
 * with that id and downloads the first entry to a cache file. On the UI thread, onPostExecute
 * stops the wheels. It then either applies the file, deletes it and stores its id, or shows a
 * failure toast and clears the stored id. In both cases it clears downloading and re-enables the
 * icon.
 */
package com.zenlanor.cma.wheelwidget;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.cache.BitmapDownloader;
import com.zenlanor.cma.data.WallpaperItem;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.util.FeatureUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;

public final class DownloadPaperListTask extends AsyncTask<Object, Void, Void> {
	String listUrl = "http://api.wallpaper-service.example/client/jpcenter/jpwallpaper/paperList.do";
	final wheelWidgetLayout layout;
	File cachedFile;
	private String lastPicId;
	SharedPreferences prefs;
	ArrayList<WallpaperItem> papers;

	protected final Void doInBackground(Object[] params) {
		return fetchPaperList();
	}

	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		this.layout.getWheel(R.id.wheel1).stopSpinning();
		this.layout.getWheel(R.id.wheel2).stopSpinning();
		this.layout.getWheel(R.id.wheel3).stopSpinning();
		this.layout.getWheel(R.id.wheel4).stopSpinning();
		this.prefs = layout.getContext().getSharedPreferences("picWheel", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = this.prefs.edit();
		// cachedFile is set only when the list had at least one entry, so papers.get(0) below
		// always has an item. The stored id becomes the next task's lastPicId.
		if ((cachedFile != null) && (cachedFile.exists())) {
			ConnectivityUtil.setWallpaper(this.layout.getContext(), this.cachedFile);
			this.layout.iconView.setClickable(true);
			this.cachedFile.delete();
			editor.putString("lastPicId", this.papers.get(0).getId());
			editor.commit();
			this.papers.clear();
			FeatureUtil.notifyWallpaperChanged(layout.getContext());
		} else {
			String failedText = this.layout.getContext().getString(R.string.c_safe_lock_text);
			Toast.makeText(this.layout.getContext(), failedText, Toast.LENGTH_LONG).show();
			// Storing null makes the next task's constructor read null as lastPicId.
			editor.putString(
					"lastPicId", null);
			editor.commit();
		}
		this.layout.downloading = false;
		layout.iconView.setClickable(true);
	}

	/**
	 * Runs on the caller's thread, so the preference read finishes before execute starts the
	 * background work.
	 */
	public DownloadPaperListTask(wheelWidgetLayout layout) {
		this.layout = layout;
		layout.wallpaperManager = WallpaperManager.getInstance(layout.getContext());
		this.prefs = layout.getContext().getSharedPreferences("picWheel", Context.MODE_PRIVATE);
		this.lastPicId = this.prefs.getString("lastPicId", null);
		this.papers = new ArrayList<WallpaperItem>();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		String notifyToast = this.layout.getContext().getString(R.string.c_safe_lock_guide_tips);
		Toast.makeText(this.layout.getContext(), notifyToast, Toast.LENGTH_LONG).show();
	}

	private Void fetchPaperList() {
		PaperListFetcher fetcher = new PaperListFetcher();
		try {
			this.papers = fetcher.fetch(this.lastPicId, this.listUrl);
		} catch (JSONException je) {
			this.layout.iconView.setClickable(true);
			je.printStackTrace();
		}
		if ((this.papers != null) && (this.papers.size() != 0)) {
			String head = "http://d.wallpaper-service.example";
			// Only the first entry is used; its path is appended to a fixed host.
			String fullUrl = head + this.papers.get(0).getPath();
			this.cachedFile = BitmapDownloader.download(this.layout.getContext(), fullUrl);
		}
		return null;
	}
}
