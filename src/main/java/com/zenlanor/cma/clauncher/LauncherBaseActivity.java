/*
 * Base activity that registers each instance with LauncherApplication from onCreate until
 * onDestroy. The destroyed flag tells code that holds a reference whether the activity is gone.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;

public class LauncherBaseActivity extends BaseActivity {
    public boolean destroyed;
    /** Set while the activity is being closed; UpdateChecker shows no dialog then. */
    public boolean closing;
    private LauncherApplication application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = (LauncherApplication) getApplication();
        // getApplication is cast and null-checked, so registration and removal are skipped
        // together when there is no application.
        if (application != null)
            application.addActivity(this);
        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        if (application != null)
            application.removeActivity(this);
        super.onDestroy();
        // destroyed is set only after super.onDestroy, so it still reads false during the
        // superclass's teardown.
        destroyed = true;
    }
}
