/*
 * Callback interface that HttpRequestTask uses to deliver its result.
 */
package com.zenlanor.cma.clauncher.menu.net.http.callback;

/**
 * Receives the body of an HttpRequestTask answer on the main thread (null when the request failed).
 */
public interface HttpCallback {
	void onResponse(String result);
}
