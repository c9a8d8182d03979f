/*
 * Activity that searches installed apps by title prefix and falls back to an online app search
 * when none match. Typing triggers SearchTextWatcher, which calls performSearch. performSearch
 * rewrites the shared items list to show either the matching installed apps or a loading row, and
 * in the second case starts an HTTP request whose listener adds the parsed online results. The
 * installed items, download records and search results kept here are read and changed by the
 * adapter, the click listeners and the package receiver, which reloads installed apps on every
 * package broadcast.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.IconDrawable;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperUtils;
import com.zenlanor.cma.clauncher.menu.net.http.request.HttpRequestTask;
import com.zenlanor.cma.keyguard.util.WindowUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMenu extends CmaActivity {
	Context context;
	EditText searchBox;
	Button clearButton;
	private ListView resultList;
	private RelativeLayout rootLayout;

	/**
	 * Backing list handed to the adapter; callers clear and refill it, then call
	 * notifyDataSetChanged.
	 */
	List<SearchItem> items = new ArrayList<SearchItem>();
	/**
	 * Filled by loadInstalledApps, which only appends, so it must be cleared before reloading.
	 */
	private List<SearchItem> installedItems = new ArrayList<SearchItem>();
	private List<DownloadRecord> downloads = new ArrayList<DownloadRecord>();
	/**
	 * Online items whose download was started, searched by package id when an install broadcast
	 * arrives.
	 */
	private List<SearchItem> searchResults = new ArrayList<SearchItem>();
	public List<SearchItem> getSearchResults() {
		return searchResults;
	}

	public List<SearchItem> getInstalledItems() {
		return installedItems;
	}

	/**
	 * Set by performSearch and null until the first search.
	 */
	private String query;
	public String getQuery() {
		return query;
	}

	/**
	 * Holds ToggleState.MODE_EDIT or MODE_NORMAL; it starts in MODE_EDIT, ToggleClickListener
	 * flips it and every text change resets it.
	 */
	int state;
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	SearchAdapter adapter;
	HttpRequestTask searchTask;
	SearchItem loadingItem;
	SearchItem headerAll;
	SearchItem headerSearch;

	public SearchAdapter getAdapter() {
		return adapter;
	}

	public List<DownloadRecord> getDownloads() {
		return downloads;
	}

	private SearchMenuPackageStatusReceiver statusReceiver;

	public SearchMenuPackageStatusReceiver getStatusReceiver() {
		return statusReceiver;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "menu_click_search_box");
		setContentView(R.layout.search_menu);
		context = this;
		WindowUtils.setupWindow(context, getWindow());
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		rootLayout = (RelativeLayout) findViewById(R.id.menu_root);
		searchBox = (EditText) findViewById(R.id.search_box);
		clearButton = (Button) findViewById(R.id.clear_button);
		resultList = (ListView) findViewById(R.id.result_list);

		loadInstalledApps();
		// Created before the adapter, since DownloadClickListener reaches it through
		// getStatusReceiver; onDestroy unregisters it.
		if (statusReceiver == null) {
			statusReceiver = new SearchMenuPackageStatusReceiver(this);
		}
		statusReceiver.register();
		state = ToggleState.MODE_EDIT;
		Drawable background = WallpaperUtils.getWallpaperDrawable(this);
		rootLayout.setBackgroundDrawable(background);

		// begin initializing list items
		headerAll = new SearchItem();
		// The header and loading rows are single instances created once and re-added on every
		// rebuild of items.
		headerAll.itemType = ItemType.INSTALLED_HEADER;
		headerAll.label = getResources().getString(R.string.all_application);
		headerSearch = new SearchItem();
		headerSearch.itemType = ItemType.SEARCH_HEADER;
		headerSearch.label = getResources().getString(
				R.string.search_application);
		loadingItem = new SearchItem();
		loadingItem.itemType = ItemType.LOADING;
		adapter = new SearchAdapter(this, items);
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		searchBox.requestFocus();
		searchBox.setFocusable(true);
		// Focus is requested and the soft keyboard shown at once so typing can start right away.
		InputMethodManager imm = (InputMethodManager) searchBox.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(searchBox, 0);
		resultList.setOnTouchListener(new SearchTouchListener(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (statusReceiver != null) {
			statusReceiver.unregister();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	public List<SearchItem> filterInstalled(String query) {
		List<SearchItem> results = new ArrayList<SearchItem>();
		// Matching is a case-insensitive prefix test on the title: query "ca" matches "Camera" but
		// not "Maps Cache".
		String upperQuery = query.toUpperCase();
		for (SearchItem item : installedItems) {
			if (item.title.toUpperCase().startsWith(upperQuery)) {
				// Sets the type on the shared item in place, so the returned entries are the same
				// objects held in installedItems.
				item.itemType = ItemType.INSTALLED_APP;
				results.add(item);
			}
		}
		return results;
	}

	public void loadInstalledApps() {
		// Adds nothing when the launcher, its model or its app list is not yet available.
		if (Launcher.getInstance() != null && Launcher.getInstance().getModel() != null
				&& Launcher.getInstance().getModel().allAppsList != null) {
			int count = Launcher.getInstance().getModel().allAppsList.data.size();
			for (int i = 0; i < count; i++) {
				AppInfo info = Launcher.getInstance().getModel().allAppsList.data.get(i);
				// Hidden apps are skipped, and each kept app gets an explicit component intent
				// that SearchItemClickListener later starts.
				if (!info.hidden) {
					SearchItem item = new SearchItem();
					item.title = info.title.toString();
					item.packageId = info.getPackageName();
					Bitmap bitmap = info.getIcon(((LauncherApplication) getApplicationContext()).iconCache);
					item.icon = new IconDrawable(bitmap);
					Intent intent = new Intent();
					intent.setComponent(info.getComponentName());
					item.launchIntent = intent;
					item.launcherItem = info;
					installedItems.add(item);
				}
			}
		}

	}

	public void performSearch(String query) {
		this.query = query;
		List<SearchItem> installedItems = filterInstalled(query);
		// Installed matches take priority, so the online search runs only when no installed title
		// starts with the query.
		if (installedItems.size() > 0) {
			items.clear();
			items.add(headerAll);
			items.addAll(installedItems);
			adapter.notifyDataSetChanged();
		} else {
			items.clear();
			items.add(headerAll);
			items.add(loadingItem);
			adapter.notifyDataSetChanged();
			// Each call stores a new task in the field so that SearchTextWatcher can cancel the
			// latest request on the next keystroke.
			searchTask = new HttpRequestTask(this, new SearchResultListener(this));
			searchTask.execute("http://search.example/api/search.htm?",
					buildSearchParams(query));
		}
	}

	private HashMap<String, String> buildSearchParams(String query) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			// If encoding fails, the "q" parameter is left out and the request still goes out.
			params.put("q", URLEncoder.encode(query, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		params.put("a", getCountryCode());
		params.put("f", "android");
		params.put("t", "app");
		params.put("ps", "5");
		return params;
	}

	private String getCountryCode() {
		String code = getResources().getConfiguration().locale.getCountry()
				.toLowerCase();
		// Countries outside this list map to "gl": a locale country of "US" becomes "us", matches
		// none and yields "gl", while "TH" yields "th".
		String[] countries = { "vn", "id", "in", "th", "br", "kr", "me" };
		for (String country : countries) {
			if (code.equals(country)) {
				return country;
			}
		}
		return "gl";
	}

	static List<SearchItem> parseSearchResponse(String responseStr) {
		List<SearchItem> items = new ArrayList<SearchItem>();
		// Null or empty input, a missing data object, a code that is not the string "100" or a
		// JSON error gives an empty or partly filled list, never null.
		if (!TextUtils.isEmpty(responseStr)) {
			try {
				JSONObject response = new JSONObject(responseStr);
				if (response.has("data")) {
					JSONObject dataObj = response.getJSONObject("data");
					if (dataObj.get("code").equals("100")
							&& dataObj.has("searchList")) {
						JSONArray searchList = dataObj.getJSONArray("searchList");
						for (int i = 0; i < searchList.length(); i++) {
							JSONObject obj = searchList.getJSONObject(i);
							SearchItem item = new SearchItem();
							item.title = obj.getString("orignName");
							item.version = obj.getString("version");
							item.apkSize = obj.getString("apkSize");
							// Both urls are appended to the base values preset in SearchItem, and
							// the icon url joins iconPath and largeIcon with no separator.
							item.apkUrl += obj.getString("apkPath");
							item.iconUrl += obj.getString("iconPath")
									+ obj.getString("largeIcon");
							item.itemType = ItemType.ONLINE_APP;
							item.packageId = obj.getString("apkId");
							items.add(item);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items;
	}
}
