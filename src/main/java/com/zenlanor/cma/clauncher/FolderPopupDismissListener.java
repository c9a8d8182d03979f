package com.zenlanor.cma.clauncher;

import android.widget.PopupWindow;

final class FolderPopupDismissListener implements PopupWindow.OnDismissListener
{
	final FolderExtend folder;

	FolderPopupDismissListener(FolderExtend folder)
	{
		this.folder = folder;
	}

	public final void onDismiss()
	{
		// dragOriginCell is cleared however the popup was dismissed.
		folder.dragOriginCell = null;
	}
}
