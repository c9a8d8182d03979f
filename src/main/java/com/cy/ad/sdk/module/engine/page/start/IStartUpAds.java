/*
 * Lets a startup screen check readiness, get the ad image path and report a show.
 */
package com.cy.ad.sdk.module.engine.page.start;

public interface IStartUpAds {

	String getImagePath();

	void setShown();

	boolean isReady();

}
