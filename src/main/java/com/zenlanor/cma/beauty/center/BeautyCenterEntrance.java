/*
 * Entry activity that forwards to ThemeActivity when the feature is enabled and external storage
 * is mounted and writable, and otherwise shows the storage-unavailable toast. It finishes itself
 * in both paths.
 */
package com.zenlanor.cma.beauty.center;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.config.FeatureConfig;
import com.zenlanor.cma.statistics.StatEvent;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.umeng.analytics.MobclickAgent;

public final class BeautyCenterEntrance extends LauncherBaseActivity {
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (FeatureConfig.isEnabled() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite()) {
			// Only launches whose desktop extra is true are reported to the analytics agent, while
			// the stat counter below counts every successful entry.
			if (getIntent().getBooleanExtra("com.android.intent.extra.fromdesktop", false)) {
				MobclickAgent.onEvent(getApplicationContext(), "elegant_theme_enter_clauncher_from_shortcut");
			}
			StatEvent.STAT_1000.increment();

			Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
			// The from_drawer flag is passed through to the theme screen, defaulting to false when
			// absent.
			if (getIntent() != null) {
				intent.putExtra("from_drawer", getIntent().getBooleanExtra("from_drawer", false));
			}
			startActivity(intent);
			finish();
			// Returning here skips the toast path below.
			return;
		}
		ToastUtil.show(this, R.string.SdCard_CanNotUse, 1);
		finish();
	}
}
