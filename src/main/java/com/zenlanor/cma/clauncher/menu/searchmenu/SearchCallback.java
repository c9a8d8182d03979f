/*
 * Callback contract for a search request: a result string, a failure with code and message, and
 * completion.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

public interface SearchCallback {

	void onResult(String result);

	void onFailure(String errorCode, String errorMessage);

	void onComplete();

}
