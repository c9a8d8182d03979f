/*
 * Per-cell state kept in each grid view's tag: the MyThemes screen, the cell's current position
 * and its DownloadProgressView, plus play and action listeners created once per holder that read
 * the position when clicked.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

import com.zenlanor.elegant.widget.DownloadProgressView;

/**
 * 主题列表项的ViewHolder
 */
final class ThemeViewHolder {
	
	final MyThemes themes;
	int position; //对应的位置
	DownloadProgressView itemView;
	View.OnClickListener playClickListener;
	View.OnClickListener actionClickListener;

    public ThemeViewHolder(MyThemes themes) {
		this.themes = themes;
		playClickListener = new ThemeItemPlayClickListener(this);
		actionClickListener = new ThemeItemActionClickListener(this);
	}
    
}
