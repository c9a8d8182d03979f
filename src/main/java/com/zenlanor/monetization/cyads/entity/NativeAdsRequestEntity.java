package com.zenlanor.monetization.cyads.entity;

import java.io.Serializable;

/**
 * serialVersionUID is fixed at 1. Renaming or retyping fields breaks reading instances serialized
 * earlier.
 */
public class NativeAdsRequestEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    //用戶代理
    public String ua;

    /**
     **将多个option做数据结构处理
     **    {"data":
     **      [
     **        {"optName":"childDirective","optValue":"false"},
     **        ..........
     **      ]
     **    }
     **/
    public String option;

    /**
     * 广告位置ID标识
     */
    public String chId;
    /**
     * 唯一标识
     */
    public String uuid;
    /**
     * 应用id
     */
    public String appId;
    /**
     * (cylog)信息版本
     */
    public String ver;
    /**
     * device metrics. sw;sh;dpi，屏幕宽;屏幕高;屏幕密度
     */
    public String dm;
    /**
     * language; country. //语言;国家
     */
    public String lan;
    /**
     * imei序列号
     */
    public String imei;
    /**
     * 设备id
     */
    public String deviceId;
    /**
     * mac地址
     */
    public String mac;
    /**
     * networkjson:bssid; //基站ip;ssid; //wifi ssid;mobileinfo //mcc;mnc联通、移动、电信、网络运营商 格式:{"bssid":"","ssid":"","mobileinfo":""}
     */
    public String net;
    /**
     * Android ID
     */
    public String aId;
    /**
     * Adcode ID
     */
    public String adId;
    /**
     * 请求ID（每次请求唯一）
     */
    public String reqId;
    /**
     * Width and height are kept as strings, not numbers.
     */
    public String width;
    public String height;
    
    /** 
	 * hasGP 标识：是否启用Google Play广告处理 
	 * 1 : 开启 
	 * 0 : 关闭 
	 */
    public int hasGP;
}
