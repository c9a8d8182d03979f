/*
 * Common FrameLayout base of the screen manager cells, inflatable from XML.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * View base of the screen manager's cells: the page thumbnails and the add button.
 */
public class ScreenManagerItemBase extends FrameLayout {
    public ScreenManagerItemBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
