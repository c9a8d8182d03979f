/*
 * Base for welcome pages. It holds the views a subclass binds, a one-shot entrance animation for
 * the container, and a static agreement flag shared by every page.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.welcomeActivity.Whatsnews;

/**
 * 向导基类
 */
public abstract class WelcomeBasePage extends LinearLayout {

	protected Animation animation;
	protected Context context;
	protected LinearLayout container;
	protected View contentView;
	protected TextView titleView;
	protected TextView subtitleView;
	protected boolean animationEnded;
	/**
	 * Static, so one value serves all pages and outlives any single activity instance.
	 */
	protected static boolean agreed = false;

	public WelcomeBasePage(Context context) {
		super(context);
		this.context = context;
	}

	public final void finishActivity() {

		// The cast requires the page to be built with a Whatsnews context.
		Whatsnews wn = (Whatsnews) context;
		if (agreed) {
			wn.setResult(1);
		}

		wn.finish();
		wn.overridePendingTransition(-1, R.anim.welcome_child_alpha_out);
	}

	public final void animateIn() {
		// Pages without an animation, or whose animation already finished, do nothing. The 200 ms
		// offset delays the start after selection.
		if (!animationEnded && animation != null) {
			animation.setAnimationListener(new AnimationEndListener(this));
			animation.setStartOffset(200L);
			container.startAnimation(animation);
			return;
		} else {
			return;
		}

	}

	public abstract void releaseBitmaps();
}
