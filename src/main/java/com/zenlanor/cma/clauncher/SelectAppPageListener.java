/*
 * Contract for one page of the app selector: show and hide, set items with a title, toggle
 * editing, and read back items, title and page info.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

public interface SelectAppPageListener {
	void onShow();

	void setItems(ArrayList<AppInfo> items,
			CharSequence title);

	void setEditable(boolean editable);

	void onHide();

	ArrayList<? extends ItemInfo> getItems();

	CharSequence getTitle();

	FolderInfo getPageInfo();
}
