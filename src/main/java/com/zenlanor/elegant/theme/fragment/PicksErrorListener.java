/*
 * Handles a failed Volley request for ThemePicksTabFragment by printing the error to standard
 * output, with no retry, UI change or state reset.
 */
package com.zenlanor.elegant.theme.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PicksErrorListener implements Response.ErrorListener {

  final ThemePicksTabFragment owner;

  PicksErrorListener(ThemePicksTabFragment fragment) {
    owner = fragment;
  }

  @Override public final void onErrorResponse(VolleyError volleyError) {
    System.out.println("Pick header Josn volley error: " + volleyError);
  }
}
