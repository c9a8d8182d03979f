/*
 * Shows the ringtone category grid as tab type 2, using the list manager held by the base
 * fragment. loadContent asks that manager to load categories, and the grid gets its adapter either
 * through bindAdapter when data arrives or through showCached. Tapping a cell starts
 * RingtoneBrownseActivity with the cell id as "category" and the cell's title text, while the
 * header's search button starts the base class's search intent. Scroll state toggles the adapter's
 * scrolling flag. newInstance must supply the arguments, since onCreate and onCreateView read
 * "type" and "layout" from them.
 */
package com.zenlanor.cma.ringtone;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.widget.AbstractPostFragment;
import com.zenlanor.cma.ringtone.widget.RingtoneCategoryAdapter;
import com.zenlanor.cma.ui.widget.HeaderActionListener;
import com.zenlanor.cma.ui.widget.HeaderBindListener;

public class RingGridFragment extends AbstractPostFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, HeaderActionListener, HeaderBindListener {
    private GridView gridView;
    private View noNetworkView;

    private Intent intent;

    private String tag = "RingGridFragment";

    /**
     * Builds the fragment with the grid layout and type 2. loadContent only acts on type 2, so any
     * other type would load nothing.
     */
    public static RingGridFragment newInstance() {
        RingGridFragment fragment = new RingGridFragment();
        Bundle args = new Bundle();
        args.putInt("layout", R.layout.beauty_ring_grid_main);
        args.putInt("type", 2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onBack() {
        getActivity().onBackPressed();
    }

    @Override
    protected final void bindAdapter(int tabType, BaseAdapter adapter) {
        Log.i(tag, "receiced post data for type " + tabType + " fragment");
        gridView.setAdapter(adapter);
    }

    @Override
    public final void onRightButtonClick(final View v) {
        // Passes the current tab type as "previous" with the base class's search intent before
        // starting it.
        searchIntent.putExtra("previous", tabType);
        startActivity(searchIntent);
    }

    @Override
    public final void onLeave() {
    }

    @Override
    public final void bindHeader(final View v) {
        ((ImageButton) v).setImageResource(R.drawable.ic_headbar_search);
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onEnter() {
        // listManager can be null here. When it is set, the shared manager is told that this tab's
        // type is current.
        if (listManager != null) {
            listManager.setCurrentType(tabType);
        }
    }

    @Override
    protected final void loadContent() {
        switch (tabType) {
        case 2:
            listManager.loadCategories();
            break;
        }
    }

    @Override
    protected final void showCached() {
        Log.i(tag, "type " + tabType + " cache is loaded");
        gridView.setAdapter(listManager.getAdapter(tabType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // tabType is read before super.onCreate, so any use of it inside the base onCreate sees
        // the argument value rather than the field's default.
        tabType = getArguments().getInt("type");
        // Built once and reused for every tap. Each tap overwrites the "category" and "title"
        // extras before the activity starts.
        intent = new Intent(getActivity(), RingtoneBrownseActivity.class);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getArguments().getInt("layout"), container, false);
        gridView = (GridView) v.findViewById(R.id.ring_grid_main_gdv);
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        noNetworkView = v.findViewById(R.id.ringtone_no_network);
        // The grid is found and wired before super.onCreateView, so gridView is already set if the
        // base class binds an adapter during that call.
        super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        listManager.selectItem(position);
        // The adapter's item id is used as the category id. For example, id 7 becomes "category"
        // 7, which RingtoneBrownseActivity reads with a default of -1.
        intent.putExtra("category", (int) id);
        TextView titleTxv = (TextView) view.findViewById(R.id.ringtone_grid_title_txv);
        intent.putExtra("title", titleTxv.getText());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume: with no network the no-network view is shown and the grid
        // hidden, and otherwise the reverse.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Log.d(tag, "network is ok!");
            noNetworkView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
        } else {
            Log.d(tag, "network is failed!");
            noNetworkView.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The grid's adapter must be a RingtoneCategoryAdapter for this cast. A fling sets the
        // scrolling flag. On idle, the flag is cleared and the grid redrawn only when the network
        // is available, so without network the flag stays set after a fling. Touch scrolling
        // changes nothing.
        RingtoneCategoryAdapter cacheAdapter = (RingtoneCategoryAdapter) gridView.getAdapter();
        switch (scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            cacheAdapter.setScrolling(true);
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                cacheAdapter.setScrolling(false);
                cacheAdapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
