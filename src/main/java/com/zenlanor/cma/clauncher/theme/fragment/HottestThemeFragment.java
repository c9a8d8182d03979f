/*
 * A tab fragment that shows the hottest themes in a grid with paged loading. The theme list comes
 * from ThemeDataStore under key 2, and ThemeLoadTask uses mode 2 to fill it through ThemeAdapter.
 * hostActivity is set in onAttach and cleared in onDetach. onDestroy reports how many pages were
 * viewed, releases the shared ThemeRuntime, and empties the list. onResume swaps the grid with a
 * no-network panel and refreshes the adapter when online.
 */
package com.zenlanor.cma.clauncher.theme.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.theme.adapter.ThemeAdapter;
import com.zenlanor.cma.clauncher.theme.data.ThemeDataStore;
import com.zenlanor.cma.clauncher.theme.data.ThemeLoadTask;
import com.zenlanor.cma.clauncher.theme.util.ThemeRuntime;
import com.zenlanor.cma.bitmapfun.util.ImageWorker;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HottestThemeFragment extends Fragment implements HeaderButtonListener, ThemeFragmentCallback
{
	RelativeLayout loadMoreLayout;
	int pageNumber = 0; 
	private GridView gridView;
	List themeList;
	ThemeAdapter adapter;
	ThemeLoadTask loader;
	ImageWorker imageWorker;
	FragmentActivity hostActivity;
	private ViewGroup noNetworkLayout;

	/**
	 * Casts the host to FragmentTabsPager, so this works only while attached to that activity
	 * type. It clears the pager's locked flag.
	 */
	static void unlockTabsPager(HottestThemeFragment fragment)
	{
		((FragmentTabsPager) fragment.getActivity()).locked = false;
	}

	@Override
	public void onBackAction() 
	{

	}

	@Override
	public void onEditAction(View v) 
	{

	}

	@Override
	public void onBackClicked(View leftButton)
	{
		// Falls back to getActivity() if hostActivity has already been cleared. The finish call is
		// then skipped only when both are null.
		hostActivity = hostActivity == null ? getActivity() : hostActivity;
		MobclickAgent.onEvent(hostActivity, "theme_click_back");
		if (hostActivity != null)
		{
			hostActivity.finish();
		}
	}

	@Override
	public void onSearchVisible(View rightButton) 
	{

	}

	@Override
	public void setupTitleBar(View root) 
	{
		// Only the return button is configured; the right button is hidden because this tab has no
		// right-header action.
		if (hostActivity != null)
		{
			ImageButton leftButton = (ImageButton) hostActivity.findViewById(R.id.btn_left);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setImageResource(R.drawable.ic_headerbar_return_selector);
			leftButton.setBackgroundResource(R.drawable.common_headerbar_left_background_selector);
			ImageButton rightButton = (ImageButton) root.findViewById(R.id.btn_right);
			rightButton.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		hostActivity = (FragmentActivity) activity; 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The shared list under key 2 is cleared when the fragment is created, so every new
		// instance starts loading from empty.
		themeList = ThemeDataStore.INSTANCE.getThemes(2);
		themeList.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.theme_res, container, false);
		loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMore);
		gridView = (GridView) view.findViewById(R.id.gridview);
		noNetworkLayout = (ViewGroup) view.findViewById(R.id.livewallpaper_network_no);
		// Fetched again under the same key 2, so the adapter works on the same shared list that
		// the load task fills.
		themeList = ThemeDataStore.INSTANCE.getThemes(2);
		imageWorker = ThemeRuntime.INSTANCE.getImageWorker(0);
		adapter = new ThemeAdapter(hostActivity, themeList, imageWorker);
		gridView.setAdapter(adapter);
		// Mode 2 matches the store key above. The load-more layout goes to the task so it can show
		// progress.
		loader = new ThemeLoadTask(hostActivity, adapter, loadMoreLayout,	2);
		loader.execute();
		gridView.setOnItemClickListener(new HottestItemClickListener(this));
		gridView.setOnScrollListener(new HottestScrollListener(this));
		return view;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Sorts adapter.pageCount into buckets: 1 or less, 2 to 4, 5 to 6, and above 6. For
		// example, pageCount 5 sends "theme_hot_page_numer_more_than_four".
		if(adapter.pageCount <= 1){
			MobclickAgent.onEvent(hostActivity,"theme_hot_page_numer_zero");
		}else if(adapter.pageCount <= 4){
			MobclickAgent.onEvent(hostActivity,"theme_hot_page_numer_more_than_one");
		}else if(adapter.pageCount <= 6){
			MobclickAgent.onEvent(hostActivity,"theme_hot_page_numer_more_than_four");
		}else{
			MobclickAgent.onEvent(hostActivity,"theme_hot_page_numer_more_than_five");
		}
		// The image runtime is shared, and it is released when this fragment is destroyed.
		ThemeRuntime.INSTANCE.release();
		if(themeList.size()>0){
			themeList.clear();
		}
	}

	@Override
	public void onDetach() 
	{
		super.onDetach();
		hostActivity = null; 
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		if (!NetworkUtils.isNetworkConnected(hostActivity)) 
		{
			noNetworkLayout.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		}else{
			noNetworkLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// When online, the adapter is refreshed so the grid redraws with the current shared
			// list after a resume.
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}
}
