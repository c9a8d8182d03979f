/*
 * Lists the themes of one theme area in pages of 18, using the orderNum of the last loaded item as
 * the cursor. A header shows the area description from the fragment arguments. Two more buttons,
 * one in a bottom bar and one in a list footer, send clicks to the inherited handler that opens
 * more themes. After each response, the bottom bar appears for lists of three items or fewer;
 * otherwise the footer appears when the last page was partial. Loading starts as soon as the view
 * is created.
 */
package com.zenlanor.elegant.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import org.json.JSONObject;

public class ThemeSubjectDetailFragment extends ThemeTopTabFragment {

	/**
	 * Pages by the orderNum of the last loaded item, and starts from "0" when the list is empty or refreshing.
	 */
	@Override
	protected final String buildUrl() {

		final ThemeInfoModel last = refreshing.get() ? null : getLastItem();
		String orderNum;
		if (last != null) {
			orderNum = last.orderNum;
		} else {
			orderNum = "0";
		}
		final FragmentActivity activity = getActivity();
		// The inherited categoryId becomes themeAreaId in the query.
		final String themeAreaId = this.categoryId;

		final String language = country.language;
		final String countryName = country.abbreviation;
		final int pageSize = 18;

		return "http://api.themes.example/client/themearea/themes.do?local=1&"
				+ String.format(
						"pageSize=%s&density=%s&language=%s&country=%s&orderNum=%s&channelId=%s&themeAreaId=%s",
						String.valueOf(pageSize), String.valueOf(CountryUtils.getScreenDpi(activity)), language,
						countryName, orderNum, CountryUtils.getChannel(activity), themeAreaId);
	}

	private View footerView;
	private LinearLayout bottomBar;

	@Override
	protected final void onListReady(final View view, final ListView listView) {

		bottomBar = (LinearLayout) view.findViewById(IdRes.bottom_bar);
		final Button more = (Button) bottomBar.findViewById(IdRes.more_button);
		more.setOnClickListener(this);
		footerView = View.inflate(getActivity(), LayoutRes.subject_detail_footer, null);
		final Button moreBottom = (Button) footerView.findViewById(IdRes.more_button);
		moreBottom.setOnClickListener(this);
		listView.addFooterView(footerView);
	}

	@Override
	public final void onResponse(final JSONObject response) {

		super.onResponse(response);
		// Example: 2 items show the bottom bar. 20 items give 20 % 18 = 2 and show the footer. 36
		// items show neither.
		if (adapter.getItems() != null && adapter.getItems().size() <= 3) {
			bottomBar.setVisibility(View.VISIBLE);
		} else if (adapter.getItems().size() % 18 > 0) {
			footerView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final boolean hasHeaderView(final ListView listView) {

		final View headerView = View.inflate(getActivity(), LayoutRes.subject_detail_header, null);
		final TextView descriptionView = (TextView) headerView.findViewById(IdRes.description_text);

		// Falls back to a default string when no description was passed. getArguments must be
		// non-null here.
		final String description = getArguments().getString("description");
		if (description != null) {
			descriptionView.setText(description);
		} else {
			descriptionView.setText(StringRes.subject_default_description);
		}

		listView.addHeaderView(headerView);
		return true;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Sets the inherited loading flag before the view exists.
		loading = true;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {

		// Requests the first page as soon as the view exists, without waiting for onResume.
		requestPage();
	}
}
