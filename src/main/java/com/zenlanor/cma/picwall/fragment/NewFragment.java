/*
 * Shows the newest wallpaper pictures in a grid, starting from items held by IconBgDataManager and
 * passing the same list and adapter to a PicLoadTask. When no network is available, the grid is
 * hidden and emptyView is shown; this is checked in both bindHeader and onResume. The title bar's
 * right button shows a search icon and opens PicWallSearchActivity. Image loading uses the shared
 * fetcher, which is paused in onPause and resumed in onResume.
 */
package com.zenlanor.cma.picwall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.bitmapfun.util.ImageWorker;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.activity.PicWallSearchActivity;
import com.zenlanor.cma.picwall.adapter.PicGridAdapter;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.picwall.task.PicLoadTask;
import com.zenlanor.cma.ui.widget.HeaderActionListener;
import com.zenlanor.cma.ui.widget.HeaderBindListener;

import java.util.ArrayList;

public class NewFragment extends Fragment implements HeaderActionListener,
		HeaderBindListener {
	private ViewGroup emptyView;
	Display display;
	int columnWidth;
	IconBgDataManager dataManager;
	GridView gridView;
	ArrayList items;
	PicGridAdapter adapter;
	ImageWorker imageWorker;
	RelativeLayout loadMoreLayout;
	/**
	 * Page counter for loading more pictures; starts at 0.
	 */
	int currentPage = 0;

	@Override
	public final void onBack() {
		// Always closes the host activity, because this tab has no edit mode to leave first.
		getActivity().finish();
	}

	@Override
	public final void onRightButtonClick(View v) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PicWallSearchActivity.class);
		startActivity(intent);
	}

	@Override
	public final void onLeave() {
	}

	@Override
	public final void bindHeader(View rightButton) {
		rightButton.setVisibility(View.VISIBLE);
		// The network check runs only while attached, because it needs a Context.
		if (getActivity() != null) {
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				emptyView.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.INVISIBLE);
			} else {
				emptyView.setVisibility(View.INVISIBLE);
				gridView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onEnter() {
		// Only the right button's icon changes; its background stays as onAttach set it.
		if (getActivity() != null) {
			ViewGroup actionBar = (ViewGroup) getActivity().findViewById(
					R.id.tab_titlebar);
			((ImageButton) actionBar.getChildAt(2))
					.setImageResource(R.drawable.common_ic_headbar_search_selector);

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Restyles the shared bar to the normal look with an edit icon, then turns the right
		// button into a search button. Any failure, such as the bar not being present yet, is
		// logged and stops the restyling at that point.
		try {
			ViewGroup titleBar = (ViewGroup) getActivity().findViewById(
					R.id.tab_titlebar);
			titleBar.setBackgroundResource(R.drawable.headbar_bg);
			((ImageButton) titleBar.getChildAt(0))
					.setImageResource(R.drawable.ic_headerbar_return_selector);
			((ImageButton) titleBar.getChildAt(0))
					.setBackgroundResource(R.drawable.common_headerbar_left_background_selector);
			((TextView) titleBar.getChildAt(1)).setTextColor(getResources()
					.getColor(R.color.b1_color));
			((ImageButton) titleBar.getChildAt(2))
					.setImageResource(R.drawable.common_ic_headbar_edit_selector);
			titleBar.getChildAt(2).setBackgroundResource(
					R.drawable.common_headerbar_right_background_selector);
			ViewGroup TitleBar = (ViewGroup) activity
					.findViewById(R.id.tab_titlebar);
			((ImageButton) TitleBar.getChildAt(2))
					.setImageResource(R.drawable.common_ic_headbar_search_selector);
			TitleBar.getChildAt(2).setBackgroundResource(
					R.drawable.common_headerbar_right_background_selector);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.newpicwall, container, false);
		loadMoreLayout = (RelativeLayout) root.findViewById(R.id.loadMore);
		gridView = (GridView) root.findViewById(R.id.gridview);
		emptyView = (ViewGroup) root.findViewById(R.id.livewallpaper_network_no);
		display = getActivity().getWindowManager().getDefaultDisplay();
		// Example: a display 1080 pixels wide gives a columnWidth of 360.
		columnWidth = display.getWidth() / 3;
		dataManager = new IconBgDataManager(getActivity());
		imageWorker = ImageFetcherHolder.INSTANCE.getImageFetcher();
		// Stays an empty list if getNewPics throws, so the adapter and the task still receive a
		// list.
		items = new ArrayList();
		try {
			items = dataManager.getNewPics();
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter = new PicGridAdapter(getActivity(), items, getActivity(),
				gridView, imageWorker);
		gridView.setAdapter(adapter);
		// PicLoadTask gets the same list object and adapter that the grid uses.
		new PicLoadTask(getActivity(), adapter, items, loadMoreLayout)
				.execute();
		gridView.setOnItemClickListener(new NewItemClickListener(this));
		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		imageWorker.setExitTasksEarly(false);
		imageWorker.setPauseWork(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		imageWorker.setPauseWork(false);
		// Swaps the grid and emptyView by the connection, as bindHeader does.
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			emptyView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
			gridView.setVisibility(View.VISIBLE);
		}
		// Each resume installs a new scroll listener that replaces the previous one.
		gridView.setOnScrollListener(new NewScrollListener(this));
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
