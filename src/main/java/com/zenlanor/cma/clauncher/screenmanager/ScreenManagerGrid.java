package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;

import com.zenlanor.cma.clauncher.AddButtonInfo;
import com.zenlanor.cma.clauncher.R;

/**
 * Maps item indices of the 3x3 screen manager grid to cell positions.
 */
public final class ScreenManagerGrid {

    /**
     * The cell positions of the nine items in the grid.
     */
    public static final SparseArray<AddButtonInfo> cellPositions = new SparseArray<AddButtonInfo>();

    /**
     * Fallback for indices outside 0..8, which therefore land on the top-left cell.
     */
    private static final AddButtonInfo defaultPosition = new AddButtonInfo(0, 0);

    static {
        // Index i goes to column i%3 and row i/3; e.g. 7 becomes column 1, row 2. toIndex reverses
        // this: 2*3 + 1 = 7.
        for (int i = 0; i < 9; i++) {
            final int column = i % 3;
            final int row = i / 3;
            cellPositions.append(i, new AddButtonInfo(column, row));
        }
    }

    /**
     * @param column the column number.
     * @param row the row number.
     * @return the corresponding item index.
     */
    public static int toIndex(final int column, final int row) {
        // No range check; columns of 3 or more give indices that overlap the next row.
        return row * 3 + column;
    }

    /**
     * @return the coordinates of the item with the given index.
     */
    public static AddButtonInfo positionOf(final int index) {
        final AddButtonInfo position = cellPositions.get(index, defaultPosition);
        return new AddButtonInfo(position.cellX, position.cellY);
    }

    /**
     * Inflates a new screen manager item.
     *
     * @param context the context to use for creating the view.
     * @return a new item view.
     */
    public static ScreenManagerWorkspaceItem inflateItem(final Context context) {
        // With a null parent, the root's XML layout params are not applied, so the caller must set
        // them, e.g. from layoutParamsFor.
        return (ScreenManagerWorkspaceItem)LayoutInflater.from(context)
                .inflate(R.layout.zoom_item_new, null);
    }

    /**
     * @param index the item index.
     * @return the default layout parameters for the item with the given index within this grid.
     */
    public static ScreenManagerLayoutParams layoutParamsFor(final int index) {
        AddButtonInfo position = cellPositions.get(index, defaultPosition);
        return new ScreenManagerLayoutParams(position.cellX, position.cellY);
    }

}
