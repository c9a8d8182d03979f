/*
 * Runnable that finishes a drop: it places the item at its position, clears the drop and preview
 * flags, and lays out the workspace view again.
 */
package com.zenlanor.cma.clauncher;

final class FolderIconItemTask implements Runnable
{
	final FolderIcon icon;

	private final ItemInfo item;
	private final int position;

	FolderIconItemTask(FolderIcon icon, ItemInfo item, int position)
	{
		this.icon = icon;
		this.item = item;
		this.position = position;
	}

	public final void run()
	{
		icon.placeItem(item, position);
		icon.mAnimatingDrop = false;
		icon.showDragPreview = false;
		icon.mLauncher.getWorkspaceView().requestLayout();
	}
}
