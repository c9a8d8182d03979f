/*
 * Singleton map from short keys such as dial or camera to icon file names that join a package and
 * a class path with underscores. populate fills the map, but only while it is empty. Until then,
 * and for any unknown key, getIconFileName returns null.
 */
package com.zenlanor.cma.resource;

import android.util.Log;

import java.util.HashMap;

public enum PackageNameMapper {

	INSTANCE;

	private final String tag = "ThemeIconFileCache";
	/**
	 * Filled only by populate; no code here removes entries.
	 */
	private HashMap<String, String> nameMap = new HashMap<String, String>();

	public final String getIconFileName(String packageName) {
		return nameMap.get(packageName);
	}

	public final void populate() {
		// The empty check makes repeat calls do nothing, so existing entries are never
		// overwritten.
		if (nameMap.isEmpty()) {
			nameMap.put("dial", "com_android_contacts_com_android_contacts_activities_dialtactsactivity");
			nameMap.put("people", "com_android_contacts_com_android_contacts_activities_peopleactivity");
			nameMap.put("mms", "com_android_mms_com_android_mms_ui_conversationlist");
			nameMap.put("browser", "com_android_browser_com_android_browser_browseractivity");
			nameMap.put("camera", "com_android_camera_com_android_camera_camera");
			nameMap.put("gallery", "com_android_gallery3d_com_android_gallery3d_app_gallery");
			nameMap.put("music", "com_android_music_com_android_music_musicbrowseractivity");
			nameMap.put("setting", "com_android_settings_com_android_settings_settings");
			nameMap.put("calculator", "com_android_calculator2_com_android_calculator2_calculator");
			nameMap.put("clock", "com_android_deskclock_com_android_deskclock_deskclock");
			nameMap.put("download", "com_android_providers_downloads_ui_com_android_providers_downloads_ui_downloadlist");
			nameMap.put("calendar", "com_android_calendar_com_android_calendar_allinoneactivity");
			nameMap.put("email", "com_android_email_com_android_email_activity_welcome");
			nameMap.put("search", "com_android_quicksearchbox_com_android_quicksearchbox_searchactivity");
			// video and music share a package prefix but name different activities.
			nameMap.put("video", "com_android_music_com_android_music_videobrowseractivity");
			
			Log.i(tag, "Load theme icon file name cache");
		}
	}
}
