/*
 * A home-screen search bar hosted by the launcher activity. initView registers this view as the
 * click listener for the text-search and voice-search views, and hides the voice views when no
 * installed activity handles web voice search. onClick counts a statistic, sends an analytics
 * event and gives haptic feedback. It then either asks the launcher for its search UI or starts
 * voice search in a new task. The constructor casts its context to Launcher, so the view must be
 * inflated by the Launcher activity.
 */
package com.zenlanor.cma.search;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ShortcutIconView;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;
import com.zenlanor.cma.statistics.StatEvent;
import com.umeng.analytics.MobclickAgent;

public class GoogleSearchWidget extends LinearLayout implements View.OnClickListener, ShortcutIconView {

	private Launcher launcher;

	public GoogleSearchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The cast throws ClassCastException for any other context; launcher is later used for the
		// package manager and for starting activities.
		this.launcher = (Launcher) context;
	}

	/**
	 * 获取谷歌的关键字搜索是否可以使用
	 */
	@SuppressLint("NewApi")
	public static boolean isGoogleSearchAvailable(Context context) {
        // A non-null global search activity means keyword search can be served;
        // getGlobalSearchActivity exists only from API level 16, hence the lint suppression.
        return ((SearchManager) context.getSystemService(Context.SEARCH_SERVICE)).getGlobalSearchActivity() != null;
	}

	
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	
	@Override
	public final void initView() {
		// Both the container and the icon get the listener, so a tap on either reaches onClick,
		// where both ids are matched.
		View searchContainer = findViewById(R.id.search_button_container);
		ImageView search = (ImageView) findViewById(R.id.search_button);
		searchContainer.setOnClickListener(this);
		search.setOnClickListener(this);

		View voiceBution = findViewById(R.id.voice_button_container);
		View voiceContainer = findViewById(R.id.voice_button);

		Intent voiceSearchIntent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
		// A null result means no installed app answers ACTION_WEB_SEARCH; the voice views are then
		// hidden and get no listener, so onClick's voice branch cannot run.
		if (voiceSearchIntent.resolveActivity(launcher.getPackageManager()) == null) {
			voiceBution.setVisibility(View.GONE);
			voiceContainer.setVisibility(View.GONE);
		} else {
			voiceBution.setOnClickListener(this);
			voiceContainer.setOnClickListener(this);
		}
	}

	@Override
	public final TextView getLabel() {
		return (TextView) findViewById(R.id.cm_name);
	}
	
	@Override
	public final boolean isReflectable() {
		return false;
	}
	
	@Override
	public final boolean isBound() {
		return false;
	}
	
	@Override
	public final void prepare() {
	}
	
	@Override
	public final void refresh() {
	}
	
	/**
	 * 即使CLAUNCHER应用信息变化，也不需要更新
	 * 
	 */
	@Override
	public final void onThemeLoaded(LoadedApps apps, AppsUpdateInfo updates) {
	}
	
	@Override
	public final void updateCellLayout() {
		// Only sends an analytics event; nothing in the layout is changed.
		MobclickAgent.onEvent(mContext, "widget_delete_search");
	}
	
	@Override
	public void onClick(View v) {
		// Counted before the switch, so every click on a wired view increments STAT_3005, whether
		// it is a search or a voice click.
		StatEvent.STAT_3005.increment();
		MobclickAgent.onEvent(mContext, "widget_click_search");
		switch (v.getId()) {
			case R.id.search_button:
			case R.id.search_button_container: {
				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				launcher.onSearchRequested();
				break;
			}
			case R.id.voice_button:
			case R.id.voice_button_container: {
				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
				// The voice activity opens in its own task and is kept out of the recent-tasks
				// list.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				launcher.launchIntent(intent, intent);
				break;
			}
		}
	}
	
}
