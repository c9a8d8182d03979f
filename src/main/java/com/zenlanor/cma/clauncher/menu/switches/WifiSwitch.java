/*
 * Controls the Wi-Fi tile, whose icon and label colour follow DeviceUtils.isWifiEnabled. A tap
 * flips Wi-Fi through DeviceUtils, and openSettings launches the system Wi-Fi screen.
 * WifiStateReceiver is registered between onStart and onStop, and it calls refreshState on each
 * Wi-Fi state broadcast, which is how the tile catches up after a tap.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class WifiSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener {
	private WifiStateReceiver receiver;
	
	public WifiSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		
		setupView(getIconResource(), R.string.switch_wifi);
		refreshState();
		setCallback(this);
		setChangeListener(this);
	}
	
	private int  getIconResource() {
		return (DeviceUtils.isWifiEnabled(context)) ? R.drawable.ic_settings_wifi_on : R.drawable.ic_settings_wifi_off;
	}
	
	@Override
	public final void openSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		context.startActivity(intent);
	}

	@Override
	public final void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_wlan");
	    // Icon and colour are set from the state read before the toggle. For example, enabled
	    // Wi-Fi keeps the on icon while setWifiEnabled(false) is requested, and refreshState
	    // updates both when the state broadcast arrives.
	    boolean wifiToggleTurnOn = DeviceUtils.isWifiEnabled(context);
	    int color = wifiToggleTurnOn ? R.color.switch_text_color_on : R.color.switch_text_color_off;
	    setTextColor(color);
	    ImageView imgView = (ImageView) view.getTag();
	    int imgResource = wifiToggleTurnOn ? R.drawable.ic_settings_wifi_on : R.drawable.ic_settings_wifi_off;
	    imgView.setImageResource(imgResource);
	    DeviceUtils.setWifiEnabled(context, !wifiToggleTurnOn);
	}

	public final void refreshState() {
		setIcon(getIconResource());
		setTextColor((DeviceUtils.isWifiEnabled(context)) ? R.color.switch_text_color_on : R.color.switch_text_color_off);
	}

	@Override
	public final void onStart() {
		if (receiver == null) {
			receiver = new WifiStateReceiver(this);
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
