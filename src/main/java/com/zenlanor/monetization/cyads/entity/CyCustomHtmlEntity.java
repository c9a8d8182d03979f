/*
 * Custom HTML ad built from one JSON object, adding the markup and its format to the fields shared
 * through NativeCommonAdsEntity.
 */
package com.zenlanor.monetization.cyads.entity;

import org.json.JSONObject;

/**
 * 自定义html
 */
public class CyCustomHtmlEntity extends NativeCommonAdsEntity {

    private static final long serialVersionUID = 4757101387545754521L;
    private String html;
    private String htmlFormat;

    /**
     * optString and optInt do not throw on a missing key: an absent key yields an empty string or
     * 0. The format key is read as html_format, while cId and clickId use camel case.
     */
    public CyCustomHtmlEntity(JSONObject optJSONObject) {
        setHtml(optJSONObject.optString("html"));
        setHtmlFormat(optJSONObject.optString("html_format"));
        setCid(optJSONObject.optString("cId"));
        setClickId(optJSONObject.optString("clickId"));
        setPosition(optJSONObject.optInt("position"));
        setTtype(optJSONObject.optInt("ttype"));
        setCtype(optJSONObject.optInt("ctype"));
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getHtmlFormat() {
        return htmlFormat;
    }

    public void setHtmlFormat(String htmlFormat) {
        this.htmlFormat = htmlFormat;
    }


}
