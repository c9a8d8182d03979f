/*
 * Toggles the ringer between silent and normal from a grid item and shows the mode in its icon and
 * text colour. Vibrate is displayed as off, the same as silent. A receiver registered in onStart
 * refreshes the item on mode and volume broadcasts. resetIcon lets that receiver force the off
 * icon without re-reading the mode.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class SoundSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener {
	
	public SoundSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconRes(), R.string.switch_sound);
		refresh();
		setCallback(this);
		setChangeListener(this);
	}
	
	private int getIconRes() {
		// Vibrate, silent and any unknown mode all map to the off icon; only normal shows the on
		// icon.
		int res = R.drawable.ic_settings_sound_off;
		int mode = DeviceUtils.getRingerMode(context);
		switch (mode) {
		case AudioManager.RINGER_MODE_SILENT:
		case AudioManager.RINGER_MODE_VIBRATE:
			res = R.drawable.ic_settings_sound_off;
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			res = R.drawable.ic_settings_sound_on;
			break;
		default:
			res = R.drawable.ic_settings_sound_off;
			break;
		}
		return res;
	}
	
	@Override
	public void openSettings() {
		final Intent settingIntent= new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
		context.startActivity(settingIntent);
	}
	
	@Override
	public void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_ring");
		int ringerMode = DeviceUtils.getRingerMode(context);
		ImageView iconView = (ImageView) view.getTag();
		// Any mode other than silent, including vibrate, goes to silent, and only silent goes back
		// to normal. This means a tap here never sets vibrate.
		if (ringerMode != AudioManager.RINGER_MODE_SILENT) {
			int state = R.drawable.ic_settings_sound_off;
			iconView.setImageResource(state);
			DeviceUtils.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
		} else {
			int state = R.drawable.ic_settings_sound_on;
			iconView.setImageResource(state);
			DeviceUtils.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
		}
	}

	/**
	 * Reads the ringer mode twice, once for the icon and once for the text colour. The colour uses
	 * the same on/off split as getIconRes.
	 */
	public void refresh() {
		setIcon(getIconRes());
		int mode = DeviceUtils.getRingerMode(context);
		switch (mode) {
		case AudioManager.RINGER_MODE_SILENT:
		case AudioManager.RINGER_MODE_VIBRATE:
			setTextColor(R.color.switch_text_color_off);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			setTextColor(R.color.switch_text_color_on);
			break;
		default:
			setTextColor(R.color.switch_text_color_off);
			break;
		}
	}
	
	private SoundReceiver soundReceiver;
	
	@Override
	public void onStart() {
		if (soundReceiver == null) {
			soundReceiver = new SoundReceiver(this);
		}
		soundReceiver.register();
	}

	@Override
	public void onStop() {
		if (soundReceiver != null) {
			soundReceiver.unregister();
		}
	}
	
	public void resetIcon() {
	    // Changes only the icon; the text colour and the ringer mode are left as they are.
	    ImageView iconView = (ImageView) view.getTag();
	    iconView.setImageResource(R.drawable.ic_settings_sound_off);
	}
}
