/*
 * An ItemInfo whose constructor sets only cellX and cellY; every other field stays as ItemInfo
 * initialises it.
 */
package com.zenlanor.cma.clauncher;

/**
 * The cell of a screen manager thumbnail or of its add button, kept as the view's tag; the
 * manager drags it like an item and moves its cell as the thumbnails are reordered.
 */
public class AddButtonInfo extends ItemInfo {
    public AddButtonInfo(int cellX, int cellY) {
        this.cellX = cellX;
        this.cellY = cellY;
    }
}
