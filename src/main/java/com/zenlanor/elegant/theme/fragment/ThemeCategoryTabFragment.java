/*
 * Shows the category list from one request: buildUrl asks for the newest type list for the current
 * country and channel, and onResponse either drops a stored answer or fills the adapter with the
 * parsed categories. keepLoading is set on creation and after each fill, so scrolling never asks
 * for more pages and only refresh and retry start loading. Blank views above and below the list
 * give it spacing.
 */
package com.zenlanor.elegant.theme.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.CategoryItemModel;
import com.zenlanor.elegant.theme.adapter.CategoryAdapter;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点击分类
 * 
 */
public class ThemeCategoryTabFragment extends ThemeBaseFragment<CategoryItemModel> {

  public static ThemeCategoryTabFragment newInstance() {
    ThemeCategoryTabFragment fragment = new ThemeCategoryTabFragment();
    return fragment;
  }

  @Override
  protected final String buildUrl() {
    FragmentActivity activity = getActivity();
    String url =
        String.format(
            "http://api.themes.example/client/theme/%s/typelist.do?local=1&",
            "newest");
    // The lite launcher flag adds a parameter, so lite and full clients request different URLs.
    StringBuffer sb = new StringBuffer().append(url).append(
        String.format("language=%s&country=%s&channelId=%s&iconName=%s",
            country.language, country.abbreviation,
            ConnectivityUtil.getChannelId(activity), "new"));

    if (DataManager.getInstance().getPreferences(activity).isLite) {
      sb.append("&launcherType=lite");
    }
    return sb.toString();
  }

  /**
   * Swaps between the list and the empty layout; the base class passes false on failure and true
   * on success or refresh.
   */
  @Override
  protected final void setContentVisible(final boolean visible) {
    if (visible) {
      emptyLayout.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    } else {
      emptyLayout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Turns off scroll paging for this list from the start.
    keepLoading = true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View view = super.onCreateView(inflater, container, savedInstanceState);

    listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(
        getActivity(), R.anim.list_layout_animation));
    AbsListView.LayoutParams params = null;
    // 添加头
    View header = new View(getActivity());
    int headerHeight =
        getResources().getDimensionPixelSize(R.dimen.category_list_padding);
    // One params object sizes both blank views, so header and footer get the same
    // category_list_padding height.
    params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
    header.setLayoutParams(params);
    listView.addHeaderView(header);

    View footer = new View(getActivity());
    footer.setLayoutParams(params);
    listView.addFooterView(footer);

    adapter = new CategoryAdapter(getActivity());

    listView.setAdapter(adapter);
    return view;
  }

  @Override
  public final void onResponse(JSONObject object) {
    super.onResponse(object);
    JSONObject data = object.optJSONObject("data");
    if (data != null) {
      String code = data.optString("code");
      // Code "103" removes the stored copy for the URL built again here and leaves the list
      // unchanged.
      if ("103".equalsIgnoreCase(code)) {
        // Drop the cached response of this url.
        RequestQueue queue = DataManager.getInstance().getJsonQueue();
        if (queue != null) {
          Cache cache = queue.getCache();
          String url = buildUrl();
          if (url != null) {
            if (cache.get(url) != null) {
              cache.remove(url);
            }
          }
        }
      } else {
        JSONArray typeListArray = data.optJSONArray("typeList");
        if (typeListArray != null && typeListArray.length() != 0) {
          try {
            List<CategoryItemModel> types =
                (List<CategoryItemModel>) DataManager.getInstance()
                    .getHelper().fromJson(typeListArray.toString(),
                        new CategoryListTypeToken(this).getType());
            if (types != null && !types.isEmpty()) {
              // On refresh the old items are cleared before the new ones are set, and the flag is
              // dropped so later requests page normally.
              if (refreshing.get()) {
                adapter.getItems().clear();
                refreshing.set(false);
              }
              adapter.setItems(types);
              keepLoading = true;
            }
          } catch (JsonSyntaxException e) {
            // A malformed list is logged and the current items stay.
            e.printStackTrace();
          }
        } else {
          // An absent or empty typeList only shows a toast; the list is left as it was.
          DataManager.getInstance().showToast(R.string.no_data);
        }
      }
    }
  }
}
