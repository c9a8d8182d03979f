/*
 * Keeps one list of rows per tab type, created on first use and guarded by the enum's lock. The
 * same list object is returned for a type every time, so adapters built over it show rows added
 * later once notified.
 */
package com.zenlanor.cma.ringtone.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The loaded rows of each tab type (0 new, 1 hot, 2 categories, 4 one category, 5 search). */
public enum RingtoneCache {
	INSTANCE;

	private final Map<Integer, List<RingtoneItem>> lists = new HashMap<Integer, List<RingtoneItem>>();

	public synchronized List<RingtoneItem> get(int type) {
		List<RingtoneItem> list = lists.get(type);
		if (list == null) {
			list = new ArrayList<RingtoneItem>();
			lists.put(type, list);
		}
		return list;
	}

	/** True while the type still has nothing loaded, so its tab must load (loadContent). */
	public boolean isEmpty(int type) {
		return get(type).isEmpty();
	}

	public List<RingtoneItem> getItems() {
		return get(5);
	}

	public List<RingtoneItem> getEntries() {
		return get(4);
	}

	synchronized void clearAll() {
		// After this, get hands out fresh lists; lists already handed out keep their rows but are
		// no longer the cached ones.
		lists.clear();
	}
}
