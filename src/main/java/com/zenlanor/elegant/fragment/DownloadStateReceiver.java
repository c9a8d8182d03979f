/*
 * Keeps theme items in the owning fragment's list in step with download, running and delete
 * broadcasts. onReceive picks a state code from the intent. dispatchState turns that code into a
 * resourceFrom/inUse pair and a ThemeManager update method. updateItemState then finds the item
 * whose url hashes to the broadcast key, updates it, passes it to ThemeManager and redraws the
 * list. When nothing in a non-empty list matches, the key is removed from ThemeManager.
 */
package com.zenlanor.elegant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.ThemeManager;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import java.util.Iterator;
import java.util.List;

final class DownloadStateReceiver extends BroadcastReceiver {
	
	/**
	 * Maps a state code to the values written on the item. Codes other than 4, 2 and 600 fall
	 * through the switch, so nothing changes.
	 */
	private void dispatchState(int state, String url) {
		String resourceFrom = null;
		String inUse = null;
		int method = -1;
		switch (state) {
		case 4:
			resourceFrom = "AMR";
			inUse = "0";
			method = 6;
			updateItemState(url, resourceFrom, inUse, method);
			break;
		case 2:
			resourceFrom = "RUNNING";
			inUse = "0";
			method = 5;
			updateItemState(url, resourceFrom, inUse, method);
			break;
		case 600:
			resourceFrom = "AMR";
			inUse = "-1";
			method = 7;
			updateItemState(url, resourceFrom, inUse, method);
			break;
		}
	}
	
	private void updateItemState(String url, String resourceFrom, String inUse, int method) {
		List<ThemeInfoModel> models = fragment.adapter.getItems();
		boolean updated = false;
		Iterator<ThemeInfoModel> iterator = models.iterator();
		while (iterator.hasNext()) {
			ThemeInfoModel model = iterator.next();
			// The broadcast key is compared with the MD5 hash of each item's url, not with the url
			// itself. Only the first match is updated, and the loop stops there.
			if (TextUtils.equals(new Md5Hash(model.url).getHash(), url)) {
				model.resourceFrom = resourceFrom;
				model.inUse = inUse;
				ThemeManager.getInstance().updateThemeList(method, model);
				fragment.adapter.notifyDataSetChanged();
				updated = true;
				break;
			}
		}
		// Removal needs a non-empty list with no match. An empty list leaves ThemeManager
		// untouched.
		if (models != null && !models.isEmpty() && !updated) {
			// Clear data not found
			ThemeManager.getInstance().removeTheme(url);
		}
	}
	
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String url = intent.getStringExtra("key");
		if (TextUtils.equals(intent.getAction(), "com.zenlanor.elegant.download")) {
			dispatchState(intent.getIntExtra("state", -1), url);
		} else {
			if (TextUtils.equals(intent.getAction(), "com.zenlanor.elegant.running")) {
				dispatchState(intent.getIntExtra("state", -1), url);
			} else if (TextUtils.equals(intent.getAction(),
					"com.zenlanor.elegant.delete")) {
				// Delete broadcasts are not read for a state extra; they always dispatch code 600.
				dispatchState(600, url);
			}
		}
	}
	
	DownloadStateReceiver(ThemeTopTabFragment fragment) {
		this.fragment = fragment;
	}

	final ThemeTopTabFragment fragment;
}
