/*
 * Drives a paged theme list: the view holds a ListView, a loading footer and an empty layout with
 * a retry button, and subclasses supply the request URL and how the content and empty states are
 * swapped. requestData sends a JSON request through DataManager and shows the footer; onResponse
 * and onErrorResponse hide it again, so a visible footer marks a request in flight and blocks
 * further scroll loading. Scroll callbacks record the visible window, pause the shared queue while
 * flinging and ask for the next page when an idle list sits at its end. The refreshing flag, set
 * when the stored country changes on resume, makes the next request start again at page zero.
 */
package com.zenlanor.elegant.theme.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.adapter.ItemListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

/**
 * Base class of theme fragment that contains ListView for themes.
 * 
 * @param <T>
 *          Model class of ListView and corresponding adapter.
 */
public abstract class ThemeBaseFragment<T> extends Fragment implements
    OnClickListener, OnScrollListener, Response.ErrorListener,
    Response.Listener<JSONObject> {

  /**
   * Last visible window reported by onScroll, kept so onScrollStateChanged can tell whether the
   * end of the list is on screen.
   */
  private int firstVisibleItem;
  private int visibleItemCount;
  private int totalItemCount;

  protected ListView listView;

  protected RelativeLayout contentContainer;

  protected LinearLayout footerLayout;

  protected RelativeLayout emptyLayout;

  protected CountryModel country;

  protected ItemListAdapter<T> adapter;

  /**
   * When true, scrolling to the end of the list does not load more items.
   */
  protected boolean keepLoading = false;

  /**
   * Set when the list must be reloaded from the start; requestData then asks for page 0 instead of
   * deriving the page from the loaded item count, and the category subclass clears it once it has
   * replaced the items.
   */
  protected final AtomicBoolean refreshing = new AtomicBoolean();

  /**
   * Indicate that whether user has triggered a loading more action in
   * scrolling.
   */
  protected boolean loadMore = false;

  protected abstract String buildUrl();

  protected abstract void setContentVisible(final boolean visible);

  /**
   * Does nothing until a subclass has created the adapter.
   */
  public final void updateItems(ArrayList<T> items) {
    if (adapter != null) {
      adapter.setItems(items);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DataManager dm = DataManager.getInstance();
    country = dm.getCountry(getActivity());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.theme_list_fragment, null);

    // get the listview
    listView = (ListView) view.findViewById(R.id.theme_list);
    listView.setOnScrollListener(this);
    contentContainer = (RelativeLayout) view.findViewById(R.id.content_container);
    footerLayout = (LinearLayout) view.findViewById(R.id.loading_footer);

    emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);

    view.findViewById(R.id.retry_button).setOnClickListener(this);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    DataManager dm = DataManager.getInstance();
    CountryModel newCountry = dm.getCountry(getActivity());
    // A changed country, or a refresh still pending from before, forces a reload; a null country
    // from DataManager keeps the old one.
    if (newCountry != null && !newCountry.equals(country)) {
      country = newCountry;
      refreshing.set(true);
    }
    if (refreshing.get()) {
      requestData();
    }
  }

  public final void scrollToTop() {
    if (isAdded() && listView != null) {
      listView.setSelection(0);
    }
  }

  // ////////////////////////////Request/////////////////////////
  public void requestData() {

    if (!ConnectivityUtil.isNetworkAvailable()) {
      DataManager.getInstance().showToast(R.string.network_unavailable);
      setFooterVisibility(View.GONE);
      return;
    }
    int page = 0;
    int count = 18;
    // The page index is the number of whole pages already loaded: with 18 items per page and 40
    // items loaded, 40 / 18 gives page 2; a refresh or a missing adapter keeps page 0.
    if (adapter != null && !refreshing.get()) {
      page = adapter.getItems().size() / count;
    }

    setFooterVisibility(View.VISIBLE);

    String url = buildUrl();
    if (url != null) {
      if (!ConnectivityUtil.isWifi()) {
        DataManager.getInstance().showToast(R.string.mobile_data_warning);
      }
      // The fragment is both listener and error listener, so the answer comes back to onResponse
      // or onErrorResponse; the last argument to startRequest is true on mobile data.
      com.zenlanor.elegant.volley.CacheJsonRequest request =
          new com.zenlanor.elegant.volley.CacheJsonRequest(1, url, this, this);
      com.zenlanor.elegant.DataManager.getInstance().startRequest(request, page,
          !ConnectivityUtil.isWifi());
    }
  }

  /**
   * Shows the list again and requests data if the adapter is empty.
   */
  public void refresh() {
    // Clearing keepLoading lets scrolling to the end load more again; with items already shown,
    // only the footer is hidden.
    keepLoading = false;
    setContentVisible(true);
    if (adapter != null && adapter.isEmpty()) {
      requestData();
    } else {
      setFooterVisibility(View.GONE);
    }
  }

  public final void setFooterVisibility(final int visibility) {
    footerLayout.setVisibility(visibility);
  }

  @SuppressWarnings("unchecked")
  protected final T getLastItem() {
    // Returns null for a null or empty item list; the adapter itself must already exist.
    List<T> items = adapter.getItems();
    T result = null;
    if (items != null && items.size() > 0) {
      result = items.get(items.size() - 1);
    }
    return result;
  }

  // ///////////////////Scroll////////////////////////////////////////////
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // The shared request queue is paused only during a fling and resumed on any other scroll
    // state.
    if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
      DataManager.getInstance().setQueuePaused(true);
    } else {
      DataManager.getInstance().setQueuePaused(false);
    }

    // Loads the next page only when the last item is on screen, at least one full page of 18 is
    // loaded, scrolling has stopped, keepLoading is false and the footer is hidden, a hidden
    // footer meaning no request is pending.
    if ((firstVisibleItem + visibleItemCount) >= totalItemCount
        && adapter.getItems().size() >= 18
        && scrollState == OnScrollListener.SCROLL_STATE_IDLE && !keepLoading
        && footerLayout != null
        && footerLayout.getVisibility() != View.VISIBLE) {

      loadMore = true;
      requestData();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem,
      int visibleItemCount, int totalItemCount) {
    this.firstVisibleItem = firstVisibleItem;
    this.visibleItemCount = visibleItemCount;
    this.totalItemCount = totalItemCount;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.retry_button) {
      refresh();
    } else if (v.getId() == R.id.wallpaper_entrance) {
      Intent intent = new Intent();
      FragmentActivity activity = getActivity();
      if (activity != null) {
        intent.setClassName(activity, "com.zenlanor.elegant.wallpaper.WallPaperMainActivity");
        startActivity(intent);
        // Statistic wallpaper entrance.
        Analytics.logEvent("elegant_click_wallpaper_entrance");
      }
    } else if (v.getId() == R.id.more_subjects_button) {
      // Click on more subjects button
      FragmentActivity activity = getActivity();
      if (activity != null && activity instanceof ThemeSubjectDtailActivity) {
        // Statistic click more subjects entrance.
        Analytics.logEvent("elegant_click_theme_subject_more_bottom");
        ThemeSubjectDtailActivity subjectDetail =
            (ThemeSubjectDtailActivity) activity;
        subjectDetail.openMoreSubjects();
      }
    }
  }

  /**
   * Reused for every failure report and cleared before each fill.
   */
  private HashMap<String, String> errorParams = new HashMap<String, String>();

  @Override
  public void onErrorResponse(VolleyError error) {
    // A failure hides the footer and switches to the empty layout with its retry button; the
    // failure report is sent only on Wi-Fi.
    setFooterVisibility(View.GONE);
    setContentVisible(false);
    if (ConnectivityUtil.isWifi()) {
      errorParams.clear();
      errorParams.put("android_version", Build.VERSION.RELEASE);
      errorParams.put("network_mode",
          Analytics.getNetworkMode(DataManager.getInstance().getContext()));
      errorParams.put("error_info", error.getMessage());
      Analytics.logEvent("elegant_theme_load_failed_info", errorParams);
    }
  }

  @Override
  public void onResponse(JSONObject response) {
    // Only restores the list and hides the footer; subclasses parse the JSON after calling this.
    setFooterVisibility(View.GONE);
    setContentVisible(true);
  }

}
