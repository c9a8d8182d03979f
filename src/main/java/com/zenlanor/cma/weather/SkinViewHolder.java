/*
 * Holds one row's image view and position; both stay mutable so a reused row can show another
 * item.
 */
package com.zenlanor.cma.weather;

import android.widget.ImageView;

/**
 * The preview image and position of one row of ChangeSkinAdapter.
 */
final class SkinViewHolder {
    final ActivityChangeSkin activity;
    ImageView imageView;
    int position;

    SkinViewHolder(ActivityChangeSkin activity) {
        this.activity = activity;
    }
}
