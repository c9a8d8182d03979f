/*
 * Lets a holder query or cancel a pending action, such as a Google Play jump.
 */
package com.zenlanor.monetization.cyads.interfaces;

public interface ICancelable {
	boolean isCanceled();
	void cancel();
}
