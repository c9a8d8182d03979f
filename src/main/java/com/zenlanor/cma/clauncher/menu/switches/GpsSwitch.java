/*
 * Drives the GPS tile, whose icon and label colour follow DeviceUtils.isGpsEnabled. Unlike the
 * toggling tiles, a tap hands off to DeviceUtils.openLocationSettings. GpsReceiver, registered
 * from onStart to onStop, calls refreshState on each change broadcast.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class GpsSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener { 
	private GpsReceiver receiver; 

	public GpsSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconResource(), R.string.switch_gps);
		refreshState();
		setCallback(this);
		setChangeListener(this);
	}
	
	private int getIconResource() {
		return DeviceUtils.isGpsEnabled(context) ? R.drawable.ic_settings_gps_on : R.drawable.ic_settings_gps_off;
	}
	
	private int getTextColorResource() {
		return DeviceUtils.isGpsEnabled(context) ? R.color.switch_text_color_on : R.color.switch_text_color_off;
	}

	@Override
	public final void openSettings() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		context.startActivity(intent);
	}
	
	@Override
	public final void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_gps");
		// Only the label colour is updated here; the icon changes through refreshState when
		// GpsReceiver fires.
		DeviceUtils.openLocationSettings(context);
		setTextColor(getTextColorResource());		
	}

	/**
	 * Called from the constructor and from GpsReceiver; each helper reads the GPS state
	 * separately.
	 */
	public final void refreshState() {
		setIcon(getIconResource());
		setTextColor(getTextColorResource());
	}

	@Override
	public final void onStart() {
		if (receiver == null) {
			receiver = new GpsReceiver(this);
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
