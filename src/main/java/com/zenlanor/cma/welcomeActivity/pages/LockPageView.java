/*
 * Welcome page that uses one layout for two contents. bindNewsContent shows the second news set
 * with a decoration that slides down, and bindLockContent shows the lock title, text and icon with
 * no animation. init wires the title and description from the intro view and runs the low-density
 * sizing before either bind call.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;

public final class LockPageView extends NewsPageView {
    public LockPageView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        funcTitle = (TextView) introView.findViewById(R.id.tv_welcome_news_func_title);
        funcDesc = (TextView) introView.findViewById(R.id.tv_welcome_news_func_desc_center);
        layoutViews(funcIcon, backgroundContainer);
    }

    public final void bindNewsContent() {
        BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_2);
        newsImage.setImageDrawable(bitmap);
        BitmapDrawable bitmap1 = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_2_decorator);
        decorationImage.setImageDrawable(bitmap1);
        BitmapDrawable bitmapfunc_icon = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_func_icon2);
        funcIcon.setImageDrawable(bitmapfunc_icon);
        funcTitle.setText(getResources().getString(R.string.whatsnews_news_func2_title));
        funcDesc.setText(getResources().getString(R.string.whatsnews_news_func_desc2_center));
        // The animation is loaded after the images so startSlideAnimation has something to run;
        // the decoration stays hidden until the animation starts.
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        decorationImage.setVisibility(View.INVISIBLE);
    }

    public final void bindLockContent() {
        // The decoration image is not touched here, so it keeps whatever the layout or an earlier
        // bind set.
        BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_5);
        newsImage.setImageDrawable(bitmap);
        BitmapDrawable bitmapfunc_icon = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_func_icon_3);
        funcIcon.setImageDrawable(bitmapfunc_icon);
        int density = LauncherApplication.densityDpi;
        funcTitle.setText(getResources().getString(R.string.whatsnew_lock_title));
        funcDesc.setText(getResources().getString(R.string.whatsnew_lock_content));
        // Clearing the animation makes startSlideAnimation do nothing for this content, even if
        // bindNewsContent ran earlier.
        slideAnimation = null;
    }
}
