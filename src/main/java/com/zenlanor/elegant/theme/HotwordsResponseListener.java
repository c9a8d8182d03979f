/*
 * Handles the JSON reply that describes the suggestion-word file. When the reply's data object has
 * code 100 and a createTime newer than the time stored under csv_file_time, it starts
 * DownloadService with the file URL, its MD5 and that time.
 */
package com.zenlanor.elegant.theme;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenlanor.elegant.service.DownloadService;

import org.json.JSONObject;

/**
 * 获取联想词文件信息的回调
 */
final class HotwordsResponseListener implements com.android.volley.Response.Listener {

	final ThemeSearchActivity activity;

    HotwordsResponseListener(ThemeSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onResponse(Object response) {
			JSONObject jo = ((JSONObject) response).optJSONObject("data");
			// A reply with no data object is dropped without any other check.
			if (jo == null) { return; }
			//联想词的状态码
			int errCode = jo.optInt("code");
			if (errCode == 100) {
				//更新
			
				//原来的记录
				SharedPreferences csvSP = activity.getSharedPreferences("csv_record", Activity.MODE_PRIVATE);
				//上次更新时间
				long lastCsvModified = csvSP.getLong("csv_file_time", 0);
				//新的更新时间
				long lst = jo.optLong("createTime");
				//如果新的更新时间比上次的新，那么就下载联想词文件
				if (lst > lastCsvModified) {
					//下载文件服务
					Intent intent = new Intent(activity, DownloadService.class);
					intent.putExtra("action", 1);
					//csvUrl
					intent.putExtra("csv_url", jo.optString("csvUrl"));
					//文件md5
					intent.putExtra("csv_md5", jo.optString("md5"));
					//更新时间
					intent.putExtra("create_time", lst);
					//下载服务
					activity.startService(intent);
				}
			}
		}

}
