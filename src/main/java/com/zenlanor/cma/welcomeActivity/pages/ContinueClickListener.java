/*
 * Finishes the welcome activity when the final page's continue button is clicked.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.view.View;

final class ContinueClickListener implements View.OnClickListener {

	final WelcomePage page;

	@Override
	public final void onClick(View v) {
		page.finishActivity();
	}

	ContinueClickListener(WelcomePage iter2) {
		page = iter2;
	}
}
