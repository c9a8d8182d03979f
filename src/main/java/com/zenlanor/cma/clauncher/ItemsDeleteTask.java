/*
 * Runnable that removes stored items one by one, deleting each list element's row through its id
 * URI, from the start index (0 when absent) to the end of the list. A missing list does nothing. A
 * failing delete, or an element that is not an ItemInfo (the cast sits inside the try), is logged
 * and skipped, so the remaining items are still deleted.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

/** Deletes the all_app rows of the items in args' "app_list", from "start_index" on. */
final class ItemsDeleteTask implements Runnable {
    private final ContentResolver resolver;
    private final Bundle args;

    ItemsDeleteTask(ContentResolver resolver, Bundle args) {
        this.resolver = resolver;
        this.args = args;
    }

    @Override
    public void run() {
        ArrayList<?> items = (ArrayList<?>) args.getSerializable("app_list");
        if (items == null) {
            return;
        }
        for (int i = args.getInt("start_index", 0); i < items.size(); i++) {
            try {
                resolver.delete(LauncherFavorites.getItemUri(((ItemInfo) items.get(i)).id), null, null);
            } catch (Exception e) {
                Log.e("app", "deleteItemsForAllApp error", e);
            }
        }
    }
}
