/*
 * Pairs a downloaded startup image's local file path with the URL it came from.
 */
package com.cy.ad.sdk.module.engine.page.start;

public class StartupAdsEntity {

    public String imagePath;

    public String imageUrl;

}
