/*
 * Process-wide singleton that holds a shared Context and lazily builds two Volley request queues,
 * one for JSON and one for images, each with its own disk cache under the app cache path. It also
 * builds an image loader backed by an in-memory bitmap cache. A context must be set first: without
 * it the queue and loader getters return null and requests are dropped. Theme and country lists
 * are kept in fields, filled on demand and edited in place by removeTheme and updateTheme.
 * updateRefCount counts users, and a count of zero schedules a ReleaseTask that tears the shared
 * state down 2.5 s later, after which the getters rebuild everything on next use.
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
import com.zenlanor.elegant.widget.RecyclingImageView;
import com.zenlanor.elegant.data.ThemeDataStore;
import com.zenlanor.elegant.theme.model.CountryModel;
import com.zenlanor.elegant.theme.model.NamedItem;
import com.zenlanor.elegant.theme.model.ImageSlot;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.volley.CacheJsonRequest;
import com.zenlanor.elegant.volley.ElegantRequestQueue;
import com.zenlanor.elegant.volley.FileImageLoader;
import com.zenlanor.elegant.volley.ImageCallback;
import com.zenlanor.elegant.volley.LruBitmapCache;
import com.zenlanor.cma.cache.Md5Hash;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public final class DataManager {

    // ===========================================================
    // Fields
    // ===========================================================

    Context  context;
    /**
     * Created lazily by getJsonQueue and getImageLoader and set back to null by ReleaseTask;
     * package-private so ReleaseTask can stop and drop them.
     */
    RequestQueue jsonQueue;
    ElegantRequestQueue imageQueue;
    FileImageLoader imageLoader;
    /**
     * In-memory bitmap cache handed to the image loader; isCached reports false until both this
     * and the loader exist.
     */
    LruBitmapCache bitmapCache;

    /**
     * Cleared in place, not nulled, by ReleaseTask, so a list a caller already holds becomes empty
     * after a release.
     */
    List<CountryModel>    countries          = null;
    ArrayList<ThemeInfoModel> themes         = null;

    private Toast    toast;
    private ElegantPreferences preferences;

    private static DataManager instance = null;
    private        Gson       helper       = new Gson();

    /**
     * Guarded by refLock for updates; ReleaseTask reads it under the same lock before releasing
     * anything.
     */
    int refCount = 0;

    Object  refLock    = new Object();
    /**
     * The shown code only ever sets this to false, in ReleaseTask after a release.
     */
    public final AtomicBoolean released = new AtomicBoolean();

    // ===========================================================
    // Constructors
    // ===========================================================
    private DataManager(){

    }
    /**
     * Synchronized so two threads calling it for the first time get the same instance.
     */
    public static synchronized DataManager getInstance(){
        if(instance == null){
            instance = new DataManager();
        }
        return instance;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public final void setContext(Context context) {
        // Only the first non-null context is kept; later calls are ignored until ReleaseTask nulls
        // the field, but every call still forwards its argument to ThemeManager.
        if (this.context == null) {
            this.context = context;
        }
        // The wallpaper lists load their pictures through ThemeManager, which needs it too.
        ThemeManager.getInstance().setContext(context);
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Queries the store again when the list is null, empty or a reload is forced; otherwise
     * returns the same list object, so callers see later edits made through updateTheme and
     * removeTheme.
     */
    public final ArrayList<ThemeInfoModel> getThemes(final boolean forceReLoad) {
        if (themes == null || themes.isEmpty() || forceReLoad) {
            themes = ThemeDataStore.query(context, null, null);
        }
        return themes;
    }

    /**
     * Compares the MD5 hash of each theme's url with the given hash and removes only the first
     * match; the break ends the loop right after removal, since continuing the for-each over a
     * modified list would throw ConcurrentModificationException.
     */
    public final synchronized void removeTheme(String md5) {
        if (themes != null) {
            for (ThemeInfoModel theme : themes) {
                if (TextUtils.equals(new Md5Hash(theme.url).getHash(), md5)) {
                    themes.remove(theme);
                    break;
                }
            }
        }
    }

    /**
     * Operation 5 adds info if absent, 6 sets markType of the existing entry to flag, 7 removes
     * it, and any other value does nothing; indexOf relies on ThemeInfoModel's equals. Nothing
     * happens while the list is null or empty, so an add into an empty list is skipped.
     */
    public final void updateTheme(int flag, int operation, ThemeInfoModel info) {
        if (themes != null && !themes.isEmpty()) {
            int index = themes.indexOf(info);
            switch (operation) {
            case 5:
                if (index == -1 && info != null) {
                    themes.add(info);
                }
                break;
            case 6:
                if (index != -1 && info != null) {
                    themes.get(index).markType = flag;
                }
                break;
            case 7:
                if (index != -1 && info != null) {
                    themes.remove(index);
                }
                break;

            default:
                break;
            }
        }
    }

    public final List<CountryModel> getCountries() {
        return countries;

    }

    /**
     * When no country has been saved yet, picks the first entry whose target equals the network
     * country code ignoring case, or whose upper-cased target contains it, and saves that one. For
     * example a network code "IN" matches a target "in".
     */
    public final void setCountries(List<CountryModel> countries) {
        this.countries = countries;
        if (FeatureUtil.getSavedCountry(context) == null) {
            if (this.countries != null && !this.countries.isEmpty()) {
                String countryCode = ConnectivityUtil.getNetworkCountry(context);
                if (countryCode != null) {
                    for (CountryModel country : this.countries) {
                        if (countryCode.equalsIgnoreCase(country.target) || country.target.toUpperCase(Locale.getDefault()).contains(countryCode)) {
                            FeatureUtil.saveCountry(country);
                            break;
                        }
                    }
                }
            }
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================

    public static CountryModel getCountry(Context context) {
        // A saved country always wins; otherwise one is derived from the network country code.
        // With no saved country and no context at all, the saved value null is returned.
        CountryModel savedCountry = FeatureUtil.getSavedCountry(context);
        if (savedCountry == null) {
            if (context == null) {
                context = getInstance().getContext();
            }
            if (context != null) {
                String countryCode = ConnectivityUtil.getNetworkCountry(context);
                CountryModel country = new CountryModel();
                // A network code found in this list marks the country as supported.
                String[] airs = {"BR", "IN", "ID", "MY", "RU", "TH", "TR", "SA"};
                
                String findAbbr = null;
                for (String abbr : airs) {
                    if (abbr.equalsIgnoreCase(countryCode)) {
                        findAbbr = abbr;
                        break;
                    }
                }
                // Middle East countries count as supported, too
                if (findAbbr == null) {
                    // A match here also marks the country as supported; the value stored in
                    // findAbbr only matters as being non-null.
                    String[] middleEast = {"BH", "EG", "IR", "IQ", "IL", "JO", "KW", "LB", "OM", "QA", "SA", "SY",
                            "PS", "AE", "YE"};
                    for (String abbr : middleEast) {
                        if (abbr.equalsIgnoreCase(countryCode)) {
                            findAbbr = "SA";
                            break;
                        }
                    }
                }
                // Whichever list matched, the abbreviation becomes the network code itself,
                // otherwise the empty string. For example a code found only in the second list
                // first yields "SA", which is then replaced here by the network code.
                findAbbr = (findAbbr != null ? countryCode : "");
                
                country.abbreviation = findAbbr;
                country.url = "";
                country.name = "";
                List<CountryModel> countryList = getInstance().countries;

                // With a loaded list, the probe carrying only the network code is looked up
                // through CountryModel's equals; failing that, the entry named "Global" is
                // returned, and failing both, the bare probe. The country built above is returned
                // only when no list is loaded.
                if (countryList != null && !countryList.isEmpty()) {
                    CountryModel temp = new CountryModel();
                    temp.abbreviation = countryCode;
                    int index = countryList.indexOf(temp);
                    if (index != -1) {
                        return countryList.get(index);
                    }
                    for (CountryModel cn : countryList) {
                        if (TextUtils.equals("Global", cn.name)) {
                            return cn;
                        }
                    }
                    return temp;
                }
                return country;
            }
        }
        return savedCountry;

    }

    /**
     * Builds the list URL from the current country's language and abbreviation; priority 0 makes
     * the response cacheable, and onlyUseCache is passed through to the request.
     */
    public final void requestCountryList(final Context context, final Response.Listener<JSONObject> callback,
            final boolean onlyUseCache) {
        if (this.context == null) {
            this.context = context;
        }
        CountryModel country = getCountry(this.context);
        String urlCodeFormat = "http://api.launcher.example/client/targetcountry/list.do?local=1&language="
                + country.language + "&country=" + country.abbreviation;
        CacheJsonRequest request = new CacheJsonRequest(1, urlCodeFormat, callback, null);
        startRequest(request, 0, onlyUseCache);

    }

    public final Gson getHelper() {
        return helper;
    }

    /**
     * Caching is enabled only for priorities 0 to 2, so priority 3 or a negative value fetches
     * without storing. Nothing is queued while the context is null.
     */
    public final void startRequest(CacheJsonRequest request, final int priority, final boolean onlyUseCache) {
        if (context != null && request != null) {
            request.setShouldCache(priority >= 0 && priority < 3);
            request.setCacheOnly(onlyUseCache);
            RequestQueue queue = getJsonQueue();
            if (queue != null) {
                queue.add(request);
            }
        }
    }

    /**
     * Created on first use with a 2 MB disk cache in a "json" subfolder, and rebuilt here after
     * ReleaseTask drops it.
     */
    public final RequestQueue getJsonQueue() {
        if (jsonQueue == null && context != null) {
            File cacheDir = new File(ConnectivityUtil.getCachePath(context), "json");
            jsonQueue = ElegantRequestQueue.newRequestQueue(context, cacheDir, 2 * 1024 * 1024); // cache size: 2MB
        }
        return jsonQueue;
    }

    /**
     * The image queue gets a 32 MB disk cache in an "image" subfolder. The bitmap cache is created
     * once and kept across releases, so a loader rebuilt after a release reuses the cleared cache.
     */
    public final FileImageLoader getImageLoader() {
        if (context != null) {
            if (imageQueue == null) {
                imageQueue = ElegantRequestQueue.newRequestQueue(context, new File(ConnectivityUtil.getCachePath(context), "image"), 32 * 1024 * 1024);
            }
            if (imageLoader == null) {
                imageLoader = new FileImageLoader(imageQueue, context != null ? bitmapCache == null ?
                        (bitmapCache = new LruBitmapCache(context)) : bitmapCache : null);
            }
            return imageLoader;
        }
        return null;
    }

    public final void loadImage(final NamedItem unit, final RecyclingImageView image, final int defaultRes,
            final int errorRes, final int maxWidth, final int maxHeight) {
        loadImage(unit, image, defaultRes, errorRes, maxWidth, maxHeight, null);
    }

    public final void loadImage(final NamedItem unit, final RecyclingImageView image, final int defaultRes,
            final int errorRes, final int maxWidth, final int maxHeight, File cache) {
        // The tag is set before the request so the callback can check, once the image arrives,
        // that a recycled view still shows this item.
        image.setTag(unit);
        ImageViewCallback imageCallback = new ImageViewCallback(image, defaultRes, errorRes, unit.getName());
        FileImageLoader loader = getImageLoader();
        imageCallback.setRequestType(ImageViewCallback.CHANNEL_MODEL_TYPE);
        // A request is made only for a valid URL or when a cache file is given.
        if (loader != null && (URLUtil.isValidUrl(unit.getName()) || cache != null)) {
            loader.get(unit.getName(), imageCallback, maxWidth, maxHeight, cache);
        }
    }

    /**
     * No placeholder or error image is used (both 0), and the caller's requestType decides how the
     * callback reads the view's tag back.
     */
    public final void loadImage(final ImageSlot unit, File cache, final int requestType) {
        ImageViewCallback imageCallback = new ImageViewCallback((RecyclingImageView) unit.imageView, 0, 0,
                unit.path);
        imageCallback.setRequestType(requestType);
        FileImageLoader loader = getImageLoader();
        if (loader != null && (URLUtil.isValidUrl(unit.path) || cache != null)) {
            loader.get(unit.path, imageCallback, unit.width, unit.height, cache);
        }
    }

    /**
     * The wallpaper screen passes its WallpaperImageCallback (page, move bar, loading view).
     */
    public final void loadWallpaper(String url, File cache, ImageCallback imageCallback) {
        FileImageLoader loader = getImageLoader();
        if (loader != null && (URLUtil.isValidUrl(url) || cache != null)) {
            loader.get(url, imageCallback, 0, 0, cache);
        }
    }

    /**
     * False until the loader and bitmap cache have both been created.
     */
    public final boolean isCached(final String url) {
        return bitmapCache != null && imageLoader != null ? imageLoader.isCached(url) : false;

    }

    /**
     * Copies the image queue's disk-cache entry for the url into the given file, or downloads it
     * when no cached entry exists. Returns false when no file is given or the image queue does not
     * exist yet or was released.
     */
    public final boolean saveCachedImage(String url, File cache) {
        boolean rst = false;
        if (cache != null && imageQueue != null) {
            Cache.Entry entry = imageQueue == null ? null
                    : imageQueue.getCache() == null ? null : imageQueue.getCache().get(url);
            if (entry != null && entry.data != null) {
                FileOutputStream fos = null;
                try {
                    // A plain file standing where the parent directory should be is deleted first,
                    // so mkdirs can create the directory.
                    if (cache.getParentFile().isFile()) {
                        cache.getParentFile().delete();
                    }
                    if (!cache.getParentFile().exists()) {
                        cache.getParentFile().mkdirs();
                    }
                    fos = new FileOutputStream(cache);
                    fos.write(entry.data);
                    rst = true;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                rst = downloadToFile(url, cache);
            }

        }
        return rst;
    }

    /**
     * Replaces any existing file, connects with 6 s connect and read timeouts and copies the body
     * in 4 KB chunks. An IOException or NullPointerException yields false, and the output is
     * flushed and synced to disk before closing.
     */
    private static boolean downloadToFile(String url, File savePath) {
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream output = null;
        boolean result = false;
        try {
            if (savePath.exists()) {
                savePath.delete();
            }
            URL downloadUrl = new URL(url);
            conn = (HttpURLConnection) downloadUrl.openConnection();
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.connect();
            in = conn.getInputStream();
            output = new FileOutputStream(savePath);
            byte[] bs = new byte[4096];
            int len;
            // read returns -1 at end of stream, so a zero-length read keeps the loop going.
            while ((len = in.read(bs)) >= 0) {
                output.write(bs, 0, len);
            }
            result = true;
        } catch (IOException e) {
            result = false;
        } catch (NullPointerException e) {
            result = false;
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.getFD().sync();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Affects only the image queue, and does nothing before that queue exists.
     */
    public final void setQueuePaused(boolean pause) {
        if (imageQueue != null) {
            imageQueue.setPaused(pause);
        }
    }

    /**
     * Like setContext, adopts the given context only when none is set; the preferences object is
     * created once with that context.
     */
    public final ElegantPreferences getPreferences(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (preferences == null) {
            preferences = new ElegantPreferences(this.context);
        }
        return preferences;
    }

    /**
     * After the change, a count of zero schedules a ReleaseTask 2500 ms later on a new Timer. The
     * task rechecks the count under refLock, so an increment within that delay stops the release.
     */
    public final void updateRefCount(final boolean isIncement) {
        synchronized (refLock) {

            if (isIncement) {
                refCount++;
            } else {
                refCount--;
            }
        }
        if (refCount == 0) {
            Timer timer = new Timer();
            timer.schedule(new ReleaseTask(this), 2500);
        }

    }

    /**
     * message is a string resource id. One Toast is reused and only its text replaced, so repeated
     * calls update the toast on screen instead of stacking new ones.
     */
    public final void showToast(int message) {
        if (context != null) {
            String msg = context.getString(message);
            if (context != null) {
                if (toast == null) {
                    toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(msg);
                }
                toast.show();
            }
        }

    }
}
