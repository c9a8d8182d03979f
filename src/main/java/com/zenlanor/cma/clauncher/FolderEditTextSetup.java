/*
 * Runnable that restyles the folder's title edit and add button for editing: new backgrounds, 10
 * dp of horizontal padding on the edit text, and a visible cursor.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.DeviceUtils;

final class FolderEditTextSetup implements Runnable
{
	final FolderExtend folder;

	FolderEditTextSetup(FolderExtend folder)
	{
		this.folder = folder;
	}
	
	public final void run()
	{
		folder.titleEdit.setBackgroundResource(R.drawable.folder_edit_text_bg);
		folder.addButton.setBackgroundResource(R.drawable.folder_button_ok_selector);
		int padding = DeviceUtils.dipToPx(10);
		folder.titleEdit.setPadding(padding, 0, padding, 0);
		folder.titleEdit.setCursorVisible(true);
	}
}
