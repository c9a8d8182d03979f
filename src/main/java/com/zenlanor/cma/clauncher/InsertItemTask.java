/*
 * Runnable that inserts one prepared ContentValues row at LauncherFavorites.ITEMS_URI through the
 * given resolver. Any Exception from the insert is logged and swallowed, so a failed insert never
 * reaches the thread that runs the task.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.util.Log;

/** Inserts one row into the all_app table. */
final class InsertItemTask implements Runnable {
    private final ContentResolver resolver;
    private final ContentValues values;

    InsertItemTask(ContentResolver resolver, ContentValues values) {
        this.resolver = resolver;
        this.values = values;
    }

    @Override
    public void run() {
        try {
            resolver.insert(LauncherFavorites.ITEMS_URI, values);
        } catch (Exception e) {
            Log.e("app", "addItemToDatabaseForAllApp error", e);
        }
    }
}
