/*
 * Starts the hotseat's folder-preview open animation in one cell when an animation update fires.
 * It creates the hotseat's shared FolderScaleAnimator if needed, then places it at this cell's
 * index, attaches it to the cell layout, starts it, registers it as the cell's folder preview,
 * redraws the cells and updates the hotseat's drag state.
 */
package com.zenlanor.cma.clauncher;

final class HotseatCellAction
	implements AnimatorUpdateCallback
{
	CellLayout cell;
	int index;
	final Hotseat owner;

	public HotseatCellAction(Hotseat hotseat, CustomHotseat cellLayout, int index)
	{
		this.owner = hotseat;
		this.cell = cellLayout;
		this.index = index;
	}

	@Override
	public final void onUpdate()
	{
		// The animator is stored on the owning Hotseat, so later updates reuse the same instance.
		if (this.owner.pendingRunnable == null)
			this.owner.pendingRunnable = new FolderScaleAnimator(this.owner.launcher, null);
		FolderScaleAnimator offsetAnimator = this.owner.pendingRunnable;
		int i = this.index;
		offsetAnimator.setOffset(i, 0);
		FolderScaleAnimator parentAnimator = this.owner.pendingRunnable;
		parentAnimator.setParentView(this.cell);
		this.owner.pendingRunnable.startOpenAnimation();
		this.cell.addFolderPreview(this.owner.pendingRunnable);
		this.cell.invalidateCells();
		owner.setDragState(1);
	}
}
