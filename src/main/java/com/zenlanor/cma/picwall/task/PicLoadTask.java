/*
 * Fetches one page of pictures over HTTP on a worker thread, parses the JSON with Gson and saves
 * the page in its table. On the UI thread it then appends the page to the shared list and
 * refreshes the grid. Subclasses change only the query prefix and the table. The start offset is
 * fixed when the task is built, from the list's size at that moment.
 */
package com.zenlanor.cma.picwall.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.picwall.model.PicItem;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the next page of the newest pictures ({@code lastest.do?start=<loaded>&pageSize=18},
 * {@code data.paperList}), keeps it in the list's table and adds it to the grid. The loading view
 * hides when it ends.
 */
public class PicLoadTask extends AsyncTask<Void, Void, List<PicItem>> {
	static final String API = "http://api.wallpapers.example/client/picwall/";
	private final Context context;
	private final BaseAdapter adapter;
	private final ArrayList items;
	private final View loadingView;
	private final String query;
	private final String table;

	public PicLoadTask(Context context, BaseAdapter adapter, ArrayList items, View loadingView) {
		this(context, adapter, items, loadingView, "lastest.do?", IconBgDataManager.NEW);
	}

	PicLoadTask(Context context, BaseAdapter adapter, ArrayList items, View loadingView, String query, String table) {
		// Keeping the application context means the task holds no activity after that activity
		// goes away.
		this.context = context.getApplicationContext();
		this.adapter = adapter;
		this.items = items;
		this.loadingView = loadingView;
		// Example: with 36 items already loaded this gives "lastest.do?pageSize=18&start=36", and
		// an empty list asks from 0.
		this.query = query + "pageSize=18&start=" + items.size();
		this.table = table;
	}

	@Override
	protected List<PicItem> doInBackground(Void... params) {
		List<PicItem> page = new ArrayList<PicItem>();
		JsonObject data = get(API + query);
		// On a failed request the page stays empty, nothing is saved, and onPostExecute only hides
		// the loading view.
		if (data != null) {
			for (JsonElement e : data.getAsJsonArray("paperList")) {
				JsonObject o = e.getAsJsonObject();
				// JSON fields map to the constructor in order: dir becomes directory and thumb
				// becomes iconPath.
				page.add(new PicItem(o.get("id").getAsString(), o.get("name").getAsString(), o.get("dir").getAsString(),
						o.get("thumb").getAsString(), o.get("type").getAsString(), o.get("typeName").getAsString()));
			}
			new IconBgDataManager(context).savePics(table, page);
		}
		return page;
	}

	/** The "data" object of a list answer; null when the request fails. */
	static JsonObject get(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(connection.getInputStream(), "UTF-8"))
					.getAsJsonObject().getAsJsonObject("data");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				// Disconnect runs on success and failure alike, after the reader has been parsed.
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(List<PicItem> page) {
		// This runs on the UI thread, so the list the adapter reads changes only here. Hiding the
		// loading view last releases the scroll listeners' lock.
		items.addAll(page);
		adapter.notifyDataSetChanged();
		loadingView.setVisibility(View.GONE);
	}
}
