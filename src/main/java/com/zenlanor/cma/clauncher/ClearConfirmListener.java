/*
 * Dialog button handler that hides the folder's recommendation area, turns recommendations off
 * through startScale, and then closes the dialog.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class ClearConfirmListener implements DialogInterface.OnClickListener
{
	final FolderExtend folder;

	ClearConfirmListener(FolderExtend folder)
	{
		this.folder = folder;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		folder.hideRecommend();
		folder.startScale.setRecommendEnabled(false);
		dialog.dismiss();
	}
}
