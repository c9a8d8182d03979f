/*
 * Stores and reads one string per cache strategy, as a file at the ads cache root, then the
 * strategy's directory, then the strategy's file name. appInit must run first to choose the root:
 * the external cache directory when the context has one, otherwise the internal cache, with
 * ADSCACHEDIR appended in either case. addCache overwrites the file and stamps its modification
 * time. bCacheValid passes that time to the strategy to judge freshness, and getCache returns the
 * whole file as a string, or null. I/O failures are logged rather than thrown.
 */
package com.cy.ad.sdk.module.engine.cache;

import android.content.Context;

import com.cy.ad.sdk.core.inject.tags.CyComponent;
import com.cy.ad.sdk.core.inject.tags.CyService;
import com.cy.ad.sdk.module.base.util.LogUtils;
import com.cy.ad.sdk.module.engine.context.SdkContextEnv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * 管理file cache, 提供addCache,getCache方法
 * 缓存文件存放路径为: sdk存储cache目录/CacheConfig中指定的目录/ICacheStrategy子类中返回的目录/缓存文件
 */
@CyComponent
public class SdkCacheManager {
    /**
     * Supplies the Context; appInit and getCache both return early when it is null.
     */
    @CyService
    private SdkContextEnv sdkContextEnv;
    /**
     * Absolute path of the ads cache root; it is null until appInit runs with a non-null context.
     */
    private String mCacheDir;//ads全局缓存文件夹

    /**
     * ads数据缓存
     */
    public void appInit(){
        Context context = sdkContextEnv.getContext();
        if(context == null) return;
        //默认当前缓存在SD卡
        if (context.getExternalCacheDir() == null) {
            //如果没有SD卡，则缓存到系统目录
            mCacheDir = context.getCacheDir().getAbsolutePath();
        }else {
            //有SD卡，缓存到SD卡
            mCacheDir = context.getExternalCacheDir().getAbsolutePath();
        }
        // Appends ADSCACHEDIR, so a cache root of X/cache becomes X/cache/ads_cache.
        mCacheDir = new File(mCacheDir, CacheConfig.ADSCACHEDIR).getAbsolutePath();
    }

    /**
     * 获取全局ads缓存文件夹
     * @return
     */
    public String getAdsGlobalCacheDir(){
        return mCacheDir;
    }

    //获取缓存文件的绝对路径
    private String getCacheAbsolutePath(ICacheStrategy cacheStrategy) {
        // 缓存的目录
        File dir = new File(mCacheDir,cacheStrategy.getCacheDirName());
        // 指定文件名字
        File distFile = new File(dir.getAbsolutePath(),cacheStrategy.getCacheFileName());
        // Creates the strategy directory only when the file is missing, so that addCache can write
        // to the returned path. Reads through bCacheValid or getCache also create the directory,
        // but no call here creates the file itself.
        if (!distFile.exists()) {
            dir.mkdirs();
        }
        String distFilePath = distFile.getAbsolutePath();
        return distFilePath;
    }

    //缓存时间是否有效
    public boolean bCacheValid(ICacheStrategy cacheStrategy){
        boolean isCacheValid = false;
        if(cacheStrategy != null) {
            File file = new File(getCacheAbsolutePath(cacheStrategy));
            // A missing file is never valid; otherwise the strategy decides using the file's
            // last-modified time in milliseconds, which addCache sets when it writes.
            if(file.exists() && cacheStrategy.bCacheValid(file.lastModified())){
                isCacheValid = true;
            }
        }
        return isCacheValid;
    }

    //读取文件cached
    public String getCache(ICacheStrategy cacheStrategy) {
        String result = null;
        // Returns null for a null context or strategy, and also for a missing file or a read
        // error.
        if (sdkContextEnv.getContext() == null || cacheStrategy == null) {
            return result;
        }
        File file = new File(getCacheAbsolutePath(cacheStrategy));
        if(file.exists()){
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                // Reads the file in 1024-byte chunks into memory; toString then decodes the bytes
                // with the platform default charset.
                byte[] buffer = new byte[1024];
                int len = -1;
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                while ((len = inputStream.read(buffer)) != -1) {
                    byteStream.write(buffer, 0, len);
                }
                //当前文件的全部数据
                result = byteStream.toString();
            } catch (FileNotFoundException e) {
                LogUtils.LogE(getClass().getSimpleName(), e.toString());
            } catch (IOException e) {
                LogUtils.LogE(getClass().getSimpleName(), e.toString());
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        LogUtils.LogE(getClass().getSimpleName(), e.toString());
                    }
                }
            }
        }
        return result;
    }

    //缓存文件
    public void addCache(ICacheStrategy cacheStrategy, String content){
        if(cacheStrategy == null) return;
        File file = new File(getCacheAbsolutePath(cacheStrategy));
        if (file.exists()) {
            // Deleting and recreating the file means each call fully replaces the old content.
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                LogUtils.LogE(getClass().getSimpleName(), e.toString());
            }
        }

        FileWriter fileWriter = null;
        try {
            if(content == null){
                // Null content is written as an empty file, so the entry still exists and carries
                // a fresh timestamp.
                content = "";
            }
            fileWriter = new FileWriter(file);
            fileWriter.write(content);
            fileWriter.flush();
            // Sets the timestamp explicitly so that bCacheValid measures the entry's age from this
            // write.
            file.setLastModified(System.currentTimeMillis());
        } catch (IOException e) {
            LogUtils.LogE(getClass().getSimpleName(), e.toString());
        }finally{
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    LogUtils.LogE(getClass().getSimpleName(), e.toString());
                }
            }
        }
    }
}
