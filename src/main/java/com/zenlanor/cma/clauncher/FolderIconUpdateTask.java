/*
 * Runnable that adds one ShortcutInfo to a folder icon through addItem when run.
 */
package com.zenlanor.cma.clauncher;

final class FolderIconUpdateTask implements Runnable
{
	final FolderIcon icon;

	private final ShortcutInfo info;

	FolderIconUpdateTask(FolderIcon icon, ShortcutInfo info)
	{
		this.icon = icon;
		this.info = info;
	}

	public final void run()
	{
		icon.addItem(this.info);
	}
}
