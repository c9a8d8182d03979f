/*
 * Click listener that leaves edit mode: only while MyThemes is in edit mode does it toggle the
 * mode and notify the grid adapter so every cell redraws its buttons.
 */
package com.zenlanor.elegant.theme;

import android.view.View;

/**
 * 退出编辑模式的点击监听
 */
final class MyThemesRefreshListener implements View.OnClickListener {

    final MyThemes themes;

    MyThemesRefreshListener(MyThemes themes) {
        this.themes = themes;
    }

	@Override
	public final void onClick(View arg0) {
        //退出编辑模式
		if (themes.editMode) {
        	MyThemes.toggleEditMode(themes);
            //数据改变
            themes.themeAdapter.notifyDataSetChanged();
        }
    }

}
