/*
 * Confirm-dialog listener bound to one grid position: confirming deletes the theme at that
 * position through MyThemes.deleteTheme, and cancelling does nothing.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.theme.widget.ConfirmListener;

/**
 * 点击删除按钮的回调
 */
final class MyThemesActionListener implements ConfirmListener {

	final MyThemes themes;

    private final int position;

    MyThemesActionListener(MyThemes themes, int position) {
        this.themes = themes;
        this.position = position;
    }

	/**
	 * 删除按钮点击的时候
	 */
	@Override
	public final void onConfirm() {
        //执行删除操作
		MyThemes.deleteTheme(themes, position);
    }

	@Override
	public final void onCancel() {
	}

}
