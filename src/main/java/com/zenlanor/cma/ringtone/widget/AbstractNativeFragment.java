package com.zenlanor.cma.ringtone.widget;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.ringtone.model.RingtoneCache;
import com.zenlanor.cma.ringtone.model.RingtoneDownloader;
import com.zenlanor.cma.ringtone.model.RingtonePlayer;

/**
 * 本机铃声
 */
public abstract class AbstractNativeFragment extends Fragment {

	/**
	 * tab类型
	 */
	protected int tabType;
	/**
	 * 更新通知器
	 */

	public RingtoneDownloader notifier;

	/**
	 * 播放器
	 */
	protected RingtonePlayer player;

	protected Handler handler;

	/**
	 * 显示 缓存的内容
	 */
	protected abstract void showCached();

	/**
	 * 加载 内容
	 */
	protected abstract void loadContent();

	/**
	 * 设置Tab Type
	 * 
	 * @param type
	 */
	protected abstract void setType(int type);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must implement RingtoneActivityCallback. Otherwise notifier stays null and
		// registerHandler in onCreate throws.
		if (activity instanceof RingtoneActivityCallback) {
			RingtoneActivityCallback callback = (RingtoneActivityCallback) activity;
			notifier = callback.getDownloader();
			player = callback.getPlayer();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new FragmentHandler(this);
		// The handler is registered before any view exists, so update messages can arrive before
		// onCreateView.
		notifier.registerHandler(handler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i("AbstractPostFragment", tabType + " onCreateView is called!");
		// The cache decides cached or loaded content by tabType, so subclasses must set tabType
		// before this runs. This base returns no view itself.
		if (!RingtoneCache.INSTANCE.isEmpty(tabType)) {
			showCached();
		} else {
			loadContent();
		}
		return null;
	}

}
