/*
 * Process-wide singleton that holds the app context and lazily builds the Volley request queues
 * and image loaders. Queue types are 1 for theme JSON, 2 for theme images, 3 for wallpaper JSON
 * and 4 for wallpaper images, and each type gets its own cache folder. Both image loaders share
 * one LruBitmapCache. The singleton also keeps the theme list loaded from ThemeDao, the country
 * list, a reusable Toast and a Gson instance. A context must be set through setContext or
 * requestCountryList before any queue, loader or CountryUtils fallback works. releaseAll and
 * releaseWallpaperQueues stop and drop queues so that the next request rebuilds them.
 */
package com.zenlanor.elegant;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.theme.model.ImageSlot;
import com.zenlanor.elegant.theme.model.NamedItem;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.model.ThemeModel;
import com.zenlanor.elegant.theme.store.ThemeDao;
import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.zenlanor.elegant.volley.ElegantRequestQueue;
import com.zenlanor.elegant.volley.FileImageLoader;
import com.zenlanor.elegant.volley.LruBitmapCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class ThemeManager {

	private FileImageLoader themeImageLoader;
	private FileImageLoader wallpaperImageLoader;
	private RequestQueue themeImageQueue;
	private RequestQueue themeJsonQueue;
	private RequestQueue wallpaperImageQueue;
	private RequestQueue wallpaperJsonQueue;
	private LruBitmapCache bitmapCache;
	private ArrayList<ThemeInfoModel> themeList = null;
	private List<CountryModel> countryList = null;
	private Context context;
	private Toast toast;
	private static ThemeManager instance = null;
	private Gson eventBus;

	private ThemeManager() {
		eventBus = new Gson();
	}

	/**
	 * synchronized so that concurrent first calls share a single instance.
	 */
	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/**
	 * Only cacheMode values 0, 1 and 2 turn response caching on: 0 enables it, while -1 or 3
	 * disable it. The last flag goes straight to setCacheOnly, and addRequest passes true when the
	 * device is offline.
	 */
	private void enqueueRequest(CacheJsonRequest request, int cacheMode, int queueType, boolean networkOnly) {
		if (context != null && request != null) {
			request.setShouldCache(cacheMode >= 0 && cacheMode < 3);
			request.setCacheOnly(networkOnly);
			RequestQueue queue = getRequestQueue(queueType);
			queue.add(request);
		}
	}

	/**
	 * Type 1 maps to .../volley/json/theme and type 4 to .../volley/image/wallpaper. Any other
	 * type falls back to volleyDir itself.
	 */
	private static File getCacheDir(int queueType) {
		String path = "";
		if (1 == queueType) {
			path = "json/theme";
		} else if (2 == queueType) {
			path = "image/theme";
		} else if (3 == queueType) {
			path = "json/wallpaper";
		} else if (4 == queueType) {
			path = "image/wallpaper";
		}
		return new File(StoragePaths.volleyDir + path);
	}

	/**
	 * Shared by every loader; it returns null while no context is set.
	 */
	private LruBitmapCache getBitmapCache() {
		if (context == null) {
			return null;
		}
		if (bitmapCache == null) {
			bitmapCache = new LruBitmapCache(context);
		}
		return bitmapCache;
	}

	/**
	 * Types 1 and 3 are built once and reused until released. The JSON queues pass 2097152, a
	 * tenth of the 20971520 that getImageLoader uses for image queues.
	 */
	public final RequestQueue getRequestQueue(int queueType) {
		RequestQueue requestQueue;
		if (queueType == 1) {
			if (themeJsonQueue == null) {
				themeJsonQueue = ElegantRequestQueue.newRequestQueue(context, getCacheDir(queueType), 2097152);
			}
			requestQueue = themeJsonQueue;
		} else if (queueType == 3) {
			if (wallpaperJsonQueue == null) {
				wallpaperJsonQueue = ElegantRequestQueue.newRequestQueue(context, getCacheDir(queueType), 2097152);
			}
			requestQueue = wallpaperJsonQueue;
		} else {
			// Other queue types get a new queue on every call
			requestQueue = ElegantRequestQueue.newRequestQueue(context, getCacheDir(queueType), 2097152);
		}
		return requestQueue;
	}

	/**
	 * The first non-null context wins and later calls are ignored, so the singleton keeps that
	 * context for its whole life.
	 */
	public final void setContext(Context context) {
		if (this.context == null) {
			this.context = context;
		}
	}

	public final List<CountryModel> getCountryList() {
		return countryList;
	}

	public final void addRequest(CacheJsonRequest request, int cacheMode, int queueType) {
		if (context != null && request != null) {
			enqueueRequest(request, cacheMode, queueType, !CountryUtils.isNetworkConnected());
		}
	}

	/**
	 * Builds the query from the cached country, or a freshly resolved one, and queues it on the
	 * theme JSON queue with caching on. forceLocal goes to setCacheOnly. This also stores the
	 * context when none is set yet.
	 */
	public final void requestCountryList(Context context, Response.Listener<JSONObject> responseListener, boolean forceLocal) {
		if (this.context == null)
			this.context = context;
		CountryModel tc = CountryUtils.getCachedCountry(this.context);
		if (tc == null) {
			tc = CountryUtils.resolveCountry(this.context);
		}
		String url = "http://api.themes.example/client/targetcountry/list.do?local=1&language=" + tc.language
				+ "&country=" + tc.abbreviation;
		CacheJsonRequest request = new CacheJsonRequest(1, url, responseListener, null);
		enqueueRequest(request, 0, 1, forceLocal);
	}

	/**
	 * When no country is cached yet, saves the first entry whose target equals the SIM code or
	 * contains it once upper-cased. For example, SIM "AE" matches target "SA,AE". An empty SIM
	 * code is contained in every target, so the first entry is saved.
	 */
	public final void setCountryList(List<CountryModel> countryList) {
		this.countryList = countryList;
		if (CountryUtils.getCachedCountry(context) == null) {
			if (this.countryList != null && !this.countryList.isEmpty()) {
				String abbreviation = CountryUtils.getSimCountryCode(context);
				if (abbreviation != null) {
					for (CountryModel cm : this.countryList) {
						if (abbreviation.equalsIgnoreCase(cm.target)
								|| cm.target.toUpperCase(Locale.getDefault()).contains(abbreviation)) {
							CountryUtils.saveCountry(cm);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Loaded once from the database and then served from memory. If the query returns null the
	 * field stays null, so the next call queries again.
	 */
	public final ArrayList<ThemeInfoModel> getThemeList() {
		if (themeList == null) {
			ArrayList<ThemeModel> list = new ThemeDao(context).queryThemes(null);
			if (list == null) {
				themeList = null;
			} else {
				themeList = new ArrayList<ThemeInfoModel>();
				for (ThemeModel tm : list) {
					themeList.add(ThemeInfoModel.fromRecord(tm));
				}
			}
		}
		return themeList;
	}

	/**
	 * Event 5 adds the target if it is absent, 6 marks an existing entry with resourceFrom "AMR"
	 * and inUse "0", and 7 removes it. Matching uses ThemeInfoModel.equals. Nothing happens before
	 * getThemeList has loaded the list.
	 */
	public final void updateThemeList(int eventType, ThemeInfoModel target) {
		if (themeList != null) {
			int index = themeList.indexOf(target);
			switch (eventType) {
			case 5:
				if (index == -1 && target != null) {
					themeList.add(target);
				}
				break;
			case 6:
				if (index != -1 && target != null) {
					themeList.get(index).resourceFrom = "AMR";
					themeList.get(index).inUse = "0";
				}
				break;
			case 7:
				if (index != -1 && target != null) {
					themeList.remove(index);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Compares the MD5 hash of each theme's url with the given string and removes the first match.
	 * The loop breaks right after list.remove, because calling next on the iterator after that
	 * change would throw ConcurrentModificationException.
	 */
	public final synchronized void removeTheme(String thumbnailPath) {
		if (themeList != null) {
			Iterator<ThemeInfoModel> ite = themeList.iterator();
			while (ite.hasNext()) {
				ThemeInfoModel ti = ite.next();
				String hash = new Md5Hash(ti.url).getHash();
				if (TextUtils.equals(hash, thumbnailPath)) {
					themeList.remove(ti);
					break;
				}
			}
		}
	}

	/**
	 * Drops theme data and stops the theme queues. The bitmap cache object is kept but emptied.
	 * Wallpaper queues, the country list and the context remain untouched, and getImageLoader(2)
	 * builds a fresh queue and loader afterwards.
	 */
	public final void releaseAll() {
		if (themeList != null) {
			themeList.clear();
			themeList = null;
		}
		if (bitmapCache != null) {
			bitmapCache.evictAll();
		}
		if (themeImageQueue != null) {
			themeImageQueue.stop();
			themeImageQueue = null;
		}
		if (themeJsonQueue != null) {
			themeJsonQueue.stop();
			themeJsonQueue = null;
		}
		if (themeImageLoader != null) {
			themeImageLoader = null;
		}
	}

	/**
	 * Whether the theme image is already cached
	 */
	public final boolean isThemeImageCached(String imageUrl, int width, int height) {
		// Stays false until getImageLoader(2) has created the theme loader along with the bitmap
		// cache.
		return bitmapCache != null && themeImageLoader != null ? themeImageLoader.isCached(imageUrl, width, height)
				: false;
	}

	/**
	 * Whether the wallpaper image is already cached
	 */
	public final boolean isWallpaperImageCached(String imageUrl, int width, int height) {
		return bitmapCache != null && wallpaperImageLoader != null ? wallpaperImageLoader
				.isCached(imageUrl, width, height) : false;
	}

	/**
	 * Releases the wallpaper loader and queues
	 */
	public final void releaseWallpaperQueues() {
		// A later getImageLoader(4) or getRequestQueue(3) rebuilds what is cleared here.
		if (wallpaperImageLoader != null) {
			wallpaperImageLoader = null;
		}
		if (wallpaperImageQueue != null) {
			wallpaperImageQueue.stop();
			wallpaperImageQueue = null;
		}
		if (wallpaperJsonQueue != null) {
			wallpaperJsonQueue.stop();
			wallpaperJsonQueue = null;
		}
	}

	/**
	 * Any existing file is deleted first, so a failed connection leaves no old copy behind.
	 * Connect and read each time out after 6000 ms, and IO or null-pointer failures return false
	 * instead of throwing.
	 */
	private static boolean downloadToFile(String src, File outputFile) {
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			if (outputFile.exists()) {
				outputFile.delete();
			}
			URL url = new URL(src);
			HttpURLConnection urlconn = (HttpURLConnection) url.openConnection();
			urlconn.setConnectTimeout(6000);
			urlconn.setReadTimeout(6000);
			urlconn.connect();
			in = urlconn.getInputStream();
			fos = new FileOutputStream(outputFile);

			byte[] buffer = new byte[4 * 1024];
			int length = 0;
			// read returns -1 only at end of stream, which ends the copy.
			while ((length = in.read(buffer)) >= 0) {
				fos.write(buffer, 0, length);
			}
			return true;
		} catch (IOException e) {
			return false;
		} catch (NullPointerException e) {
			return false;
		} finally {
			// Runs on failure too, so a partly written file is synced and kept on disk even when
			// false is returned.
			if (fos != null) {
				try {
					fos.flush();
					fos.getFD().sync();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
	 * Writes the image to a file, from the theme image disk cache if present, else downloaded
	 */
	public final boolean fetchToFile(String imageUrl, File outputFile) {
		// Returns false until getImageLoader(2) has created the theme image queue. The disk cache
		// is looked up with imageUrl as the key, and the file is downloaded when there is no entry
		// or its data is null.
		if (outputFile == null || themeImageQueue == null) {
			return false;
		}
		Cache.Entry cache = null;
		if (themeImageQueue != null) {
			if (themeImageQueue.getCache() != null) {
				cache = themeImageQueue.getCache().get(imageUrl);
			}
		}
		if (cache == null || cache.data == null) {
			// Get from internet
			return downloadToFile(imageUrl, outputFile);
		} else {
			// Get from disk cache
			FileOutputStream outputStream = null;
			try {
				File dir = outputFile.getParentFile();
				// A plain file sitting at the parent path is deleted so mkdirs can create the
				// directory there.
				if (dir.isFile()) {
					dir.delete();
				}
				if (!dir.exists()) {
					dir.mkdirs();
				}
				outputStream = new FileOutputStream(outputFile);
				outputStream.write(cache.data);
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (outputStream != null) {
					try {
						outputStream.flush();
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return false;
		}
	}

	public final void loadTheme(ImageSlot imageSlot) {
		loadThemeToFile(imageSlot, null);
	}

	/**
	 * The slot's visibility value selects the queue type passed to getImageLoader. A load starts
	 * only when the path is a valid URL or an output file is given.
	 */
	public final void loadThemeToFile(ImageSlot imageSlot, File outputFile) {
		ThemeImageListener listener = new ThemeImageListener(this, imageSlot.imageView, imageSlot.height,
				imageSlot.selected, imageSlot.path);
		FileImageLoader loader = getImageLoader(imageSlot.visibility);
		if (loader != null && (URLUtil.isValidUrl(imageSlot.path) || outputFile != null)) {
			loader.get(imageSlot.path, listener, imageSlot.position, imageSlot.width, outputFile);
		}
	}

	public final void loadThemeImage(NamedItem item, ImageView imageView, int fallbackImageRes, int errorImageRes,
			int maxWidth, int maxHeight) {
		loadThemeImage(item, imageView, fallbackImageRes, errorImageRes, maxWidth, maxHeight, null);
	}

	public final void loadThemeImage(NamedItem item, ImageView imageView, int fallbackImageRes, int errorImageRes,
			int maxWidth, int maxHeight, File outputFile) {
		// The tag must be set before the request, because ThemeImageListener compares it with the
		// URL when the response arrives.
		imageView.setTag(item);
		ThemeImageListener listener = new ThemeImageListener(this, imageView, fallbackImageRes, errorImageRes,
				item.getName());
		FileImageLoader loader = getImageLoader(2);
		if (loader != null && (URLUtil.isValidUrl(item.getName()) || outputFile != null)) {
			loader.get(item.getName(), listener, maxWidth, maxHeight, outputFile);
		}
	}

	/**
	 * Returns null until a context is set. Types 2 and 4 each keep one queue of size 20971520 and
	 * one loader until released.
	 */
	public final FileImageLoader getImageLoader(int queueType) {
		if (context == null) {
			return null;
		} else if (queueType == 4) {
			if (wallpaperImageQueue == null) {
				wallpaperImageQueue = ElegantRequestQueue.newRequestQueue(context, getCacheDir(4), 20971520);
			}
			if (wallpaperImageLoader == null) {
				wallpaperImageLoader = new FileImageLoader(wallpaperImageQueue, getBitmapCache());
			}
			return wallpaperImageLoader;
		} else if (queueType == 2) {
			if (themeImageQueue == null) {
				themeImageQueue = ElegantRequestQueue.newRequestQueue(context, getCacheDir(2), 20971520);
			}
			if (themeImageLoader == null) {
				themeImageLoader = new FileImageLoader(themeImageQueue, getBitmapCache());
			}
			return themeImageLoader;
		} else {
			// Any other type gets a new loader on each call on themeImageQueue, which stays null
			// until type 2 has been requested.
			return new FileImageLoader(themeImageQueue, getBitmapCache());
		}
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * A single Toast is reused, so a new message replaces the visible text instead of stacking
	 * another toast.
	 */
	public final void showToast(int message) {
		if (context != null) {
			String messageStr = context.getString(message);
            if (context == null)
                return;
            if (toast == null) {
                toast = Toast.makeText(context, messageStr, Toast.LENGTH_SHORT);
            } else {
                toast.setText(messageStr);
            }
            toast.show();
		}
	}

	/**
	 * Prefers the stored country and resolves a new one only when none is cached. The resolved
	 * result is not saved here.
	 */
	public static CountryModel getCountry(Context context) {
		CountryModel cm = CountryUtils.getCachedCountry(context);
		if (cm == null) {
			cm = CountryUtils.resolveCountry(context);
		}
		return cm;
	}

	public final Gson getEventBus() {
		return eventBus;
	}

}
