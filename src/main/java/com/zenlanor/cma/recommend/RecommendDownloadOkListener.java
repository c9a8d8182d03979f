/*
 * Confirm handler for the download screen: it queues a type 9 statistics report and logs an
 * analytics event, then starts the download of activity.recommendApp and finishes the activity.
 * The statistics task is handed to the pool before the download call is made.
 */
package com.zenlanor.cma.recommend;

import android.content.DialogInterface;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class RecommendDownloadOkListener implements DialogInterface.OnClickListener {
    final RecommendDownloadActivity activity;

    RecommendDownloadOkListener(RecommendDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app", activity.appId);
        params.put("type", "9");
        // Same source and event split as the cancel handler: folder items report folderType
        // through stringOrNull, all others report 1.
        if (activity.folderRecommend) {
            params.put("source", DeviceUtils.stringOrNull(activity.folderType));
            MobclickAgent.onEvent(activity, "folder_recommend_download_ok", activity.appTitle);
        } else {
            params.put("source", "1");
            MobclickAgent.onEvent(activity, "recommend_download_ok", activity.appTitle);
        }

        RecommendStatisticsTask statsTask = new RecommendStatisticsTask(activity, params);
        ThreadPool.getInstance().execute(statsTask);

        // Unlike RecommendAppOkListener, which passes an empty string, this passes the folder type
        // as the last argument, along with appId.
        DeviceUtils.startRecommendDownload(activity, activity.appTitle, activity.appTitle, activity.recommendApp,
                activity.viewId, activity.folderRecommend, activity.appId, DeviceUtils.stringOrNull(activity.folderType));
        activity.finish();
    }
}
