/*
 * Runs keyword searches through the top-tab list machinery. search resets the list and starts a
 * load, buildUrl turns the keyword and item count into a 1-based page number, and onResponse acts
 * on the result code. Results appear in a second ListView placed inside tipLayout, which shares
 * the adapter and scroll listener. searching blocks overlapping searches, and pendingFirstPage
 * forces page 1 until the user scrolls.
 */
package com.zenlanor.elegant.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.util.UrlBuilder;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

public class ThemeSearchFragment extends ThemeTopTabFragment {

	private ListView searchListView;
	/**
	 * Minimum number of milliseconds between repeated "search in progress" toasts.
	 */
	private final long throttleInterval = 1000;
	/**
	 * Set when a search starts, and cleared by any response or error.
	 */
	private final AtomicBoolean searching = new AtomicBoolean();
	/**
	 * Set by search so the first request asks for page 1. Cleared on the first scroll state
	 * change.
	 */
	private final AtomicBoolean pendingFirstPage = new AtomicBoolean();
	private long lastToastTime = 0;
	private String keyword;

	public ThemeSearchFragment() {

		super();
	}

	@Override
	protected final String buildUrl() {

		// Example: 36 items gives 36 / 18 + 1 = 3. 40 items leaves a remainder, so it gives 40 /
		// 18 + 2 = 4. An empty adapter gives 1.
		int pageNum = 0;
		if (pendingFirstPage.get()) {
			pageNum = 1;
		} else if (adapter != null) {
			final int size = adapter.getItems().size();
			pageNum = size % 18 > 0 ? ((size / 18) + 2) : size / 18 + 1;
		}

		// Returns null until a keyword exists, and the base requestPage then sends nothing.
		return keyword == null ? null : UrlBuilder.buildSearchUrl(getActivity(), country.language,
				country.abbreviation, keyword, pageNum);
	}

	/**
	 * Clearing searching lets the user search again after a failure.
	 */
	@Override
	public final void onErrorResponse(final VolleyError error) {

		super.onErrorResponse(error);
		searching.set(false);
	}

	/**
	 * While a search is running, repeated calls only show a toast, at most once per
	 * throttleInterval.
	 */
	public final void search(final String keyword) {

		tipLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);

		if (searching.get()) {
			final long currentTime = System.currentTimeMillis();
			if (currentTime - lastToastTime > throttleInterval) {
				ThemeManager.getInstance().showToast(StringRes.search_in_progress);
				lastToastTime = currentTime;
			}
		} else {
			searching.set(true);
			pendingFirstPage.set(true);
			this.keyword = keyword;
			if (!adapter.isEmpty()) {
				adapter.getItems().clear();
			}
			// A fresh search is not a load-more, so a 200 code can show the results panel.
			loadingMore = false;
			requestPage();
		}
	}

	@Override
	public final void onResponse(final JSONObject response) {

		super.onResponse(response);
		searching.set(false);
		final JSONObject data = response.optJSONObject("data");
		String error = null;
		if (data == null) {
			endReached = true;
			ThemeManager.getInstance().showToast(StringRes.no_data);
		} else {
			boolean execute = false;
			final String code = data.optString("code");
			// Code 100 hides the results panel. Code 200 on a first load shows it. Any other code,
			// including 200 while loading more, is logged as a failure when online.
			if ("100".equalsIgnoreCase(code)) {
				tipLayout.setVisibility(View.GONE);
			} else if (!loadingMore && "200".equalsIgnoreCase(code)) {
				tipLayout.setVisibility(View.VISIBLE);
			} else {
				error = code;
				execute = true;
			}

			if (execute && CountryUtils.isNetworkConnected()) {
				eventParams2.clear();
				eventParams2.put("android_version", Build.VERSION.RELEASE);
				eventParams2.put("network_mode", Analytics.getNetworkMode(ThemeManager.getInstance().getContext()));
				eventParams2.put("error_info", error);
				Analytics.logEventWithParams("elegant_theme_search_failed_info", eventParams2);
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View view = super.onCreateView(inflater, container, savedInstanceState);
		// The second list sits inside tipLayout and shares the adapter, so both lists show the
		// same items. Its header is added before setAdapter.
		searchListView = (ListView) inflater.inflate(LayoutRes.search_list, null);
		searchListView.setOnScrollListener(this);
		final View header = View.inflate(getActivity(), LayoutRes.search_list_header, null);
		searchListView.addHeaderView(header);
		searchListView.setAdapter(adapter);
		tipLayout.addView(searchListView);
		return view;
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {

		// Any scroll ends the forced first page, so later pages are computed from the item count.
		pendingFirstPage.set(false);
		super.onScrollStateChanged(view, scrollState);
	}

	/**
	 * Separate parameter map for search-failure events.
	 */
	private HashMap<String, String> eventParams2 = new HashMap<String, String>();

}
