/*
 * Base for the lock screen activities: the window shows over and dismisses the system keyguard
 * with no title bar, every key down and up goes through one handler, back presses are ignored, and
 * each focus change collapses the status bar. Holding back and volume down together is the only
 * key path here that closes the screen.
 */
package com.zenlanor.cma.keyguard.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.keyguard.display.WindowUtils;

/**
 * 锁屏基础功能Activity
 */
abstract class KeyguardBaseActivity extends LauncherBaseActivity {


	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP of its own key, so each flag means that key is
	 * currently held.
	 */
	private boolean backPressed;
	private boolean volumeDownPressed;

	// 同时按住返回键和音量减键时关闭界面
	private boolean handleKey(final int source, KeyEvent event) {
		// Volume and back keys are consumed with no other effect; once both flags are true, for
		// example back down then volume down, the activity finishes with no transition. Other keys
		// go to the superclass onKeyDown, even on key up.
		boolean ret = true;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			break;
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_BACK:
			if (source == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					backPressed = true;
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					backPressed = false;
				}
			}

			if (source == KeyEvent.KEYCODE_VOLUME_DOWN){
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					volumeDownPressed = true;
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					volumeDownPressed = false;
				}
			}
			
			if (volumeDownPressed && backPressed) {
				finish();
				overridePendingTransition(0, 0);
			}
			break;
		default:
			ret = super.onKeyDown(source, event);
			break;
		}
		return ret;
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Title request and window flags are applied before super.onCreate, ahead of any content
		// being set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onCreate(savedInstanceState);

		WindowUtils.setupWindow(this, getWindow());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return handleKey(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return handleKey(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			// Calls the hidden StatusBarManager.collapse by reflection; any failure, such as the
			// method being absent, is ignored.
			Object statusBarManager = getSystemService("statusbar");
			Class<?> cls = Class.forName("android.app.StatusBarManager");
			cls.getMethod("collapse").invoke(statusBarManager);
		} catch (Exception ex) {
		}
	}
}
