/*
 * Base fragment for ringtone list tabs. onAttach copies the shared list manager, player,
 * downloader and catalog from a host that implements RingtoneActivityCallback, and keeps the host
 * as ActivityFragmentHost when it implements that too. onCreate registers a PostHandler with the
 * list manager under tabType and builds the search intent once. onCreateView then shows cached
 * items or loads them, depending on whether RingtoneCache holds entries for tabType. Subclasses
 * must set tabType before onCreate, and the host must implement the callback, or listManager is
 * still null when onCreate uses it.
 */
package com.zenlanor.cma.ringtone.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenlanor.cma.beauty.component.ActivityFragmentHost;
import com.zenlanor.cma.ringtone.RingtoneSearchActivity;
import com.zenlanor.cma.ringtone.model.RingtoneCache;
import com.zenlanor.cma.ringtone.model.RingtoneCache2;
import com.zenlanor.cma.ringtone.model.RingtoneCatalog;
import com.zenlanor.cma.ringtone.model.RingtoneDownloader;
import com.zenlanor.cma.ringtone.model.RingtonePlayer;

public abstract class AbstractPostFragment extends Fragment {

	/**
	 * 播放器
	 */
	protected RingtonePlayer player;
	/**
	 * 数据管理器
	 */
	protected RingtoneCache2 listManager;
	/**
	 * 更新通知器
	 */
	protected RingtoneDownloader notifier;
	/**
	 * 铃声目录管理器
	 */
	protected RingtoneCatalog catalog;

	/**
	 * tab类型
	 */
	protected int tabType;

	/**
	 * 显示 缓存的内容
	 */
	protected abstract void showCached();

	/**
	 * 加载 内容
	 */
	protected abstract void loadContent();

	protected Handler handler;

	/** Launch 搜索页面用到的intent 对象，避免每次重新实例化 */
	protected Intent searchIntent;
	
	
	/**
	 * Set only when the host implements ActivityFragmentHost; otherwise it stays null.
	 */
	protected ActivityFragmentHost hostActivity;
	
	/**
	 * 为listView绑定adapter
	 * @param tabType
	 * @param adapter
	 */
	protected abstract void bindAdapter(int tabType, BaseAdapter adapter);
	
	// 日志用的TAG
	private String logTag;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof RingtoneActivityCallback) {
			RingtoneActivityCallback callback = (RingtoneActivityCallback) activity;
			listManager = callback.getListManager();
			player = callback.getPlayer();
			notifier = callback.getDownloader();
			catalog = callback.getCatalog();
		}
		if(activity instanceof ActivityFragmentHost) {
			hostActivity = (ActivityFragmentHost) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logTag = getClass().getSimpleName();

		// 创建数据管理者的handler
		handler = new PostHandler(this);
		// The handler is keyed by tabType, so a tabType set after this line would register it
		// under the wrong tab.
		listManager.bindHandler(tabType, handler);
		
		// Built here, after attach, because getActivity() must return the host; reused for each
		// launch of the search page.
		searchIntent = new Intent(getActivity(), RingtoneSearchActivity.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.i(logTag, tabType + " onCreateView is called!");
	
		// Subclasses supply the actual view through showCached or loadContent; this base always
		// returns null.
		if (!RingtoneCache.INSTANCE.isEmpty(tabType)) {
			showCached();
		} else {
			loadContent();
		}
		return null;
	}
}
