/*
 * Performs one blocking HTTP GET or POST through the client from CustomerHttpClient and reports
 * the outcome to a HttpRequestClientListener. doRequest checks connectivity, sends the request
 * asking for gzip, maps exceptions and non-200 statuses to listener codes, reads the body as UTF-8
 * text, decompressing when the response says gzip, then hands it to the listener's parse and
 * passes the result to action with CODE_SUCCESS. Failure paths notify the listener with a null
 * value and stop. isSuccess and isOk are static helpers for callers checking codes and plain-text
 * replies.
 */
package com.cy.ad.sdk.module.base.util.http;

import android.content.Context;

import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.NetWorkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;

public class HttpRequestClient {
	/**
	 * With one repeat the loop sends exactly one request; a non-200 status also leaves it after
	 * that single try.
	 */
	private final int REPEAT_NUM = 1;
	private Context context;
	private HttpClient httpClient;
	private HttpRequestClientListener listener;
	private List <BasicNameValuePair> params;
	private String requestUrl;
	
	public HttpRequestClient(Context context, HttpRequestClientListener listener, String requestUrl, List <BasicNameValuePair> params) {
		this.context = context; 
		this.listener = listener;
		this.requestUrl = requestUrl;
		this.params = params;
	    httpClient = CustomerHttpClient.getHttpClient();
	}

	/**
	 * Both builders ask for gzip, which is why the body reader checks Content-Encoding.
	 */
	private HttpPost getHttpPostFromUrlStr(String urlStr) {
        HttpPost httpPost = new HttpPost(urlStr);
        httpPost.setHeader("Accept-Encoding", "gzip");
        return httpPost;
	}
	
	private HttpGet getHttpGetFromUrlStr(String urlStr) {
        HttpGet httpGet = new HttpGet(urlStr);
        httpGet.setHeader("Accept-Encoding", "gzip");
        return httpGet;
	}
    
	private HttpResponse execGet() throws ClientProtocolException, IOException {
		HttpGet httpGet = getHttpGetFromUrlStr(requestUrl);
        HttpResponse response = httpClient.execute(httpGet);
        return response;
	}
	
	private HttpResponse execPost() throws ClientProtocolException, IOException {
        HttpPost httpPost = getHttpPostFromUrlStr(requestUrl);
        // Null params send a POST with no body; otherwise the pairs are form-encoded as UTF-8.
        if (params != null)
        	httpPost.setEntity(new UrlEncodedFormEntity(params,HTTP.UTF_8));
        HttpResponse response = httpClient.execute(httpPost);
        return response;
	}
    
	/**
	 * A null listener turns every notification into a no-op.
	 */
	private void notifyListener(HttpRequestClientListener listener, int code, Object data) {
		if (listener != null) {
			listener.action(code, data);
		}
	}
	
	public void doGet() {
		doRequest(false);
	}
	
	public void doPost() {
		doRequest(true);
	}
	
	private void doRequest(boolean bPost) {
		HttpResponse response = null;
		// code starts as success and is overwritten only on failure paths, so the final action
		// call carries CODE_SUCCESS when parsing works.
		int code = HttpRequestClientListener.CODE_SUCCESS;
        int responseCode = 0;
        // Connectivity is checked before any request; when offline, CODE_NETERR_NONET is reported
        // and nothing is sent.
        if (!NetWorkUtil.isOnline(context)) {
        	notifyListener(listener, HttpRequestClientListener.CODE_NETERR_NONET, null);
        	return;
        }
        
        for (int repeat = 0; repeat < REPEAT_NUM; repeat++) {
        	try {
        		LogUtils.LogI(this.getClass().getSimpleName(), "request url =" + requestUrl);
        		if (bPost)
        			response = execPost();
        		else
        			response = execGet();
	            responseCode = response.getStatusLine().getStatusCode();
        		if (responseCode == HttpStatus.SC_OK)
        			break;
        	} catch (Exception e) {
        		// Timeouts are IOExceptions too, so they must be tested first or they would be
        		// reported as CODE_NETERR_IO1.
        		if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
        			code = HttpRequestClientListener.CODE_NETERR_TIMEOUT;
        			notifyListener(listener, HttpRequestClientListener.CODE_NETERR_TIMEOUT, null);
        		} else if (e instanceof IOException) {
        			code = HttpRequestClientListener.CODE_NETERR_IO1;
        			notifyListener(listener, HttpRequestClientListener.CODE_NETERR_IO1, null);
        		} else {
        			code = HttpRequestClientListener.CODE_OTHERERR_CONNECT;
        			notifyListener(listener, HttpRequestClientListener.CODE_OTHERERR_CONNECT, null);
        		}
        		LogUtils.LogI(this.getClass().getSimpleName(), "Exception,code = " + code + ";e = " + e);
        		return;
        	}
        }
        
        LogUtils.LogI(this.getClass().getSimpleName(), "request url result code=" + responseCode);
        
        // The listener hears about a non-200 status first, then the body is consumed so the
        // connection can be released.
        if (responseCode != HttpStatus.SC_OK) {
        	notifyListener(listener, HttpRequestClientListener.CODE_NETERR_RESPONSECODE_NOTOK, null);
            try {
            	response.getEntity().consumeContent();
			} catch (Exception e) {
				code = HttpRequestClientListener.CODE_NETERR_RESPONSECODE_NOTOK;
				LogUtils.LogI(this.getClass().getSimpleName(), "Exception,code =" + code + ",e:" + e);
			}
            return;
        }
        
        String responseStr = null;
        try {
        	HttpEntity entity = response.getEntity();
        	InputStream isr;
        	// Decompression depends only on the response's Content-Encoding header containing
        	// gzip.
        	if (entity.getContentEncoding() != null && entity.getContentEncoding().getValue().contains("gzip")) {
        		LogUtils.LogV(this.getClass().getSimpleName(), "request url is gzip");
                isr = new GZIPInputStream(entity.getContent());
        	} else {
        		isr = entity.getContent();
        	}
        	// Content length only sizes the buffer, which grows as needed: -1 for unknown length
        	// becomes 4096, while 2000 starts a 2000-char buffer.
        	int capacity = (int)entity.getContentLength();
        	if (capacity < 0)
        		capacity = 4096;
            Reader reader = new InputStreamReader(isr, "UTF-8");
            CharArrayBuffer buffer = new CharArrayBuffer(capacity);
            try {
                final char[] tmp = new char[1024];
                int l;
                while ((l = reader.read(tmp)) != -1) {
                    buffer.append(tmp, 0, l);
                }
            } finally {
                reader.close();
            }
            responseStr = buffer.toString();
            LogUtils.LogV(this.getClass().getSimpleName(), "request url result=" + responseStr);
            
        } catch (IOException e) {
        	// A read failure reports CODE_NETERR_IO2 and still consumes the entity.
        	code = HttpRequestClientListener.CODE_NETERR_IO2;
        	notifyListener(listener, HttpRequestClientListener.CODE_NETERR_IO2, null);
        	LogUtils.LogI(this.getClass().getSimpleName(), "Exception,code =" + code + ",e:" + e);
            try {
            	response.getEntity().consumeContent();
			} catch (Exception e1) {
				LogUtils.LogE(this.getClass().getSimpleName(), e1.toString());
			}
			return;
        }
        
        if (responseStr != null) {
        	try {
        		// parse runs on the caller's thread; a Throwable from parse or from action itself
        		// is reported as CODE_PARSEERR with a null value.
        		Object obj = listener.parse(responseStr);
        		notifyListener(listener, code, obj);
        	} catch (Throwable e) {
        		code = HttpRequestClientListener.CODE_PARSEERR;
        		notifyListener(listener, code, null);
        		LogUtils.LogI(this.getClass().getSimpleName(), "Exception,code =" + code + ",e:" + e);
        	} finally {
	            // Consumed on success and failure alike so the connection is released.
	            try {
	            	response.getEntity().consumeContent();
				} catch (Exception e) {
					LogUtils.LogE(this.getClass().getSimpleName(), e.toString());
				}
        	}
        }
	}
	
	/**
	 * Only CODE_SUCCESS counts; every error code, including CODE_PARSEERR, gives false.
	 */
	public static boolean isSuccess(int code) {
		return code == HttpRequestClientListener.CODE_SUCCESS;
	}
	
	/**
	 * True for "ok" or "no" after trimming, so "ok " passes; false for empty input per StringUtils
	 * or any other text.
	 */
	public static boolean isOk(String repStr) {
		if (StringUtils.isEmpty(repStr)) return false;
		repStr = repStr.trim();
		if ("ok".equals(repStr) || "no".equals(repStr))
			return true;
		return false;
	}

}
