/*
 * Builds the ringtone screens' AlertDialogs. The setting dialogs are never passed an item: the
 * row's click handler stores it in RingtoneModel first. The chosen entry then makes that item's
 * file the system default for the picked sound type, downloading it first when it is not yet on
 * disk. The quit dialog finishes the activity on OK, and its cancel button only closes it.
 */
package com.zenlanor.cma.ringtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.model.RingtoneDownloader;
import com.zenlanor.cma.ringtone.model.RingtoneItem;
import com.zenlanor.cma.ringtone.model.RingtoneModel;

import java.io.File;

/** The ringtone screens' dialogs; setting dialogs act on RingtoneModel's selected row. */
public class RingtoneDialogFactory {
	/**
	 * The dialog's item index maps to the sound type: 0 ringtone, 1 notification, 2 alarm. The
	 * string arrays must list their entries in this order.
	 */
	private static final int[] TYPES = { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION,
			RingtoneManager.TYPE_ALARM };

	private final Activity activity;

	public RingtoneDialogFactory(Activity activity) {
		this.activity = activity;
	}

	private void setAs(final int type) {
		// The item and file are read when the entry is picked, so a later change of the selected
		// row does not redirect a download already under way.
		final RingtoneItem item = RingtoneModel.INSTANCE.getSelected();
		final File file = RingtoneDownloader.getFile(item);
		if (file.exists()) {
			apply(type, file);
		} else {
			RingtoneModel.INSTANCE.getDownloader().download(item, new RingtoneLoadTask.Callback() {
				@Override
				public void onLoaded(byte[] data) {
					// Null data means the download failed, so no default is changed and no toast
					// is shown.
					if (data != null) {
						apply(type, file);
					}
				}
			});
		}
	}

	private void apply(int type, File file) {
		RingtoneManager.setActualDefaultRingtoneUri(activity, type, Uri.fromFile(file));
		Toast.makeText(activity, R.string.ringtone_set_done, Toast.LENGTH_SHORT).show();
	}

	/** Set as ringtone, notification or alarm. */
	public Dialog createSettingDialog() {
		return new AlertDialog.Builder(activity).setTitle(R.string.ringtone_set_as)
				.setItems(R.array.ringtone_set_as_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setAs(TYPES[which]);
					}
				}).create();
	}

	/** The setting dialog of a local row, with delete as the last item. */
	public Dialog createNativeSettingDialog() {
		return new AlertDialog.Builder(activity).setTitle(R.string.ringtone_set_as)
				.setItems(R.array.ringtone_native_setting_items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Entries past the three types, such as which 3, delete the selected row's
						// file, and the downloader then re-reads its folder.
						if (which < TYPES.length) {
							setAs(TYPES[which]);
						} else {
							RingtoneModel.INSTANCE.getDownloader().delete(RingtoneModel.INSTANCE.getSelected());
						}
					}
				}).create();
	}

	public Dialog createRatingDialog() {
		return createSettingDialog();
	}

	/** Asked on leaving while a download runs; yes leaves. */
	public Dialog createQuitDialog() {
		return new AlertDialog.Builder(activity).setMessage(R.string.ringtone_quit_downloading)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				}).setNegativeButton(android.R.string.cancel, null).create();
	}

	public Dialog createBackDialog() {
		return createQuitDialog();
	}
}
