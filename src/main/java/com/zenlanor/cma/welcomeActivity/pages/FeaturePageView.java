/*
 * Welcome page whose content is fixed at construction: init fills the news image, feature icon,
 * title and description from the first set of resources. No slide animation is set, so
 * startSlideAnimation does nothing for this page.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

public final class FeaturePageView extends NewsPageView {
    public FeaturePageView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // Title and description come from the intro view, which the base init finds but does not
        // search for these two views.
        funcTitle = (TextView) introView.findViewById(R.id.tv_welcome_news_func_title);
        funcDesc = (TextView) introView.findViewById(R.id.tv_welcome_news_func_desc_center);
        BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_1);
        newsImage.setImageDrawable(bitmap);
        BitmapDrawable bitmapfunc_icon = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_func_1);
        layoutViews(funcIcon, backgroundContainer);
        funcIcon.setImageDrawable(bitmapfunc_icon);
        funcTitle.setText(getResources().getString(R.string.whatsnews_news_func1_title));
        funcDesc.setText(getResources().getString(R.string.whatsnews_news_func_desc1_center));
    }
}
