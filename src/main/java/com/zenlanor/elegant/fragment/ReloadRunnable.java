/*
 * Task that scrolls the owning list fragment back to its top when it runs.
 */
package com.zenlanor.elegant.fragment;

final class ReloadRunnable implements Runnable {

	ReloadRunnable(ThemeTopTabFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		fragment.scrollToTop();
	}
	
	final ThemeTopTabFragment fragment;
}
