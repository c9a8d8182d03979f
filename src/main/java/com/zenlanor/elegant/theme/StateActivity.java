/*
 * Base activity that refuses state restoration and can watch a content URI. onSaveInstanceState
 * always stores a restart flag, so an activity recreated from that bundle sets restarting and
 * finishes itself in onCreate; BaseActivity checks restarting before building views. When a
 * subclass returns a non-null getStateUri, a StateObserver is registered for that URI and its
 * descendants, and it is unregistered in onDestroy. Resume and pause are reported to
 * MobclickAgent.
 */
package com.zenlanor.elegant.theme;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

public class StateActivity extends FragmentActivity {

	public boolean restarting = false;
	public StateObserver contentObserver = null;

	public Uri getStateUri() {
		return null;
	}

	public void onStateChanged() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An activity recreated from saved state is closed instead of restored
		restarting = savedInstanceState != null && savedInstanceState.getBoolean("restart");
		if (restarting) {
			finish();
		}
		if (getStateUri() != null) {
			contentObserver = new StateObserver(this, new Handler());
			getContentResolver().registerContentObserver(getStateUri(), true,
					contentObserver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (contentObserver != null) {
			getContentResolver().unregisterContentObserver(contentObserver);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle outState) {
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		state.putBoolean("restart", true);
		super.onSaveInstanceState(state);
	}

}
