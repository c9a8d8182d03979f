/*
 * Fetches the picture categories off the main thread and turns each entry of the response's
 * typeList array into a PicItem. The result is stored through IconBgDataManager, and then, back on
 * the main thread, it replaces the contents of the caller's list and the adapter is refreshed. A
 * failed fetch returns null, which leaves both the shared list and the stored categories
 * untouched.
 */
package com.zenlanor.cma.picwall.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenlanor.cma.picwall.data.IconBgDataManager;
import com.zenlanor.cma.picwall.model.PicItem;

import java.util.ArrayList;
import java.util.List;

/** Loads the categories ({@code typelist.do}, {@code data.typeList}: type, name, image) into the list and the table. */
public class PicWallTask extends AsyncTask<Void, Void, List<PicItem>> {
	private final Context context;
	private final BaseAdapter adapter;
	private final ArrayList categories;

	public PicWallTask(Context context, BaseAdapter adapter, ArrayList categories) {
		// Only the application context is kept, so a running task does not hold on to the screen
		// that started it.
		this.context = context.getApplicationContext();
		this.adapter = adapter;
		this.categories = categories;
	}

	@Override
	protected List<PicItem> doInBackground(Void... params) {
		JsonObject data = PicLoadTask.get(PicLoadTask.API + "typelist.do");
		if (data == null) {
			return null;
		}
		List<PicItem> list = new ArrayList<PicItem>();
		for (JsonElement e : data.getAsJsonArray("typeList")) {
			JsonObject o = e.getAsJsonObject();
			String name = o.get("name").getAsString();
			// The entry's name fills both the second and the last constructor argument.
			list.add(new PicItem(null, name, null, o.get("image").getAsString(), o.get("type").getAsString(), name));
		}
		new IconBgDataManager(context).saveCategories(list);
		return list;
	}

	@Override
	protected void onPostExecute(List<PicItem> list) {
		if (list != null && categories != null) {
			categories.clear();
			categories.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}
}
