/*
 * On an animator update, works out where the dragged view would land on the current drag layout
 * and shows that location. The drag point is first mapped to a raw cell, which is saved as the
 * last drag cell. findDropCell then refines the cell using the span. The refined cell and the span
 * that findDropCell reports into the fresh dropSpan array drive the drop outline.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

/**
 * 计算拖动目标单元格并显示放置位置.
 *
 */
final class WidgetDropTask implements AnimatorUpdateCallback {
	final Workspace workspace;
	DragView dropInfo;
	View dragView;
	float[] offset;
	int cellX;
	int cellY;
	int spanX;
	int spanY;

	public WidgetDropTask(Workspace workspace, float[] dragViewOffset, int cellWidth, int cellHeight, int spanX, int spanY, DragView dropInfo, View dragView) {
		this.workspace = workspace;
		this.offset = dragViewOffset;
		this.cellX = cellWidth;
		this.cellY = cellHeight;
		this.spanX = spanX;
		this.spanY = spanY;
		this.dragView = dragView;
		this.dropInfo = dropInfo;
    }

	@Override
	public final void onUpdate() {
		int[] dropSpan = new int[2];
		workspace.dragCellPosition = Workspace.computeDragCell((int)workspace.dragPoint[0],
			(int)workspace.dragPoint[1], cellX, cellY,
			workspace.currentDragLayout, workspace.dragCellPosition);
		// These are saved before findDropCell runs, so they keep the raw cell even if the array is
		// overwritten.
		workspace.lastDragCellX = workspace.dragCellPosition[0];
		workspace.lastDragCellY = workspace.dragCellPosition[1];
		
		workspace.dragCellPosition = workspace.currentDragLayout.findDropCell(
			(int)workspace.dragPoint[0], (int)workspace.dragPoint[1],
			cellX, cellY, spanX, spanY, dragView, workspace.dragCellPosition, dropSpan,
			0);
		// A negative coordinate means no fitting cell was found. The outlines are cleared, but
		// visualizeDropLocation is still called with that cell.
		if (workspace.dragCellPosition[0] >= 0 && workspace.dragCellPosition[1] >= 0) {
			    workspace.setDragState(3);
		} else {
			    workspace.currentDragLayout.clearDragOutlines();
		}
		   if (dropSpan[0] == spanX) {
			   int resultSpanY = spanY;
		}
		workspace.currentDragLayout.visualizeDropLocation(dragView, workspace.dragBitmap,
				(int)workspace.dragPoint[0], (int)workspace.dragPoint[1],
				workspace.dragCellPosition[0], workspace.dragCellPosition[1],
				dropSpan[0], dropSpan[1], dropInfo.getOffsetX(), dropInfo.getOffsetY());
    }
}
