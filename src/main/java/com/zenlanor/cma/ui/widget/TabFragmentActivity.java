package com.zenlanor.cma.ui.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity with a header (title, left and right buttons) and a radio-button tab strip kept in
 * step with a ViewPager. onCreate builds the header, inflates one radio button per label from
 * getTabTitleArrayId, and wraps createTabFragments in TabPagerAdapter. A button click reads the
 * button's index tag and calls selectTab, which checks the button and moves the pager. A page
 * change runs onPageSelected, which sends onLeave to the old fragment, bindHeader and onEnter to
 * the new one, and records currentTab. Subclasses must return fragments in the same order and
 * count as the labels.
 */
public abstract class TabFragmentActivity extends CmaFragmentSupportActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * 头部左按钮
	 */
	private View leftButton;

	/**
	 * 头部右按钮
	 */
	private View rightButton;

	/**
	 * 头部标题
	 */
	private TextView titleView;

	/**
	 * tab选项按钮组
	 */
	private RadioGroup indicatorGroup;

	/**
	 * tab 选项按钮list
	 */
	private List indicatorButtons;

	private ViewPager viewPager;

	private TabPagerAdapter pagerAdapter;

	/**
	 * 初始化当前展示的tab的位置
	 */
	private final int initialTab = 0;

	/**
	 * 当前tab的位置，初始为0
	 */
	private int currentTab = 0;

	/**
	 * 创建Tab选项按钮
	 * 
	 * @param container
	 *            选项按钮容器
	 * @param labels
	 *            选项按钮显示文本
	 */
	private void createIndicators(final RadioGroup container,
			final String[] labels) {
		// Expects at least one label, because the first button is checked after the loop.
		LayoutInflater inflater = getLayoutInflater();
		// 生成tab按钮和tab与各控件的对应关系
		int i = 0;
		for (String label : labels) {
			RadioButton button = (RadioButton) inflater.inflate(
					R.layout.tab_activity_indicator, container, false);
			button.setText(label);
			// The tag is the tab position; for example, the third label gets tag 2, so clicking it
			// calls selectTab(2).
			button.setTag(Integer.valueOf(i));
			button.setOnClickListener(this);
			container.addView(button);
			indicatorButtons.add(button);
			i++;
		}
		((RadioButton) indicatorButtons.get(0)).setChecked(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// A window feature must be requested before setContentView; a failure is only printed.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_activity_main);

		// 1.找到标题控件
		titleView = (TextView) findViewById(R.id.tv_title);
		setupTitle(titleView);

		// 2.头部按钮
		leftButton = findViewById(R.id.btn_left);
		leftButton.setOnClickListener(new LeftButtonListener(this));
		rightButton = findViewById(R.id.btn_right);
		rightButton.setOnClickListener(new RightButtonListener(this));

		// 3.tab按钮和内容
		indicatorGroup = (RadioGroup) findViewById(R.id.tab_indicator_container);
		// Must exist before createIndicators, which appends each new button to it.
		indicatorButtons = new ArrayList();
		// 生成tab按钮和tab与各控件的对应关系
		final String[] labels = getResources().getStringArray(
				getTabTitleArrayId());
		createIndicators(indicatorGroup, labels);

		viewPager = (ViewPager) findViewById(R.id.tab_pager);
		viewPager.setOnPageChangeListener(this);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				createTabFragments());
		viewPager.setAdapter(pagerAdapter);
	}

	/**
	 * 配置头部标题控件
	 */
	protected abstract void setupTitle(TextView titleTextView);

	/**
	 * 生成头部tab选项按钮显示文本的id ，通过value生成数组
	 * 
	 * @return R.array
	 */
	protected abstract int getTabTitleArrayId();

	/**
	 * 生成与tab选项按钮一一对应的Fragment对象列表
	 * 
	 * @return 显示在ViewPager中的fragment列表
	 */
	protected abstract List createTabFragments();

	/**
	 * 获取当前正在显示的Fragment对象
	 * 
	 * @return 正在显示的fragment
	 */
	protected final Fragment getCurrentFragment() {
		// Reads from the adapter's list, which instantiateItem keeps in step with the
		// FragmentManager.
		return pagerAdapter.getItem(viewPager.getCurrentItem());
	}

	/**
	 * 切换到指定位置的tab
	 * 
	 * @param viewPosition
	 *            tab 的位置
	 */
	protected final void selectTab(final int viewPosition) {
		((RadioButton) indicatorButtons.get(viewPosition)).setChecked(true);
		// ViewPager calls onPageSelected when the position changes, so that method does the
		// leave/enter work.
		viewPager.setCurrentItem(viewPosition);
	}

	@Override
	public void onPageScrollStateChanged(final int arg0) {
	}

	@Override
	public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
	}

	@Override
	public void onPageSelected(final int position) {
		try {
			// currentTab still holds the previous position here, so this is the fragment being
			// left; the isAdded check skips fragments not yet attached.
			Fragment currentFragment = pagerAdapter.getItem(currentTab);
			if (currentFragment.isAdded()
					&& currentFragment instanceof HeaderActionListener) {
				((HeaderActionListener) currentFragment).onLeave();
			}

			((RadioButton) indicatorButtons.get(position)).setChecked(true);
			Fragment showingFragment = pagerAdapter.getItem(position);
			// The right header button is rebound to each newly shown fragment, and only while that
			// fragment is added.
			if (showingFragment.isAdded()) {
				if (showingFragment instanceof HeaderBindListener) {
					((HeaderBindListener) showingFragment).bindHeader(rightButton);
				}
				if (showingFragment instanceof HeaderActionListener) {
					((HeaderActionListener) showingFragment).onEnter();
				}
			}

			// Updated last, so the next page change knows which fragment to notify with onLeave.
			currentTab = position;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(final View view) {
		// Works only for views tagged with an Integer position, as createIndicators does.
		int checkedItem = (Integer) view.getTag();
		selectTab(checkedItem);
	}

	@Override
	public void onDestroy() {
		// The adapter and listener are dropped before super.onDestroy, so page callbacks stop
		// reaching this activity during teardown; removeAllViews then clears the page views.
		viewPager.setAdapter(null);
		viewPager.setOnPageChangeListener(null);
		super.onDestroy();
		viewPager.removeAllViews();
	}

}
