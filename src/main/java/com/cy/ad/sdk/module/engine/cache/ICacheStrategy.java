package com.cy.ad.sdk.module.engine.cache;

/**
 * 缓存目录、缓存文件生命周期策略
 */
public interface ICacheStrategy {
    /**
     * 返回缓存文件所属的目录名; 该目录是CacheConfig中定义的目录的子目录
     * @return
     */
    String getCacheDirName();

    /**
     * 返回缓存文件名
     * @return
     */
    String getCacheFileName();

    /**
     * 缓存时间是否有效
     * @param time
     * @return
     */
    boolean bCacheValid(long time);
}
