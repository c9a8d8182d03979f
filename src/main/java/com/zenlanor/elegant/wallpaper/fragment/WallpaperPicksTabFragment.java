/*
 * Shows a list of wallpapers for the request type given in the fragment arguments, with paging
 * driven by the list's scroll state. buildUrl passes the last loaded WallPaperUnit, the type and
 * the optional tag name to UrlBuilder, so each request is built from the current end of the list.
 * onResponse hides the footer, parses data.paperList with Gson and hands the result to the
 * adapter. onScroll records positions and onScrollStateChanged requests again when the list rests
 * at its end with the footer hidden and keepLoading still false; keepLoading turns true when the
 * server returns no data or an empty list.
 */
package com.zenlanor.elegant.wallpaper.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.volley.VolleyError;
import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.adapter.WallPaperGridAdapter;
import com.zenlanor.elegant.util.UrlBuilder;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WallPaperPicksTabFragment 精选的盛放位置
 */
public class WallpaperPicksTabFragment extends ThemeBaseFragment<WallPaperUnit> {

    public int requestType = 0;                        // 请求的类型(精选 或 标签)
    private String categoryChildName = null;        // 请求标签里的标签名称

    private int firstVisible, visibleCount, totalCount;

    /**
     * Stores the type under the key onCreate reads back; no category name is put here, so
     * categoryChildName stays null for fragments made this way.
     */
    public static WallpaperPicksTabFragment newInstance(int category) {
        WallpaperPicksTabFragment f = new WallpaperPicksTabFragment();
        Bundle args = new Bundle();
        args.putInt("requestType", category);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null && !bundle.isEmpty()) {
            requestType = bundle.getInt("requestType");

            // 获取标签分类名称
            categoryChildName = bundle.getString("CategoryChildName");
        }
    }

    @Override
    protected final String buildUrl() {
        WallPaperUnit pi = null;
        // The last loaded item is handed to UrlBuilder; null is passed when nothing is loaded yet.
        if ((adapter.getItems() != null) && (adapter.getItems().size() != 0)) {
            pi = adapter.getItems().get(adapter.getItems().size() - 1);
        }
        return UrlBuilder.buildWallPaperUrl(pi, requestType, categoryChildName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new WallPaperGridAdapter(getActivity(), requestType, categoryChildName);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        // Only types 1 and 3 fetch as soon as the view exists; other types wait for refresh or a
        // scroll to the end of the list.
        if (requestType == 1 || requestType == 3) {
            requestData();
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 0x14a answered with result 0x14b; a missing position extra
        // yields -1 and is ignored.
        if (requestCode == 0x14a && resultCode == 0x14b) {
            int position = data.getIntExtra("position", -1);

            if (position != -1) {
                // Maps the returned position to a list row as position % 2 + position / 2:
                // position 5 gives 1 + 2 = 3, position 4 gives 0 + 2 = 2.
                listView.setSelection(position % 2 + position / 2);
            }
        }
    }

    @Override
    protected final void setContentVisible(final boolean visible) {
        if (visible) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void refresh() {
        // Acts only on an empty list: clears keepLoading so scroll paging works again, shows the
        // list, then requests data.
        if (adapter.getItems().size() == 0) {
            keepLoading = false;
            setContentVisible(true);
            requestData();
        }
    }

    @Override
    public final void requestData() {
        if (!ConnectivityUtil.isNetworkAvailable()) {
            DataManager.getInstance().showToast(R.string.a);
            setFooterVisibility(View.GONE);
            return;
        }

        int page = 0;
        if (adapter != null) {
            // Six items per page: 13 loaded items give page 2, an empty list page 0.
            page = adapter.getItems().size() / 6;
        }
        setFooterVisibility(View.VISIBLE);
        String url = buildUrl();
        if (url != null) {
            // request method 1 is POST
            CacheJsonRequest request = new CacheJsonRequest(1, url, this, this);
            // The last argument is true when Wi-Fi is not connected.
            DataManager.getInstance().startRequest(request, page, !(ConnectivityUtil.isWifiConnected()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onErrorResponse(VolleyError arg0) {
        DataManager.getInstance().showToast(R.string.D);
        setFooterVisibility(View.GONE);
        // The empty layout appears only if no items were loaded before the error.
        if (adapter.getItems().size() == 0) {
            setContentVisible(false);
        }
    }

    @Override
    public final void onResponse(JSONObject arg0) {
        // The footer is hidden before parsing, so onScrollStateChanged may start the next request
        // once this one has returned.
        setFooterVisibility(View.GONE);
        JSONObject data = arg0.optJSONObject("data");
        if (data == null) {
            keepLoading = true;
            DataManager.getInstance().showToast(R.string.r);
        } else {
            JSONArray paperList = data.optJSONArray("paperList");
            if (paperList == null || paperList.length() == 0) {
                // An empty page ends paging: keepLoading blocks later scroll-triggered requests
                // until refresh resets it on an empty list.
                keepLoading = true;
                DataManager.getInstance().showToast(R.string.r);
            } else {
                List<WallPaperUnit> wallPaperUnits = null;
                try {
                    // If Gson rejects the JSON, the exception is logged and the adapter keeps its
                    // current items.
                    wallPaperUnits = (List<WallPaperUnit>) DataManager.getInstance().getHelper().fromJson(paperList.toString(), new PicksTypeToken(this).getType());
                    if (wallPaperUnits != null && !wallPaperUnits.isEmpty()) {
                        // A successful page leaves keepLoading unchanged, so scrolling to the end
                        // again builds the next URL from the new last item.
                        adapter.setItems(wallPaperUnits);
                    } else {
                        DataManager.getInstance().showToast(R.string.r);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Requests more only when the last row is visible, scrolling has stopped, and paging has
        // not been ended by an empty reply.
        if (firstVisible + visibleCount >= totalCount && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !keepLoading) {
            if (footerLayout != null && footerLayout.getVisibility() != View.VISIBLE) {
                requestData();
            }

        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Stores the positions that the idle check in onScrollStateChanged relies on.
        firstVisible = i;
        visibleCount = i2;
        totalCount = i3;
    }

}
