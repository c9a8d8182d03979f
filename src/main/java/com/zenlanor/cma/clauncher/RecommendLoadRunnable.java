/*
 * Takes an overscroll distance and, when it exceeds 20 dp while the folder is locked, unlocks the
 * folder and runs a RecommendRequest on the thread pool. DEFAULT_COLUMN_COUNT is a static field
 * shared by all folders. Each run sets it from 8 to 4, and only a folder with allowBackgroundTap
 * sets it back to 8 and rebuilds and sorts its recommend items before the request.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.recommend.RecommendRequest;

final class RecommendLoadRunnable implements Runnable {
    final float scrollDistance;

    final FolderScrollListener listener;

    RecommendLoadRunnable(final FolderScrollListener folderScrollListener, final float scroolDistance) {
        listener = folderScrollListener;
        scrollDistance = scroolDistance;
    }

    @Override
    public void run() {
        if (FolderExtend.DEFAULT_COLUMN_COUNT == 8) {
            FolderExtend.DEFAULT_COLUMN_COUNT = 4;
        }
        // Because isLocked is cleared before the request is sent, a second run with the same
        // distance does nothing.
        if (scrollDistance > AppUtils.dpToPx(20)) {
            if (listener.folder.isLocked) {
                listener.folder.isLocked = false;
                if (listener.folder.folderInfo != null) {
                    final RecommendRequest rr = new RecommendRequest(
                            listener.folder.launcher, true);
                    if (listener.folder.allowBackgroundTap) {
                        FolderExtend.DEFAULT_COLUMN_COUNT = 8;
                        listener.folder.fillRecommendItemInfo();
                        listener.folder.sortRecommendItems();
                    }
                    rr.setParams(
                            DeviceUtils.stringOrNull(listener.folder.folderInfo.folderKey),
                            FolderExtend.DEFAULT_COLUMN_COUNT, listener.folder.scrollOffset);
                    rr.setCallback(listener.folder.recommendCallback);
                    ThreadPool.execute(rr);
                }
            }
        }
    }
}
