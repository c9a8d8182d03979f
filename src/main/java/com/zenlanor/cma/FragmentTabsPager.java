/*
 * Base activity pairing a TabHost with a ViewPager: subclasses supply the title, a tab label array
 * and one fragment class per tab, and onCreate builds a tab for each pair. TabsAdapter keeps the
 * two in step, moving the pager when the tab changes and the tab when a page is selected, sliding
 * an indicator one tab width per step and recoloring the tabs through selectTab. When statsEnabled
 * is set, time on each visible tab is tracked as a begin/end analytics event across tab switches,
 * pause and resume.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class FragmentTabsPager extends CmaFragmentSupportActivity
		implements View.OnClickListener {
	private static final String TAG = FragmentTabsPager.class.getSimpleName();

	TabsAdapter tabsAdapter;

	ViewPager viewPager;

	protected TabHost tabHost;

	TabWidget tabWidget;

	View tabIndicator;

	/**
	 * Screen width divided by the tab count, set in onCreate; used both as the indicator width and
	 * as its step per tab.
	 */
	int tabWidth;

	public boolean tabAnimationEnabled = true;

	/**
	 * Umeng stats is enabled
	 */
	protected boolean statsEnabled = false;

	private boolean firstResume = true;

	/**
	 * -1 until the first selectTab; onTabChanged reads it as the previous tab before selectTab
	 * overwrites it.
	 */
	protected int currentTab = -1;

	String savedTabTag = null;

	/**
	 * Only positions 0 to 2 have event names; any other index, including -1, gives null, which the
	 * callers' isEmpty checks skip.
	 */
	private static String getTabEventName(int index) {
		String tag = null;
		switch (index) {
		case 0:
			tag = "theme_new_during";
			break;
		case 1:
			tag = "theme_hot_during";
			break;
		case 2:
			tag = "theme_category_during";
			break;
		default:
			break;
		}
		return tag;
	}

	protected abstract CharSequence getTitleText();

	/**
	 * 选择某个Tab
	 * 
	 * @param tab 要选中的Tab序号
	 */
	protected final void selectTab(int tab) {
		// The previous tab is captured first so its event can end before the new one begins.
		int previousTab = currentTab;
		currentTab = tab;
		if (statsEnabled) {
			String eventName = getTabEventName(previousTab);
			if (!TextUtils.isEmpty(eventName)) {
				MobclickAgent.onEventEnd(this, eventName);
			}
			eventName = getTabEventName(currentTab);
			if (!TextUtils.isEmpty(eventName)) {
				MobclickAgent.onEventBegin(this, eventName);
			}
		}
		// The selected tab gets the deep green background and white text, the rest light green
		// with deep green text; every child is cast to TextView.
		int childCount = tabWidget.getChildCount();
		for (int i = 0; i < childCount; i++) {
			tabWidget
					.getChildAt(i)
					.setBackgroundResource(
							tab == i ? R.color.beautyentrance_titlebar_deepgreen
									: R.color.beautyentrance_titlebar_lightgreen);
			((TextView) tabWidget.getChildAt(i))
					.setTextColor(tab == i ? getResources().getColor(
							R.color.beautyentrance_titlebar_text_white)
							: getResources().getColor(
									R.color.beautyentrance_titlebar_text_deepgreen));
		}
		if (previousTab != -1) {
			Fragment fragment = tabsAdapter.getItem(previousTab);
			if (fragment.isAdded()) {

			}
		}
		{
			Fragment fragment = tabsAdapter.getItem(currentTab);
			if (fragment.isAdded()) {
				if (fragment instanceof RightButtonFragment) {
					findViewById(R.id.btn_right);
				}
				if (fragment instanceof TabHostFragment) {
					TabHost currentTabHost = tabHost;
				}
			}
		}
	}

	/**
	 * 获得Tab名称数组的资源ID
	 * 
	 * @return Tab名称数组的资源ID
	 */
	protected abstract int getTabNamesResId();

	/**
	 * 获取Fragment的class
	 * 
	 * @return 每个Tab对应的Fragment的class
	 */
	protected abstract Class[] getTabClasses();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_tabs_pager);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		tabWidget.setDividerDrawable(null);
		tabIndicator = findViewById(R.id.tab_indicator);

		tabsAdapter = new TabsAdapter(this, getSupportFragmentManager(), this,
				tabHost, viewPager);

		String[] tabNames = getResources().getStringArray(getTabNamesResId());
		Class[] tabClasses = getTabClasses();
		// Labels and classes are paired by index, so a null array or a length mismatch stops
		// creation with a RuntimeException.
		if (tabNames == null || tabClasses == null
				|| tabClasses.length != tabNames.length) {
			throw new RuntimeException(" you use incorrect resource for tab ");
		}
		TabInfo[] tabs = new TabInfo[tabClasses.length];
		for (int i = 0, length = tabs.length; i < length; i++) {
			tabs[i] = new TabInfo();
			// The tag is the class name plus the index, e.g. class name N at index 1 gives N:1, so
			// one class can back two tabs.
			tabs[i].tag = new String(tabClasses[i].getName() + ":" + i);
			tabs[i].label = tabNames[i];
			tabs[i].fragmentClass = tabClasses[i];
		}

		TabIndicatorFactory tabIndicatorFactory = new TabIndicatorFactory(this,
				this, tabHost.getTabWidget());
		// 初始化tab adapter
		for (int i = 0, length = tabs.length; i < length; i++) {
			// Each tab goes to both the adapter and the TabHost; nulling the array entry
			// afterwards keeps the array length, which the width calculation below still uses.
			tabsAdapter.addTab(tabHost.newTabSpec(tabs[i].tag).setIndicator(
					tabIndicatorFactory.createTabView(tabs[i].label)), tabs[i].fragmentClass);
			// release the tab info
			tabs[i] = null;
		}
		int width = DeviceUtils.getScreenWidth(this);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabIndicator
				.getLayoutParams();
		// At least one tab is required; e.g. a 1080 pixel screen with 3 tabs gives an indicator
		// 360 pixels wide.
		tabWidth = width / tabs.length;
		params.width = tabWidth;
		tabIndicator.setLayoutParams(params);
		// Set again now that all tabs are added, so the pager reads the final count.
		viewPager.setAdapter(tabsAdapter);
		if (savedTabTag != null) {
			tabHost.setCurrentTabByTag(savedTabTag);
		} else {
			tabHost.setCurrentTab(0);
		}
		View btnRight = findViewById(R.id.btn_right);
		btnRight.setOnClickListener(this);

		View btnLeft = findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(this);

		TextView textTitle = (TextView) findViewById(R.id.tv_title);
		textTitle.setText(getTitleText());

	}

	@Override
	public void onDestroy() {
		if (statsEnabled) {
			switch (currentTab) {
			case 0:
				MobclickAgent.onEvent(this, "theme_back_current_hot");
				break;
			case 1:
				MobclickAgent.onEvent(this, "theme_back_current_new");
				break;
			case 2:
				MobclickAgent.onEvent(this, "theme_back_current_category");
				break;
			default:
				break;
			}
		}
		// Listeners and the adapter are detached before teardown so no tab or page callback
		// reaches the activity while it is destroyed.
		tabHost.setOnTabChangedListener(null);
		viewPager.setOnPageChangeListener(null);
		viewPager.setAdapter(null);
		super.onDestroy();
		viewPager.removeAllViews();
		tabsAdapter.clearTabs();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the current tab's event while paused; onResume begins it again.
		if (statsEnabled) {
			String eventName = getTabEventName(currentTab);
			if (!TextUtils.isEmpty(eventName)) {
				MobclickAgent.onEventEnd(this, eventName);
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			savedTabTag = savedInstanceState.getString("tab");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (statsEnabled) {
			// The first resume follows the initial tab selection made in onCreate, so only later
			// resumes restart the event that onPause ended.
			if (!firstResume) {
				String eventName = getTabEventName(currentTab);
				if (!TextUtils.isEmpty(eventName)) {
					MobclickAgent.onEventBegin(this, eventName);
				}
			}
		}
		firstResume = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current tab tag under "tab", the key onRestoreInstanceState reads into
		// savedTabTag.
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	/**
	 * Connects a ViewPager with a TabHost. Each tab gets a dummy content view,
	 * and tab changes and page changes are kept in sync with each other.
	 */
	public static class TabsAdapter extends FragmentPagerAdapter implements
			ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

		final FragmentTabsPager host;

		private final Context context;

		private final TabHost tabHost;

		private final ViewPager viewPager;

		private final ArrayList<FragmentInfo> tabInfos = new ArrayList<FragmentInfo>();

		FragmentManager fragmentManager;

		/**
		 * Fragments cached by tab tag, so each tab's fragment is instantiated once per adapter.
		 */
		private HashMap<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

		public TabsAdapter(FragmentTabsPager host, FragmentManager fm,
				FragmentActivity activity, TabHost tabHost, ViewPager pager) {

			super(fm);
			this.host = host;
			this.fragmentManager = fm;
			this.context = activity;
			this.tabHost = tabHost;
			this.viewPager = pager;
			// The adapter registers itself as tab listener, pager adapter and page listener, so
			// constructing it wires both widgets.
			this.tabHost.setOnTabChangedListener(this);
			this.viewPager.setAdapter(this);
			this.viewPager.setOnPageChangeListener(this);

		}

		public final void clearTabs() {
			tabInfos.clear();
		}

		public final void addTab(TabHost.TabSpec tabSpec, Class<?> clss) {
			tabSpec.setContent(new DummyTabContentFactory(this, this.context));

			String tag = tabSpec.getTag();
			FragmentInfo info = new FragmentInfo(this, tag, clss);

			this.tabInfos.add(info);
			this.tabHost.addTab(tabSpec);

		}

		public int getCount() {
			return tabInfos.size();
		}

		public Fragment getItem(int position) {
			FragmentInfo tabInfo = tabInfos.get(position);
			Fragment fragment = fragmentCache.get(tabInfo.tag);
			if (null == fragment) {
				fragment = Fragment.instantiate(context, tabInfo.fragmentClass.getName(),
						tabInfo.args);
				fragmentCache.put(tabInfo.tag, fragment);
			}
			return fragment;
		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {

			host.tabAnimationEnabled = false;
			TabWidget widget = tabHost.getTabWidget();
			int oldFocusability = widget.getDescendantFocusability();
			// Descendant focus is blocked while the tab is switched, so moving the tab does not
			// take focus from the pager; the old setting is then restored.
			widget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			tabHost.getCurrentTab();
			// When the tab actually changes, this fires onTabChanged, which sets the pager to the
			// same position and moves the indicator.
			tabHost.setCurrentTab(position);

			widget.setDescendantFocusability(oldFocusability);
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onTabChanged(String tabId) {
			int position = tabHost.getCurrentTab();
			viewPager.setCurrentItem(position);
			// currentTab still holds the previous tab here; e.g. moving from tab 0 to 2 with
			// tabWidth 360 gives offset 720, and the indicator slides to x 720 over 200 ms. On the
			// first change, from -1 to 0, the offset is nonzero, so it animates to x 0.
			int offset = (position - host.currentTab) * host.tabWidth;
			if (offset != 0) {
				final ObjectAnimator animator = ObjectAnimator.ofFloat(
						host.tabIndicator, "x", position * host.tabWidth);
				animator.setDuration(200);
				animator.setInterpolator(new LinearInterpolator());
				animator.start();
			}
			// Runs last because it overwrites currentTab, which the offset above depends on.
			host.selectTab(position);
		}

		public void startUpdate(ViewGroup container) {

		}

	}

}
