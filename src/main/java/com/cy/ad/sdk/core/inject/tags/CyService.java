package com.cy.ad.sdk.core.inject.tags;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * IOC service object field
 * support sigleton
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface CyService {
	/**
	 * 服务id
	 * @return
	 */
	String id() default "";
	/**
	 * 服务说明
	 * @return
	 */
	String desc() default "";
}
