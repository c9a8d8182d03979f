package com.zenlanor.cma.clauncher;

import android.net.Uri;

/**
 * The content URIs of LauncherProvider's tables: favorites (desktop, dock and desktop folders),
 * all_app (the all-apps list and its folders) and recommend_app. Appending ?notify=false keeps an
 * insert, update or delete from notifying observers.
 */
public final class LauncherFavorites {
    /**
     * Package-private, so the raw table names stay inside this package.
     */
    static final String TABLE_FAVORITES = "favorites";
    static final String TABLE_ALL_APP = "all_app";
    static final String TABLE_RECOMMEND = "recommend_app";

    /** The favorites table. */
    public static final Uri CONTENT_URI = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/"
            + TABLE_FAVORITES + "?notify=true");

    /** The all_app table. */
    public static final Uri ITEMS_URI = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/"
            + TABLE_ALL_APP + "?notify=true");

    /** The recommend_app table. */
    public static final Uri RECOMMEND_URI = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/"
            + TABLE_RECOMMEND + "?notify=true");

    public static final Uri RECOMMEND_URI_NO_NOTIFICATION = Uri.parse("content://"
            + LauncherProvider.AUTHORITY + "/" + TABLE_RECOMMEND + "?notify=false");

    /** One row of the favorites table. */
    public static Uri getContentUri(long id) {
        return Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + TABLE_FAVORITES + "/" + id
                + "?notify=true");
    }

    /** One row of the all_app table. */
    public static Uri getItemUri(long id) {
        return Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + TABLE_ALL_APP + "/" + id
                + "?notify=true");
    }
}
