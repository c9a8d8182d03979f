/*
 * Builds the welcome walkthrough from three feature pages, then either an agreement page plus a
 * final page or just a final page, and hands the list to a ViewPager. The adapter and the
 * page-change listener read pageViews and screenNum directly, so both fields must be filled before
 * setAdapter. On destroy, each page frees its bitmaps.
 */
package com.zenlanor.cma.welcomeActivity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.zenlanor.cma.AppConfig;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ScreenNumView;
import com.zenlanor.cma.welcomeActivity.pages.WelcomeBasePage;
import com.zenlanor.cma.welcomeActivity.pages.WelcomePage;

import java.util.ArrayList;

public class Whatsnews extends CmaActivity {

	private ViewPager pager;
	/**
	 * Package-visible so the adapter and listener can read it; its order is the page order.
	 */
	ArrayList<View> pageViews = new ArrayList<View>();
	ScreenNumView screenNum;

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_whatsnews);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

		screenNum = (ScreenNumView) findViewById(R.id.screen_num);
		WelcomePage wip4 = new WelcomePage(this);
		wip4.setupPageOne();

		WelcomePage wip1 = new WelcomePage(this);
		wip1.setupPageTwo();

		WelcomePage wip2 = new WelcomePage(this);
		wip2.setupPageThree();

		pageViews.add(wip4);
		pageViews.add(wip1);
		pageViews.add(wip2);

		String appVersion = AppConfig.getInstance().getLastVersion();
		boolean needChoiceGms = false;
		// An empty stored last version also counts as needing the agreement. Otherwise
		// compareVersion yields -1 when that version's first three segments are below 2.8.0 (e.g.
		// "2.7.9") or fail to parse.
		if (!TextUtils.isEmpty(appVersion)) {
			if (VersionUtil.compareVersion("2.8.0.0", appVersion) == -1) {
				needChoiceGms = true;
			}
		} else {
			needChoiceGms = true;
		}

		if (needChoiceGms && AppConfig.getInstance().isAgreementEnabled() && AppUtils.canShowAgreement()) {
			WelcomePage wip3 = new WelcomePage(this);
			wip3.setupAgreementPage();
			pageViews.add(wip3);

			WelcomePage w5 = new WelcomePage(this);
			w5.setupFinalPage();
			pageViews.add(w5);
		} else {
			WelcomePage w4 = new WelcomePage(this);
			w4.setupFinalPage();
			pageViews.add(w4);
		}

		// The indicator gets the final page count, starting at index 0.
		screenNum.update(pageViews.size(), 0);
		pager = (ViewPager) findViewById(R.id.whatsnews);
		AppUtils.onWelcomeShown();
		pager.setOnPageChangeListener(new PageChangeListener(this));
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(this);
		pager.setAdapter(adapter);
	}

	protected void onDestroy() {
		super.onDestroy();
		for (View v : pageViews) {
			if (v instanceof WelcomeBasePage) {
				((WelcomeBasePage) v).releaseBitmaps();
			}
		}
	}

}
