/*
 * Builds one HttpClient lazily and hands the same instance to every caller afterwards. The
 * instance sits on a pooled connection manager that registers only the "http" scheme and applies
 * fixed connect, pool-wait and read timeouts to every request. Later changes to the constants
 * below affect only a client that has not been built yet.
 */
package com.cy.ad.sdk.module.base.util.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * One Apache client shared by every request of the SDK; its pooled connection manager lets the
 * worker threads use it at the same time. Plain http only, as the ad server's URLs are: the
 * platform keeps older copies of Apache's TLS classes, which the client's https setup would clash
 * with.
 */
public class CustomerHttpClient {
	/**
	 * Milliseconds. This value is used both for opening a socket and for waiting for a free pooled
	 * connection.
	 */
	private static final int CONNECT_TIMEOUT = 10000;
	/**
	 * Milliseconds of silence allowed between data packets once connected.
	 */
	private static final int SOCKET_TIMEOUT = 20000;

	private static HttpClient httpClient;

	public static synchronized HttpClient getHttpClient() {
		// The class lock makes two threads that arrive together before the first build share one
		// client instead of building two.
		if (httpClient == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
			// At most 40 open connections overall and 20 to any one host, so one host can take at
			// most half the pool.
			manager.setMaxTotal(40);
			manager.setDefaultMaxPerRoute(20);
			RequestConfig config = RequestConfig.custom().setConnectTimeout(CONNECT_TIMEOUT)
					.setConnectionRequestTimeout(CONNECT_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).build();
			httpClient = HttpClients.custom().setConnectionManager(manager).setDefaultRequestConfig(config).build();
		}
		return httpClient;
	}
}
