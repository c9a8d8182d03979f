/*
 * Static helpers for statistics reports. They read device, network and app identifiers from system
 * services, and most map an empty or failed read to the text "null". They also build query
 * strings, do an HTTP GET with configured timeouts, and set a wake-up alarm a random number of
 * hours ahead. The last statistics date is kept in the "spf_stat" preferences. The web user agent
 * is cached in a static field after its first read.
 */
package com.zenlanor.cma.statistics;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.zenlanor.cma.AppBuildConfig;
import com.zenlanor.cma.DeviceUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public final class StatUtils {
	
	/**
	 * Cache for getUserAgent: null until the first call, then the agent string or "null".
	 */
	private static String userAgent = null;
	
	public static String getLocalIp() {
		try {
			// Returns the first non-loopback address found, IPv4 or IPv6, in enumeration order; no
			// such address, or any exception, gives "null".
			for (Enumeration<NetworkInterface> enNetI=NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
				NetworkInterface netI = enNetI.nextElement();
				for(Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String localIp = inetAddress.getHostAddress().toString();
						if (localIp == null || "".equals(localIp)) {
							return "null";
						} else {
							return localIp;
						}
					}
				}
			}
		} catch (Exception e) { }
		return "null";
	}

	public static String getImei(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Returned as given, so a null id is not mapped to "null" the way the getters below do it.
		return telephonyManager.getDeviceId();
	}
	
	public static String formatDate(String format, Date date) {
		// The fixed zone makes the text the same on every device; for example, the pattern
		// "yyyy-MM-dd" gives the Shanghai calendar day.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(date);
	}
	
	public static String buildQuery(HashMap<String, String> queryStringMap, String remindUrl) throws UnsupportedEncodingException {
		// A null or empty map returns the base URL unchanged, without a "?".
		if (null == queryStringMap || queryStringMap.size() == 0) {
			return remindUrl;
		}
		StringBuilder queryBuilder = new StringBuilder();
		StringBuilder builder = queryBuilder.append("?");
		for (Map.Entry<String, String> entry : queryStringMap.entrySet()) {
			builder.append(entry.getKey());
			builder.append("=");
			// Only values are URL-encoded; keys are appended raw. HashMap order is unspecified, so
			// the parameter order can vary, and a null value throws.
			builder.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			builder.append("&");
		}
		// Drops the trailing "&": a map of a to "x y" gives the base followed by "?a=x+y".
		builder.deleteCharAt(queryBuilder.length() - 1);
		return remindUrl + queryBuilder.toString();
	}
	
	public static HttpResponse httpGet(String url) throws IOException {
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		// Both timeouts come from AppBuildConfig in milliseconds; each call builds a new client
		// and returns the response unread.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, AppBuildConfig.connectionTimeout);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, AppBuildConfig.socketTimeout);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		return httpResponse;
	}
	
	public static void scheduleRandomAlarm(Context context, Intent service, int id, int from, int to) {
		AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// With flags 0, an equal intent under the same id reuses the PendingIntent, so set
		// replaces that earlier alarm instead of adding one.
		PendingIntent pendingIntent = PendingIntent.getService(context.getApplicationContext(), id, service, 0);
		// nextInt gives 0 up to to-from-1, so the delay is in [from, to) hours; from 2 and to 6
		// gives 2, 3, 4 or 5. to must exceed from, or nextInt throws.
		int randomStart = new Random().nextInt(to - from) + from;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.HOUR, randomStart);
		alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
	}
	
    /**
     * 获得当前应用的渠道编号
     */
    public static String getChannel(Context context) {
    	try {
    		ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    		if (info != null && info.metaData != null) {
    			// If there is no CYOU_CHANNEL entry, get returns null and toString throws; the
    			// catch then leads to the empty string.
    			String channel = info.metaData.get("CYOU_CHANNEL").toString();
    			if (channel != null) {
    				return channel;
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return "";
    }

    /**
     * 获得当前应用的版本号
     */
    public static String getVersionCode(Context context) {
    	// Stays -1, giving "-1", when the package cannot be found.
    	int versionCode = -1;
    	try {
    		versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return Integer.toString(versionCode);
    }
    
    /**
     * 获得当前设备屏幕尺寸
     */
    public static String getScreenSize(Context context) {
    	// Width first, for example "720x1280".
    	return new StringBuilder(String.valueOf(DeviceUtils.getScreenWidth(context)))
    	.append("x").append(DeviceUtils.getScreenHeight(context)).toString();
    }
    
    /**
     * 获得上次统计日期
     */
    public static String getLastStatDate(Context context) {
    	String lastDate = null;
    	try {
			// Empty when no date has been saved yet; null only if reading throws.
			lastDate = context.getSharedPreferences("spf_stat", Context.MODE_PRIVATE).getString("spf_item_date", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return lastDate;
    }
    
    /**
     * 保存上次统计日期
     */
    public static void saveStatDate(Context context) {
    	SharedPreferences prefs = context.getSharedPreferences("spf_stat", Context.MODE_PRIVATE);
    	// Uses the same Shanghai-zone day as formatDate, so a new day starts at Shanghai midnight,
    	// not at the device's.
    	String date = formatDate("yyyy-MM-dd", new Date());
    	prefs.edit().putString("spf_item_date", date).commit();
    }
    
	public static SharedPreferences getBehaviorPrefs(Context context) {
		return context.getSharedPreferences("spf_beha", Context.MODE_PRIVATE);
	}
    
	/**
	 * 获取网络接入方式，无网络时返回"null"
	 */
	public static String getNetworkType(Context context) {
		if (context == null) {
			return "null";
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		String networkType = "null";
		if (ni != null) {
			// A mobile network reports its subtype name, such as "LTE"; any other network reports
			// its type name, such as "WIFI".
			if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
				networkType = ni.getSubtypeName();
			} else {
				networkType = ni.getTypeName();
			}
		}
		return (networkType == null || "".equals(networkType)) ? "null" : networkType;
	}
	
	/**
	 * 获取android_id
	 */
	public static String getAndroidId(Context context) {
		String androidId = "null";
		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return (androidId == null || "".equals(androidId)) ? "null" : androidId;
	}
	
	/**
	 * 获取Mac地址
	 */
	public static String getMacAddress(Context context) {
		String macAddress = "null";
		try {
			WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			macAddress = wifiMan.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
		}
		return (macAddress == null || "".equals(macAddress)) ? "null" : macAddress;
	}
	
	/**
	 * 获取浏览器User Agent，如果为null或读取不到，默认为null
	 */
	public static String getUserAgent(Context cxt) {
		if (userAgent == null || "".equals(userAgent)) {
			// A WebView is built only to read its default agent string; once a value is cached,
			// later calls skip this.
			WebView wv = new WebView(cxt);
			userAgent = wv.getSettings().getUserAgentString();
			if (userAgent == null || "".equals(userAgent)) {
				userAgent = "null";
			}
		}
		return userAgent;
	}
	
	/**
	 * 获取桌面名
	 */
	public static String getLauncherNames(Context context) {
		// Lists every activity that answers the HOME intent as "Label(package)" entries joined by
		// commas.
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pManager = context.getPackageManager();
		List<ResolveInfo> rlist = pManager.queryIntentActivities(mainIntent, PackageManager.GET_ACTIVITIES);
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < rlist.size(); i++) {
			ResolveInfo info = rlist.get(i);
			try {
				Resources resources = pManager.getResourcesForApplication(info.activityInfo.packageName);
				ApplicationInfo applicationInfo = pManager.getApplicationInfo(info.activityInfo.packageName, 0);
				Configuration conf = resources.getConfiguration();
				// Switches that app's resources to US English to get an English label. If anything
				// throws, for example on a missing label resource, the catch uses loadLabel
				// instead.
				conf.locale = Locale.US;
				resources.updateConfiguration(conf, resources.getDisplayMetrics());
				String label = resources.getString(applicationInfo.labelRes);
				// Commas and parentheses are stripped so they keep working as separators in the
				// joined text.
				buffer.append(label.replaceAll("[,()]", ""));
			} catch (Exception e) {
				String label = info.loadLabel(pManager).toString();
				if (label != null) {
					buffer.append(label.replaceAll("[,()]", ""));
				}
			}
			buffer.append("(").append(info.activityInfo.packageName.replaceAll("[,()]", "")).append(")");
			if (i < rlist.size() - 1) {
				buffer.append(",");
			}
		}
		// "null" when no home activity is found.
		return buffer.length() <= 0 ? "null" : buffer.toString();
	}
	
}
