/*
 * Shows one status-bar notification per download key, built from the notification_download layout,
 * and updates it for progress, failure and success. A start method must run first: it stores the
 * context, fetches the notification manager, creates a builder (API 11 and newer) or a
 * Notification (older), records the app name and assigns a sequential id, all in static maps under
 * the key. The update methods look those entries up by the same key and re-notify under the stored
 * id; calling them for a key that was never started throws a NullPointerException. Success also
 * opens the APK installer for the downloaded file.
 */
package com.zenlanor.cma.download.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.util.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownLoadNotify extends NotificationCompat {
	private static NotificationManager notificationManager;
	private static Context context;
	private static RemoteViews remoteViews;
	private static NotificationCompat.Builder builder;
	/**
	 * Builders for API 11 and newer, keyed by the same key as notificationIds and appNames.
	 */
	private static Map<String, NotificationCompat.Builder> builders = new HashMap();
	private static Notification notification;
	/**
	 * Next id to hand out; each createNotification call takes it and adds one, so starting the
	 * same key twice gives that key a new id.
	 */
	private static int nextId = 0;

	private static Map<String, Integer> notificationIds = new HashMap();
	private static Map<String, String> appNames = new HashMap();
	/**
	 * Notifications used below API 11, whose contentView buildNotification edits in place.
	 */
	private static Map<String, Notification> legacyNotifications = new HashMap();

	/**
	 * Updates key's stored notification in place: progress -1 means failure, other values below
	 * 100 take the running branch and 100 means done, while values above 100 change only the bar.
	 * For progress 42 the bar shows 42 of 100, the label reads 42%, and the ongoing flag keeps the
	 * notification from being swiped away.
	 */
	private static Notification buildNotification(String key, int progress, File file) {
		Logger.log("正在下载" + progress);
		notification = legacyNotifications.get(key);
		notification.contentView.setProgressBar(R.id.pb_notification_download, 100, progress, false);
		if (progress == -1) {
			notification.contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.launcher_text_download_fail));
			notification.contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
			// Auto-cancel lets the user dismiss the failed notification by tapping it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, Launcher.class), 0);
		} else if (progress < 100) {
			notification.contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.launcher_text_downloading));
			notification.contentView.setTextViewText(R.id.tv_pb_notification_download, String.valueOf(String.valueOf(progress)) + "%");
			notification.contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, Launcher.class), 0);
		} else if (progress == 100) {
			// The installer opens at once when a file is given; the tap target set below reopens
			// it later.
			if (file != null)
				context.startActivity(createInstallIntent(file));
			notification.contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.launcher_text_download_succeed));
			notification.contentView.setTextViewText(R.id.tv_pb_notification_download, "100%");
			notification.contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentIntent = PendingIntent.getActivity(context, 0, createInstallIntent(file), 16);
		}

		return notification;
	}

	/**
	 * Builds a VIEW intent for the file with the APK MIME type, which Android routes to the
	 * package installer; NEW_TASK is required when starting an activity from a context that is not
	 * an activity.
	 */
	private static Intent createInstallIntent(File file) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Starts a notification titled with the app's own name; the url is the key that later updates
	 * must pass.
	 */
	public static void startNotification(Context c, String url) {
		context = c;
		createNotification(url, c.getString(R.string.application_name));
	}

	/**
	 * Like startNotification, but the caller supplies the title, which is also kept in appNames
	 * for the name row.
	 */
	public static void startNamedNotification(Context c, String url, String appName) {
		context = c;
		createNotification(url, appName);
	}

	/**
	 * Marks key's download as failed: the newer path edits the stored builder, the older path goes
	 * through buildNotification with -1.
	 */
	public static void showDownloadFailed(String key) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = builders.get(key);
			builder.setContentText(context.getString(R.string.str_download_apk_fail));
			builder.build().contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.launcher_text_download_fail));
			builder.build().contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
			builder.build().flags = Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(notificationIds.get(key).intValue(), builder.build());
		} else {
			notificationManager.notify(notificationIds.get(key).intValue(), buildNotification(key, -1, null));
		}
	}

	/**
	 * Pushes a percentage from 0 to 100 to key's notification under its stored id; each call
	 * builds a new PendingIntent that opens the Launcher on tap.
	 */
	public static void updateProgress(String key, int progress) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, Launcher.class), PendingIntent.FLAG_IMMUTABLE);
			builder = builders.get(key);
			builder.build().contentView.setProgressBar(R.id.pb_notification_download, 100, progress, false);
			builder.build().contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.launcher_text_downloading));
			builder.build().contentView.setTextViewText(R.id.tv_pb_notification_download, String.valueOf(String.valueOf(progress)) + "%");
			builder.build().contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
			builder.build().contentIntent = pendingIntent;
			notificationManager.notify(notificationIds.get(key).intValue(), builder.build());
		} else {
			Logger.log("更新通知栏id " + String.valueOf(notificationIds.get(key)));
			notificationManager.notify(notificationIds.get(key).intValue(), buildNotification(key, progress, null));
		}
	}

	/**
	 * Shows completion for key, starts the installer for file at once and makes a tap reopen the
	 * installer; on the newer path file must be non-null because both intents are built from it.
	 */
	public static void showDownloadSuccess(String key, File file) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder.build().flags = Notification.FLAG_AUTO_CANCEL;
			context.startActivity(createInstallIntent(file));
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, createInstallIntent(file), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			builder = builders.get(key);
			builder.setContentText(context.getString(R.string.str_download_apk_success)).setContentIntent(pendingIntent);
			builder.build().contentView.setProgressBar(R.id.pb_notification_download, 100, 100, false);
			builder.build().contentView.setTextViewText(R.id.tv_des_notification_download, context.getString(R.string.launcher_text_download_succeed));
			builder.build().contentView.setTextViewText(R.id.tv_pb_notification_download, "100%");
			builder.build().contentView.setTextViewText(R.id.tv_app_name_notification_download, appNames.get(key));
			notificationManager.notify(notificationIds.get(key).intValue(), builder.build());
		} else {
			notificationManager.notify(notificationIds.get(key).intValue(), buildNotification(key, 100, file));
		}
	}

	/**
	 * Creates the per-key state every update method depends on; the notification manager is
	 * fetched only once and shared by all keys.
	 */
	private static void createNotification(String key, String appName) {
		if (null == notificationManager)
			notificationManager = (NotificationManager) context.getSystemService("notification");

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher_home).setContentTitle(appName);
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download);
			builder.setContent(remoteViews);
			builders.put(key, builder);

			appNames.put(key, appName);
		} else {
			Notification notification = new Notification(R.drawable.ic_launcher_home, "", System.currentTimeMillis());
			remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_download);
			notification.contentView = remoteViews;
			legacyNotifications.put(key, notification);

			appNames.put(key, appName);
		}

		// The id is stored before the counter moves, so the first key started gets id 0.
		notificationIds.put(key, Integer.valueOf(nextId));
		nextId += 1;
	}

	/**
	 * Looks the id up under the MD5 hash of url, so it finds only notifications whose key was that
	 * hash; an unknown key, or no prior start, does nothing.
	 */
	public static void cancelNotification(String url) {
		String key = new Md5Hash(url).getHash();
		if ((notificationIds.get(key) != null) && (notificationManager != null))
			notificationManager.cancel(notificationIds.get(key).intValue());
	}
}
