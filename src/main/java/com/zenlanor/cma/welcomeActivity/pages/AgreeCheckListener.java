/*
 * Mirrors the agreement checkbox into the static agreed flag shared by all welcome pages;
 * finishActivity reads that flag to decide the activity result.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.widget.CompoundButton;

final class AgreeCheckListener implements
		CompoundButton.OnCheckedChangeListener {
	final WelcomePage page;

	AgreeCheckListener(WelcomePage page) {
		this.page = page;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			WelcomeBasePage.agreed = true;
		} else {
			WelcomeBasePage.agreed = false;
		}

	}
}
