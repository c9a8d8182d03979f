/*
 * Static helpers that work out the user's country and keep it in the private "CountryInfo"
 * preferences, plus a few device checks. saveCountry writes the country entries and
 * getCachedCountry reads them back. When nothing is cached, resolveCountry builds a guess from
 * getSimCountryCode and ThemeManager's loaded country list. markRecommendClosed and
 * shouldShowRecommend share the close_recommend_time entry in the same preferences. Methods given
 * a null Context fall back to ThemeManager's stored context; markRecommendClosed and saveCountry
 * take none and use that context without a check, so it must be set first.
 */
package com.zenlanor.elegant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenlanor.elegant.theme.model.CountryModel;

import java.util.List;
import java.util.Locale;

public final class CountryUtils {

	// Country codes that are matched directly
	private static final String[] priorityCountryCodes = { "BR", "IN", "ID",
			"MY", "RU", "TH", "TR", "SA" };

	// Country codes that are treated as "SA"
	private static final String[] middleEastCountryCodes = { "BH", "EG", "IR",
			"IQ", "IL", "JO", "KW", "LB", "OM", "QA", "SA", "SY", "PS", "AE",
			"YE" };

	/**
	 * Returns null when there is no context or no stored "CountryName". Otherwise it fills only
	 * name, url and abbreviation from the keys saveCountry writes, and leaves every other field at
	 * its default.
	 */
	public static CountryModel getCachedCountry(Context context) {
		CountryModel countryModel = null;
		if (context == null) {
			context = ThemeManager.getInstance().getContext();
		}
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences("CountryInfo", Context.MODE_PRIVATE);
			String countryName = prefs.getString("CountryName", null);
			if (countryName != null) {
				countryModel = new CountryModel();
				countryModel.name = countryName;
				countryModel.url = prefs.getString("CountryIcon", null);
				countryModel.abbreviation = prefs.getString("CountryCode", null);
			}
		}
		return countryModel;
	}

	/**
	 * Reads the CYOU_CHANNEL manifest meta-data value as a string. It returns "" when the activity
	 * is null, the entry is absent, or the package lookup fails.
	 */
	public static String getChannel(Activity activity) {
		String channel = "";
		if (activity != null) {
			ApplicationInfo appInfo;
			try {
				appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
						PackageManager.GET_META_DATA);
				if (appInfo != null && appInfo.metaData != null) {
					Object value = appInfo.metaData.get("CYOU_CHANNEL");
					if (value != null) {
						channel = value.toString();
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return channel;
	}

	/**
	 * The timestamp written here is what shouldShowRecommend compares against. commit writes
	 * synchronously, so the value is stored before this returns.
	 */
	public static void markRecommendClosed() {
		Context context = ThemeManager.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences("CountryInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("close_recommend_time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * A null model is ignored. The country name is what getCachedCountry checks to decide whether
	 * a cached country exists.
	 */
	public static void saveCountry(CountryModel cm) {
		if (cm != null) {
			Context context = ThemeManager.getInstance().getContext();
			SharedPreferences prefs = context.getSharedPreferences("CountryInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("CountryCode", cm.abbreviation);
			editor.putString("CountryLanguage", cm.language);
			editor.putString("CountryIcon", cm.url);
			editor.putString("CountryName", cm.name);
			editor.commit();
		}
	}

	/**
	 * Returns null only when no context can be found. With an empty or unloaded country list, the
	 * result carries the SIM code as abbreviation when it appears in either table, and ""
	 * otherwise. Url and name are always empty in that case. For example, SIM "eg" gives "EG",
	 * while "US" gives "".
	 */
	public static CountryModel resolveCountry(Context context) {
		String simCountryCode;
		String countryCode = null;
		CountryModel countryModel = null;

		if (context == null) {
			context = ThemeManager.getInstance().getContext();
		}
		if (context != null) {
			simCountryCode = getSimCountryCode(context);
			countryModel = new CountryModel();
			// Match against the priority country codes.
			for (String s : priorityCountryCodes) {
				if (s.equalsIgnoreCase(simCountryCode)) {
					countryCode = s;
					break;
				}
			}
			// Middle east country codes are treated as Saudi Arabia.
			if (countryCode == null) {
				for (String s : middleEastCountryCodes) {
					if (s.equalsIgnoreCase(simCountryCode)) {
						countryCode = "SA";
						break;
					}
				}
			}
			// Either table match only decides whether the SIM code is kept or blanked. The "SA"
			// assigned above is not used after this point.
			countryModel.abbreviation = countryCode != null ? simCountryCode : "";
			countryModel.url = "";
			countryModel.name = "";
			List<CountryModel> countryList = ThemeManager.getInstance().getCountryList();
			if (countryList != null && !countryList.isEmpty()) {
				CountryModel cm = new CountryModel();
				cm.abbreviation = simCountryCode;
				// The probe has only abbreviation set, so the lookup depends on
				// CountryModel.equals matching on that field.
				int index = countryList.indexOf(cm);
				// Exact match in the loaded country list
				if (index != -1) {
					countryModel = countryList.get(index);
					return countryModel;
				}

				for (CountryModel sc : countryList) {
					if (TextUtils.equals("Global", sc.name)) {
						countryModel = sc;
						return countryModel;
					}
				}
				// With no exact match and no "Global" entry, the probe holding just the SIM code
				// replaces the model built above.
				countryModel = cm;
			}
		}
		return countryModel;
	}

	public static boolean shouldShowRecommend() {
		if (isApiLevelAboveTen()) {
			Context context = ThemeManager.getInstance().getContext();
			if (context != null) {
				// Show again if never closed or closed more than a day ago.
				SharedPreferences prefs = context.getSharedPreferences("CountryInfo", Context.MODE_PRIVATE);
				long closeTime = prefs.getLong("close_recommend_time", -1);
				// 86400000 ms is 24 hours. A close 25 hours ago returns true; a close 2 hours ago
				// returns false.
				if (closeTime == -1 || (System.currentTimeMillis() - closeTime) > 86400000L) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Tries the SIM country, then the network country, then the default locale. The result is
	 * upper-cased, or "" when all three are empty. It returns null only when no context is
	 * available.
	 */
	public static String getSimCountryCode(Context context) {
		String countryCode = null;
		if (context == null) {
			context = ThemeManager.getInstance().getContext();
		}
		if (context != null) {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			countryCode = telephonyManager.getSimCountryIso();
			// If no SimCountry check for network country
			if (TextUtils.isEmpty(countryCode)) {
				countryCode = telephonyManager.getNetworkCountryIso();
			}
			// If no NetworkCountry , use getDefault country
			if (TextUtils.isEmpty(countryCode)) {
				countryCode = Locale.getDefault().getCountry();
			}
			if (TextUtils.isEmpty(countryCode)) {
				countryCode = "";
			} else {
				countryCode = countryCode.toUpperCase(Locale.getDefault());
			}
		}
		return countryCode;
	}

	/**
	 * The legacy SDK string is parsed as an integer. A parse failure counts as level 0, which
	 * makes the result false.
	 */
	private static boolean isApiLevelAboveTen() {
		int api_level;
		try {
			api_level = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
			api_level = 0;
		}
		return api_level > 10 ? true : false;
	}

	/**
	 * Returns false when there is no context, no connectivity service, or no active network.
	 */
	public static boolean isNetworkConnected() {
		Context context = ThemeManager.getInstance().getContext();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.isConnected() : false;
	}

	/**
	 * Returns 0 for a null context instead of reading display metrics.
	 */
	public static float getScreenDensity(Context context) {
		if (context == null) {
			return 0;
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}

	public static boolean isExternalStorageMounted() {
		String sdcard_stat = Environment.getExternalStorageState();
		if (sdcard_stat.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Values below DisplayMetrics.DENSITY_DEFAULT (160) are raised to it, so a 120 dpi screen
	 * reports 160.
	 */
	public static int getScreenDpi(Context context) {
		if (context == null) {
			return 0;
		}
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);

		int densityDpi = metrics.densityDpi;
		if (densityDpi < DisplayMetrics.DENSITY_DEFAULT) {
			densityDpi = DisplayMetrics.DENSITY_DEFAULT;
		}
		return densityDpi;
	}

}
