/*
 * Shows an IconSet's icons and labels, taken either from drawable and label arrays or from
 * resource-id arrays. The drawable arrays take over whenever iconDrawables is non-null. The item
 * and id are both just the position. A cell is inflated from GridState's layout id only when no
 * view is being recycled.
 */
package com.zenlanor.cma;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

/**
 * 桌面此界面需要显示的图标
 * 
 */
final class IconGridAdapter extends BaseAdapter {

	public IconGridAdapter(IconSet owner, GridState settings) {
		super();
		this.owner = owner;
		this.settings = settings;
	}

	final IconSet owner;
	GridState settings;

	@Override
	public final int getCount() {
		// The count follows the same source that getView reads, so the two stay in step: drawables
		// if present, otherwise resource ids.
		if (owner.iconDrawables != null) {
			return owner.iconDrawables.length;
		}
		return owner.iconResIds.length;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is reused as it is, and only its image and label are reset below.
			convertView = owner.inflater.inflate(settings.layoutResId, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image1);
		TextView label = (TextView) convertView.findViewById(R.id.text1);

		if (owner.iconDrawables != null) {
			// Labels are indexed by the same position as the icons, so each label array must be at
			// least as long as its icon array.
			label.setText(owner.labels[position]);
			if (position < owner.iconDrawables.length)
				image.setImageDrawable(owner.iconDrawables[position]);
		} else if (owner.iconResIds != null) {
			label.setText(owner.labelResIds[position]);
			if (position < owner.iconResIds.length)
				image.setImageResource(owner.iconResIds[position]);
		}
		return convertView;
	}

}
