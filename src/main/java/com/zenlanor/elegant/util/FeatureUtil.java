/*
 * Keeps the store's small settings in SharedPreferences files split by topic: the content country
 * and the banner-close time share "CountryInfo", the theme badge's id list lives in
 * "downLoadBubble", the wallpaper in use in "inuse_wallpaper" and the theme in use in
 * "elegant_settings". Every method opens its file on each call and writes with commit, so the
 * value is on disk before the call returns. Methods taking a Context need it non-null, except
 * getSavedCountry, which falls back to DataManager's context. saveCountry and isEnabled always use
 * DataManager's context and write nothing or answer false while it has none.
 */
package com.zenlanor.elegant.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.theme.model.CountryModel;

import java.io.File;

/**
 * The store's saved settings: the content country (prefs CountryInfo), the theme in use, the
 * download badge (prefs downLoadBubble) and whether the recommend banner may show.
 */
public final class FeatureUtil {

    private FeatureUtil() {
    }

    /** The country the user picked, or null when none is saved. */
    public static CountryModel getSavedCountry(Context context) {
        // A null context falls back to the one DataManager holds; when that is null as well there
        // is nothing to read.
        if (context == null) {
            context = DataManager.getInstance().getContext();
        }
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences("CountryInfo", Context.MODE_PRIVATE);
        String name = prefs.getString("CountryName", null);
        // CountryName marks a saved country, so without it the other three keys are ignored.
        // putString with a null value removes the key, so a country saved with a null name reads
        // back as none.
        if (name == null) {
            return null;
        }
        CountryModel country = new CountryModel();
        country.name = name;
        // The other three fields may be null when their keys are missing.
        country.url = prefs.getString("CountryIcon", null);
        country.abbreviation = prefs.getString("CountryCode", null);
        country.language = prefs.getString("CountryLanguage", null);
        return country;
    }

    /**
     * All four keys go into one edit and one commit. A null country, or no DataManager context,
     * writes nothing.
     */
    public static void saveCountry(CountryModel country) {
        Context context = DataManager.getInstance().getContext();
        if (country != null && context != null) {
            context.getSharedPreferences("CountryInfo", Context.MODE_PRIVATE).edit()
                    .putString("CountryCode", country.abbreviation)
                    .putString("CountryLanguage", country.language)
                    .putString("CountryIcon", country.url)
                    .putString("CountryName", country.name)
                    .commit();
        }
    }

    /** The recommend banner shows unless it was closed within the last day. */
    public static boolean isEnabled() {
        Context context = DataManager.getInstance().getContext();
        if (context == null) {
            return false;
        }
        // -1 means the banner was never closed. Example: closed at t and read at t + 86,400,001 ms
        // gives a gap above 86,400,000 (24 hours), so true; at exactly 24 hours it is still false.
        long closed = context.getSharedPreferences("CountryInfo", Context.MODE_PRIVATE).getLong("close_recommend_time", -1);
        return closed == -1 || System.currentTimeMillis() - closed > 86400000L;
    }

    /**
     * Always true: no setting is read.
     */
    public static boolean isSubjectEnabled() {
        return true;
    }

    /** Counts a downloaded theme on the badge of My Themes. */
    public static void registerTheme(Context context, String themeId) {
        SharedPreferences prefs = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE);
        String set = prefs.getString("downBubbleSet_theme", "");
        // The ids are kept comma-separated. Wrapping both the list and the id in commas matches
        // whole ids only: "12" is not found in "112,3" because ",12," is absent from ",112,3,". A
        // repeated id is not added again, and the first id is stored without a leading comma.
        if (!("," + set + ",").contains("," + themeId + ",")) {
            prefs.edit().putString("downBubbleSet_theme", TextUtils.isEmpty(set) ? themeId : set + "," + themeId).commit();
        }
    }

    public static void clearDownloadBubble(Context context) {
        // The list is emptied rather than removed, which reads the same as the "" default in
        // registerTheme.
        context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE).edit().putString("downBubbleSet_theme", "").commit();
    }

    /** The wallpapers screen has been seen: the store's count of new downloads starts again. */
    public static void updateActivityState(Context context) {
        // Clears the whole downLoadBubble_wallpaper file, which is separate from the theme badge's
        // downLoadBubble file.
        context.getSharedPreferences("downLoadBubble_wallpaper", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** A wallpaper from outside the store was set: no store wallpaper is in use any more. */
    public static void notifyWallpaperChanged(Context context) {
        // A null key makes putString remove key_inuse_wallpaper.
        saveAppliedWallpaper(context, null);
    }

    /** The wallpaper in use, by the MD5 of its url (WallPaperFileCache.getInUseWallpaper reads it). */
    public static void saveAppliedWallpaper(Context context, String key) {
        context.getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE).edit().putString("key_inuse_wallpaper", key).commit();
    }

    public static String getCurrentTheme(Context context) {
        // Answers "theme_default" when nothing is saved, including after clearFeatures.
        return context.getSharedPreferences("elegant_settings", Context.MODE_PRIVATE).getString("current_theme", "theme_default");
    }

    public static void setCurrentTheme(Context context, String themeId) {
        context.getSharedPreferences("elegant_settings", Context.MODE_PRIVATE).edit().putString("current_theme", themeId).commit();
    }

    /** Forgets the theme in use: the default theme is back. */
    public static void clearFeatures(Context context) {
        context.getSharedPreferences("elegant_settings", Context.MODE_PRIVATE).edit().remove("current_theme").commit();
    }

    /** Deletes the unfinished parts left in a theme's folder. */
    public static void removeFile(Context context, String folderName) {
        // listFiles gives null when the folder is missing or is not a directory, hence the check.
        // Only names ending in ".part" are deleted, and failed deletes are ignored.
        File[] files = new File(ConnectivityUtil.getStorageDir(context, ".ThemeResources"), folderName).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".part")) {
                    file.delete();
                }
            }
        }
    }
}
