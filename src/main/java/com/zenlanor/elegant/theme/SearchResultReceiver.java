/*
 * Broadcast receiver that ThemeSearchActivity registers for its download-callback action; it reads
 * the csv_file_path extra and replaces the suggestion adapter's items with the words loaded from
 * that file.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 读取联想词的回调函数
 */
final class SearchResultReceiver extends BroadcastReceiver {

	final ThemeSearchActivity activity;
	
	SearchResultReceiver(ThemeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String valPath = intent.getStringExtra("csv_file_path");
		activity.resultAdapter.setAllItems(activity.loadCsvWords(valPath));
	}

}
