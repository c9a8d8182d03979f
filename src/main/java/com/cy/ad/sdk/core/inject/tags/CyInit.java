/*
 * Runtime method marker; SdkContainer invokes marked methods with no arguments during inject and
 * never reads id.
 */
package com.cy.ad.sdk.core.inject.tags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * IOC 初始化方法标，说明该方法的体现在inject初始化时
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CyInit {
	String id() default "";
}
