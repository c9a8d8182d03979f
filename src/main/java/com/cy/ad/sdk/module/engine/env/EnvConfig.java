/*
 * Global, mutable static switches and endpoint strings for the SDK: a debug flag, integration-test
 * toggles, and a domain and a path for each kind of request or report. These fields are public and
 * are never assigned here, so the domains and paths stay null and the test toggles stay false
 * until other code sets them. init is tagged for the SDK's initialisation step and spreads bDebug
 * to the logging and thread utilities.
 */
package com.cy.ad.sdk.module.engine.env;

import com.cy.ad.sdk.core.inject.tags.CyInit;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.ThreadManager;

/**
 * 环境变量
 */
public class EnvConfig {
    // DEBUG模式
    public static boolean bDebug;
    // 集成测试的开关项
    public static boolean interstitialTest = false;     //插屏广告打开开关
    /**
     * Each test toggle defaults to off and is a plain public static, so a change takes effect the
     * next time the flag is read.
     */
    public static boolean bkgInterstitialTest = false;//插屏背景资源开关
    public static boolean bannerTest = false;//闪屏广告开启
    public static boolean bannerCanCloseTest = false;//闪屏广告可关闭测试
    public static boolean pageTest = false;//外部自定义打点打开开关

    // 域名集合
    public static String ADS_CONFIG_DOMAIN;
    public static String ADS_REQUEST_DOMAIN;
    public static String ADS_BANNER_DOMAIN;//闪屏广告上报domain
    public static String ADS_SHOW_DOMAIN;
    public static String ADS_CLICK_DOMAIN;
    public static String ADS_DOWNLOAD_DOMAIN;
    public static String ADS_LOG_TRACK_DOMAIN; // 日志监播domain
    public static String ADS_VIDEO_TRACK_DOMAIN; //视频监播domain
    public static String ADS_CLICKERROR_DOMAIN;//广告点击报错domain
    public static String ADS_REQUESTERROR_DOMAIN;//广告请求失败domain
    public static String ADS_REQUESTDELAY_DOMAIN;//广告请求延迟
    public static String ADS_SHOWERROR_DOMAIN;//广告展示错误domain
    public static String ADS_REPORT_DOMAIN;//自定义打点上报domain
    public static String ADS_TRACK_PKGID_DOMAIN;//打点包id domain

    // 路径集合
    public static String ADS_CONFIG_URL; // 平台参数配置
    public static String ADS_REQUEST_URL; // 广告请求
    public static String ADS_BANNER_URL; // 闪屏广告请求
    public static String ADS_SHOW_URL; // 广告展示
    public static String ADS_CLICK_URL; // 广告点击
    public static String ADS_LOG_TRACK_URL; // 视频日志监播上报
    public static String ADS_VIDEO_TRACK_URL; // 视频监播上报
    public static String ADS_DOWNLOAD_URL; // 留存激活数据上报
    public static String ADS_TRACK_PKGID_URL;//广告打点包id打印地址
    public static String ADS_CLICKERROR_URL;//广告点击上报失败url
    public static String ADS_REQUESTERROR_URL;//广告请求失败url
    public static String ADS_REQUESTDELAY_URL;//广告请求网络延迟url
    public static String ADS_SHOWERROR_URL;//广告展示错误url
    public static String ADS_REPORT_URL;//外部自定义打点数据上报url

    //SDK初始化处理
    @CyInit
    public static void init() {
        // Copies bDebug as it stands when init runs, so bDebug must be set first; changing bDebug
        // later leaves both utility flags unchanged.
        LogUtils.bDebug = bDebug;
        ThreadManager.bDebug = bDebug;
    }
}
