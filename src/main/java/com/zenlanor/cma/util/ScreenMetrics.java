/*
 * Rewrites the app's display metrics so the shorter screen side spans 360 dp, keeping a copy of
 * the original metrics for switching back. initialize must run before getInstance; later
 * initialize calls only reapply the adjusted metrics through the context kept from the first call.
 */
package com.zenlanor.cma.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenMetrics {

	private static ScreenMetrics instance;
	private Context context;
	private DisplayMetrics originMetrics = new DisplayMetrics();
	private DisplayMetrics adjustedMetrics = new DisplayMetrics();
	private int designWidth = 360;
	private static final int densityBuckets[] = { 240, 320, 480, 720, 800 };

	private ScreenMetrics(Context c) {
		context = c;
		Resources res = context.getResources();

		originMetrics.setTo(res.getDisplayMetrics());
		adjustedMetrics.setTo(originMetrics);

		int screenWidth;
		int screenHeight;
		screenWidth = originMetrics.widthPixels;
		screenHeight = originMetrics.heightPixels;

		int densityInDpi = designWidth;

		// Example: a 1080x1920 screen gives density 1080 / 360 = 3.0, densityDpi 3.0 × 160 = 480,
		// and scaledDensity 3.0 times the user's font scale.
		int smallestS = screenWidth > screenHeight ? screenHeight : screenWidth;

		// scale so that the shorter screen side spans designWidth dp
		float wscale = (float) designWidth;
		float newDensity = (float) (smallestS) / wscale;
		adjustedMetrics.density = newDensity;
		densityInDpi = (int) (newDensity * DisplayMetrics.DENSITY_DEFAULT);
		adjustedMetrics.densityDpi = densityInDpi;
		adjustedMetrics.scaledDensity = adjustedMetrics.density * context.getResources().getConfiguration().fontScale;
		adjustedMetrics.xdpi = densityInDpi;
		adjustedMetrics.ydpi = densityInDpi;

		applyAdjustedMetrics();
	}

	public static ScreenMetrics getInstance() {
		if (instance == null)
			throw new IllegalStateException("should call initialize firstly");
		return instance;
	}

	public static void initialize(Context context) {
		if (instance == null)
			instance = new ScreenMetrics(context);
		else
			instance.applyAdjustedMetrics();
	}

	/**
	 * Both methods write into the live metrics object of the context's Resources, so every later
	 * dp and sp conversion through it follows the chosen set.
	 */
	public void restoreOriginalMetrics() {
		context.getResources().getDisplayMetrics().setTo(originMetrics);
	}

	public void applyAdjustedMetrics() {
		context.getResources().getDisplayMetrics().setTo(adjustedMetrics);
	}
}
