/*
 * Drives launcher state while the privacy view animates closed. onStart reveals whatever the
 * privacy view covered and sets mPrivacyAnimating; mPrivacyOnAppsPane chooses between the apps
 * pane content and the main content view. onEnd hides the privacy view and clears the flag.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AnimationListener;
import com.zenlanor.cma.AnimatorHolder;

final class CloseAnimationListener implements AnimationListener {
	final Launcher launcher;

	CloseAnimationListener(Launcher launcher) {
		this.launcher = launcher;
	}

	public void onStart(AnimatorHolder holder) {
		if (launcher.mPrivacyOnAppsPane) {
		    launcher.mAppsCustomizeHost.getContent().setVisibility(View.VISIBLE);
		} else {
		    launcher.mContentView.setVisibility(View.VISIBLE);
		}
		launcher.mPrivacyAnimating = true;
	}

	public void onEnd(AnimatorHolder holder) {
		launcher.mPrivacyView.setVisibility(View.GONE);
		launcher.mPrivacyAnimating = false;
		// If the apps host was left partly transparent, setSa makes it fully opaque and its
		// content is shown again.
		if (launcher.mAppsCustomizeHost.getAlpha() != 1.0f) {
			launcher.mAppsCustomizeHost.setSa(1.0f);
			launcher.mAppsCustomizeHost.getContent().setVisibility(View.VISIBLE);
		}
		// The blur bitmap is recycled only when privacy covered the main content.
		if (!launcher.mPrivacyOnAppsPane) {
			launcher.recycleBlurBitmap();
		}
	}

	public void onCancel(AnimatorHolder holder) {
	}

	public void onRepeat(AnimatorHolder holder) {
	}
}
