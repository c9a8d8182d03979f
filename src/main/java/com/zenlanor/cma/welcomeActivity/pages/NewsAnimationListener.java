/*
 * Animation callbacks for a news page's decoration image: they show the image when the slide
 * starts, and at the end mark the page as done and clear the animation.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.view.View;
import android.view.animation.Animation;

final class NewsAnimationListener implements Animation.AnimationListener {
    final NewsPageView page;

    NewsAnimationListener(NewsPageView newsPageView) {
        page = newsPageView;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Setting animationEnded stops startSlideAnimation from replaying the animation when the
        // page is selected again.
        page.animationEnded = true;
        page.decorationImage.clearAnimation();
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        page.decorationImage.setVisibility(View.VISIBLE);
    }
}
