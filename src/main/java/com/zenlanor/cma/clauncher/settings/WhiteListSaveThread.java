/*
 * Worker thread that stores the confirmed white list: each package name is appended to
 * activity.whiteList and to a comma-joined string, which is committed under "clean_white_list" in
 * the format loadWhiteList splits.
 */
package com.zenlanor.cma.clauncher.settings;

import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.AppInfo;

import java.util.ArrayList;

final class WhiteListSaveThread extends Thread {

	private final ArrayList apps;
	private final AdvancedActivity activity;

	WhiteListSaveThread(AdvancedActivity advancedActivity, String s,
			ArrayList arraylist) {
		super(s);
		activity = advancedActivity;
		apps = arraylist;
	}

	@Override
	public final void run() {
		super.run();
		String allApps = "";
		for (int i = 0; i < apps.size(); i++) {
			AppInfo appInfo = (AppInfo) apps.get(i);
			String packageName = appInfo.getPackageName();
			activity.whiteList.add(packageName);
			allApps = (new StringBuilder(String.valueOf(allApps)))
					.append(packageName).append(",").toString();
		}
		// For apps "a" and "b" the loop builds "a,b,", cut here to "a,b"; an empty list stays ""
		// and loads back as no entries.
		if (allApps != null && allApps.length() > 0)
			allApps = allApps
					.substring(0, allApps.lastIndexOf(","));

		SharedPreferences.Editor editor = activity.preferences
				.edit();
		editor.putString("clean_white_list", allApps);
		// commit blocks until written, which happens on this worker thread rather than the UI
		// thread.
		editor.commit();
	}
}
