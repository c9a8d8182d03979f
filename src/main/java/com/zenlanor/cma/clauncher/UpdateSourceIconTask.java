/*
 * Writes one RecommendApp's source icon into the sourceIcon column of the rows matching both
 * folderType and appId, through the no-notification URI. RecommendDbUtil.updateSourceIcon posts it
 * to the worker handler only when folderType is non-empty and the icon exists. Exceptions are
 * printed and dropped.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.zenlanor.cma.recommend.RecommendApp;

final class UpdateSourceIconTask implements Runnable {
	final RecommendApp appInfo;
	final ContentResolver resolver;
	final String folderType;

	UpdateSourceIconTask(RecommendApp appInfo, ContentResolver resolver,
			String folderType) {
		this.appInfo = appInfo;
		this.resolver = resolver;
		this.folderType = folderType;
	}

	@Override
	public final void run() {
		try {
			ContentValues values = new ContentValues();
			RecommendApp.putBitmap(values, this.appInfo.getSourceIcon(), "sourceIcon");
			this.resolver.update(LauncherFavorites.RECOMMEND_URI_NO_NOTIFICATION, values,
					"folderType=? and appId=?", new String[] {
							this.folderType, this.appInfo.getAppIdString() });
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
