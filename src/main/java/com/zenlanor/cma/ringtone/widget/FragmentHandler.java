/*
 * Passes the message's what to the fragment's setType, but only while the fragment is attached and
 * has a view, so messages that arrive after it is gone are ignored.
 */
package com.zenlanor.cma.ringtone.widget;

import android.os.Handler;
import android.os.Message;

/** Tells the local-ringtone fragment that the downloaded list changed (what = 1). */
public class FragmentHandler extends Handler {
	private final AbstractNativeFragment fragment;

	public FragmentHandler(AbstractNativeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isAdded() && fragment.getView() != null) {
			fragment.setType(msg.what);
		}
	}
}
