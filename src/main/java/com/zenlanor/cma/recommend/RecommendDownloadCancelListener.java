/*
 * Cancel handler for the download screen: it queues a type 10 statistics report, logs an analytics
 * event and finishes the activity without starting any download.
 */
package com.zenlanor.cma.recommend;

import android.view.View;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class RecommendDownloadCancelListener implements View.OnClickListener {
    final RecommendDownloadActivity activity;

    RecommendDownloadCancelListener(RecommendDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", activity.appId);
        params.put("type", "10");
        // Folder recommendations report the folder type, through stringOrNull, as the source and
        // use a folder-specific event name; all others use source 1.
        if (activity.folderRecommend) {
            params.put("source", DeviceUtils.stringOrNull(activity.folderType));
            MobclickAgent.onEvent(activity, "folder_recommend_download_cancel", activity.appTitle);
        } else {
            params.put("source", "1");
            MobclickAgent.onEvent(activity, "recommend_download_cancel", activity.appTitle);
        }
        RecommendStatisticsTask statsTask = new RecommendStatisticsTask(activity, params);
        // Runs off the UI thread, so finish() follows immediately.
        ThreadPool.getInstance().execute(statsTask);
        activity.finish();
    }
}
