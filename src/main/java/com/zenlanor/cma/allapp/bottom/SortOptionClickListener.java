/*
 * Applies the sort chosen in the single-choice dialog: it logs an analytics event, saves the key
 * and refilters the app list.
 */
package com.zenlanor.cma.allapp.bottom;

import android.content.DialogInterface;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.clauncher.AllAppSort;
import com.umeng.analytics.MobclickAgent;

final class SortOptionClickListener implements DialogInterface.OnClickListener {

    final AllAppBottomMenu menu;
    private final AppPreferences launcherPrefs;

    SortOptionClickListener(AllAppBottomMenu menu, AppPreferences launcherPrefs) {
        this.menu = menu;
        this.launcherPrefs = launcherPrefs;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The events assume positions 0, 1 and 2 are alphabetical, newest and oldest; other
        // positions log nothing.
        switch (which) {
        case 0:
            MobclickAgent.onEvent(menu.getContext(), "more_sort_by_alphabetical");
            break;
        case 1:
            MobclickAgent.onEvent(menu.getContext(), "more_sort_by_newest");
            break;
        case 2:
            MobclickAgent.onEvent(menu.getContext(), "more_sort_by_oldest");
            break;
        }
        // which indexes SORT_KEYS directly, so the order of SORT_KEYS must match the
        // all_app_sort_options array shown in the dialog.
        String sort = AllAppSort.SORT_KEYS[which];
        launcherPrefs.setAllAppSort(sort);
        menu.launcher.filterAppsCustomize(sort);
    }

}
