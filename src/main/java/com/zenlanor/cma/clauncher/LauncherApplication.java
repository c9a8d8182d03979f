/*
 * Keeps process-wide launcher state. On creation it stores itself as the singleton and initializes
 * the shared services in a fixed order. It tracks the open activities so exitLauncher can finish
 * them all, and it caches the screen size and density read from the system display metrics. The
 * icon cache and the model are made lazily in synchronized getters. The model is built with that
 * cache and is registered for package and external-storage broadcasts. Static helpers that use
 * instance work only after onCreate has run.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Process;
import android.util.DisplayMetrics;

import com.zenlanor.cma.AppContext;
import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.cma.statistics.CrashHandler;

import java.util.ArrayList;

/**
 * The launcher's application: keeps the open activities and the shared model.
 */
public class LauncherApplication extends Application {
    /**
     * Set in onCreate; until then getInstance returns null and isLargeScreen throws a
     * NullPointerException.
     */
    private static LauncherApplication instance;
    /**
     * Filled by addActivity and emptied by removeActivity; exitLauncher finishes whatever is still
     * listed.
     */
    private final ArrayList<Activity> activities = new ArrayList<Activity>();
    /** Set while DesktopSettings resets the desktop. */
    private boolean resetting;
    /** Screen width and height in pixels, as checkScreenSize last read them (the drawer's grid). */
    private static int screenWidth;
    private static int screenHeight;
    /** Screen density and dpi; set by initialize. */
    public static float density = 1.0f;
    public static int densityDpi = 160;
    /** The launcher's database provider; it sets itself here when created. */
    LauncherProvider launcherProvider;
    public IconCache iconCache;
    public LauncherModel model;

    public static LauncherApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the init calls below can already reach this app through getInstance.
        instance = this;
        AppContext.init(this);
        CrashHandler.getInstance().init(this);
        AppPreferences.init(this);
        ConfigStore.INSTANCE.init(this);
        ThemeManager.loadCurrentTheme(this);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Bracket the memory cleaner's resource decoding; nothing in the tree shows more of their role. */
    public static void startResourceLoad() {
    }

    public static void endResourceLoad() {
    }

    public void setResetting(boolean resetting) {
        this.resetting = resetting;
    }

    public boolean isResetting() {
        return resetting;
    }

    /** Exit from the advanced settings: finishes the launcher's open activities and ends the process. */
    public void exitLauncher() {
        // Loops over a copy, because finishing an activity may lead to removeActivity changing the
        // list during the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Killing the process right after the finish calls means the next start has a new
        // application and fresh static state.
        Process.killProcess(Process.myPid());
    }

    public static int getScreenWidth() {
        // 0 means not read yet. The size is then kept until checkScreenSize runs again, so a
        // rotation shows up only after that call.
        if (screenWidth == 0) {
            checkScreenSize();
        }
        return screenWidth;
    }

    public static int getScreenHeight() {
        if (screenHeight == 0) {
            checkScreenSize();
        }
        return screenHeight;
    }

    /** Reads the screen size again; it changes with the orientation. */
    public static void checkScreenSize() {
        // Resources.getSystem needs no Context. For example, a 720x1280 portrait screen stores 720
        // and 1280, and after rotation a new call stores 1280 and 720.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /** The state of the loaded apps: the model (told when the all_app table was rewritten). */
    public LauncherModel getAppState() {
        return getLauncherModel();
    }

    /** The screen density read by initialize (1 until then). */
    public static float getDensity() {
        return density;
    }

    /** Bracket the theme icons' bitmap decoding; nothing in the tree shows more of their role. */
    public static void beginDecode() {
    }

    public static void endDecode() {
    }

    /** Reads the screen density into density and densityDpi. */
    public static void initialize() {
        // Until this runs, density stays 1.0 and densityDpi 160.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;
        densityDpi = metrics.densityDpi;
    }

    public static float getScreenDensity() {
        // Unlike getDensity, this reads the metrics on every call instead of using the value
        // cached by initialize.
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /** The icons of apps, made on first use. */
    public synchronized IconCache getIconCache() {
        // synchronized keeps two threads from each making a cache.
        if (iconCache == null) {
            iconCache = new IconCache(this);
        }
        return iconCache;
    }

    /**
     * The launcher's model, made on first use; from then on it follows package installs, removals
     * and changes.
     */
    public synchronized LauncherModel getLauncherModel() {
        if (model == null) {
            // Goes through getIconCache so the model and the application share one IconCache.
            model = new LauncherModel(this, getIconCache());
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry the package as a package: URI, so without this scheme the
            // filter would not match them.
            filter.addDataScheme("package");
            registerReceiver(model, filter);
            // The external-storage broadcasts carry no data URI, and a filter with a data scheme
            // would not match them, so they need a second filter.
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
            filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
            registerReceiver(model, filter);
        }
        return model;
    }

    /** True on large and extra-large screens (tablets): theme icons are decoded unscaled there. */
    public static boolean isLargeScreen() {
        // Masks the size bits of screenLayout; large and extra-large are the values at or above
        // SCREENLAYOUT_SIZE_LARGE.
        int size = instance.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
