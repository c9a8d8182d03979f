/*
 * Runs keyword searches in a second list placed inside the content container, sharing the adapter
 * and scroll handling with the main list. search clears old results and starts the first page, a
 * busy flag rejects overlapping searches with a throttled toast, and buildUrl picks the page from
 * a flag or from the loaded count. onResponse hides or shows the container by the server code and
 * reports failures on Wi-Fi.
 */
package com.zenlanor.elegant.theme.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.util.UrlBuilder;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

/*
 * 展示搜索界面
 * 
 */
public class ThemeSearchFragment extends ThemeTopTabFragment {

  /**
   * A toast for a blocked search shows at most once per this many milliseconds.
   */
  private final long minSearchInterval = 1000L;

  private final AtomicBoolean isSearching = new AtomicBoolean();

  /**
   * True from a new search until the next scroll state change, forcing page 1 in buildUrl.
   */
  private final AtomicBoolean skipScrollReset = new AtomicBoolean();

  private String keyword;

  private long lastToastTime = 0;

  private ListView searchListView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    searchListView = (ListView) inflater.inflate(R.layout.search_list, null);
    searchListView.setOnScrollListener(this);
    View searchHeaderView =
        View.inflate(getActivity(), R.layout.search_header, null);
    searchListView.addHeaderView(searchHeaderView);
    searchListView.setAdapter(adapter);
    contentContainer.addView(searchListView);
    return view;
  }

  public final void search(String keyword) {
    // Both stay hidden until the response decides what to show.
    contentContainer.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);

    // A search while one is in flight is dropped; only the toast, rate-limited by lastToastTime,
    // tells the user.
    if (isSearching.get()) {
      long curTime = System.currentTimeMillis();
      if (curTime - lastToastTime > minSearchInterval) {
        DataManager.getInstance().showToast(R.string.search_in_progress);
        lastToastTime = curTime;
      }
    } else {
      isSearching.set(true);
      // A new search requests the first page.
      skipScrollReset.set(true);
      this.keyword = keyword;
      if (!adapter.isEmpty()) {
        adapter.getItems().clear();
      }
      loadMore = false;
      requestData();
    }
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Further pages follow the number of loaded items.
    skipScrollReset.set(false);
    super.onScrollStateChanged(view, scrollState);
  }

  @Override
  protected final String buildUrl() {
    int page = 0;
    if (skipScrollReset.get()) {
      page = 1;
    } else if (adapter != null) {
      int count = adapter.getItems().size();
      // Rounds the loaded count up to whole pages and asks for the next one: 36 items give 36 / 18
      // + 1 = 3, and 40 items give 40 / 18 + 2 = 4.
      page =
          count % 18 > 0 ? (count / 18 + 2)
              : (count / 18 + 1);
    }

    return keyword == null ? null : UrlBuilder.buildSearchUrl(getActivity(),
        country.language, country.abbreviation, keyword, page);
  }

  @Override
  public final void onErrorResponse(VolleyError error) {
    super.onErrorResponse(error);
    // Clears the busy flag so a new search can start after a failure.
    isSearching.set(false);
  }

  private HashMap<String, String> searchErrorParams =
      new HashMap<String, String>();

  @Override
  public final void onResponse(JSONObject object) {
    if (object.optJSONObject("data") == null) {
      super.onResponse(object);
    }
    isSearching.set(false);
    JSONObject data = object.optJSONObject("data");
    if (data == null) {
      keepLoading = true;
      DataManager.getInstance().showToast(R.string.no_data);
    } else {
      String code = data.optString("code");
      boolean error = false;
      // Code "100" hides the results, "200" shows them only for a first page, and any other code,
      // or "200" while loading more, counts as an error.
      if ("100".equalsIgnoreCase(code)) {
        contentContainer.setVisibility(View.GONE);
      } else if (!loadMore && "200".equalsIgnoreCase(code)) {
        contentContainer.setVisibility(View.VISIBLE);
      } else {
        error = true;
      }

      if (error && ConnectivityUtil.isWifi()) {
        searchErrorParams.clear();
        searchErrorParams.put("android_version",
            Build.VERSION.RELEASE);
        searchErrorParams.put("network_mode",
            Analytics.getNetworkMode(DataManager.getInstance().getContext()));
        searchErrorParams.put("error_info", code);
        Analytics.logEvent("elegant_theme_search_failed_info", searchErrorParams);
      }
      // With data, the superclass handling runs here, after the container visibility has been set.
      super.onResponse(object);
    }
  }
}
