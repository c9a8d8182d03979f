package com.zenlanor.cma.clauncher.latestinstalled;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.R;

/**
 * Grid adapter over the activity's app list, showing each app's shortened title and icon.
 */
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
        // The position is the item id, so ids are not stable across list changes.
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        String str;
        ViewHolder viewHolder;
        // A recycled row is reused only when it is a LinearLayout; any other view is replaced by a
        // freshly inflated row that carries its ViewHolder as tag.
        if (view == null || !(view instanceof LinearLayout)) {
            ViewHolder viewHolder2 = new ViewHolder();
            view = View.inflate(this.activity, R.layout.item_latest_installed, null);
            viewHolder2.titleView = (TextView) view.findViewById(R.id.tv_title_name);
            viewHolder2.iconView = (ImageView) view.findViewById(R.id.ic_icon);
            view.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AppInfo appInfo = this.activity.apps.get(i);
        String str2 = (String) appInfo.title;
        // Titles longer than four characters are cut to four plus "..": "Calendar" becomes
        // "Cale..". Titles of four or fewer characters show unchanged.
        if (str2.length() > 4) {
            str = new StringBuilder(String.valueOf(str2.substring(0, 4))).append("..").toString();
        } else {
            str = str2;
        }
        viewHolder.titleView.setText(str);
        viewHolder.iconView.setImageBitmap(appInfo.getIcon());
        return view;
    }
}
