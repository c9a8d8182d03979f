/*
 * Toggles the lock screen notification setting on click, records an analytics event and stores the
 * new value through KeyguardUtils.
 */
package com.zenlanor.cma.keyguard.activity;

import android.view.View;

import com.zenlanor.cma.keyguard.util.KeyguardUtils;
import com.umeng.analytics.MobclickAgent;

final class NotificationSwitchListener implements View.OnClickListener {
	final KeyguardSettingActivity activity;

	NotificationSwitchListener(
			KeyguardSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.msgEnabled = (!activity.msgEnabled);
		boolean msgEnabled = activity.msgEnabled;
		if (msgEnabled)
			MobclickAgent.onEvent(activity.getBaseContext(),
					"desktop_settings_set_locker_notification_on");
		else {
			MobclickAgent.onEvent(activity.getBaseContext(),
					"desktop_settings_set_locker_notification_off");
		}
		KeyguardUtils.setKeyguardSetting(activity.msgEnabled);
		activity.accessGranted = KeyguardUtils
				.isNotificationAccessGranted(activity.getBaseContext());
		// Without notification access the user is sent to the access settings; the checkbox and
		// row visibility stay unchanged, although the flag and stored setting have already
		// flipped.
		if (!activity.accessGranted) {
			KeyguardSettingActivity.openNotificationAccessSettings(activity);
		} else {
			activity.msgCheckBox
					.setChecked(activity.msgEnabled);
			activity.updateAppsVisibility(activity.msgEnabled);
		}
	}
}
