/*
 * Picks which environment class writes the flag and endpoint settings inherited from EnvConfig,
 * calling Dev, Test or Line by matching CONFIG_TYPE. A null or unknown value changes nothing.
 */
package com.cy.ad.sdk.module.simple.config.env;

import com.cy.ad.sdk.core.inject.ContainerEnv;
import com.cy.ad.sdk.core.inject.tags.CyConfigType;
import com.cy.ad.sdk.core.inject.tags.CyInit;
import com.cy.ad.sdk.module.engine.env.EnvConfig;

@CyConfigType
public class NativeEnvConfig extends EnvConfig {
	 @CyInit
	 public static void init_native() 
	 {
		 // 按环境类型初始化
			if("dev".equals(ContainerEnv.CONFIG_TYPE))
			{
				Dev.init();
			}
			else if("test".equals(ContainerEnv.CONFIG_TYPE))
			{
				Test.init();
			}
			else if("line".equals(ContainerEnv.CONFIG_TYPE))
			{
				Line.init();
			}
	 }	
}
