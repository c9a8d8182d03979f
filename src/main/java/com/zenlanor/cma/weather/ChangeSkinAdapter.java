/*
 * Supplies one preview item per entry in activity.skinIds, each showing the drawable
 * SkinTables.getPreview returns for activity.type and the item's position. A current_skin marker
 * appears only on the item whose position equals activity.current. Recycled rows reuse the
 * SkinViewHolder kept as the view's tag.
 */
package com.zenlanor.cma.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.R;

final class ChangeSkinAdapter extends BaseAdapter {
    final ActivityChangeSkin activity;
    private LayoutInflater inflater;

    public ChangeSkinAdapter(ActivityChangeSkin context) {
        activity = context;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final int getCount() {
        return activity.skinIds.length;
    }

    @Override
    public final Object getItem(int position) {
        return activity.skinIds[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SkinViewHolder viewHolder = null;
        View v = null;
        // A new row is inflated and gets its SkinViewHolder as the tag. A recycled row already
        // carries one, so the cast below relies on every row coming from this branch.
        if (convertView == null) {
            viewHolder = new SkinViewHolder(activity);
            v = inflater.inflate(R.layout.timeweather_change_skin_item, null);
            viewHolder.imageView = (ImageView) v.findViewById(R.id.skin_item);
            v.setTag(viewHolder);
        } else {
            v = convertView;
            viewHolder = (SkinViewHolder) v.getTag();
        }
        viewHolder.imageView.setImageResource(SkinTables.getPreview(activity.type, position));
        // Both branches set the marker's visibility because a recycled row may still show it from
        // an earlier position.
        if (position == activity.current) {
            v.findViewById(R.id.current_skin).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.current_skin).setVisibility(View.GONE);
        }
        viewHolder.position = position;
        viewHolder.imageView.setTag(Integer.valueOf(position));
        return v;
    }
}
