/*
 * Pages through theme areas 18 at a time, using the themeAreaId and weight of the last loaded item
 * as the cursor for the next request. onCreateView adds padding rows and the SubjectAdapter, then
 * requests the first page at once. onResponse parses themeAreaList with Gson, replaces the items
 * on refresh, and sets endReached when data is missing or empty. Tapping a row opens
 * ThemeSubjectDtailActivity with that area's name, id and description.
 */
package com.zenlanor.elegant.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.volley.Cache;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.DimenRes;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.adapter.SubjectAdapter;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.theme.model.SubjectInfoModel;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeSubjectListFragment extends ThemeBaseFragment<SubjectInfoModel> implements
		AdapterView.OnItemClickListener {

	public ThemeSubjectListFragment() {

		super();
	}

	@Override
	protected final String buildUrl() {

		// A refresh or an empty list starts from the 0/0 cursor; otherwise the last item's
		// themeAreaId and weight are used.
		final SubjectInfoModel last = refreshing.get() ? null : getLastItem();
		String themeAreaId;
		String weight;
		if (last != null) {
			themeAreaId = last.themeAreaId;
			weight = last.weight;
		} else {
			themeAreaId = "0";
			weight = "0";
		}
		final FragmentActivity activity = getActivity();
		final String country = this.country.language;
		final String countryName = this.country.abbreviation;
		final int pageSize = 18;

		return "http://api.themes.example/client/themearea/list.do?local=1&"
				+ String.format("language=%s&country=%s&channelId=%s&themeAreaId=%s&weight=%s&pageSize=%s", country,
						countryName, CountryUtils.getChannel(activity), themeAreaId, weight, String.valueOf(pageSize));
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void onResponse(final JSONObject response) {

		super.onResponse(response);
		final JSONObject data = response.optJSONObject("data");
		// Missing data stops further paging.
		if (data == null) {
			endReached = true;
		} else {
			// Code 103 removes the cache entry for the URL built from the current cursor, and no
			// items are applied.
			if ("103".equalsIgnoreCase(data.optString("code"))) {
				final Cache cache = ThemeManager.getInstance().getRequestQueue(1).getCache();
				final String url = buildUrl();
				if (url != null && cache.get(url) != null) {
					cache.remove(url);
				}
			} else {
				final JSONArray areaList = data.optJSONArray("themeAreaList");
				// A missing or empty list shows a toast and stops paging.
				if (areaList == null || areaList.length() == 0) {
					ThemeManager.getInstance().showToast(StringRes.no_data);
					endReached = true;
				} else {
					try {
						final List<SubjectInfoModel> items = (List<SubjectInfoModel>) ThemeManager.getInstance()
								.getEventBus().fromJson(areaList.toString(), new SubjectInfoTypeToken(this).getType());
						if (items != null && !items.isEmpty()) {
							// On refresh, the old items are dropped and the flag is cleared before
							// the new page is set.
							if (refreshing.get() && adapter != null) {
								adapter.getItems().clear();
								refreshing.set(false);
							}
							adapter.setItems(items);
						} else {
							// An empty parsed list also stops paging.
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

		// Unlike the category tab, a failure keeps loaded items visible and shows the empty layout
		// only when nothing has loaded.
		if (success) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else if (adapter.isEmpty()) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		final View view = super.onCreateView(inflater, container, savedInstanceState);

		final int padding = getResources().getDimensionPixelSize(DimenRes.list_separator_height);

		// Blank rows pad the top and bottom. They are added before setAdapter, as ListView headers
		// require.
		listView.addHeaderView(getSeparatorView(padding));
		listView.addFooterView(getSeparatorView(padding));
		listView.setOnItemClickListener(this);

		adapter = new SubjectAdapter(getActivity());
		listView.setAdapter(adapter);
		// The first page is requested here, once the adapter exists.
		requestPage();

		return view;
	}

	private View getSeparatorView(final int padding) {

		final View view = new View(getActivity());
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padding));
		return view;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, final View view, final int position, final long id) {

		// position - 1 skips the separator header row added in onCreateView.
		final SubjectInfoModel model = (SubjectInfoModel) this.adapter.getItem(position - 1);
		if (model != null) {
			final Bundle extras = new Bundle();
			extras.putString("title", model.name);
			extras.putString("id", model.themeAreaId);
			extras.putString("description", model.description);
			extras.putInt("frgment_type", 64);

			final Intent intent = new Intent(getActivity(), ThemeSubjectDtailActivity.class);
			intent.putExtras(extras);
			// CLEAR_TOP reuses an existing instance of the activity in the task by finishing the
			// activities above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Started from the host activity, so the result is delivered to the activity rather
			// than to this fragment.
			getActivity().startActivityForResult(intent, 291);
		}

	}

}
