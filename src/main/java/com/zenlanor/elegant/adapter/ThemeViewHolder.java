/*
 * Caches the views of one three-slot theme row so getView can rebind a recycled row without
 * repeated lookups; each slot has a container, cover, click area, title and status layout.
 */
package com.zenlanor.elegant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ThemeViewHolder {
	public View firstContainer;
	public ImageView firstCover;
	public View firstClickArea;
	public TextView firstTitle;
	public RelativeLayout firstLayout;

	public View secondContainer;
	public ImageView secondCover;
	public View secondClickArea;
	public TextView secondTitle;
	public RelativeLayout secondLayout;

	public View thirdContainer;
	public ImageView thirdCover;
	public View thirdClickArea;
	public TextView thirdTitle;
	public RelativeLayout thirdLayout;

	final ThemeAdapter owner;

	ThemeViewHolder(ThemeAdapter owner) {
		this.owner = owner;
	}
}
