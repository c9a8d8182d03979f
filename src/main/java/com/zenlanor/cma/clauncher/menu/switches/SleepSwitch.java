/*
 * Shows the screen-off timeout on a grid item and cycles it through fixed steps on each tap. The
 * icon is chosen from the current timeout in milliseconds. A receiver, registered in onStart and
 * unregistered in onStop, calls refresh so the icon follows timeout changes made elsewhere.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class SleepSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener {
	
	public SleepSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconRes(), R.string.switch_sleep);
		refresh();
		setCallback(this);
		setChangeListener(this);
	}
	
	private int getIconRes() {
		// The one-minute icon is the fallback, so a timeout of 60000 and any value outside the
		// listed cases both end up with it.
		int res = R.drawable.ic_settings_sleep_1m;
		int value = DeviceUtils.getScreenOffTimeout(context);
		switch (value) {
		case 15000:
			res = R.drawable.ic_settings_sleep_15s;
			break;
		case 30000:
			res = R.drawable.ic_settings_sleep_30s;
			break;
		case 180000:
			res = R.drawable.ic_settings_sleep_3m;
			break;
		case 300000:
			res = R.drawable.ic_settings_sleep_5m;
			break;
		case 600000:
			res = R.drawable.ic_settings_sleep_10m;
			break;
		case 900000:
			res = R.drawable.ic_settings_sleep_15m;
			break;
		default:
			break;
		}
		return res;
	}
	
	@Override
	public void openSettings() {
		final Intent settingIntent= new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
		context.startActivity(settingIntent);
	}
	
	/**
	 * Each tap steps through 15s, 30s, 1m, 3m, 5m, 10m and 15m, then wraps back to 15s. For
	 * example, a timeout of 300000 shows the 10-minute icon and writes 600000. A timeout outside
	 * this list shows the one-minute icon but writes 180000.
	 */
	@Override
	public void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_sleep");
		int time = DeviceUtils.getScreenOffTimeout(context);
		ImageView iconView = (ImageView) view.getTag();
		switch (time) {
		case 15000:
			iconView.setImageResource(R.drawable.ic_settings_sleep_30s);
			DeviceUtils.setScreenOffTimeout(context, 30000);
			break;
		case 30000:
			iconView.setImageResource(R.drawable.ic_settings_sleep_1m);
			DeviceUtils.setScreenOffTimeout(context, 60000);
			break;
		case 60000:
			iconView.setImageResource(R.drawable.ic_settings_sleep_3m);
			DeviceUtils.setScreenOffTimeout(context, 180000);
			break;
		case 180000:
			iconView.setImageResource(R.drawable.ic_settings_sleep_5m);
			DeviceUtils.setScreenOffTimeout(context, 300000);
			break;
		case 300000:
			iconView.setImageResource(R.drawable.ic_settings_sleep_10m);
			DeviceUtils.setScreenOffTimeout(context, 600000);
			break;
		case 600000:
			iconView.setImageResource(R.drawable.ic_settings_sleep_15m);
			DeviceUtils.setScreenOffTimeout(context, 900000);
			break;
		case 900000:
			iconView.setImageResource(R.drawable.ic_settings_sleep_15s);
			DeviceUtils.setScreenOffTimeout(context, 15000);
			break;
		default:
			iconView.setImageResource(R.drawable.ic_settings_sleep_1m);
			DeviceUtils.setScreenOffTimeout(context, 180000);
			break;
		}
	}
	
	public void refresh() {
		setIcon(getIconRes());
		// The text always uses the "on" colour, whatever the timeout, because this switch has no
		// off state.
		setTextColor(R.color.switch_text_color_on);
	}
	
	private SleepReceiver sleepReceiver;
	
	@Override
	public void onStart() {
		// The receiver is built once and reused, so repeated start and stop cycles register the
		// same instance each time.
		if (sleepReceiver == null) {
			sleepReceiver = new SleepReceiver(this);
		}
		sleepReceiver.register();
	}

	@Override
	public void onStop() {
		if (sleepReceiver != null) {
			sleepReceiver.unregister();
		}
	}

}
