/*
 * Keeps the feedback form's clear icon and character counter in step with the text after each
 * edit.
 */
package com.zenlanor.cma.clauncher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the feedback text while it holds text, and its length.
 */
final class ContentTextWatcher implements TextWatcher {
    final UserFeedBack feedback;

    ContentTextWatcher(UserFeedBack feedback) {
        this.feedback = feedback;
    }

    public final void afterTextChanged(Editable s) {
        feedback.deleteContentIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        // The counter shows the current length, for example "12" after twelve characters.
        feedback.contentLimitText.setText(String.valueOf(s.length()));
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
