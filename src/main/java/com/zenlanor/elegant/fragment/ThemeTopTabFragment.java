/*
 * Paged theme list fragment. It builds a request URL from its request type, category, country and
 * the last loaded item. It parses the themes array of each response into ThemeInfoModel items for
 * a ThemeAdapter, after merging the local download state kept by ThemeManager onto them. While the
 * fragment is attached, a DownloadStateReceiver updates those items from broadcasts. During a
 * refresh, the first page to arrive replaces the old items and the list scrolls back to the top.
 */
package com.zenlanor.elegant.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.DimenRes;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.adapter.ThemeAdapter;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

public class ThemeTopTabFragment extends ThemeBaseFragment<ThemeInfoModel> {
	/**
	 * Read from the arguments in onCreate; newInstance sets 1. It selects the endpoint in
	 * buildRequestUrl and the analytics event in buildUrl.
	 */
	protected int requestType = 0;
	protected String categoryId = null;
	/**
	 * When true, the first page is requested as soon as the view is created.
	 */
	protected boolean loading = false;
	/**
	 * Registered in onAttach and unregistered in onDetach.
	 */
	protected DownloadStateReceiver receiver;
	
	/**
	 * Copies inUse and resourceFrom from ThemeManager's cached list onto each fetched model that
	 * indexOf finds there, so matching uses the models' equals. For DIY resources, the local url
	 * is also kept in extra. Does nothing when no cached list exists.
	 */
	private static void mergeLocalState(List<ThemeInfoModel> models) {
		ArrayList<ThemeInfoModel> cache = ThemeManager.getInstance().getThemeList();
		if (cache == null) {
			return;
		}
		for (ThemeInfoModel model : models) {
			final int index = cache.indexOf(model);
			if (index != -1) {
				ThemeInfoModel localModel = cache.get(index);
				model.inUse = localModel.inUse;
				model.resourceFrom = localModel.resourceFrom;
				if (TextUtils.equals(model.resourceFrom, "DIY")) {
					model.extra = localModel.url;
				}
			}
		}
	}
	
	public static ThemeTopTabFragment newInstance() {
		ThemeTopTabFragment fragment = new ThemeTopTabFragment();
		Bundle args = new Bundle();
		args.putInt("requestType", 1);
		fragment.setArguments(args);
		return fragment;
	}
	
	/**
	 * The query holds page size 18, screen density, language, country and channel. When not
	 * refreshing, the last item's orderNum is appended. While refreshing it is left out.
	 */
	private String buildRequestUrl() {
		ThemeInfoModel lastItem = null;
		if (!refreshing.get()) {
			lastItem = getLastItem();
		}
		FragmentActivity activity = getActivity();
		int type = requestType;
		String categoryId = this.categoryId;
		String language = country.language;
		String abbr = country.abbreviation;
		Object[] kv = new Object[] {String.valueOf(18),
				String.valueOf(CountryUtils.getScreenDpi(activity)),
				language, abbr, CountryUtils.getChannel(activity)};
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.format("pageSize=%s&density=%s&language=%s&country=%s" + "&channelId=%s", kv));
		if (lastItem != null) {
			buffer.append("&orderNum=" + lastItem.orderNum);
		}
		String url = null;
		// Types 4 and 5 use the same endpoint and append the category id; a null id becomes the
		// text "null". Any other type leaves url null.
		switch (type) {
		case 1:
			url = "http://api.themes.example/client/theme/newest/lastest.do?local=1&" + buffer.toString();
			break;
		case 2:
			url = "http://api.themes.example/client/theme/newest/hottest.do?local=1&" + buffer.toString();
			break;
		case 4:
			url = "http://api.themes.example/client/theme/newest/lastestByType.do?local=1&" +
					 buffer.append("&type=" + categoryId).toString();
			break;
		case 5:
			url = "http://api.themes.example/client/theme/newest/lastestByType.do?local=1&" +
					buffer.append("&type=" + categoryId).toString();
			break;
		}
		return url;
	}

	@Override
	protected String buildUrl() {
		switch (requestType) {
		case 1:
			Analytics.track("elegant_theme_load_more_picks");
			break;
		case 2:
			Analytics.track("elegant_theme_load_more_hot");
			break;
		case 4:
			Analytics.track("elegant_theme_load_more_category_item");
			break;
		}
		return buildRequestUrl();
	}
	
	/**
	 * Hook for subclasses to add views once the list exists. It runs before the adapter is created
	 * and set, and does nothing here.
	 */
	protected void onListReady(View view, ListView listView) {
		
	}

	@Override
	public void onResponse(JSONObject response) {
		super.onResponse(response);
		JSONObject data = response.optJSONObject("data");
		if (data == null) {
			endReached = true;
			ThemeManager.getInstance().showToast(StringRes.noMoreData);
		} else {
			String code = data.optString("code");
			if ("103".equalsIgnoreCase(code)) {
				com.android.volley.Cache cache = ThemeManager.getInstance().getRequestQueue(1).getCache();
				// The cache key is rebuilt from the current state, not taken from the request that
				// produced this response.
				String url = buildRequestUrl();
				if (url != null && cache.get(url) != null) {
					cache.remove(url);
				}
			} else {
				JSONArray array = data.optJSONArray("themes");
				if (array == null || array.length() == 0) {
					endReached = true;
					ThemeManager.getInstance().showToast(StringRes.noMoreData);
				} else {
					try {
						List<ThemeInfoModel> models = (List<ThemeInfoModel>) ThemeManager.getInstance()
								.getEventBus().fromJson(array.toString(), new ThemeInfoTypeToken(this).getType());
						if (models == null || models.isEmpty()) {
							endReached = true;
							ThemeManager.getInstance().showToast(StringRes.noMoreData);
						} else {
							// First page after a refresh: drop the old items
							if (refreshing.get()) {
								adapter.getItems().clear();
								refreshing.set(false);
								// The scroll is posted with a 100 ms delay rather than run at
								// once. new Handler() binds to the calling thread's looper.
								new Handler().postDelayed(new ReloadRunnable(this), 100L);
							}
							// Local state is merged before setItems, so the adapter receives items
							// that already carry it.
							mergeLocalState(models);
							adapter.setItems(models);
						}
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected final void showContent(boolean visiable) {
		if (visiable) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else if (adapter.isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}
	
	protected boolean hasHeaderView(ListView listView) {
		return false;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Setup download state receiver
		receiver = new DownloadStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zenlanor.elegant.running");
		filter.addAction("com.zenlanor.elegant.download");
		filter.addAction("com.zenlanor.elegant.delete");
		// Uses the highest priority, so this receiver comes first among receivers of these actions
		// for ordered broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		getActivity().registerReceiver(receiver, filter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Parse arguments
		Bundle args = getArguments();
		// Keys missing from the bundle fall back to 0, null and false.
		if (args != null && !args.isEmpty()) {
			requestType = args.getInt("requestType");
			categoryId = args.getString("id");
			loading = args.getBoolean("loading");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Add a header view to this list
		ListView listView = this.listView;
		// Unless a subclass reports its own header, a blank header listHeaderHeight pixels tall is
		// added before the adapter is set.
		if (!hasHeaderView(listView)) {
			View headerView = new View(getActivity());
			Resources resources = getResources();
			int headerHeight = resources.getDimensionPixelSize(DimenRes.listHeaderHeight);
			headerView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
			listView.addHeaderView(headerView);
		}
		onListReady(view, this.listView);
		// The fragment itself serves as the list's scroll listener.
		this.listView.setOnScrollListener(this);
		adapter = new ThemeAdapter(getActivity());
		this.listView.setAdapter(adapter);
		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (loading) {
			requestPage();
		}
	}
}
