/*
 * Exposes the ad SDK's start-up ads contract under a local name, adding no members.
 */
package com.zenlanor.monetization.cyads.interfaces;

import com.cy.ad.sdk.module.engine.page.start.IStartUpAds;

public interface IStartUpAdsLoader extends IStartUpAds {
}
