/*
 * Re-enables clicks on the paged view by clearing its clickDisabled flag when run.
 */
package com.zenlanor.cma.clauncher;

final class PagedFlagResetTask implements Runnable {
	final AppsCustomizePagedView pagedView;

	 PagedFlagResetTask(AppsCustomizePagedView pagedView2) {
		this.pagedView = pagedView2;
		return;
    }

	@Override
	public final void run() {
		 pagedView.clickDisabled = false;
		 return ;
    }
}
