/*
 * Base class for paged list screens that load JSON through Volley. onCreateView wires up the list,
 * the footer spinner, the empty layout and the tip layout. Subclasses supply the request through
 * buildUrl and decide what is visible through showContent. requestPage works out a page index from
 * the adapter size (18 items per page), shows the footer and queues a CacheJsonRequest; the
 * response or error returns to onResponse or onErrorResponse, which hide the footer again. When
 * scrolling stops at the bottom of a full list, the next page is loaded unless endReached is set
 * or the footer is already showing. The refreshing flag makes the next load start from page 0 and
 * lets subclasses drop old items.
 */
package com.zenlanor.elegant.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.zenlanor.elegant.CountryUtils;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.adapter.ItemListAdapter;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.wallpaper.WallPaperMainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import com.zenlanor.elegant.stats.Analytics;

/**
 * 列表页基类
 * T：对应列表的item类型
 * 
 */
public abstract class ThemeBaseFragment<T> extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, Response.ErrorListener, Response.Listener<JSONObject> {

	protected ListView listView;
	protected RelativeLayout emptyLayout;
	/**
	 * Last values reported by onScroll. onScrollStateChanged compares them to tell whether the
	 * bottom of the list is on screen.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	private int totalItemCount;
	protected RelativeLayout tipLayout;
	protected LinearLayout footerLayout;
	/**
	 * Set by subclasses when no further page exists. It blocks scroll-triggered loads until
	 * refresh clears it.
	 */
	protected boolean endReached = false;
	/**
	 * Set true by onResume when the country changes, and cleared by subclass onResponse once new
	 * items arrive. While it is set, paging restarts at the first page.
	 */
	protected final AtomicBoolean refreshing = new AtomicBoolean();
	/**
	 * Marks that the current request came from scrolling to the end rather than from a fresh load.
	 */
	protected boolean loadingMore = false;
	/**
	 * Reused map of failure-event parameters, cleared before each event.
	 */
	private HashMap<String, String> eventParams = new HashMap<String, String>();
	protected ItemListAdapter<T> adapter;
	/**
	 * Country the loaded data belongs to. onResume compares it with the current country to detect
	 * a change.
	 */
	protected CountryModel country;

	/**
	 * The footer doubles as an in-flight marker, because onScrollStateChanged requests no page
	 * while it is VISIBLE. Needs onCreateView to have run first.
	 */
	public final void setLoadingVisibility(final int visibility) {

		footerLayout.setVisibility(visibility);
	}

	/**
	 * Hides the spinner and lets the subclass show its failure state. The analytics event is
	 * logged only while a connection is reported.
	 */
	@Override
	public void onErrorResponse(final VolleyError error) {

		setLoadingVisibility(View.GONE);
		showContent(false);
		if (CountryUtils.isNetworkConnected()) {
			eventParams.clear();
			eventParams.put("android_version", Build.VERSION.RELEASE);
			eventParams.put("network_mode", Analytics.getNetworkMode(ThemeManager.getInstance().getContext()));
			eventParams.put("error_info", error.getMessage());
			Analytics.logEventWithParams("elegant_theme_load_failed_info", eventParams);
		}
	}

	/**
	 * Subclasses call this first and then parse the payload.
	 */
	@Override
	public void onResponse(final JSONObject response) {

		setLoadingVisibility(View.GONE);
		showContent(true);
	}

	protected abstract void showContent(boolean success);

	public final void scrollToTop() {

		if (isAdded() && listView != null) {
			listView.setSelection(0);
		}
	}

	public void requestPage() {

		// Without mounted external storage, no request is made and the spinner is hidden.
		if (!CountryUtils.isExternalStorageMounted()) {
			ThemeManager.getInstance().showToast(StringRes.storage_unavailable);
			setLoadingVisibility(View.GONE);
			return;
		}

		// pages hold 18 items each
		int requestPage = 0;
		// Example: 36 items while not refreshing gives page 2. 40 items also gives page 2, because
		// integer division drops the partial page. A null adapter or a refresh gives page 0.
		if (adapter != null && !refreshing.get()) {
			requestPage = adapter.getItems().size() / 18;
		}

		setLoadingVisibility(View.VISIBLE);
		final String url = buildUrl();
		if (url != null) {
			// A missing connection only shows a toast; the request is still queued.
			if (!CountryUtils.isNetworkConnected()) {
				ThemeManager.getInstance().showToast(StringRes.network_unavailable);
			}
			// This fragment is both the listener and the error listener, so the result reaches
			// onResponse or onErrorResponse. A null URL skips the request.
			final CacheJsonRequest request = new CacheJsonRequest(1, url, this, this);

			ThemeManager.getInstance().addRequest(request, requestPage, 1);
		}
	}

	/**
	 * Clears endReached and shows the list. Only an empty adapter triggers a new load; otherwise
	 * the existing items stay and the spinner is hidden.
	 */
	public void refresh() {

		endReached = false;
		showContent(true);
		if (adapter != null && adapter.isEmpty()) {
			requestPage();
		} else {
			setLoadingVisibility(View.GONE);
		}
	}

	/**
	 * Returns null for an empty or null list. Subclasses use the result as the cursor for the next
	 * page. The adapter must already be set.
	 */
	@SuppressWarnings("unchecked")
	protected final T getLastItem() {

		final List<T> items = adapter.getItems();
		if (items != null && items.size() > 0)
			return items.get(items.size() - 1);
		return null;
	}

	protected abstract String buildUrl();

	@Override
	public void onClick(final View v) {

		// One handler serves the retry button, the wallpaper entrance and the more button. The
		// more button acts only inside ThemeSubjectDtailActivity.
		if (v.getId() == IdRes.refresh_button) {
			refresh();
		} else if (v.getId() == IdRes.wallpaper_entrance) {
			Intent intent = new Intent();
			intent.setClass(ThemeManager.getInstance().getContext(), WallPaperMainActivity.class);
			startActivity(intent);
			Analytics.logEvent("elegant_click_wallpaper_entrance");
		} else if (v.getId() == IdRes.more_button) {
			final FragmentActivity activity = getActivity();
			if (activity != null && activity instanceof ThemeSubjectDtailActivity) {
				Analytics.logEvent("elegant_click_theme_subject_more_bottom");
				((ThemeSubjectDtailActivity) activity).openMoreThemes();
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		country = ThemeManager.getInstance().getCountry(getActivity());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// Inflated with no parent, so the root's XML layout params are not resolved against a
		// container.
		final View view = inflater.inflate(LayoutRes.theme_list_fragment, null);

		listView = (ListView) view.findViewById(IdRes.list_view);
		listView.setOnScrollListener(this);

		tipLayout = (RelativeLayout) view.findViewById(IdRes.tip_layout);
		footerLayout = (LinearLayout) view.findViewById(IdRes.loading_layout);
		emptyLayout = (RelativeLayout) view.findViewById(IdRes.empty_layout);

		view.findViewById(IdRes.refresh_button).setOnClickListener(this);

		return view;
	}

	@Override
	public void onResume() {

		super.onResume();
		// A null country never triggers a reload. A different country marks a refresh.
		final CountryModel country = ThemeManager.getInstance().getCountry(getActivity());
		if (country != null && !country.equals(this.country)) {
			this.country = country;
			refreshing.set(true);
		}

		// Any pending refresh, whether from a country change or set earlier, reloads starting from
		// page 0.
		if (refreshing.get()) {
			requestPage();
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {

		// Only recorded here; the decision to load is made when scrolling stops.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {

		// Edit mode is on only while the list is idle.
		adapter.setEditMode(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// load the next page once the end of a full list is reached
		if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
			// Fewer than 18 items means the first page was partial, so no more pages are
			// requested. Example: first 10, visible 8, total 18, with 18 items and an idle list,
			// requests the next page.
			if (adapter.getItems().size() >= 18
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// A visible footer means a request is already in flight.
				if (!endReached && footerLayout != null && footerLayout.getVisibility() != View.VISIBLE) {
					loadingMore = true;
					requestPage();
				}
			}
		}
	}
}
