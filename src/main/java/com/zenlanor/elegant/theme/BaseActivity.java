/*
 * Base screen that inflates a shared title-bar layout and gives subclasses three hooks run in a
 * fixed order: initViews binds the title widgets, initExtraViews binds the content container, and
 * onViewsReady runs once both exist. Subclasses override the hooks and call super first, so the
 * shared fields are set before they use them. Clicks on the back button, the right icon and, when
 * enabled, the menu button all arrive at onClick, which does nothing here.
 */
package com.zenlanor.elegant.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;

public class BaseActivity extends StateActivity implements View.OnClickListener {

    public ImageView backButton;
    public TextView titleText;
    public ImageView menuButton;
    public TextView subtitleText;
    public ImageView homeButton;
    public RelativeLayout contentLayout;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored activity is finished right away, so its views are not built
        if(!restarting){
            setContentView(R.layout.activity_base);
            initViews();
            initExtraViews();
            onViewsReady();
        }
    }

    public void onViewsReady() {
    }

    public void initViews() {
        this.backButton = (ImageView) findViewById(R.id.title_back);
        this.backButton.setOnClickListener(this);

        this.titleText = (TextView) findViewById(R.id.title_text);
        this.subtitleText = (TextView) findViewById(R.id.title_subtext);

        this.homeButton = (ImageView) findViewById(R.id.title_right_icon);
        this.homeButton.setOnClickListener(this);

        this.menuButton = (ImageView) findViewById(R.id.title_menu);
        if (DataManager.getInstance().getPreferences(getApplicationContext()).menuEnabled)
        {
            this.menuButton.setOnClickListener(this);
        } else {
            // With menus turned off in preferences, the back button is disabled as well, not just
            // the menu button hidden.
            this.backButton.setEnabled(false);
            this.menuButton.setVisibility(View.GONE);
        }
    }

    public void initExtraViews() {
        this.contentLayout = (RelativeLayout) findViewById(R.id.content_container);
    }

    @Override
    public void onClick(final View v) {
    }
}
