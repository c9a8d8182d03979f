/*
 * Loads the stored wallpapers off the main thread and keeps those whose file was found. It relies
 * on getWallpapers having already resolved localPath or set it to null.
 */
package com.zenlanor.elegant.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded wallpapers for WallPaperNativeActivity: the provider's wallpaper rows whose file
 * is in the wallpapers folder, newest first.
 */
public final class WallpaperLoader extends AsyncTaskLoader<List<WallPaperUnit>> {

    public WallpaperLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Every start loads again and no earlier result is kept, so coming back to the screen
        // reads the provider again.
        forceLoad();
    }

    @Override
    public List<WallPaperUnit> loadInBackground() {
        List<WallPaperUnit> downloaded = new ArrayList<WallPaperUnit>();
        for (WallPaperUnit unit : ThemeDataStore.getWallpapers(getContext())) {
            // getWallpapers sets localPath only when a file exists, so this keeps exactly the
            // units with downloadState 2.
            if (unit.localPath != null) {
                downloaded.add(unit);
            }
        }
        return downloaded;
    }
}
