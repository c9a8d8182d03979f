/*
 * Dismisses the launcher's popup, passing its window's decor view, when the grid's posted click
 * runs.
 */
package com.zenlanor.cma.clauncher.zoom;

final class ZoomLayoutRunnable implements Runnable
{
	ZoomLayoutRunnable(ZoomDragGridView v)
	{
		grid = v;
	}

	@Override
	public final void run()
	{
		grid.launcher.dismissPopup(grid.launcher.getWindow().getDecorView());
	}

	final ZoomDragGridView grid;
}
