/*
 * Writes each item's app_index into that item's row in the launcher favorites provider, one update
 * call per item, on whichever thread runs the task. The caller's ContentValues is used as scratch
 * space and cleared on every pass, so its earlier contents are lost.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

final class AppIndexUpdateTask implements Runnable {
    private final ContentResolver resolver;
    private final ArrayList items;
    private final ContentValues values;

    AppIndexUpdateTask(ArrayList items, ContentValues values, ContentResolver resolver) {
        this.items = items;
        this.values = values;
        this.resolver = resolver;
    }

    @Override
    public final void run() {
        int i = 0;
        while (i < this.items.size()) {
            try {
                // Clearing first means each update carries only app_index, whatever the shared
                // values held before.
                this.values.clear();
                this.values.put("app_index", Integer.valueOf(((ShortcutLabelInfo) this.items.get(i)).appIndex));
                Uri uri = LauncherFavorites.getItemUri(((ShortcutLabelInfo) this.items.get(i)).id);
                this.resolver.update(uri, this.values, null, null);
                i++;
            } catch (Exception e) {
                // The first failure stops the whole loop, including a ClassCastException from an
                // element that is not a ShortcutLabelInfo; rows already updated stay updated and
                // the rest are skipped.
                Log.e("app", "bulkMoveItemIndexForAllApp error", e);
                return;
            }
        }
    }
}
