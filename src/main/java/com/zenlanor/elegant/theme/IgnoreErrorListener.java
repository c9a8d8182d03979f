package com.zenlanor.elegant.theme;

/**
 * Errors are dropped, so the screen keeps its current state.
 */
final class IgnoreErrorListener implements com.a.a.u_2 {
	final ThemeSearchActivity activity;

	IgnoreErrorListener(final ThemeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(com.a.a.aa error) {

	}
}
