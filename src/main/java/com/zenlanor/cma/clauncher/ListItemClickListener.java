/*
 * Routes taps on a SelectAppList's rows to its adapter and callback, reading the list's
 * selectable, adapter, callback, offset and count fields directly.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an app of a selectable SelectAppList toggles it and reports the new count.
 */
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	final SelectAppList list;

	ListItemClickListener(SelectAppList list) {
		this.list = list;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!list.selectable) {
			return;
		}
		AppInfo app = list.adapter.toggle(position);
		if (list.callback != null) {
			list.callback.onItemToggled(app);
			// Sent after onItemToggled, with the list's offset field as selected and its count
			// field as total.
			list.callback.onProgress(list.offset, list.count);
		}
	}
}
