/*
 * Pairs a view with the top-left cell it covers and its span in cells; -1 means no cell.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * A view and the cells it covers, e.g. the item a drag started from.
 */
public final class CellInfo {
    public View view;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX;
    public int spanY;
}
