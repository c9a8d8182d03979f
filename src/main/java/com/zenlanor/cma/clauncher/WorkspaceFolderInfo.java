/*
 * Folder model whose contents are a list of shortcuts. The animate-in and animate-out hooks add
 * items to and remove them from that list, and the item count is the list's size.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * 文件夹.
 *
 */
public final class WorkspaceFolderInfo extends FolderInfo {
	public ArrayList<ShortcutInfo> items;

	public WorkspaceFolderInfo() {
		items = new ArrayList<ShortcutInfo>();
		itemType = 2;
	}

	@Override
	protected final int getItemCount() {
        return items.size();
    }

	@Override
	protected final void onPrepareAnimation(ItemInfo item) {
        if (!(item instanceof ShortcutInfo)) {
        	// Only ShortcutInfo items are accepted, and anything else is rejected before the
        	// animation.
        	throw new IllegalArgumentException("WorkspaceFolderInfo's item type must be ShortcutInfo");
        }
    }

	@Override
	protected final void onAnimateIn(ItemInfo item) {
		items.add((ShortcutInfo)item);
	}

	@Override
	protected final void onAnimateOut(ItemInfo item) {
		items.remove((ShortcutInfo)item);
	}
}
