/*
 * Plain public-field holder of the basic ad parameters: placement, app, interface version and
 * size.
 */
package com.zenlanor.monetization.cyads.entity;

/**
 * 广告基本参数
 */
public class CyAdsConfigEntity {

    //广告位置ID标识
    public String chId;
    //应用id
    public String appId;
    //(cylog)接口版本
    public String sdkVer;
    public String width;
    public String height;
}
