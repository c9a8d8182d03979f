/*
 * A ProgressDialog with one added overload that resolves a string id through the dialog's own
 * context before setting the message.
 */
package com.zenlanor.cma;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinning wait dialog with a message taken from a string resource.
 */
public class WaitDialog extends ProgressDialog {

	public WaitDialog(Context context) {
		super(context);
	}

	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}
}
