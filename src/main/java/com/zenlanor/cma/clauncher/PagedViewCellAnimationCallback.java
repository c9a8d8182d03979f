/*
 * On each update, points the paged view's shared folder scale animator at one cell of a paged cell
 * layout. It then starts the open animation, attaches the animator to that layout, redraws, and
 * sets the view's drag state to 1.
 */
package com.zenlanor.cma.clauncher;

final class PagedViewCellAnimationCallback implements AnimatorUpdateCallback {

    final AppsCustomizePagedView view;
    PagedViewCellLayout cellLayout;
    int cellX;
    int cellY;
    public PagedViewCellAnimationCallback(AppsCustomizePagedView view, PagedViewCellLayout cellLayout,int cellX,int cellY) {

        this.view = view;
        this.cellLayout = cellLayout;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public final void onUpdate() {
        // The animator is created once, with a null second argument, and every later update reuses
        // and re-targets it.
        if(this.view.dragLayerHelper == null)
        {
            this.view.dragLayerHelper = new FolderScaleAnimator(
                    this.view.launcher,null);
        }
        this.view.dragLayerHelper.setOffset(cellX, cellY);
        this.view.dragLayerHelper.setParentView(cellLayout);
        this.view.dragLayerHelper.startOpenAnimation();
        cellLayout
                .addFolderAnimator(this.view.dragLayerHelper);
        cellLayout.invalidate();
        this.view.setDragState(1);
    }
}
