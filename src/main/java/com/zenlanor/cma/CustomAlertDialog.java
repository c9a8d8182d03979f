/*
 * Dialog over the custom_alert_dialog layout. The constructor finds the title, message, list,
 * content frame and button bar once. Each setter fills one part and makes it visible, and setting
 * null title or message hides it. Listeners get this dialog plus the button constant or the list
 * position.
 */
package com.zenlanor.cma;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;

/**
 * The launcher's styled alert dialog (layout custom_alert_dialog), built by ConfirmDialogBuilder.
 * A button or list item calls its listener with this dialog and the button or item index, then
 * the dialog closes (a single-choice list leaves closing to its listener).
 */
public class CustomAlertDialog extends Dialog {

	private final TextView titleView;
	private final TextView messageView;
	private final ListView listView;
	private final FrameLayout contentView;
	private final View buttonBar;

	public CustomAlertDialog(Context context) {
		super(context);
		// Must come before setContentView, which the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_alert_dialog);
		// These ids must exist in custom_alert_dialog, or the casts and later calls fail on null.
		titleView = (TextView) findViewById(R.id.custom_alert_title);
		messageView = (TextView) findViewById(R.id.custom_alert_message);
		listView = (ListView) findViewById(R.id.custom_alert_list);
		contentView = (FrameLayout) findViewById(R.id.custom_alert_content);
		buttonBar = findViewById(R.id.custom_alert_buttons);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// Only null hides the title; an empty string still shows an empty line.
		titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
	}

	public void setView(View view) {
		// Any earlier custom view is removed, so only the last one passed is shown.
		contentView.removeAllViews();
		contentView.addView(view);
		contentView.setVisibility(View.VISIBLE);
	}

	/** Shows a list; a click reports the item's position and, unless keepOpen, closes the dialog. */
	public void setList(ListAdapter adapter, int checkedItem, final DialogInterface.OnClickListener listener,
			final boolean keepOpen) {
		listView.setAdapter(adapter);
		// A negative value leaves the list without a choice mode, so no row shows as checked.
		if (checkedItem >= 0) {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setItemChecked(checkedItem, true);
		}
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					// The row position is passed where a button constant would go, so listeners
					// must tell the two apart.
					listener.onClick(CustomAlertDialog.this, position);
				}
				if (!keepOpen) {
					dismiss();
				}
			}
		});
	}

	/** which is DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
	public void setButton(final int which, CharSequence text, final DialogInterface.OnClickListener listener) {
		// Any value other than BUTTON_POSITIVE, BUTTON_NEUTRAL included, selects the negative
		// button.
		Button button = (Button) findViewById(which == DialogInterface.BUTTON_POSITIVE ? R.id.custom_alert_positive
				: R.id.custom_alert_negative);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		// The bar is shown as soon as one button is set, and the other button keeps its layout
		// visibility.
		buttonBar.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(CustomAlertDialog.this, which);
				}
				// The dialog closes even with a null listener, and only after the listener has
				// run.
				dismiss();
			}
		});
	}
}
