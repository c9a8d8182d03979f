/*
 * Binds the posted adapter to the fragment for its tab type, but only while the fragment is
 * attached and has a view. For the search type 5 it also shows arg1 as the result count on the
 * host activity.
 */
package com.zenlanor.cma.ringtone.widget;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

/** Hands a loaded page (what = tab type, obj = adapter, arg1 = total) to its list fragment. */
public class PostHandler extends Handler {
	private final AbstractPostFragment fragment;

	public PostHandler(AbstractPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!fragment.isAdded() || fragment.getView() == null) {
			return;
		}
		fragment.bindAdapter(msg.what, (BaseAdapter) msg.obj);
		if (msg.what == 5 && fragment.hostActivity != null) {
			fragment.hostActivity.showResultCount(msg.arg1);
		}
	}
}
