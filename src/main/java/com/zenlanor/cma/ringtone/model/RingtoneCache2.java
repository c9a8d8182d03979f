/*
 * Loads catalog pages per tab type. A load builds the request URL and fetches it on the thread
 * pool. It then parses the JSON's items array into RingtoneItem objects and appends them to the
 * type's list in RingtoneCache. If a handler is bound for that type, it also posts the type's
 * adapter and the total. Adapters are built lazily over those same lists, each with the listener
 * map for its kind of tab; prepare starts a screen from empty lists, while release drops handlers
 * and adapters but keeps the rows.
 */
package com.zenlanor.cma.ringtone.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.RingtoneLoadTask;
import com.zenlanor.cma.ringtone.widget.RingtoneCategoryAdapter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list manager: loads pages of each tab type from the catalog server into RingtoneCache and
 * posts them (what = type, obj = adapter, arg1 = total) to the handler bound for that type.
 */
public class RingtoneCache2 {
	static final String SERVER = "http://api.ringtones.example/ring/";
	private static final int PAGE_SIZE = 25;

	private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
	private final Map<Integer, BaseAdapter> adapters = new HashMap<Integer, BaseAdapter>();
	private Map listListeners;
	private Map browseListeners;
	private Map searchListeners;
	private int currentType;
	private int selected = -1;

	public void bindHandler(int type, Handler handler) {
		handlers.put(type, handler);
	}

	public void detach(int type) {
		handlers.remove(type);
	}

	public void setListListeners(Map listeners) {
		listListeners = listeners;
	}

	public void setBrowseListeners(Map listeners) {
		browseListeners = listeners;
		// Dropping the cached adapter makes the next getAdapter build one with the new map;
		// setListListeners drops nothing, so adapters already built for the other list types keep
		// their old map.
		adapters.remove(4);
	}

	public void bindViews(Map listeners) {
		searchListeners = listeners;
		adapters.remove(5);
	}

	public void setCurrentType(int type) {
		currentType = type;
	}

	public void setCategory(int type) {
		currentType = type;
	}

	public List<RingtoneItem> getItems(int type) {
		return RingtoneCache.INSTANCE.get(type);
	}

	public BaseAdapter getAdapter(int type) {
		BaseAdapter adapter = adapters.get(type);
		if (adapter == null) {
			if (type == 2) {
				adapter = new RingtoneCategoryAdapter(getItems(2));
			} else {
				Map listeners = type == 4 ? browseListeners : type == 5 ? searchListeners : listListeners;
				adapter = new RingtoneListAdapter(R.layout.beauty_ring_list_item, getItems(type), listeners);
			}
			adapters.put(type, adapter);
		}
		return adapter;
	}

	public void loadNewList() {
		load(0, "list.do?type=new", 1);
	}

	public void loadHotList() {
		load(1, "list.do?type=hot", 1);
	}

	public void loadCategories() {
		load(2, "category/list.do?", 1);
	}

	public void loadCategory(int category) {
		load(4, "list.do?type=category&category=" + category, 1);
	}

	public void loadMoreNew(int page) {
		load(0, "list.do?type=new", page);
	}

	public void loadMoreHot(int page) {
		load(1, "list.do?type=hot", page);
	}

	public void loadMoreCategory(int category, int page) {
		load(4, "list.do?type=category&category=" + category, page);
	}

	public void search(String keyword, int page) {
		load(5, "search.do?keyword=" + Uri.encode(keyword), page);
	}

	public void searchMore(String keyword, int page) {
		search(keyword, page);
	}

	/** The page (from 1) after the one holding the given row. */
	public int getPageIndex(int position) {
		// With 25 rows per page, the last loaded position gives the next page: position 24 gives
		// 24/25+2 = 2, and position 49 gives 3.
		return position / PAGE_SIZE + 2;
	}

	public int getLastPosition() {
		return getItems(currentType).size() - 1;
	}

	public int getDownloadCount() {
		// This is the number of downloaded files listed, not the number of downloads running.
		return RingtoneModel.INSTANCE.getDownloader().getCount();
	}

	public void selectItem(int position) {
		selected = position;
	}

	public boolean isSelected(int position) {
		return selected == position;
	}

	public void reset() {
		selected = -1;
	}

	public void resetType(int type) {
		getItems(type).clear();
	}

	public void clear() {
		getItems(currentType).clear();
		BaseAdapter adapter = adapters.get(currentType);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** A new ringtone screen starts from empty lists, on its first tab. */
	public void prepare() {
		currentType = 0;
		// The adapters wrap the old lists, so they are dropped together with them and rebuilt over
		// the new ones.
		RingtoneCache.INSTANCE.clearAll();
		adapters.clear();
	}

	public void release() {
		handlers.clear();
		adapters.clear();
		selected = -1;
	}

	private void load(final int type, String query, int page) {
		// For example, loadMoreHot(3) requests SERVER + "list.do?type=hot&page=3&pageSize=25", and
		// loadCategories gives "category/list.do?&page=1&pageSize=25".
		String url = SERVER + query + "&page=" + page + "&pageSize=" + PAGE_SIZE;
		RingtoneLoadTask task = new RingtoneLoadTask(url, null, new RingtoneLoadTask.Callback() {
			@Override
			public void onLoaded(byte[] data) {
				// A failed fetch or an unparsable body is dropped silently, leaving the list and
				// the fragment as they were.
				if (data == null) {
					return;
				}
				JsonObject page;
				RingtoneItem[] items;
				try {
					page = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), JsonObject.class);
					items = page == null ? null : new Gson().fromJson(page.get("items"), RingtoneItem[].class);
				} catch (JsonParseException e) {
					return;
				}
				if (items == null) {
					return;
				}
				// Rows are appended, so reloading page 1 into a list that was not cleared repeats
				// them.
				getItems(type).addAll(Arrays.asList(items));
				Handler handler = handlers.get(type);
				if (handler != null) {
					int total = page.has("total") ? page.get("total").getAsInt() : items.length;
					// what carries the type and arg1 the total, which falls back to this page's
					// size. A type detached before the reply still gets its rows, only without a
					// message.
					handler.obtainMessage(type, total, 0, getAdapter(type)).sendToTarget();
				}
			}
		});
		// The thread pool lets several pages load at once, so replies may arrive in any order.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
