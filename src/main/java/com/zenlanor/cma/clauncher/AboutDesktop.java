/*
 * Shows an about screen drawn over the current wallpaper. onCreate inflates the layout, paints the
 * root with the wallpaper drawable, sets the title and appends the installed package's version
 * name to the text the version view already holds. onClick routes the two clickable views: one
 * logs an analytics event and opens a web page through an ACTION_VIEW intent, and the back button
 * finishes the activity. onNewIntent reapplies the background, so a reused instance picks up a
 * changed wallpaper.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.menu.bitmapfun.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于桌面
 */
public class AboutDesktop extends CmaActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.prepareActivity(AboutDesktop.this);
        setContentView(R.layout.about_desktop);
        getIntent();
        applyBackground();
        backButton = (ImageView) findViewById(R.id.backbtn);
        versionText = (TextView) findViewById(R.id.about_desktop_version_text);
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText(R.string.title_setting_about_title);
        findViewById(R.id.about_desktop_facebook).setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The layout's own text is kept as a label prefix. If the package lookup fails,
        // getVersionName returns null and the concatenation appends the word "null".
        String versionName = versionText.getText().toString()+" "+getVersionName();
        versionText.setText(versionName);
        if (DeviceUtils.isEnabled()) {
            AppUtils.refreshState();
        }
    }

    @SuppressWarnings("deprecation")
    private void applyBackground() {
        findViewById(R.id.root).setBackgroundDrawable(WallpaperUtils.getWallpaperDrawable(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        applyBackground();
    }
    
    /**
     * 获取版本号
     */
    private String getVersionName() {
        // Starts as null so that a failed lookup, whose exception is only printed, returns null to
        // the caller.
        String versionName = null;
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.about_desktop_facebook:
            MobclickAgent.onEvent(AboutDesktop.this, " desktop_settings_about_facebook");
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/app-page")));
            break;
        case R.id.backbtn:
            finish();
            break;
        }
    }

}
