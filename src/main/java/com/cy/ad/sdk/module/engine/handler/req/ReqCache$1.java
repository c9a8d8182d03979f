package com.cy.ad.sdk.module.engine.handler.req;

import com.cy.ad.sdk.module.engine.cache.ICacheStrategy;

    /**
     * 保存缓存的策略,以pageId为文件名
     */
    class ReqCache$1 implements ICacheStrategy {
      /**
       * Write strategy. The file name and directory must match ReqCache$2, or saved data would
       * never be read back.
       */
      final ReqCache reqCache;final String pageId;
      ReqCache$1(ReqCache reqCache, String str) {this.reqCache = reqCache;this.pageId = str;}

        @Override
        public boolean bCacheValid(long time) {
            // Always valid here. Freshness is decided by ReqCache.isValid.
            return true;
        }

        @Override
        public String getCacheFileName() {
            return pageId + ".json";
        }

        @Override
        public String getCacheDirName() {
            return "native_ads";
        }
    }
