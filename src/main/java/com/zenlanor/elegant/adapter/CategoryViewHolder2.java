/*
 * Holds one wallpaper row's views: two covers and titles, plus the container hidden for
 * one-category rows.
 */
package com.zenlanor.elegant.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class CategoryViewHolder2 {
	ImageView firstCover;
	TextView firstTitle;
	RelativeLayout container;
	ImageView secondCover;
	TextView secondTitle;
}
