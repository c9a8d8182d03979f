/*
 * Feeds a view with the hosting activity's apps list, showing each app's icon and its title cut to
 * four characters. Every call reads the list straight from the activity, so the count and items
 * always match what the activity holds at that moment. Row views are recycled through a ViewHolder
 * kept in each row's tag, so the child views are looked up only once per inflated row.
 */
package com.zenlanor.cma.clauncher.latestinstalled;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.R;

final class LatestInstalledAdapter extends BaseAdapter {
    final LatestInstalledActivity activity;

    LatestInstalledAdapter(LatestInstalledActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final int getCount() {
        return this.activity.apps.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.activity.apps.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the app, if the list
        // changes.
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String shownTitle;
        ViewHolder viewHolder;
        // A recycled row is reused only when it is a LinearLayout. Any other view, or null, is
        // replaced by a freshly inflated row, and its title and icon views are cached in the tag.
        if (convertView == null || !(convertView instanceof LinearLayout)) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(this.activity, R.layout.item_latest_installed, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title_name);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.ic_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AppInfo appInfo = this.activity.apps.get(position);
        String title = (String) appInfo.title;
        // Titles longer than four characters are cut and get two dots appended: "Calculator" shows
        // as "Calc..", while "Mail" stays whole.
        if (title.length() > 4) {
            shownTitle = new StringBuilder(String.valueOf(title.substring(0, 4))).append("..").toString();
        } else {
            shownTitle = title;
        }
        viewHolder.titleView.setText(shownTitle);
        viewHolder.iconView.setImageBitmap(appInfo.getIcon());
        return convertView;
    }
}
