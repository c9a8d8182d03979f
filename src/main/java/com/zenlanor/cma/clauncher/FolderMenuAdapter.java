/*
 * Feeds the folder menu's ListView one row per entry of FolderMenuView's label array, pairing each
 * label with the icon at the same index.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class FolderMenuAdapter extends BaseAdapter {
    final FolderMenuView menuView;

    FolderMenuAdapter(FolderMenuView folderMenuView) {
        this.menuView = folderMenuView;
    }

    @Override
    public final int getCount() {
        // menuIcons must be at least as long as menuLabels, or getView fails on the last rows.
        return this.menuView.menuLabels.length;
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
        View view;
        if (convertView == null) {
            // Inflating with a null parent leaves the row without layout params, so the menu
            // view's fixed width and height are set here; recycled rows keep the params they
            // already have.
            view = this.menuView.inflater.inflate(R.layout.folder_menu_item, null);
            view.setLayoutParams(new AbsListView.LayoutParams(this.menuView.itemWidth, this.menuView.itemHeight));
        } else {
            view = convertView;
        }
        ImageView icon = view.findViewById(R.id.list_item_img);
        TextView title = view.findViewById(R.id.list_item_text);
        icon.setImageResource(this.menuView.menuIcons[position]);
        title.setText(this.menuView.menuLabels[position]);
        return view;
    }
}
