/*
 * Mirrors the close listener for the privacy view opening. onStart shows the privacy view and sets
 * mPrivacyAnimating. onEnd hides what the view now covers, then clears the flag: the apps pane
 * content becomes INVISIBLE or the main content view becomes GONE, depending on
 * mPrivacyOnAppsPane.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationListener;
import com.zenlanor.cma.AnimatorHolder;

final class OpenAnimationListener implements AnimationListener {
	final Launcher launcher;

	OpenAnimationListener(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onStart(AnimatorHolder holder) {
		launcher.mPrivacyView.setVisibility(View.VISIBLE);
		launcher.mPrivacyAnimating = true;
	}

	public void onEnd(AnimatorHolder holder) {
		if (launcher.mPrivacyOnAppsPane) {
			launcher.mAppsCustomizeHost.getContent().setVisibility(View.INVISIBLE);
		} else {
			launcher.mContentView.setVisibility(View.GONE);
		}
		launcher.mPrivacyAnimating = false;
	}

	public void onCancel(AnimatorHolder holder) {
	}

	public void onRepeat(AnimatorHolder holder) {
	}
}
