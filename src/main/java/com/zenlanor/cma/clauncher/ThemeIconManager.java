/*
 * Keeps the three icon template layers (material, mask and cover), scaled to the app icon size,
 * plus a fixed default mask from resources. The layers come either from a custom template or from
 * the current theme. A custom template can be drawable names in this package or comma-separated
 * pairs loaded through BitmapCache. Whether a custom template is active, and its names, are stored
 * in shared preferences so that reload can rebuild the same layers. Each load recycles the
 * previous bitmaps first, and the getters filter out recycled ones.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.cache.BitmapCache;
import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.cma.resource.ThemeResourceReader;

/**
 * 图标主题风格处理类
 */
public final class ThemeIconManager {
    /**
     * Created lazily without synchronization. The context passed on the first call is the one
     * kept.
     */
    private static ThemeIconManager instance = null;
    private Bitmap materialIcon;
    private Bitmap maskIcon;
    private Bitmap coverIcon;
    private Bitmap defaultMask;
    private SharedPreferences prefs;
    private Context context;
    private int iconSize;
    private int targetSize;

    private ThemeIconManager(Context context) {
        this.context = context;
        // MODE_MULTI_PROCESS makes reads pick up changes written by other processes.
        int mode = Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS;
        prefs = context.getSharedPreferences("spf_theme", mode);
        iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // The target size equals the icon size, so every layer is scaled to a square icon-sized
        // bitmap.
        targetSize = iconSize;
        LauncherApplication.beginDecode();
        defaultMask = DeviceUtils.scaleBitmap(BitmapFactory.decodeResource(
                context.getResources(), R.drawable.default_icon_mask),
                targetSize, iconSize);
        LauncherApplication.endDecode();
    }

    /**
     * 获取类实例
     * 
     * @param context
     * @return {@link ThemeIconManager}
     */
    public static ThemeIconManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeIconManager(context);
        }
        return instance;
    }

    /**
     * Each value is written and committed in its own edit, so there are five synchronous commits.
     */
    private void saveTemplate(boolean customized, String mat,
            String mask, String cover, String s) {
        prefs.edit().putBoolean("is_customized_template", customized).commit();
        prefs.edit().putString("icon_mat_res_id", mat).commit();
        prefs.edit().putString("icon_mask_res_id", mask).commit();
        prefs.edit().putString("icon_cover_res_id", cover).commit();
        prefs.edit().putString("icon_res_boolean", s).commit();
    }

    private void loadIcons(String mat, String mask, String cover, String s) {
        // s chooses the source: "IconId" means drawable names in this package, and "IconSdcard"
        // means BitmapCache pairs. Any other value, including the empty default that reload reads,
        // falls back to the current theme.
        if (s.equals("IconId")) {
            Resources res = context.getResources();
            // An empty name leaves that layer null, because its old bitmap has already been
            // recycled.
            if (!TextUtils.isEmpty(mat)) {
                int icon = res.getIdentifier(mat, "drawable", context.getPackageName());
                LauncherApplication.beginDecode();
                materialIcon = DeviceUtils.scaleBitmap(BitmapFactory.decodeResource(res, icon),
                        targetSize, iconSize);
                LauncherApplication.endDecode();
            }
            if (!TextUtils.isEmpty(mask)) {
                int icon = res.getIdentifier(mask, "drawable", context.getPackageName());
                LauncherApplication.beginDecode();
                maskIcon = DeviceUtils.scaleBitmap(BitmapFactory.decodeResource(res, icon),
                        targetSize, iconSize);
                LauncherApplication.endDecode();
            }
            if (!TextUtils.isEmpty(cover)) {
                int icon = res.getIdentifier(cover, "drawable", context.getPackageName());
                LauncherApplication.beginDecode();
                coverIcon = DeviceUtils.scaleBitmap(BitmapFactory.decodeResource(res, icon),
                        targetSize, iconSize);
                LauncherApplication.endDecode();
            }
        } else if (s.equals("IconSdcard")) {
            BitmapCache cache = new BitmapCache();
            Bitmap bmp;
            if (mat != null) {
                // Only exactly two comma-separated parts are used. "a,b" is loaded, while "a" or
                // "a,b,c" leaves the layer unset.
                String[] arr = mat.split(",");
                if (arr.length == 2) {
                    bmp = BitmapCache.loadBitmapFrom(arr[0], arr[1]);
                    if (bmp != null) {
                        materialIcon = DeviceUtils.scaleBitmap(bmp, targetSize, iconSize);
                    }
                }
            }
            if (mask != null) {
                String[] arr = mask.split(",");
                if (arr.length == 2) {
                    bmp = BitmapCache.loadBitmapFrom(arr[0], arr[1]);
                    if (bmp != null) {
                        maskIcon = DeviceUtils.scaleBitmap(bmp, targetSize, iconSize);
                    }
                }
            }
            if (cover != null) {
                String[] arr = cover.split(",");
                if (arr.length == 2) {
                    bmp = BitmapCache.loadBitmapFrom(arr[0], arr[1]);
                    if (bmp != null) {
                        coverIcon = DeviceUtils.scaleBitmap(bmp, targetSize, iconSize);
                    }
                }
            }
        } else {
            ThemeManager.getInstance();
            applyTheme(ThemeManager.getCurrentTheme());
        }
    }

    private void recycleIcons() {
        // Each layer is set to null after recycling, so a later load that finds nothing leaves the
        // getter returning null.
        if (materialIcon != null && !materialIcon.isRecycled()) {
            materialIcon.recycle();
            materialIcon = null;
        }
        if (maskIcon != null && !maskIcon.isRecycled()) {
            maskIcon.recycle();
            maskIcon = null;
        }
        if (coverIcon != null && !coverIcon.isRecycled()) {
            coverIcon.recycle();
            coverIcon = null;
        }
    }

    /**
     * 重新加载当前模板
     */
    public final void reload() {
        recycleIcons();
        // A customized template is rebuilt from the saved names. Otherwise the layers come from
        // the current theme.
        if (isCustomized()) {
            loadIcons(
                    prefs.getString("icon_mat_res_id", ""),
                    prefs.getString("icon_mask_res_id", ""),
                    prefs.getString("icon_cover_res_id", ""),
                    prefs.getString("icon_res_boolean", ""));
        } else {
            ThemeManager.getInstance();
            applyTheme(ThemeManager.getCurrentTheme());
        }
    }

    /**
     * 应用主题风格
     * 
     * @param res
     */
    public final void applyTheme(ThemeResourceReader res) {
        // Clears the old layers first. A theme that provides no layer leaves that slot null.
        recycleIcons();

        // 设置主题图标模板
        Bitmap bmp = res.getMask(-1);
        if (bmp != null) {
            materialIcon = DeviceUtils.scaleBitmap(bmp, targetSize, iconSize);
        }
        bmp = res.getMask(-2);
        if (bmp != null) {
            maskIcon = DeviceUtils.scaleBitmap(bmp, targetSize, iconSize);
        }
        bmp = res.getCustomizeCover();
        if (bmp != null) {
            coverIcon = DeviceUtils.scaleBitmap(bmp, targetSize, iconSize);
        }
    }

    /**
     * 设置正面,模板模板、封面bmp资源id
     * 
     * @param mat
     * @param mask
     * @param cover
     */
    public final void applyCustomIcons(String mat, String mask, String cover, String s) {
        // Loads first, then saves with the customized flag set, so a later reload rebuilds the
        // same template.
        recycleIcons();
        loadIcons(mat, mask, cover, s);
        saveTemplate(true, mat, mask, cover, s);
    }

    /**
     * 是否自定义主题
     * 
     * @return boolean
     */
    public final boolean isCustomized() {
        return prefs.getBoolean("is_customized_template", false);
    }

    /**
     * @return the materialIcon.
     */
    public final Bitmap getMaterial() {
        // These getters return null rather than a bitmap that has been recycled elsewhere.
        return materialIcon != null && !materialIcon.isRecycled() ? materialIcon : null;
    }

    /**
     * @return the coverIcon.
     */
    public final Bitmap getCover() {
        return coverIcon != null && !coverIcon.isRecycled() ? coverIcon : null;
    }

    /**
     * 获取默认mask
     * 
     * @return the defaultMask.
     */
    public final Bitmap getDefaultMask() {
        return defaultMask != null && !defaultMask.isRecycled() ? defaultMask : null;
    }

    /**
     * 获取当前mask
     * 
     * @return the maskIcon.
     */
    public synchronized final Bitmap getMask() {
        return maskIcon != null && !maskIcon.isRecycled() ? maskIcon : null;
    }

    /**
     * 重置主题模板
     */
    public final void resetTemplate() {
        // Only clears the saved flag and names. The loaded bitmaps stay in use until reload or
        // applyTheme replaces them.
        saveTemplate(false, "", "", "", "");
    }
}
