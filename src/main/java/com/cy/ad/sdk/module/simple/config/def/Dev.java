/*
 * Points the dev page-id setup at Test.init, so dev copies every test setting.
 */
package com.cy.ad.sdk.module.simple.config.def;

public class Dev {
	/**
	 * The dev environment uses the same page ids as test.
	 */
	public static void init()
	{
		Test.init();
	}
}
