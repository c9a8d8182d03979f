/*
 * Wallpaper grid fragment for one request type. UrlBuilder builds each request URL from the last
 * loaded WallPaperUnit. Responses go to WallPaperJsonParser, whose return value sets endReached
 * before the adapter is told to redraw. Reaching the bottom while idle requests the next page.
 * refresh reloads only an empty list. A result from another screen can move the list to a returned
 * position.
 */
package com.zenlanor.elegant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.android.volley.VolleyError;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.adapter.WallPaperGridAdapter;
import com.zenlanor.elegant.util.UrlBuilder;
import com.zenlanor.elegant.wallpaper.dao.WallPaperJsonParser;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import org.json.JSONObject;

public class WallpaperPicksTabFragment extends ThemeBaseFragment<WallPaperUnit> {
    /**
     * Read from the arguments in onCreate. It is passed to the URL builder, the parser and the
     * adapter.
     */
    public int requestType = 0;
	private int firstVisibleItem3;
	private int totalItemCount3;
	private int visibleItemCount3;
	
	public static WallpaperPicksTabFragment newInstance(int type) {
		WallpaperPicksTabFragment fragment = new WallpaperPicksTabFragment();
		Bundle args = new Bundle();
		args.putInt("requestType", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected final String buildUrl() {
		// The last loaded item is passed to UrlBuilder with the type; it is null when the list is
		// empty.
		WallPaperUnit item = null;
		if (adapter.getItems() != null && adapter.getItems().size() != 0) {
			item = (WallPaperUnit) adapter.getItems().get(adapter.getItems().size() - 1);
		}
		return UrlBuilder.buildWallPaperUrl(item, requestType, null);
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ThemeManager.getInstance().showToast(StringRes.loadFailed);
		setLoadingVisibility(View.GONE);
		if (adapter.getItems().size() == 0) {
			showContent(false);
		}
	}

	@Override
	public final void onResponse(JSONObject response) {
		// Turn off the loading progress
		setLoadingVisibility(View.GONE);
		WallPaperJsonParser parser = new WallPaperJsonParser();
		// Parse requested url's response
		endReached = parser.parseResponse(response, requestType);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected final void showContent(boolean visiable) {
		if (visiable) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void requestPage() {
		if (!CountryUtils.isExternalStorageMounted()) {
			ThemeManager.getInstance().showToast(StringRes.storageUnavailable);
			setLoadingVisibility(View.GONE);
		} else {
			int nextPage = 0;
			if (adapter != null) {
				// Integer division by 6, so 13 items give page 2. It goes to addRequest with the
				// value 3.
				nextPage = adapter.getItems().size() / 6;
			}
			setLoadingVisibility(View.VISIBLE);
			String url = buildUrl();
			if (url != null) {
				CacheJsonRequest request = new CacheJsonRequest(1, url, this, this);
				ThemeManager.getInstance().addRequest(request, nextPage,
						3);
			}
		}
	}

	@Override
	public final void refresh() {
		// Only an empty list is reloaded; with items loaded, refresh does nothing.
		if (adapter.getItems().size() == 0) {
			endReached = false;
			showContent(true);
			requestPage();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 330 with result 331 carries a position. Any other pair is ignored, as
		// is a missing extra.
		if (requestCode == 330 && resultCode == 331) {
			int ix = data.getIntExtra("position", -1);
			if (ix != -1) {
				// Turns the returned index into a row as ix % 2 + ix / 2. For example, 5 gives 1 +
				// 2 = 3 and 4 gives 0 + 2 = 2.
				listView.setSelection(ix % 2 + (ix / 2));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null && !args.isEmpty()) {
			requestType = args.getInt("requestType");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		adapter = new WallPaperGridAdapter(getActivity(), requestType, null);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		// Only request type 1 loads its first page on creation
		if (requestType == 1) {
			requestPage();
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached because onScrollStateChanged gets no position arguments.
		firstVisibleItem3 = firstVisibleItem;
		visibleItemCount3 = visibleItemCount;
		totalItemCount3 = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested when the visible range reaches the total while scrolling is
		// idle, the end is not reached and the footer is not showing.
		if (firstVisibleItem3 + visibleItemCount3 >= totalItemCount3
				&& scrollState == SCROLL_STATE_IDLE) {
			if (!endReached && footerLayout != null
					&& footerLayout.getVisibility() != View.VISIBLE) {
				requestPage();
			}
		}
	}
}
