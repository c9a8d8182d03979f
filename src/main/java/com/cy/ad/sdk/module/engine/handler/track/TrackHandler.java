/*
 * App-start component that builds the ReferrerTrack singleton early. Later getInstance calls then
 * reuse the application context captured here.
 */
package com.cy.ad.sdk.module.engine.handler.track;

import android.content.Context;

import com.cy.ad.sdk.core.inject.tags.CyComponent;

/**
 * Sets up the tracking side of the SDK when the app starts.
 */
@CyComponent
public class TrackHandler {
	public void appInit(Context context) {
		ReferrerTrack.getInstance(context);
	}
}
