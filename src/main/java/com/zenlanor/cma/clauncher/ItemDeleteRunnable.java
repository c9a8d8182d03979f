/*
 * Deletes an item's rows through a ContentResolver; the delete passes no selection, so the uri
 * alone picks the rows.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

final class ItemDeleteRunnable implements Runnable {
	private final ContentResolver resolver;
	private final Uri uri;
	private final ItemInfo item;

	ItemDeleteRunnable(ContentResolver contentResolver, Uri uri,
			ItemInfo item) {
		this.resolver = contentResolver;
		this.uri = uri;
		this.item = item;
	}

	@Override
	public final void run() {
		// Failures are logged with the item title and swallowed, so the caller never learns that a
		// delete failed.
		try {
			this.resolver.delete(this.uri, null, null);
		} catch (Exception e) {
			Log.e("app", "deleteItemFromDatabaseForAllApp " + this.item.title
					+ " error", e);
		}
	}
}
