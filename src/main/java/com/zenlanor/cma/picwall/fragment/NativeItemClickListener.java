/*
 * Handles taps in the downloaded-picture grid through the fragment's editMode, selectionMap,
 * picItems, wallpaperManager and prefs, then refreshes the adapter so the marks follow.
 */
package com.zenlanor.cma.picwall.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cma.picwall.cache.ImageCache;
import com.zenlanor.cma.picwall.model.PicItem;
import com.zenlanor.cma.picwall.util.FileNameUtil;

import java.io.FileInputStream;

/**
 * A tap on a downloaded picture: in edit mode it selects or unselects it; otherwise the picture
 * becomes the wallpaper, is remembered as the one in use, and the home screen opens.
 */
final class NativeItemClickListener implements AdapterView.OnItemClickListener {
	private final NativeFragment fragment;

	NativeItemClickListener(NativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.editMode) {
			Integer key = Integer.valueOf(position);
			// remove returns null when the position was not selected, so one call both tests and
			// unselects. The key is stored as its own value.
			if (fragment.selectionMap.remove(key) == null) {
				fragment.selectionMap.put(key, key);
			}
			// The edit button is told whether any selection remains.
			NativeFragment.updateEditButton(fragment, !fragment.selectionMap.isEmpty());
			fragment.adapter.notifyDataSetChanged();
			return;
		}
		PicItem item = (PicItem) fragment.picItems.get(position);
		try {
			// This is the file ImageCache.saveBitmap writes for the same URL, named by
			// FileNameUtil.
			FileInputStream in = new FileInputStream(ImageCache.getCacheDir() + "/" + FileNameUtil.getFileName(item.getUrl()));
			fragment.wallpaperManager.setStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure returns before the in-use mark changes, so a picture that could not be
			// set is never marked.
			return;
		}
		fragment.inUsePosition = item.getBaseUrl() + "wallpaper_s.jpg";
		// commit writes synchronously on this thread, before the launcher is started.
		fragment.prefs.edit().putString("inUsePosition", fragment.inUsePosition).commit();
		fragment.adapter.notifyDataSetChanged();
		NativeFragment.startLauncher(fragment);
	}
}
