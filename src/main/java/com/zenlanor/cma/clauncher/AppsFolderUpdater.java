package com.zenlanor.cma.clauncher;

import android.content.Context;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Changes of the drawer's item list: new apps, and the orders the drawer can be sorted by.
 */
final class AppsFolderUpdater {
    /** Drawer order "install": the newest installed app first. Any other order is by title. */
    static final String ORDER_INSTALL = "install";

    private static final Comparator<AppInfo> INSTALL_COMPARATOR = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            long ta = a.getInstallTime();
            long tb = b.getInstallTime();
            return ta > tb ? -1 : (ta < tb ? 1 : 0);
        }
    };

    private AppsFolderUpdater() {
    }

    /** Puts the apps the drawer does not hold yet at its end, each with the next rank, and stores them. */
    static void insertApps(Context context, ArrayList<AppInfo> apps, ArrayList<ShortcutLabelInfo> items) {
        int rank = items.isEmpty() ? 0 : items.get(items.size() - 1).rank + 1;
        for (AppInfo app : apps) {
            if (!items.contains(app)) {
                app.rank = rank++;
                items.add(app);
                ItemCache.addItemToContainer(context, app, -200L, true);
            }
        }
    }

    static Comparator<AppInfo> comparatorFor(String order) {
        return ORDER_INSTALL.equals(order) ? INSTALL_COMPARATOR : LauncherModel.appComparator;
    }
}
