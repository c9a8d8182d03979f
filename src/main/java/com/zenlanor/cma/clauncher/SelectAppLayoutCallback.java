package com.zenlanor.cma.clauncher;

/**
 * On finish, refreshes the layout's list and locks clicks, then posts a LockResetTask to the
 * layout so the lock is lifted 400 ms later.
 */
final class SelectAppLayoutCallback implements OnFinishListener {
	final SelectAppLayout selectAppLayout;

	SelectAppLayoutCallback(SelectAppLayout selectAppLayout) {
		this.selectAppLayout = selectAppLayout;
	}

	@Override
	public final void onFinish() {
		this.selectAppLayout.refreshList();
		this.selectAppLayout.clickLocked = true;
		this.selectAppLayout.postDelayed(new LockResetTask(this), 400L);
	}
}
