/*
 * Settings screen for the lock screen: a main on/off switch, a message notification switch, and an
 * app list with select-all for choosing whose notifications appear. State is read from
 * KeyguardUtils in onCreate and again in onResume, and saveSettings writes the checked packages
 * and both switches back when the activity stops. The message switch is forced off and saved as
 * off whenever notification access is not granted, and that switch and the app list are dimmed or
 * hidden while the lock screen switch is off. Static helpers taking the activity let listener and
 * task classes in the package reach its private state.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.util.KeyguardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 锁屏设置界面
 */
public class KeyguardSettingActivity extends LauncherBaseActivity {

	/**
	 * Saved package names; never null after onCreate, and isPackageSelected matches against it.
	 */
	List<String> packageNames;
	/**
	 * Backs the adapter; updateAppsVisibility hides the list while it is empty.
	 */
	List<AppItem> notifyApps;
	/**
	 * Recycled in onDetachedFromWindow if still set and not yet recycled.
	 */
	Bitmap background = null;
	AppListAdapter settingAdapter;
	CheckBox lockscreenCheckBox;
	CheckBox msgCheckBox;
	private LinearLayout appsLayout;
	private RelativeLayout switchLayout;
	private RelativeLayout msgSwitchLayout;
	ImageView selectAllView;
	boolean allSelected;
	private LinearLayout selectBlock;
	private ListView listView;
	boolean lockscreenEnabled;
	boolean msgEnabled;
	private TextView msgSwitchTitle;
	private TextView msgSwitchTips;
	boolean accessGranted;

	private void loadBackground() {
		new Thread(new WallpaperLoader(this)).start();
	}

	private void postTipsDialog(int mode) {
		// Runs SettingUpdater 250 ms later on the switch layout's UI thread; modes 101 to 104
		// match the tips_mode values KeyguardTipsActivity reads.
		switchLayout.postDelayed(new SettingUpdater(this, mode), 250);
	}

	private void applyBackground(Intent intent) {
		// A bitmap in the background extra is shown on the base view; without one the wallpaper is
		// loaded on a new thread.
		Bitmap bg = null;
		if (intent != null) {
			bg = intent.getParcelableExtra("background");
		} else {
			loadBackground();
		}
		if (bg != null) {
			findViewById(R.id.base).setBackgroundDrawable(
					new BitmapDrawable(getResources(), bg));
		} else {
			loadBackground();
		}
	}

	static void showTipsActivity(KeyguardSettingActivity activity, int mode) {
		Intent intent = new Intent(activity, KeyguardTipsActivity.class);
		intent.putExtra("tips_mode", mode);
		activity.startActivity(intent);
	}

	private void updateMsgSwitch(boolean lockscreenOn) {
		// Enabled look uses white title text, semi-transparent tips and a click listener; the off
		// look dims both texts to alpha 0x33 and removes the listener so the row ignores taps.
		if (lockscreenOn) {
			msgSwitchLayout
					.setBackgroundResource(R.drawable.keyguard_setting_item_bg);
			msgSwitchLayout
					.setOnClickListener(new NotificationSwitchListener(this));
			msgCheckBox.setEnabled(true);
			msgSwitchTitle.setTextColor(0xffffffff);
			msgSwitchTips.setTextColor(Color.parseColor("#88ffffff"));
		} else {
			msgSwitchLayout.setBackgroundDrawable(null);
			msgSwitchLayout.setOnClickListener(null);
			msgCheckBox.setEnabled(false);
			msgSwitchTitle.setTextColor(Color.parseColor("#33ffffff"));
			msgSwitchTips.setTextColor(Color.parseColor("#33ffffff"));
		}
		// App list visibility follows the message switch, not the lock screen argument.
		updateAppsVisibility(msgEnabled);
	}

	// 忽略大小写判断包名是否在已选列表中
	static boolean isPackageSelected(KeyguardSettingActivity activity, String packageName) {
		// A null list or empty name gives false; matching ignores case, so Com.Example matches
		// com.example.
		if (activity.packageNames != null && !TextUtils.isEmpty(packageName)) {
			for (String name : activity.packageNames) {
				if (packageName.equalsIgnoreCase(name)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	private void refreshState() {
		updateMsgSwitch(lockscreenEnabled);
	}

	final void updateAppsVisibility(boolean needCheckAccess) {
		// The list shows only when the argument is true, the lock screen is on and at least one
		// app is loaded; true, on and zero apps still hides it.
		if (needCheckAccess && lockscreenEnabled) {
			if (notifyApps.size() > 0) {
				appsLayout.setVisibility(View.VISIBLE);
			} else {
				appsLayout.setVisibility(View.GONE);
			}
		} else {
			appsLayout.setVisibility(View.GONE);
		}
	}

	final void saveSettings() {
		// Does nothing until onCreate has created the adapter.
		if (settingAdapter != null) {
			KeyguardUtils.publishMessageList(AppListAdapter.getCheckedPackages(settingAdapter));

			KeyguardUtils.setKeyguardShown(lockscreenEnabled);
			KeyguardUtils.setKeyguardSetting(msgEnabled);
		}
	}

	static void refreshMsgSwitch(KeyguardSettingActivity activity, boolean lockscreenOn) {
		activity.updateMsgSwitch(lockscreenOn);
	}

	// 打开系统的通知访问/辅助功能设置页面，并延迟弹出对应的提示
	static void openNotificationAccessSettings(KeyguardSettingActivity activity) {
		String log = "msg click, sdk = " + Build.VERSION.SDK_INT;
		// API 18 and up opens notification listener settings with tips 101, and does nothing if
		// access is already granted. Older versions open accessibility settings with tips 104 or
		// 103 below API 14 and 102 otherwise, choosing by whether accessibility is already on; if
		// startActivity throws, no tips are posted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (!KeyguardUtils.isNotificationAccessGranted(activity)) {
				try {
					activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
					activity.postTipsDialog(101);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (KeyguardUtils.isAccessibilityEnabled(activity)) {
			if (!KeyguardUtils.isNotificationAccessGranted(activity)) {
				try {
					activity.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						activity.postTipsDialog(104);
					} else {
						activity.postTipsDialog(102);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				activity.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					activity.postTipsDialog(103);
				} else {
					activity.postTipsDialog(102);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, after which a window feature can no longer be added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.keyguard_setting);
		applyBackground(getIntent());
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.keyguard_setting_text_title);
		ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
		backBtn.setOnClickListener(new BackClickListener(this));

		packageNames = KeyguardUtils.getPackageList();
		// An empty list replaces null so later lookups and toString work.
		if (packageNames == null) {
			packageNames = new ArrayList<String>();
		}
		String log = "msg list " + packageNames.toString();

		appsLayout = (LinearLayout) findViewById(R.id.keyguard_setting_apps);
		selectBlock = (LinearLayout) findViewById(R.id.keyguard_setting_select_block);
		switchLayout = (RelativeLayout) findViewById(R.id.keyguard_setting_lockscreen_switch);
		msgSwitchLayout = (RelativeLayout) findViewById(R.id.keyguard_setting_lockscreen_msg_switch);
		lockscreenCheckBox = (CheckBox) findViewById(R.id.keyguard_setting_lockscreen_switch_checkbox);
		msgCheckBox = (CheckBox) findViewById(R.id.keyguard_setting_lockscreen_msg_switch_checkbox);
		msgSwitchTitle = (TextView) findViewById(R.id.keyguard_setting_lockscreen_msg_switch_title);
		msgSwitchTips = (TextView) findViewById(R.id.keyguard_setting_lockscreen_msg_switch_tips);
		lockscreenEnabled = KeyguardUtils.isKeyguardVisible();
		accessGranted = KeyguardUtils.isNotificationAccessGranted(this);
		// Without notification access the message switch is forced off and that off value is saved
		// at once.
		if (accessGranted) {
			msgEnabled = KeyguardUtils.isFeatureEnabled();
		} else {
			msgEnabled = accessGranted;
			KeyguardUtils.setKeyguardSetting(false);
		}
		lockscreenCheckBox.setChecked(lockscreenEnabled);
		msgCheckBox.setChecked(msgEnabled);
		switchLayout.setOnClickListener(new LockerSwitchListener(this));
		msgSwitchLayout
				.setOnClickListener(new NotificationSwitchListener(this));
		notifyApps = new ArrayList<AppItem>();
		settingAdapter = new AppListAdapter(this, this, notifyApps);
		listView = (ListView) findViewById(R.id.keyguard_setting_list);
		listView.setAdapter(settingAdapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		selectAllView = (ImageView) findViewById(R.id.keyguard_setting_select_all);
		// Select-all is usable only while the message switch is on.
		selectAllView.setEnabled(msgEnabled);
		selectBlock.setOnClickListener(new SelectAllListener(this));
		refreshState();
		// The adapter is attached before AppLoadTask runs, so the list starts empty.
		new AppLoadTask(this).execute();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (background != null && !background.isRecycled()) {
			background.recycle();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		applyBackground(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads all switches on return, so access granted in system settings meanwhile shows up
		// here.
		lockscreenEnabled = KeyguardUtils.isKeyguardVisible();
		accessGranted = KeyguardUtils.isNotificationAccessGranted(this);
		if (accessGranted) {
			msgEnabled = KeyguardUtils.isFeatureEnabled();
		} else {
			msgEnabled = accessGranted;
			KeyguardUtils.setKeyguardSetting(false);
		}
		msgCheckBox.setChecked(msgEnabled);
		refreshState();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Each stop, including leaving for system settings, saves the current choices.
		saveSettings();
	}
}
