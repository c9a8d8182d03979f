/*
 * Turns a click on any view it is attached to into the detail activity's back handling.
 */
package com.zenlanor.elegant.widget;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final BaseDetailsActivity activity;

  BackClickListener(final BaseDetailsActivity aInstance) {
    activity = aInstance;
  }

  @Override
  public final void onClick(final View v) {
    activity.onBackPressed();
  }
}
