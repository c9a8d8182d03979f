/*
 * Caches per-component titles and icon bitmaps in one map, filled lazily. Normal apps go through
 * loadIconEntry using ResolveInfo data; built-in entries go through loadThemeIconEntry using a
 * theme resource name. Each public accessor locks the map while it reads or fills it.
 * invalidateIcons marks entries stale and sets the dirty flag, so icons and the default icon are
 * rebuilt on next use. The icon density is chosen once in the constructor and is used by every
 * density-aware drawable load.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.data.AppEntry;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.cma.resource.ThemeResourceReader;

import java.util.HashMap;

/**
 * 缓存{@link AppInfo}
 */
public final class IconCache {
    private final PackageManager packageManager;
    private final LauncherApplication app;
    private int iconDensity;

    /**
     * 缓存
     */
    public final HashMap<ComponentName, IconCacheEntry> componentCache =
            new HashMap<ComponentName, IconCacheEntry>(50);
    /**
     * 缺省的图标
     */
    private Bitmap defaultIcon;
    boolean dirty = true;

    public IconCache(LauncherApplication lApp) {
        app = lApp;
        packageManager = lApp.getPackageManager();
        int density = lApp.getResources().getDisplayMetrics().densityDpi;
        // Large screens use one density step up. For example, 120 becomes 160 and 160 becomes 240.
        // Every other value, including 240 and 480, becomes 320.
        if (LauncherApplication.isLargeScreen()) {// 使用高一级密度的图标
            if (density == 120) {
                iconDensity = 160;
            } else if (density == 160) {
                iconDensity = 240;
            } else {
                iconDensity = 320;
            }
        } else {
            iconDensity = app.getResources().getDisplayMetrics().densityDpi;
            // 非标准密度时，使用320或480
            if (iconDensity != 120 && iconDensity != 160 && iconDensity != 240
                    && iconDensity != 320 && iconDensity != 480) {
                if (iconDensity > 320) {
                    iconDensity = 480;
                } else {
                    iconDensity = 320;
                }
            }
        }
        Drawable drawable = getDefaultDrawable();
        // The size is clamped to at least 1 pixel, because Bitmap.createBitmap rejects a zero
        // width or height when a drawable has no intrinsic size.
        int maxw = Math.max(drawable.getIntrinsicWidth(), 1);
        int maxh = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap image = Bitmap.createBitmap(maxw, maxh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        drawable.setBounds(0, 0, image.getWidth(), image.getHeight());
        drawable.draw(canvas);

        // Detaches the finished image from the canvas. Older platforms swap in a placeholder
        // bitmap instead of null.
        if (SdkVersion.isHoneycombOrLater()) {
            canvas.setBitmap(null);
        } else {
            canvas.setBitmap(BitmapUtils.getPlaceholderBitmap());
        }

        defaultIcon = image;
    }

    /**
     * 加载应用程序的图标，失败时返回默认图标
     * 
     * @param resolveInfo {@link ResolveInfo}
     * @return {@link Drawable}
     */
    private Drawable loadActivityIcon(ResolveInfo resolveInfo) {
        Resources resources = null;
        try {
            // A missing package is swallowed here. resources stays null and the default drawable
            // is returned.
            resources = packageManager.getResourcesForApplication(resolveInfo.activityInfo.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (resources != null) {
            // A resource id of 0 means the activity declares no icon, so control falls through to
            // the default drawable.
            int iconId = resolveInfo.activityInfo.getIconResource();
            if (iconId != 0) {
                // The config flag chooses between decoding the raw bitmap and loading the drawable
                // at the density chosen in the constructor.
                return LauncherConfig.useRawIconBitmaps ? createBitmapDrawable(resources, iconId)
                        : loadDrawable(resources, iconId);
            }
        }
        return getDefaultDrawable();
    }

    /**
     * 加载内建的程序
     * 
     * @param activity {@link AppEntry}
     */
    private void cacheBuiltinApp(AppEntry activity) {
        // A built-in whose config could not be loaded is skipped.
        if (activity == null) {
            return;
        }

        // The entry's code becomes the theme icon name. A null label leaves any existing title as
        // it is.
        loadThemeIconEntry(
                new ComponentName(activity.packageName, activity.className),
                null,
                activity.code);
    }

    private static Drawable createBitmapDrawable(Resources res, int resid) {
        return new BitmapDrawable(res, BitmapFactory.decodeResource(res, resid));
    }

    /**
     * 获取应用程序的图标和标签缓存
     * 
     * @param component 缓存key
     * @param resolveInfo 用来加载NO_THEME图标/名称
     * @param labelCache 图标加载 (nullable).
     * @return IconCacheEntry
     */
    private IconCacheEntry loadIconEntry(ComponentName component,
            ResolveInfo resolveInfo, HashMap<Object, CharSequence> labelCache) {
        // 如果图标更改时，更新默认图标，不区分这个缺省的图标的
        if (dirty) {
            // dirty is set by invalidateIcons and cleared inside createDefaultIcon, so the default
            // icon is rebuilt once after each invalidation.
            defaultIcon = createDefaultIcon();
        }

        // 如果这个图标的AppInfo的bmp的空的，或者标记为过时，
        // 否则不重新设置
        // 清除图标缓存将被重新加载
        // 如果标签是空的，总是要做的
        IconCacheEntry entry = componentCache.get(component);
        // New entries are put into the map before they are filled, so the entry object is shared
        // with later lookups while this call fills it in.
        if (entry == null) {
            entry = new IconCacheEntry();
            componentCache.put(component, entry);
        }

        // The title is resolved only once per entry. The label cache is keyed by the component
        // derived from resolveInfo, not by the component argument.
        if (entry.title == null) {
            ComponentName key = LauncherModel.getComponentName(resolveInfo);
            if (labelCache != null && labelCache.containsKey(key)) {
                entry.title = labelCache.get(key).toString();
            } else {
                CharSequence label = resolveInfo.loadLabel(packageManager);
                // A null label becomes an empty string before non-breaking spaces are stripped.
                // The result is written back into the caller's label cache when one was passed.
                entry.title = DeviceUtils.stripNbsp(label == null ? "" : label.toString());
                if (labelCache != null) {
                    labelCache.put(key, entry.title);
                }
            }

            // These fallbacks apply if the lookup above still produced null: first the activity
            // name, then an empty string.
            if (entry.title == null) {
                entry.title = resolveInfo.activityInfo.name;
            }
            if (entry.title == null) {
                entry.title = "";
            }
        }

        // The icon is reloaded when it is missing or was marked stale by invalidateIcons. Titles
        // are not reloaded for stale entries.
        if (entry.icon == null || entry.stale) {
            if (entry.stale) {
                Bitmap oldIcon = entry.icon;
                entry.icon = null;
            }
            ThemeManager.getInstance();
            ThemeResourceReader tReader = ThemeManager.getCurrentTheme();
            String className = component.getClassName();
            if (tReader.supportsCustomIcons()) {
                Bitmap icon = null;
                // The default name "n/a" means no theme key was assigned, so the theme icon is
                // looked up by package and class. Entries created for built-ins use their
                // configured name as a dock icon instead.
                if (entry.iconResName.equalsIgnoreCase("n/a")) {
                    icon = tReader.getAppIcon(component.getPackageName(), className);
                } else {
                    icon = tReader.getDockIcon(entry.iconResName);
                }
                if (icon != null) {
                    entry.icon =
                            BitmapUtils.createIconBitmap(
                                    new BitmapDrawable(app.getResources(), icon), app, 0);
                }
            }
            // With no theme icon, the activity's own icon is used. The four listed classes are
            // passed style 2, and every other class gets 1.
            if (entry.icon == null) {
                int t = 1;
                if ("com.zenlanor.cma.beauty.center.BeautyCenterEntrance".equalsIgnoreCase(className)
                        || "com.zenlanor.cma.clauncher.latestinstalled.LatestInstalledActivity".equalsIgnoreCase(className)
                        || "com.zenlanor.cma.clauncher.latestused.LatestUsedActivity".equalsIgnoreCase(className)
                        || "com.zenlanor.cma.clauncher.UserFeedBack".equalsIgnoreCase(className)) {
                    t = 2;
                }
                entry.icon = BitmapUtils.createIconBitmap(loadActivityIcon(resolveInfo), app, t);
            }
            // stale is cleared only after a new icon has been produced.
            if (entry.stale) {
                entry.stale = false;
            }
        }
        return entry;
    }

    /**
     * 加载Theme所需要的图标和名称
     * 
     * @param component
     * @param defaultLabel
     * @param iconResName icon解析类型
     * @return {@link IconCacheEntry}
     */
    private IconCacheEntry loadThemeIconEntry(ComponentName component,
            String defaultLabel,
            String iconResName) {
        // iconResName is recorded only when the entry is first created. An entry that already
        // exists keeps its earlier name, even if a different one is passed in.
        IconCacheEntry entry = componentCache.get(component);
        if (entry == null) {
            entry = new IconCacheEntry();
            entry.iconResName = iconResName;
            componentCache.put(component, entry);
        }

        // 如果存在的话，设置硬编码标签
        if (defaultLabel != null) {
            entry.title = defaultLabel;
        }

        // If the theme has no custom icons, icon can stay null here. stale is still cleared, and
        // the null icon makes the next call try again.
        if (entry.icon == null || entry.stale) {
            if (entry.stale) {
                Bitmap oldIcon = entry.icon;
                entry.icon = null;
            }
            ThemeManager.getInstance();
            ThemeResourceReader tReader = ThemeManager.getCurrentTheme();
            if (tReader.supportsCustomIcons()) {
                Bitmap icon = tReader.getDockIcon(iconResName);
                if (icon != null) {
                    entry.icon =
                            BitmapUtils.createIconBitmap(
                                    new BitmapDrawable(app.getResources(), icon), app, 0);
                } else if ("allapp".equals(iconResName)) {
                    entry.icon = BitmapUtils.createIconBitmap(new BitmapDrawable(app.getResources(), tReader
                            .getWidgetIcon("ic_allapps")), app, 0);
                }
            }
            if (entry.stale) {
                entry.stale = false;
            }
        }
        return entry;
    }

    /**
     * @return 默认图标
     */
    private Bitmap createDefaultIcon() {
        // Clears the flag before building, so each invalidation triggers one rebuild.
        dirty = false;
        return BitmapUtils.createIconBitmap(getDefaultDrawable(), app, 1);
    }

    public final int getDensity() {
        return iconDensity;
    }

    /**
     * @param comp {@link ComponentName}
     * @param resolveInfo
     * @param labelCache an optional hashmap to cache component -> label
     * @return the icon
     */
    public final Bitmap getIcon(ComponentName comp, ResolveInfo resolveInfo,
            HashMap<Object, CharSequence> labelCache) {
        synchronized (componentCache) {
            // Null inputs return null, not the default icon, unlike getIconForIntent.
            if (resolveInfo == null || comp == null) {
                return null;
            }

            IconCacheEntry entry = loadIconEntry(comp, resolveInfo, labelCache);
            return entry.icon;
        }
    }

    /**
     * 获取图标
     * 
     * @param component {@link ComponentName}
     * @param defaultLabel 硬编码名称
     * @param iconResName 图标解析类型
     * @return
     */
    public final Bitmap getThemeIcon(ComponentName component, String defaultLabel,
            String iconResName) {
        synchronized (componentCache) {
            IconCacheEntry entry = loadThemeIconEntry(component, defaultLabel, iconResName);
            return entry.icon;
        }
    }

    /**
     * 获取意图的图标
     * 
     * @param {@link Intent}
     * @return Bitmap
     */
    public final Bitmap getIconForIntent(Intent intent) {
        // 如果图标更改时，更新默认图标，不区分这个缺省的图标的
        if (dirty) {
            defaultIcon = createDefaultIcon();
        }
        // A null intent returns the default icon without taking the lock.
        if (intent == null) {
            return defaultIcon;
        }
        synchronized (componentCache) {
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
            ComponentName component = intent.getComponent();

            // An intent that resolves to no activity, or that names no explicit component, also
            // gets the default icon, and nothing is cached for it.
            if (resolveInfo == null || component == null) {
                return defaultIcon;
            }

            IconCacheEntry entry = loadIconEntry(component, resolveInfo, null);

            return entry.icon;
        }
    }

    /**
     * 按图标密度加载资源图标，失败时返回默认图标
     * 
     * @param res
     * @param id
     * @return {@link Drawable}
     */
    @TargetApi(value = 15) 
    public final Drawable loadDrawable(Resources res, int id) {
        // Any exception while loading is swallowed, and the decode fallback below is then used.
        Drawable d = null;
        try {
            // API 15以上按指定密度加载
            if (SdkVersion.isIcsMr1OrLater()) {
                // From API 15 on, the drawable is requested at the density bucket chosen in the
                // constructor, for example 320 on a large screen whose density is 240.
                d = res.getDrawableForDensity(id, iconDensity);
            } else {
                d = res.getDrawable(id);
            }
        } catch (Exception e) {
        }
        if (d == null) {
            // 使用BitmapDrawable
            d = createBitmapDrawable(res, id);
        }
        return d == null ? getDefaultDrawable() : d;
    }

    /**
     * The next request for this component builds a new entry, including its title.
     */
    public final void removeComponent(ComponentName comp) {
        synchronized (componentCache) {
            componentCache.remove(comp);
        }
    }

    /**
     * 系统初始化时需要加载16个系统 Builtin应用
     */
    public final void cacheBuiltinApps(ConfigStore configStore) {
        // The keys are loaded in this order. Any key with no stored config is skipped by
        // cacheBuiltinApp.
        cacheBuiltinApp(configStore.loadConfig("dial"));
        cacheBuiltinApp(configStore.loadConfig("people"));
        cacheBuiltinApp(configStore.loadConfig("mms"));
        cacheBuiltinApp(configStore.loadConfig("browser"));
        cacheBuiltinApp(configStore.loadConfig("camera"));
        cacheBuiltinApp(configStore.loadConfig("gallery"));
        cacheBuiltinApp(configStore.loadConfig("music"));
        cacheBuiltinApp(configStore.loadConfig("setting"));
        cacheBuiltinApp(configStore.loadConfig("calculator"));
        cacheBuiltinApp(configStore.loadConfig("clock"));
        cacheBuiltinApp(configStore.loadConfig("download"));
        cacheBuiltinApp(configStore.loadConfig("calendar"));
        cacheBuiltinApp(configStore.loadConfig("email"));
        cacheBuiltinApp(configStore.loadConfig("search"));
        cacheBuiltinApp(configStore.loadConfig("video"));
        cacheBuiltinApp(configStore.loadConfig("allapp"));
    }

    /**
     * 更新应用的图标和标题
     */
    public final void applyIcon(AppInfo appInfo, ResolveInfo resolveInfo, HashMap<Object, CharSequence> labelCache) {
        // 更新cacheEntry
        synchronized (componentCache) {
            // Title and icon are copied onto the AppInfo while the lock is still held, so both
            // come from the same entry state.
            IconCacheEntry entry = loadIconEntry(appInfo.componentName, resolveInfo, labelCache);
            appInfo.title = entry.title;
            appInfo.iconBitmap = entry.icon;
        }
    }

    /**
     * 判断当前图标是否是默认图标
     * 
     * @param bitmap
     * @return boolean
     */
    public final boolean isDefaultIcon(Bitmap bitmap) {
        // This compares references only. After the default icon is rebuilt, bitmaps handed out
        // earlier no longer match.
        return defaultIcon == bitmap;
    }

    public final Drawable getDefaultDrawable() {
        // From Honeycomb on, the platform's default app icon is loaded at the chosen icon density.
        // Earlier platforms use the PackageManager default.
        if (SdkVersion.isHoneycombOrLater()) {
            return loadDrawable(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
        }
        return packageManager.getDefaultActivityIcon();
    }

    /**
     * 清除缓存
     */
    public final void clearCache() {
        synchronized (componentCache) {
            // The built-in entries are added back straight after the map is cleared, so their
            // theme icon names are registered again.
            componentCache.clear();
            cacheBuiltinApps(ConfigStore.INSTANCE);
        }
    }

    /**
     * 获取默认的图标
     * 
     * @return {@link Bitmap}
     */
    public final Bitmap getDefaultBitmap() {

        // 如果图标更改时，更新默认图标，不区分这个缺省的图标的
        if (dirty) {
            // Rebuilds the default icon once after each invalidation, then returns the shared
            // bitmap.
            defaultIcon = createDefaultIcon();
        }
        return defaultIcon;
    }

    /**
     * 主题重新加载时需要重置所有图标
     */
    public final void invalidateIcons() {
        synchronized (componentCache) {
            // Entries are marked stale rather than removed. Titles and icon names stay, and icons
            // are reloaded lazily on the next request.
            for (ComponentName componentName : componentCache.keySet()) {
                IconCacheEntry cacheEntry = componentCache.get(componentName);
                cacheEntry.stale = true;
            }
        }
        // This is set outside the lock. The default icon is rebuilt on its next use.
        dirty = true;
    }
}
