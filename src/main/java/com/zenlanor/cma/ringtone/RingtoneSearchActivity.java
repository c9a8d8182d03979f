/*
 * Ringtone search screen. It takes its list manager, player, downloader and catalog from the
 * shared RingtoneModel.INSTANCE and passes them to its fragments through the
 * RingtoneActivityCallback getters. onCreate switches the shared list manager to category 5, binds
 * the play, download and setting click handlers, and saves the caller's category from the
 * "previous" extra. onDestroy detaches category 5 and restores that saved category. Each search
 * clears the list manager before querying it, and pausing stops playback.
 */
package com.zenlanor.cma.ringtone;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cma.beauty.component.AbstractSearchActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.model.RingtoneCache;
import com.zenlanor.cma.ringtone.model.RingtoneCache2;
import com.zenlanor.cma.ringtone.model.RingtoneCatalog;
import com.zenlanor.cma.ringtone.model.RingtoneDownloader;
import com.zenlanor.cma.ringtone.model.RingtoneModel;
import com.zenlanor.cma.ringtone.model.RingtonePlayer;
import com.zenlanor.cma.ringtone.widget.RingtoneActivityCallback;

import java.util.HashMap;
import java.util.Map;

public class RingtoneSearchActivity extends AbstractSearchActivity implements
		RingtoneActivityCallback {
	
	
	// ListView 数据管理器
		private RingtoneCache2 listManager;
		// (播放, 下载或者设置xx主题)Item Listener （播放 ，下载，设置主题）
		private RingtoneItemListeners itemListeners;
		/**
		 * Passed to the setting listener, so it must exist before the click map is built.
		 */
		private Dialog ratingDialog;
		// 退出对话框
		Dialog backDialog;
		
		private RingtoneDialogFactory dialogFactory;

		// 播放器
		private RingtonePlayer player;
		
		/**
		 * Category of the screen that launched this one, read from the "previous" extra. It is -1
		 * when the extra is absent, and it is written back into the shared list manager on
		 * destroy.
		 */
		private int previousSource;
		
		RingtoneCatalog catalog;
		
		private RingtoneModel provider;

	@Override
	protected final void initTitle(final TextView textView) {
		textView.setText(R.string.beauty_search_title_ringtone_text);

	}

	@Override
	protected final void performSearch(String keyword) {
		listManager.clear();
		// Clearing first keeps results from an earlier keyword out of the new list.
		listManager.search(keyword, 1);
	}

	@Override
	protected final Fragment createResultFragment() {
		return RingListFragment.newInstance(5);
	}

	@Override
	protected final void clearResults() {
		listManager.clear();
	}

	@Override
	public final RingtoneCache2 getListManager() {
		return provider.getListManager();
	}

	@Override
	public final RingtonePlayer getPlayer() {
		return provider.getPlayer();
	}

	@Override
	public final RingtoneDownloader getDownloader() {
		return provider.getDownloader();
	}

	@Override
	public final RingtoneCatalog getCatalog() {
		return provider.getCatalog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate because every get* callback reads provider, and restored
		// fragments can attach and call those getters while super.onCreate runs.
		provider = RingtoneModel.INSTANCE;
		super.onCreate(savedInstanceState);
		
		listManager = provider.getListManager();
		// The value 5 must match the one given to newInstance, detach and getAdapter, because the
		// list manager keys its state by that category.
		listManager.setCategory(5);
		
		catalog = provider.getCatalog();
		
		player = provider.getPlayer();
		
		itemListeners = new RingtoneItemListeners(this);
		
		dialogFactory = new RingtoneDialogFactory(this);
		ratingDialog = dialogFactory.createRatingDialog();
		backDialog = dialogFactory.createBackDialog();
		
		RingtoneCache2 manager = listManager;
		// Maps each row view id to its handler, so bindViews can attach play, download and setting
		// actions to every list row.
		Map<Integer, View.OnClickListener> clickListeners = new HashMap<>();
		clickListeners.put(R.id.ringtone_list_play_imv, itemListeners.getPlayListener());
		clickListeners.put(R.id.ringtone_list_download_btn, itemListeners.getDownloadListener());
		clickListeners.put(R.id.ringtone_list_setting_container, itemListeners.getSettingListener(ratingDialog));
		manager.bindViews(clickListeners);
		
		findViewById(R.id.btn_left).setOnClickListener(new BackClickListener2(this));
		
		previousSource = getIntent().getIntExtra("previous", -1);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs in this order: detach category 5, restore the caller's category, empty the shared
		// cache, refresh any adapter still registered for 5, then reset the manager.
		listManager.detach(5);
		listManager.setCategory(previousSource);
		RingtoneCache.INSTANCE.getItems().clear();
		
		BaseAdapter adapter = listManager.getAdapter(5);
		// getAdapter can return null when no list bound an adapter for 5, so the refresh is
		// skipped.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		listManager.reset();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The dialog only appears while a download runs. Otherwise the key is passed to
			// super for default back handling.
			if (catalog.isDownloading()) {
				backDialog.show();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Any exception from stopping playback or dismissing the dialog is ignored, so onPause
		// still completes.
		try {
			if(player.isPlaying()) {
				player.stop();
			}
			if(backDialog.isShowing()) {
				backDialog.dismiss();
			}
		} catch(Exception e) {
			
		}
	}


}
