/*
 * Clears the pressed state of the pager's tapped item when a message arrives; ShortcutViewPager
 * posts one shortly after a tap, so the item looks pressed briefly.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.os.Handler;
import android.os.Message;

final class PressResetHandler extends Handler {
    final ShortcutViewPager pager;

    PressResetHandler(final ShortcutViewPager pager) {
		this.pager = pager;
	}

    @Override
    public final void handleMessage(final Message msg) {
        if (this.pager.pressedItem != null) {
            pager.pressedItem.setPressed(false);
        }
    }
}
