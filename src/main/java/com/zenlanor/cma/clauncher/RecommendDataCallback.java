/*
 * Receives recommend results for a FolderExtend and turns them into the folder's pending list, its
 * animateEnabled gate and handler messages. onItemsLoaded drops entries with an empty title or
 * download URL, or whose package is already installed, and reports each dropped entry unless
 * events are suppressed; it then sends message 100. A null or empty result sends message 101
 * instead. When DEFAULT_COLUMN_COUNT is 8, it also reconciles the first four shown recommends with
 * the new ones and deletes replaced rows through RecommendDbUtil. onLoadFailed issues a new
 * request for failure type 1 and sends message 101 for any other type.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.recommend.RecommendCallback;
import com.zenlanor.cma.recommend.RecommendEntry;
import com.zenlanor.cma.recommend.RecommendInfo;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.cma.recommend.RecommendRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

final class RecommendDataCallback implements RecommendCallback {

    final FolderExtend folder;

    RecommendDataCallback(final FolderExtend folderExtend) {
        folder = folderExtend;
    }

    @Override
    public void onEntriesLoaded(List<RecommendEntry> entries) {
    }

    @Override
    public void onItemsLoaded(List<RecommendItem> folds, boolean showingGoogleAdFolder) {
        // The second argument sets suppressEvents, which silences every analytics report below and
        // changes how the animateEnabled gate is set.
        folder.suppressEvents = showingGoogleAdFolder;
        if (folds != null) {
            // Fewer than four items turns animateEnabled off unless events are suppressed.
            // lastClickTime is stamped in both cases, so the FolderScrollListener one-hour check
            // can turn it back on later.
            if (folds.size() < 4 && !folder.suppressEvents) {
                folder.lastClickTime = System.currentTimeMillis();
                folder.animateEnabled = false;
            } else {
                folder.lastClickTime = System.currentTimeMillis();
                folder.animateEnabled = true;
            }
        }
        // pendingRecommends is reused and emptied on each call, so it holds only the items
        // accepted from this result.
        if (folder.pendingRecommends == null) {
            folder.pendingRecommends = new ArrayList<RecommendItem>();
        } else {
            folder.pendingRecommends.clear();
        }
        if (null != folds && folds.size() > 0) {
            // scrollOffset counts every received item, including those rejected below, and is sent
            // as the offset in later requests.
            folder.scrollOffset += folds.size();
            for (int i = 0, size = folds.size(); i < size; i++) {
                final RecommendItem recommend = folds.get(i);
                if (recommend.getTitle() == null || "".equals(recommend.getTitle())
                        || recommend.getDownloadUrl() == null || "".equals(recommend.getDownloadUrl())) {
                    if (!folder.suppressEvents) {
                        MobclickAgent.onEvent(folder.mContext,
                                "folder_recommend_add_fail", "unknown");
                        AppUtils.reportRecommendEvent(folder.mContext,
                                recommend.getAppId(), "6", DeviceUtils
                                        .stringOrNull(folder.folderInfo.folderKey));
                    }
                } else if (folder.isAppAlreadyInstalled(recommend.getPackageName())) {
                    if (!folder.suppressEvents) {
                        MobclickAgent.onEvent(folder.mContext,
                                "folder_recommend_add_fail", "app installed");
                        AppUtils.reportRecommendEvent(folder.mContext,
                                recommend.getAppId(), "6", DeviceUtils
                                        .stringOrNull(folder.folderInfo.folderKey));
                    }
                } else {
                    folder.pendingRecommends.add(recommend);
                }
            }
            // Only slots 0 to 3 are reconciled: old [A,B,C,D,E] with new [A,X] keeps A, replaces B
            // with X, removes C and D, and leaves E, giving [A,X,E].
            if (FolderExtend.DEFAULT_COLUMN_COUNT == 8) {
                int oldRecommendNum = folder.recommendItems.size();
                int newRecommendNum = folder.pendingRecommends.size();
                // Looping over a clone keeps the old positions fixed while recommendItems is being
                // changed.
                final List oldRecommendList = (ArrayList) folder.recommendItems
                        .clone();
                for (int i = 0; i < oldRecommendNum; i++) {
                    // calculate data before the first 4
                    if (i < 4) {
                        if (i < newRecommendNum) {
                            if (folder.pendingRecommends.get(i).getItemId() != ((RecommendItem) oldRecommendList
                                    .get(i)).getItemId()) {
                                // remove from the shown recommend list and
                                // delete from database
                                folder.recommendItems.remove(oldRecommendList
                                        .get(i));
                                // replace
                                folder.recommendItems.add(i,
                                        folder.pendingRecommends.get(i));
                                RecommendDbUtil.deleteApp(folder.mContext,
                                        folder.folderInfo.folderKey,
                                        (RecommendInfo) oldRecommendList.get(i));
                            }
                        } else {
                            folder.recommendItems.remove(oldRecommendList.get(i));
                            RecommendDbUtil.deleteApp(folder.mContext,
                                    folder.folderInfo.folderKey,
                                    (RecommendInfo) oldRecommendList.get(i));
                        }
                    }
                }
            }
            folder.handler
                    .sendEmptyMessage(100);
        } else {
            // In 8-column mode with no usable result, every shown recommend is deleted from the
            // database and the list is emptied.
            if (FolderExtend.DEFAULT_COLUMN_COUNT == 8) {
                for (int i = 0; i < folder.recommendItems.size(); i++) {
                    RecommendDbUtil.deleteApp(folder.mContext,
                            folder.folderInfo.folderKey,
                            folder.recommendItems.get(i));
                }
                folder.recommendItems.clear();
            }
            folder.handler
                    .sendEmptyMessage(101);
            if (!folder.suppressEvents) {
                MobclickAgent.onEvent(folder.mContext,
                        "folder_recommend_get_data_fail", "no app");
                AppUtils.reportRecommendEvent(folder.mContext, "null",
                        "4", DeviceUtils.stringOrNull(folder.folderInfo.folderKey));
            }

        }
    }

    @Override
    public void onLoadFailed(int failedType) {
        // Type 1 sets footer state 2 and sends a new request with the current scrollOffset through
        // the same callback, so each type-1 failure leads to one more request.
        if (failedType == 1) {
            folder.footerView.setState(2);
            final RecommendRequest rr = new RecommendRequest(folder.launcher, true);
            rr.setParams(DeviceUtils.stringOrNull(folder.folderInfo.folderKey),
                    FolderExtend.DEFAULT_COLUMN_COUNT, folder.scrollOffset);
            rr.setCallback(folder.recommendCallback);
            ThreadPool.execute(rr);
        } else {
            // The toast is posted only while the scroll view is loading more, but message 101 is
            // sent for every failure type other than 1.
            if (folder.scrollView.loadingMore) {
                folder.handler.post(new ToastRunnable(this,failedType));
            }
            folder.handler
                    .sendEmptyMessage(101);
        }
    }
}
