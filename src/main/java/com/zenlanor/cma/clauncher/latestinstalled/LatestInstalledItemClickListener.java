/*
 * Launches the clicked app by placing its component name on an otherwise empty Intent. It then
 * finishes the picker activity so it does not remain behind the launched app.
 */
package com.zenlanor.cma.clauncher.latestinstalled;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LatestInstalledItemClickListener implements AdapterView.OnItemClickListener {
    final LatestInstalledActivity activity;

    LatestInstalledItemClickListener(LatestInstalledActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The click position indexes the same apps list the adapter reads, so the two stay in
        // step.
        ComponentName componentName = activity.apps.get(i).getComponentName();
        Intent intent = new Intent();
        intent.setComponent(componentName);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
