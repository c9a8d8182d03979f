/*
 * A WebView that shows an ad's web page. Every constructor runs the same setup: it turns off
 * caching and zoom, enables JavaScript and overview-mode layout, and installs a client that
 * rejects certificate errors and leaves the page-start, page-finish and error callbacks empty. A
 * page is shown by passing an entity to setNativeAdsEntity, which stores the entity and loads its
 * URL straight away.
 */
package com.cy.ad.sdk.module.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanor.monetization.cyads.entity.NativeCommonAdsEntity;

public class InnerWebView  extends WebView {
    /**
     * Ad entity whose URL this view displays; it stays null until setNativeAdsEntity supplies one.
     */
    private NativeCommonAdsEntity mNativeEntity;

    public InnerWebView(Context context) {
        super(context);
        init();
    }

    public InnerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InnerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(){
        WebSettings settings = getSettings();
        // LOAD_NO_CACHE makes every load go to the network, so a reused view shows the current ad
        // page rather than a stored copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends a fixed token to the platform's default user agent instead of replacing it, so
        // servers still see the usual browser string.
        settings.setUserAgentString(getSettings().getUserAgentString() + " Rong/2.0");
        settings.setSupportZoom(false);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setLoadWithOverviewMode(true);// adapt to web
        settings.setJavaScriptEnabled(true); // must open java script

        setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // reject pages with invalid certificates
                handler.cancel();
            }
        });

        if(mNativeEntity != null){
            loadUrl(mNativeEntity.getUrl());
        }
    }

    public void setNativeAdsEntity(NativeCommonAdsEntity entity) {
        // A new entity triggers a load at once; passing null keeps whatever page is already shown.
        this.mNativeEntity = entity;
        if(mNativeEntity != null){
            loadUrl(mNativeEntity.getUrl());
        }
    }
}
