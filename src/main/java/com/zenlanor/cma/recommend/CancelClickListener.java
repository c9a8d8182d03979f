/*
 * Cancels a recommendation download on click. It logs a MobclickAgent cancel event tagged with the
 * activity's appTitle, queues a statistics report for the app on the shared ThreadPool, and then
 * closes the activity.
 */
package com.zenlanor.cma.recommend;

import android.view.View;

import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.recommend.RecommendAppActivity.RecommendData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class CancelClickListener implements android.view.View.OnClickListener {
	final RecommendAppActivity activity;
	private final RecommendData data;

	CancelClickListener(RecommendAppActivity recommendAppActivity,
			RecommendData recommenddata) {
		activity = recommendAppActivity;
		data = recommenddata;
	}

	@Override
	public final void onClick(View v) {
		// 取消下载
		MobclickAgent.onEvent(activity, "recommend_download_cancel",
				activity.appTitle);
		// 上报统计——取消下载
		Map<String, String> hashMap7 = new HashMap<String, String>();
		// The report identifies the app by data.md5, with type 10 and source 1. It runs on the
		// pool, so it may complete after finish() has closed the activity.
		hashMap7.put("app", data.md5);
		hashMap7.put("type", "10");
		hashMap7.put("source", "1");
		RecommendStatisticsTask cldUpStatisticsTask7 = new RecommendStatisticsTask(
				activity, hashMap7);
		ThreadPool tempThreadPool7 = ThreadPool.getInstance();
		tempThreadPool7.execute(cldUpStatisticsTask7);
		
		activity.finish();
	}
}
