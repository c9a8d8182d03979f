/*
 * Holds one launcher item's placement and type in public fields, with a copy constructor and the
 * column writes used when the item is stored. The database write runs through a chain of
 * overridable hooks: onAddToDatabase calls fillContentValues, which calls putValues. A subclass
 * can override any one level and still reach the base columns by calling super. unbind likewise
 * only calls resetState, which does nothing here.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One item of the desktop, the dock, a folder or the drawer, as stored in the favorites table.
 * container is -100 for the desktop, -101 for the dock, -200 for the drawer, else a folder id.
 */
public class ItemInfo {
    /**
     * Marks an id or container not yet assigned; a new item starts with id, itemId and container
     * all at this value.
     */
    public static final int NO_ID = -1;

    public long id = NO_ID;
    public long itemId = NO_ID;
    public int itemType;
    public long container = NO_ID;
    /**
     * A screen or cell of -1 means the item has no place yet.
     */
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    /**
     * Spans and grid sizes start at one cell.
     */
    public int spanX = 1;
    public int spanY = 1;
    public int gridX = 1;
    public int gridY = 1;
    public int rank;
    public int appIndex;
    public int containerType;
    public int sourceType;
    public int displayArea;
    public boolean isAddButton;
    public CharSequence title;
    public boolean hidden;
    public String folderType;
    public String typeKey;
    public int position;
    public boolean quickDropped;

    public ItemInfo() {
    }

    /**
     * Copies only the ids, placement, type, appIndex and title; every other field keeps its
     * default in the copy.
     */
    public ItemInfo(ItemInfo info) {
        id = info.id;
        itemId = info.itemId;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        screen = info.screen;
        itemType = info.itemType;
        container = info.container;
        appIndex = info.appIndex;
        title = info.title;
    }

    /** Writes the item's columns; subclasses add theirs through any of the three hooks. */
    void onAddToDatabase(ContentValues values) {
        fillContentValues(values);
    }

    void fillContentValues(ContentValues values) {
        putValues(values);
    }

    /**
     * Writes only the type, container and position columns; the id is not among them.
     */
    void putValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
    }

    void resetState() {
    }

    void unbind() {
        resetState();
    }

    static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The initial capacity is the uncompressed four-bytes-per-pixel size; for example, a 48x48
        // icon reserves 9216 bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            Log.w("Favorite", "Could not write icon");
            return null;
        }
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + " container=" + container + " screen=" + screen
                + " cellX=" + cellX + " cellY=" + cellY + " spanX=" + spanX + " spanY=" + spanY + ")";
    }
}
