/*
 * A tab fragment that shows theme categories in a grid and sets up the tab header for that view.
 * Categories come from the shared ThemeDataStore singleton. A CategoryLoadTask starts only when
 * that store is empty and no load is already running. hostActivity is set in onCreate and cleared
 * in onDetach, and onCreateView and onResume depend on it being set. When there is no connection,
 * onResume shows a no-network panel in place of the grid.
 */
package com.zenlanor.cma.clauncher.theme.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.zenlanor.cma.HeaderButtonListener;
import com.zenlanor.cma.ThemeFragmentCallback;
import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.theme.adapter.CategoryAdapter;
import com.zenlanor.cma.clauncher.theme.data.CategoryLoadTask;
import com.zenlanor.cma.clauncher.theme.data.ThemeDataStore;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CategoryThemeFragment extends Fragment implements
		HeaderButtonListener, ThemeFragmentCallback {
	/**
	 * Static, so every instance shares one adapter field and the last created view overwrites it.
	 */
	public static CategoryAdapter categoryAdapter;
	private GridView gridView;
	private RelativeLayout noNetworkLayout;
	List themeList;
	Resources resources;
	FragmentActivity hostActivity;

	public CategoryThemeFragment() {

	}

	@Override
	public void onBackAction() {
	}

	@Override
	public void onEditAction(View v) {

	}

	@Override
	public void onBackClicked(View v) {
		// The analytics event is logged only while attached. finish() is called on getActivity()
		// either way.
		if (getActivity() != null) {
			MobclickAgent.onEvent(getActivity(), "theme_click_back");
		}
		getActivity().finish();
	}

	@Override
	public void onSearchVisible(View v) {
		v.setVisibility(View.VISIBLE);
		v.setBackgroundResource(R.drawable.common_ic_headbar_search_selector);
	}

	@Override
	public void setupTitleBar(View root) {
		// Shows the tab strip and restyles the tabs_titlebar children by position: 0 is the left
		// button, 1 the title, 2 the right button. The back button is then shown and the search
		// button hidden.
		TabWidget widget = (TabWidget) root.findViewById(android.R.id.tabs);
		ViewGroup parent = (ViewGroup) root.findViewById(R.id.tabs_titlebar);
		widget.setVisibility(View.VISIBLE);
		parent.setBackgroundResource(R.drawable.headbar_bg);

		((ImageButton) parent.getChildAt(0)).setImageResource(R.drawable.common_headerbar_left_background_selector);
		parent.getChildAt(0).setBackgroundResource(0);

		((TextView) parent.getChildAt(1)).setTextColor(getResources().getColor(R.color.b1_color));

		((ImageButton) parent.getChildAt(2)).setImageResource(R.drawable.common_ic_headbar_edit_selector);
		parent.getChildAt(2).setBackgroundResource(0);
		
		ImageButton backButton = (ImageButton) root.findViewById(R.id.btn_left);
		ImageButton  searchButton = (ImageButton ) root.findViewById(R.id.btn_right);
		backButton.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.INVISIBLE);		
		backButton.setImageResource(R.drawable.ic_headerbar_return_selector);
		backButton.setBackgroundResource(R.drawable.common_headerbar_left_background_selector);		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured here because onCreateView, which runs after onCreate, passes it to the load
		// task and the adapter.
		hostActivity = getActivity();
		resources = hostActivity.getResources();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment keeps no reference to the activity after detaching.
		hostActivity = null;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hides the grid when offline and shows it again when online.
		if (!NetworkUtils.isNetworkConnected(hostActivity)) {
			// The panel created in onCreateView replaces the grid. Online, the panel is GONE
			// rather than INVISIBLE, so it takes no layout space.
			noNetworkLayout.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.INVISIBLE);
		} else {
			noNetworkLayout.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
	}

	private boolean isLoading = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads the shared category cache first. If it is empty and CategoryLoadTask.isRunning is
		// false, one new load starts, which avoids duplicate downloads when several views are
		// created.
		themeList = ThemeDataStore.INSTANCE.getCategories();
		if (themeList.size() == 0 && !CategoryLoadTask.isRunning) {
			CategoryLoadListener listener =  new CategoryLoadListener(this);
			new CategoryLoadTask(hostActivity, listener).execute();
		}
		View view = inflater.inflate(R.layout.category_list_gridview,
				container, false);
		gridView = (GridView) view.findViewById(R.id.CategoryGridView);
		noNetworkLayout = (RelativeLayout) view.findViewById(R.id.no_network);
		// The adapter is built from the host and the grid only, not from themeList.
		categoryAdapter = new CategoryAdapter(hostActivity, gridView);
		gridView.setAdapter(categoryAdapter);
		// The click listener receives this fragment.
		gridView.setOnItemClickListener(new CategoryItemClickListener(this));
		return view;
	}
}
