/*
 * Sets the IconLoader's image view to its loaded icon, or to the owner's default icon when nothing
 * was loaded.
 */
package com.zenlanor.cma.clauncher;

final class ItemImageUpdater implements Runnable {
	final IconLoader item;

	ItemImageUpdater(IconLoader item) {
		this.item = item;
	}

	@Override
	public final void run() {
		if (this.item.loadedIcon != null) {
			this.item.imageView.setImageDrawable(this.item.loadedIcon);
		} else {
			this.item.imageView.setImageDrawable(this.item.owner.defaultIcon);
		}
	}
}
