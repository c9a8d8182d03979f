/*
 * Click listener for a cell's play button that calls MyThemes.playTheme with the holder's
 * position, read at click time so a recycled cell acts on its current theme.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

/**
 * 主题项按钮的点击事件
 */
final class ThemeItemPlayClickListener implements View.OnClickListener {

	final ThemeViewHolder holder;

    ThemeItemPlayClickListener(ThemeViewHolder holder) {
        this.holder = holder;
    }

	//点击事件
	@Override
	public final void onClick(View view) {
        MyThemes.playTheme(holder.themes, holder.position);
    }

}
