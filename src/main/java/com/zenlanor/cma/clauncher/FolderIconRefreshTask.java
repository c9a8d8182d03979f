/*
 * Runnable that adds one ShortcutLabelInfo to a folder icon through addItem when run.
 */
package com.zenlanor.cma.clauncher;

final class FolderIconRefreshTask implements Runnable
{
	final FolderIcon icon;

	private final ShortcutLabelInfo info;

	FolderIconRefreshTask(FolderIcon icon, ShortcutLabelInfo info)
	{
		this.icon = icon;
		this.info = info;
	}

	public final void run()
	{
		icon.addItem(this.info);
	}
}
