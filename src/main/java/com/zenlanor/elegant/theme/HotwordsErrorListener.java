/*
 * Volley error listener for the hot-words request whose callback does nothing with the error it
 * receives.
 */
package com.zenlanor.elegant.theme;

/**
 * 热词搜索错误监听
 */
final class HotwordsErrorListener implements com.android.volley.Response.ErrorListener {

	final ThemeSearchActivity activity;

    HotwordsErrorListener(ThemeSearchActivity activity) {
        this.activity = activity;
    }

	/**
	 * 错误回调函数，忽略错误
	 */
	@Override
	public final void onErrorResponse(com.android.volley.VolleyError error) {
		
	}

}
