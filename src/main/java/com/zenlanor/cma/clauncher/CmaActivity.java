package com.zenlanor.cma.clauncher;

import android.app.Activity;

/**
 * Base of the launcher's plain activities.
 */
public class CmaActivity extends Activity {
}
