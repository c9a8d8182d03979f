/*
 * Compares each removed package's name with the theme on the details screen and deletes that
 * theme's local copy on a match.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * When the DIY theme package shown on the details screen is uninstalled, its local copy goes
 * too (deleteTheme).
 */
final class PackageRemovedReceiver extends BroadcastReceiver {
    final ThemePreviewDetailActivity activity;

    PackageRemovedReceiver(ThemePreviewDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The package name is the scheme-specific part of the intent's data URI; with no data
        // nothing matches.
        String removed = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        // A match is a name ending in .v plus the theme id, so theme id 42 matches x.y.v42.
        if (removed != null && removed.endsWith(".v" + activity.themeInfo.themeId)) {
            activity.deleteTheme();
        }
    }
}
