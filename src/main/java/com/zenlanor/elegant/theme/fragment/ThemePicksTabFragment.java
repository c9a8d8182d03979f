/*
 * Extends the top-tab list with an extra header fed by a second request. newInstance maps the
 * caller's type into requestType and argument flags, needsHeader builds either a pager header for
 * requestType 2 or a closable banner for requestType 5 when the feature is on, and requestData
 * sends the normal list request plus a home request whose answer fills the banner and the pager.
 * The banner link is remembered from that answer, closing the banner stores the time in
 * preferences, and detaching cancels the home request.
 */
package com.zenlanor.elegant.theme.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.zenlanor.elegant.widget.RecyclingImageView;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.ThemeItemModel;
import com.zenlanor.elegant.theme.adapter.ThemePicksHeaderAdapter;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.util.BrowserIntents;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

/*
 * 展示热门主题界面
 * 
 */
public class ThemePicksTabFragment extends ThemeTopTabFragment {

  /**
   * Pager adapter for the requestType 2 header; it stays null for other types, which makes
   * showHeaderThemes and refresh skip it.
   */
  ThemePicksHeaderAdapter headerAdapter;

  /**
   * Held so onDetach can cancel an unfinished home request.
   */
  private CacheJsonRequest bannerRequest;

  private RecyclingImageView bannerImage;

  private RelativeLayout bannerLayout;

  String requestUrl;

  /**
   * Banner link from the last home answer; the click handler opens it only if it is a network URL.
   */
  private String bannerUrl;

  public static ThemePicksTabFragment newInstance(final int type) {
    ThemePicksTabFragment fragment = new ThemePicksTabFragment();
    Bundle bundle = new Bundle();
    // Type 291 gives requestType 2 and type 564 gives requestType 5 with id "101"; any other type
    // leaves the bundle empty.
    switch (type) {
    case 291:
      bundle.putInt("requestType", 2);
      bundle.putBoolean("loading", true);
      break;
    case 564:
      bundle.putInt("requestType", 5);
      bundle.putString("id", "101");
      bundle.putBoolean("loading", false);
      break;
    default:
      break;
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  protected final boolean needsHeader(final ListView listView) {
    try {
      // Pick Tab获取Viewpager数据
      if (requestType == 2) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
          View headerView =
              View.inflate(getActivity(), R.layout.picks_header, null);
          ViewPager pager = (ViewPager) headerView.findViewById(R.id.picks_pager);
          // Keeps four pages on each side of the current one alive, so they are not rebuilt while
          // swiping.
          pager.setOffscreenPageLimit(4);
          headerAdapter = new ThemePicksHeaderAdapter(getActivity());
          pager.setAdapter(headerAdapter);

          // In lite mode the wallpaper entrance is hidden; otherwise its clicks reach the base
          // onClick, which opens the wallpaper screen.
          if (DataManager.getInstance().getPreferences(
              getActivity()).isLite) {
            // hide wallpaper entrance
            headerView.findViewById(R.id.wallpaper_entrance).setVisibility(View.GONE);
          } else {
            headerView.findViewById(R.id.wallpaper_entrance).setOnClickListener(this);

          }
          listView.addHeaderView(headerView);
        }
      } else if (requestType == 5) {
        if (FeatureUtil.isEnabled()) {
          FragmentActivity activity = getActivity();
          if (activity != null) {
            bannerLayout =
                (RelativeLayout) View.inflate(getActivity(),
                    R.layout.recommend_banner, null);
            bannerImage = (RecyclingImageView) bannerLayout.findViewById(R.id.banner_image);
            bannerImage.setOnClickListener(this);
            bannerLayout.findViewById(R.id.banner_close).setOnClickListener(
                this);
            listView.addHeaderView(bannerLayout);
          }
        }
      }
    } catch (OutOfMemoryError e) {
      // Go on without the header.
    }

    // Returns false only for requestType 5, whatever was added above.
    return requestType != 5;
  }

  @Override
  public final void requestData() {
    super.requestData();

    // The home request goes out only for the tab with the pager or the tab with an enabled banner.
    if ((requestType == 5 && FeatureUtil.isEnabled())
        || requestType == 2) {
      buildPageUrl();
    }

  }

  private void buildPageUrl() {
    FragmentActivity activity = getActivity();
    // Density is part of the home URL but not of the list URL; startRequest always gets page 0
    // here.
    requestUrl =
        String.format(
            "http://api.themes.example/client/home/get.do?local=1&"
                + "language=%s&country=%s&channelId=%s&density=%s",
            country.language, country.abbreviation,
            ConnectivityUtil.getChannelId(activity),
            String.valueOf(ConnectivityUtil.getDensity(activity)));

    bannerRequest =
        new CacheJsonRequest(1,
            requestUrl, new PicksResponseListener(), new PicksErrorListener());
    DataManager.getInstance().startRequest(bannerRequest, 0,
        !ConnectivityUtil.isWifi());
  }

  /**
   * Home request failures are ignored, leaving the header empty while the list still loads.
   */
  private class PicksErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }

  }

  /**
   * Routes the home answer into both the banner and the pager header.
   */
  private class PicksResponseListener implements Response.Listener<JSONObject> {

    @Override
    public void onResponse(JSONObject object) {
      // The home data comes inside "data", like every answer of the theme server.
      object = object.has("data") ? object.optJSONObject("data") : object;
      showBanner(object);
      showHeaderThemes(object);
    }
  }

  /**
   * Sets the banner image and link only while attached and once the banner view exists; an image
   * address that is not a network URL loads no image, but the link is still stored.
   */
  private synchronized void showBanner(final JSONObject object) {
    JSONObject bannerData = object.optJSONObject("diyBannerItem");
    if (bannerData != null && bannerData.length() != 0) {
      String img = bannerData.optString("image");
      if (getActivity() != null && bannerImage != null) {
        if (URLUtil.isNetworkUrl(img)) {
          ThemeItemModel tempItem = new ThemeItemModel();
          tempItem.image = img;
          DataManager.getInstance().loadImage(tempItem, bannerImage, 0, 0,
              bannerImage.getWidth(), bannerImage.getHeight());
        }
        bannerUrl = bannerData.optString("url");
      }

    }
  }

  /**
   * Parsed themes go into the pager only when its adapter exists and the fragment is still
   * attached; an empty array leaves it unchanged.
   */
  private void showHeaderThemes(final JSONObject object) {
    JSONArray themeArray = object.optJSONArray("themeItems");
    if (themeArray != null) {
      try {
        if (themeArray.length() != 0) {
          List themes = (List) DataManager.getInstance().getHelper()
              .fromJson(themeArray.toString(),
                  new PicksListTypeToken(this).getType());
          if (themes != null && headerAdapter != null && !isDetached()) {
            headerAdapter.setItems(themes);
          }
        }
      } catch (JsonSyntaxException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public final void refresh() {
    // Besides the base reload, asks for the home data again when the pager header has no items.
    super.refresh();

    if (headerAdapter != null && headerAdapter.getItems().size() <= 0) {
      this.buildPageUrl();
    }

  }

  @Override
  public void onDetach() {
    super.onDetach();
    if (bannerRequest != null) {
      bannerRequest.cancel();
      bannerRequest = null;
    }
  }

  @Override
  public void onClick(View v) {
    // The base handler runs first for the retry, wallpaper and more-subjects buttons; this one
    // adds the banner image and its close button.
    super.onClick(v);
    if (v.getId() == R.id.banner_image) {
      // click on banner image
      if (URLUtil.isNetworkUrl(bannerUrl)) {
        try {
          startActivity(BrowserIntents.createBrowserIntent(DataManager
              .getInstance().getContext(), bannerUrl));
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Statistic diy entrance.
        Analytics.logEvent("elegant_click_diy_entrance");
      }

    } else if (v.getId() == R.id.banner_close) {
      // Close recommend banner.
      if (listView != null && bannerLayout != null) {
        listView.removeHeaderView(bannerLayout);
      }

      // The close time is kept in the CountryInfo preferences and written synchronously with
      // commit.
      SharedPreferences prefs = DataManager.getInstance().getContext()
          .getSharedPreferences(
              "CountryInfo",
              Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = prefs.edit();
      editor.putLong("close_recommend_time",
          System.currentTimeMillis());
      editor.commit();
    }
  }
}
