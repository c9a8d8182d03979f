/*
 * Runtime class marker telling SdkContainer to build one pooled instance; the container reads
 * neither id nor desc.
 */
package com.cy.ad.sdk.core.inject.tags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * IOC service object
 * support sigleton
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface CyComponent {
	String id() default "";
	
	String desc() default "";
}
