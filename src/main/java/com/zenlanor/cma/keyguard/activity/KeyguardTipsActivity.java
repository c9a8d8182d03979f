/*
 * Dialog-styled screen that shows one permission tip and closes on its OK button. The tip comes
 * from the tips_mode extra: 100 or no intent picks by system version, 101, 104 and unknown modes
 * give tips_43, 102 gives tips_40 and 103 gives tips_23_1.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.clauncher.R;

/**
 * 锁屏提示界面
 * 
 */
public class KeyguardTipsActivity extends LauncherBaseActivity implements
		View.OnClickListener {

	private TextView titleView;
	private TextView messageView;
	private Button okButton;

	private void showTipsMessage() {
		String tips;
		int ver = Build.VERSION.SDK_INT;
		// API 18 and up gets tips_43, below API 14 tips_23_1, and anything between tips_40; API
		// 16, for example, gets tips_40.
		if (ver >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			tips = getResources().getString(
					R.string.keyguard_setting_text_tips_43);
		} else if (ver < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			tips = getResources().getString(
					R.string.keyguard_setting_text_tips_23_1);
		} else {
			tips = getResources().getString(
					R.string.keyguard_setting_text_tips_40);
		}
		messageView.setText(tips);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.keyguard_settings_dialog);
		titleView = (TextView) findViewById(R.id.alertTitle);
		titleView.setText(getResources().getString(
				R.string.keyguard_setting_text_tips_title));
		messageView = (TextView) findViewById(R.id.message);
		// Default text, replaced below on every branch.
		messageView.setText(
				getResources().getString(R.string.keyguard_setting_text_tips_43));
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent == null) {
			showTipsMessage();
		} else {
			// 100 表示按系统版本选择提示
			int tipsMode = intent.getIntExtra("tips_mode", 100);
			if(tipsMode == 100) {
				showTipsMessage();
			} else {
				String tips = "";
				if(tipsMode == 101) {
					tips = getResources().getString(
							R.string.keyguard_setting_text_tips_43);
				} else if(tipsMode == 102) {
					tips = getResources().getString(
							R.string.keyguard_setting_text_tips_40);
				} else if(tipsMode == 103) {
					tips = getResources().getString(
							R.string.keyguard_setting_text_tips_23_1);
				} else if(tipsMode == 104) {
					tips = getResources().getString(
							R.string.keyguard_setting_text_tips_43);
				} else {
					tips = getResources().getString(
							R.string.keyguard_setting_text_tips_43);
				}
				messageView.setText(tips);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Only the OK button is handled; it closes the screen.
		switch(v.getId()) {
		case R.id.btn_ok:
			finish();
			break;
		default:
			break;
		}
	}
}
