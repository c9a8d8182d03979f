/*
 * Welcome page with a check box and an enter button. Its init inflates the shared layout itself
 * instead of calling the base init, shows the fourth news image, and replaces the intro area with
 * the check layout. Pressing enter reports the box state through ThemeCheckClickListener and
 * closes the activity.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.R;

public final class ThemeCheckPageView extends NewsPageView {
    public ThemeCheckPageView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public final void init(Context context) {
        // The base init is not called, so funcIcon, introView and backgroundContainer stay null
        // and layoutViews never runs for this page.
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.whats_layout, this);
        container = (LinearLayout) view.findViewById(R.id.lly_news_intro_area);
        newsImage = (ImageView) view.findViewById(R.id.iv_news);
        decorationImage = (ImageView) view.findViewById(R.id.iv_decorations);
        BitmapDrawable bitmap = (BitmapDrawable) getResources().getDrawable(R.drawable.welcome_news_4);
        newsImage.setImageDrawable(bitmap);
        container.removeAllViews();
        LayoutInflater inflater2 = LayoutInflater.from(this.context);
        // The view is inflated without a parent, so its layout params are set by hand before it is
        // added to the container.
        View theme = inflater2.inflate(R.layout.whats_news_check, null);
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        para.gravity = Gravity.CENTER;
        theme.setLayoutParams(para);
        container.addView(theme);
        CheckBox box = (CheckBox) theme.findViewById(R.id.cb_use_new_theme);
        Button enterButton = (Button) theme.findViewById(R.id.btn_enter);
        // The listener reads the box at click time, not at construction.
        enterButton.setOnClickListener(new ThemeCheckClickListener(this, box));
    }

}
