/*
 * Wallpaper category list fragment. It fetches the whole category list for the current country and
 * language in one request and shows it through a WallPaperCategoryAdapter. requestPage queues a
 * cached JSON request. onResponse parses typeList into models, fills the adapter and marks the
 * end. Errors with an empty adapter switch to the empty layout. A scroll only asks for more when
 * the list is at its bottom, idle, holds at least 18 items and the end is not reached.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.adapter.WallPaperCategoryAdapter;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.wallpaper.dao.WallPaperCategoryModel;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallPaperCategoryTabFragment extends ThemeBaseFragment<WallPaperCategoryModel> implements
		View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
	
	int firstVisibleItem2;
	int visibleItemCount2;
	int totalItemCount2;
	int loadThreshold = 5;

	@Override
	protected final String buildUrl() {
		FragmentActivity activity = getActivity();
		CountryModel country = ThemeManager.getInstance().getCountry(activity);
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.format("&language=%s", country.language));
		buffer.append(String.format("&country=%s", country.abbreviation));
		return "http://api.themes.example/client/newwallpaper/typelist.do?" + buffer.toString();
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ThemeManager.getInstance().showToast(StringRes.loadFailed);
		setLoadingVisibility(View.GONE);
		// The empty layout replaces the list only when nothing has loaded yet.
		if (adapter.getCount() == 0) {
			showContent(false);
		}
	}

	@Override
	public final void onResponse(JSONObject response) {
		super.onResponse(response);
		JSONObject data = response.optJSONObject("data");
		// A missing data object marks the end. An empty typeList only shows the toast and leaves
		// endReached as it was.
		if (data == null) {
			ThemeManager.getInstance().showToast(StringRes.noMoreData);
			endReached = true;
		} else {
			JSONArray typeList = data.optJSONArray("typeList");
			if (typeList == null || typeList.length() == 0) {
				ThemeManager.getInstance().showToast(StringRes.noMoreData);
			} else {
				try {
					List<WallPaperCategoryModel> models = (List<WallPaperCategoryModel>) ThemeManager.getInstance()
							.getEventBus().fromJson(typeList.toString(), new WallPaperCategoryTypeToken(this).getType());
					if (models != null && !models.isEmpty()) {
						adapter.setItems(models);
						// The full list comes in one response, so one successful parse ends
						// paging.
						endReached = true;
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}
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
		// Without mounted external storage, no request is made; the loading indicator is hidden
		// and a toast is shown.
		if (!CountryUtils.isExternalStorageMounted()) {
			ThemeManager.getInstance().showToast(StringRes.storageUnavailable);
			setLoadingVisibility(View.GONE);
		} else {
			int nextPage = 0;
			if (adapter != null) {
				// The page index is the item count divided by 6 using integer division, so 20
				// items give page 3. It goes to addRequest together with the value 3.
				nextPage = adapter.getItems().size() / 6;
			}
			setLoadingVisibility(View.VISIBLE);
			String url = buildUrl();
			if (url != null) {
				// The fragment is both the success and the error listener of the request.
				CacheJsonRequest request = new CacheJsonRequest(1, url, this, this);
				ThemeManager.getInstance().addRequest(request,
						nextPage, 3);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		adapter = new WallPaperCategoryAdapter(getActivity());
		listView.setOnScrollListener(this);
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// All five must hold: the visible range reaches the total, at least 18 items exist,
		// scrolling is idle, the end is not reached and the footer is not showing.
		if (firstVisibleItem2 + visibleItemCount2 >= totalItemCount2
				&& adapter.getItems().size() >= 18
				&& scrollState == SCROLL_STATE_IDLE && !endReached) {
			if (footerLayout != null && footerLayout.getVisibility() != View.VISIBLE) {
				loadingMore = true;
				requestPage();
			}
		}
	}
}
