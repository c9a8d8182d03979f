/*
 * Writes each item's appIndex back to its favorites row, one provider update per item, reusing one
 * ContentValues object for every row.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

final class BulkMoveItemIndexRunnable implements Runnable {
    final ArrayList items;
    final ContentValues values;
    final ContentResolver resolver;
    
    BulkMoveItemIndexRunnable(final ArrayList target, 
            final ContentValues saveValues, 
            final ContentResolver cr) {
        items = target;
        values = saveValues;
        resolver = cr;
    }
    
    @Override
    public void run() {
        ItemInfo item;
        try {
            for (int i = 0; i < items.size(); i++) {
                // Clearing the values first leaves only app_index in them, because the same object
                // is reused for each row.
                values.clear();
                item = (ItemInfo) items.get(i);
                values.put("app_index", item.appIndex);
                Uri uri = LauncherFavorites.getItemUri(item.id);
                resolver.update(uri, values, null, null);
            }
        } catch (Exception e) {
            Log.e("app", "bulkMoveItemIndexForAllApp error", e);
        }
    }
}
