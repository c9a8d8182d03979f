/*
 * Points the dev environment setup at Test.init; changing Test changes dev too.
 */
package com.cy.ad.sdk.module.simple.config.env;

public class Dev {
	/**
	 * The dev environment uses the test flags and hosts.
	 */
	public static void init()
	{
		Test.init();
	}
}
