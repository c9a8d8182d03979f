package com.zenlanor.cma.clauncher;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the launcher's support-fragment activities.
 */
public class CmaFragmentSupportActivity extends FragmentActivity {
}
