/*
 * Opens an ad URL in the Play store. Market and play.google.com links launch the Play activity
 * directly. Any other URL loads in this WebView with JavaScript on, and a redirect to a Play link
 * is intercepted and launched. GooglePlayRedirectCallback receives true with 0 when the Play
 * activity starts, false with 2 when that start throws, or false with the WebView error code on a
 * load error.
 */
package com.cy.ad.sdk.module.engine.handler.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cy.ad.sdk.module.engine.util.GooglePlayUtil;

/**
 * 谷歌跳转 Webview管理
 * <p>
 * android.content.ActivityNotFoundException: Unable to find explicit activity class {com.android.vending/com.android.vending.AssetBrowserActivity}; have you declared this activity in your AndroidManifest.xml?
 */
public class ClickGooglePlayWebView extends WebView
{

	public ClickGooglePlayWebView(Context context)
	{
		super(context);
	}

	public void showApp(String url, GooglePlayRedirectCallback callback)
	{
		// 仅在安装了google play时跳转
		if(GooglePlayUtil.googlePlayIsInstalled(getContext()))
		{
			openAdsUrl(url, callback);
		}
	}

	/**
	 * 步骤： 1判断url是否是 跳转url类型；2进入app store ；3是否进入成功，返回结果与errorCode；
	 * 
	 * @param url
	 */
	private void openAdsUrl(String url, final GooglePlayRedirectCallback callback)
	{
		// A null url or callback returns without any callback.
		if(url == null || callback == null)
		{
			return;
		}

		// Web links match anywhere in the string, so a play.google.com address inside another
		// URL's query also goes straight to Play.
		if(url.startsWith("market://") || url.contains("http://play.google.com") || url.contains("https://play.google.com"))
		{
			startGooglePlay(url, callback);
		}
		else
		{
			WebSettings settings = getSettings();
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			settings.setSupportZoom(false);
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setLoadWithOverviewMode(true);
			settings.setJavaScriptEnabled(true);
			setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					if(url.startsWith("market://") || url.contains("http://play.google.com") || url.contains("https://play.google.com"))
					{
						startGooglePlay(url, callback);
						// Returning true keeps the WebView from loading the Play link itself.
						return true;
					}
					else
						return super.shouldOverrideUrlLoading(view, url);
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
				{
					stopLoading();
					callback.onRedirectStatus(false, errorCode);

					super.onReceivedError(view, errorCode, description, failingUrl);
				}
			});
			loadUrl(url);
		}
	}

	/**
	 * 拉起google play
	 * 
	 * @param url
	 * @param callback
	 */
	final void startGooglePlay(String url, GooglePlayRedirectCallback callback)
	{
		try
		{
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// The explicit Play store activity makes startActivity throw when it is unavailable,
			// which lands in the catch below.
			it.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
			// Needed because starting an activity from a non-Activity context requires a new task.
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(it);

			if(callback != null)
			{
				callback.onRedirectStatus(true, 0);
			}
		}
		catch(Exception e)
		{
			if(callback != null)
			{
				// ClickGooglePlayApp maps code 2 to the not-started error.
				callback.onRedirectStatus(false, 2);
			}

			// try to catch other exception and start a activity by ACTION_VIEW
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This call is not guarded, so an exception here reaches the caller after failure has
			// already been reported.
			getContext().startActivity(it);
		}
	}

	public interface GooglePlayRedirectCallback
	{
		/**
		 * google play 结果回调
		 * 
		 * @param isStartPlaySuccess
		 *            google play是否调起
		 * @param errorCode
		 *            isStartPlaySuccess=false时有效
		 */
		void onRedirectStatus(boolean isStartPlaySuccess, int errorCode);
	}

}
