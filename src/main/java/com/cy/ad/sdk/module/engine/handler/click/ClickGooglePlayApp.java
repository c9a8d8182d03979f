/*
 * Drives a click toward the Play store. showApp notifies the response, queues a 20-second timeout
 * message on a main-thread Handler and then opens the ad URL in a ClickGooglePlayWebView. The web
 * view callback removes the timeout, records failures with ErrorClient and forwards the result. If
 * no callback arrives, the timeout message reports failure and records a timeout error. The
 * response can cancel through ICyCancelable, which stops loading, drops the timeout and records a
 * user cancel. init must run before showApp.
 */
package com.cy.ad.sdk.module.engine.handler.click;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.error.ErrorClient;
import com.cy.ad.sdk.module.engine.util.GooglePlayUtil;
import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Google play 跳转管理；
 */
@CyComponent
public class ClickGooglePlayApp
{
	NativeCommonAdsEntity adsEntity;
	IClickResponse adsClickResponse;
	ClickGooglePlayWebView clickGooglePlayWebView;

	@CyService
	ErrorClient errorClient;

	@CyService
	private SdkContextEnv sdkContextEnv;

	/**
	 * Created lazily by getMainHandler and bound to the main looper, so handleMessage runs on the
	 * UI thread.
	 */
	private Handler mainHandler = null;

	/**
	 * responser通过此接口取消跳转
	 */
	private final ICyCancelable cancelable = new ICyCancelable()
	{
		private AtomicBoolean mIsCanceled = new AtomicBoolean(false);

		@Override
		public boolean isCanceled()
		{
			return mIsCanceled.get();
		}

		@Override
		public void cancel()
		{
			// 提前退出程序
			clickGooglePlayWebView.stopLoading();
			mIsCanceled.set(true);
			getMainHandler().removeMessages(ClickConfig.ID_DELAY_TRACKGOOGLEPLAY);
			// Records a user cancel even if the redirect has already reported its result.
			errorClient.addClick(adsEntity.getClickId(), adsEntity.getCid(), ClickConfig.ADS_CLICKERROR_USERCANCEL, adsEntity.getPackageName());
		}
	};

	/**
	 * ClickGooglePlayWebView回调接口
	 */
	final ClickGooglePlayWebView.GooglePlayRedirectCallback callback = new ClickGooglePlayWebView.GooglePlayRedirectCallback()
	{
		@Override
		public void onRedirectStatus(boolean isStartPlayResult, int errorCode)
		{

			// A result arriving within 20 seconds removes the timeout, so no timeout error is
			// recorded for this click.
			getMainHandler().removeMessages(ClickConfig.ID_DELAY_TRACKGOOGLEPLAY);
			if(!isStartPlayResult)
			{
				// 2：拉起google play失败
				if(errorCode == 2)
				{
					errorClient.addClick(adsEntity.getClickId(), adsEntity.getCid(), ClickConfig.ADS_CLICKERROR_NOTSTARTPLAY, adsEntity.getPackageName());
				}
				else
				{
					// Any other failure code, such as a WebView load error code, is recorded as a
					// redirect error.
					errorClient.addClick(adsEntity.getClickId(), adsEntity.getCid(), ClickConfig.ADS_CLICKERROR_REDRIECT, adsEntity.getPackageName());
				}
			}

			adsClickResponse.toGooglePlayResult(adsEntity, isStartPlayResult, errorCode);

			clickGooglePlayWebView.stopLoading();
		}

	};

	public void init(NativeCommonAdsEntity adsEntity, IClickResponse adsClickResponse)
	{
		this.adsEntity = adsEntity;
		this.adsClickResponse = adsClickResponse;

		this.clickGooglePlayWebView = new ClickGooglePlayWebView(sdkContextEnv.getContext());
	}

	/**
	 * 自定义handle
	 * 
	 * @return
	 */
	final Handler getMainHandler()
	{
		// The handler is reused, so removeMessages in cancel, callback and showApp targets the
		// same queue as the delayed message.
		if(mainHandler == null)
		{
			mainHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg)
				{
					switch(msg.what)
					{
						case ClickConfig.ID_DELAY_TRACKGOOGLEPLAY:
						{
							TrackGooglePlay obj = (TrackGooglePlay)msg.obj;
							NativeCommonAdsEntity entity = obj.entity;

							// On timeout the response sees a failure with error code 0.
							obj.response.toGooglePlayResult(entity, false, 0);
							errorClient.addClick(entity.getClickId(), entity.getCid(), ClickConfig.ADS_CLICKERROR_TIMEOUT, entity.getPackageName());
						}
							break;
						case ClickConfig.ID_DELAY_DESTORYNATIVE:
							break;
						default:
							super.handleMessage(msg);
							break;
					}
				}
			};
		}
		return mainHandler;
	}

	public void showApp()
	{
		// Without Play installed, this returns without calling the response at all.
		if(!GooglePlayUtil.googlePlayIsInstalled(sdkContextEnv.getContext()))
			return;

		// Drops a timeout still pending from an earlier showApp on this instance.
		getMainHandler().removeMessages(ClickConfig.ID_DELAY_TRACKGOOGLEPLAY);

		// 1 跳转google play前回调
		adsClickResponse.toGooglePlayBefore(adsEntity, cancelable);

		// 2 问题：跳转应用市场后，并不能确定是否成功。
		// 办法：定时统计
		Message messege = getMainHandler().obtainMessage();
		messege.what = ClickConfig.ID_DELAY_TRACKGOOGLEPLAY;
		messege.obj = new TrackGooglePlay(adsEntity, adsClickResponse);
		getMainHandler().sendMessageDelayed(messege, ClickConfig.DELAY_DISMISS_TRACKGOOGLEPLAY);

		clickGooglePlayWebView.showApp(adsEntity.getUrl(), callback);
	}
	
	/**
	 * Carries the entity and response inside the message, so the timeout handler uses the values
	 * captured at showApp time.
	 */
	static class TrackGooglePlay
	{
		NativeCommonAdsEntity entity;
		IClickResponse response;

		public TrackGooglePlay(NativeCommonAdsEntity entity, IClickResponse response)
		{
			this.entity = entity;
			this.response = response;
		}
	}
}
