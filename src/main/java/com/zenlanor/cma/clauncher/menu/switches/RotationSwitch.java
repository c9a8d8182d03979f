/*
 * Toggles automatic screen rotation from a grid item and keeps its icon and text colour in step
 * with the system setting. The item learns of changes in two ways: a content observer on the
 * rotation setting and a receiver for a broadcast. Both are created lazily in onStart and
 * unregistered in onStop. On a tap, the view is updated first and the new setting is written
 * afterwards; the observer's refresh then repaints the item from the stored value.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ImageView;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

public final class RotationSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener {

	private RotationObserver rotationObserver;

	public RotationSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconRes(), R.string.switch_rotation);
		refresh();
		setCallback(this);
		setChangeListener(this);
	}

	private int getIconRes() {
		return DeviceUtils.isAutoRotationOn(context) ? R.drawable.ic_settings_rotation_on : R.drawable.ic_settings_rotation_off;
	}
	
	@Override
	public void openSettings() {
		final Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
		context.startActivity(intent);
	}
	@Override
	public void onAction() {
		MobclickAgent.onEvent(context, "widget_click_qucik_more_auto_rotate");
		boolean auto = DeviceUtils.isAutoRotationOn(context);
		// The icon view is the object stored as the item view's tag.
		ImageView iconView = (ImageView) view.getTag();
		int resId = auto ? R.drawable.ic_settings_rotation_off : R.drawable.ic_settings_rotation_on;
		iconView.setImageResource(resId);
		setTextColor(auto ? R.color.switch_text_color_off : R.color.switch_text_color_on);
		DeviceUtils.setAutoRotation(context, !auto);
	}

	public void refresh() {
		setIcon(getIconRes());
		boolean enabled = DeviceUtils.isAutoRotationOn(context);
		setTextColor(enabled ? R.color.switch_text_color_on : R.color.switch_text_color_off);
	}

	@Override
	public void onStart() {
		if (rotationObserver == null) {
			// new Handler() binds to the calling thread's Looper, so onStart must run on a thread
			// that has one, such as the main thread.
			rotationObserver = new RotationObserver(this, new Handler());
		}
		rotationObserver.register();
		if (rotationReceiver == null) {
			rotationReceiver = new RotationReceiver(this);
		}
		rotationReceiver.register();
	}

	@Override
	public void onStop() {
		if (rotationObserver != null) {
			rotationObserver.unregister();
		}
		rotationReceiver.unregister();
	}
	
	private RotationReceiver rotationReceiver;
}
