/*
 * Keeps the local-ringtone list in step with the ringtone folder under
 * NetworkUtils.getStoragePath(). download saves a file through RingtoneLoadTask and counts it in
 * the catalog. On completion it re-reads the folder, which refreshes the adapter and sends what 1
 * to every registered handler. In edit mode rows are checked by position, and deleteChecked
 * removes their files.
 */
package com.zenlanor.cma.ringtone.model;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zenlanor.cma.NetworkUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.ringtone.RingtoneLoadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Downloads ringtones into the ringtone folder and keeps the list of downloaded ones (the local
 * tab), with its edit mode: checked rows are deleted together.
 */
public class RingtoneDownloader {
	private final List<RingtoneItem> items = new ArrayList<RingtoneItem>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	private final Set<Integer> checked = new HashSet<Integer>();
	private Map listListeners;
	private BaseAdapter adapter;
	private boolean editMode;
	private int selected = -1;

	public static File getDirectory() {
		return new File(NetworkUtils.getStoragePath(), "clauncher.cyou.inc/ringtones");
	}

	public static File getFile(RingtoneItem item) {
		// The item's name plus ".mp3" is the file name, so "Bell" becomes Bell.mp3; loadRingtones
		// strips the suffix again, and the downloaded row reappears under the same name.
		return new File(getDirectory(), item.name + ".mp3");
	}

	public void registerHandler(Handler handler) {
		handlers.add(handler);
	}

	public void setListListeners(Map listeners) {
		listListeners = listeners;
		adapter = null;
	}

	public int getCount() {
		return items.size();
	}

	public BaseAdapter getAdapter() {
		if (adapter == null) {
			adapter = new RingtoneListAdapter(R.layout.beauty_ring_native_item, items, listListeners) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					CheckBox check = (CheckBox) v.findViewById(R.id.ringtone_list_native_flag_chk);
					// A recycled row may carry another row's state, so visibility and check state
					// are set on every bind.
					check.setVisibility(editMode ? View.VISIBLE : View.GONE);
					check.setChecked(checked.contains(position));
					return v;
				}
			};
		}
		return adapter;
	}

	/** Lists the downloaded files and tells the registered fragments (what = 1). */
	public void loadRingtones() {
		items.clear();
		// listFiles returns null when the folder does not exist yet, which leaves the list empty.
		// Every file is listed, and only a trailing ".mp3" is removed from its name.
		File[] files = getDirectory().listFiles();
		if (files != null) {
			for (File f : files) {
				RingtoneItem item = new RingtoneItem();
				item.name = f.getName().replaceFirst("\\.mp3$", "");
				item.url = f.getAbsolutePath();
				items.add(item);
			}
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		for (Handler h : handlers) {
			h.sendEmptyMessage(1);
		}
	}

	public void refresh() {
		loadRingtones();
	}

	/** Saves the item's file in the background, then runs done (with the file, or null on failure). */
	public void download(final RingtoneItem item, final RingtoneLoadTask.Callback done) {
		final RingtoneCatalog catalog = RingtoneModel.INSTANCE.getCatalog();
		// The counter rises before the task starts and falls in its callback whether or not the
		// download worked, so isDownloading covers the whole transfer.
		catalog.downloadStarted();
		new RingtoneLoadTask(item.url, getFile(item), new RingtoneLoadTask.Callback() {
			@Override
			public void onLoaded(byte[] data) {
				catalog.downloadEnded();
				loadRingtones();
				if (done != null) {
					done.onLoaded(data);
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void selectItem(int position) {
		if (editMode) {
			// In edit mode a tap toggles: remove fails for an unchecked position, which is then
			// added, so tapping position 2 twice checks and then unchecks it. The adapter is not
			// notified here.
			if (!checked.remove(position)) {
				checked.add(position);
			}
		} else {
			selected = position;
		}
	}

	public boolean isSelected(int position) {
		return selected == position;
	}

	public boolean hasChecked() {
		return !checked.isEmpty();
	}

	public void clearChecked() {
		checked.clear();
	}

	/** Deletes the files of the checked rows. */
	public void deleteChecked() {
		for (int position : checked) {
			// Positions index the list as last loaded; neither the list nor the adapter is
			// refreshed here.
			if (position < items.size()) {
				new File(items.get(position).url).delete();
			}
		}
		checked.clear();
	}

	public void delete(RingtoneItem item) {
		new File(item.url).delete();
		loadRingtones();
	}

	public void release() {
		handlers.clear();
		checked.clear();
		editMode = false;
		selected = -1;
	}
}
