/*
 * Drives the brightness tile, which shows whether the screen brightness mode is manual or
 * automatic. A tap switches between the two modes and sets the current window's brightness
 * together with the stored system value. It then recolours the label and broadcasts
 * "com.zenlanor.cma.battery.modeReceiver". BrightnessReceiver triggers refreshState when the
 * brightness action arrives.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class BrightnessSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener {
	private BrightnessReceiver receiver;

	/**
	 * onAction casts the context to Activity, so tapping requires the switch to be built with an
	 * Activity.
	 */
	public BrightnessSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconResource(), R.string.switch_bright);
		refreshState();
		setCallback(this);
		setChangeListener(this);
	}
	
	/**
	 * The label uses the on colour only in automatic mode; any other mode value gives the off
	 * colour.
	 */
	private int getTextColorResource() {
		return (DeviceUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) ? R.color.switch_text_color_on : R.color.switch_text_color_off;
	}
	
	/**
	 * Only manual mode picks the manual icon; every other mode value shows the automatic one.
	 */
	private  int getIconResource() {
		return (DeviceUtils.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) ? R.drawable.ic_settings_bright_m : R.drawable.ic_settings_bright_a;
	}
	
	@Override
	public final void openSettings() {
		Intent intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
		context.startActivity(intent);
	}
	
	@Override
	public final void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_brightness");
		ImageView imgView = (ImageView) view.getTag();
	    int brightnessMode = DeviceUtils.getBrightnessMode(context);
	    // Manual to automatic: the window and the stored brightness are both set to 127 along with
	    // the mode.
	    if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
			imgView.setImageResource(R.drawable.ic_settings_bright_a);
			Activity activity = (Activity)context;
			DeviceUtils.setWindowBrightness(activity, 127);
			DeviceUtils.setBrightnessModeAuto(activity);
			DeviceUtils.setScreenBrightness(activity.getContentResolver(), 127);
		} else if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			imgView.setImageResource(R.drawable.ic_settings_bright_m);
			Activity activity = (Activity)context;
			DeviceUtils.setBrightnessModeManual(activity);
			// Reads the stored brightness back, with 255 used when the setting is absent, and
			// applies it to the window so the visible level matches the stored value.
			int val = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
			DeviceUtils.setWindowBrightness(activity, val);
			DeviceUtils.setScreenBrightness(activity.getContentResolver(), val);
		}
	    // A mode that is neither manual nor automatic changes nothing above, but the colour
	    // refresh and the broadcast below still run.
	    setTextColor(getTextColorResource());
		Intent intent2 = new Intent();
		intent2.setAction("com.zenlanor.cma.battery.modeReceiver");
		context.sendBroadcast(intent2);
	}

	public final void refreshState() {
		setIcon(getIconResource());
		setTextColor(getTextColorResource());
	}

	@Override
	public final void onStart() {
		if (receiver == null) {
			receiver = new BrightnessReceiver(this);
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
