/*
 * Volley error listener with an empty body, so a failed request leaves the activity exactly as it
 * was.
 */
package com.zenlanor.elegant.theme;

final class IgnoreErrorListener implements com.android.volley.Response.ErrorListener {
	final ThemeSearchActivity activity;

	IgnoreErrorListener(final ThemeSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(com.android.volley.VolleyError error) {

	}
}
