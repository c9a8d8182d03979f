/*
 * Cell layout params for the hotseat, where the horizontal slot comes from a rank rather than a
 * cell x. While the params are locked to the grid, setup turns the spans, the rank and the cell y
 * into pixel bounds. When temporary coordinates are in use, setup takes columnRank and tmpCellY
 * instead.
 */
package com.zenlanor.cma.clauncher;

public final class HotseatLayoutParams extends CellLayout.LayoutParams {
    public int rank;
    public int columnRank;

    @SuppressWarnings("unused")
    final CustomHotseat hotseat;

    public HotseatLayoutParams(CustomHotseat hotseat, int width, int height, int widthSpan,
            int heightSpan) {
        super(width, height, widthSpan, heightSpan);
        this.hotseat = hotseat;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public final void setup(int cellWidth, int cellHeight, int widthGap, int heightGap) {
        // Params that are not locked keep their current bounds. HotseatAnimatorListener relocks
        // them when an animation ends.
        if (isLockedToGrid) {
            int myCountX = this.cellHSpan;
            int myCountY = this.cellVSpan;
            int rank = useTmpCoords ? columnRank : this.rank;
            int cellY = useTmpCoords ? this.tmpCellY : this.cellY;
            this.width = myCountX * cellWidth + (myCountX - 1) * widthGap - leftMargin - rightMargin;
            this.height = myCountY * cellHeight + (myCountY - 1) * heightGap - topMargin
                    - bottomMargin;
            // Each rank step adds one cell width and two gaps, plus one leading gap. For example,
            // rank 2 with cellWidth 100, widthGap 10 and leftMargin 0 gives x = 200 + 50 = 250.
            this.x = leftMargin + rank * cellWidth + (rank * 2 + 1) * widthGap;
            this.y = topMargin + cellY * (cellHeight + heightGap);
        }
    }
}
