/*
 * Caches the title and icon views of one recent-task cell.
 */
package com.zenlanor.cma.clauncher.latestused;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one recent-task cell (layout item_latest_installed).
 */
final class ViewHolder {
    TextView titleView;
    ImageView iconView;
}
