/*
 * Base activity for a theme details screen. onCreate sets the layout, the Facebook lifecycle
 * helper and a DetailsMessageHandler, lets the subclass fill themeInfo in initComponents, then
 * wires the download bar and calls downloadTheme to check for local files. Work runs on task
 * threads that receive this activity, while UI changes are posted to the handler as numbered
 * messages. applyTheme either applies a downloaded file, opens Google Play for a paid theme, or
 * starts a verified download, and saveTheme records status 2 and refreshes the stored theme list.
 */
package com.zenlanor.elegant.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.download.FileDownloader;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.FeatureUtil;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import com.zenlanor.elegant.stats.Analytics;

public abstract class BaseDetailsActivity extends StateActivity {

	public View loadingView;
	protected TextView titleView;

	/**
	 * Progress flags for the details screen; restartDownload and applyTheme set downloading before
	 * starting their download threads.
	 */
	protected boolean detailsLoaded = false;
	protected boolean downloading = false;
	protected boolean installing = false;
	protected boolean loaded = false;

	public UiLifecycleHelper facebookHelper;

	public DownLoadItemBottom downloadBar;

	public ThemeInfoModel themeInfo = null;

	protected String resourcePath = "";
	protected String localPath = null;

	protected long[] progressSizes;
	long startTime = 0, endTime = 0;

	/**
	 * Set before a message 9 is posted and a download task thread starts.
	 */
	boolean busy = false;

	protected abstract void initState();

	protected abstract void initComponents();

	protected abstract void initData();

	protected abstract void initAdapter();

	/**
	 * Created in onCreate before initComponents; every sendMessage call in this class assumes it
	 * exists.
	 */
	DetailsMessageHandler handler = null;

	// request parameters identifying the theme and this device
	HashMap<String, String> buildParams(String id) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("serial", Analytics.getSerial(getApplicationContext()));
		map.put("version", Analytics.getVersion(getApplicationContext()));
		map.put("country", Analytics.getCountry(getApplicationContext()));
		map.put("channel", Analytics.getChannel(getApplicationContext()));
		return map;
	}

	void restartDownload() {
		downloading = true;
		// The bar shows its disabled text and is made non-clickable before the redownload thread
		// starts.
		downloadBar.showDisabled();
		busy = true;
		Message message = Message.obtain();
		message.what = 9;
		handler.sendMessage(message);
		// FileDownloader.prepare runs before each download task thread started in this class.
		FileDownloader.prepare();
		new ThemeRedownloadTask(this).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// The whole setup sits in a try, so an OutOfMemoryError while inflating or wiring
			// finishes the activity instead of crashing it.
			setContentView(R.layout.b);

			facebookHelper = new UiLifecycleHelper(this, null);
			facebookHelper.onCreate(savedInstanceState);

			handler = new DetailsMessageHandler(this);

			initComponents();
			// Without the "theme_info" extra there is nothing to show; the subclass finishes.
			if (themeInfo == null) {
				return;
			}
			// initViews must run before initState, and both only after themeInfo has been set.
			initViews();
			initState();

			try {
				downloadBar = (DownLoadItemBottom) findViewById(R.id.c);
				// setup must come before setupSecondary and any show* call on the bar, because it
				// looks up the bar's child views.
				downloadBar.setup(getApplicationContext(), true, new DownloadClickListener(this), new ActionClickListener(this));

				Context context = getApplicationContext();

				// With both flags false and the bar still in its initial INSTALL state, the
				// secondary button is hidden.
				downloadBar.setupSecondary(new DialogClickListener(this), wifiOnly, mobileAllowed);

				// Sharing uses the Google Play link only when it is present and not the
				// "invalid_url" marker; the first preview image becomes the share picture.
				if ((themeInfo != null) && !TextUtils.isEmpty(themeInfo.googlePlayUrl) && !"invalid_url".equals(themeInfo.googlePlayUrl)) {
					this.pictureUrl = themeInfo.googlePlayUrl;
					this.shareImage = themeInfo.previews.get(0).url;
				}

				new Thread(new ShareAvailabilityTask(this, context)).start();
			} catch (OutOfMemoryError e) {
			}
			downloadTheme();

			progressSizes = new long[2];
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			finish();
		}
	}

	public void initViews() {
		loadingView = findViewById(R.id.aD);
		titleView = (TextView) findViewById(R.id.bE);

		((ImageView) findViewById(R.id.P)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Analytics.logEvent("elegant_click_theme_details_back");
	}

	boolean paused;

	String pictureUrl;
	private String shareImage;
	/**
	 * Builds a Facebook share dialog from pictureUrl, the theme title and shareImage;
	 * facebookHelper tracks the pending call so its result reaches the lifecycle helper.
	 */
	public final void share() {
		FacebookDialog dialog = new FacebookDialog.ShareDialogBuilder(this).setLink(pictureUrl).setDescription(themeInfo.title)
				.setPicture(shareImage).build();
		facebookHelper.trackPendingDialogCall(dialog.present());
	}

	protected void onResume() {
		super.onResume();
		facebookHelper.onResume();
	}

	protected void onPause() {
		super.onPause();
		facebookHelper.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
		facebookHelper.onDestroy();
	}

	// ---------------------------- download~ ---------------------------

	boolean wifiOnly = false;
	boolean mobileAllowed = false;

	protected final void downloadTheme() {
		// Theme files live under the .ThemeResources storage directory in a folder named by
		// themeId; resourcePath is set before the local load task starts.
		resourcePath = ConnectivityUtil.getStorageDir(this, ".ThemeResources") + File.separator + themeInfo.themeId;
		new ThemeLocalLoadTask(this).start();
	}

	protected final void startInstall() {
		busy = true;
		Message message = Message.obtain();
		message.what = 9;
		handler.sendMessage(message);

		FileDownloader.prepare();
		new ThemeDownloadTask(this).start();
	}

	protected final void applyTheme() {
		String resourcePath = ConnectivityUtil.getStorageDir(getApplicationContext(), ".ThemeResources");
		if (!ConnectivityUtil.isStorageAvailable(resourcePath)) {
			DataManager.getInstance().showToast(R.string.N);
			return;
		} else {
			// The downloaded file is named by the MD5 of the theme url plus an .amr suffix, inside
			// the theme's folder.
			String encrypted = new Md5Hash(themeInfo.url).getHash();
			String lockFolder = resourcePath + File.separator + themeInfo.themeId;

			// If that file exists, the theme is applied from disk: its info is saved beside it,
			// status 2 is stored and message 3 is posted.
			if (new File(lockFolder, encrypted + ".amr").exists()) {
				ConnectivityUtil.saveThemeInfo(themeInfo, lockFolder);
				themeInfo.status = 2;
				ThemeDataStore.save(this, themeInfo);

				Message message = Message.obtain();
				message.what = 3;
				handler.sendMessage(message);
			} else {// don't have it downloaded
				/** 付费跳转 begin */
				if (Boolean.parseBoolean(themeInfo.inGooglePlay)) {
					// Paid themes open the Play Store activity and return; if the store is not
					// installed or cannot be started, the code falls through to a normal download.
					if (ConnectivityUtil.isAppInstalled(this, "com.android.vending")) {
						try {
							Uri marketUri = Uri.parse(themeInfo.googlePlayUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
							intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
							return;
						} catch (ActivityNotFoundException e) {
						}
					}
				}
				/** 付费跳转 end */

				downloading = true;
				downloadBar.showDisabled();

				busy = true;
				Message message = Message.obtain();
				message.what = 9;
				handler.sendMessage(message);

				// mark the theme as "downloading"
				themeInfo.status = 3;
				ThemeDataStore.save(this, themeInfo);

				String themePath = resourcePath + File.separator + themeInfo.themeId;
				// Theme info is written into the theme folder before the verify task starts
				// downloading.
				ConnectivityUtil.saveThemeInfo(themeInfo, themePath);

				FileDownloader.prepare();
				new ThemeDownloadVerifyTask(this).start();
			}
		}
	}

	protected final void saveTheme(String localPath) {
		// Registers the theme only while DataManager has not been released.
		if (!DataManager.getInstance().released.get()) {
			FeatureUtil.registerTheme(getApplicationContext(), themeInfo.themeId);
		}

		Message message = Message.obtain();
		message.what = 3;
		// The handler receives the local path along with message 3.
		message.obj = localPath;
		handler.sendMessage(message);

		themeInfo.status = 2;
		ThemeDataStore.update(getApplicationContext(), themeInfo);

		// All stored themes are read back after the update, so the refresh includes this theme's
		// new status.
		ArrayList<ThemeInfoModel> prefs = ThemeDataStore.query(this, null, null);
		ConnectivityUtil.refreshThemes(getApplicationContext(), prefs);
	}

	protected final void downloadAsync(int result) {
		// The result code is handed to a fail task thread instead of being handled on the calling
		// thread.
		new ThemeDownloadFailTask(this, result).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 801 from request 0x123 is passed on to this activity's caller, and the
		// activity then closes; super is not called.
		if (requestCode == 0x123 && resultCode == 801) {
			setResult(801);
			finish();
		}
	}

	HashMap<String, String> params = new HashMap<String, String>();
	ShareDialog resultHandler;
}
