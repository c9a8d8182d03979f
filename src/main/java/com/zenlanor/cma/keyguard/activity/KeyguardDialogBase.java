/*
 * Base for lock screen dialogs shown as a system alert window over the keyguard in portrait; they
 * cannot be cancelled by back or an outside touch, and every key event is swallowed. Dismissing
 * reports onDialogDismissed after the dialog closes, and focus changes collapse the status bar by
 * reflection.
 */
package com.zenlanor.cma.keyguard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.util.WindowUtils;
import com.zenlanor.cma.keyguard.receiver.KeyguardDialogCallback;

/**
 * 弹出框
 * 
 */
public abstract class KeyguardDialogBase extends Dialog implements KeyguardDialogCallback {

	protected KeyguardDialogBase(Context context) {
		super(context, R.style.KeyguardDialogStyle);
		// TYPE_SYSTEM_ALERT lets the dialog appear without an activity window and needs the system
		// alert window permission.
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		getWindow().setAttributes(params);
		WindowUtils.setupWindow(getContext(), getWindow());
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs after super.dismiss, so the callback sees the dialog already closed.
		onDialogDismissed();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consuming every key at dispatch means onKeyDown and onKeyUp below are never reached
		// through normal delivery.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		try {
			Object statusBarManager = getContext().getSystemService("statusbar");
			Class<?> cls = Class.forName("android.app.StatusBarManager");
			cls.getMethod("collapse").invoke(statusBarManager);
		} catch (Exception ex) {
		}
	}
}
