/*
 * Provides the Bluetooth tile, whose icon and label colour follow DeviceUtils.isBluetoothEnabled.
 * A tap flips the adapter through DeviceUtils, and openSettings shows the system Bluetooth screen.
 * A BluetoothStateReceiver, live between onStart and onStop, redraws the tile on each adapter
 * state change.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class BluetoothSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener { 
	private BluetoothStateReceiver receiver; 

	public BluetoothSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconResource(), R.string.switch_bluetooth);
		refreshState();
		setCallback(this);
		setChangeListener(this);
	}
	
	/**
	 * Static because the check takes no context, so it can run inside the constructor's setupView
	 * call.
	 */
	private static int getIconResource() {
		return DeviceUtils.isBluetoothEnabled() ? R.drawable.ic_settings_bluetooth_on : R.drawable.ic_settings_bluetooth_off;
	}
	
	private static int getTextColorResource() {
		return DeviceUtils.isBluetoothEnabled() ? R.color.switch_text_color_on : R.color.switch_text_color_off;
	}
	
	@Override
	public final void openSettings() {
		Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
		context.startActivity(intent);
	}
	
	@Override
	public final void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_bluetooth");
		// The icon and setTextColor both read the state before setBluetoothEnabled runs; the
		// receiver's refreshState brings them up to date once the adapter reports its new state.
		boolean enabled = DeviceUtils.isBluetoothEnabled();	    		
		((ImageView)view.getTag()).setImageResource(enabled ? R.drawable.ic_settings_bluetooth_on : R.drawable.ic_settings_bluetooth_off);
		setTextColor(getTextColorResource());
		DeviceUtils.setBluetoothEnabled(!enabled);
	}

	public final void refreshState() {
		setIcon(getIconResource());
		setTextColor(getTextColorResource());
	}

	@Override
	public final void onStart() {
		if (receiver == null) {
			receiver = new BluetoothStateReceiver(this);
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
