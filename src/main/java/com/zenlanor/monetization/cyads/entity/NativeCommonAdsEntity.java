/*
 * Serializable holder of the fields shared by native ad types, which subclasses such as
 * NativeAppWallAdsEntity fill from JSON through the setters. Handlers read it back through the
 * getters; in the tests, the impression, click and download reports carry clickId and cId. Some
 * fields have setters but no getters.
 */
package com.zenlanor.monetization.cyads.entity;

import java.io.Serializable;

/**
 * Fields every native ad carries, as the ad server sends them (packageName comes from the JSON key
 * "packageId", cid from "cId").
 */
public class NativeCommonAdsEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized ads readable after compatible field changes, such
     * as new fields.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The id the show, click and download reports send as clickId, as AdClientJobsTest checks.
     */
    private String clickId;
    /**
     * Read from the JSON key "cId" and sent back as cId in the download report.
     */
    private String cid;
    private int type;
    private int ctype;
    private String adGroup;
    private int position;
    /**
     * The address a click opens in the inner web view in AdClientJobsTest.
     */
    private String url;
    private String siteUrl;
    private String packageName;
    private String impUrl;
    private String jsCode;
    private String impFun;
    private String clickFun;
    private int ttype;

    public String getClickId() {
        return clickId;
    }

    public void setClickId(String clickId) {
        this.clickId = clickId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setAdGroup(String adGroup) {
        this.adGroup = adGroup;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getImpUrl() {
        return impUrl;
    }

    public void setImpUrl(String impUrl) {
        this.impUrl = impUrl;
    }

    public void setJsCode(String jsCode) {
        this.jsCode = jsCode;
    }

    public void setImpFun(String impFun) {
        this.impFun = impFun;
    }

    public void setClickFun(String clickFun) {
        this.clickFun = clickFun;
    }

    public void setTtype(int ttype) {
        this.ttype = ttype;
    }
}
