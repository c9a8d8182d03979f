/*
 * Confirm handler for the recommendation dialog: it logs an analytics event, starts a download of
 * recommendData.url titled with activity.appTitle, queues a statistics report on the shared thread
 * pool, then finishes the activity. The RecommendData is captured at construction, so the handler
 * acts on the item the dialog was built for.
 */
package com.zenlanor.cma.recommend;

import android.content.DialogInterface;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class RecommendAppOkListener implements DialogInterface.OnClickListener {
    final RecommendAppActivity activity;
    private final RecommendAppActivity.RecommendData recommendData;

    RecommendAppOkListener(RecommendAppActivity activity,
                           RecommendAppActivity.RecommendData recommendData) {
        this.activity = activity;
        this.recommendData = recommendData;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "recommend_download_ok", activity.appTitle);
        DeviceUtils.startRecommendDownload(activity,
                activity.appTitle, activity.appTitle, recommendData.url, activity.viewId, activity.folderRecommend, recommendData.md5, "");
        Map<String, String> params = new HashMap<String, String>();
        // The md5 is what gets reported as the app; type 9 with source 1 is the same pair
        // RecommendDownloadOkListener sends for a non-folder download.
        params.put("app", recommendData.md5);
        params.put("type", "9");
        params.put("source", "1");
        RecommendStatisticsTask statsTask = new RecommendStatisticsTask(activity, params);
        // The report runs on the pool, so finish() on the next line does not wait for it.
        ThreadPool.getInstance().execute(statsTask);
        activity.finish();
    }
}
