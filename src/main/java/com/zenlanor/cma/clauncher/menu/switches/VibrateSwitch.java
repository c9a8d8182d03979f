/*
 * Toggles vibrate mode from a grid item: a tap moves any other ringer mode to vibrate and moves
 * vibrate back to normal. The icon and text colour show on only in vibrate mode; normal and silent
 * both show off. A SoundModeReceiver is registered in onStart and unregistered in onStop, so the
 * item follows mode changes made elsewhere.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class VibrateSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener {
	
	/**
	 * Set from the ringer mode at construction, and true only when that mode is normal.
	 */
	private boolean silentToggle;
	
	public VibrateSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		int mode = DeviceUtils.getRingerMode(context);
		silentToggle = mode == AudioManager.RINGER_MODE_NORMAL;
		setupView(getIconRes(), R.string.switch_vibrate);
		refresh();
		setCallback(this);
		setChangeListener(this);
	}
	
	// Shows the "vibrate off" icon without changing the ringer mode.
	static void resetIcon(VibrateSwitch vibrateSwitch) {
		((ImageView) vibrateSwitch.view.getTag()).setImageResource(R.drawable.ic_settings_vibrate_off);
	}
	
	private int getIconRes() {
		int res = R.drawable.ic_settings_vibrate_off;
		int mode = DeviceUtils.getRingerMode(context);
		// Normal and silent share the off icon, because only vibrate counts as on for this switch.
		switch (mode) {
		case AudioManager.RINGER_MODE_NORMAL:
		case AudioManager.RINGER_MODE_SILENT:
			res = R.drawable.ic_settings_vibrate_off;
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			res = R.drawable.ic_settings_vibrate_on;
			break;
		default:
			res = mode;
			break;
		}
		return res;
	}
	
	@Override
	public void openSettings() {
		context.startActivity(new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS));
	}
	
	/**
	 * From any non-vibrate mode this switches to vibrate. From vibrate it always returns to
	 * normal and shows the icon off; silentToggle alternates on each such return.
	 */
	@Override
	public void onAction() {
		MobclickAgent.onEvent(context, "widget_click_quick_more_vibration");
		int mode = DeviceUtils.getRingerMode(context);
		ImageView imageView = (ImageView) view.getTag();
		// Silent also goes to vibrate here rather than to normal, so starting from silent it takes
		// two taps to reach normal.
		if (mode != AudioManager.RINGER_MODE_VIBRATE) {
			DeviceUtils.setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
			imageView.setImageResource(R.drawable.ic_settings_vibrate_on);
		} else {
			if (!silentToggle) {
				imageView.setImageResource(R.drawable.ic_settings_vibrate_off);
				silentToggle = true;
			} else {
				imageView.setImageResource(R.drawable.ic_settings_vibrate_off);
				silentToggle = false;
			}
			DeviceUtils.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
		}
	}

	public void refresh() {
		setIcon(getIconRes());
		// The text colour uses the same split as getIconRes, so only vibrate gets the on colour.
		int mode = DeviceUtils.getRingerMode(context);
		switch (mode) {
		case AudioManager.RINGER_MODE_NORMAL:
		case AudioManager.RINGER_MODE_SILENT:
			setTextColor(R.color.switch_text_color_off);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			setTextColor(R.color.switch_text_color_on);
			break;
		default:
			setTextColor(mode);
			break;
		}
	}
	
	private SoundModeReceiver vibrateReceiver;
	
	@Override
	public void onStart() {
		if (vibrateReceiver == null) {
			// The receiver is created once and reused across start and stop cycles.
			vibrateReceiver = new SoundModeReceiver(this);
		}
		vibrateReceiver.register();
	}

	@Override
	public void onStop() {
		if (vibrateReceiver != null) {
			vibrateReceiver.unregister();
		}
	}
	
	
}
