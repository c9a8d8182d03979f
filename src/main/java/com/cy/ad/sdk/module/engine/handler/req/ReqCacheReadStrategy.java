/*
 * Cache strategy for reading a page's stored ads. Cache code asks it for the directory and file
 * name, and asks it whether an entry of a given time may still be used.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import com.cy.ad.sdk.module.engine.cache.ICacheStrategy;

    /**
     * 读取缓存的策略,仅读取以pageId为文件名的缓存数据
     */
    class ReqCacheReadStrategy implements ICacheStrategy {
      /**
       * Read strategy. It resolves to the same file as ReqCacheSaveStrategy, for example pageId
       * "p1" gives native_ads/p1.json.
       */
      final ReqCache reqCache;final String pageId;
      /**
       * The pageId alone decides the file name.
       */
      ReqCacheReadStrategy(ReqCache reqCache, String pageId) {this.reqCache = reqCache;this.pageId = pageId;}

        @Override
        public boolean bCacheValid(long time) {
            // Always valid here. Freshness is decided by ReqCache.isValid.
            return true;
        }

        @Override
        public String getCacheFileName() {
            // A null pageId gives "null.json", because string concatenation prints null.
            return pageId + ".json";
        }

        @Override
        public String getCacheDirName() {
            return "native_ads";
        }
    }
