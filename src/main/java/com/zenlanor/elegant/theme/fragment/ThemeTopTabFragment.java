/*
 * Shows a paged list of themes for one tab and keeps each theme's status in step with locally
 * stored themes and with state broadcasts. onCreate reads requestType, id and loading from the
 * arguments. buildUrl picks an endpoint by host package and requestType, using the last item's
 * orderNum as cursor. onResponse parses themes, merges local state and hands them to the adapter.
 * TopTabStateReceiver, registered in onAttach and removed in onDetach, updates item status while
 * the fragment is attached.
 */
package com.zenlanor.elegant.theme.fragment;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.adapter.ThemeGridAdapter;
import com.zenlanor.elegant.util.UrlBuilder;

import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

public class ThemeTopTabFragment extends ThemeBaseFragment<ThemeInfoModel> {

  /**
   * Selects the endpoint and analytics event: buildPageUrl handles 1, 2, 4 and 5 and yields null
   * for any other value.
   */
  protected int requestType = 0;
  /**
   * Sent as the type parameter for request types 4 and 5, and passed to UrlBuilder for the tl
   * package.
   */
  protected String itemId = null;
  protected boolean loadOnCreate = false;
  protected TopTabStateReceiver receiver;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // Without arguments the defaults stay: requestType 0, no id and no automatic load.
    if (arguments != null && !arguments.isEmpty()) {
      requestType = arguments.getInt("requestType");
      itemId = arguments.getString("id");
      loadOnCreate = arguments.getBoolean("loading");
    }
  }

  @Override
  protected String buildUrl() {
    String url = null;
    // An event is logged on every call, refreshes included, for request types 1, 2 and 4 only.
    switch (requestType) {
      case 1:
        Analytics.logEvent("elegant_theme_load_more_picks");
        break;
      case 2:
        Analytics.logEvent("elegant_theme_load_more_hot");
        break;
      case 4:
        Analytics.logEvent("elegant_theme_load_more_category_item");
        break;
      default:
        break;
    }

    // build query url
    String packageName = DataManager.getInstance().getPreferences(getActivity()).packageName;
    // Two package names share buildPageUrl; the tl package uses UrlBuilder with orderNum 0 on
    // refresh; any other package gets null.
    if (TextUtils.equals(packageName, "com.zenlanor.cma.clauncher")) {
      url = buildPageUrl();
    } else if (TextUtils.equals(packageName, "com.cma.launcher.lite")) {
      url = buildPageUrl();
    } else if (TextUtils.equals(packageName, "com.zenlanor.cma.clauncher.tl")) {
      String orderNum = "0";
      ThemeInfoModel lastItem = refreshing.get() ? null : getLastItem();
      if (lastItem != null) {
        orderNum = lastItem.orderNum;
      }
      url = UrlBuilder.build(getActivity(), orderNum, itemId, country.language, country.abbreviation);
    }
    return url;
  }

  private String buildPageUrl() {
    // On refresh no orderNum is sent, so the first page comes back. For requestType 4, itemId 7
    // and a last orderNum of 40, the result is
    // lastestByType.do?local=1&pageSize=18&density=…&channelId=…&orderNum=40&type=7, with
    // launcherType=lite placed before type when the lite setting is on.
    ThemeInfoModel lastItem = refreshing.get() ? null : getLastItem();
    FragmentActivity activity = getActivity();
    int requestType = this.requestType;
    String itemId = this.itemId;
    String country = this.country.abbreviation;
    String language = this.country.language;
    String density = String.valueOf(ConnectivityUtil.getDensity(activity));
    String channel = ConnectivityUtil.getChannelId(activity);
    Object[] objs = new Object[] {"18", density, language, country, channel};
    StringBuffer buffer = new StringBuffer();
    buffer.append(String.format("pageSize=%s&density=%s&language=%s&country=%s&channelId=%s", objs));
    if (lastItem != null) {
      buffer.append("&orderNum=" + lastItem.orderNum);
    }

    if (DataManager.getInstance().getPreferences(activity).liteLauncher) {
      buffer.append("&launcherType=lite");
    }

    String queryUrl = null;
    switch (requestType) {
      case 1:
        queryUrl = "http://api.themes.example/client/theme/newest/lastest.do?local=1&" + buffer.toString();
        break;
      case 2:
        queryUrl = "http://api.themes.example/client/theme/newest/hottest.do?local=1&" + buffer.toString();
        break;
      case 4:
        queryUrl = "http://api.themes.example/client/theme/newest/lastestByType.do?local=1&"
            + buffer.append("&type=" + itemId).toString();
        break;
      case 5:
        queryUrl = "http://api.themes.example/client/theme/newest/lastestByType.do?local=1&"
            + buffer.append("&type=" + itemId).toString();
        break;
    }
    return queryUrl;
  }

  @Override protected final void setContentVisible(final boolean hasData) {
    // on failure the empty view is only shown while nothing has been loaded
    if (hasData) {
      emptyLayout.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    } else if (adapter.isEmpty()) {
      emptyLayout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    }
  }

  public static ThemeTopTabFragment newInstance(boolean loading, String id) {
    ThemeTopTabFragment fragment = new ThemeTopTabFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("requestType", 1);
    bundle.putBoolean("loading", loading);
    bundle.putString("id", id);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    final ListView listView = this.listView;
    // Subclasses that return true from needsHeader skip this spacer; onListReady then gets the
    // root and list before the scroll listener and adapter are attached.
    if (!needsHeader(listView)) {
      // add "space-holder" header
      View header = new View(getActivity());
      int height = getResources().getDimensionPixelSize(R.dimen.list_header_height);
      header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
      listView.addHeaderView(header);
    }
    onListReady(root, this.listView);
    // This class declares no scroll interface, so the listener implementation comes through
    // ThemeBaseFragment.
    this.listView.setOnScrollListener(this);
    adapter = new ThemeGridAdapter(getActivity());
    this.listView.setAdapter(adapter);
    return root;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Without the loading argument no request is made here.
    if (loadOnCreate) {
      requestData();
    }
  }

  protected boolean needsHeader(ListView listView) {
    return false;
  }

  protected void onListReady(View root, ListView listView) {}

  @Override
  public void onResponse(JSONObject response) {
    super.onResponse(response);
    JSONObject jsonObject = response.optJSONObject("data");
    if (jsonObject == null) {
      keepLoading = true;
      DataManager.getInstance().showToast(R.string.no_more_data);
      return;
    }

    String code = jsonObject.optString("code");
    // Code 103 evicts the cached response keyed by buildPageUrl and leaves the list unchanged.
    if ("103".equalsIgnoreCase(code)) {
      RequestQueue requestQueue = DataManager.getInstance().getJsonQueue();
      if (requestQueue != null) {
        Cache cache = requestQueue.getCache();
        String url = buildPageUrl();
        if (url != null && cache.get(url) != null) {
          cache.remove(url);
        }
      }
      return;
    }

    JSONArray jsonArray = jsonObject.optJSONArray("themes");
    if (jsonArray == null || jsonArray.length() == 0) {
      keepLoading = true;
      DataManager.getInstance().showToast(R.string.no_more_data);
      return;
    }
    List<ThemeInfoModel> themeInfoModels;
    try {
      themeInfoModels = (List<ThemeInfoModel>) DataManager.getInstance().getHelper()
          .fromJson(jsonArray.toString(), new TopTabListTypeToken(this).getType());
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
      return;
    }
    if (themeInfoModels == null || themeInfoModels.isEmpty()) {
      keepLoading = true;
      DataManager.getInstance().showToast(R.string.no_more_data);
      return;
    }
    // refreshing is reset only after a page has parsed with items. The scroll task runs 100 ms
    // later on the Handler of the calling thread.
    if (refreshing.get()) {
      adapter.getItems().clear();
      refreshing.set(false);
      // scroll back to the top shortly after the list has been refilled
      new Handler().postDelayed(new TopTabRefreshTask(this), 100);
    }
    // Local state is merged before setItems, so the adapter never shows server status for themes
    // already stored locally.
    mergeLocalState(themeInfoModels);
    adapter.setItems(themeInfoModels);
  }

  // 合并本地的主题状态，防止从网络读出来的数据干扰主题列表的正确状态。
  public static void mergeLocalState(final List<ThemeInfoModel> themeInfoModels) {
    // Matches each incoming theme by ThemeInfoModel.equals through indexOf. A match takes status,
    // url and resourceFrom from the local copy, and a DIY theme also gets the local url as diyUrl.
    // When there are no local themes, the list is left as received.
    ArrayList<ThemeInfoModel> localThemes = DataManager.getInstance().getThemes(false);
    if (localThemes != null) {
      for (ThemeInfoModel model : themeInfoModels) {
        int i = localThemes.indexOf(model);
        if (i != -1) {
          ThemeInfoModel localModel = localThemes.get(i);
          model.status = localModel.status;
          model.url = localModel.url;
          model.resourceFrom = localModel.resourceFrom;
          if (TextUtils.equals(model.resourceFrom, "DIY")) {
            model.diyUrl = localModel.url;
          }
        }
      }
    }
  }

  /**
   * Registered on the activity at the highest priority for the running, download and delete
   * actions. The reference is kept so onDetach can unregister it; each attach creates a new
   * receiver, so attach and detach must stay paired.
   */
  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    receiver = new TopTabStateReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.zenlanor.elegant.running");
    filter.addAction("com.zenlanor.elegant.download");
    filter.addAction("com.zenlanor.elegant.delete");
    filter.setPriority(Integer.MAX_VALUE);
    getActivity().registerReceiver(receiver, filter);
  }

  @Override public void onDetach() {
    super.onDetach();
    if (receiver != null) getActivity().unregisterReceiver(receiver);
  }
}
