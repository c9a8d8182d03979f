/*
 * Activity that only runs the base activity's creation and finishes at once, without setting any
 * layout.
 */
package com.zenlanor.cma.clauncher;

import android.os.Bundle;

public class WelcomeActivity extends LauncherBaseActivity {
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();

	}
}
