/*
 * Sorts AppInfo entries by install time, largest first. Equal times return 0, so their relative
 * order is left to the sort algorithm.
 */
package com.zenlanor.cma.clauncher.latestinstalled;

import com.zenlanor.cma.clauncher.AppInfo;

import java.util.Comparator;

final class LastUsedComparator implements Comparator {
    final LatestInstalledLoader owner;

    LastUsedComparator(LatestInstalledLoader latestInstalledLoader) {
        this.owner = latestInstalledLoader;
    }

    // Newest install time first
    @Override
    public final int compare(Object obj, Object obj2) {
        AppInfo appInfo = (AppInfo) obj;
        AppInfo appInfo2 = (AppInfo) obj2;
        if (appInfo.getInstallTime() > appInfo2.getInstallTime()) {
            return -1;
        }
        // For example, install times 5 and 9 return 1, which places the entry with time 9 ahead.
        return appInfo.getInstallTime() < appInfo2.getInstallTime() ? 1 : 0;
    }
}
