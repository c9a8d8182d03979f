/*
 * Callback through which a background ad request reports its parsed result or an error code.
 */
package com.cy.ad.sdk.module.engine.handler.req;

import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

public interface IReqBack {

    //请求成功
    public void notifyLoadSuccessed(NativeAdsResultEntity sucEntity);

    //请求失败
    public void notifyLoadFailed(int errorCode);

}
