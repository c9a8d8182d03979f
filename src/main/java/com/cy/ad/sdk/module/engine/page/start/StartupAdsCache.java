/*
 * Persists one startup ad image entry and a last-shown time in the "ads" shared preferences, and
 * refreshes the image in the background. start_load runs a ReqRunnable for the startup page with
 * this object as callback. On success, notifyLoadSuccessed takes the first picture ad's URL and,
 * when it differs from the stored one, deletes other cached files, downloads the image into
 * startup_cache under the global ad cache dir, and stores the new path and URL as JSON. isShow
 * compares the saved show time with the configured interval, and loadNativeAdsResultEntity reads
 * the ad from ReqCache. appInit must set the page id before start_load or
 * loadNativeAdsResultEntity are used.
 */
package com.cy.ad.sdk.module.engine.page.start;

import com.cy.ad.sdk.core.inject.SdkContainer;
import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.core.util.StringUtils;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.base.util.StreamUtils;
import com.cy.ad.sdk.module.base.util.ThreadManager;
import com.cy.ad.sdk.module.engine.cache.SdkCacheManager;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;
import com.cy.ad.sdk.module.engine.handler.config.ConfigHandler;
import com.cy.ad.sdk.module.engine.handler.req.IReqBack;
import com.cy.ad.sdk.module.engine.handler.req.ReqCache;
import com.cy.ad.sdk.module.engine.handler.req.ReqRunnable;
import com.cy.ad.sdk.module.engine.logm.LogMessage;
import com.cy.ad.sdk.module.engine.util.SharePreferenceDataManager;
import com.zenlanor.monetization.cyads.entity.NativeAdsResultEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@CyComponent
public class StartupAdsCache implements IReqBack {

    @CyService
    private ConfigHandler configHandler;

    @CyService
    private SdkCacheManager sdkCacheManager;

    @CyService
    private SdkContextEnv sdkContextEnv;

    @CyService
    private LogMessage logMessage;

    @CyService
    private ReqCache reqCache;

    /**
     * Page id set by appInit; used for the request, the ReqCache lookup and log messages.
     */
    private String STARTUP_PAGE;

    /**
     * The last started request, kept so start_load does not start another while it is still
     * running.
     */
    private ReqRunnable reqRunnable;

    /**
     * The default of 0 means never shown, which isShow treats as showable.
     */
    private final SharePreferenceDataManager.KEY<Long> KEY_STARTACTIVITY_LASTSHOWTIME =
            new SharePreferenceDataManager.KEY<Long>("last_startactivity_showtime", 0l);

    /**
     * Holds the JSON form of StartupAdsEntity; the empty default makes findStartupAdsEntity return
     * null.
     */
    private final SharePreferenceDataManager.KEY<String> KYE_STARTUPADS =
            new SharePreferenceDataManager.KEY<String>("startup_ads", "");

    public void appInit(String pageId) {
        STARTUP_PAGE = pageId;
    }

    /**
     * Returns null when nothing is stored, the JSON cannot be parsed, or imagePath is empty.
     */
    public StartupAdsEntity findStartupAdsEntity() {
        return StartupAdsJson.fromJson(getStartJson());
    }

    public boolean isShow() {
        long lastShowTime = getLastShow();
        LogUtils.LogV(getClass().getSimpleName(), "lastShowTime : " + lastShowTime);
        LogUtils.LogV(getClass().getSimpleName(), "getStartActivityFullInterver : " + configHandler.getStartActivityFullInterver());
        LogUtils.LogV(getClass().getSimpleName(), "currentTimeMillis : " + System.currentTimeMillis());
        // Example: with an interval of 3600000 and a last show at 1000, the ad becomes showable
        // once the current time reaches 3601000.
        return (lastShowTime == 0 || (lastShowTime + configHandler.getStartActivityFullInterver()) <= System.currentTimeMillis());
    }

    public NativeAdsResultEntity loadNativeAdsResultEntity() {
        // Returns null when there is no context; otherwise returns whatever ReqCache holds for the
        // startup page.
        return sdkContextEnv.getContext() == null ? null : reqCache.getAd(STARTUP_PAGE);
    }

    /**
     * Downloads the URL into startup_cache/<url hashCode>.jpg, so the same URL always maps to the
     * same file name; for example, a hashCode of -12345 gives "-12345.jpg". Returns the absolute
     * path on success, or null if the attempt throws.
     */
    private String loadWallpaperFromNet(String resourceUrl) {
        File file = null;
        OutputStream os = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        file = new File(sdkCacheManager.getAdsGlobalCacheDir(), "startup_cache");
        int nRetryCount = 1;
        file = new File(file, String.valueOf(resourceUrl.hashCode()) + ".jpg");
        if (!file.exists()) {
            file.mkdirs();
        }
        // With a count of 1 the body runs once: the post-decrement tests 1 > 0, then 0 > 0.
        while (nRetryCount-- > 0) {
            try {
                if (file.exists()) {
                    file.delete();
                }
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        LogUtils.LogE(getClass().getSimpleName(), e + "");
                    }
                }
                connection = (HttpURLConnection) (new URL(resourceUrl).openConnection());
                // The connect timeout is 3 s and the read timeout 10 s; a timeout exception is
                // caught below and the method ends with null.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(10000);
                connection.connect();
                is = connection.getInputStream();
                os = new FileOutputStream(file);
                StreamUtils.copyStream(is, os);
                return file.getAbsolutePath();
            } catch (Exception e) {
                LogUtils.LogE(getClass().getSimpleName(), "loadWallpaperFromNet:" + e);
            } finally {
                // Runs after the return as well, closing both streams and disconnecting; a failure
                // to close is only logged.
                try {
                    os.close();
                } catch (Exception e2) {
                    LogUtils.LogE(getClass().getSimpleName(), e2 + "");
                }
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtils.LogE(getClass().getSimpleName(), e + "");
                }
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        }
        return null;
    }

    @Override
    public void notifyLoadFailed(int error) {
    }

    @Override
    public void notifyLoadSuccessed(NativeAdsResultEntity resultEntity) {
        String imageUrl = getImageUrl(resultEntity);
        if (!StringUtils.isEmpty(imageUrl)) {
            StartupAdsEntity old = findStartupAdsEntity();
            // Skips the download when the URL matches the stored one; a new or changed URL
            // triggers cleanup and then the download.
            if (old == null || !imageUrl.equals(old.imageUrl)) {
                // Keeps the file the old entry points to, so the stored path stays valid during
                // the download; that file is removed on a later refresh once it is no longer the
                // stored one.
                removeOldImageCache(old);
                saveNewStartUpAds(resultEntity);
            } else {
                logMessage.addMsg(STARTUP_PAGE, " equals old,imageUrl:" + imageUrl);
            }
        }
    }

    /**
     * Only the first picture ad counts; returns null for a null entity, an empty list or an empty
     * URL.
     */
    private String getImageUrl(NativeAdsResultEntity resultEntity) {
        if (resultEntity == null || resultEntity.getPicAdsList().size() == 0) {
            return null;
        }
        return StringUtils.isEmpty(resultEntity.getPicAdsList().get(0).getImageUrl()) ? null
                : resultEntity.getPicAdsList().get(0).getImageUrl();
    }

    private void saveNewStartUpAds(NativeAdsResultEntity resultEntity) {
        LogUtils.LogV(getClass().getSimpleName(), "loadNewStartUpAds");
        String imageUrl = getImageUrl(resultEntity);
        if (!StringUtils.isEmpty(imageUrl)) {
            String imagePath = loadWallpaperFromNet(imageUrl);
            LogUtils.LogV(getClass().getSimpleName(), "loadWallpaperFromNet : " + imagePath);
            // The stored entry is replaced only after the download succeeds; a failed download
            // leaves the previous entry in place.
            if (!StringUtils.isEmpty(imagePath)) {
                StartupAdsEntity entity = new StartupAdsEntity();
                entity.imagePath = imagePath;
                entity.imageUrl = imageUrl;
                saveToCache(entity);
            }
        }
    }

    private String getStartJson() {
        return SharePreferenceDataManager.getString(sdkContextEnv.getContext(),
                "ads", KYE_STARTUPADS.key, KYE_STARTUPADS.defaultValue);
    }

    private void saveToCache(StartupAdsEntity entity) {
        String string = StartupAdsJson.toJson(entity);
        SharePreferenceDataManager.setString(sdkContextEnv.getContext(), "ads", KYE_STARTUPADS.key, string);
    }

    private long getLastShow() {
        return SharePreferenceDataManager.getLong(sdkContextEnv.getContext(),
                "ads", KEY_STARTACTIVITY_LASTSHOWTIME.key, KEY_STARTACTIVITY_LASTSHOWTIME.defaultValue);
    }

    public void saveLastShow() {
        SharePreferenceDataManager.setLong(sdkContextEnv.getContext(),
                "ads", KEY_STARTACTIVITY_LASTSHOWTIME.key, System.currentTimeMillis());
    }

    private void removeOldImageCache(StartupAdsEntity entity) {
        if (entity != null) {
            File file = new File(sdkCacheManager.getAdsGlobalCacheDir(), "startup_cache");
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File sub : files) {
                        // Deletes every file in startup_cache except the one whose absolute path
                        // equals the old entry's imagePath.
                        if (sub.exists() && !sub.getAbsolutePath().equals(entity.imagePath)) {
                            LogUtils.LogV(getClass().getSimpleName(), "removeOldImageCache : " + sub.getName());
                            sub.delete();
                        }
                    }
                }
            }
        }
    }

    public void start_load(StartupAdsEntity startupAdsEntity) {
        LogUtils.LogV(getClass().getSimpleName(), "start_load begin,reqRun:" + (reqRunnable == null ? "null" : (reqRunnable.isRunning() + "")));
        // Starts a new request only when none exists or the previous one has finished, so calls
        // made during a run do not stack.
        if (reqRunnable == null || reqRunnable.isRunning() == false) {
            LogUtils.LogV(getClass().getSimpleName(), "start_load just ok,pageId:" + STARTUP_PAGE);
            reqRunnable = SdkContainer.createObject(ReqRunnable.class);
            reqRunnable.init(STARTUP_PAGE, null, this);
            reqRunnable.setServerNotify(true);
            // The request runs through ThreadManager, and its result comes back through this
            // object's IReqBack methods.
            ThreadManager.getInstance().executeRunnable(reqRunnable);
        }
    }

}
