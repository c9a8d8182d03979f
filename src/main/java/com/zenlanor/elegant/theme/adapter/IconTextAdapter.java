/*
 * Presents a short menu of icon and label rows chosen by two flags at construction. Two parallel
 * arrays hold drawable and string resource ids at matching indices. getCount uses the length of
 * the label array, and getView fills a row from both arrays and tags it with the label id.
 */
package com.zenlanor.elegant.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.elegant.R;

public final class IconTextAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private int[] textResIds;
	private int[] iconResIds;

    public IconTextAdapter(Context context, boolean showLocalWallpaper,
                           boolean showLiveWallpaperDetail
                		) {
		inflater = LayoutInflater.from(context);
        // When both flags are set, the menu gets two entries in a fixed order; when only one is
        // set, it gets that single entry.
        if (showLocalWallpaper && showLiveWallpaperDetail) {
            iconResIds = new int[]{R.drawable.v, R.drawable.u};
            textResIds = new int[]{R.string.F, R.string.G};
        } else if (showLocalWallpaper && !showLiveWallpaperDetail) {
            iconResIds = new int[]{R.drawable.u};
            textResIds = new int[]{R.string.G};
        } else if (!showLocalWallpaper && showLiveWallpaperDetail) {
            iconResIds = new int[]{R.drawable.v};
            textResIds = new int[]{R.string.F};
        }
	}

	@Override
	public int getCount() {
		return textResIds.length;
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.z, parent,
					false);
		ImageView iconImage = (ImageView) convertView.findViewById(R.id.aX);
		TextView settingText = (TextView) convertView.findViewById(R.id.aY);
		iconImage.setImageResource(iconResIds[pos]);
		settingText.setText(textResIds[pos]);
		// With the label resource id as its tag, code holding the row view can tell which entry it
		// is without knowing the position.
		convertView.setTag(textResIds[pos]);
		return convertView;
	}
}
