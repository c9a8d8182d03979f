/*
 * Welcome page built on NewsPageView's layout that can be filled in two ways. bindEnterContent
 * puts an enter button in the intro area, while bindIntroContent puts a feature icon, title and
 * description there. Both set the same news image and decoration and prepare a slide-up animation
 * for that decoration, which stays hidden until the animation starts. init runs from the
 * constructor, so the base views exist before either bind method is called.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

public final class EnterPageView extends NewsPageView {
    public EnterPageView(Context context) {
        super(context);
        // The base constructor does not call init, so each subclass calls it here to wire its
        // views.
        init(context);
    }

    private void loadSlideUpAnimation() {
        slideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        // The decoration stays hidden until NewsAnimationListener.onAnimationStart shows it, so it
        // first appears as it slides in.
        decorationImage.setVisibility(View.INVISIBLE);
    }

    public final void bindEnterContent() {
        BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_3);
        newsImage.setImageDrawable(bitmap);
        BitmapDrawable bitmap1 = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_3_decorator);
        decorationImage.setImageDrawable(bitmap1);
        // Clears the intro area so only the newly inflated view remains; calling a bind method
        // again replaces the content rather than stacking it.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The view is inflated without a parent, so its layout params are set by hand before it is
        // added.
        View categoryView = inflater.inflate(R.layout.whats_news_enter, null);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        para.gravity = Gravity.CENTER;
        categoryView.setLayoutParams(para);
        container.addView(categoryView);
        // The button closes the page through close(), which casts the context to Whatsnews, so
        // this view must be created with that activity as its context.
        categoryView.findViewById(R.id.btn_enter).setOnClickListener(new EnterClickListener(this));
        loadSlideUpAnimation();
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // Sizes the func icon and background from whats_layout on screens of 120 dpi or less; this
        // runs before any bind call.
        layoutViews(funcIcon, backgroundContainer);
    }

    public final void bindIntroContent() {
        BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_3);
        newsImage.setImageDrawable(bitmap);
        BitmapDrawable bitmap1 = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_3_decorator);
        decorationImage.setImageDrawable(bitmap1);
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.whats_news_intro, null);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        para.gravity = Gravity.CENTER;
        view.setLayoutParams(para);
        container.addView(view);
        // These lookups replace the base fields with views from the new intro layout, so later
        // uses of funcIcon, funcTitle and funcDesc refer to these views.
        funcIcon = (ImageView) view.findViewById(R.id.iv_welcome_news_func_icon);
        funcTitle = (TextView) view.findViewById(R.id.tv_welcome_news_func_title);
        funcDesc = (TextView) view.findViewById(R.id.tv_welcome_news_func_desc_center);
        BitmapDrawable bitmapfunc_icon = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_func_icon_4);
        funcIcon.setImageDrawable(bitmapfunc_icon);
        funcTitle.setText(getResources().getString(R.string.whatsnews_news_func3_title));
        funcDesc.setText(getResources().getString(R.string.whatsnews_news_func_desc3_center));
        loadSlideUpAnimation();
    }
}
