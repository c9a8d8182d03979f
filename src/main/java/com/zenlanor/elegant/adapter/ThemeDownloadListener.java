/*
 * Receives the outcome of one archive download started by AmrDownloadThread and reports through
 * the owning adapter. On success it marks the theme as an AMR resource ready to use, updates its
 * record in themeStore, logs the event and posts download statistics. On failure it logs error
 * details through the adapter's shared statParams. onFailure and onSuccess act only when their url
 * argument equals themeId.
 */
package com.zenlanor.elegant.adapter;

import android.os.Build;
import android.text.TextUtils;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.store.DownloadBubblePrefs;

import java.util.HashMap;
import com.zenlanor.elegant.stats.Analytics;

final class ThemeDownloadListener extends DownloadCallback {
	final ThemeAdapter owner;

	// 下载的主题ID
	private ThemeInfoModel theme;
	private String themeId = null;

	public ThemeDownloadListener(ThemeAdapter owner, ThemeInfoModel info, String themeId) {
		this.owner = owner;
		this.theme = info;
		this.themeId = themeId;
	}

	@Override
	public final void onFailure(int error, String url) {
		// The map is cleared first because the adapter shares it across reports.
		if (TextUtils.equals(url, themeId)) {
			owner.statParams.clear();
			owner.statParams.put("android_version", Build.VERSION.RELEASE);
			owner.statParams.put("network_mode", Analytics.getNetworkMode(owner.activity));
			owner.statParams.put("error_info", String.valueOf(error));
			Analytics.logEvent("elegant_theme_download_failure", owner.statParams);
		}
	}

	@Override
	public final void onProgress(long progress, long total, long completeSize, String url) {

	}

	@Override
	public final void onSuccess(Object result, String url) {
		if (TextUtils.equals(url, themeId)) {
			// 下载完成
			theme.resourceFrom = "AMR";
			theme.inUse = "0";

			owner.themeStore.update(ThemeAdapter.buildThemeRecord(theme));
			// While StoragePaths.initialized is false, the URL is also recorded in
			// DownloadBubblePrefs.
			if (!StoragePaths.initialized) {
				DownloadBubblePrefs preference = new DownloadBubblePrefs(ThemeManager.getInstance().getContext());
				preference.addTheme(url);
			}

			Analytics.logEvent("elegant_theme_download_end");

			// Statistics for theme downloading.
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", theme.themeId);
			params.put("serial", Analytics.getSerial(owner.activity));
			params.put("version", Analytics.getVersion(owner.activity));
			params.put("country", Analytics.getCountry(owner.activity));
			params.put("channel", Analytics.getChannel(owner.activity));
			Analytics.post("http://api.themes.example/client/theme/download.do?", params);
		}
	}

	@Override
	public final void onError(int error, String url) {
		// Shows a toast for every error, without the url check the other callbacks use.
		ThemeManager.getInstance().showToast(R.string.theme_download_failure);
	}
}
