/*
 * Caches the title and icon views of one recently installed app cell.
 */
package com.zenlanor.cma.clauncher.latestinstalled;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one app cell (layout item_latest_installed).
 */
final class ViewHolder {
    TextView titleView;
    ImageView iconView;
}
