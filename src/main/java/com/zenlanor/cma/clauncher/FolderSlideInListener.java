/*
 * Update listener that ties the folder's alpha to a vertical offset. With targetSize 101 the
 * integer half is 50, so alpha 0.5 gives translationY 25 px, and alpha 1 gives 0.
 */
package com.zenlanor.cma.clauncher;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class FolderSlideInListener implements AnimationUpdateListener
{
	final FolderExtend folder;

	private final int targetSize;

	FolderSlideInListener(FolderExtend folder, int targetSize)
	{
		this.folder = folder;
		this.targetSize = targetSize;
	}

	public final void onAnimationUpdate(ValueAnimatorHolder animation2)
	{
		float alpha = ((Float) animation2.getAnimatedValue()).floatValue();
		ViewHelper.setAlpha(folder, alpha);
		ViewHelper.setTranslationY(folder, (1f - alpha) * (targetSize / 2));
	}
}
