/*
 * Backs the ChooseApps list with its own list of items. Each row is inflated from
 * choose_application_item, and its icon, title and check views are cached in an AppViewHolder
 * stored as the view's tag. ChooseAppClickListener reads that same tag and getItemAt to flip a
 * selection, so a row's check mark follows the item's selected flag.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * @ClassName: ChooseAppsAdapter
 */
final class ChooseAppsAdapter extends BaseAdapter {

    final ChooseApps owner;
    private ArrayList<ChooseAppItem> items;
    private LayoutInflater inflater;

    public ChooseAppsAdapter(ChooseApps apps, Context context) {
        items = new ArrayList<ChooseAppItem>();
        owner = apps;
        inflater = LayoutInflater.from(context);
    }

    public final ChooseAppItem getItemAt(int position) {
        return items.get(position);
    }

    public final void clear() {
        items.clear();
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list don't
     * reach it. A null list just leaves the adapter empty. notifyDataSetInvalidated then makes the
     * list rebuild its rows.
     */
    public final void setItems(ArrayList<ChooseAppItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions serve as ids, so an item's id changes whenever setItems replaces the list.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // With no items, the recycled view is returned unchanged, and that view may be null.
        if (!items.isEmpty()) {
            View view = convertView;
            ChooseAppItem item = items.get(position);
            AppViewHolder holder = null;

            // A fresh row is inflated only when there is nothing to recycle; a recycled row reuses
            // the holder in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.choose_application_item, null, false);
                ImageView icon = (ImageView) view.findViewById(R.id.item_icon);
                TextView title = (TextView) view.findViewById(R.id.item_title);
                ImageView check = (ImageView) view.findViewById(R.id.item_check);
                holder = new AppViewHolder(owner, icon, title, check);
                view.setTag(holder);
            } else {
                holder = (AppViewHolder) view.getTag();
            }

            // All three fields are rebound on every call, because a recycled row still shows its
            // previous item.
            holder.icon.setImageBitmap(item.info.iconBitmap);
            holder.title.setText(item.info.title);
            holder.check.setSelected(item.selected);

            return view;
        }
        return convertView;
    }
}
