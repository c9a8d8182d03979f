/*
 * Draws a bitmap either plainly into its bounds or, when useShadow is set, as a cached composite
 * with a blurred drop shadow behind it. renderShadow builds the composite once on first use, keeps
 * it in shadowBitmap and draws it at the canvas origin at bitmap size plus blurRadius. If building
 * it fails, the plain bitmap is drawn instead. Intrinsic and minimum sizes are the bitmap's, or
 * zero for a null bitmap.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class BitmapShadowDrawable extends Drawable {
	private Bitmap bitmap;
	private int bitmapHeight;
	private int bitmapWidth;
	int blurRadius;
	private final Paint paint;
	private int alpha;
	private Bitmap shadowBitmap;
	boolean useShadow;

	public BitmapShadowDrawable(Bitmap sourceBitmap) {
		this.paint = new Paint();
		this.alpha = 255;
		this.paint.setAntiAlias(true);
		this.bitmap = sourceBitmap;
		if (this.bitmap != null) {
			this.bitmapWidth = this.bitmap.getWidth();
			this.bitmapHeight = this.bitmap.getHeight();
		} else {
			this.bitmapWidth = 0;
			this.bitmapHeight = 0;
		}
		// Blur radius in pixels: with density 2 it is 7 * 2 + 1 = 15, and the +1 keeps it at least
		// 1.
		this.blurRadius = ((int) (7.0F * LauncherApplication.getDensity()) + 1);
	}

	/**
	 * The first caller's offsetShadow fixes the shadow's placement for good, since later calls
	 * reuse the cached bitmap; draw passes true and drawShadow passes false.
	 */
	private void renderShadow(Canvas canvas, boolean offsetShadow) {
		if ((this.bitmap == null) || (this.bitmap.isRecycled())) {
			return;
		} else {
			if (shadowBitmap == null) {
				try {
					Bitmap source = this.bitmap;
					int radius = this.blurRadius;
					Bitmap result = Bitmap.createBitmap(
							radius + source.getWidth(),
							radius + source.getHeight(),
							Bitmap.Config.ARGB_8888);
					BlurMaskFilter blurFilter = new BlurMaskFilter(radius,
							BlurMaskFilter.Blur.OUTER);
					Paint shadowPaint = new Paint();
					shadowPaint.setColor(-1191182336);
					shadowPaint.setMaskFilter(blurFilter);
					int width = source.getWidth();
					Bitmap alphaBitmap = source.extractAlpha();
					Canvas shadowCanvas = new Canvas(result);
					Matrix matrix = new Matrix();
					// Example with width 96 and radius 15: paddedWidth is 126, scale about 0.762
					// and dy about 22.9. With offsetShadow, shift is about 11.4, so dx is about
					// 15.2, and dy gains one density unit.
					int paddedWidth = width + radius * 2;
					float scale = (float) width / paddedWidth;
					float dy = scale * radius * 2.0F;
					float dx;
					if (offsetShadow) {
						float shift = scale * radius;
						dx = shift + shift / 3.0F;
						dy += 1.0F * LauncherApplication.getDensity();
					} else {
						dx = dy;
					}
					// postScale after setTranslate scales the offset too, so the mask is shrunk by
					// scale and shifted by scale times (dx, dy).
					matrix.setTranslate(dx, dy);
					matrix.postScale(scale, scale);
					shadowCanvas.drawBitmap(alphaBitmap, matrix, shadowPaint);
					shadowCanvas.drawBitmap(source, 0.0F, 0.0F, null);
					alphaBitmap.recycle();
					// Assigned only after every step has succeeded; any Exception or Error above
					// is swallowed and leaves it null.
					shadowBitmap = result;
				} catch (Exception | Error e) {
				}
			}
		}
		// Fallback for a composite that failed or was recycled: the plain bitmap stretched to the
		// bounds.
		if ((shadowBitmap == null) || (shadowBitmap.isRecycled())) {
			Rect bounds = getBounds();
			canvas.drawBitmap(this.bitmap, null, bounds, this.paint);
			return;
		} else {
			// The composite ignores getBounds and is drawn from the canvas origin at bitmap size
			// plus blurRadius.
			Rect rect = new Rect();
			rect.set(0, 0, this.bitmapWidth + this.blurRadius,
					this.bitmapHeight + this.blurRadius);
			canvas.drawBitmap(shadowBitmap, null, rect, this.paint);
		}
	}

	/**
	 * The recycled reference is kept, so renderShadow does not rebuild it and draws the plain
	 * bitmap from then on.
	 */
	public final void recycleShadow() {
		if (shadowBitmap != null) {
			this.shadowBitmap.recycle();
		}
	}

	public final void drawShadow(Canvas canvas) {
		renderShadow(canvas, false);
	}

	/**
	 * After this, draw draws nothing because of its isRecycled check.
	 */
	public final void recycleBitmap() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	public final Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public final void draw(Canvas canvas) {
		if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
			if (!this.useShadow) {
				Rect bounds = getBounds();
				canvas.drawBitmap(this.bitmap, null, bounds, this.paint);
				return;
			} else {
				renderShadow(canvas, true);
			}
		}
	}

	@Override
	public final int getIntrinsicHeight() {
		return this.bitmapHeight;
	}

	@Override
	public final int getIntrinsicWidth() {
		return this.bitmapWidth;
	}

	@Override
	public final int getMinimumHeight() {
		return this.bitmapHeight;
	}

	@Override
	public final int getMinimumWidth() {
		return this.bitmapWidth;
	}

	@Override
	public final int getOpacity() {
		return -3;
	}

	@Override
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
		this.paint.setAlpha(alpha);
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
		this.paint.setColorFilter(colorFilter);
	}

	@Override
	public final void setFilterBitmap(boolean filter) {
		this.paint.setFilterBitmap(filter);
	}
}
