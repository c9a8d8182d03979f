/*
 * Draws drawables and bitmaps into new square bitmaps at the app icon size. For type 1 it lays the
 * shared theme templates over the icon in a fixed order: the mask first, then the mat behind, then
 * the cover on top. A single static Canvas, Paint and Rect are shared by every call, so drawing is
 * serialised on the canvas. The icon size is read once and cached until clearCache resets it. The
 * remaining methods forward theme changes to ThemeIconManager.
 */
package com.zenlanor.cma.clauncher;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Builds launcher icons at the app icon size. Type 1 (an app's own icon) gets the icon templates
 * of ThemeIconManager: the mat behind, the mask cutting the icon's shape, the cover on top. Other
 * types (0 = themed icon, 2 = built-in activity) are only scaled.
 */
public final class BitmapUtils {

	/**
	 * Created once when the class loads and shared by every caller, so callers must not draw into
	 * it or recycle it.
	 */
	private static final Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	/**
	 * -1 means the size has not been read yet. It is cached for the life of the process until
	 * clearCache is called.
	 */
	private static int iconSize = -1;
	private static final Canvas canvas = new Canvas();
	private static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
	private static final Rect oldBounds = new Rect();

	private BitmapUtils() {
	}

	/** A 1x1 bitmap that a Canvas can hold in place of null before Honeycomb. */
	public static Bitmap getPlaceholderBitmap() {
		return placeholder;
	}

	private static int getIconSize(Context context) {
		if (iconSize < 0) {
			iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		}
		return iconSize;
	}

	public static Bitmap createIconBitmap(Bitmap icon, Context context) {
		return createIconBitmap(new BitmapDrawable(context.getResources(), icon), context, 0);
	}

	public static Bitmap createIconBitmap(Drawable icon, Context context, int type) {
		// The canvas, paint and oldBounds are static and shared, so without this lock two threads
		// could draw into each other's bitmaps or overwrite each other's saved bounds.
		synchronized (canvas) {
			int size = getIconSize(context);
			Bitmap mat = null;
			Bitmap mask = null;
			Bitmap cover = null;
			if (type == 1) {
				ThemeIconManager templates = ThemeIconManager.getInstance(context.getApplicationContext());
				mat = templates.getMaterial();
				mask = templates.getMask();
				cover = templates.getCover();
			}
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			canvas.setBitmap(bitmap);
			// The drawable's bounds are saved and restored because the caller may still draw it at
			// its own size.
			oldBounds.set(icon.getBounds());
			icon.setBounds(0, 0, size, size);
			icon.draw(canvas);
			icon.setBounds(oldBounds);
			Rect dst = new Rect(0, 0, size, size);
			if (mask != null) {
				// DST_IN keeps the icon's pixels only where the mask is opaque, which cuts the
				// icon to the mask's shape.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				canvas.drawBitmap(mask, null, dst, paint);
			}
			if (mat != null) {
				// DST_OVER paints the mat only under what is already there, so it fills the parts
				// the mask made transparent.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
				canvas.drawBitmap(mat, null, dst, paint);
			}
			// The transfer mode is cleared so the cover is drawn normally over everything and the
			// next call does not start with a leftover mode.
			paint.setXfermode(null);
			if (cover != null) {
				canvas.drawBitmap(cover, null, dst, paint);
			}
			// Detaching the canvas stops the shared canvas from keeping a reference to the
			// returned bitmap.
			canvas.setBitmap(null);
			return bitmap;
		}
	}

	/** Rescales an icon read from the database to the current icon size. */
	public static Bitmap normalizeIcon(Bitmap icon, Context context) {
		// A null icon gives null instead of an empty bitmap.
		if (icon == null) {
			return null;
		}
		return createIconBitmap(icon, context);
	}

	/** The global search activity through SearchManager's hidden getter (older platforms). */
	public static ComponentName getSearchActivity(SearchManager searchManager, Class<?> cls) {
		try {
			// The getter is looked up by reflection. A missing method or any failure while calling
			// it gives null.
			return (ComponentName) cls.getMethod("getGlobalSearchActivity").invoke(searchManager);
		} catch (Exception e) {
			return null;
		}
	}

	/** Goes back to the current theme's icon templates. */
	public static void loadDefaultIcons(Context context) {
		ThemeIconManager templates = ThemeIconManager.getInstance(context);
		// The template is reset before reload so that the reload picks up the theme's own
		// templates and not custom ones.
		templates.resetTemplate();
		templates.reload();
	}

	/** Uses the given icon mat and mask; themeId names where they come from ("IconId" drawables or "IconSdcard" files). */
	public static void loadCustomIcons(Context context, String themePackage, String themeId, String iconMat,
			String iconMask) {
		// Only iconMat, iconMask and themeId are passed on; themePackage is not used here.
		ThemeIconManager.getInstance(context).applyCustomIcons(iconMat, iconMask, "", themeId);
	}

	/** Reloads the icon templates after the theme changed. */
	public static void recycle(Context context) {
		ThemeIconManager.getInstance(context).reload();
	}

	/** Forgets the icon size, so the next icon reads it again (after a density or theme change). */
	public static void clearCache() {
		synchronized (canvas) {
			// Takes the same lock as createIconBitmap, so the size cannot change while an icon is
			// being drawn.
			iconSize = -1;
		}
	}
}
