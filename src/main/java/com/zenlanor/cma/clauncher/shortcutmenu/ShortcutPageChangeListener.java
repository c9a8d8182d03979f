/*
 * Keeps the shortcut menu's back and forward arrows in step with the selected page, using
 * ShortcutMenu.maxPage as the last index; scroll callbacks are ignored.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class ShortcutPageChangeListener implements OnPageChangeListener {
    final ShortcutMenu menu;

    ShortcutPageChangeListener(final ShortcutMenu menu) {
		this.menu = menu;
	}

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {

        if (position == 0) {
        	this.menu.backIcon.setEnabled(false);
        	this.menu.forwardIcon.setEnabled(true);
        }

        // With a single page, position 0 is also maxPage, so this check disables forward again and
        // both arrows end up disabled.
        if (position == this.menu.maxPage) {
        	this.menu.forwardIcon.setEnabled(false);
        	this.menu.backIcon.setEnabled(position > 0);
        }

        // Middle pages enable both arrows.
        if (position > 0 && position < this.menu.maxPage) {
        	this.menu.forwardIcon.setEnabled(true);
        	this.menu.backIcon.setEnabled(true);
        }
    }
}
