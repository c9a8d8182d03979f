package com.zenlanor.cma.resource;

/**
 * Two no-argument hooks, onStart and onFinish.
 */
public interface ThemeListener {

	void onStart();
	
	void onFinish();
	
}
