/*
 * Posts to the given URL with 5 s connection and read timeouts and copies the fields of the JSON
 * response's data object into the caller's UpdateInfo. It returns null on a non-200 status or a
 * null body. Otherwise it returns the same object, which may be untouched when parsing or the
 * connection fails, because every exception is caught and logged.
 */
package com.zenlanor.cma.cache;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class UpdateRequester {
	UpdateInfo info;
	Context context;
	
	public UpdateInfo requestUpdateInfo(String url, UpdateInfo obj, Context context) {
		info = obj;
		this.context = context;
		
		HttpPost request = new HttpPost(url);			
		try {
	        HttpClient client = new DefaultHttpClient();
	        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); //设置连接超时
	        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000); //设置等待数据超时
			HttpResponse httpResponse = client.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String result = EntityUtils.toString(httpResponse.getEntity());
				if(result == null) {
					return null;
				}
				// A response without a data object throws here, which leaves info untouched.
				JSONObject json = new JSONObject(result).getJSONObject("data");
				if (json != null) {
					// optString gives an empty string for a missing key, so code is non-null after
					// this line, and UpdateCheckTask then treats it as neither 100 nor 101.
					info.code = json.optString("code");
					info.description = json.optString("desc");
					info.url = json.optString("url");
					info.size = json.optString("size");
					info.sizeText = json.optString("sizeStr");
					info.version = json.optString("version");
				}
			} else {
				return null;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return info;
	}
}
