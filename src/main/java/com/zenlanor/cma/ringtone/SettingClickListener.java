/*
 * Opens the given setting dialog for the tapped row through RingtoneItemListeners.showSetting,
 * which first records the row's item, taken from the view tag, as the selected one.
 */
package com.zenlanor.cma.ringtone;

import android.app.Dialog;
import android.view.View;

import com.zenlanor.cma.ringtone.model.RingtoneItem;

/** Setting area of a local ringtone row: opens the set-as/delete dialog for it. */
public class SettingClickListener implements View.OnClickListener {
	private final RingtoneItemListeners listeners;
	private final Dialog dialog;

	public SettingClickListener(RingtoneItemListeners listeners, Dialog dialog) {
		this.listeners = listeners;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		listeners.showSetting((RingtoneItem) v.getTag(), dialog);
	}
}
