/*
 * Volley error callback for the picks header request. It only prints the error to standard output
 * and changes no fragment state.
 */
package com.zenlanor.elegant.fragment;

import com.android.volley.VolleyError;
import com.android.volley.Response;

final class PickHeaderErrorListener implements Response.ErrorListener {

	PickHeaderErrorListener(ThemePicksTabFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onErrorResponse(VolleyError error) {
		System.out.println("Pick header Josn volley error: "+ error);
	}
	
	final ThemePicksTabFragment fragment;
}
