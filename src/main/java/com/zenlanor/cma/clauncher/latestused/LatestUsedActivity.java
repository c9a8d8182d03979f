/*
 * Shows a grid of recently used tasks over an optional blurred backdrop passed in the intent, and
 * closes when the backdrop frame is tapped. onCreate asks RecentTaskLoader for the tasks. If it
 * gets none, it hides the grid and the middle section and shows an empty-state layout. Otherwise
 * it attaches a RecentTaskAdapter and a RecentTaskItemClickListener. The package-visible fields
 * are state shared with those two classes: the adapter fills installedApps, componentIntent and
 * blurBitmap, and both classes read recentTasks and iconCache.
 */
package com.zenlanor.cma.clauncher.latestused;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.BitmapShadowDrawable;
import com.zenlanor.cma.clauncher.IconCache;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.statistics.StatEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class LatestUsedActivity extends LauncherBaseActivity implements View.OnClickListener {
    IconCache iconCache;
    Bitmap blurBitmap;
    
    private GridView gridView;
    
    private LinearLayout middleLayout;
    
    private RelativeLayout nullTipsLayout;
    ArrayList<ActivityManager.RecentTaskInfo> recentTasks;
    Intent componentIntent;
    HashMap<String, AppInfo> installedApps = null;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout:
                LatestUsedActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        StatEvent.STAT_4007.increment();
        super.onCreate(bundle);
        // Feature id 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView,
        // otherwise the framework throws.
        requestWindowFeature(1);
        setContentView(R.layout.activity_latestused);
        
        iconCache = ((LauncherApplication) getApplication()).iconCache;
        gridView = (GridView) findViewById(R.id.gv_show_latest_used);
        // A transparent ColorDrawable as the selector removes the default highlight on touched
        // cells.
        gridView.setSelector(new ColorDrawable(0));
        middleLayout = (LinearLayout) findViewById(R.id.layout_middle);
        
        FrameLayout layout = (FrameLayout) findViewById(R.id.layout);
        layout.setOnClickListener(this);
        // The backdrop bitmap stays local to this method; it is not stored in the blurBitmap
        // field.
        Bitmap bitmap = (Bitmap) getIntent().getParcelableExtra("blurBitmap");
        if (bitmap != null) {
            layout.setBackgroundDrawable(new BitmapShadowDrawable(bitmap));
        }
        
        recentTasks = RecentTaskLoader.getInstance().getRecentTasks(this);
        if (recentTasks == null || recentTasks.size() == 0) {
            middleLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            nullTipsLayout = (RelativeLayout) findViewById(R.id.layout_null_tips);
            nullTipsLayout.setVisibility(View.VISIBLE);
        } else {
            RecentTaskAdapter adapter = new RecentTaskAdapter(this);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new RecentTaskItemClickListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // blurBitmap is the fallback icon the adapter may have created. It is recycled only if it
        // was created and is not already recycled.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
