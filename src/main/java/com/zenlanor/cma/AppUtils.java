/*
 * Stateless launcher helpers. Most read system services or the package manager on each call and
 * keep nothing. reportRecommendEvent hands a parameter map to a RecommendStatisticsTask on the
 * shared ThreadPool, and the fade helpers use the platform's stock fade animations.
 */
package com.zenlanor.cma;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.recommend.RecommendStatisticsTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers of the launcher: sizes, titles, installed packages, Wi-Fi, storage, view fades and
 * the recommendation statistics events.
 */
public final class AppUtils {

	/** Below this many free bytes on external storage a download is refused. */
	private static final long MIN_FREE_STORAGE = 10L * 1024 * 1024;

	private AppUtils() {
	}

	public static int dpToPx(int dp) {
		// Uses the system display density, not a given context's, and rounds to the nearest pixel.
		// For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** A label as stored and shown: non-breaking spaces removed, trimmed. */
	public static String formatTitle(CharSequence title) {
		if (title == null) {
			return "";
		}
		return title.toString().replace("\u00A0", "").trim();
	}

	/** The launcher's own home activity is not listed among the apps. */
	public static boolean isExcluded(String packageName, String className) {
		// Both names must match; any other activity of the launcher package is still listed.
		return LauncherConfig.LAUNCHER_PACKAGE.equals(packageName)
				&& "com.zenlanor.cma.clauncher.Launcher".equals(className);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			// A NameNotFoundException is the only way this reports "not installed"; flags 0
			// request no extra package details.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A connected mobile or other network gives false; only the Wi-Fi type counts.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean hasEnoughStorage(Context context) {
		// StatFs reads the external storage root. getAvailableBytes counts only the space the app
		// may use.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Strictly greater: exactly 10 MiB (10,485,760 bytes) free still refuses.
		return stat.getAvailableBytes() > MIN_FREE_STORAGE;
	}

	/** Sends a recommendation event (type "4" no data, "5"/"6" add results, "7" click) in the background. */
	public static void reportRecommendEvent(Context context, String appId, String type, String folderType) {
		// The server receives the keys app, type and source; the folder type is sent as source.
		Map<String, String> params = new HashMap<String, String>();
		params.put("app", appId);
		params.put("type", type);
		params.put("source", folderType);
		// getInstance is called first; execute is then called statically on ThreadPool.
		ThreadPool.getInstance();
		ThreadPool.execute(new RecommendStatisticsTask(context, params));
	}

	/** The agreement page asks about Google services, so it is shown only where Google Play is installed. */
	public static boolean canShowAgreement() {
		// "com.android.vending" is the Google Play Store package, checked with the context saved
		// by AppContext.init.
		return isPackageInstalled(AppContext.getContext(), "com.android.vending");
	}

	/** Called when the welcome pages open; no caller shows more of its role, so it does nothing. */
	public static void onWelcomeShown() {
	}

	/** The BitmapFun sample's debug-build strict mode: thread and VM violations are logged. */
	public static void refreshState() {
		// detectAll with penaltyLog records violations without stopping the app. Both policies are
		// process-wide and each call replaces the previous ones.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
	}

	/**
	 * Called by the quick-settings brightness bar after it set the window and the system level.
	 * Nothing else has to follow here: the bar itself broadcasts the change to the Brightness tile.
	 */
	public static void onBrightnessChanged(Context context) {
	}

	/** Title bars are drawn by the activities' own layouts. */
	public static void prepareActivity(Activity activity) {
		// requestWindowFeature must come before setContentView, or the platform throws an
		// AndroidRuntimeException.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/** Fades a view in or out and leaves it visible or invisible. */
	public static void setViewVisible(Context context, View view, boolean visible) {
		// Runs the same fade at once, with no start delay.
		fadeView(context, view, visible, 0);
	}

	public static void fadeView(Context context, View view, boolean fadeIn, int delay) {
		Animation animation = AnimationUtils.loadAnimation(context,
				fadeIn ? android.R.anim.fade_in : android.R.anim.fade_out);
		// The delay is applied through the animation's start offset, in milliseconds.
		animation.setStartOffset(delay);
		view.startAnimation(animation);
		// Visibility changes at once, not when the fade ends. The parent still draws a child with
		// a running animation, so a fade-out remains visible until it finishes.
		view.setVisibility(fadeIn ? View.VISIBLE : View.INVISIBLE);
	}
}
