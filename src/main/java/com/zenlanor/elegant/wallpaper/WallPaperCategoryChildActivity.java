/*
 * Shows one wallpaper category as a paged list, fetching pages from the network as the user
 * scrolls. onResume and idle scrolls at the list's end call loadNextPage, which builds a URL from
 * the last loaded item and queues a request through ThemeManager. onResponse and onErrorResponse
 * receive the result, hide the loading view, and update endReached or show the retry container.
 * The scroll fields written by onScroll are read by onScrollStateChanged to decide whether to
 * load.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.LayoutRes;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.adapter.WallPaperGridAdapter;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.UrlBuilder;
import com.zenlanor.elegant.wallpaper.dao.WallPaperJsonParser;
import com.zenlanor.elegant.wallpaper.dao.WallPaperListCache;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import org.json.JSONObject;

public class WallPaperCategoryChildActivity extends StateActivity implements
		AbsListView.OnScrollListener, Response.ErrorListener,
		Response.Listener {

	ListView listView;
	private ViewGroup loadingView;
	private ImageView backButton;

	/**
	 * Passed unchanged to the adapter, the URL builder and the JSON parser, so all three work with
	 * the same list type.
	 */
	private int listType = 3;
	private String categoryType;
	private String categoryName;

	private Button retryButton;

	RelativeLayout emptyView;
	WallPaperGridAdapter adapter;
	/**
	 * Set from the parser's result on each response; while true, scrolling stops requesting pages.
	 */
	private boolean endReached = false;

	private void showLoading(boolean isLoading) {
		if (isLoading) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every onResume as well as from scrolling, so returning to this screen also requests
	 * a page.
	 */
	public final void loadNextPage() {
		showLoading(true);
		// Six items make up one page, so 13 loaded items give page index 2.
		int pageIndex = adapter.getItems().size() / 6;
		WallPaperUnit unit = null;
		// The last loaded item is passed to the URL builder; with an empty list it stays null.
		if (adapter.getItems() != null && adapter.getItems().size() != 0) {
			unit = adapter.getItems().get(adapter.getItems().size() - 1);
		}
		String url = UrlBuilder.buildWallPaperUrl(unit, listType, categoryType);

		CacheJsonRequest request = new CacheJsonRequest(1,
				url, this, this);
		ThemeManager.getInstance().addRequest(request, pageIndex, 3);
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		ThemeManager.getInstance().showToast(StringRes.network_error);
		showLoading(false);
		// The retry container is shown only when nothing has loaded yet; a failed later page keeps
		// the current list and only shows the toast.
		if (adapter.getItems().size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onResponse(Object response) {
		JSONObject result = (JSONObject) response;
		showLoading(false);
		// Whatever the parser returns becomes endReached, and the adapter is then refreshed to
		// redraw the list.
		endReached = new WallPaperJsonParser().parseResponse(result, listType);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results with request code 330 and result code 331 move the list.
		if (requestCode == 330 && resultCode == 331) {
			int selectedPosition = data.getIntExtra("position", -1);
			if (selectedPosition != -1) {
				// The returned position p becomes row p % 2 + p / 2, so p = 5 selects row 3.
				listView.setSelection(selectedPosition % 2
						+ selectedPosition / 2);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_wallpaper_category_child);
		// Its requests and pictures go through ThemeManager, which drops them without a context.
		ThemeManager.getInstance().setContext(getApplicationContext());
		findViewById(IdRes.right_text).setVisibility(View.GONE);

		Intent intent = getIntent();
		// Both extras are required and read as Strings; a missing extras bundle fails here.
		categoryType = (String) intent.getExtras().get("CategoryChildType");
		categoryName = (String) intent.getExtras().get("CategoryChildName");

		loadingView = (ViewGroup) findViewById(IdRes.loading_address);
		backButton = (ImageView) findViewById(IdRes.back_button);
		emptyView = (RelativeLayout) findViewById(IdRes.theme_retry_container);
		retryButton = (Button) findViewById(IdRes.wallpaper_retry_button);

		((TextView) findViewById(IdRes.left_text)).setText(categoryName);

		backButton.setOnClickListener(new BackClickListener(this));

		listView = (ListView) findViewById(IdRes.grid_list_view);
		adapter = new WallPaperGridAdapter(this, listType, categoryType);

		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		retryButton.setOnClickListener(new RetryClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Clears the wallpaper cache's downloaded entries before the activity is torn down.
		WallPaperListCache.getInstance().clearDownloaded();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent key) {
		return super.onKeyDown(keyCode, key);
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadNextPage();
	}

	private int visibleItemCount;
	private int totalItemCount;
	private int firstVisibleItem;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Stored because onScrollStateChanged gets no position data and needs these three values.
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		this.totalItemCount = totalItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loads only when the end of the list is visible, scrolling has stopped, endReached is false,
		// and the empty view is hidden.
		if (((firstVisibleItem + visibleItemCount) >= totalItemCount)
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& endReached == false) {
			if (emptyView != null
					&& emptyView.getVisibility() != View.VISIBLE) {
				loadNextPage();
			}
		}

	}
}
