/*
 * Dispatches launcher messages by msg.what. Message 1 steps the auto-advancing widgets. Message 2
 * moves the workspace bottom bar to the top and fades in the background view. Message 3 starts a
 * memory clean when the preference switch is on. Message 4 binds the stored recommendations on a
 * new thread. Message 5 starts loading recommendations with the launcher's callback.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import com.zenlanor.cma.recommend.RecommendAppLoader;
import com.zenlanor.cma.clauncher.util.SdkVersion;

import java.util.Iterator;

final class LauncherHandler extends Handler {
	LauncherHandler(Launcher launcher) {
		this.launcher = launcher;
	}

	final Launcher launcher;

	@TargetApi(11)
	public final void handleMessage(Message msg) {
		// Advancing needs Advanceable, so on older platforms message 1 does nothing, not even
		// rescheduling through updateAutoAdvance.
		if ((SdkVersion.isHoneycombOrLater()) && (msg.what == 1)) {
			int i = 0;
			Iterator<View> iterator = this.launcher.mAdvancingWidgets.keySet()
					.iterator();
			while (iterator.hasNext()) {
				View view = iterator.next();
				View view1 = view.findViewById(
						this.launcher.mAdvancingWidgets
								.get(view).autoAdvanceViewId);
				// Stagger the widget advances 250 ms apart
				int j = i * 250;
				if (view1 instanceof Advanceable) {
					// With three widgets, the advances are posted at 0, 250 and 500 ms. i counts
					// every widget, including those whose view is not Advanceable.
					postDelayed(new AdvanceViewTask(this, view1), j);
				}
				i += 1;
			}
			this.launcher.updateAutoAdvance();
		}
		if (msg.what == 2) {
			if (launcher.mWorkspace != null) {
				launcher.mWorkspace
						.setBottomBarPosition(BottomBarPosition.TOP);
				launcher.mWorkspace.invalidate();
				Launcher.fadeInView(
						launcher.mDragLayer.findViewById(R.id.bg_view), 200);
			}
		}
		if (msg.what == 3) {
			LauncherApplication appLication = (LauncherApplication) launcher
					.getApplication();
			// MODE_MULTI_PROCESS makes the preferences reload from disk, so writes made by other
			// processes are seen.
			SharedPreferences preferences = appLication.getSharedPreferences(
					appLication.getPackageName() + "_preferences",
					Context.MODE_MULTI_PROCESS);
			boolean checked = preferences.getBoolean(
					"set_clean_memory_switch", false);
			if (checked) {
				MemoryCleanTask mClearMemoryTask = new MemoryCleanTask(
						launcher, launcher);
				mClearMemoryTask.setPriority(Thread.MAX_PRIORITY);
				mClearMemoryTask.start();
			}
		}
		if (msg.what == 4) {
			Thread thread = new Thread(new RecommendRefreshTask(this));
			thread.start();
		}
		if (msg.what == 5) {
			RecommendAppLoader loader = new RecommendAppLoader(launcher, false);
			loader.setCallback(launcher.mRecommendCallback);
			loader.execute(new Void[0]);
		}
	}
}
