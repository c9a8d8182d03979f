/*
 * Shows the flashlight tile, whose state is kept in the static flashOn flag rather than being
 * queried from the device. A tap starts FlashLightService with the toggle action. The flag and
 * icon change only when a status broadcast reaches FlashStatusReceiver, which calls refreshState,
 * or when sendFlashStatus is called.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.Intent;

import com.zenlanor.cma.ActionCallback;
import com.zenlanor.cma.InstallCancelListener;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.flashlight.FlashLightAction;
import com.zenlanor.cma.flashlight.FlashLightService;

public final class FlashSwitch extends SwitchItem implements SwitchControl, ActionCallback, InstallCancelListener {
	public static boolean flashOn;
	private FlashStatusReceiver receiver;
	
	public FlashSwitch(Context context, SwitchContainer container, SwitchType type) {
		super(context, container, type);
		setupView(getIconResource(), R.string.switch_flash);
		refreshState();
		setCallback(this);
		setChangeListener(this);
	}
	
	/**
	 * Broadcasts the given status action and also sets flashOn directly, so the flag is updated in
	 * this process even while no receiver is registered. Any string other than the ".on" action
	 * counts as off.
	 */
	public final static void sendFlashStatus(Context context, String status) {
		Intent intent = new Intent();
		intent.setAction(status);
		context.sendBroadcast(intent);
		if (status.equals("com.zenlanor.cma.flash.statusReceiver.on")) {
			FlashSwitch.flashOn = true;
		} else {
			FlashSwitch.flashOn = false;
		}
	}

	private static int  getIconResource() {
		return flashOn ? R.drawable.ic_settings_flash_on : R.drawable.ic_settings_flash_off;
	}
	
	@Override
	public final void openSettings() {
		
	}

	@Override
	public final void onAction() {
		 Intent intent = new Intent();
		 intent.setClass(context, FlashLightService.class);
		 intent.setAction(FlashLightAction.ACTION_TOGGLE);
		 context.startService(intent);
	}

	public final void refreshState() {
		setIcon(getIconResource());
		setTextColor(flashOn ? R.color.switch_text_color_on : R.color.switch_text_color_off);
	}

	@Override
	protected final void onStart() {
		if (receiver == null) {
			receiver = new FlashStatusReceiver(this);
		}
		receiver.register();
	}

	@Override
	protected final void onStop() {
		receiver.unregister();
	}

}
