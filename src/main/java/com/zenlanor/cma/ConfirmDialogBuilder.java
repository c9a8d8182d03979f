/*
 * Collects dialog settings in fields and applies them to a new CustomAlertDialog in create. Unset
 * parts stay hidden. A list comes from either setItems (plain list whose clicks close the dialog)
 * or setSingleChoiceItems (checked list that stays open), and the last of the two calls wins.
 * Buttons appear only when their text was given. show is create followed by Dialog.show.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * Builds a CustomAlertDialog the way AlertDialog.Builder builds an AlertDialog.
 */
public class ConfirmDialogBuilder {

	private final Context context;
	private CharSequence title;
	private CharSequence message;
	private View view;
	private CharSequence positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private CharSequence negativeText;
	private DialogInterface.OnClickListener negativeListener;
	private ListAdapter listAdapter;
	/**
	 * -1 means no checked item. create treats any value of 0 or more as a single-choice list that
	 * stays open.
	 */
	private int checkedItem = -1;
	private DialogInterface.OnClickListener listListener;
	/**
	 * True by default, as with the platform builder.
	 */
	private boolean cancelable = true;

	public ConfirmDialogBuilder(Context context) {
		this.context = context;
	}

	public ConfirmDialogBuilder setTitle(int titleId) {
		// getText keeps any styling in the resource, unlike getString.
		return setTitle(context.getText(titleId));
	}

	public ConfirmDialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public ConfirmDialogBuilder setMessage(int messageId) {
		return setMessage(context.getText(messageId));
	}

	public ConfirmDialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	public ConfirmDialogBuilder setView(View view) {
		this.view = view;
		return this;
	}

	public ConfirmDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		return setPositiveButton(context.getText(textId), listener);
	}

	public ConfirmDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public ConfirmDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		return setNegativeButton(context.getText(textId), listener);
	}

	public ConfirmDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		negativeText = text;
		negativeListener = listener;
		return this;
	}

	public ConfirmDialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/** A list of items, each a string resource with an icon drawable on its left. */
	public ConfirmDialogBuilder setItems(final int[] textIds, final int[] iconIds,
			DialogInterface.OnClickListener listener) {
		// Boxed into an Integer[] because ArrayAdapter needs objects; each item is a string
		// resource id, rendered by getView below rather than by the adapter's toString.
		Integer[] items = new Integer[textIds.length];
		for (int i = 0; i < textIds.length; i++) {
			items[i] = textIds[i];
		}
		listAdapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycles the row when offered one. The cast works because simple_list_item_1's
				// root is a TextView.
				TextView text = (TextView) (convertView != null ? convertView
						: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
				// The int overload loads the resource string, not the number itself.
				text.setText(textIds[position]);
				// The icons may be null or shorter than the texts. A missing icon becomes 0, which
				// sets no drawable.
				int icon = iconIds != null && position < iconIds.length ? iconIds[position] : 0;
				text.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
				return text;
			}
		};
		// Resets any earlier single-choice setting, so a plain item list never opens with a
		// checked row and always closes on click.
		checkedItem = -1;
		listListener = listener;
		return this;
	}

	/** A single-choice list with checkedItem marked; the listener decides when to close. */
	public ConfirmDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem,
			DialogInterface.OnClickListener listener) {
		listAdapter = new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_single_choice, items);
		// Passing -1 gives a list with nothing checked, which create then treats like a plain list
		// that closes on click.
		this.checkedItem = checkedItem;
		listListener = listener;
		return this;
	}

	public CustomAlertDialog create() {
		CustomAlertDialog dialog = new CustomAlertDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		if (listAdapter != null) {
			// keepOpen follows checkedItem. For example, setSingleChoiceItems(items, 2, l) keeps
			// the dialog open with row 2 checked, while setItems closes it on the first click.
			dialog.setList(listAdapter, checkedItem, listListener, checkedItem >= 0);
		}
		if (view != null) {
			dialog.setView(view);
		}
		if (positiveText != null) {
			// A button is added only when its text is set; a listener without text is never used.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
		}
		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
		}
		// Always applied, so the dialog follows the builder's value, true unless changed.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	public CustomAlertDialog show() {
		CustomAlertDialog dialog = create();
		dialog.show();
		return dialog;
	}
}
