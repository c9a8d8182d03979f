/*
 * Adds home-page extras on top of the top-tab list, in two configurations chosen by
 * newInstanceForType. With requestType 2, a ViewPager header of featured themes is added. With
 * requestType 5, a closable DIY banner is added when CountryUtils.shouldShowRecommend allows it.
 * Alongside the parent's page load, requestPage and refresh send a separate home request. Its
 * HomeDataListener fills the pager from themeItems and the banner from diyBannerItem, and onDetach
 * cancels the pending request.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.adapter.ThemePicksHeaderAdapter;
import com.zenlanor.elegant.theme.model.ThemeItemModel;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

public class ThemePicksTabFragment extends ThemeTopTabFragment {

	/**
	 * Built on first use and then reused for every home request.
	 */
	String homeUrl;
	/**
	 * Latest home request, kept so that onDetach can cancel it.
	 */
	private CacheJsonRequest request;
	private RelativeLayout diyBannerLayout;
	ThemePicksHeaderAdapter headerAdapter;
	private ImageView diyBannerImage;
	/**
	 * Link opened when the banner image is tapped. It is filled from the home response.
	 */
	private String diyUrl;

	/**
	 * Parses themeItems with Gson and hands them to the header pager. An empty array, a missing
	 * header adapter or a detached fragment leaves the pager as it is. Malformed JSON is only
	 * logged.
	 */
	private void applyThemeItems(final JSONObject data) {

		final JSONArray themeItems = data.optJSONArray("themeItems");
		if (themeItems != null) {
			try {
				if (themeItems.length() != 0) {
					final List items = (List) ThemeManager.getInstance().getEventBus()
							.fromJson(themeItems.toString(), new ThemeItemTypeToken(this).getType());
					if (items != null && headerAdapter != null && !isDetached()) {
						headerAdapter.setItems(items);
					}
				}
			} catch (final JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Type 291 gives requestType 2 with loading on. Type 564 gives requestType 5, id 101 and
	 * loading off. Any other type gets empty arguments.
	 */
	public static ThemePicksTabFragment newInstanceForType(final int type) {

		final ThemePicksTabFragment fragment = new ThemePicksTabFragment();
		final Bundle args = new Bundle();
		switch (type) {
		case 291:
			args.putInt("requestType", 2);
			args.putBoolean("loading", true);
			break;
		case 564:
			args.putInt("requestType", 5);
			args.putString("id", "101");
			args.putBoolean("loading", false);
			break;
		default:
			break;
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Loads the image only when the banner view exists and the URL is http or https. diyUrl is
	 * stored even when the image is skipped. The size is read from the view, so it is 0 before
	 * layout.
	 */
	private synchronized void applyDiyBanner(final JSONObject data) {

		final JSONObject diyBannerItem = data.optJSONObject("diyBannerItem");
		if (diyBannerItem != null && diyBannerItem.length() != 0) {
			final String url = diyBannerItem.optString("image");
			if (diyBannerImage != null && URLUtil.isNetworkUrl(url)) {
				final ThemeItemModel item = new ThemeItemModel();
				item.image = url;
				ThemeManager.getInstance().loadThemeImage(item, diyBannerImage, 0, 0, diyBannerImage.getWidth(),
						diyBannerImage.getHeight());
			}
			diyUrl = diyBannerItem.optString("url");
		}
	}

	private void buildRequestUrl() {

		// The URL is built once, but each call creates and queues a new request and replaces the
		// reference kept for cancellation.
		if (homeUrl == null) {
			final FragmentActivity activity = getActivity();
			homeUrl = "http://api.themes.example/client/home/get.do?local=1&"
					+ String.format("language=%s&country=%s&channelId=%s&density=%s", country.language,
							country.abbreviation, CountryUtils.getChannel(activity),
							String.valueOf(CountryUtils.getScreenDpi(activity)));
		}
		request = new CacheJsonRequest(1, homeUrl, new HomeDataListener(), new ErrorListener());
		// Always page 0, since the home data is not paged.
		ThemeManager.getInstance().addRequest(request, 0, 1);
	}

	/**
	 * Returns false only for requestType 5. The banner is added only while recommendations are
	 * allowed.
	 */
	@Override
	protected final boolean hasHeaderView(final ListView listView) {

		if (requestType == 2) {
			if (getActivity() != null) {
				try {
					final View view = View.inflate(getActivity(), LayoutRes.theme_picks_header, null);

					final ViewPager headPager = (ViewPager) view.findViewById(IdRes.header_pager);
					// Keeps up to four pages alive on each side of the current one.
					headPager.setOffscreenPageLimit(4);
					headerAdapter = new ThemePicksHeaderAdapter(getActivity());
					headPager.setAdapter(headerAdapter);

					view.findViewById(IdRes.wallpaper_entrance).setOnClickListener(this);
					listView.addHeaderView(view);

				} catch (final OutOfMemoryError e) {

				}
			}
			// Reached even when inflating the header failed with OutOfMemoryError; in that case no
			// header was added.
			return true;
		} else if (requestType == 5) {
			if (CountryUtils.shouldShowRecommend() && getActivity() != null) {
				diyBannerLayout = (RelativeLayout) View.inflate(getActivity(), LayoutRes.diy_banner, null);
				diyBannerImage = (ImageView) diyBannerLayout.findViewById(IdRes.diy_banner_image);
				diyBannerImage.setOnClickListener(this);
				diyBannerLayout.findViewById(IdRes.diy_banner_close).setOnClickListener(this);
				listView.addHeaderView(diyBannerLayout);
			}
			return false;
		}

		return true;
	}

	/**
	 * Runs the parent's page load, then also fetches the home data for requestType 2, or for
	 * requestType 5 while the banner is allowed.
	 */
	@Override
	public final void requestPage() {

		super.requestPage();
		if ((requestType == 5 && CountryUtils.shouldShowRecommend()) || requestType == 2) {
			buildRequestUrl();
		}
	}

	@Override
	public final void refresh() {

		// Fetches the home data again only when the header pager is empty. With a null
		// headerAdapter, as for requestType 5, this is skipped.
		super.refresh();
		if (headerAdapter != null && headerAdapter.getItems().size() <= 0) {
			buildRequestUrl();
		}
	}

	@Override
	public void onClick(final View v) {

		// The parent handles the retry, wallpaper and more buttons first.
		super.onClick(v);
		if (v.getId() == IdRes.diy_banner_image) {
			if (URLUtil.isNetworkUrl(diyUrl)) {
				startActivity(com.zenlanor.elegant.util.BrowserIntents.createBrowserIntent(ThemeManager.getInstance().getContext(),
						diyUrl));
				Analytics.logEvent("elegant_click_diy_entrance");
			}
		} else if (v.getId() == IdRes.diy_banner_close) {
			// Closing removes the banner at once and records the close through CountryUtils.
			if (listView != null && diyBannerLayout != null) {
				listView.removeHeaderView(diyBannerLayout);
			}
			CountryUtils.markRecommendClosed();
		}

	}

	@Override
	public void onDetach() {

		super.onDetach();
		// Cancels the outstanding home request so that its listener does not run after detaching.
		if (request != null) {
			request.cancel();
			request = null;
		}
	}

	/**
	 * Handles the home response; a missing data object leaves the header and banner as they are.
	 */
	private class HomeDataListener implements Response.Listener<JSONObject> {

		@Override
		public final void onResponse(final JSONObject response) {

			final JSONObject data = response.optJSONObject("data");
			if (data != null) {
				applyThemeItems(data);
				applyDiyBanner(data);
			}
		}
	}

	private class ErrorListener implements Response.ErrorListener {

		@Override
		public final void onErrorResponse(final VolleyError error) {

		}
	}
}
