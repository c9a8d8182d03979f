/*
 * Launcher widget view showing a search bar whose look and click behavior depend on whether the
 * search package is installed. onFinishInflate looks up the child views and wires their clicks.
 * onAttachedToWindow logs an add event and picks the installed or the not-installed appearance.
 * onClick either launches the search activity or the tag's goal intent. The ToolItemInfo used for
 * analytics titles comes from the view's tag and may be absent; the LuckyWidgetHost methods do
 * nothing.
 */
package com.zenlanor.cma.recommend;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.LuckyWidgetHost;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ToolItemInfo;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

public class AskWidgetLayout extends LinearLayout implements View.OnClickListener, LuckyWidgetHost {

	private Launcher launcher;

	private TextView hintText;

	private ImageView searchIcon;

	private RelativeLayout container;

	public AskWidgetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context is cast to Launcher, so the view must be inflated by a Launcher activity;
		// any other context throws ClassCastException.
		launcher = (Launcher) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Both the search bar and the icon send clicks to onClick, which branches on the view id.
		findViewById(R.id.search).setOnClickListener(this);
		searchIcon = (ImageView) findViewById(R.id.search_icon);
		searchIcon.setOnClickListener(this);
		hintText = (TextView) findViewById(R.id.widget_addhint2);
		container = (RelativeLayout) findViewById(R.id.ask_search_widget);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ToolItemInfo info = null;
		if (getTag() instanceof ToolItemInfo) {
			info = (ToolItemInfo) getTag();
		}
		if (info != null) {
			// The add event is logged on every attach, not only the first, with the title resolved
			// from the tag's title id.
			MobclickAgent.onEvent(launcher, "recommend_add_success", getResources().getString(info.getTitleId()));
		} 
		
		// When installed, the view gets the normal background, the hint and a clickable microphone
		// icon; otherwise it gets the not-installed background, with both hidden and the icon
		// unclickable. The check runs on each attach, so installing the package later changes the
		// look on the next attach.
		if (isPackageInstalled("com.apn.search")) {
			container.setBackgroundResource(R.drawable.ask_search_widget_bg);
			hintText.setVisibility(View.VISIBLE);
			searchIcon.setVisibility(View.VISIBLE);
			searchIcon.setClickable(true);
		} else {
			container.setBackgroundResource(R.drawable.ask_search_widget_notinstall_bg);
			searchIcon.setClickable(false);
			hintText.setVisibility(View.GONE);
			searchIcon.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private boolean isPackageInstalled(String packageName) {
		// An empty name is rejected before the lookup; a missing package throws
		// NameNotFoundException, which maps to false.
		if ("".equals(packageName)) {
			return false;
		}
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled with their data
			// kept.
			launcher.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Switches to the installed appearance, as in the installed branch of onAttachedToWindow,
	 * without checking the package.
	 */
	public void showSearchEntry() {
		container.setBackgroundResource(R.drawable.ask_search_widget_bg);
		hintText.setVisibility(View.VISIBLE);
		searchIcon.setVisibility(View.VISIBLE);
		searchIcon.setClickable(true);
	}


	@Override
	public void bindData(LoadedApps itemData, AppsUpdateInfo itemState) {}

	@Override
	public void refresh() {}

	@Override
	public void onResume() {}

	@Override
	public void onPause() {}

	@Override
	public boolean isLocked() {
		return false;
	}

	@Override
	public boolean isDragEnabled() {
		return false;
	}

	@Override
	public void clearState() {}

	@Override
	public TextView getTitleView() {
		return null;
	}

	@Override
	public void onClick(View v) {
		ToolItemInfo info = null;
		if (getTag() instanceof ToolItemInfo) {
			info = (ToolItemInfo) getTag();
		}
		switch (v.getId()) {
		// An icon click opens the search activity with an extra asking it to start the microphone,
		// and launches through the launcher's startActivitySafely.
		case R.id.search_icon: {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.apn.search", "com.apn.search.app.SearchActivity"));
			Bundle bundle = new Bundle();
			bundle.putBoolean("intent_source_launch_microphone", true); // launch microphone
			intent.putExtras(bundle);
			
			if (info != null) {
				MobclickAgent.onEvent(launcher, "recommend_click", getResources().getString(info.getTitleId()));
			} 
			launcher.startActivitySafely(intent, null);
			break;
		}
		case R.id.search:	
			// On a search bar click, the search activity opens directly when the package is
			// installed or no tag or goal intent is available; otherwise the tag's goal intent is
			// used.
			if (isPackageInstalled("com.apn.search") || null == info || null == info.goalIntent) {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName("com.apn.search", "com.apn.search.app.SearchActivity"));
				launcher.startActivitySafely(intent, null);
			} else {
				Intent intent = info.goalIntent;

				ComponentName cmp = intent.getComponent();

				if (cmp != null) {
					String className = cmp.getClassName();

					// A goal intent is launched only when it targets RecommendAppActivity. It gets
					// the widget title and a PNG of icon_search as the app_title and app_icon
					// extras, which that activity reads back. Any other component, or none,
					// launches nothing.
					if ("com.zenlanor.cma.recommend.RecommendAppActivity".equals(className)) {

						intent.getStringExtra("recommend_app");
						intent.putExtra("app_title", getResources().getString(info.getTitleId()));

						// The icon is encoded at quality 100 into a byte array; if the resource
						// fails to decode, the array stays empty.
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						Bitmap map = BitmapFactory.decodeResource(getResources(),
								R.drawable.icon_search);
						if (map != null)
							map.compress(Bitmap.CompressFormat.PNG, 100, baos);
						byte[] icon = baos.toByteArray();
						if (icon != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("app_icon", icon);
							intent.putExtras(bundle);

						}
						launcher.startActivitySafely(intent, null);

					}
				}
			}
			// The click event is logged whichever search bar branch ran, while the icon branch
			// logs it before launching.
			if (info != null) {
				MobclickAgent.onEvent(launcher, "recommend_click", getResources().getString(info.getTitleId()));
			}
			break;
		}

	}
}
