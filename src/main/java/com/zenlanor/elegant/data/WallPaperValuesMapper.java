/*
 * Builds the ContentValues of a wallpaper row. There are none (null) without a unit or its
 * wallpaperId, the only_id of the row.
 */
package com.zenlanor.elegant.data;

import android.content.ContentValues;

import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

/**
 * A wallpaper as a row of ElegantProvider's wallpaper table: only_id = its id on the server,
 * url_base = the url of the full image, path = the downloaded file once there is one.
 */
public final class WallPaperValuesMapper {

    private WallPaperValuesMapper() {
    }

    public static ContentValues toContentValues(WallPaperUnit unit, boolean downloading) {
        if (unit == null || unit.wallpaperId == null) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("only_id", unit.wallpaperId);
        values.put("url_base", unit.path);
        values.put("icon", unit.iconPath);
        values.put("name", unit.name);
        // isDownloading is stored as 1 or 0; getWallpapers treats 1 as downloading only while no
        // file is found.
        values.put("isDownloading", downloading ? 1 : 0);
        // path is left out when it is unknown, so an update with these values keeps a path already
        // stored instead of clearing it.
        if (unit.localPath != null) {
            values.put("path", unit.localPath);
        }
        values.put("time", System.currentTimeMillis());
        return values;
    }
}
