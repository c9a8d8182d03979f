/*
 * Lets a result fragment read the keyword and the next page from its screen and report the result
 * count back.
 */
package com.zenlanor.cma.beauty.component;

/** A search screen as its result fragment sees it. */
public interface ActivityFragmentHost {
	String getKeyword();

	void showResultCount(int count);

	int nextPage();
}
