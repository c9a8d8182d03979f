/*
 * Enter-button handler for the theme page: if the check box is ticked it sets result code 1 on the
 * Whatsnews activity, then closes the page.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.view.View;
import android.widget.CheckBox;

import com.zenlanor.cma.welcomeActivity.Whatsnews;

final class ThemeCheckClickListener implements View.OnClickListener {
    final ThemeCheckPageView owner;

    private final CheckBox checkBox;

    ThemeCheckClickListener(ThemeCheckPageView owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        // The result is set before close() so it is in place when the activity finishes.
        if (checkBox.isChecked()) {
            ((Whatsnews) this.owner.context).setResult(1);
        }
        owner.close();
    }
}
