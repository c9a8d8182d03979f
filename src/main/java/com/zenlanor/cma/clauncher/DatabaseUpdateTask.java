/*
 * Runnable that applies one ContentValues update to a content URI through a ContentResolver when
 * run.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

final class DatabaseUpdateTask implements Runnable
{
	private final ContentResolver resolver;
	private final Uri uri;
	private final ContentValues values;
	private final ItemInfo itemInfo;

	DatabaseUpdateTask(ContentResolver resolver, Uri uri, ContentValues values, ItemInfo itemInfo)
	{
		this.resolver = resolver;
		this.uri = uri;
		this.values = values;
		this.itemInfo = itemInfo;
	}

	public final void run()
	{
		try
		{
			// The selection and its arguments are null, so the URI alone picks the rows. Any
			// exception is caught and logged with itemInfo's title, so it never reaches the thread
			// running the task.
			this.resolver.update(this.uri, this.values, null, null);
		}
		catch (Exception e)
		{
			Log.e("app",
					"updateItemInDatabaseHelperForAllApp " + this.itemInfo.title + " error",
					e);
		}
	}
}
