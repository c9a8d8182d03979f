/*
 * Shows the theme-apply-failure hint as a toast on the launcher when run.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.ToastUtil;

final class ApplyFailToastTask implements Runnable {
	ApplyFailToastTask(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	public final void run() {
		ToastUtil.show(launcher, R.string.hint_theme_apply_fail, 1);
	}
}
