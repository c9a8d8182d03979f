/*
 * Container-managed component that only exposes a static, mutable configuration-type string.
 */
package com.cy.ad.sdk.core.inject;

import com.cy.ad.sdk.core.inject.tags.CyComponent;

@CyComponent
public class ContainerEnv {
	public static String CONFIG_TYPE;
}
