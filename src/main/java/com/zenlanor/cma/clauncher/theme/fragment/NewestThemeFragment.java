/*
 * Shows the theme list kept in ThemeDataStore under 1 in a grid, filled by a ThemeLoadTask started
 * in onCreateView. It swaps the grid for a network error view when no connection is available.
 * onCreate empties that shared list and onDestroy empties it again. onDestroy also logs a bucket
 * for the adapter's page count and releases ThemeRuntime. Only the left back button is shown in
 * the header. The right button is hidden and ignored.
 */
package com.zenlanor.cma.clauncher.theme.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zenlanor.cma.FragmentTabsPager;
import com.zenlanor.cma.HeaderButtonListener;
import com.zenlanor.cma.ThemeFragmentCallback;
import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.bitmapfun.util.ImageWorker;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.theme.adapter.ThemeAdapter;
import com.zenlanor.cma.clauncher.theme.loader.ThemeDataStore;
import com.zenlanor.cma.clauncher.theme.loader.ThemeLoadTask;
import com.zenlanor.cma.clauncher.theme.util.ThemeRuntime;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewestThemeFragment extends Fragment implements
		HeaderButtonListener, ThemeFragmentCallback {

	/**
	 * Requires the host to be a FragmentTabsPager. Clearing the flag keeps
	 * ThemeActivityTabHost.onDestroy from logging theme_without_back.
	 */
	static void clearExitWithoutBack(NewestThemeFragment newestThemeFragment) {
		((FragmentTabsPager) newestThemeFragment.getActivity()).exitWithoutBack = false;
	}

	RelativeLayout loadMoreLayout;
	List themes;
	private GridView gridView;
	ThemeAdapter adapter;
	private ViewGroup networkErrorView;
	ImageWorker imageWorker;
	FragmentActivity hostActivity;
	private int loadedPages = 0;
	int currentPage = 0;
	ThemeLoadTask loadTask;

	/**
	 * Shows only the back button. The right button is made invisible because this tab has no
	 * right-hand action.
	 */
	private void setupHeaderButtons() {
		if (hostActivity != null) {
			ImageButton left = (ImageButton) hostActivity
					.findViewById(R.id.btn_left);
			left.setVisibility(View.VISIBLE);
			ImageButton right = (ImageButton) hostActivity
					.findViewById(R.id.btn_right);
			left.setImageResource(R.drawable.ic_headerbar_return_selector);
			left.setBackgroundResource(R.drawable.common_headerbar_left_background_selector);
			right.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void restoreHeaderBar() {
	}

	@Override
	public final void onRightButtonClick(View view) {

	}

	@Override
	public final void onLeftButtonClick(View view) {
		Log.i("alex.roe", "onClickLeftButton");
		// hostActivity is cleared in onDetach, so getActivity is used as a fallback.
		hostActivity = hostActivity == null ? getActivity() : hostActivity;
		MobclickAgent.onEvent(hostActivity, "theme_click_back");
		if (hostActivity != null) {
			hostActivity.finish();
		}
	}

	@Override
	public final void showRightButton(View rightButton) {
		// The right button is removed from layout for this tab. The same connectivity check as in
		// onResume picks between the grid and the error view.
		rightButton.setVisibility(View.GONE);
		hostActivity = hostActivity == null ? getActivity() : hostActivity;
		if (hostActivity != null) {
			if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
				networkErrorView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.INVISIBLE);
			} else {
				networkErrorView.setVisibility(View.INVISIBLE);
				gridView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onTabShown(View view) {
		setupHeaderButtons();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		hostActivity = (FragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared list is emptied so that a new fragment does not show themes left over from an
		// earlier session.
		themes = ThemeDataStore.INSTANCE.getThemes(1);
		themes.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.theme_res, container, false);

		loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.loadMore);
		gridView = (GridView) rootView.findViewById(R.id.gridview);
		networkErrorView = (ViewGroup) rootView
				.findViewById(R.id.livewallpaper_network_no);

		ThemeRuntime themeRuntime = ThemeRuntime.INSTANCE;
		imageWorker = ThemeRuntime.getImageWorker(0);
		
		// The adapter wraps the same shared list that ThemeLoadTask fills, and the task is started
		// right away.
		themes = ThemeDataStore.INSTANCE.getThemes(1);
		adapter = new ThemeAdapter(hostActivity, themes, imageWorker);
		gridView.setAdapter(adapter);
		loadTask = new ThemeLoadTask(hostActivity, adapter, loadMoreLayout, 1);

		loadTask.execute();
		gridView.setOnItemClickListener(new NewestThemeItemClickListener(this));
		setupHeaderButtons();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Buckets by pages loaded. 0 or 1 logs zero, 2 to 4 logs more_than_one, 5 or 6 logs
		// more_than_four, and 7 or more logs more_than_five. For example, 5 pages logs
		// more_than_four.
		if (adapter.pageCount <= 1) {
			MobclickAgent.onEvent(hostActivity,
					"theme_new_page_numer_zero");
		} else if (adapter.pageCount <= 4) {
			MobclickAgent.onEvent(hostActivity,
					"theme_new_page_numer_more_than_one");
		} else if (adapter.pageCount <= 6) {
			MobclickAgent.onEvent(hostActivity,
					"theme_new_page_numer_more_than_four");
		} else {
			MobclickAgent.onEvent(hostActivity,
					"theme_new_page_numer_more_than_five");
		}
		ThemeRuntime themeRuntime = ThemeRuntime.INSTANCE;
		// ThemeRuntime is released here and again in the host's onDestroy.
		ThemeRuntime.release();

		if (themes != null && themes.size() > 0) {
			themes.clear();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hostActivity = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The scroll listener is only installed when online, so paging stays inactive while the
		// error view is shown.
		if (!NetworkUtils.isNetworkAvailable(hostActivity)) {
			networkErrorView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		} else {
			networkErrorView.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			gridView.setOnScrollListener(new NewestThemeScrollListener(this));
		}
	}
}
