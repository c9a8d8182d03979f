/*
 * Keeps the app drawer's item list up to date and picks the order it is sorted by. insertApps
 * appends apps the list lacks and stores each one; comparatorFor maps a sort key to one of three
 * comparators.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Changes of the drawer's item list: new apps, and the orders the drawer can be sorted by.
 */
final class AppsFolderUpdater {
    /** Oldest installed app first. */
    private static final Comparator<AppInfo> INSTALL_COMPARATOR = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            long ta = a.getInstallTime();
            long tb = b.getInstallTime();
            // Compares the two times instead of subtracting them, because the difference of two
            // longs cannot be returned as an int without losing its sign.
            return ta < tb ? -1 : (ta > tb ? 1 : 0);
        }
    };

    private AppsFolderUpdater() {
    }

    /** Puts the apps the drawer does not hold yet at its end, each with the next rank, and stores them. */
    static void insertApps(Context context, ArrayList<AppInfo> apps, ArrayList<ShortcutLabelInfo> items) {
        // New ranks continue after the last item's rank, so the list is expected to be in rank
        // order. For example, a last rank of 7 and two new apps give ranks 8 and 9; an empty list
        // starts at 0.
        int rank = items.isEmpty() ? 0 : items.get(items.size() - 1).rank + 1;
        for (AppInfo app : apps) {
            if (!items.contains(app)) {
                app.rank = rank++;
                items.add(app);
                ItemCache.addItemToContainer(context, app, -200L, true);
            }
        }
    }

    /** The comparator for a key of AllAppSort.SORT_KEYS: by name, newest first or oldest first. */
    static Comparator<AppInfo> comparatorFor(String order) {
        // Index 1 gives newest first, index 2 oldest first, and any other key, including one that
        // is not known, sorts by name.
        switch (AllAppSort.indexOf(order)) {
            case 1:
                return java.util.Collections.reverseOrder(INSTALL_COMPARATOR);
            case 2:
                return INSTALL_COMPARATOR;
            default:
                return LauncherModel.appComparator;
        }
    }
}
