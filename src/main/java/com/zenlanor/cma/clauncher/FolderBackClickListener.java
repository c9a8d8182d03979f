/*
 * Click listener that forwards each click on its view to the static FolderExtend.handleClick with
 * its folder.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class FolderBackClickListener implements View.OnClickListener
{
	final FolderExtend folder;

	FolderBackClickListener(FolderExtend folder)
	{
		this.folder = folder;
	}

	public final void onClick(View v)
	{
		FolderExtend.handleClick(folder);
	}
}
