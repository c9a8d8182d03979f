/*
 * Fetches a theme's thumbnail, then each preview image, one after another on this thread, into the
 * theme's remoteId folder, naming each file by the Md5Hash of its URL plus .jpg.
 */
package com.zenlanor.elegant.adapter;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import java.io.File;

final class ThumbnailSaveThread extends Thread {
	final ThemeAdapter owner;
	private final ThemeInfoModel theme;

	ThumbnailSaveThread(ThemeAdapter owner, ThemeInfoModel theme) {
		this.owner = owner;
		this.theme = theme;
	}

	@Override
	public final void run() {
		final String dirPath = StoragePaths.getThemeResourcesDir()
				+ File.separator + theme.remoteId;
		final File thumbFile = new File(dirPath, new Md5Hash(theme.thumbnail).getHash() + ".jpg");

		ThemeManager.getInstance().fetchToFile(theme.thumbnail, thumbFile);

		// Walks every entry of previews, not just three, storing each beside the thumbnail and the
		// theme archive.
		for (int i = 0; i < theme.previews.size(); i++) {
			final String previewDirPath = StoragePaths.getThemeResourcesDir()
					+ File.separator + theme.remoteId;
			final File previewFile = new File(previewDirPath,
					new Md5Hash(theme.previews.get(i).url).getHash() + ".jpg");
			ThemeManager.getInstance().fetchToFile(theme.previews.get(i).url,
					previewFile);
		}
	}
}
