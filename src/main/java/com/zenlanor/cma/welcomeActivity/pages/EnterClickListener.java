/*
 * Click handler that closes the page it was given, which finishes the Whatsnews activity.
 */
package com.zenlanor.cma.welcomeActivity.pages;

import android.view.View;

final class EnterClickListener implements View.OnClickListener {
    final EnterPageView page;

    EnterClickListener(EnterPageView enterPageView) {
        page = enterPageView;
    }

    @Override
    public final void onClick(View v) {
        page.close();
    }
}
