/*
 * Update listener that copies the animator's current float to the alpha of the folder's scroll and
 * footer views, so both fade together; FolderCallbacks.onShow drives it from 0 to 1.
 */
package com.zenlanor.cma.clauncher;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.AnimationUpdateListener;
import com.zenlanor.cma.ValueAnimatorHolder;

final class FolderFadeListener implements AnimationUpdateListener
{
	final FolderCallbacks callbacks;

	FolderFadeListener(FolderCallbacks callbacks)
	{
		this.callbacks = callbacks;
	}

	public final void onAnimationUpdate(ValueAnimatorHolder animation2)
	{
		float alpha = ((Float) animation2.getAnimatedValue()).floatValue();
		ViewHelper.setAlpha(callbacks.folder.scrollView, alpha);
		ViewHelper.setAlpha(callbacks.folder.footerView, alpha);
	}
}
