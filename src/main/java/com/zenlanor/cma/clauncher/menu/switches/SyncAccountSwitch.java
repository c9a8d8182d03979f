/*
 * Turns the global automatic-sync setting on and off from a grid item. The icon and text colour
 * are read from that setting through static helpers. On a tap, the new state is painted before it
 * is written. A receiver registered in onStart calls refresh whenever the system reports a sync
 * status change.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class SyncAccountSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener {
	
	public SyncAccountSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconRes(), R.string.switch_sync_account);
		refresh();
		setCallback(this);
		setChangeListener(this);
	}
	
	/**
	 * These helpers can be static because the sync setting is global and they need no context.
	 */
	private static int getIconRes() {
		return DeviceUtils.isMasterSyncAutomatically() ? R.drawable.ic_settings_autosync_on : R.drawable.ic_settings_autosync_off;
	}

	private static int getTextColorRes() {
		return DeviceUtils.isMasterSyncAutomatically() ? R.color.switch_text_color_on : R.color.switch_text_color_off;
	}
	
	@Override
	public void openSettings() {
		Intent intent = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
		context.startActivity(intent);
	}
	
	@Override
	public void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_auto_sync");
		boolean enabled = DeviceUtils.isMasterSyncAutomatically();
		ImageView imageView = (ImageView) view.getTag();
		// Both view updates use the negated value, so the item shows the state being written
		// rather than the one just read.
		imageView.setImageResource(!enabled ? R.drawable.ic_settings_autosync_on : R.drawable.ic_settings_autosync_off);
		setTextColor(!enabled ? R.color.switch_text_color_on : R.color.switch_text_color_off);
		DeviceUtils.setMasterSyncAutomatically(!enabled);
	}

	public void refresh() {
		setIcon(getIconRes());
		setTextColor(getTextColorRes());
	}
	
	private SyncAccountReceiver syncReceiver;
	
	@Override
	public void onStart() {
		if (syncReceiver == null) {
			syncReceiver = new SyncAccountReceiver(this);
		}
		// This registers again on every onStart, so onStop must run between two starts.
		syncReceiver.register();
	}

	@Override
	public void onStop() {
		if (syncReceiver != null) {
			syncReceiver.unregister();
		}
	}
}
