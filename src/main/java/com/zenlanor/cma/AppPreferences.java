/*
 * Holds app-wide settings in one SharedPreferences file, opened in multi-process mode. init
 * creates the single instance and getInstance returns null until it has run. Each getter supplies
 * its own default when the key is absent, so a missing value and a stored value equal to that
 * default look the same.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreferences {
	/**
	 * Set once by init and never replaced or cleared.
	 */
	private static AppPreferences instance;
	private Context appContext;
	private SharedPreferences preferences;
	private final String privacyFirstOpenKey = "privacy_first_open";
	private final String privacyPasswordKey = "privacy_password";
	private final String dragBorderTipKey = "drag_border_tip";
	private final String needSubmitDefaultEventKey = "need_submit_default_event";
	private final String isOldUserKey = "is_old_user";
	private final String oldVersionKey = "oldVersion";
	private final String nowVersionKey = "nowVersion";
	private final String compVersionKey = "compVersion";

	private AppPreferences(Context context) {
		appContext = context.getApplicationContext();
		// The file name comes from the package name, e.g. package a.b gives the file
		// a.b_preferences.
		preferences = context.getSharedPreferences(context.getPackageName()
				+ "_preferences", Context.MODE_MULTI_PROCESS);
	}

	public static AppPreferences getInstance() {
		return instance;
	}

	public static void init(Context context) {
		// Only the first context counts; later calls keep the existing instance.
		if (instance == null) {
			instance = new AppPreferences(context);
		}
	}

	public boolean isWallpaperChanged() {
		return preferences.getBoolean("wallpaper_changed", false);
	}

	public int getLastPeriod() {
		// -1 is returned when no period was ever stored.
		return preferences.getInt("last_period", -1);
	}

	public String getEffectsSettings(String defaultValue) {
		return preferences.getString("effects_settings", defaultValue);
	}

	public void setWallpaperColor(float color) {
		// commit writes the change to disk before returning, on the calling thread.
		preferences.edit().putFloat("wallpaper_color", color).commit();
	}

	public void setLastPeriod(int lastPeriod) {
		preferences.edit().putInt("last_period", lastPeriod).commit();
	}

	/**
	 * Generic setter paired with getInt; its keys share the file with the named settings, so a
	 * caller's key must not collide with one used here, such as last_period.
	 */
	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void setVersions(String oldVersion, String nowVersion) {
		// Both versions go into one edit, so they are committed together.
		preferences.edit().putString(oldVersionKey, oldVersion)
				.putString(nowVersionKey, nowVersion).commit();
	}

	public void setLockerSwitch(boolean isOn) {
		preferences.edit().putBoolean("locker_switch", isOn).commit();
	}

	public void clearAll() {
		// Removes every key in the file, including the privacy password, the versions and all
		// flags; getters then return their defaults.
		preferences.edit().clear().commit();
	}

	public void setLockerMessage(String message) {
		preferences.edit().putString("locker_message", message).commit();
	}

	public void setReset(boolean isReseted) {
		preferences.edit().putBoolean("reset", isReseted).commit();
	}

	public void setKeyguardMsgEnableList(String list) {
		preferences.edit().putString("keyguard_msg_enable_list", list).commit();
	}

	public void setFolderAppsRecommend(boolean value) {
		preferences.edit().putBoolean("folder_apps_recommend", value).commit();
	}

	/** Folder app recommendations, on until the advanced settings switch turns them off. */
	public boolean isRecommendOn() {
		// Reads the same key and default as isFolderAppsRecommend, so the two always agree.
		return preferences.getBoolean("folder_apps_recommend", true);
	}

	public boolean isLockerSwitchOn() {
		return preferences.getBoolean("locker_switch", true);
	}

	public String getLockerMessage() {
		return preferences.getString("locker_message", null);
	}

	public void setWelcomeSortingNew(String expressions) {
		preferences.edit().putString("welcome_sorting_new", expressions)
				.commit();
	}

	public void setWallpaperChanged(boolean value) {
		preferences.edit().putBoolean("wallpaper_changed", value).commit();
	}

	public String getKeyguardMsgEnableList() {
		return preferences.getString("keyguard_msg_enable_list", null);
	}

	public void setAllAppSort(String AllAppSort) {
		preferences.edit().putString("all_app_sort", AllAppSort).commit();
	}

	public int getInt(String key) {
		// -51 is the absent-key result, so a stored -51 cannot be told apart from no value.
		return preferences.getInt(key, -51);
	}

	public boolean isKeyguardMsgTipsEnabled() {
		return preferences.getBoolean("keyguard_msg_tips_enabled", true);
	}

	public void disableKeyguardMsgTips() {
		preferences.edit().putBoolean("keyguard_msg_tips_enabled", false)
				.commit();
	}

	public void setPrivacyPassword(String password) {
		preferences.edit().putString(privacyPasswordKey, password).commit();
	}

	public String getWelcomeSortingNew() {
		return preferences.getString("welcome_sorting_new", null);
	}

	public void setCompVersion(String version) {
		preferences.edit().putString(compVersionKey, version).commit();
	}

	public void disableIconSorting() {
		preferences.edit().putBoolean("icon_sorting_new", false).commit();
	}

	public boolean isReset() {
		return preferences.getBoolean("reset", false);
	}

	public String getAllAppSort() {
		return preferences.getString("all_app_sort", null);
	}

	public void setUpgradeBoutiqueCenter() {
		preferences.edit().putBoolean("upgrade_boutique_center", true).commit();
	}

	public boolean isDragBorderTip() {
		// True until disableDragBorderTip stores false.
		return preferences.getBoolean(dragBorderTipKey, true);
	}

	public void disableDragBorderTip() {
		preferences.edit().putBoolean(dragBorderTipKey, false).commit();
	}

	public boolean isPrivacyFirstOpen() {
		return preferences.getBoolean(privacyFirstOpenKey, true);
	}

	public void disablePrivacyFirstOpen() {
		preferences.edit().putBoolean(privacyFirstOpenKey, false).commit();
	}

	public String getPrivacyPassword() {
		// Returns the string stored by setPrivacyPassword, or null if none was set.
		return preferences.getString(privacyPasswordKey, null);
	}

	public String getNowVersion() {
		return preferences.getString(nowVersionKey, null);
	}

	public String getOldVersion() {
		return preferences.getString(oldVersionKey, null);
	}

	public String getCompVersion() {
		return preferences.getString(compVersionKey, null);
	}

	public boolean isOldUser() {
		// False until setOldUser stores true; within this class only clearAll resets it.
		return preferences.getBoolean(isOldUserKey, false);
	}

	public void setOldUser() {
		preferences.edit().putBoolean(isOldUserKey, true).commit();
	}

	public boolean isNeedSubmitDefaultEvent() {
		return preferences.getBoolean(needSubmitDefaultEventKey, true);
	}

	public void disableNeedSubmitDefaultEvent() {
		preferences.edit().putBoolean(needSubmitDefaultEventKey, false).commit();
	}

	public boolean isFolderAppsRecommend() {
		return preferences.getBoolean("folder_apps_recommend", true);
	}

	public float getWallpaperColor() {
		// -1 is returned when no color was stored.
		return preferences.getFloat("wallpaper_color", -1);
	}
}
