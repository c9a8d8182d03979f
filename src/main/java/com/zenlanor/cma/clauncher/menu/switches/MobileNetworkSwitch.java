/*
 * Builds the mobile-data tile. Its icon counts as on only when a SIM is present, airplane mode is
 * off and DeviceUtils reports a mobile connection, while the label colour depends on the
 * connection alone. A tap toggles mobile data through DeviceUtils, or shows a toast when no SIM is
 * detected. MobileNetworkReceiver is started in onStart and stopped in onStop, and it drives
 * refreshState.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class MobileNetworkSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener { 
	private MobileNetworkReceiver receiver; 

	public MobileNetworkSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconResource(), R.string.switch_mobile_network);
		refreshState();
		setCallback(this);
		setChangeListener(this);
	}
	
	private int getIconResource() {
		TelephonyManager telephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int state = telephony.getSimState();
		// No SIM, or an unknown SIM state, gives the off icon whatever the connection reports.
		if (state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN) {
			return R.drawable.ic_settings_3g_off;
		} else {
			return  (!DeviceUtils.isAirplaneModeOn(context) && DeviceUtils.isMobileConnected(context)) ? R.drawable.ic_settings_3g_on : R.drawable.ic_settings_3g_off;
		}
	}
	
	private int  getTextColorResource() {
		return DeviceUtils.isMobileConnected(context) ? R.color.switch_text_color_on : R.color.switch_text_color_off;
	}
	
	// Falls back to the data usage screen when the roaming settings screen is unavailable.
	@Override
	public final void openSettings() {
		// Becomes true only when the roaming screen starts without throwing. Otherwise the
		// Settings app's data usage activity is launched by explicit component name, and a failure
		// there is only printed.
		boolean flag = false;
		try {
			Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
			context.startActivity(intent);
			flag = true;
		} catch (Exception e) {
		}
		if (!flag) {
			try {
				Intent intent = new Intent();
				ComponentName comp = new ComponentName("com.android.settings",
						"com.android.settings.Settings$DataUsageSummaryActivity");
				intent.setComponent(comp);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public final void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_mobile_network");
		ImageView imgView = (ImageView) view.getTag();
		int state = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
		// 1 is TelephonyManager.SIM_STATE_ABSENT, so this is the same no-SIM test as in
		// getIconResource.
		if (1 == state || state == TelephonyManager.SIM_STATE_UNKNOWN) {
			ToastUtil.showToast(context, R.string.setting_3g_sim,
					Toast.LENGTH_LONG);
			imgView.setImageResource(R.drawable.ic_settings_3g_off);
		} else if (!DeviceUtils.isAirplaneModeOn(context)) {
			boolean mobileDataEnabledToggle = DeviceUtils.isMobileConnected(context);
			// The icon shows the pre-toggle state, and setMobileDataEnabled then writes the
			// opposite; for example, a connected state requests data off.
			imgView.setImageResource(mobileDataEnabledToggle ? R.drawable.ic_settings_3g_on : R.drawable.ic_settings_3g_off);
			DeviceUtils.setMobileDataEnabled(context, !mobileDataEnabledToggle);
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
			receiver = new MobileNetworkReceiver(this);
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
