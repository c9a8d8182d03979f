/*
 * Drives a zoom-out transition with the same blend p * to + (1 - p) * from. The horizontal
 * wallpaper offset moves to toHorizontalOffset and the vertical offset to 0.5. Each of the first
 * childCount cell layouts blends its uniform scale, vertical translation and background alpha from
 * per-child arrays. Unlike the zoom-in listener, X and Y scale share one from/to pair, and each
 * layout is invalidated every frame.
 */
package com.zenlanor.cma.clauncher;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

/**
 * 退出滚动系列动画.
 *
 */
final class WallpaperZoomOutListener implements AnimationUpdateListener {
	final Workspace workspace;
	private final float fromVerticalOffset;
	private final int childCount;
	private final float fromHorizontalOffset;
	private final float toHorizontalOffset;
	/**
	 * The per-child arrays are indexed by position and need at least childCount entries.
	 */
	private final float[] fromScale;
	private final float[] fromTranslateY;
	private final float[] toAlpha;
	private final float[] fromAlpha;
	private final boolean staggered;
	private final float[] toTranslateY;
	private final float[] toScale;

	WallpaperZoomOutListener(Workspace workspace2, float fromHorizontalOffset, float toHorizontalOffset, float fromverticalOffset, int childCount, boolean z, float[] fromScale, float[] toScale, float[] fromTranslateY, float[] toTranslateY, float[] fromAlpha, float[] toAlpha) {
		this.workspace = workspace2;
		this.fromHorizontalOffset = fromHorizontalOffset;
		this.toHorizontalOffset = toHorizontalOffset;
		this.fromVerticalOffset = fromverticalOffset;
		this.childCount = childCount;
		this.staggered = z;
		this.fromScale = fromScale;
		this.toScale = toScale;
		this.fromTranslateY = fromTranslateY;
		this.toTranslateY = toTranslateY;
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	public final void onAnimationUpdate(ValueAnimatorHolder animation) {
		float percentage = ((Float)animation.getAnimatedValue())
				.floatValue();
		float BackoutMaxDragDistance = 1.0F - percentage;
		// A frame whose value is exactly 0 changes nothing.
		if (percentage != 0.0F) {
			workspace.invalidate();
			workspace.setHorizontalWallpaperOffset(toHorizontalOffset
					* percentage + BackoutMaxDragDistance
					* fromHorizontalOffset);
			// Example: a fromVerticalOffset of 0.3 at p = 0.5 gives 0.25 + 0.15 = 0.4.
			workspace.setVerticalWallpaperOffset(percentage * 0.5F
					+ BackoutMaxDragDistance * fromVerticalOffset);
			for (int area = 0; area < childCount; area++) {
				CellLayout layout = (CellLayout)workspace.getChildAt(area);
				layout.invalidate();
				// The staggered flag only picks which setter API applies the same scale and
				// translation.
				if (staggered) {
					layout.setScaleY(percentage * toScale[area] + BackoutMaxDragDistance
							* fromScale[area]);
					layout.setScaleX(percentage * toScale[area] + BackoutMaxDragDistance
							* fromScale[area]);
					layout.setTranslationY(percentage * toTranslateY[area]
							+ BackoutMaxDragDistance * fromTranslateY[area]);
				} else {
					ViewHelper.setScaleY(layout, percentage
							* toScale[area] + BackoutMaxDragDistance * fromScale[area]);
					ViewHelper.setScaleX(layout, percentage
							* toScale[area] + BackoutMaxDragDistance * fromScale[area]);
					ViewHelper.setTranslationY(layout, percentage
							* toTranslateY[area] + BackoutMaxDragDistance * fromTranslateY[area]);
				}
				// Alpha is blended in both branches, so fromAlpha 1 and toAlpha 0 give 0.5 halfway
				// through.
				layout.setBackgroundAlpha(percentage * toAlpha[area]
						+ BackoutMaxDragDistance * fromAlpha[area]);
			}
		}
	}
}
