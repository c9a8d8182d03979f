/*
 * Exposes the ad SDK's app check contract under a local name, adding no members.
 */
package com.zenlanor.monetization.cyads.interfaces;

import com.cy.ad.sdk.module.engine.page.nativeads.IAdsAppCheck;

public interface IIsAdsFromDownloadApp extends IAdsAppCheck{

}
