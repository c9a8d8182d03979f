/*
 * Caches the two image views of one grid row so a recycled row skips lookups.
 */
package com.zenlanor.elegant.adapter;

import android.widget.ImageView;

final class CellHolder {
    ImageView thumbnail;
    ImageView selectIcon;
}
