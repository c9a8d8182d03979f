/*
 * Fetches one page of online icon backgrounds in the background and parses the JSON with Gson into
 * IconBgItem records. On the UI thread it appends them to the shared list, refreshes the adapter
 * and hides the loading footer. Hiding the footer is what lets OnlineScrollListener start the next
 * load.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the next page of the online icon backgrounds: {@code data.iconList} of
 * {@code list.do?pageSize=..&orderNum=<last item's orderNum>}. The loading footer hides when it ends.
 */
final class OnlineIconBgLoadTask extends AsyncTask<Void, Void, List<IconBgItem>> {
	static final String LIST_URL = "http://api.wallpapers.example/client/iconmat/list.do";
	private final OnlineIconBgAdapter adapter;
	private final ArrayList items;
	private final RelativeLayout loadMoreLayout;
	private final String orderNum;

	OnlineIconBgLoadTask(Context context, OnlineIconBgAdapter adapter, ArrayList items, RelativeLayout loadMoreLayout) {
		this.adapter = adapter;
		this.items = items;
		this.loadMoreLayout = loadMoreLayout;
		// The cursor is taken when the task is built, on the UI thread. An empty list sends "0";
		// otherwise the last item's orderNum is sent, so pages follow one another.
		orderNum = items.isEmpty() ? "0" : ((IconBgItem) items.get(items.size() - 1)).orderNum;
	}

	@Override
	protected List<IconBgItem> doInBackground(Void... params) {
		List<IconBgItem> page = new ArrayList<IconBgItem>();
		HttpURLConnection connection = null;
		try {
			// The page size is fixed at 12.
			connection = (HttpURLConnection) new URL(LIST_URL + "?pageSize=12&orderNum=" + orderNum).openConnection();
			JsonObject data = JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))
					.getAsJsonObject().getAsJsonObject("data");
			// A missing field or a null data object throws. The exception is caught below, and
			// entries already parsed stay in the page.
			for (JsonElement e : data.getAsJsonArray("iconList")) {
				JsonObject o = e.getAsJsonObject();
				page.add(new IconBgItem(o.get("id").getAsString(), o.get("name").getAsString(),
						o.get("iconURL1").getAsString(), o.get("iconURL2").getAsString(),
						o.get("iconURL3").getAsString(), o.get("orderNum").getAsString()));
			}
		} catch (Exception e) {
			// Any failure gives a partial or empty page instead of an exception.
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return page;
	}

	@Override
	protected void onPostExecute(List<IconBgItem> page) {
		// An empty page still hides the footer, so scrolling to the end again retries the load.
		items.addAll(page);
		adapter.notifyDataSetChanged();
		loadMoreLayout.setVisibility(View.GONE);
	}
}
