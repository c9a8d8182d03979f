package com.zenlanor.cma.keyguard.activity;

import android.view.View;

/**
 * Back button of the lock screen settings title bar: closes the screen.
 */
final class BackClickListener implements View.OnClickListener {

	private final KeyguardSettingActivity activity;

	BackClickListener(KeyguardSettingActivity keyguardSettingActivity) {
		activity = keyguardSettingActivity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
