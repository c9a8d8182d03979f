/*
 * Loads wallpaper thumbnails and full images through ThemeManager's image loader at index 4,
 * sizing requests from the activity's display metrics. Thumbnails go through TagImageLoadListener,
 * keyed by list position. Full images go through BrowseImageCallback, which gets the
 * density-dependent preview when it is already cached. fitBitmapToScreen scales a bitmap to the
 * screen height and centres it across the width with an image matrix.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.wallpaper.widget.BrowseImageView;
import com.zenlanor.elegant.wallpaper.widget.WallpaperBrowseMovebar;
import com.android.volley.toolbox.ImageLoader.ImageContainer;

import java.io.File;

public final class WallPaperImageLoader {

    /**
     * Display density, read on the first getPreviewFileName call and reused afterwards; -1 means
     * it has not been read yet.
     */
    private static int cachedDensityDpi = -1;

	/**
	 * The scale is screen height over bitmap height, so the image fills the height and its width
	 * follows. For example, a 1000x500 bitmap on a 720x1280 screen gets scale 2.56 and width 2560,
	 * and is shifted by (720-2560)/2 = -920 to centre it. Returns the scaled width.
	 */
	public static float fitBitmapToScreen(Activity activity, Bitmap bitmap,
			BrowseImageView biv) {

		biv.setScaleType(ImageView.ScaleType.MATRIX);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		biv.setImageBitmap(bitmap);

		int width = dm.widthPixels;
		int height = dm.heightPixels;
		float scale = (float) height / bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		float scaleWidth = (width - bitmap.getWidth() * scale) / 2;
		matrix.postTranslate(scaleWidth, 0);

		biv.setImageMatrix(matrix);
		return bitmap.getWidth() * scale;
	}

	public static ImageContainer loadThumbnail(Activity activity, String url,
			ImageView imageView, int position) {

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Width and height limits are both half the screen width, for example 360x360 on a
		// 720-pixel-wide screen.
		int px = metrics.widthPixels / 2;
		return ThemeManager.getInstance().getImageLoader(4)
				.get(url, new TagImageLoadListener(imageView, position), px, px);
	}

	public static ImageContainer loadWallpaper(Activity activity, String url,
			BrowseImageView browseImageView, int tag,
			WallpaperBrowseMovebar wallpaperBrowseMovebar,
			ImageView imageView) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		int px = metrics.widthPixels / 2;
		// Replaces the last path segment: a/b/full.jpg becomes a/b/wallpaper_m.jpg (or _s), with
		// a/b/wallpaper_s.jpg as the fallback. With no slash, index is -1 and the whole url
		// becomes just the file name.
		int index = url.lastIndexOf("/");
		String fixedUrl = url.substring(0, index + 1) + getPreviewFileName(activity);
		String fallbackUrl = url.substring(0, index + 1) + "wallpaper_s.jpg";
		// The density preview is used only when the loader already holds it at px by px; otherwise
		// wallpaper_s.jpg is requested, which is the same URL on a 160 dpi screen.
		if (ThemeManager.getInstance().isWallpaperImageCached(fixedUrl, px, px)) {
			return loadWallpaperInternal(activity, fixedUrl, browseImageView,
					tag, wallpaperBrowseMovebar, false, imageView, null);
		} else {
			return loadWallpaperInternal(activity, fallbackUrl,
					browseImageView, tag, wallpaperBrowseMovebar, false,
					imageView, null);
		}
	}

	public static ImageContainer loadWallpaperCached(Activity activity,
			String url, BrowseImageView browseImageView, int tag,
			WallpaperBrowseMovebar wallpaperBrowseMovebar,
			ImageView imageView, boolean animation) {
		File cachedFile = null;
		String cachedFileUrl = WallPaperFileCache.findCachedFile(url);
		if (cachedFileUrl != null) {
			cachedFile = new File(cachedFileUrl);
		}
		// BrowseImageCallback's flag is always true here; the caller's animation flag only decides
		// whether the found cache file is passed to the loader.
		return loadWallpaperInternal(activity, url, browseImageView, tag,
				wallpaperBrowseMovebar, true, imageView,
				animation ? cachedFile : null);
	}

	private static ImageContainer loadWallpaperInternal(Activity activity,
			String url, BrowseImageView browseImageView, int tag,
			WallpaperBrowseMovebar wallpaperBrowseMovebar, boolean animation,
			ImageView imageView, File cachedFile) {
		// Passes 0 for both sizes, unlike the half-screen limits used for thumbnails.
		return ThemeManager.getInstance()
				.getImageLoader(4)
				.get(url,
						new BrowseImageCallback(browseImageView, animation, tag,
								imageView, activity, wallpaperBrowseMovebar),
						0, 0, cachedFile);
	}

    /**
     * Returns wallpaper_s.jpg on a 160 dpi display and wallpaper_m.jpg on any other; the density
     * comes from the first context passed in and is cached in a static field.
     */
    public static String getPreviewFileName(Context context) {
        
        String fileName = "wallpaper_s.jpg";
        if(cachedDensityDpi == -1) {
            cachedDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
        }
        if(cachedDensityDpi != 160) {
            fileName = "wallpaper_m.jpg";
        }
        return fileName;
    }
}
