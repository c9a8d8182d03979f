/*
 * Lists the smart-classify dialog's options from its parallel icon, title and summary id arrays.
 */
package com.zenlanor.cma.allapp.bottom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

final class OptionAdapter extends BaseAdapter {
    final SmartClassfitDialog dialog;

    OptionAdapter(SmartClassfitDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final int getCount() {
        // The count comes from titleIds, so iconIds and summaryIds need at least as many entries.
        return dialog.titleIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the position itself, and the dialog's click handler switches on that position.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Reuses the recycled row when one is given. classfit_app_item must contain the platform
        // icon, title and summary ids.
        if (view == null) {
            view = View.inflate(dialog.context, R.layout.classfit_app_item, null);
        }
        ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
        TextView title = (TextView) view.findViewById(android.R.id.title);
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        icon.setImageResource(dialog.iconIds[position]);
        title.setText(dialog.titleIds[position]);
        summary.setText(dialog.summaryIds[position]);
        return view;
    }

}
