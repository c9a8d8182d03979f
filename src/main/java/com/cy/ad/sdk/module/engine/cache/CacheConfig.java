/*
 * Fixed directory names for the SDK's file caches; SdkCacheManager appends ADSCACHEDIR to the
 * app's cache root, and each strategy's own directory is created beneath that.
 */
package com.cy.ad.sdk.module.engine.cache;

public class CacheConfig {
    public static final String ADSCACHEDIR = "ads_cache";     //广告缓存目录
    public static final String NATIVEADS_CACHEDIR = "native_ads"; // natvie_ads
    public static final String TRACK_BUF_CACHEDIR = "track_buf"; //打点上报数据缓存目录
    public static final String REPORT_BUF_CACHEDIR = "report_buf"; //报点数据缓存目录
    public static final String PACK_BUF_CACHEDIR = "pack_buf"; //包id缓存目录
    public static final String STARTUP_CACHEDIR = "startup_cache"; // 开屏缓存目录
}
