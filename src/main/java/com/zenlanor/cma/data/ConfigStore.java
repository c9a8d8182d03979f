/*
 * Keeps the system-app mapping in a private SharedPreferences file. Each code key, such as "dial"
 * or "camera", maps to a "package,class" string, stored alongside the device manufacturer and a
 * format version. init must run before any other instance method, because it is the only place
 * that sets the preferences and editor. saveAll writes a whole list and stamps version 1, which
 * isVersionOutdated checks. loadConfig and findCode read the entries back.
 */
package com.zenlanor.cma.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zenlanor.cma.clauncher.ShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置类，保存系统信息
 * 
 *
 */
public enum ConfigStore {
	/**
	 * A single enum constant gives the process one shared store.
	 */
	INSTANCE;
	/**
	 * 文件名
	 */
	private final String prefsName = "configs";
	/**
	 * 间隔符
	 */
	private final String separator = ",";
	/**
	 * 手机厂商key
	 */
	private final String manufacturerKey = "manufacturer";
	/**
	 * 版本号key
	 */
	private final String versionKey = "version";

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * True only for a ShortcutInfo whose type is "allapp". Null or any other object gives false.
	 */
	public static boolean isAllAppItem(Object obj) {
		if (obj instanceof ShortcutInfo) {
			if ("allapp".equals(((ShortcutInfo) obj).type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取保存的AppEntry
	 */
	public final AppEntry loadConfig(String uniqueKey) {
		// "n/a" stands for a missing key and is compared ignoring case.
		String val = prefs.getString(uniqueKey, "n/a");
		if (val.equalsIgnoreCase("n/a")) {
			return null;
		}
		// Example: "p.q,p.q.Main" gives package p.q and class p.q.Main, and the lookup key itself
		// becomes the code.
		String ss[] = val.split(separator);
		AppEntry cfg = new AppEntry();
		cfg.code = uniqueKey;
		cfg.packageName = ss[0];
		cfg.className = ss[1];
		return cfg;
	}

	/**
	 * 查找出匹配条件的Code,匹配原则:packageName,className
	 */
	public final String findCode(String packageName, String className) {

		if (packageName == null || className == null) {
			return null;
		}

		// Keys are checked in this fixed order and missing ones are skipped, so if two codes map
		// to the same component, the earlier key wins.
		List<AppEntry> list = new ArrayList<AppEntry>(15);

		// 通话
		AppEntry dialEntry = loadConfig("dial");
		if (dialEntry != null) {
			list.add(dialEntry);
		}
		// 联系人
		AppEntry contactEntry = loadConfig("people");
		if (contactEntry != null) {
			list.add(contactEntry);
		}
		// 短信
		AppEntry messageEntry = loadConfig("mms");
		if (messageEntry != null) {
			list.add(messageEntry);
		}
		// 浏览器
		AppEntry browserEntry = loadConfig("browser");
		if (browserEntry != null) {
			list.add(browserEntry);
		}
		// 相机
		AppEntry cameraEntry = loadConfig("camera");
		if (cameraEntry != null) {
			list.add(cameraEntry);
		}
		// 相册
		AppEntry photosEntry = loadConfig("gallery");
		if (photosEntry != null) {
			list.add(photosEntry);
		}
		// 音乐
		AppEntry musicEntry = loadConfig("music");
		if (musicEntry != null) {
			list.add(musicEntry);
		}
		// 设置
		AppEntry settingEntry = loadConfig("setting");
		if (settingEntry != null) {
			list.add(settingEntry);
		}
		// 计算器
		AppEntry calculatorEntry = loadConfig("calculator");
		if (calculatorEntry != null) {
			list.add(calculatorEntry);
		}
		// 时钟
		AppEntry clockEntry = loadConfig("clock");
		if (clockEntry != null) {
			list.add(clockEntry);
		}
		// 下载
		AppEntry downloadEntry = loadConfig("download");
		if (downloadEntry != null) {
			list.add(downloadEntry);
		}
		// 日历
		AppEntry calendarEntry = loadConfig("calendar");
		if (calendarEntry != null) {
			list.add(calendarEntry);
		}
		// 邮箱
		AppEntry emailEntry = loadConfig("email");
		if (emailEntry != null) {
			list.add(emailEntry);
		}
		// 搜索
		AppEntry searchEntry = loadConfig("search");
		if (searchEntry != null) {
			list.add(searchEntry);
		}

		// 视频
		AppEntry videoEntry = loadConfig("video");
		if (videoEntry != null) {
			list.add(videoEntry);
		}

		for (int i = 0; i < list.size(); ++i) {
			AppEntry entry = list.get(i);
			// Package and class must both match, ignoring case. A match on the package alone is
			// not enough.
			if (packageName.equalsIgnoreCase(entry.packageName) && className.equalsIgnoreCase(entry.className)) {
				return entry.code;
			}
		}
		return null;
	}

	/**
	 * Must be called with a Context before loadConfig, findCode or any save, since prefs and
	 * editor stay null until then.
	 */
	public final void init(Context context) {
		prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * 保存AppEntry
	 * 
	 * @param uniqueKey
	 *            Code
	 * @param packageName
	 *            包名
	 * @param className
	 *            类名
	 */
	public final void saveConfig(String uniqueKey, String packageName, String className) {
		// A null package becomes the text "null" through String.valueOf, and a null class does too
		// through StringBuilder.append.
		editor.putString(uniqueKey, new StringBuilder(String.valueOf(packageName)).append(separator)
				.append(className).toString());
		// Each save also overwrites the stored manufacturer with the current one.
		editor.putString(manufacturerKey, android.os.Build.MANUFACTURER);
		editor.commit();
	}

	/**
	 * 保存系统应用程序保存数据库内容
	 * 
	 * @param list
	 *            从数据库读入的AppEntry
	 */
	public final void saveAll(List<AppEntry> list) {
		// A null list writes no entries but still stamps the version, so isVersionOutdated returns
		// false afterwards.
		if (null != list) {
			for (AppEntry cfg : list) {
				editor.putString(cfg.code,
						new StringBuilder(String.valueOf(cfg.packageName)).append(separator).append(cfg.className)
								.toString());
			}
			editor.putString(manufacturerKey, android.os.Build.MANUFACTURER);
		}
		editor.putInt(versionKey, 1);
		editor.commit();
	}

	/**
	 * 是否尚未设置或版本不符
	 */
	public final boolean isVersionOutdated() {
		// A missing key reads as -1, so an unsaved store counts as outdated, as does any version
		// other than 1.
		return prefs.getInt(versionKey, -1) != 1;
	}

}
