/*
 * Holds a create-folder grid row's icon, title and check views, so FolderAppAdapter looks them up
 * only once per inflated row.
 */
package com.zenlanor.cma.clauncher;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView icon;
	TextView title;
	ImageView checkBox;
	final CreateFolderDialog owner;
	
	ViewHolder(final CreateFolderDialog owner) {
		this.owner = owner;
	}
}
