package com.cy.ad.sdk.module.engine.handler.req;

    class ReqParams$1 implements Runnable {
      final ReqParams reqParams;final String pageId;
      ReqParams$1(ReqParams reqParams, String str) {this.reqParams = reqParams;this.pageId = str;}

        @Override
        public void run() {
            // The cId is passed as the pageId, so the first reqId comes from cId until the next
            // request replaces it.
            reqParams.getRequestAdsParams(pageId, null);
        }
    }
