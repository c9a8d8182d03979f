/*
 * Shows the hot wallpaper list in a grid backed by PicGridAdapter, loading images through the
 * ImageFetcher held by ImageFetcherHolder. onCreateView reads the list from IconBgDataManager,
 * attaches the adapter, and starts a LoadMoreTask with the same adapter, list and load-more view.
 * onPause and onResume set and clear the fetcher's early-exit flag. onResume and bindHeader show a
 * no-network view in place of the grid when offline. The header callbacks style the shared title
 * bar and open the search screen.
 */
package com.zenlanor.cma.picwall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.activity.PicWallSearchActivity;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.ui.widget.HeaderBindListener;

import java.util.ArrayList;

public class HotFragment extends Fragment implements com.zenlanor.cma.ui.widget.HeaderActionListener, HeaderBindListener {
    GridView gridView;
    com.zenlanor.cma.picwall.data.IconBgDataManager dataSource;
    com.zenlanor.cma.picwall.adapter.PicGridAdapter adapter;
    ArrayList pictures;
    RelativeLayout loadMoreView;
    private ViewGroup noNetworkView;
    com.zenlanor.cma.bitmapfun.util.ImageFetcher imageFetcher;
    int scrollPosition = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.newpicwall, container, false);
        loadMoreView = (RelativeLayout) v.findViewById(R.id.loadMore);
        gridView = (GridView) v.findViewById(R.id.gridview);
        noNetworkView = (ViewGroup) v.findViewById(R.id.livewallpaper_network_no);
        dataSource = new IconBgDataManager(getActivity());

        // Starts as an empty list so that pictures is not null if getHotPics throws. A successful
        // call replaces it.
        pictures = new ArrayList();
        try {
			pictures = dataSource.getHotPics();
		} catch (Exception e) {
			e.printStackTrace();
		}


        // The fetcher is the one held by ImageFetcherHolder.INSTANCE. This fragment only sets its
        // pause and early-exit flags and does not close or flush it.
        imageFetcher = ImageFetcherHolder.INSTANCE.getImageFetcher();
        adapter = new com.zenlanor.cma.picwall.adapter.PicGridAdapter(getActivity(), pictures, getActivity(), gridView, imageFetcher);

        gridView.setAdapter(adapter);
        // LoadMoreTask gets the same list reference passed to the adapter, along with the footer
        // view it works with.
        new com.zenlanor.cma.picwall.task.LoadMoreTask(getActivity(),adapter, pictures, loadMoreView)
                .execute();

        gridView.setOnItemClickListener(new HotItemClickListener(this));
        return v;
    }


    @Override
    public void onPause() {
        super.onPause();
        // While the fragment is hidden, queued image fetches are told to end early, and onResume
        // clears the flag.
        imageFetcher.setPauseWork(false);
        imageFetcher.setExitTasksEarly(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        imageFetcher.setExitTasksEarly(false);
        // Swaps the grid and the no-network view by the connection, as bindHeader does.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
          noNetworkView.setVisibility(View.VISIBLE);
          gridView.setVisibility(View.INVISIBLE);
        } else {
          noNetworkView.setVisibility(View.INVISIBLE);
          gridView.setVisibility(View.VISIBLE);
        }
        // The scroll listener is created again and attached on every resume.
        gridView.setOnScrollListener(new HotScrollListener(this));
    }

    @Override
    public void onStop() {
        super.onStop();
    }

	@Override
	public void onLeave() {
	}

	@Override
	public void onBack() {
    	// Finishes the host activity.
    	getActivity().finish();
	}

  @Override
  public final void bindHeader(View view) {
    view.setVisibility(View.VISIBLE);
    view.setBackgroundResource(R.drawable.common_ic_headbar_search_selector);
    if (getActivity() != null) {
      if (!NetworkUtils.isNetworkAvailable(getActivity())) {
        noNetworkView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.INVISIBLE);
      } else {
        noNetworkView.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.VISIBLE);
      }
    }
  }
  
  @Override
  public void onRightButtonClick(View view) {
    Intent intent = new Intent();
    intent.setClass(getActivity(), PicWallSearchActivity.class);
    startActivity(intent);
  }
  
	@Override
	public void onEnter() {
      // Styles tab_titlebar in the same way as the category fragment's onEnter, but without a try
      // block, so children 0, 1 and 2 must be ImageButton, TextView and ImageButton or the cast
      // throws here.
      if (getActivity() != null) {
		  ViewGroup group = (ViewGroup) getActivity().findViewById(R.id.tab_titlebar);
		  if (group != null) {
				group.setBackgroundResource(R.drawable.headbar_bg);
          ((ImageButton)group.getChildAt(0)).setImageResource(R.drawable.ic_headerbar_return_selector);
          ((ImageButton)group.getChildAt(0)).setBackgroundResource(R.drawable.common_headerbar_left_background_selector);
			((TextView)group.getChildAt(1)).setTextColor(getResources().getColor(R.color.b1_color));
          ((ImageButton)group.getChildAt(2)).setImageResource(R.drawable.common_ic_headbar_edit_selector);
          group.getChildAt(2).setBackgroundResource(R.drawable.common_headerbar_right_background_selector);
		  }
	  }
      // Replaces child 2's edit icon, set just above, with the search icon.
      if (getActivity() != null) {
		  ViewGroup group = (ViewGroup) getActivity().findViewById(R.id.tab_titlebar);
		  if (group != null) {
	          ((ImageButton)group.getChildAt(2)).setImageResource(R.drawable.common_ic_headbar_search_selector);
		  }
	  }
	}
}
