/*
 * Serves a theme's icons, masks, font colour and wallpaper from the directory given by
 * ThemePaths.getThemeDir. The constructor picks a drawable density folder and parses info.prop, or
 * else info, into version, masking, palette and colour settings. Each bitmap getter maps its
 * request to a subdirectory and file name, then goes through loadIconFile, which locates the file
 * with findIconFile and decodes it with cached density options. applyWallpaper finds the wallpaper
 * image, may downscale it with decodeScaled, and hands it to WallpaperManager.
 */
package com.zenlanor.cma.resource;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zenlanor.cma.AppBuildConfig;
import com.zenlanor.cma.BuildType;
import com.zenlanor.cma.clauncher.LauncherApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public final class ThemeResourceLoader extends ResourceProvider {
    /**
     * Device dpi from the display metrics, used as the target density when scaling. The inherited
     * density field chooses the folders.
     */
    int densityDpi;
    private String themeDir;
    private ThemeCallback callback;
    private int iconFontColor = Color.WHITE;
    private boolean maskAll = false;
    private boolean smartPalette = false;
    private LauncherApplication launcher;
    /**
     * Built on the first non-large-screen icon load and reused for every later icon; null until
     * then.
     */
    private BitmapFactory.Options decodeOptions;
    private String densityFolder;
    /**
     * Turns false only when no info file exists; icons are then decoded at native size.
     */
    private boolean infoLoaded=true;
    private int versionCode;

    public ThemeResourceLoader(LauncherApplication launcher, int density) {
        super(launcher, density);
        this.launcher = launcher;
        densityDpi = launcher.getResources().getDisplayMetrics().densityDpi;
        // Exact standard densities map to their own folders and any other value goes by threshold,
        // so 400 gives drawable-xxhdpi and 213 gives drawable-xhdpi.
        switch (this.density){
        case 480:
            densityFolder="drawable-xxhdpi";
            break;
        case 320:
            densityFolder="drawable-xhdpi";
            break;
        case 240:
            densityFolder="drawable-hdpi";
            break;
        case 160:
            densityFolder="drawable-mdpi";
            break;
        default:
            if (this.density>320) {
                densityFolder="drawable-xxhdpi";
            }else {
                densityFolder="drawable-xhdpi";
            }
            break;
        }
        themeDir = ThemePaths.getThemeDir(launcher);
        File file = new File(themeDir, "info.prop");
        if (!file.exists()) {
            file = new File(themeDir, "info");
        }
        // Without an info file every setting keeps its default: white font, no masking, no smart
        // palette, version 0. A development build also posts a toast on the main looper.
        if (!file.exists()) {
            {
                if (AppBuildConfig.buildType == BuildType.development) {
                    new Handler(Looper.getMainLooper()).post(new FeedbackToastTask(this, application));
                }
                infoLoaded = false;
            }
            return;
        }

        Properties properties = new Properties();
        // A load failure returns early with the defaults but leaves infoLoaded true.
        try {
            properties.load(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        String versionCodeValue = properties.getProperty("version_code");
        // A missing key makes parseInt throw on null, so versionCode stays 0.
        try {
            versionCode = Integer.parseInt(versionCodeValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        properties.getProperty("density");
        // parseBoolean yields true only for true in any letter case, so a value such as yes counts
        // as false; smart_pallet below follows the same rule.
        String maskAllValue = properties.getProperty("mask_all");
        if (maskAllValue == null) {
            maskAll = false;
        } else {
            try {
                maskAll = Boolean.parseBoolean(maskAllValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String smartPalettValue = properties.getProperty("smart_pallet");
        if (smartPalettValue == null) {
            smartPalette = false;
        } else {
            try {
                smartPalette = Boolean.parseBoolean(smartPalettValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String iconFontColorValue = properties.getProperty("icon_font_color");
        if (iconFontColorValue == null) {
            iconFontColor = Color.WHITE;
        } else {
            // The file stores the colour without a hash sign, so FF0000 becomes #FF0000 (red). A
            // value that parseColor rejects keeps white.
            iconFontColorValue = "#" + iconFontColorValue;
            try {
                iconFontColor = Color.parseColor(iconFontColorValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Returns a scaled bitmap only below 320 dpi; otherwise it returns null and applyWallpaper
     * streams the file unchanged. Images wider than 1000 px are treated as 320 dpi sources and
     * others as 240. A 320 source targets 213 on 240 dpi screens and 142 on 160 dpi screens, so
     * 1440 px wide becomes about 958 px at 240 dpi. A 240 source on a 160 dpi screen decodes with
     * null options, at native size.
     */
    private Bitmap decodeScaled(File wallpaperFile) throws FileNotFoundException{
        Bitmap myBitmap = null;
        if (densityDpi<320) {
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            FileInputStream boundsStream = new FileInputStream(wallpaperFile);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                try { boundsStream.close(); } catch (IOException e) { }
            }
            int width=options.outWidth;
            int height=options.outHeight;
            options.inJustDecodeBounds=false;
            if(width>1000){
                options.inDensity=320;
            }else{
                options.inDensity=240; 
            }
            options.inTargetDensity=densityDpi;
            if (options.inDensity==320) {
                if (densityDpi==240) {
                    options.inTargetDensity=213;
                }else if (densityDpi==160) {
                    options.inTargetDensity=142;
                }
            }else if(options.inDensity==240){
                if (densityDpi==160) {
                    options=null;
                }
            }
            // The bounds pass consumed the first stream, so it is reopened here. An Error during
            // decoding leaves myBitmap null.
            FileInputStream inputStream = new FileInputStream(wallpaperFile);
            try {
                myBitmap = BitmapFactory.decodeStream(inputStream,null,options);
            } catch (Error e) {
            } finally {
                try { inputStream.close(); } catch (IOException e) { }
            }
        }
        return myBitmap;
    }

    /**
     * Returns null when no file is found or decoding throws; failures are only logged. Large
     * screens always decode at native size.
     */
    private Bitmap loadIconFile(File themeRootDir, String targetFileName) {
        Bitmap decodedBitmap = null;
        File targetFile = findIconFile(themeRootDir, densityFolder, targetFileName);
        if (targetFile != null) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(targetFile);
                if (LauncherApplication.isLargeScreen()) {
                    decodedBitmap = BitmapFactory.decodeStream(input);
                } else {
                    // The first icon's width picks the source density from bands around 56, 84,
                    // 128 and 196 px, and the target is densityDpi. A 128 px icon counts as 320,
                    // so on a 480 dpi device it decodes at 192 px. Widths outside every band use
                    // the inherited density. Later icons reuse these options whatever their own
                    // width.
                    if (decodeOptions == null) {
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(input, null, opts);
                        int bitMapWidth = opts.outWidth;
                        opts.inJustDecodeBounds = false;
                        int inDensity = density;
                        // Guess the source density from the icon width
                        if (bitMapWidth > 46 && bitMapWidth < 66) {
                            inDensity = DisplayMetrics.DENSITY_MEDIUM;
                        } else if (bitMapWidth > 74 && bitMapWidth < 94) {
                            inDensity = DisplayMetrics.DENSITY_HIGH;
                        } else if (bitMapWidth > 118 && bitMapWidth < 138) {
                            inDensity = DisplayMetrics.DENSITY_XHIGH;
                        } else if (bitMapWidth > 186 && bitMapWidth < 206) {
                            inDensity = DisplayMetrics.DENSITY_XXHIGH;
                        }
                        opts.inDensity = inDensity;
                        opts.inTargetDensity = densityDpi;
                        decodeOptions = opts;
                        // Reopened because the bounds pass consumed the stream; the finally block
                        // closes whichever stream is current.
                        input.close();
                        input = new FileInputStream(targetFile);
                    }
                    // Without an info file the cached options are ignored.
                    if (infoLoaded) {
                        decodedBitmap = BitmapFactory.decodeStream(input, null, decodeOptions);
                    }else {
                        decodedBitmap = BitmapFactory.decodeStream(input);
                    }
                }
            } catch (Exception e) {
                Log.e("app", "targetFileName error-->", e);
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return decodedBitmap;
    }

    /**
     * Checks the density folder, then the generic drawable folder, trying PNG before JPG in each,
     * and returns the first file that exists, or null.
     */
    private static File findIconFile(File themeRootDir, String densityFolder, String targetFileName) {
        File targetFile;
        File densityRoot = new File(themeRootDir, densityFolder);
        targetFile = new File(densityRoot, targetFileName + ".png");
        if (!targetFile.exists()) {
            targetFile = new File(densityRoot, targetFileName + ".jpg");
            if (!targetFile.exists()) {
                densityRoot = new File(themeRootDir, "drawable");
                targetFile = new File(densityRoot, targetFileName + ".png");
                if (!targetFile.exists()) {
                    targetFile = new File(densityRoot, targetFileName + ".jpg");
                    if (!targetFile.exists()) {
                        targetFile = null;
                    }
                }
            }
        }
        return targetFile;
    }

    @Override
    public Bitmap getMask(int iconType) {
        File themeRootDir = new File(themeDir);
        File matDir = new File(themeRootDir, "customize_mat");
        String fileName = "default_customize_mat";
        // Only iconType -2 selects the mask image; every other value loads the default mat.
        switch (iconType) {
        case -2:
            fileName = "default_customize_mask";
            break;
        default:
            break;
        }
        return loadIconFile(matDir, fileName);
    }

    @Override
    public Bitmap getDockIcon(String iconName) {
        File themeRootDir = new File(themeDir);
        File dockDir = new File(themeRootDir, "dock_icon");
        return loadIconFile(dockDir, iconName);
    }

    @Override
    public Bitmap getAppIcon(String packageName, String activityClassName) {
        // Lower-cased names with dots turned into underscores, so com.Foo.app with
        // com.Foo.app.Main gives com_foo_app_com_foo_app_main.
        String targetFileName = new String(packageName.toLowerCase().replace(".", "_") + "_"
                + activityClassName.toLowerCase().replace(".", "_"));
        File themeRootDir = new File(themeDir);
        File appDir = new File(themeRootDir, "app_icon");
        return loadIconFile(appDir, targetFileName);
    }

    @Override
    public ThemeCallback getThemeSource() {
        return callback;
    }

    @Override
    public void setThemeSource(ThemeCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getVersion() {
        return versionCode;
    }

    @Override
    public boolean hasPreview() {
        // A plain existence check for an entry with this name in the theme directory; hasWallpaper
        // works the same way.
        return new File(themeDir, "preview").exists();
    }

    @Override
    public boolean hasWallpaper() {
        return new File(themeDir, "wallpaper").exists();
    }

    @Override
    public boolean applyWallpaper(Context context) {
        String themeDir = ThemePaths.getThemeDir(context);
        File themeRootDir = new File(themeDir);
        File wallpaperdir = new File(themeRootDir, "wallpaper");
        String folder="drawable-mdpi";
        // The theme directory is re-read for the given context. Here 160 and 240 map to
        // drawable-hdpi, 320 and 480 to drawable-xxhdpi, and any other density stays
        // drawable-mdpi. findIconFile still falls back to wallpaper/drawable.
        switch (density) {
        case 160:
            {
                folder="drawable-hdpi";
            }
            break;
        case 240:
            {
                folder="drawable-hdpi";
            }
            break;
        case 320:
            {
                folder="drawable-xxhdpi";
            }
            break;
        case 480:
            {
                folder="drawable-xxhdpi";
            }
            break;
        }
        File wallpaperFile = findIconFile(wallpaperdir, folder, "wallpaper");
        if (wallpaperFile == null) {
            return false;
        }
        boolean result = false;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            // A scaled bitmap is re-encoded as JPEG at quality 100, since setStream reads encoded
            // image data. When decodeScaled returns null, the file is streamed as is.
            Bitmap setWallPaper =decodeScaled(wallpaperFile);
            if (setWallPaper!=null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                setWallPaper.compress(Bitmap.CompressFormat.JPEG, 100, out);
                wallpaperManager.setStream(new ByteArrayInputStream(out.toByteArray()));
            }else{
                wallpaperManager.setStream(new FileInputStream(wallpaperFile));
            }
            // True only when setStream returned without throwing; any exception is logged and
            // reported as false.
            result = true;
        } catch (Exception e) {
            Log.e("app", "load wallpaper error", e);
            result = false;
        }
        return result;
    }

    @Override
    public int getIconFontColor() {
        return iconFontColor;
    }

    /**
     * DiyThemeLayer requests ic_widget_diy_theme from this cma_widget folder.
     */
    @Override
    public Bitmap getWidgetIcon(String appName) {
        File themeRootDir = new File(themeDir);
        File appDir = new File(themeRootDir, "cma_widget");
        return loadIconFile(appDir, appName);
    }

    @Override
    public Bitmap getComponentIcon(String packageName) {
        // Packages without a PackageNameMapper entry get no themed icon.
        String name = PackageNameMapper.INSTANCE.getIconFileName(packageName);
        if (name == null) {
            return null;
        }
        File themeRootDir = new File(themeDir);
        File appDir = new File(themeRootDir, "app_icon");
        return loadIconFile(appDir, name);
    }

    @Override
    public boolean isMaskAll() {
        return maskAll;
    }

    @Override
    public boolean isSmartPalette() {
        return smartPalette;
    }

    @Override
    public boolean isDiyTheme() {
        // False until setThemeSource supplies a DiyResourceSource.
        return callback instanceof DiyResourceSource;
    }

    @Override
    public boolean supportsCustomIcons() {
        return true;
    }

    @Override
    public Bitmap getCustomizeCover() {
        File themeRootDir = new File(themeDir);
        File appDir = new File(themeRootDir, "customize_mat");
        return loadIconFile(appDir, "default_customize_cover");
    }
}
