/*
 * Runnable, posted to the folder's view by the load callback, that shows a short toast for a
 * background-load error code.
 */
package com.zenlanor.cma.clauncher;

import android.widget.Toast;

final class FolderBackgroundToast implements Runnable
{
	final FolderBackgroundLoadCallback callback;

	private final int errorCode;

	FolderBackgroundToast(FolderBackgroundLoadCallback callback, int code)
	{
		this.callback = callback;
		this.errorCode = code;
	}

	public final void run()
	{
		int resId;
		// Code 3 gets the set-failed message, and every other code gets the generic get-error
		// message.
		if (this.errorCode == 3)
		{
			resId = R.string.set_folder_bg_fail;
		}
		else
		{
			resId = R.string.get_folder_bg_error;
		}
		Toast.makeText(this.callback.menuListener.folder.mContext, resId, Toast.LENGTH_SHORT)
				.show();
	}
}
