/*
 * Static helpers shared across the store. The network checks take their context from the
 * DataManager singleton, while the storage, package and theme helpers take one as a parameter.
 * Files follow one naming rule: the MD5 of a url, with .amr for theme packages, .jpg for previews
 * and no extension for wallpapers, under per-kind folders of the store path. For a theme,
 * startDownload fixes its folder and path and saves its row before a background download.
 * openTheme and removeTheme later find the package by the same path or the same hash.
 */
package com.zenlanor.elegant;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.download.DownloadCallback;
import com.zenlanor.elegant.download.FileDownloader;
import com.zenlanor.elegant.stats.Analytics;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The store's device helpers: network state, channel, density and version, the storage folders
 * under clauncher.cyou.inc/elegant, and the theme actions (download, open, remove).
 */
public final class ConnectivityUtil {

    private ConnectivityUtil() {
    }

    private static NetworkInfo activeNetwork() {
        // With no context in DataManager yet, every network check reports false.
        Context context = DataManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both give null, which callers treat as
        // offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // Requires connected, not merely connecting.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        // Alias with the same result.
        return isNetworkAvailable();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // Connected mobile data gives false here, though isNetworkAvailable is true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        return isWifi();
    }

    /** The "download on Wi-Fi only" setting of the store (prefs elegant_settings, wifi_only). */
    public static boolean isWifiOnly() {
        Context context = DataManager.getInstance().getContext();
        // Defaults to false when the key was never written, so downloads run on any network until
        // the setting is turned on.
        return context != null && context.getSharedPreferences("elegant_settings", Context.MODE_PRIVATE).getBoolean("wifi_only", false);
    }

    /** A download needs storage and a network, and Wi-Fi when the setting asks for it. */
    public static boolean canDownload() {
        // With wifi_only set and only mobile data, the last term is false and no download starts;
        // with wifi_only unset it is true on any network.
        return isStorageReady() && isNetworkAvailable() && (!isWifiOnly() || isWifi());
    }

    public static String getChannelId(Context context) {
        // Stays empty when the context is null, the meta-data is absent or the package lookup
        // fails.
        String channel = "";
        if (context != null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null && appInfo.metaData.get("CYOU_CHANNEL") != null) {
                    // toString covers meta-data the manifest stored as a number as well as text.
                    channel = appInfo.metaData.get("CYOU_CHANNEL").toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return channel;
    }

    public static float getDensity(Context context) {
        if (context == null) {
            // Zero stands in for a density when there is no context.
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example 1.0 on mdpi screens and 2.0 on xhdpi.
        return metrics.density;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Zero when the package cannot be found.
            return 0;
        }
    }

    /** SIM country, else network country, else the locale's; upper case; "" when none. */
    public static String getNetworkCountry(Context context) {
        if (context == null) {
            // A null context gives null rather than a code.
            return null;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimCountryIso();
        // Without a TelephonyManager the network lookup is skipped and the locale decides.
        if (TextUtils.isEmpty(code) && tm != null) {
            code = tm.getNetworkCountryIso();
        }
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // A SIM code "us" comes back as "US".
        return TextUtils.isEmpty(code) ? "" : code.toUpperCase(Locale.getDefault());
    }

    public static Intent getLauncherIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Names the launcher activity inside this same package, so the intent resolves only within
        // this app.
        intent.setComponent(new ComponentName(context.getPackageName(), "com.zenlanor.cma.clauncher.Launcher"));
        // NEW_TASK lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    // ---- storage ----

    public static boolean isStorageReady() {
        // Only the mounted state counts; read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalRoot(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** <external storage>/clauncher.cyou.inc/elegant */
    public static String getStoragePath(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "clauncher.cyou.inc"
                + File.separator + "elegant";
    }

    public static String getCachePath(Context context) {
        // <store>/volley.
        return getStoragePath(context) + File.separator + "volley";
    }

    /** A folder of the store (".ThemeResources", ".WallpaperResources", ...). */
    public static String getStorageDir(Context context, String name) {
        return getStoragePath(context) + File.separator + name;
    }

    public static String getDirectory(Context context, String name) {
        return getStorageDir(context, name);
    }

    /** Makes the folder when it is missing; false when it cannot be made. */
    public static boolean ensureDirectory(String dir) {
        File file = new File(dir);
        // An existing folder costs no mkdirs; a plain file at the path makes both checks false.
        return file.isDirectory() || file.mkdirs();
    }

    public static boolean isStorageAvailable(String path) {
        // Short-circuits, so no folder is made while storage is unmounted.
        return isStorageReady() && ensureDirectory(path);
    }

    /** The downloaded package of a theme: <themes>/<folder>/<md5 of url>.amr */
    public static File getCachedFile(Context context, String folderName, String url) {
        // The name depends only on the url, so the same url in the same folder always maps to the
        // same file.
        return new File(getStorageDir(context, ".ThemeResources") + File.separator + folderName,
                new Md5Hash(url).getHash() + ".amr");
    }

    public static File getThemeFile(Context context, String folderName, String url) {
        return getCachedFile(context, folderName, url);
    }

    /** A preview image kept beside the theme: <themes>/<key>/<md5 of url>.jpg */
    public static File getImageCacheFile(Context context, String key, String url) {
        return new File(getStorageDir(context, ".ThemeResources") + File.separator + key,
                new Md5Hash(url).getHash() + ".jpg");
    }

    /** Points the theme at its package in the given folder. */
    public static void attachLocalPath(ThemeInfoModel info, String dir) {
        // Same rule as getCachedFile, so a theme saved into <themes>/<themeId> is found again by
        // getCachedFile(context, themeId, url).
        info.localPath = dir + File.separator + new Md5Hash(info.url).getHash() + ".amr";
        // path and localPath are kept equal.
        info.path = info.localPath;
    }

    public static void saveThemeInfo(ThemeInfoModel info, String dir) {
        // Its result is not checked here; startDownload has already made the folder.
        ensureDirectory(dir);
        attachLocalPath(info, dir);
        // cacheKey follows themeId.
        info.cacheKey = info.themeId;
    }

    /** The wallpapers downloaded into the store's wallpaper folder, as file paths. */
    public static List<String> getLocalPictures(Context context) {
        List<String> paths = new ArrayList<String>();
        // listFiles gives null when the folder is missing or unreadable, leaving the list empty;
        // subfolders are skipped.
        File[] files = new File(getStorageDir(context, ".WallpaperResources")).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** Makes the image file the home-screen wallpaper; false when it cannot be set. */
    public static boolean setWallpaper(Context context, File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // true only when neither opening nor setStream threw.
            WallpaperManager.getInstance(context).setStream(in);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    // A failed close is only logged; the result already chosen stands.
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---- packages ----

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 is enough: only whether the package exists matters, shown by
            // NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return isPackageInstalled(context, packageName);
    }

    public static void uninstallPackage(Context context, String packageName) {
        // Opens the system uninstall prompt; the user still confirms, so the package may remain.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ---- themes ----

    /** Starts downloading the theme's package into its folder; false when it could not start. */
    public static boolean startDownload(Activity activity, ThemeInfoModel info, DownloadCallback callback) {
        // One folder per theme, named by themeId, the same folder openTheme falls back to.
        String dir = getStorageDir(activity, ".ThemeResources") + File.separator + info.themeId;
        if (!ensureDirectory(dir)) {
            return false;
        }
        saveThemeInfo(info, dir);
        // The status and the computed path are stored before the thread starts, so the row points
        // at the package file while it downloads.
        info.status = 3;
        ThemeDataStore.save(activity, info);
        final String url = info.url;
        final String folder = dir;
        final DownloadCallback cb = callback;
        // A new thread per download; the callback goes to FileDownloader on that thread.
        new Thread() {
            @Override
            public void run() {
                // prepare runs on the worker thread right before each download.
                FileDownloader.prepare();
                FileDownloader.download("theme", url, folder, cb);
            }
        }.start();
        // true means only that the thread started; the outcome comes through the callback.
        return true;
    }

    /**
     * Asks the launcher to apply the downloaded theme (action applytheme with its file and id); it is
     * then the theme in use.
     */
    public static void openTheme(Context context, ThemeInfoModel info) {
        // An empty or null localPath falls back to the path rebuilt from themeId and url.
        File file = TextUtils.isEmpty(info.localPath) ? getCachedFile(context, info.themeId, info.url)
                : new File(info.localPath);
        Intent intent = new Intent("com.zenlanor.clauncher.theme.applytheme");
        intent.putExtra("ThemePackage", file.getAbsolutePath());
        // only_id carries remoteId, not themeId.
        intent.putExtra("only_id", info.remoteId);
        intent.setComponent(new ComponentName(context.getPackageName(), "com.zenlanor.cma.clauncher.Launcher"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Recorded right after the launch request, without waiting for the launcher to apply it.
        FeatureUtil.setCurrentTheme(context, info.themeId);
    }

    /** Deletes the theme's folder and its row, and tells the lists. */
    public static void removeTheme(Context context, ThemeInfoModel info) {
        File dir = new File(getStorageDir(context, ".ThemeResources"), info.themeId);
        deleteAll(dir);
        // Also removes the localPath file, in case it lies outside the theme's folder.
        if (!TextUtils.isEmpty(info.localPath)) {
            new File(info.localPath).delete();
        }
        // The row is removed by remoteId.
        ThemeDataStore.remove(context, info.remoteId);
        DataManager.getInstance().updateTheme(0, 7, info);
        Intent intent = new Intent("com.zenlanor.elegant.delete");
        // The key is the url's MD5, the same hash that names the package file.
        intent.putExtra("key", new Md5Hash(info.url).getHash());
        context.sendBroadcast(intent);
    }

    private static void deleteAll(File file) {
        // Children first, because File.delete fails on a non-empty folder; listFiles is null for a
        // plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /** Takes the stored list as DataManager's list of local themes. */
    public static void refreshThemes(Context context, List<ThemeInfoModel> themes) {
        DataManager dm = DataManager.getInstance();
        // Calls getThemes(true) on the DataManager singleton.
        dm.getThemes(true);
    }

    /** Brings the theme's local state from its stored row, if it has one. */
    public static void updateThemeData(Context context, ThemeInfoModel info) {
        if (info == null) {
            return;
        }
        // Loads every stored row with no selection, then finds this theme by indexOf, which relies
        // on ThemeInfoModel's equals.
        List<ThemeInfoModel> stored = ThemeDataStore.query(context, null, null);
        int i = stored.indexOf(info);
        if (i != -1) {
            ThemeInfoModel row = stored.get(i);
            // Only status and the two paths are copied; other fields keep their in-memory values.
            info.status = row.status;
            info.localPath = row.localPath;
            info.path = row.path;
        }
    }

    // ---- wallpapers ----

    /** A store folder, made when missing; null when storage cannot hold it. */
    public static String getResourceDir(Context context, String folderName) {
        String dir = getStorageDir(context, folderName);
        // Null when storage is unmounted or the folder cannot be made.
        return isStorageAvailable(dir) ? dir : null;
    }

    /** The file named after a hash in <root>/<folder>, or null when there is none. */
    public static File findResourceFile(String root, String folderName, String name) {
        File file = new File(root + File.separator + folderName, name);
        // isFile rejects a folder of that name as well as a missing file.
        return file.isFile() ? file : null;
    }

    /** The downloaded copy of a wallpaper (named by the MD5 of its url), or null. */
    public static File findStorageFile(Context context, String folderName, String url) {
        // Wallpapers are named by the bare hash, with no extension, unlike theme packages.
        return url == null ? null : findResourceFile(getStoragePath(context), folderName, new Md5Hash(url).getHash());
    }

    /** Counts an applied wallpaper. */
    public static void reportWallpaper(Context context, WallPaperUnit unit) {
        java.util.Map<String, String> params = new java.util.HashMap<String, String>();
        params.put("wallpaperId", unit.wallpaperId);
        // Only the wallpaperId goes with the event.
        Analytics.onEvent("elegant_apply_wallpaper", params);
    }
}
