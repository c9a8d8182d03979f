/*
 * Update listener that uses the same mapping as the slide-in one: translationY is (1 - alpha)
 * times the integer half of targetSize. For example, targetSize 80 and alpha 0.25 give 30 px.
 */
package com.zenlanor.cma.clauncher;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class FolderSlideOutListener implements AnimationUpdateListener
{
	final FolderExtend folder;
	private final int targetSize;

	FolderSlideOutListener(FolderExtend folder, int targetSize)
	{
		this.folder = folder;
		this.targetSize = targetSize;
	}
	public final void onAnimationUpdate(ValueAnimatorHolder animation)
	{
		float alpha = ((Float) animation.getAnimatedValue()).floatValue();
		ViewHelper.setAlpha(folder, alpha);
		ViewHelper.setTranslationY(folder, (1f - alpha) * (targetSize / 2));
	}
}
