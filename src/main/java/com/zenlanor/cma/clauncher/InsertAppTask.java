/*
 * Inserts one prepared row through the content resolver on a worker thread, posted by
 * RecommendDbUtil.insertApp. The constructor sets useAltUri to false, so the no-notification URI
 * is used; exceptions are printed and dropped.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

final class InsertAppTask implements Runnable {
	final ContentResolver resolver;
	final boolean useAltUri;
	final ContentValues values;

	InsertAppTask(ContentResolver resolver, ContentValues values) {
		this.resolver = resolver;
		this.useAltUri = false;
		this.values = values;
	}

	@Override
	public final void run() {
		try {
			Uri uri;
			if (this.useAltUri)
				uri = LauncherFavorites.RECOMMEND_URI;
			else {
				uri = LauncherFavorites.RECOMMEND_URI_NO_NOTIFICATION;
			}
			this.resolver.insert(uri, this.values);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
