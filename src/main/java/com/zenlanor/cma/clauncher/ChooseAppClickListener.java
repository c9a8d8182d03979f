/*
 * Toggles an app's selection when its row in ChooseApps is tapped, then updates the row's check
 * mark and the owner's selectedCount. The OK image switches to its highlighted drawable only when
 * the count rises from 0, and back to normal only when it falls from 1.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;
import android.widget.AdapterView;

final class ChooseAppClickListener implements AdapterView.OnItemClickListener {
    final ChooseApps owner;

    ChooseAppClickListener(ChooseApps apps) {
        owner = apps;
    }

    @Override
    public final void onItemClick(AdapterView av, View v, int position, long id) {
        ChooseAppItem item = owner.adapter.getItemAt(position);
        // The view's tag is the AppViewHolder that ChooseAppsAdapter attached when it built the
        // row.
        AppViewHolder tag = (AppViewHolder) v.getTag();
        // Selection is kept on the item itself, so it survives row recycling and is restored in
        // getView.
        item.selected = !item.selected;
        tag.check.setSelected(item.selected);
        if (item.selected) {
            if (owner.selectedCount == 0) {
                owner.okImage.setImageResource(R.drawable.choose_ok_beyond);
            }
            owner.selectedCount = owner.selectedCount + 1;
        } else {
            if (owner.selectedCount == 1) {
                owner.okImage.setImageResource(R.drawable.choose_ok_normal);
            }
            owner.selectedCount = owner.selectedCount - 1;
        }
    }
}
