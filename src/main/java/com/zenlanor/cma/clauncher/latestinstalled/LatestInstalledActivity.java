/*
 * Builds the recently installed overlay. It loads the sorted app list once in onCreate and keeps
 * it in the apps field, which the grid adapter and item click listener read through the activity.
 */
package com.zenlanor.cma.clauncher.latestinstalled;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;

/**
 * Overlay listing the installed apps, newest install first; tapping an app opens it, tapping the
 * background closes the overlay.
 */
public class LatestInstalledActivity extends LauncherBaseActivity implements View.OnClickListener {
    /**
     * Set before the adapter is created. The adapter and the click listener read it by position.
     */
    ArrayList<AppInfo> apps;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_latest_installed);
        // The list must exist before setAdapter, which makes the grid ask for the count.
        apps = LatestInstalledLoader.getInstance().loadSortedApps((LauncherApplication) getApplication());
        GridView gridView = (GridView) findViewById(R.id.gv_latest_installed);
        gridView.setAdapter(new LatestInstalledAdapter(this));
        gridView.setOnItemClickListener(new LatestInstalledItemClickListener(this));
        // Any tap that reaches the root finishes the overlay.
        findViewById(R.id.latest_installed_root).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        finish();
    }
}
