/*
 * Opens the folder icon if it is not already open, then looks for the first content item flagged
 * for locating. That item's view is tinted and recorded as the paged view's highlighted view, the
 * folder is marked not hidden, and the folder scrolls to the item's row. If no item is flagged,
 * only the open step happens.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

final class FolderIconHighlightRunnable implements Runnable {

    final AppsCustomizePagedView view;
    private final FolderIcon folderIcon;

    FolderIconHighlightRunnable(AppsCustomizePagedView view, FolderIcon folderIcon) {

        this.view = view;
        this.folderIcon = folderIcon;
    }

    @Override
    public final void run() {

        if (!this.folderIcon.mInfo.opened)
        {
            this.view.launcher.showFolderIcon(this.folderIcon);
        }
        ArrayList<AppInfo> contents = ((UserFolderInfo)this.folderIcon.mInfo).contents;
        int i = contents.size();
        int j = 0;
        // Highlight the first item marked for locating and scroll the folder to it.
        while (j < i)
        {
            AppInfo info = contents.get(j);
            if (!info.locate)
            {
                j++;
                continue;
            }
            // The same index j is used for both the contents list and the item views, so the two
            // must stay in the same order.
            this.folderIcon.mFolder.getItemViews(true).get(j).setBackgroundResource(R.color.appsearch_locate);
            this.view.highlightedView = this.folderIcon.mFolder.getItemViews(true).get(j);
            this.folderIcon.mInfo.hidden = false;
            // The scroll target is the y offset of the item's cellY row in the folder's content
            // grid.
            this.folderIcon.mFolder.scrollView.scrollTo(0, this.folderIcon.mFolder.getContent().getRowY(info.cellY));
            // The flag is cleared, so a later run skips this item.
            info.locate = false;
            break;
        }
    }
}
