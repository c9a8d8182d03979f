package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

final class FolderIconHighlightRunnable implements Runnable {

    final AppsCustomizePagedView view;
    private final FolderIcon folderIcon;

    FolderIconHighlightRunnable(AppsCustomizePagedView paramAppsCustomizePagedView, FolderIcon paramFolderIcon) {

        this.view = paramAppsCustomizePagedView;
        this.folderIcon = paramFolderIcon;
    }

    @Override
    public final void run() {

        // Opens the folder only if it is not already open.
        if (!this.folderIcon.mInfo.opened)
        {
            this.view.launcher.showFolderIcon(this.folderIcon);
        }
        ArrayList<AppInfo> localArrayList = ((UserFolderInfo)this.folderIcon.mInfo).contents;
        int i = localArrayList.size();
        int j = 0;
        // Highlight the first item marked for locating and scroll the folder to it.
        while (j < i)
        {
            AppInfo localInfo = localArrayList.get(j);
            if (!localInfo.locate)
            {
                j++;
                continue;
            }
            // This assumes itemViews and contents share the same index order.
            this.folderIcon.mFolder.getItemViews(true).get(j).setBackgroundResource(R.color.appsearch_locate);
            this.view.highlightedView = this.folderIcon.mFolder.getItemViews(true).get(j);
            // Clears both locate flags so the highlight happens only once. The scroll uses the
            // item's position field, not its list index.
            this.folderIcon.mInfo.hidden = false;
            this.folderIcon.mFolder.scrollView.scrollTo(0, this.folderIcon.mFolder.getContent().getRowY(localInfo.cellY));
            localInfo.locate = false;
            break;
        }
    }
}
