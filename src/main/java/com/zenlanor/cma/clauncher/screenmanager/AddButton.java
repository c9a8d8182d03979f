/*
 * Layout-inflatable add-page cell of the screen manager.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cell after the last thumbnail; a click adds a page (ScreenManagerWorkspace.onClick).
 */
public class AddButton extends ScreenManagerItemBase {
    public AddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
