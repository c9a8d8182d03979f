/*
 * Hosts one of four settings screens, chosen by the "advanced_item" intent extra (1001 effects,
 * 1002 advanced preferences, 1003 desktop style, 1004 grid), in R.id.content, and builds the modal
 * dialogs those screens open by id through showDialog. Fragments and listeners reach back into its
 * package-visible fields: gridFragment for the grid confirmation, and appListView, whiteList and
 * preferences for the white list. The white list is stored as one comma-joined package string
 * under "clean_white_list" in the multi-process shared preferences. It is loaded into whiteList at
 * creation and rewritten by WhiteListSaveThread. An optional "background" bitmap from the intent
 * is drawn behind the screen and passed to the privacy and white-list dialogs.
 */
package com.zenlanor.cma.clauncher.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.SelectAppList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

public class AdvancedActivity extends CmaFragmentSupportActivity {

	private TextView titleView;
	/**
	 * Fragments and listeners pass these ids as literal numbers to showDialog, so changing one
	 * here needs the same change at those calls.
	 */
	private final int resetDialogId = 2001;
	private final int exitDialogId = 2002;
	private final int gridDialogId = 2003;
	private final int privacyDialogId = 2004;
	private final int whiteListDialogId = 2005;
	/**
	 * Taken from the "background" extra and may be null; onCreate and putBackgroundExtra also skip
	 * it once it has been recycled.
	 */
	Bitmap background;

	/**
	 * Set only when the grid screen (1004) is shown; GridRowClickListener dereferences it, so
	 * dialog 2003 depends on that screen.
	 */
	GridListFragment gridFragment;
	SharedPreferences preferences;
	/**
	 * Package names held in memory, mirroring the "clean_white_list" preference; cleared by
	 * WhiteListCallback and refilled by WhiteListSaveThread.
	 */
	ArrayList<String> whiteList = new ArrayList<String>();

	SelectAppList appListView;
	private ArrayList<AppInfo> allApps;
	/**
	 * Stays -1 only until onCreate assigns it, at the latest 1001 when no intent or extra is
	 * present.
	 */
	int advancedItem = -1;

	private final String effectsSettingsKey = "effects_settings";

	/**
	 * Rebuilds whiteList from the stored comma string; a missing or empty value leaves it empty,
	 * and "a,b" yields the two entries "a" and "b".
	 */
	private void loadWhiteList() {
		whiteList.clear();
		String whiteLstString = preferences.getString("clean_white_list", "");
		if (whiteLstString == null || whiteLstString.length() <= 0)
			return;

		String[] whiteArray = whiteLstString.split(",");
		for (String whiteApp : whiteArray)
			whiteList.add(whiteApp);
	}

	/**
	 * Forwards the bitmap to an intent for another screen, leaving the extra out when there is
	 * none or it was recycled.
	 */
	final void putBackgroundExtra(Intent intent) {
		if (background != null && !background.isRecycled()) {
			intent.putExtra("background", background);
		}
	}

	/**
	 * Clears the list view and drops the cached dialog, so the next showDialog(2005) goes through
	 * onCreateDialog again and rebuilds both lists from current data; used on cancel, confirm and
	 * destroy.
	 */
	final void clearWhiteListDialog() {
		if (appListView != null) {
			appListView.reset();
			appListView.removeAllViews();
			appListView = null;
		}

		removeDialog(whiteListDialogId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fragment fragment;
		this.setContentView(R.layout.desktop_setting_layout);
		titleView = (TextView) this.findViewById(R.id.title);

		this.findViewById(R.id.btn_left).setOnClickListener(
				new BackClickListener(this));

		Intent intent = getIntent();
		advancedItem = 1001;
		if (intent != null) {
			background = intent.getParcelableExtra("background");
			if (background != null && !background.isRecycled()) {
				this.findViewById(R.id.desktop).setBackgroundDrawable(
						new BitmapDrawable(getResources(), background));
			}
			advancedItem = intent.getIntExtra("advanced_item", 1001);
		}
		switch (advancedItem) {
		case 1002:
			titleView.setText(R.string.desktop_title_advanced);
			fragment = new AdvancedPreferenceFragment(this);
			break;

		case 1003:
			titleView.setText(R.string.title_style_setting);
			fragment = new DesktopSettingsFragment(this);
			break;
		case 1004:
			titleView.setText(R.string.title_grid_settings);
			this.gridFragment = new GridListFragment(this);
			fragment = gridFragment;
			break;
		case 1001:
		default:
			titleView.setText(R.string.title_effects_setting);
			fragment = new EffectsListFragment(this);
			break;
		}

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, fragment).commit();

		// The same multi-process file, named packageName + "_preferences", that
		// EffectsListFragment reads and writes.
		preferences = getSharedPreferences(getApplication().getPackageName()
				+ "_preferences", MODE_MULTI_PROCESS);

		loadWhiteList();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		// The framework calls this once per id and caches the result until removeDialog, so
		// per-show updates belong in onPrepareDialog.
		Dialog dialog = null;
		switch (id) {
		case privacyDialogId:
			dialog = new PrivacyDialog(this, background);
			break;
		case resetDialogId: {
			ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this)
					.setTitle(R.string.reset_desktop_title)
					.setMessage(String.format(
							getString(R.string.desktop_setting_dialog_message),
							getString(R.string.reset_desktop_title)
									.toLowerCase()))
					.setPositiveButton(R.string.str_ok,
							new ResetConfirmListener(this))
					.setNegativeButton(R.string.str_cancel, new ResetCancelListener(this));
			dialog = dialogBuilder.create();
		}
			break;
		case whiteListDialogId: {
			appListView = (SelectAppList) LayoutInflater.from(this).inflate(
					R.layout.privacy_applist, null);

			// Works on a clone of the launcher model's list, so the sorting and removals below
			// leave the model's own list unchanged.
			if (allApps != null)
				allApps.clear();

			allApps = (ArrayList<AppInfo>) ((LauncherApplication) getApplication())
					.getLauncherModel().allAppsList.data.clone();
			Collections.sort(allApps, LauncherModel.appComparator);

			ArrayList<AppInfo> selectedApps = new ArrayList<AppInfo>();
			// Drops apps whose package contains "com.zenlanor", decrementing i so the element
			// shifted into the freed index is still visited; apps named in whiteList are collected
			// into selectedApps.
			for (int i = 0; i < allApps.size(); i++) {
				AppInfo appInfo = allApps.get(i);
				if (appInfo.getPackageName().contains("com.zenlanor")) {
					allApps.remove(i);
					// the next app has moved into this index
					i--;
				}
				if (whiteList.size() <= 0)
					continue;

				if (whiteList.contains(appInfo.getPackageName())) {
					selectedApps.add(appInfo);
				}
			}

			// After this, allApps and selectedApps are disjoint, giving setApps separate checked
			// and unchecked lists.
			for (int i = 0; i < selectedApps.size(); i++) {
				if (allApps.contains(selectedApps.get(i)))
					allApps.remove(selectedApps.get(i));
			}

			final String title = getResources().getString(
					R.string.white_list_title);
			// The format takes selected count and total; for example 3 selected and 40 others
			// formats as (3, 43).
			String newTitle = String.format(title, selectedApps.size(),
					allApps.size() + selectedApps.size());

			appListView.setTitle(newTitle);
			appListView.showAddButton(false);

			appListView.setApps(selectedApps, allApps);
			// The callback gets the unformatted title so it can re-format the counts as the
			// selection changes.
			appListView.setCallback(new WhiteListCallback(this, title));

			dialog = new CleanMemoryWhiteListDialog(this, appListView,
					background);
		}
			break;
		case exitDialogId:
			dialog = new ConfirmDialogBuilder(this)
					.setTitle(R.string.exit_desktop_title)
					.setMessage(String.format(
							getString(R.string.desktop_setting_dialog_message),
							getString(R.string.exit_desktop_title)
									.toLowerCase()))
					.setPositiveButton(R.string.str_ok,
							new ExitClickListener(this))
					.setNegativeButton(R.string.str_cancel,
							new ExitCancelListener(this)).create();
			break;
		case gridDialogId:
			// OK stores row "4" through GridRowClickListener; the null negative listener just lets
			// the dialog close.
			DialogInterface.OnClickListener clickListener = new GridRowClickListener(this);
			dialog = new ConfirmDialogBuilder(this)
					.setTitle(R.string.workspace_row_row5_2_row4_title)
					.setMessage(R.string.workspace_row_row5_2_row4_content)
					.setPositiveButton(R.string.str_ok, clickListener)
					.setNegativeButton(R.string.cancel_action, null).create();
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		removeDialog(exitDialogId);
		removeDialog(resetDialogId);
		removeDialog(privacyDialogId);
		clearWhiteListDialog();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The analytics event fires only when the superclass consumed the back key and the effects
		// screen is shown.
		boolean result = super.onKeyUp(keyCode, event);
		if (result) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				switch (advancedItem) {
				case 1001:
					MobclickAgent.onEvent(this,
							" desktop_settings_effects_cancel");
					break;

				default:
					break;
				}
			}
		}

		return result;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		// Unlike onCreateDialog, this runs on every showDialog, so the cached privacy dialog
		// reopens on its default page each time.
		super.onPrepareDialog(id, dialog, args);
		switch (id) {
		case privacyDialogId:
			((PrivacyDialog) dialog).showDefaultPage();
			break;

		default:
			break;
		}
	}

}
