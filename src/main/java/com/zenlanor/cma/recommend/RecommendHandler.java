/*
 * Runs RecommendAppActivity's reactions to message codes. Code 1 shows dialog 1 with msg.obj as
 * its data, code 2 shows dialog 2, and code 3 shows an error toast and finishes; other codes are
 * ignored.
 */
package com.zenlanor.cma.recommend;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.recommend.RecommendAppActivity.RecommendData;

final class RecommendHandler extends Handler {
	final RecommendAppActivity activity;

	RecommendHandler(RecommendAppActivity recommendAppActivity) {
		activity = recommendAppActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (!activity.isFinishing()) {
				Bundle args = new Bundle();
				// msg.obj must be a RecommendData, or this cast throws. Dialogs are skipped once
				// the activity is finishing.
				args.putParcelable("data", (RecommendData) msg.obj);
				activity.showDialog(1, args);
			}
			break;
		case 2:
			if (!activity.isFinishing()) {
				activity.showDialog(2, null);
			}
			break;
		case 3:
			Toast.makeText(activity, R.string.str_recommend_error_desc, Toast.LENGTH_SHORT)
					.show();
			activity.finish();
			break;
		}
	}
}
