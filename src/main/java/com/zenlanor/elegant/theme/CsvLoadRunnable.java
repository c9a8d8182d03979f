/*
 * Background task that reads the suggestion-file path saved under csv_record and, when one is set,
 * replaces the search activity's suggestion items with the words loaded from it.
 */
package com.zenlanor.elegant.theme;

import android.app.Activity;
import android.text.TextUtils;

/**
 * 加载联想词
 */
final class CsvLoadRunnable implements Runnable {

	final ThemeSearchActivity activity;

    CsvLoadRunnable(ThemeSearchActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void run() {
        String atsCdn = activity.getSharedPreferences("csv_record", Activity.MODE_PRIVATE).getString("csv_file_path", "");
        if (!TextUtils.isEmpty(atsCdn)) {
            activity.resultAdapter.setAllItems(activity.loadCsvWords(atsCdn));
        }
    }

}
