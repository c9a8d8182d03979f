/*
 * Shows a paged list of theme subjects fetched as JSON, and opens a detail screen when an entry is
 * tapped. buildUrl builds each page request, using the last loaded item as a cursor unless a
 * refresh is underway. onResponse parses the reply with Gson and hands the items to the
 * SubjectAdapter. onCreateView must install the adapter before requestData runs, because
 * setContentVisible and onResponse both read it. The refreshing flag and the keepLoading field are
 * shared between building requests and handling replies.
 */
package com.zenlanor.elegant.theme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.DataManager;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.theme.model.SubjectInfoModel;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.theme.adapter.SubjectAdapter;

import com.google.gson.JsonSyntaxException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeSubjectListFragment extends ThemeBaseFragment<SubjectInfoModel>
    implements AdapterView.OnItemClickListener {

  @Override
  protected final String buildUrl() {
    // A refresh ignores the loaded items, so the first page is requested with both cursor values
    // at "0". Otherwise the last item's themeAreaId and weight continue from where the list ends.
    SubjectInfoModel lastItem = refreshing.get() ? null : getLastItem();
    String themeAreaId = "0";
    String weight = "0";
    if (lastItem != null) {
      themeAreaId = lastItem.themeAreaId;
      weight = lastItem.weight;
    }
    FragmentActivity activity = getActivity();
    StringBuilder urlBuilder = new StringBuilder();
    urlBuilder.append("http://api.themes.example/client/themearea/list.do");
    urlBuilder.append("?local=1&");
    // Example: with a last item of themeAreaId 42 and weight 7, the query ends
    // themeAreaId=42&weight=7&pageSize=18. The page size is always 18.
    urlBuilder.append(String.format("language=%s&country=%s&channelId=%s&themeAreaId=%s&weight=%s&pageSize=%s",
        country.language, country.abbreviation, ConnectivityUtil.getChannelId(activity), themeAreaId, weight, "18"));
    return urlBuilder.toString();
  }

  @Override protected final void setContentVisible(final boolean hasData) {
    // on failure the empty view is only shown while nothing has been loaded
    if (hasData) {
      emptyLayout.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    } else if (adapter.isEmpty()) {
      emptyLayout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = super.onCreateView(inflater, container, savedInstanceState);
    // spacers of the same height as list header and footer
    View statusBarPadding = new View(getActivity());
    int top = getResources().getDimensionPixelSize(R.dimen.list_header_height);
    statusBarPadding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, top));
    // The header takes list position 0, which onItemClick has to offset.
    listView.addHeaderView(statusBarPadding);
    View footerPadding = new View(getActivity());
    footerPadding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, top));
    listView.addFooterView(footerPadding);
    listView.setOnItemClickListener(this);
    adapter = new SubjectAdapter(getActivity());
    listView.setAdapter(adapter);

    // Runs only after the adapter is set, since the response handler writes into it.
    requestData();

    return root;
  }

  @Override
  public final void onResponse(JSONObject response) {
    super.onResponse(response);
    JSONObject jsonObject = response.optJSONObject("data");
    // A reply without a data object sets keepLoading and leaves the list unchanged.
    if (jsonObject == null) {
      keepLoading = true;
      return;
    }

    String code = jsonObject.optString("code");
    // For code 103, compared case-insensitively, the cached entry under the URL that buildUrl
    // yields at this moment is removed from the Volley cache, and the reply is otherwise dropped.
    if ("103".equalsIgnoreCase(code)) {
      RequestQueue requestQueue = DataManager.getInstance().getJsonQueue();
      if (requestQueue != null) {
        Cache cache = requestQueue.getCache();
        String url = buildUrl();
        if (url != null && cache.get(url) != null) {
          cache.remove(url);
        }
      }
      return;
    }

    JSONArray jsonArray = jsonObject.optJSONArray("themeAreaList");
    // An absent or empty list shows the no-more-data toast and sets keepLoading.
    if (jsonArray == null || jsonArray.length() == 0) {
      DataManager.getInstance().showToast(R.string.no_more_data);
      keepLoading = true;
      return;
    }
    List<SubjectInfoModel> subjectedItems;
    try {
      subjectedItems = (List<SubjectInfoModel>) DataManager.getInstance().getHelper()
          .fromJson(jsonArray.toString(), new SubjectListTypeToken(this).getType());
    } catch (JsonSyntaxException e) {
      // Malformed JSON is logged and ignored without touching keepLoading.
      e.printStackTrace();
      return;
    }
    if (subjectedItems == null || subjectedItems.isEmpty()) {
      keepLoading = true;
      return;
    }

    // On a refresh, the old items are cleared before the new page is set and the flag is reset, so
    // later requests use the last item as the cursor again.
    if (refreshing.get() && adapter != null) {
      adapter.getItems().clear();
      refreshing.set(false);
    }
    adapter.setItems(subjectedItems);
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View view, int position,
      long id) {
    // Subtracts one for the header spacer, so list position 1 maps to adapter item 0.
    int realPosition = position - 1;
    Object object = adapter.getItem(realPosition);
    if (object != null) {
      SubjectInfoModel subjectInfoModel = (SubjectInfoModel) object;
      Bundle bundle = new Bundle();
      // The detail activity gets the subject's name, id and description under these keys, and is
      // launched with CLEAR_TOP and request code 291.
      bundle.putString("title", subjectInfoModel.name);
      bundle.putString("id", subjectInfoModel.themeAreaId);
      bundle.putString("description", subjectInfoModel.description);
      bundle.putInt("frgment_type", 64);
      Intent intent = new Intent(getActivity(), ThemeSubjectDtailActivity.class);
      intent.putExtras(bundle);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      getActivity().startActivityForResult(intent, 291);
    }
  }
}
