/*
 * Hosts the four theme tabs in the order given by getFragmentClasses: 0 newest, 1 hottest, 2
 * category, 3 local. That index is what currentTab and the current_tab extra refer to. onCreate
 * sets up the thumbnail size and ThemeRuntime, clears cached themes, starts category loading,
 * picks the start tab and initialises the theme database. onDestroy releases ThemeRuntime again.
 */
package com.zenlanor.cma.clauncher.theme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenlanor.cma.FragmentTabsPager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.theme.data.ThemeDbInitializer;
import com.zenlanor.cma.clauncher.theme.loader.CategoryLoadTask;
import com.zenlanor.cma.clauncher.theme.loader.ThemeDataStore;
import com.zenlanor.cma.clauncher.theme.util.ThemeRuntime;
import com.zenlanor.cma.picwall.db.PicDbHelper;
import com.umeng.analytics.MobclickAgent;

public class ThemeActivityTabHost extends FragmentTabsPager {
	public static String TAG = ThemeActivityTabHost.class.getSimpleName();
	public static int thumbnailWidth = 0;
	public static int thumbnailHeight = 0;
	@Override
	protected final Class[] getFragmentClasses() {
		return new Class[] { NewestThemeFragment.class,
				HottestThemeFragment.class, CategoryThemeFragment.class,
				LocalThemeFragment.class };
	}

	/**
	 * LocalThemeFragment.onResume compares against this to decide whether it owns the header
	 * buttons.
	 */
	protected final Class getCurrentFragmentClass() {
		return getFragmentClasses()[currentTab];
	}
	@Override
	protected final CharSequence getTabTitle() {
		return getResources().getString(R.string.theme_wapaper_title);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the flag is already true while the base class sets up
		// its tabs.
		tabsConfigured = true;
		super.onCreate(savedInstanceState);
		ThemeActivityTabHost tabhost = this;
		// The thumbnail size is read from dimension resources, kept in statics and handed to
		// ThemeRuntime.init.
		thumbnailWidth = tabhost.getResources().getDimensionPixelSize(
					R.dimen.theme_thumbnail_image_width);
		thumbnailHeight = tabhost.getResources().getDimensionPixelSize(
					R.dimen.theme_thumbnail_image_height);
		ThemeRuntime themeRuntime = ThemeRuntime.INSTANCE;
		ThemeRuntime.init(tabhost, thumbnailWidth,
				thumbnailHeight);
		ThemeDataStore.INSTANCE.getCachedThemes().clear();
		CategoryLoadTask categoryLoadTask = new CategoryLoadTask(tabhost, new CategoryLoadListener(this));
		categoryLoadTask.execute();

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// -1 means the extra is absent. Values outside 0 to 3, such as 5, are ignored and
				// the default tab stays.
				int position = bundle.getInt("current_tab", -1);
				if (position >= 0 && position < getFragmentClasses().length) {
					tabHost.setCurrentTab(position);
				}
			}
		}
		ThemeDbInitializer.init(new PicDbHelper(this));
	}

	@Override
	public void onDestroy() {
		// NewestThemeFragment can clear this flag through clearExitWithoutBack.
		if (exitWithoutBack) {
			MobclickAgent.onEvent(this, "theme_without_back");
		}
		ThemeRuntime themeRuntime = ThemeRuntime.INSTANCE;
		ThemeRuntime.release();
		super.onDestroy();
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is logged only when the key-up was not cancelled. The local-tab event is logged for
		// any key released while tab 3 is current.
		if (keyCode == KeyEvent.KEYCODE_BACK && !event.isCanceled()) {
			MobclickAgent.onEvent(this, "theme_click_back");
		}
		if(currentTab == 3)
		{
			MobclickAgent.onEvent(this, "theme_local_back_without_setting");
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
