/*
 * Builds the airplane-mode tile for the switches grid and keeps its icon and label colour matched
 * to the airplane state read from DeviceUtils. A tap either opens the system settings or, on older
 * platforms, flips the mode directly. The owned AirplaneModeReceiver is registered in onStart and
 * released in onStop, and it calls refreshState whenever the mode changes.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.widget.ImageView;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class AirplaneSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener { 
	private AirplaneModeReceiver receiver; 

	public AirplaneSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconResource(), R.string.switch_airplane);
		// The view must exist before refreshState runs, because setIcon reads the ImageView that
		// setupView stores as the view's tag.
		refreshState();
		setCallback(this);
		setChangeListener(this);
	}
	
	private int  getIconResource() {
		return (DeviceUtils.isAirplaneModeOn(context)) ? R.drawable.ic_settings_airplane_on : R.drawable.ic_settings_airplane_off;
	}
	
	// Falls back to the wireless settings screen when the airplane mode screen is unavailable.
	private void openAirplaneSettings() {
		// Becomes true only when the first startActivity returns without throwing, so the wireless
		// fallback runs on any exception, such as no activity for the action.
		boolean flag = false;
		try {
			Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			context.startActivity(intent);
			flag = true;
		} catch (Exception e) {
		}
		if (!flag) {
			try {
				Intent intent = new Intent();
				intent.setAction("android.settings.WIRELESS_SETTINGS");
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private int getTextColorResource() {
		return DeviceUtils.isAirplaneModeOn(context) ? R.color.switch_text_color_on : R.color.switch_text_color_off;
	}
	
	@Override
	public final void openSettings() {	
		openAirplaneSettings();
	}

	@Override
	public final void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_airplane_mode");
		// From API 17 (JELLY_BEAN_MR1) a tap opens the settings screen instead of writing the mode
		// itself.
		boolean result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
		if (result) {
			openAirplaneSettings();
		} else {
			boolean airplaneToggleTurnOn = DeviceUtils.isAirplaneModeOn(context);
			ImageView imgView = (ImageView) view.getTag();
			// The icon shows the state read before the toggle; refreshState redraws it when the
			// receiver gets the change broadcast.
			imgView.setImageResource(airplaneToggleTurnOn ? R.drawable.ic_settings_airplane_on : R.drawable.ic_settings_airplane_off);
			Intent intent2 = new Intent();
			intent2.setAction("com.android.close3g");
			context.sendBroadcast(intent2);
			// Writes the opposite of the state read above, so a tap with airplane mode on requests
			// it off.
			DeviceUtils.setAirplaneMode(context, !airplaneToggleTurnOn);
		}
		setTextColor(getTextColorResource());    	
	}

	public final void refreshState() {
		setIcon(getIconResource());
		setTextColor(getTextColorResource());
	}

	@Override
	public final void onStart() {
		if (receiver == null) {
			receiver = new AirplaneModeReceiver(this);
		}
		receiver.register();
	}

	@Override
	public final void onStop() {
		if (receiver != null) {
			receiver.unregister();
		}
	}
}
