/*
 * Hands out the click listeners that list adapters attach to row views. Each one reads its
 * RingtoneItem from the clicked view's tag and works on the shared player, downloader and
 * selection in RingtoneModel.
 */
package com.zenlanor.cma.ringtone;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.model.RingtoneDownloader;
import com.zenlanor.cma.ringtone.model.RingtoneItem;
import com.zenlanor.cma.ringtone.model.RingtoneModel;
import com.zenlanor.cma.ringtone.model.RingtonePlayer;

/** Click listeners of a ringtone row; the clicked view's tag is the row's RingtoneItem. */
public class RingtoneItemListeners {
	private final Activity activity;

	public RingtoneItemListeners(Activity activity) {
		this.activity = activity;
	}

	/** Plays the row, or stops it when it is the one playing. */
	void play(RingtoneItem item) {
		RingtonePlayer player = RingtoneModel.INSTANCE.getPlayer();
		// Comparing urls makes the button a toggle. A click on the row that is playing stops it,
		// and a click on any other row starts that one, since play resets the previous source
		// first.
		if (player.isPlaying() && item.url.equals(player.getSource())) {
			player.stop();
		} else {
			player.play(item.url);
		}
	}

	void showSetting(RingtoneItem item, Dialog dialog) {
		// The selection must be stored before the dialog opens, because the dialog's items read it
		// from RingtoneModel.
		RingtoneModel.INSTANCE.setSelected(item);
		dialog.show();
	}

	public View.OnClickListener getPlayListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play((RingtoneItem) v.getTag());
			}
		};
	}

	public View.OnClickListener getDownloadListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RingtoneItem item = (RingtoneItem) v.getTag();
				// When the file is already on disk, only a toast is shown, so the same ringtone is
				// not fetched twice.
				if (RingtoneDownloader.getFile(item).exists()) {
					Toast.makeText(activity, R.string.ringtone_downloaded, Toast.LENGTH_SHORT).show();
					return;
				}
				RingtoneModel.INSTANCE.getDownloader().download(item, null);
			}
		};
	}

	public View.OnClickListener getSettingListener(final Dialog dialog) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSetting((RingtoneItem) v.getTag(), dialog);
			}
		};
	}
}
