/*
 * Shows a grid of online icon backgrounds whose contents are loaded in the background.
 * onCreateView creates an empty list and passes that same list to both OnlineIconBgAdapter and
 * OnlineIconBgLoadTask, which fills it. While the load runs, a "load more" layout is visible.
 * bindHeader and onResume swap the grid with a no-network panel based on the connection state.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.picwall.fragment.ImageFetcherHolder;
import com.zenlanor.cma.ui.widget.HeaderActionListener;
import com.zenlanor.cma.ui.widget.HeaderBindListener;

import java.util.ArrayList;

public class OnlineIconBgActivity extends Fragment implements  HeaderActionListener, HeaderBindListener {
    OnlineIconBgAdapter adapter;
    IconBgDataManager picWallStore;
    ArrayList items;
    GridView gridView;
    /**
     * A page counter that starts at 0. Nothing in this class reads or changes it.
     */
    int pageIndex = 0;
    RelativeLayout loadMoreLayout;
    private ViewGroup noNetworkLayout;

    @Override
    public void onBack() {
        getActivity().finish();
    }

    @Override
    public void onRightButtonClick(View v) {

    }

    @Override
    public void onLeave() {
    }

    @Override
    public void bindHeader(View rightButton) {
        // This tab has no right-header action, so the button is hidden.
        rightButton.setVisibility(View.GONE);
        // Both views used here are created in onCreateView, so this needs the view to exist
        // already.
        if (getActivity() != null) {
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.INVISIBLE);

            } else {
                noNetworkLayout.setVisibility(View.INVISIBLE);
                gridView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onEnter()
    {
        Log.i("onSelectedtext","on selected");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.icon_bg_gridview, container,
                false);
        // The shared image fetcher is initialized before the adapter is built.
        ImageFetcherHolder.INSTANCE.init(getActivity());
        gridView = (GridView) view.findViewById(R.id.ThemeGridView);
        noNetworkLayout = (ViewGroup) view
                .findViewById(R.id.livewallpaper_network_no);
        loadMoreLayout = (RelativeLayout) view.findViewById(R.id.loadMore);
        // Stays visible while the first page loads, and the load task receives it.
        loadMoreLayout.setVisibility(View.VISIBLE);
        picWallStore = new IconBgDataManager(getActivity());
        items = new ArrayList();
        adapter = new OnlineIconBgAdapter(getActivity(), items, getActivity(), gridView);
        gridView.setAdapter(adapter);
        Log.i("timetext","入口");
        // Gets the same items list as the adapter, so whatever the task adds to it is what the
        // grid shows.
        OnlineIconBgLoadTask task = new OnlineIconBgLoadTask(getActivity(),
                adapter, items, loadMoreLayout);
        task.execute();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewGroup parent = (ViewGroup) getActivity().findViewById(
                R.id.tab_titlebar);
        // Hides the shared title bar's right button, found by position 2 in the host's
        // tab_titlebar.
        ImageButton rightEditButton = (ImageButton) parent.getChildAt(2);
        rightEditButton.setVisibility(View.INVISIBLE);
        // Swaps the grid and the no-network panel by the connection, as bindHeader does.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
        // The click and scroll listeners are re-created on each resume, and each one receives this
        // fragment.
        gridView.setOnItemClickListener(new OnlineItemClickListener(this));
        gridView.setOnScrollListener(new OnlineScrollListener(this));
    }

}
