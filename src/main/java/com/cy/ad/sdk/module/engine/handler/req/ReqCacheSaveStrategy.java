/*
 * Cache strategy for writing a page's ads. It names the directory and per-page file, and accepts
 * entries of any age.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import com.cy.ad.sdk.module.engine.cache.ICacheStrategy;

    /**
     * 保存缓存的策略,以pageId为文件名
     */
    class ReqCacheSaveStrategy implements ICacheStrategy {
      /**
       * Write strategy. The file name and directory must match ReqCacheReadStrategy, or saved
       * data would never be read back.
       */
      final ReqCache reqCache;final String pageId;
      /**
       * The pageId alone decides which file is overwritten, so two saves for one page replace each
       * other.
       */
      ReqCacheSaveStrategy(ReqCache reqCache, String pageId) {this.reqCache = reqCache;this.pageId = pageId;}

        @Override
        public boolean bCacheValid(long time) {
            // Always valid here. Freshness is decided by ReqCache.isValid.
            return true;
        }

        @Override
        public String getCacheFileName() {
            // A pageId of "home" writes home.json. Any change here must also be made in the read
            // strategy.
            return pageId + ".json";
        }

        @Override
        public String getCacheDirName() {
            return "native_ads";
        }
    }
