/*
 * Shows wallpaper categories in a list. requestData checks connectivity, shows the footer and
 * posts a request whose URL carries the stored country's language and abbreviation. onResponse
 * parses data.typeList with Gson into WallPaperCategoryModel objects and hands them to the
 * adapter, while onErrorResponse shows a toast and switches to the empty layout if nothing is
 * loaded yet. The shared keepLoading flag is set when the data object is missing or a parse
 * succeeds, and once set it stops onScrollStateChanged from issuing more requests when the list is
 * scrolled to its end.
 */
package com.zenlanor.elegant.wallpaper.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.wallpaper.dao.WallPaperCategoryModel;
import com.zenlanor.elegant.theme.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.adapter.WallPaperCategoryAdapter;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallPaperCategoryTabFragment extends ThemeBaseFragment<WallPaperCategoryModel> implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Scroll positions compared in onScrollStateChanged; when firstVisible + visibleCount reaches
     * totalCount, the last row is on screen.
     */
    int firstVisible, visibleCount, totalCount;

    int threshold = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new WallPaperCategoryAdapter(getActivity());
        // Registers this fragment as the list's scroll listener, so reaching the bottom can
        // trigger another request.
        listView.setOnScrollListener(this);
        listView.setAdapter(adapter);
        return view;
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
            // Six items per page: with 13 items loaded, 13 / 6 gives page 2; with no adapter yet,
            // page stays 0.
            page = adapter.getItems().size() / 6;
        }
        // A visible footer also marks a request in flight; onScrollStateChanged will not start
        // another one while it shows.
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
    public final void onErrorResponse(VolleyError arg0) {
        DataManager.getInstance().showToast(R.string.D);
        setFooterVisibility(View.GONE);
        // The empty layout replaces the list only when nothing was loaded before; an error while
        // paging keeps the rows already shown.
        if (adapter.getCount() == 0) {
            setContentVisible(false);
        }
    }

    @Override
    public final void onResponse(JSONObject arg0) {
        super.onResponse(arg0);
        JSONObject data = arg0.optJSONObject("data");
        if (data == null) {
            DataManager.getInstance().showToast(R.string.r);
            // Setting keepLoading stops onScrollStateChanged from requesting again after the
            // server sends no data object.
            keepLoading = true;
        } else {
            JSONArray typeList = data.optJSONArray("typeList");
            if (typeList == null || typeList.length() == 0) {
                DataManager.getInstance().showToast(R.string.r);
            } else {
                String content = typeList.toString();
                List<WallPaperCategoryModel> newlist = null;
                try {
                    // Gson needs the token's generic Type to build WallPaperCategoryModel elements
                    // instead of plain maps.
                    newlist = (List<WallPaperCategoryModel>) DataManager.getInstance().getHelper().fromJson(content, new CategoryTypeToken(this).getType());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // newlist is still null here if parsing threw a JsonSyntaxException.
                if (newlist != null && !newlist.isEmpty()) {
                    // The parsed list goes to the adapter in one call, and keepLoading then blocks
                    // further scroll-triggered requests, so categories load once per successful
                    // response.
                    adapter.setItems(newlist);
                    keepLoading = true;
                }
            }
        }
    }

    @Override
    protected final String buildUrl() {
        FragmentActivity activity = getActivity();
        DataManager.getInstance();
        CountryModel con = DataManager.getCountry(activity);
        StringBuffer buffer = new StringBuffer();
        buffer.append("&language=" + con.language);
        buffer.append("&country=" + con.abbreviation);

        // The query starts with '&' because each parameter is appended with a leading ampersand,
        // e.g. ...typelist.do?&language=en&country=US.
        return "http://api.theme-store.example/client/newwallpaper/typelist.do" + "?" + buffer.toString();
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging needs both conditions: the last row visible and at least 18 items, which is three
        // pages of six.
        if (firstVisible + visibleCount >= totalCount && adapter.getItems().size() >= 18) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !keepLoading) {
                // A visible footer means a request is still pending, so no second one is started.
                if (footerLayout != null && footerLayout.getVisibility() != View.VISIBLE) {
                    loadMore = true;
                    requestData();
                }
            }
        }
    }

}
