/*
 * Groups the container, image and mark icon of each half of a two-wallpaper row, so a row's views
 * are found once and kept as its tag.
 */
package com.zenlanor.elegant.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

final class RowHolder {
    public RelativeLayout leftContainer;
    public RelativeLayout rightContainer;
    // left image
    public ImageView leftImage;
    public ImageView leftSelectIcon;
    // right image
    public ImageView rightImage;
    public ImageView rightSelectIcon;
}
