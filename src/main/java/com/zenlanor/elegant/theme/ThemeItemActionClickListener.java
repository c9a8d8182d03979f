/*
 * Click listener for a cell's action button that opens the MyThemes options for the position its
 * holder holds at the moment of the click.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

/**
 * 主题每项的点击事件
 */
final class ThemeItemActionClickListener implements View.OnClickListener {

	final ThemeViewHolder holder;

    ThemeItemActionClickListener(ThemeViewHolder holder) {
        this.holder = holder;
    }

	@Override
	public final void onClick(View view) {
        MyThemes.showOptions(holder.themes, holder.position);
    }
	
}
