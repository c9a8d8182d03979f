/*
 * Binds the launcher's stored mRecommendApps list when run; LauncherHandler starts it on a new
 * thread for message 4.
 */
package com.zenlanor.cma.clauncher;

final class RecommendRefreshTask implements Runnable {
	RecommendRefreshTask(LauncherHandler handler) {
		this.handler = handler;
	}
	final LauncherHandler handler;

	public final void run()
	{
		handler.launcher.bindRecommendApps(handler.launcher.mRecommendApps);
	}
}
