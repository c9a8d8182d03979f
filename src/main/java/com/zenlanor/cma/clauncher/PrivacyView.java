/*
 * Runs the hidden-apps page on top of the launcher. showPage splits the model's apps by their
 * locked flag, gives both lists to contentView with this view as callback, and fades the list in;
 * the list then reports back through the LoadProgressListener methods. onConfirm writes the new
 * locked flags to the model and to ItemCache and tells the PrivacyListener. hide then fades the
 * list out, and onHidden resets it and reports the close. animator holds whichever fade is
 * running, and isAnimating checks it.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The hidden-apps page: the list of apps (contentView, a SelectAppList) with the hidden ones
 * chosen fades in over a cover. OK hides the chosen apps and shows the others, cancel or a tap
 * beside the list closes the page.
 */
public class PrivacyView extends FrameLayout implements LoadProgressListener {
	/** The page of hidden apps. */
	public static final int PAGE_HIDDEN_APPS = 2005;

	PrivacyListener callback;
	SelectAppList contentView;
	/** Covers the list until it has faded in. */
	View coverView;
	private ObjectAnimator animator;

	public PrivacyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		coverView = findViewById(R.id.privacy_cover);
		contentView = (SelectAppList) findViewById(R.id.privacy_list);
		// Taps on this frame itself, outside its children, go to PrivacyViewClickListener.
		setOnClickListener(new PrivacyViewClickListener(this));
	}

	public final void setPrivacyListener(PrivacyListener listener) {
		callback = listener;
	}

	/** True while the list fades in or out. */
	final boolean isAnimating() {
		return animator != null && animator.isRunning();
	}

	/** Shows the page: PAGE_HIDDEN_APPS lists the apps of the model, the hidden ones chosen. */
	public final void showPage(int page) {
		// Any other page number is ignored.
		if (page != PAGE_HIDDEN_APPS) {
			return;
		}
		ArrayList<AppInfo> hidden = new ArrayList<AppInfo>();
		ArrayList<AppInfo> shown = new ArrayList<AppInfo>();
		// The model's list is copied, so the sort below does not reorder the model.
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>(((LauncherApplication) getContext()
				.getApplicationContext()).getLauncherModel().allAppsList.data);
		// Sorting before the split gives both lists the same order.
		Collections.sort(apps, LauncherModel.appComparator);
		for (AppInfo app : apps) {
			(app.locked ? hidden : shown).add(app);
		}
		// The list's title, add button and confirm mode are set before setApps fills it.
		contentView.showHideTitle();
		contentView.showAddButton(false);
		contentView.setConfirmMode();
		contentView.setApps(hidden, shown);
		contentView.setCallback(this);
		setVisibility(View.VISIBLE);
		coverView.setVisibility(View.VISIBLE);
		// The list starts invisible while the cover shows; the fade then runs its alpha from 0 to
		// 1.
		contentView.setVisibility(View.INVISIBLE);
		animator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
		animator.addListener(new PrivacyViewAnimationListener(this));
		animator.start();
	}

	/** Fades the list out; onHidden follows. */
	final void hide() {
		// Replacing animator makes isAnimating follow the fade-out.
		animator = ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f);
		animator.addListener(new PrivacyViewHideListener(this));
		animator.start();
	}

	final void onHidden() {
		setVisibility(View.GONE);
		// The list is reset before the listener hears of the close.
		contentView.reset();
		if (callback != null) {
			callback.onClose();
		}
	}

	@Override
	public final void onProgress(int selected, int total) {
		// The selected and total counts are not passed on; the listener is only told that they
		// changed.
		if (callback != null) {
			callback.onUpdate();
		}
	}

	@Override
	public final void onItemToggled(AppInfo appInfo) {
		if (callback != null) {
			callback.onAppSelected(appInfo);
		}
	}

	/** Stores the choice: the chosen apps are hidden, the others shown. */
	@Override
	public final void onConfirm(ArrayList<AppInfo> selectedApps) {
		ArrayList<AppInfo> unlocked = new ArrayList<AppInfo>();
		for (AppInfo app : ((LauncherApplication) getContext().getApplicationContext())
				.getLauncherModel().allAppsList.data) {
			// Every app in the model is set, so any app left out of the choice becomes unlocked
			// again.
			app.locked = selectedApps.contains(app);
			if (!app.locked) {
				unlocked.add(app);
			}
		}
		// Both groups are written to ItemCache, hidden and shown, so the stored state matches the
		// flags set above.
		ItemCache.setItemsHidden(getContext(), selectedApps, true);
		ItemCache.setItemsHidden(getContext(), unlocked, false);
		if (callback != null) {
			callback.onAppsChanged(selectedApps, unlocked);
		}
		// The fade-out starts only after the listener has the new lists.
		hide();
	}

	@Override
	public final void onCancel() {
		hide();
	}

	/** The add button stays hidden on this page. */
	@Override
	public final void onAddClicked() {
	}
}
