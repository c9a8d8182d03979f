/*
 * Shows a paged ringtone list for one tab type. newInstance gives types 0 and 1,
 * newCategoryInstance gives type 4, and type 5 is used for search. loadContent requests the first
 * page from the shared list manager, and the base fragment hands adapters to bindAdapter or
 * showCached. onScroll tracks the last visible row. When scrolling stops on the manager's last
 * position, the load-more bar appears and the next page is requested, and bindAdapter then binds
 * it while keeping the scroll position. Item taps and leaving the tab both cancel the catalog's
 * running load task and stop the shared player before the selection changes or the manager is
 * reset.
 */
package com.zenlanor.cma.ringtone;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.widget.AbstractPostFragment;
import com.zenlanor.cma.ringtone.widget.RingtoneTabListener;
import com.zenlanor.cma.ui.widget.HeaderActionListener;
import com.zenlanor.cma.ui.widget.HeaderBindListener;

public final class RingListFragment extends AbstractPostFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, HeaderActionListener, HeaderBindListener {
    private final int pageSize = 25;

    private ListView listView;
    private View loadMoreBar;
    private View noNetworkView;

    /**
     * Index of the last visible row, updated on every scroll callback. For example, first 10 with
     * 8 visible gives 17; with nothing visible it is 0 + 0 - 1 = -1.
     */
    private int lastVisiblePosition;

    private String tag = "RingListFragment";

    /**
     * The type chooses which list loadContent and the load-more path request. Types other than 0,
     * 1, 4 and 5 start no load here.
     */
    public static RingListFragment newInstance(int type) {
        RingListFragment fragment = new RingListFragment();
        Bundle args = new Bundle();
        args.putInt("layout", R.layout.beauty_ring_list_main);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Category lists use type 4 and keep the category id in the arguments. loadContent and the
     * load-more path read it back from there.
     */
    public static RingListFragment newCategoryInstance(int category) {
        RingListFragment fragment = new RingListFragment();
        Bundle args = new Bundle();
        args.putInt("layout", R.layout.beauty_ring_list_main);
        args.putInt("type", 4);
        args.putInt("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onBack() {
        getActivity().onBackPressed();
    }

    @Override
    protected final void bindAdapter(int tabType, BaseAdapter adapter) {
        Log.i(tag, "receiced post data for " + tabType + " type");
        switch (tabType) {
        case 0:
        case 1:
        case 4:
        case 5:
        case 6:
        case 7:
        case 9:
            // Setting a new adapter would jump the list to the top. So the first visible position
            // is saved first and restored after, then the transcript mode set by the load-more
            // path is switched off and the bar hidden.
            int fp = listView.getFirstVisiblePosition();
            listView.setAdapter(adapter);
            listView.setSelection(fp);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
            loadMoreBar.setVisibility(View.GONE);
            break;
        default:
            // The remaining types, including 8, are bound without keeping the scroll position.
            listView.setAdapter(adapter);
            break;
        }

        // For type 8, the activity's edit button follows the download count when the activity
        // implements RingtoneTabListener. RingtoneMainActivity disables it at a count of 0.
        if (tabType == 8 && getActivity() instanceof RingtoneTabListener) {
            ((RingtoneTabListener) getActivity()).updateEditButton(listManager.getDownloadCount());
        }
    }

    @Override
    public final void onRightButtonClick(final View v) {
        searchIntent.putExtra("previous", tabType);
        startActivity(searchIntent);
    }

    @Override
    public final void onLeave() {
        // A running task is cancelled, and any task, finished or not, is cleared from the catalog.
        // Then the player is stopped and reset if playing, and the list manager reset.
        RingtoneLoadTask loader = catalog.getTask();
        if (loader != null) {
            if (loader.getStatus() == AsyncTask.Status.RUNNING) {
                loader.cancel(true);
            }
            catalog.setTask(null);
        }
        if (player.isPlaying()) {
            player.stop();
            player.reset();
        }
        listManager.reset();
    }

    @Override
    public final void bindHeader(final View v) {
        ((ImageButton) v).setImageResource(R.drawable.ic_headbar_search);
        v.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onEnter() {
        if (listManager != null) {
            listManager.setCurrentType(tabType);
        }
    }

    @Override
    protected final void loadContent() {
        switch (tabType) {
        case 0:
            listManager.loadNewList();
            break;
        case 1:
            listManager.loadHotList();
            break;
        case 4:
            // The category id comes from newCategoryInstance. getInt returns 0 if the key is
            // absent.
            int category = getArguments().getInt("category");
            listManager.loadCategory(category);
            break;
        case 5:
            // Type 5 starts no load here. Its further pages come only from searchMore in
            // onScrollStateChanged.
            Log.i(tag, "RingtoneListFragment is used for search");
            break;
        }
    }

    @Override
    protected final void showCached() {
        Log.i(tag, "type " + tabType + " cache is loaded");
        listView.setAdapter(listManager.getAdapter(tabType));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the base class sees the argument type rather than the
        // default.
        tabType = getArguments().getInt("type");
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getArguments().getInt("layout"), container, false);
        listView = (ListView) v.findViewById(R.id.ring_list_main_lsv);
        noNetworkView = v.findViewById(R.id.ringtone_no_network);
        loadMoreBar = v.findViewById(R.id.ring_list_loadmore_bar);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Views and listeners are set before super.onCreateView, so listView and loadMoreBar exist
        // if the base class binds during that call.
        super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the category list empties its items in the shared manager and resets the player
        // when its view is destroyed. Tab lists keep their items.
        if (tabType == 4) {
            listManager.getItems(tabType).clear();
            player.reset();
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // Tapping the already selected item does nothing. Note that isSelected is given the item
        // id while selectItem is given the position. Otherwise the load task is cancelled and
        // cleared and playback stopped before the selection moves, and the adapter is redrawn.
        if (!listManager.isSelected((int) id)) {
            RingtoneLoadTask loader = catalog.getTask();
            if (loader != null) {
                if (loader.getStatus() == AsyncTask.Status.RUNNING) {
                    loader.cancel(true);
                }
                catalog.setTask(null);
            }
            if (player.isPlaying()) {
                player.stop();
                player.reset();
            }
            listManager.selectItem(position);
            listManager.getAdapter(tabType).notifyDataSetChanged();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            Log.d(tag, "network is ok!");
            noNetworkView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        } else {
            Log.d(tag, "network is failed!");
            noNetworkView.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // A page is requested only when scrolling settles exactly on the manager's last position,
        // for example last visible row 24 with last position 24. Excluding -1 keeps an empty list
        // from matching a last position of -1.
        int lastPosition = listManager.getLastPosition();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisiblePosition == lastPosition
                && lastVisiblePosition != -1) {
            // reach the bottom
            FragmentActivity activity = getActivity();
            // Without network a toast is shown, no request is made and the bar stays hidden.
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, getString(R.string.setnetwork), Toast.LENGTH_LONG).show();
            } else {
                loadMoreBar.setVisibility(View.VISIBLE);
                // ALWAYS_SCROLL keeps the list pinned to the bottom while the bar and the new rows
                // appear. bindAdapter turns it off for types 0, 1, 4, 5, 6, 7 and 9.
                listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                switch (tabType) {
                case 0:
                    // The manager converts the last visible row into the page index to fetch next.
                    int didx = listManager.getPageIndex(lastVisiblePosition);
                    listManager.loadMoreNew(didx);
                    break;
                case 1:
                    int hidx = listManager.getPageIndex(lastVisiblePosition);
                    listManager.loadMoreHot(hidx);
                    break;
                case 4:
                    int cidx = listManager.getPageIndex(lastVisiblePosition);
                    int category = getArguments().getInt("category");
                    listManager.loadMoreCategory(category, cidx);
                    break;
                case 5:
                    // The keyword and page value come from the host activity, and nextPage() is
                    // called on every load-more for search.
                    String keywords = hostActivity.getKeyword();
                    int searchType = hostActivity.nextPage();
                    listManager.searchMore(keywords, searchType);
                    break;
                }
            }
        }
    }
}
