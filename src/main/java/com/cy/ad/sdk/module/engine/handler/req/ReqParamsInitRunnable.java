/*
 * Runnable that asks ReqParams to build request parameters for one id with no extra params. It
 * discards the result, so only the call's effects inside ReqParams matter.
 */
package com.cy.ad.sdk.module.engine.handler.req;

    class ReqParamsInitRunnable implements Runnable {
      final ReqParams reqParams;final String pageId;
      ReqParamsInitRunnable(ReqParams reqParams, String pageId) {this.reqParams = reqParams;this.pageId = pageId;}

        @Override
        public void run() {
            // The cId is passed as the pageId, so the first reqId comes from cId until the next
            // request replaces it.
            reqParams.getRequestAdsParams(pageId, null);
        }
    }
