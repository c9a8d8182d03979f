/*
 * Shows theme categories as one list that is not paged. The whole typeList arrives in a single
 * response, so endReached is set in onCreate and again after items load, which stops scrolling
 * from requesting more. buildUrl builds the request from the current country and channel, and the
 * base class sends it. onResponse parses typeList with Gson into CategoryItemModel items for the
 * CategoryAdapter created in onCreateView.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.android.volley.Cache;
import com.zenlanor.elegant.AnimRes;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.DimenRes;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.adapter.CategoryAdapter;
import com.zenlanor.elegant.theme.model.CategoryItemModel;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeCategoryTabFragment extends ThemeBaseFragment<CategoryItemModel> {

	public static ThemeCategoryTabFragment newInstance() {

		return new ThemeCategoryTabFragment();
	}

	/**
	 * Needs country, which is set in onCreate, and uses a fixed iconName of "new". onResponse
	 * looks up the same URL in the request cache.
	 */
	@Override
	protected final String buildUrl() {

		final FragmentActivity activity = getActivity();
		return "http://api.themes.example/client/theme/newest/typelist.do?local=1&"
				+ String.format("language=%s&country=%s&channelId=%s&iconName=%s", country.language,
						country.abbreviation, CountryUtils.getChannel(activity), "new");
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onResponse(final JSONObject response) {

		super.onResponse(response);
		final JSONObject data = response.optJSONObject("data");
		if (data != null) {
			// When data.code is 103, the cache entry for this exact URL is removed and no items
			// are applied.
			if ("103".equalsIgnoreCase(data.optString("code"))) {
				final Cache cache = ThemeManager.getInstance().getRequestQueue(1).getCache();
				final String url = buildUrl();
				if (url != null && cache.get(url) != null) {
					cache.remove(url);
				}
			} else {
				final JSONArray typeArray = data.optJSONArray("typeList");
				// A missing or empty typeList shows a toast and leaves the current items
				// untouched.
				if (typeArray == null || typeArray.length() == 0) {
					ThemeManager.getInstance().showToast(StringRes.no_data);
				} else {
					try {
						final List<CategoryItemModel> items = (List<CategoryItemModel>) ThemeManager.getInstance()
								.getEventBus().fromJson(typeArray.toString(), new CategoryItemTypeToken(this).getType());
						if (items != null && !items.isEmpty()) {
							// A refresh drops the old items first. The flag is cleared only once
							// usable items have arrived.
							if (refreshing.get()) {
								adapter.getItems().clear();
								refreshing.set(false);
							}
							adapter.setItems(items);
							// All categories come in one response, so paging stops here.
							endReached = true;
						}
					} catch (final JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected final void showContent(final boolean success) {

		if (success) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Set before any load so that scrolling never pages this list.
		endReached = true;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View view = super.onCreateView(inflater, container, savedInstanceState);

		listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(),
				AnimRes.list_layout_animation));

		// Equal-height blank rows give top and bottom padding. They are added before setAdapter,
		// which older ListView versions require for header views.
		final int padding = getResources().getDimensionPixelSize(DimenRes.list_separator_height);
		listView.addHeaderView(getSeparatorView(padding));
		listView.addFooterView(getSeparatorView(padding));

		adapter = new CategoryAdapter(getActivity());
		listView.setAdapter(adapter);

		return view;
	}

	/**
	 * Returns a blank full-width view of the given pixel height. It uses AbsListView params so the
	 * ListView accepts it as a header or footer.
	 */
	private View getSeparatorView(final int padding) {

		final View view = new View(getActivity());
		final AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				padding);
		view.setLayoutParams(params);
		return view;
	}

}
