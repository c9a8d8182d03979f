/*
 * Checks for a newer app version on a background thread. doInBackground builds a request URL from
 * the installed versionCode and the default locale's language and country, and UpdateRequester
 * fills the shared UpdateInfo. onPostExecute then runs on the UI thread, re-enables
 * DesktopSettings when that is the context, and acts on info.code. A silent check can only show
 * the update dialog; the toasts appear only for checks that are not silent.
 */
package com.zenlanor.cma.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.R;

import java.net.URLEncoder;
import java.util.Locale;

public final class UpdateCheckTask extends AsyncTask {
	String url;
	Context context;
	UpdateInfo info;
	Boolean silent = true;
	UpdateChecker notifier;
	
	public UpdateCheckTask(Context context, Boolean silent) {
		this.silent = silent;
		this.context = context;
		info = new UpdateInfo();
		notifier = new UpdateChecker(context);
	}
	
	/**
	 * 获取新版本信息
	 */
	private Void fetchUpdate() {
		PackageManager pckManager = context.getPackageManager();
		try {
			PackageInfo pckInfo = pckManager.getPackageInfo(context.getPackageName(), 0);
        	int mCurrentVer = pckInfo.versionCode;
        	
			url = "http://api.vendor.example/client/apk/get.do?apkType=CLauncher&version=" + mCurrentVer + "&channel=10000";
			// Both parts are URL-encoded as UTF-8; an empty country still adds an empty country
			// parameter.
			if (Locale.getDefault().getLanguage() != null ) {
				url += "&language="+ URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8");
			}
			if (Locale.getDefault().getCountry() != null) {
				url += "&country="+ URLEncoder.encode(Locale.getDefault().getCountry(), "UTF-8");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		UpdateRequester requester = new UpdateRequester();
		requester.requestUpdateInfo(url, info, context);
		
		return null;
	}
	
	@Override
	protected Object doInBackground(Object... args) {
		return fetchUpdate();
	}

	@Override
	protected void onPostExecute ( Object result ) {
		super.onPostExecute((Void) result);
		if (context instanceof DesktopSettings) {
			DesktopSettings.resetEnabled();
		}
		if (info.code != null) {
			// Code 100 opens the update dialog, code 101 shows the picwall_the_newVersion message
			// only when not silent, and any other code does nothing.
			if (info.code.equals("100")) {
				notifier.showUpdateDialog(true, info);
			} else if (info.code.equals("101") && !silent) {
				ToastUtil.show(context, context.getString(R.string.picwall_the_newVersion), 1);
			}
		} else {
			// A null code means the request or parse failed before code was set.
			if (!silent) {
				ToastUtil.show(context, context.getString(R.string.setnetwork), 1);
			}
		}
	}
}
