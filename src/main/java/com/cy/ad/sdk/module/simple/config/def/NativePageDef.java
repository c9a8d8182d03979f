/*
 * Holds the page-ID codes as mutable static strings and picks which environment class fills them.
 * init_page_def reads ContainerEnv.CONFIG_TYPE and delegates to Dev, Test or Line in this package,
 * and each of these writes the fields directly. No field has an initializer, so every field stays
 * null until the chosen init method runs.
 */
package com.cy.ad.sdk.module.simple.config.def;

import com.cy.ad.sdk.core.inject.ContainerEnv;
import com.cy.ad.sdk.core.inject.tags.CyConfigType;
import com.cy.ad.sdk.core.inject.tags.CyInit;

/**
 * 页面定义
 */
@CyConfigType
public class NativePageDef {
	/**
	 * Page-ID codes, assigned by whichever environment init method init_page_def selects; code
	 * that reads them earlier gets null.
	 */
	public static String APP_CATEGORIES;
	public static String APP_FEATURED;
	public static String APP_TOP;
	public static String APP_COLLECTIONS;
	public static String APP_DETAILS;
	public static String APP_FEATURED_PROMOTE;
	public static String APP_DETAILS_PROMOTE;
	
	public static String GAME_CATEGORIES;
	public static String GAME_FEATURED;
	public static String GAME_TOP;
	public static String GAME_COLLECTIONS;
	public static String GAME_DETAILS;
	public static String GAME_FEATURED_PROMOTE;
	public static String GAME_DETAILS_PROMOTE;
	
	public static String MUSIC_ALBUM;
	public static String MUSIC_PLAYER;
	
	public static String PICTURE_ALBUM;
	public static String PICTURE_WALLPAPER;
	
	public static String TOPIC_PLAZA_COMMUNITY;

	public static String SEARCH_MAIN;
	public static String SEARCH_RESULT;
	
	public static String STARTUP_PAGE;
	public static String MAIN_PAGE;
	
	public static String VIDEO_PAGE;
	
	public static String PHONE_CLEAN_PAGEID;
	public static String PHONE_CLEAN_TOMOBO_PLUGIN_PAGEID;
	public static String CLAUNCHER_APP_PAGEID;
	public static String CLAUNCHER_GAME_PAGEID;
	

	@CyInit
	public static void init_page_def()
	{
		// 按环境类型初始化
		if("dev".equals(ContainerEnv.CONFIG_TYPE))
		{
			com.cy.ad.sdk.module.simple.config.def.Dev.init();
		}
		else if("test".equals(ContainerEnv.CONFIG_TYPE))
		{
			com.cy.ad.sdk.module.simple.config.def.Test.init();
		}
		else if("line".equals(ContainerEnv.CONFIG_TYPE))
		{
			com.cy.ad.sdk.module.simple.config.def.Line.init();
		}
	}
}
