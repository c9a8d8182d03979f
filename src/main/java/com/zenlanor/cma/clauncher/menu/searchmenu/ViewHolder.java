/*
 * Caches child lookups per row in a SparseArray stored as the row's tag.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.util.SparseArray;
import android.view.View;

/**
 * Keeps a row's looked-up children in its tag.
 */
final class ViewHolder {
	@SuppressWarnings("unchecked")
	static View get(View view, int id) {
		// The tag must be unset or a SparseArray<View>; any other tag throws ClassCastException.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			// A null lookup result is stored too, but it is looked up again on the next call.
			holder.put(id, child);
		}
		return child;
	}
}
