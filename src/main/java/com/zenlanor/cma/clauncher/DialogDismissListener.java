/*
 * Dialog button handler that only dismisses the dialog; onClick does not use the folder it holds.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener
{
	final FolderExtend folder;

	DialogDismissListener(FolderExtend folder)
	{
		this.folder = folder;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
