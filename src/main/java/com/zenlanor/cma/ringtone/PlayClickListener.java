/*
 * Forwards a row's play click to RingtoneItemListeners.play, reading the item from the view tag,
 * so a second click on the playing row stops it.
 */
package com.zenlanor.cma.ringtone;

import android.view.View;

import com.zenlanor.cma.ringtone.model.RingtoneItem;

/** Play button of a local ringtone row. */
public class PlayClickListener implements View.OnClickListener {
	private final RingtoneItemListeners listeners;

	public PlayClickListener(RingtoneItemListeners listeners) {
		this.listeners = listeners;
	}

	@Override
	public void onClick(View v) {
		listeners.play((RingtoneItem) v.getTag());
	}
}
