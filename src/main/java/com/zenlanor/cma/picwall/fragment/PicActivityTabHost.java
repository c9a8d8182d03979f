/*
 * Hosts the picture-wall tabs New, Hot, Category and Native, in that order, under a shared title.
 * It sets up the ImageFetcherHolder fetcher in onCreate and releases it in onDestroy, where it
 * also empties the new and hot picture tables. A launch extra can open the Native tab directly,
 * and dialog id 1001 shows a wait dialog.
 */
package com.zenlanor.cma.picwall.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.zenlanor.cma.WaitDialog;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.cache.MoboDatabaseHelper;
import com.zenlanor.cma.ui.widget.TabFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PicActivityTabHost extends TabFragmentActivity {
	public static String logTag = PicActivityTabHost.class.getSimpleName();

	@Override
	protected final void setupTitle(TextView title) {
		title.setText(R.string.pic_wapaper_title);
	}

	/**
	 * Used by NativeFragment.onResume to check whether it is the visible tab.
	 */
	protected final Class getCurrentFragmentClass() {
		return this.getCurrentFragment().getClass();
	}

	@Override
	protected final int getTabTitleArrayId() {
		return R.array.pic_wapaper_fragment_name;
	}

	@Override
	protected final List createTabFragments() {
		// The list order sets the tab indices: 0 New, 1 Hot, 2 Category, 3 Native.
		List frs = new ArrayList();
		frs.add(new NewFragment());
		frs.add(new HotFragment());
		frs.add(new CatrgoryFragment());
		frs.add(new NativeFragment());
		return frs;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageFetcherHolder.INSTANCE.init(this);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// getInt returns 0 when the extra is missing. Only index 3, the Native tab, is
				// acted on, so any other value keeps the default tab.
				int tab = bundle.getInt("PicWallSelectedIndex");
				if (tab == 3) {
					this.selectTab(tab);
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		// Id 1001 builds a WaitDialog with the applying message; other ids go to the superclass.
		case 1001:
			WaitDialog applyingDialog = new WaitDialog(this);
			dialog = applyingDialog;
			applyingDialog.setMessage(getString(R.string.picwall_native_applying));
			break;
		default:
			dialog = super.onCreateDialog(id, args);
			break;
		}
		return dialog;
	}

	@Override
	public void onDestroy() {

		Log.d(logTag, "onDestroy=============================");
		super.onDestroy();
		ImageFetcherHolder.INSTANCE.release();
		try {
			MoboDatabaseHelper dbHelper = new MoboDatabaseHelper(this);
			SQLiteDatabase mSqLiteDatabase = dbHelper.getWritableDatabase();
			// A null where clause deletes every row, so the new and hot listings are cleared when
			// the activity ends; failures are logged.
			mSqLiteDatabase.delete("mobo_pic_tb_new", null, null);
			mSqLiteDatabase.delete("mobo_pic_tb_hot", null, null);
			mSqLiteDatabase.close();
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(logTag, "onPause ============================");
	}

}
