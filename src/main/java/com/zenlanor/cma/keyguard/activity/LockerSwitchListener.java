/*
 * Toggles the lock screen on a switch click. It flips the activity flag, updates the checkbox,
 * stores the value through KeyguardUtils, refreshes the message switch and records an analytics
 * event. It then starts or stops the keyguard service to match.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.clauncher.HomeClingHelper;
import com.zenlanor.cma.keyguard.KeyguardService;
import com.zenlanor.cma.keyguard.KeyguardStarter;
import com.zenlanor.cma.keyguard.util.KeyguardUtils;
import com.umeng.analytics.MobclickAgent;

final class LockerSwitchListener implements View.OnClickListener {
	final KeyguardSettingActivity activity;

	LockerSwitchListener(
			KeyguardSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.lockscreenEnabled = (!activity.lockscreenEnabled);
		activity.lockscreenCheckBox
				.setChecked(activity.lockscreenEnabled);
		KeyguardUtils.setKeyguardShown(activity.lockscreenEnabled);
		KeyguardSettingActivity.refreshMsgSwitch(activity,
				activity.lockscreenEnabled);
		if (activity.lockscreenEnabled) {
			MobclickAgent.onEvent(activity.getBaseContext(),
					"desktop_settings_set_locker_on");
			// When the HomeClingHelper device check returns true, the service is neither started
			// nor stopped; only the stored setting and the UI change.
			if (!HomeClingHelper.isXiaomi())
				KeyguardStarter.start(activity.getBaseContext());
		} else {
			MobclickAgent.onEvent(activity.getBaseContext(),
					"desktop_settings_set_locker_off");
			if (!HomeClingHelper.isXiaomi())
				activity.getBaseContext().stopService(
						new Intent(activity.getBaseContext(),
								KeyguardService.class));
		}
	}
}
