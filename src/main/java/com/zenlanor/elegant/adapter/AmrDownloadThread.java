/*
 * Downloads a theme's archive on a background thread: run builds the theme's folder under the
 * resources directory from remoteId, then passes the theme URL to DownloadManager with a
 * ThemeDownloadListener that reports the result back to the owning adapter.
 */
package com.zenlanor.elegant.adapter;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import java.io.File;

final class AmrDownloadThread extends Thread {
	final ThemeAdapter owner;
	private final ThemeInfoModel theme;
	private final String themeId;

	AmrDownloadThread(ThemeAdapter owner, ThemeInfoModel theme, String themeId) {
		this.owner = owner;
		this.theme = theme;
		this.themeId = themeId;
	}

	@Override
	public final void run() {
		final String dirPath = StoragePaths.getThemeResourcesDir()
				+ File.separator + theme.remoteId;
		ThemeManager.getInstance().getContext();
		DownloadManager.download(StoragePaths.appContext, theme.url, dirPath,
				new ThemeDownloadListener(owner, theme, themeId));
	}
}
