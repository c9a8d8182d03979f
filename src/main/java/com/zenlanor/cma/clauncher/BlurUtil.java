/*
 * Blurs an image by drawing it into a bitmap and running a box blur over it twice, first along the
 * rows and then along the columns, which together approximate a Gaussian blur. Each box pass keeps
 * a running sum over a window that slides one pixel at a time, so its cost does not grow with the
 * radius. Every pass reads from one array and writes into the other, and two int arrays are
 * swapped between the passes.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Blurred copies of bitmaps and drawables (a horizontal and a vertical box blur, run twice).
 */
public final class BlurUtil {

	private BlurUtil() {
	}

	/** A lightly blurred copy of an icon. */
	public static Bitmap blur(Bitmap bitmap, Context context) {
		return blur(new BitmapDrawable(context.getResources(), bitmap), context, 1);
	}

	/** A blurred copy of a drawable at its intrinsic size; level 1 is light, 2 strong. */
	public static Bitmap blur(Drawable drawable, Context context, int level) {
		// Drawables without an intrinsic size report -1, so each side is held to at least one
		// pixel.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		float density = context.getResources().getDisplayMetrics().density;
		// The radius grows with the level and the screen density. For example, level 1 at density
		// 2.0 gives 3 × 1 × 2 = 6 pixels, and a result below 1 is raised to 1.
		int radius = Math.max(1, (int) (3 * level * density));
		Bitmap blurred = fastBlur(bitmap, radius);
		// The intermediate bitmap is recycled because fastBlur always returns a new bitmap.
		bitmap.recycle();
		return blurred;
	}

	/** A new bitmap: the source blurred with the given radius in pixels. */
	public static Bitmap fastBlur(Bitmap source, int radius) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		// The horizontal pass writes into tmp and the vertical pass writes back into pixels, so
		// after each round the result is in pixels again.
		for (int pass = 0; pass < 2; pass++) {
			boxBlur(pixels, tmp, w, h, radius, true);
			boxBlur(tmp, pixels, w, h, radius, false);
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/** Averages each pixel with its neighbours within radius along rows (horizontal) or columns. */
	private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int length = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			// The channel sums are kept as longs so a wide window of 255-valued channels cannot
			// overflow.
			long a = 0, r = 0, g = 0, b = 0;
			int count = 0;
			// The first window covers positions -radius to radius, limited to the line. With
			// radius 1 it holds pixels 0 and 1, so count is 2.
			for (int i = -radius; i <= radius; i++) {
				if (i >= 0 && i < length) {
					int c = in[index(line, i, w, horizontal)];
					a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
					count++;
				}
			}
			for (int i = 0; i < length; i++) {
				// The window always includes position i itself, so count is never 0. Near the
				// edges fewer pixels are averaged instead of repeating the edge pixel.
				out[index(line, i, w, horizontal)] = (int) ((a / count) << 24 | (r / count) << 16
						| (g / count) << 8 | (b / count));
				// The window slides right by one: the pixel at i - radius leaves and the pixel at
				// i + radius + 1 enters. With radius 1 and i 0, nothing leaves and pixel 2 enters,
				// so the window for i 1 is pixels 0 to 2.
				int leaving = i - radius;
				if (leaving >= 0) {
					int c = in[index(line, leaving, w, horizontal)];
					a -= c >>> 24; r -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
					count--;
				}
				int entering = i + radius + 1;
				if (entering < length) {
					int c = in[index(line, entering, w, horizontal)];
					a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
					count++;
				}
			}
		}
	}

	private static int index(int line, int i, int w, boolean horizontal) {
		// Horizontal passes walk along row `line`; vertical passes walk down column `line` with a
		// stride of w.
		return horizontal ? line * w + i : i * w + line;
	}
}
