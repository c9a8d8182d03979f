/*
 * Fetches recommendation data over HTTP on an AsyncTask worker thread, in one of two modes fixed
 * at construction: desktop recommendations parsed into RecommendItem objects, or folder
 * recommendations parsed into RecommendApp objects. doInBackground calls runLoad, which builds the
 * mode's URL, checks connectivity, downloads the JSON, parses it, downloads each entry's image
 * synchronously, and hands the list held in recommendCache to the callback. Every stage reports
 * progress through MobclickAgent events and RecommendStatisticsTask jobs on the shared ThreadPool.
 * setCallback, and in folder mode setFolderParams, must be called before execute, because the
 * worker reads those fields without checks.
 */
package com.zenlanor.cma.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.BitmapUtils;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.statistics.StatUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推荐的app，包括推荐页也app收藏夹
 */
public final class RecommendAppLoader extends AsyncTask {

	Boolean enabled = true;
	/**
	 * Shared result of buildRecommendUrl and buildFolderUrl, which append query parameters to it
	 * in place before returning it.
	 */
	String requestUrl;
	/**
	 * Receives message 0 from parseFolderApps, with the server's error code in arg1, and message
	 * 100 from runLoad when the download returned no body.
	 */
	private Handler handler = new RecommendLoaderHandler(this);

	/**
	 * Accumulates parsed results: getItems in desktop mode, getBanners in folder mode. These same
	 * lists go to the callback, including when they are still empty after a failure.
	 */
	RecommendListHolder recommendCache;
	Context context;
	private Launcher launcher = null;
	RecommendCallback callback;
	/**
	 * Assigned only by buildRecommendUrl. parseRecommendApps depends on that call having run
	 * first, which runLoad ensures in desktop mode.
	 */
	private SharedPreferences prefs = null;
	// 是否为文件夹模式，false为推荐页模式
	boolean folderMode = false;
	/**
	 * Folder request parameters set by setFolderParams; a value of -1 leaves the parameter off the
	 * URL.
	 */
	private String folderType;
	private int pageSize = -1;
	private int orderNum = -1;

	/**
	 * context must be a Launcher, because it is cast here and later used for preferences and
	 * statistics tasks.
	 */
	public RecommendAppLoader(Context context, boolean isFolder) {
		this.context = context;
		this.launcher = (Launcher) context;
		folderMode = isFolder;
		recommendCache = new RecommendListHolder();
	}

	/**
	 * Downloads the image at logo, decodes it, and stores both the full bitmap and an icon-sized
	 * copy on app. Returns null on a non-200 status, a missing body, an I/O or state error, or
	 * OutOfMemoryError, and in those cases app's logos stay unset.
	 */
	private Bitmap loadLogo(RecommendApp app, String logo) {
		Bitmap result = null;
		if (logo != null) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(logo);
			try {
				HttpResponse httpResponse = null;

				httpResponse = httpClient.execute(httpGet);

				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					return null;
				}

				byte[] data = EntityUtils
						.toByteArray(httpResponse.getEntity());
				if (data == null) {
					return null;
				}

				// decodeByteArray returns null for bytes it cannot decode, in which case nothing
				// is stored on app.
				result = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (result != null) {
					app.setLogo(result);
					app.setLogoThumb(BitmapUtils.createIconBitmap(result, context));
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			} finally {
				// A client is created per call, so its connection manager is shut down on every
				// exit path, including the early returns.
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	/**
	 * Same download and decode steps as loadLogo, but stores only the decoded bitmap as the item's
	 * icon; returns null on failure.
	 */
	private static Bitmap loadThumbnail(RecommendItem item, String thumbnail) {
		Bitmap result = null;
		if (thumbnail != null) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(thumbnail);
			try {
				HttpResponse httpResponse = null;

				httpResponse = httpClient.execute(httpGet);

				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {
					return null;
				}

				byte[] data = EntityUtils
						.toByteArray(httpResponse.getEntity());
				if (data == null) {
					return null;
				}

				result = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (result != null) {
					item.setIcon(result);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return null;
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	/**
	 * Builds the desktop request. It asks for a full update until a successful parse clears
	 * get_recommend_apps_first, and after that for an incremental update carrying the saved
	 * version. For example, with locale en_US and channel abc, the query becomes
	 * version=<saved>&language=en&country=US&channel=abc.
	 */
	private String buildRecommendUrl() {
		prefs = launcher.getPreferences(Context.MODE_PRIVATE);
		// With no preferences, returns null and no URL is built.
		if (prefs == null) {
			return null;
		}
		try {
			// first 时，全量获取
			boolean isFullUpdate = prefs.getBoolean("get_recommend_apps_first",
					true);
			if (isFullUpdate) {
				requestUrl = "http://api.homescreen.example/client/recommend/desktop.do?fullUpdate=true";
			} else {
				String version = prefs.getString("get_recommend_apps_version",
						"");
				requestUrl = "http://api.homescreen.example/client/recommend/desktop.do?version="
						+ version;
			}
			if (Locale.getDefault().getLanguage() != null) {
				requestUrl += "&language="
						+ URLEncoder.encode(Locale.getDefault().getLanguage(),
								"UTF-8");
			}
			if (Locale.getDefault().getCountry() != null) {
				requestUrl += "&country="
						+ URLEncoder.encode(Locale.getDefault().getCountry(),
								"UTF-8");
			}
			// 渠道参数
			String channel = StatUtils.getChannel(context);
			// An empty channel adds nothing. The channel is appended without URL encoding, unlike
			// language and country.
			if (!"".equals(channel)) {
				requestUrl += "&channel=" + channel;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return requestUrl;
	}

	/**
	 * Executes the GET and returns the body, decoded as UTF-8, only on status 200. Any other
	 * status, any Exception or an OutOfMemoryError yields null. The start, success and failure of
	 * the request are reported as statistics types 1, 2 and 3, each with a matching MobclickAgent
	 * event whose name gets a folder_ prefix in folder mode.
	 */
	private String fetchRecommendJson(HttpGet httpGet) {
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// 设置超时时间3秒
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
			// 上报统计——开始请求
			Map<String, String> startParams = new HashMap<String, String>();
			// The start report is queued before the request executes, so it is counted even when
			// execute throws.
			startParams.put("app", "null");
			startParams.put("type", "1");
			if (folderMode) {
				// In folder mode, the source field carries the folder type through
				// DeviceUtils.stringOrNull instead of the fixed value 1.
				startParams.put("source",
						DeviceUtils.stringOrNull(folderType));
				MobclickAgent.onEvent(context, "folder_recommend_request_start");
			} else {
				startParams.put("source", "1");
				MobclickAgent.onEvent(context, "recommend_request_start");
			}
			RecommendStatisticsTask startTask = new RecommendStatisticsTask(
					launcher, startParams);
			ThreadPool.getInstance().execute(startTask);

			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String ret = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				// 上报统计——请求成功
				Map<String, String> params = new HashMap<String, String>();
				params.put("app", "null");
				params.put("type", "2");
				if (folderMode) {
					params.put("source",
							DeviceUtils.stringOrNull(folderType));
					MobclickAgent.onEvent(context,
							"folder_recommend_request_success");
				} else {
					params.put("source", "1");
					MobclickAgent.onEvent(context, "recommend_request_success");
				}
				RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
						launcher, params);
				ThreadPool.getInstance().execute(statisticsTask);
				
				return ret;
			} else {
				// 上报统计——请求失败
				if (context != null) {
					Map<String, String> failParams = new HashMap<String, String>();
					failParams.put("fail_reason",
							"network_error:"
									+ httpResponse.getStatusLine()
											.getStatusCode());
					Map<String, String> params = new HashMap<String, String>();
					params.put("app", "null");
					params.put("type", "3");
					if (folderMode) {
						params.put("source",
								DeviceUtils.stringOrNull(folderType));
						MobclickAgent.onEvent(context,
								"folder_recommend_request_fail", failParams);
					} else {
						params.put("source", "1");
						MobclickAgent.onEvent(context,
								"recommend_request_fail", failParams);
					}
					RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
							launcher, params);
					ThreadPool.getInstance().execute(statisticsTask);
					
				}
			}
		} catch (OutOfMemoryError e) { // 把Error也捕获，防止崩溃
			e.printStackTrace();
			// 上报统计——请求失败
			Map<String, String> params = new HashMap<String, String>();
			params.put("app", "null");
			params.put("type", "3");
			if (folderMode) {
				params.put("source",
						DeviceUtils.stringOrNull(folderType));
				MobclickAgent.onEvent(context,
						"folder_recommend_request_fail", "unknown");
			} else {
				params.put("source", "1");
				MobclickAgent.onEvent(context, "recommend_request_fail",
						"unknown");
			}
			RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
					launcher, params);
			ThreadPool.getInstance().execute(statisticsTask);
			return null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// 上报统计——请求失败
			Map<String, String> params = new HashMap<String, String>();
			params.put("app", "null");
			params.put("type", "3");
			if (folderMode) {
				params.put("source",
						DeviceUtils.stringOrNull(folderType));
				MobclickAgent.onEvent(context,
						"folder_recommend_request_fail", "unknown");
			} else {
				params.put("source", "1");
				MobclickAgent.onEvent(context, "recommend_request_fail",
						"unknown");
			}
			RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
					launcher, params);
			ThreadPool.getInstance().execute(statisticsTask);
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			// 上报统计——请求失败
			Map<String, String> params = new HashMap<String, String>();
			params.put("app", "null");
			params.put("type", "3");
			if (folderMode) {
				params.put("source",
						DeviceUtils.stringOrNull(folderType));
				MobclickAgent.onEvent(context,
						"folder_recommend_request_fail", "unknown");
			} else {
				params.put("source", "1");
				MobclickAgent.onEvent(context, "recommend_request_fail",
						"unknown");
			}
			RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
					launcher, params);
			ThreadPool.getInstance().execute(statisticsTask);
			return null;
		} finally {
			if (httpGet != null) {
				// Aborting releases the request's connection whether the body was read or an error
				// occurred.
				httpGet.abort();
			}

		}
		return null;
	}

	/**
	 * Saves the response's version for the next incremental request, then turns each entry of
	 * updates into a RecommendItem, downloading its thumbnail first, and appends it to
	 * recommendCache. Missing fields get defaults: empty strings, 0 for the status, 100 for price
	 * and download count, and -1 for score and position.
	 */
	private void parseRecommendApps(JSONObject json) {

		try {
			if (json == null) {
				return;
			}
			// getString throws when version is absent, which sends the whole response to the
			// parse-failure report before the cache is touched.
			String version = json.getString("version");
			if (version != null) {
				SharedPreferences.Editor ed = prefs.edit();
				ed.putString("get_recommend_apps_version", version);
				ed.commit();
			}

			JSONArray updates = json.optJSONArray("updates");
			if (updates != null) {
				int n = updates.length();
				// setPage receives the number of entries in this response.
				recommendCache.setPage(n);
				for (int i = 0; i < n; i++) {
					JSONObject item = updates.getJSONObject(i);
					RecommendItem app = new RecommendItem();

					// A thumbnail is fetched only when the value is present and is not the literal
					// text null. A failed download leaves the item without an icon, but the item
					// is still added.
					if (!item.isNull("thumbnail")
							&& item.optString("thumbnail") != null
							&& !"null".equals(item.getString("thumbnail"))) {
						loadThumbnail(app, item.getString("thumbnail"));
					}

					app.setStatus(item.isNull("downloadType") ? 0 : item
							.optInt("downloadType"));
					app.setUrl(item.isNull("downloadUrl") ? "" : item
							.optString("downloadUrl"));
					app.setName(item.isNull("id") ? "" : item.getString("id"));
					app.setPackageName(item.isNull("appName") ? "" : item
							.getString("appName"));
					app.setAppUrl(item.isNull("thumbnail") ? "" : item
							.getString("thumbnail"));
					app.setPageUrl(item.isNull("previews") ? "" : item
							.getString("previews"));
					app.setThumbUrl(item.isNull("desc") ? "" : item
							.getString("desc"));
					app.setVersionName(item.isNull("appPath") ? "" : item
							.getString("appPath"));
					app.setPrice(item.isNull("size") ? 100 : item
							.getInt("size"));
					app.setDescription(item.isNull("packName") ? "" : item
							.getString("packName"));
					app.setCategoryName(item.isNull("category") ? "" : item
							.getString("category"));
					app.setAppSize(item.isNull("gpPath") ? "" : item
							.getString("gpPath"));
					app.setNote(item.isNull("fullPos") ? "" : item
							.getString("fullPos"));
					app.setDownloadCount(item.isNull("screen") ? 100 : item
							.getInt("screen"));
					app.setScore(item.isNull("posX") ? -1 : item
							.getInt("posX"));
					app.setPosition(item.isNull("posY") ? -1 : item
							.getInt("posY"));
					app.setTitle(item.isNull("version") ? "" : item
							.optString("version"));
					app.setSummary(item.isNull("versionNum") ? "" : item
							.optString("versionNum"));

					recommendCache.getItems().add(app);
				}

				// Unlike folder mode, the callback is skipped when nothing was parsed.
				if (recommendCache.getItems().size() > 0) {
					callback.onRecommendAppsLoaded(recommendCache.getItems());
				}

				// 保存此次请求是否已经是全量了
				if (prefs.getBoolean("get_recommend_apps_first", true)) {
					SharedPreferences.Editor ed = prefs.edit();
					ed.putBoolean("get_recommend_apps_first", false);
					ed.commit();
				}
			}else {
				// 上报统计——解析失败
				Map<String, String> params = new HashMap<String, String>();
				params.put("app", "null");
				params.put("type", "4");
				params.put("source", "1");
				RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
						launcher, params);
				ThreadPool.getInstance().execute(statisticsTask);
				MobclickAgent.onEvent(context,
						"recommend_get_data_fail", "parse_error");
			}
		} catch (JSONException e) {
			// 上报统计——解析失败
			Map<String, String> params = new HashMap<String, String>();
			params.put("app", "null");
			params.put("type", "4");
			params.put("source", "1");
			RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
					launcher, params);
			ThreadPool.getInstance().execute(statisticsTask);
			MobclickAgent.onEvent(context,
					"recommend_get_data_fail", "parse_error");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the folder request from the fields set by setFolderParams; no country parameter is
	 * sent in this mode. For example, setFolderParams("games", 8) with language en gives
	 * folderTypeName=games&pageSize=4&orderNum=8&language=en, followed by the channel.
	 */
	private String buildFolderUrl() {
		try {
			if (folderType != null) {
				requestUrl = "http://api.homescreen.example/client/folder/recommendapp/list.do?folderTypeName="
						+ folderType;
			}
			if (pageSize != -1) {
				requestUrl += "&pageSize=" + pageSize;
			}
			if (orderNum != -1) {
				requestUrl += "&orderNum=" + orderNum;
			}
			if (Locale.getDefault().getLanguage() != null) {
				requestUrl += "&language="
						+ URLEncoder.encode(Locale.getDefault().getLanguage(),
								"UTF-8");
			}
			// 渠道参数
			String channel = StatUtils.getChannel(context);
			if (!"".equals(channel)) {
				requestUrl += "&channel=" + channel;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return requestUrl;
	}

	/**
	 * Expects a data object whose code is 100 and whose apps array lists the apps. Each entry
	 * becomes a RecommendApp, with its logo downloaded, and is appended to the banner list. That
	 * list then goes to the callback, even when it is empty.
	 */
	private void parseFolderApps(JSONObject json) {
		try {
			if (json == null) {
				return;
			}
			JSONObject jdata = json.optJSONObject("data");
			// A missing data object is reported as a parse failure, and no callback is made.
			if(jdata==null){
				// 上报统计——解析失败
				Map<String, String> params = new HashMap<String, String>();
				params.put("app", "null");
				params.put("type", "4");
				params.put("source",
						DeviceUtils.stringOrNull(folderType));
				RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
						launcher, params);
				ThreadPool.getInstance().execute(statisticsTask);
				MobclickAgent.onEvent(context,
						"folder_recommend_get_data_fail",
						"parse_error");
			}else {
				int jcode = jdata.optInt("code");
				// Any other code, including 0 when code is absent, goes to handler as message 0
				// with the code in arg1. It is also reported with fail_reason error_code:<code>,
				// and the callback receives the banners collected so far.
				if(jcode != 100){
					// 上报统计——解析失败
					Map<String, String> params = new HashMap<String, String>();
					params.put("app", "null");
					params.put("type", "4");
					params.put("source",
							DeviceUtils.stringOrNull(folderType));
					RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
							launcher, params);
					ThreadPool.getInstance().execute(statisticsTask);
					Message msg = handler.obtainMessage(0);
					msg.arg1 = jcode;
					msg.sendToTarget();
					Map<String, String> failParams = new HashMap<String, String>();
					failParams.put("fail_reason","error_code:" + jcode);
					MobclickAgent.onEvent(context,
							"folder_recommend_get_data_fail",
							failParams);
					callback.onFolderAppsLoaded(recommendCache.getBanners());
				}else {
					JSONArray updates = jdata.optJSONArray("apps");
					if (updates != null) {
						int n = updates.length();
						recommendCache.setPage(n);
						for (int i = 0; i < n; i++) {
							JSONObject item = updates.getJSONObject(i);
							RecommendApp app = new RecommendApp();
							if (!item.isNull("logo")
									&& item.optString("logo") != null
									&& !"null".equals(item.getString("logo"))) {
								loadLogo(app, item.getString("logo"));
							}
							app.setDownloadType(item.isNull("downloadType") ? 0 : item
									.optInt("downloadType"));
							app.setDownloadUrl(item.isNull("downloadUrl") ? ""
									: item.optString("downloadUrl"));
							app.setId(item.isNull("id") ? -1 : item
									.optInt("id"));
							app.setOrderNum(item.isNull("orderNum") ? -1 : item
									.optInt("orderNum"));
							app.setName(item.isNull("name") ? "" : item
									.optString("name"));
							app.setDescription(item.isNull("description") ? "" : item
									.optString("description"));
							app.setUrl(item.isNull("url") ? "" : item
									.optString("url"));
							app.setSize(item.isNull("size") ? -1 : item.optInt("size"));
							app.setSizeStr(item.isNull("sizeStr") ? "" : item.optString("sizeStr"));
							app.setPackageName(item.isNull("packageName") ? "" : item.optString("packageName"));
							app.setVersionCode(item.isNull("versionCode") ? -1 : item.optInt("versionCode"));
							app.setVersionName(item.isNull("versionName") ? "" : item.optString("versionName"));
							app.setGooglePlayUrl(item.isNull("googlePlayUrl") ? "" : item.optString("googlePlayUrl"));
							// This local folderType shadows the field until the end of the loop
							// body, so the nested JSON object is read here, not the requested
							// folder type.
							JSONObject folderType = item.optJSONObject("folderType");
							if(folderType!=null){
								app.setFolderTypeId(folderType.isNull("id") ? "" : folderType.optString("id"));
								app.setFolderTypeName(folderType.isNull("name") ? "" : folderType.optString("name"));
								app.setFolderTypeText(folderType.isNull("text") ? "" : folderType.optString("text"));
							}
							recommendCache.getBanners().add(app);
						}

						callback.onFolderAppsLoaded(recommendCache.getBanners());
					}else {
						// 上报统计——解析失败
						Map<String, String> params = new HashMap<String, String>();
						params.put("app", "null");
						params.put("type", "4");
						params.put("source",
								DeviceUtils.stringOrNull(folderType));
						RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
								launcher, params);
						ThreadPool.getInstance().execute(statisticsTask);
						MobclickAgent.onEvent(context,
								"folder_recommend_get_data_fail",
								"parse_error");
					}
				}
			}
		} catch (JSONException e) {
			// 上报统计——解析失败
			Map<String, String> params = new HashMap<String, String>();
			params.put("app", "null");
			params.put("type", "4");
			params.put("source",
					DeviceUtils.stringOrNull(folderType));
			RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
					launcher, params);
			ThreadPool.getInstance().execute(statisticsTask);
			MobclickAgent.onEvent(context,
					"folder_recommend_get_data_fail",
					"parse_error");
			e.printStackTrace();
		}
	}

	/**
	 * 后台后去图片和数据
	 */
	private Void runLoad() {

		// Picks the URL builder by mode. In desktop mode this call also loads prefs, which parsing
		// needs later.
		String recommendUrl = null;
		if (folderMode) {
			recommendUrl = buildFolderUrl();
		} else {
			recommendUrl = buildRecommendUrl();
		}
		HttpGet httpGet = new HttpGet(recommendUrl.toString());

		// Without connectivity, no request is sent. A type 3 failure with reason no_network is
		// reported, and the callback gets the cache's current lists.
		if (!DeviceUtils.isNetworkConnected(context)) {
			// 判断网络错误
			Map<String, String> params = new HashMap<String, String>();
			params.put("app", "null");
			params.put("type", "3");
			if (folderMode) {
				params.put("source",
						DeviceUtils.stringOrNull(folderType));
				callback.onFolderAppsLoaded(recommendCache.getBanners());
				MobclickAgent.onEvent(context,
						"folder_recommend_request_fail", "no_network");
			} else {
				params.put("source", "1");
				MobclickAgent.onEvent(context, "recommend_request_fail",
						"no_network");
				callback.onRecommendAppsLoaded(recommendCache.getItems());
			}
			RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(
					launcher, params);
			ThreadPool.getInstance().execute(statisticsTask);
			
		} else {
			String strs = fetchRecommendJson(httpGet);
			try {
				if (strs == null) {
					// A null body, from either a non-200 status or an exception, sends message 100
					// and hands the current lists to the callback.
					handler.sendEmptyMessage(100);
					if (folderMode) {
						callback.onFolderAppsLoaded(recommendCache.getBanners());
					} else {
						callback.onRecommendAppsLoaded(recommendCache.getItems());
					}
				} else {
					// A body that is not valid JSON throws here and lands in the catch below,
					// which still completes the callback. Errors inside the parsers are handled by
					// the parsers themselves.
					JSONObject data = new JSONObject(strs);
					if (folderMode) {
						parseFolderApps(data);
					} else {
						parseRecommendApps(data);
					}
				}

			} catch (JSONException e) {
				if (folderMode) {
					callback.onFolderAppsLoaded(recommendCache.getBanners());
				} else {
					callback.onRecommendAppsLoaded(recommendCache.getItems());
				}
				e.printStackTrace();
			}
		}
		return null;
	}

	public final void setCallback(RecommendCallback callback) {
		this.callback = callback;
	}

	/**
	 * pageSize is fixed at 4, and a firstOrderNum of -1 leaves orderNum off the URL.
	 */
	public final void setFolderParams(String folderType, int firstOrderNum) {
		this.folderType = folderType;
		this.pageSize = 4;// 固定
		this.orderNum = firstOrderNum;
	}

	/**
	 * Ignores params. Results arrive only through the callback, which runLoad calls on this
	 * background thread, not on the UI thread.
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return runLoad();
	}

}
