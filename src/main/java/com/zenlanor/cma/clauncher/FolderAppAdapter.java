/*
 * Feeds the create-folder dialog's grid with the dialog's apps, showing each one's cached icon,
 * label and a selected or unselected mark. The mark is read from the dialog's checked array at the
 * same position. Inflated rows are reused by storing a ViewHolder as the view's tag, and the item
 * id is simply the position.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class FolderAppAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	final CreateFolderDialog owner;

	public FolderAppAdapter(final CreateFolderDialog owner, Context context) {
		this.owner = owner;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public final int getCount() {
		// Reports zero rows until the dialog has an app list.
		return owner.allApps == null ? 0 : owner.allApps.size();
	}

	@Override
	public final Object getItem(int position) {
		return owner.allApps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view, and its child views are
		// looked up once and kept in the holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.create_folder_item, null);
			holder = new ViewHolder(owner);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_app_name);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.app_check);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A position past the current list returns the view unchanged instead of reading out of
		// range. This covers a list that shrank after getCount was called.
		if ((owner.allApps == null) || owner.allApps.size() <= position) {
			return convertView;
		}
		Bitmap icon = owner.allApps.get(position).getIcon(((LauncherApplication) owner.app.getApplicationContext())
				.getIconCache());
		String text = owner.allApps.get(position).label.toString();

		// A position counts as selected only when the checked array exists and covers it. A
		// missing or shorter array shows the app as unselected.
		if ((owner.checked != null) && owner.checked.length > position && owner.checked[position]) {
			holder.icon.setImageBitmap(icon);
			holder.checkBox.setBackgroundResource(R.drawable.ic_multi_select_selected_in_dialog);
		} else {
			holder.icon.setImageBitmap(icon);
			holder.checkBox.setBackgroundResource(R.drawable.ic_multi_select_unselected_in_dialog);
		}
		holder.title.setText(text);
		return convertView;
	}
}
