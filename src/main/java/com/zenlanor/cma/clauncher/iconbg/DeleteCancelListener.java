/*
 * Click handler for the delete dialog's cancel button: it only dismisses the dialog and deletes
 * nothing.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.content.DialogInterface;

/** "No" in the delete dialog. */
final class DeleteCancelListener implements DialogInterface.OnClickListener {
	DeleteCancelListener(NativeIconBgActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
