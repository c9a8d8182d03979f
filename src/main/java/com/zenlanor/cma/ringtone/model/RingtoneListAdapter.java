/*
 * Shows RingtoneItems as rows of the given layout, with the name in the title view. It reads the
 * list it was given live, so appended rows appear after notifyDataSetChanged.
 */
package com.zenlanor.cma.ringtone.model;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

import java.util.List;
import java.util.Map;

/** Ringtone rows; each view id in the listener map gets its listener and the row's item as tag. */
public class RingtoneListAdapter extends BaseAdapter {
	private final int layout;
	private final List<RingtoneItem> items;
	private final Map<Integer, View.OnClickListener> listeners;

	/**
	 * Package-private; the list manager and the downloader create these.
	 */
	RingtoneListAdapter(int layout, List<RingtoneItem> items, Map<Integer, View.OnClickListener> listeners) {
		this.layout = layout;
		this.items = items;
		this.listeners = listeners;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		RingtoneItem item = items.get(position);
		((TextView) v.findViewById(R.id.ringtone_list_title_txv)).setText(item.name);
		// A null map leaves only the title filled.
		if (listeners != null) {
			for (Map.Entry<Integer, View.OnClickListener> e : listeners.entrySet()) {
				View child = v.findViewById(e.getKey());
				if (child != null) {
					// The tag is reset on every bind because rows are recycled; without it a click
					// would act on the item the view showed before.
					child.setTag(item);
					child.setOnClickListener(e.getValue());
				}
			}
		}
		return v;
	}
}
