/*
 * Builds a keyguard background bitmap of the requested size from the current system wallpaper. A
 * horizontally centred, top-aligned region is copied into a new ARGB_8888 bitmap, then the bundled
 * cover image is stretched over the whole result. A failure at any step, including a missing cover
 * image or running out of memory, returns null instead of throwing.
 */
package com.zenlanor.cma.keyguard.display;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zenlanor.cma.clauncher.R;

/**
 * 壁纸工具类
 */
public final class WallpaperUtils {

	// 进行壁纸裁切
	public static Bitmap cropWallpaper(final Context context, final int destWidth, final int destHeight) {
		WallpaperManager wpm = WallpaperManager.getInstance(context);
		 Bitmap wallpaperBitmap = null;
		Drawable wallpaperDrawable;
		try {
			wallpaperDrawable = wpm.getDrawable();
			if(wallpaperDrawable == null) {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		wallpaperBitmap = ((BitmapDrawable)wallpaperDrawable).getBitmap();
		if (null == wallpaperBitmap || wallpaperBitmap.isRecycled()) {
			return null;
		}
		Bitmap viewWallpaper = null;
		String msg1 = "view wp width = " + wallpaperBitmap.getWidth();
		String msg2 = "view wp height = " + wallpaperBitmap.getHeight();
		try {
			viewWallpaper = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}

		int bWidth = wallpaperBitmap.getWidth();
		int bHeight = wallpaperBitmap.getHeight();
		// Centre crop: a 1440-pixel-wide wallpaper cut to 720 gives left 360 and right 1080, with
		// the top edge always 0. When the wallpaper is smaller than the target, the rectangle is
		// clipped to the bitmap, and drawBitmap stretches it to fill viewRect.
		int left = (bWidth - destWidth) / 2;
		if (left < 0) {
			left = 0;
		}
		int right = left + destWidth;
		int top = 0;
		int bottom = top + destHeight;
		if (right > bWidth) {
			right = bWidth;
		}
		if (bottom > bHeight) {
			bottom = bHeight;
		}

		Rect newRect = new Rect(left, top, right, bottom);
		Rect viewRect = new Rect(0, 0, destWidth, destHeight);
		Canvas canvas = new Canvas();

		try {
			if (wallpaperBitmap.isRecycled() || viewWallpaper == null || viewWallpaper.isRecycled()) {
				return null;
			}
			canvas.setBitmap(viewWallpaper);
			canvas.drawBitmap(wallpaperBitmap, newRect, viewRect, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}

		// The cover is drawn after the wallpaper so that it lies on top, and is scaled from its
		// own size to the full target rectangle.
		Bitmap coverBg = BitmapFactory.decodeResource(context.getResources(), R.drawable.keyguard_cover_bg);
		if (null != coverBg) {
			try {
				if (coverBg.isRecycled() || viewWallpaper == null || viewWallpaper.isRecycled()) {
					return null;
				}
				canvas.drawBitmap(coverBg, new Rect(0, 0, coverBg.getWidth(), coverBg.getHeight()), viewRect, null);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			} catch (OutOfMemoryError e) {
				System.gc();
				return null;
			}
		} else {
			return null;
		}

		if (null != coverBg) {
			coverBg.recycle();
		}

		try {
			// Detaches viewWallpaper from the canvas before it is handed to the caller.
			canvas.setBitmap(null);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}

		return viewWallpaper;
	}

}
