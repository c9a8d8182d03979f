package com.zenlanor.cma.wheelwidget;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.ImageView;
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
		Void voidObj = result;
		super.onPostExecute(voidObj);
		this.layout.getWheel(R.id.wheel1).stopSpinning();
		this.layout.getWheel(R.id.wheel2).stopSpinning();
		this.layout.getWheel(R.id.wheel3).stopSpinning();
		this.layout.getWheel(R.id.wheel4).stopSpinning();
		String key = "picWheel";
		int mode = 0;
		Context ctx = layout.getContext();
		this.prefs = ctx.getSharedPreferences(key, mode);
		SharedPreferences.Editor editor = this.prefs.edit();
		if ((cachedFile != null) && (cachedFile.exists())) {
			Context context = this.layout.getContext();
			File file = this.cachedFile;
			ConnectivityUtil.setWallpaper(context, file);
			ImageView imgView = this.layout.iconView;
			imgView.setClickable(true);
			File file2 = this.cachedFile;
			file2.delete();
			String id = "lastPicId";
			ArrayList<WallpaperItem> paperList = this.papers;
			WallpaperItem paper = paperList.get(0);
			String picId = paper.getId();
			editor.putString(id, picId);
			editor.commit();
			ArrayList<WallpaperItem> currentPapers = this.papers;
			currentPapers.clear();
			Context widgetContext = layout.getContext();
			FeatureUtil.notifyWallpaperChanged(widgetContext);
		} else {
			Context failedContext = this.layout.getContext();
			int downloadFailedId = R.string.c_safe_lock_text;
			String failedText = failedContext.getString(
					downloadFailedId);
			int duration = 1;
			Context toastContext = this.layout.getContext();

			Toast
					.makeText(toastContext, failedText, duration)
					.show();
			editor.putString(
					"lastPicId", null);
			editor.commit();
		}
		this.layout.downloading = false;
		ImageView iconView = layout.iconView;
		iconView.setClickable(true);
	}

	public DownloadPaperListTask(wheelWidgetLayout layout) {
		this.layout = layout;
		Context ctx = layout
				.getContext();
		WallpaperManager currwallpaperManager = WallpaperManager.getInstance(ctx);
		layout.wallpaperManager = currwallpaperManager;
		Context prefsContext = layout.getContext();
		int mode = 0;
		this.prefs = prefsContext.getSharedPreferences("picWheel", mode);
		SharedPreferences pref = this.prefs;
		String lastPicKey = "lastPicId";
		String defaultValue = null;
		String storedLastPicId = pref.getString(lastPicKey, defaultValue);
		this.lastPicId = storedLastPicId;
		ArrayList<WallpaperItem> paperList = new ArrayList<WallpaperItem>();
		this.papers = paperList;
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		Context context = this.layout.getContext();
		int notifyToastId = R.string.c_safe_lock_guide_tips;
		String notifyToast = context.getString(notifyToastId);
		Context toastContext = this.layout.getContext();

		int duration = 1;
		Toast
				.makeText(toastContext, notifyToast, duration)
				.show();
	}

	private Void fetchPaperList() {
		PaperListFetcher fetcher = new PaperListFetcher();
		try {
			String str = this.lastPicId;
			this.papers = fetcher.fetch(str, this.listUrl);
		} catch (JSONException je) {
			ImageView view = this.layout.iconView;
			view.setClickable(true);
			je.printStackTrace();
		}
		ArrayList<WallpaperItem> paperList = this.papers;
		if ((paperList != null) && (this.papers.size() != 0)) {
			String head = "http://d.wallpaper-service.example";
			ArrayList<WallpaperItem> fetchedPapers = this.papers;
			WallpaperItem paper = fetchedPapers.get(0);
			String url = paper.getPath();
			String fullUrl = head + url;
			Context widgetContext = this.layout.getContext();
			File file = BitmapDownloader.download(widgetContext, fullUrl);
			this.cachedFile = file;
		}
		return null;
	}
}
