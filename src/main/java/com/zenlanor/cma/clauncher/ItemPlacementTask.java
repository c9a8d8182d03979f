/*
 * On an animator update, shows a folder preview at the given cell of a layout, using one preview
 * object stored on the workspace.
 */
package com.zenlanor.cma.clauncher;

/**
 * 显示文件夹图标动画.
 *
 */
final class ItemPlacementTask implements AnimatorUpdateCallback {
	final Workspace workspace;
	CellLayout layout;
	int cellX;
	int cellY;

	public ItemPlacementTask(Workspace workspace, CellLayout layout, int cellX, int cellY) {
		this.workspace = workspace;
		this.layout = layout;
		this.cellX = cellX;
		this.cellY = cellY;
	}

	@Override
	public final void onUpdate() {
		// The preview is created lazily on first use and then reused for every later cell.
		if (workspace.folderPreviewTask == null) {
			workspace.folderPreviewTask = new FolderScaleAnimator(workspace.launcher, null);
		}
		workspace.folderPreviewTask.setOffset(cellX, cellY);
		workspace.folderPreviewTask.setParentView(layout);
		workspace.folderPreviewTask.startOpenAnimation();
		layout.addFolderPreview(workspace.folderPreviewTask);
		layout.invalidateCells();
		// Drag state 1 is set only after the preview is attached and the cells are invalidated.
		workspace.setDragState(1);
    }
}
