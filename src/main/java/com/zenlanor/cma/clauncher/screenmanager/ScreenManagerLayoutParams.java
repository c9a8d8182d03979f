package com.zenlanor.cma.clauncher.screenmanager;

import com.zenlanor.cma.clauncher.CellLayout.LayoutParams;

/**
 * Layout parameters for item views within a cell layout.
 */
public final class ScreenManagerLayoutParams extends LayoutParams {

    /**
     * Vertical offset of the item this LayoutParams belongs to.
     */
    private int offsetY;

    /**
     * Horizontal offset of the item this LayoutParams belongs to.
     */
    private int offsetX;

    /**
     * Creates layout params spanning a single cell.
     *
     * @param column the cell column
     * @param row the cell row
     */
    public ScreenManagerLayoutParams(final int column, final int row) {
        super(column, row, 1, 1);
    }

    /**
     * Sets an offset added to the computed position.
     *
     * @param x the horizontal offset
     * @param y the vertical offset
     */
    public final void setOffset(final int x, final int y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Applies only when locked to the grid. The offset moves the position, not the size. E.g. cell
     * 100 wide, gap 10, cellX 2, leftMargin 5, offsetX 3 gives x = 2*110 + 5 + 3 = 228.
     */
    @Override
    public final void setup(final int cWidth, final int cHeight,
            final int widthGap, final int heightGap) {
        if (isLockedToGrid) {
            final int myCellHSpan = cellHSpan;
            final int myCellVSpan = cellVSpan;
            // The temporary coordinates win while useTmpCoords is set.
            final int myCellX = useTmpCoords ? tmpCellX : cellX;
            final int myCellY = useTmpCoords ? tmpCellY : cellY;

            width = myCellHSpan * cWidth + ((myCellHSpan - 1) * widthGap) - leftMargin
                    - rightMargin;
            height = myCellVSpan * cHeight + ((myCellVSpan - 1) * heightGap) - topMargin
                    - bottomMargin;
            x = myCellX * (cWidth + widthGap) + leftMargin + offsetX;
            y = myCellY * (cHeight + heightGap) + topMargin + offsetY;
        }
    }
}
