/*
 * Pulses the drag layer highlight by toggling it and reposting itself while folder.scrollCounter
 * is below 4.
 */
package com.zenlanor.cma.clauncher;

final class FolderLayerPulseRunnable implements Runnable {
	final Folder folder;

	FolderLayerPulseRunnable(Folder folder) {
		this.folder = folder;
	}

	@Override
	public void run()
	{
		final DragLayer dragLayer = folder.launcher.getDragLayer();
		if (!dragLayer.isHighlightShown())
		{
			dragLayer.showHighlight(2);
		}
		else
		{
			dragLayer.hideHighlight();
		}
		// Starting from 0 and hidden, it shows, hides, shows and hides. At 4 or more, a post
		// toggles once and stops, so the counter must be reset for a new pulse.
		folder.scrollCounter++;
		// toggles four times, every 500 ms
		if (folder.scrollCounter < 4)
			folder.postDelayed(this, 500);
	}
}
