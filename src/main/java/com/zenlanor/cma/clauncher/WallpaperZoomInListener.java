/*
 * Drives a zoom-in transition frame by frame. Each animated value p blends start and end values
 * linearly as p * to + (1 - p) * from. The horizontal wallpaper offset moves toward 0.5 and the
 * vertical offset toward toVerticalOffset. Each of the first childCount cell layouts blends its
 * translation, scale and background alpha from per-child arrays, with the scale heading to
 * Workspace.smallScreenScale.
 */
package com.zenlanor.cma.clauncher;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

/**
 * 进入滚动系列动画.
 *
 */
final class WallpaperZoomInListener implements AnimationUpdateListener {
	final Workspace workspace;
	private final float fromVerticalOffset;
	private final int childCount;
	private final float fromHorizontalOffset;
	private final float toVerticalOffset;
	/**
	 * The per-child arrays are indexed by child position, and each must hold at least childCount
	 * entries.
	 */
	private final float[] fromTranslateY;
	private final float[] toTranslateY;
	private final float[] toAlpha;
	private final float[] fromAlpha;
	private final float[] fromScaleX;
	private final float[] fromScaleY;
	/**
	 * Chooses between the layout's own setters and the ViewHelper setters; both apply the same
	 * values.
	 */
	private final boolean staggered;

	WallpaperZoomInListener(Workspace workspace1, float fromHorizontalOffset, float fromVerticalOffset, float toVerticalOffset, int childCount, boolean z, float[] fromTranslateY, float[] toTranslateY, float[] fromScaleX, float[] fromScaleY, float[] fromAlpha, float[] toAlpha) {
		this.workspace = workspace1;
		this.fromHorizontalOffset = fromHorizontalOffset;
		this.fromVerticalOffset = fromVerticalOffset;
		this.toVerticalOffset = toVerticalOffset;
		this.childCount = childCount;
		this.staggered = z;
		this.fromTranslateY = fromTranslateY;
		this.toTranslateY = toTranslateY;
		this.fromScaleX = fromScaleX;
		this.fromScaleY = fromScaleY;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimatorHolder animation) {
		float progress = ((Float)animation.getAnimatedValue()).floatValue();
		float BackoutMaxDragDistance = 1.0F - progress;
		// A value of exactly 0 skips the whole frame, so nothing is invalidated or set at the very
		// start.
		if (progress != 0.0F) {
			workspace.invalidate();
			// Example: a fromHorizontalOffset of 0.2 at p = 0.25 gives 0.125 + 0.15 = 0.275.
			float newWallpaperOffset = 0.5F * progress + fromHorizontalOffset
					* BackoutMaxDragDistance;
			workspace.setHorizontalWallpaperOffset(newWallpaperOffset);
			workspace.setVerticalWallpaperOffset(progress * toVerticalOffset
					+ BackoutMaxDragDistance * fromVerticalOffset);
			for (int area = 0; area < childCount; area++) {
				// Every indexed child is assumed to be a CellLayout.
				CellLayout layout = (CellLayout)workspace.getChildAt(area);
				if (staggered) {
					layout.setTranslationY(progress * toTranslateY[area]
							+ BackoutMaxDragDistance * fromTranslateY[area]);
					layout.setScaleX(progress * Workspace.smallScreenScale
							+ BackoutMaxDragDistance * fromScaleX[area]);
					layout.setScaleY(progress * Workspace.smallScreenScale
							+ BackoutMaxDragDistance * fromScaleY[area]);
				} else {
					// ViewHelper from nineoldandroids sets these view properties through its
					// compatibility layer rather than the layout's own setters.
					ViewHelper.setScaleY(layout, progress
							* Workspace.smallScreenScale
							+ BackoutMaxDragDistance * fromScaleY[area]);
					ViewHelper.setScaleX(layout, progress
							* Workspace.smallScreenScale
							+ BackoutMaxDragDistance * fromScaleX[area]);
					ViewHelper.setTranslationY(layout, progress
							* toTranslateY[area]
							+ BackoutMaxDragDistance * fromTranslateY[area]);
				}
				layout.setBackgroundAlpha(progress * toAlpha[area]
						+ BackoutMaxDragDistance * fromAlpha[area]);
			}
		}
	}
}
