package com.zenlanor.cma.clauncher;

import android.app.Activity;

/**
 * Base of the launcher's own activities.
 */
public class BaseActivity extends Activity {
}
