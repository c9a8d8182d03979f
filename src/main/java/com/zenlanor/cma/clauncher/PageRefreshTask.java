/*
 * When dropPage holds a page, shifts the cells back between the last page and dropPage at
 * lastTargetCell and recomputes positions. It then clears dropPage to -1 and resets the target
 * cell, so later updates do nothing until a drop page is set again.
 */
package com.zenlanor.cma.clauncher;

/**
 * A drag rests over a page other than the one holding the drop slot: the slot is closed, so the
 * next move over this page opens it here.
 */
final class PageRefreshTask implements AnimatorUpdateCallback {
    final AppsCustomizePagedView pagedView;

    PageRefreshTask(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public final void onUpdate() {
        if (pagedView.dropPage != -1) {
            pagedView.shiftCellsBackward(pagedView.getChildCount() - 1, pagedView.dropPage,
                    pagedView.lastTargetCell, true);
            pagedView.updateCellPositions();
            pagedView.dropPage = -1;
            pagedView.resetTargetCell();
        }
    }
}
