/*
 * On every broadcast it receives, it makes DataManager read the theme list again (getThemes(true))
 * and then calls onStateChanged, so the screen redraws from the new list. The intent itself is
 * never checked.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlanor.elegant.DataManager;

/**
 * Package removals seen by the store screens (ThemeActivity, MyThemes): the local theme list is
 * read again (a removed DIY theme package leaves it), and the screen refreshes its lists.
 */
final class PackageReceiver extends BroadcastReceiver {
    final StateActivity activity;

    PackageReceiver(StateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DataManager.getInstance().getThemes(true);
        activity.onStateChanged();
    }
}
