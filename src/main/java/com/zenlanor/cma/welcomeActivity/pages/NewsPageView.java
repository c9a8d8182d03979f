/*
 * Base view for the welcome pages: init inflates the shared layout into this view and looks up its
 * images and containers, and subclasses then fill them. layoutViews shrinks an icon and a
 * background on low-density screens, and close finishes the hosting activity. startSlideAnimation
 * plays the decoration animation at most once: the pager listener calls it on page selection, and
 * NewsAnimationListener shows the decoration and sets animationEnded.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.welcomeActivity.Whatsnews;
import com.zenlanor.cma.welcomeActivity.WhatsnewUtils;

public abstract class NewsPageView extends LinearLayout {
    protected Context context;
    protected FrameLayout backgroundContainer;
    protected View introView;
    protected LinearLayout container;
    protected ImageView newsImage;
    protected ImageView decorationImage;
    protected ImageView funcIcon;
    protected TextView funcTitle;
    protected TextView funcDesc;

    /**
     * When this is null the page has no decoration animation, and startSlideAnimation does
     * nothing.
     */
    protected Animation slideAnimation;
    /**
     * NewsAnimationListener sets this when the animation ends, and once it is true the animation
     * is never started again for this page.
     */
    protected boolean animationEnded;

    public NewsPageView(Context context) {
        super(context);
    }

    public void init(Context context) {
        this.context = context;
        LayoutInflater layoutFactory = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout as its children, so rootView is
        // this view.
        View rootView = layoutFactory.inflate(R.layout.whats_layout, this);
        newsImage = (ImageView) rootView.findViewById(R.id.iv_news);
        decorationImage = (ImageView) rootView.findViewById(R.id.iv_decorations);
        backgroundContainer = (FrameLayout) rootView.findViewById(R.id.fy_backgroundContainer);
        funcIcon = (ImageView) rootView.findViewById(R.id.iv_welcome_news_func_icon);
        introView = (RelativeLayout) rootView.findViewById(R.id.welcome_news_intro);
        container = (LinearLayout) rootView.findViewById(R.id.lly_news_intro_area);
    }

    protected final void layoutViews(View info, View thumb) {
        // Only applies at 120 dpi or less; on other screens the XML sizes stand. Sizes are 30% of
        // the source images, so a 200x100 icon gives a 60x30 box.
        if (LauncherApplication.densityDpi <= 120) {
            Point imageSize = WhatsnewUtils.getImageSize(getResources(), R.drawable.welcome_news_func_icon2);
            int titleWidth = (int) (0.3F * imageSize.x);
            int titlethumb = (int) (0.3F * imageSize.y);
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(titleWidth, titlethumb);
            l.addRule(RelativeLayout.CENTER_VERTICAL);
            // The margin is in pixels, not density-independent units.
            l.rightMargin = 8;
            info.setLayoutParams(l);
            imageSize = WhatsnewUtils.getImageSize(getResources(), R.drawable.welcome_news_1);
            int backgroundWidth = (int) (0.3F * imageSize.x);
            int backgroundHeight = (int) (0.3F * imageSize.y);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(backgroundWidth, backgroundHeight);
            p.gravity = Gravity.CENTER;
            thumb.setLayoutParams(p);
        }
    }

    public final void close() {
        // The context must be the Whatsnews activity; any other context throws ClassCastException
        // here.
        Whatsnews newsPage = (Whatsnews) context;
        newsPage.finish();
        newsPage.overridePendingTransition(-1, R.anim.activity_close_whatsnew);
    }

    public final void startSlideAnimation() {
        if (!animationEnded && slideAnimation != null) {
            // A new listener is attached on each start, replacing any earlier one.
            slideAnimation.setAnimationListener(new NewsAnimationListener(this));
            // Delays the start by 200 ms after the call.
            slideAnimation.setStartOffset(200);
            decorationImage.startAnimation(slideAnimation);
        }
    }
}
