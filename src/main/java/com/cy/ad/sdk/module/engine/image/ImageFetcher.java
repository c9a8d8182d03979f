/*
 * Loads bitmaps on a background thread from one of three sources, chosen by flags passed to
 * processBitmap: a URL, an installed package's icon, or a local file path. URLs are first looked
 * up in an HTTP disk cache borrowed from the ImageCache, downloading into it on a miss; if that
 * yields nothing, the bytes are downloaded straight into memory and decoded. Each decoded result
 * is wrapped in a RecyclingBitmapDrawable and stored in the memory cache, when one is set, under
 * the source string, while the disk cache uses a hashed key. Download progress goes to the
 * caller's task through publishProgress, and URL or file images can be given rounded corners. A
 * single shared instance is built by prepare and read through getInstance.
 */
package com.cy.ad.sdk.module.engine.image;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Loads bitmaps from the network, local files or installed app icons, using a
 * memory and disk cache.
 */
public class ImageFetcher extends ImageResizer {

	private static final String TAG = "ImageFetcher";
	private static final int IO_BUFFER_SIZE = 8 * 1024;

	private static final int URL_CONNECT_TIMEOUT = 5 * 1000;// 5s
	private static final int URL_READ_TIMEOUT = 15 * 1000;// 15s

	/**
	 * Stays null until prepare is called with a non-null context, so getInstance returns null
	 * before that.
	 */
	private static ImageFetcher instance;
	/**
	 * Serializes the byte-array decodes in createBitmapFromUrl across all threads using this
	 * instance.
	 */
	private Object mDecodeBitmapFromByteArrLock = new Object();

	public static synchronized ImageFetcher getInstance() {
		return instance;
	}
	/**
	 * Only the first call with a non-null context creates the instance and its cache, so the
	 * uniqueName of that call wins and later calls are ignored.
	 */
	public static synchronized void prepare(Context context,String uniqueName) {
		if (context != null && instance == null) {
			instance = new ImageFetcher(context);
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context, uniqueName);
			instance.addImageCache(cacheParams);
		}
	}
	private ImageFetcher(Context context) {
		super(context);
		init(context);
	}

	/** 要清理的cache,http downloads 和disk cache */
	private static final String HTTP_CACHE_DIR = "http";

	private static final int HTTP_CACHE_SIZE = 15 * 1024 * 1024; // 15MB
	private File mHttpCacheDir;
	private DiskLruCache mHttpDiskCache;
	private final Object mHttpDiskCacheLock = new Object();
	private static final int DISK_CACHE_INDEX = 0;

	/**
	 * Only resolves the cache directory here; the disk cache itself is attached later in
	 * initDiskCacheInternal, after the ImageCache has been set up.
	 */
	private void init(Context context) {
		checkConnection(context);
		mHttpCacheDir = ImageCache.getDiskCacheDir(context, HTTP_CACHE_DIR);
	}

	@Override
	protected void initDiskCacheInternal() {
		super.initDiskCacheInternal();
		initHttpDiskCache();
	}

	private void initHttpDiskCache() {
		if (!mHttpCacheDir.exists()) {
			mHttpCacheDir.mkdirs();
		}
		synchronized (mHttpDiskCacheLock) {
			// The HTTP cache reuses the ImageCache's disk cache, and only when the directory has
			// more than 15 MB free; otherwise mHttpDiskCache stays null and URL loads go straight
			// to createBitmapFromUrl.
			if (ImageCache.getUsableSpace(mHttpCacheDir) > HTTP_CACHE_SIZE) {
				while (mHttpDiskCache == null) {
					mHttpDiskCache = mImageCache.getDiskLruCache();
				}
			}
			// Lets threads that wait on this lock for the disk cache proceed, whether or not a
			// cache was attached.
			mHttpDiskCacheLock.notifyAll(); // Wake any waiting threads
		}
	}

	@Override
	protected void clearCacheInternal() {
		super.clearCacheInternal();
	}

	@Override
	protected void flushCacheInternal() {
		super.flushCacheInternal();
	}

	@Override
	protected void closeCacheInternal() {
		super.closeCacheInternal();
	}

	private void checkConnection(Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {

		}
	}

	/**
	 * The main processing method. This happens in a background thread. The
	 * image is loaded from the http disk cache or the network, from an
	 * installed app's icon, or from a local file, and added to the memory
	 * cache.
	 * 
	 * @param data
	 *            The data to load the bitmap: an url, a package name or a file path
	 * @return The loaded bitmap
	 */
	@Override
	protected BitmapDrawable processBitmap(Object data, int reqWidth, int reqHeight, AsyncTask<Object, Integer, BitmapDrawable> task, boolean isRoundIcon, boolean isUrl, boolean isAppIcon) {

		Log.d(TAG, "processBitmap - " + data);
		// The disk cache is keyed by a hash of the source string, while the memory cache below
		// uses the raw string.
		final String cacheKey = ImageCache.hashKeyForDisk(String.valueOf(data));
		BitmapDrawable bd = null;
		if(isUrl){
			// 检查 http cache 磁盘缓存
			FileDescriptor fileDescriptor = null;
			FileInputStream fileInputStream = null;
			DiskLruCache.Snapshot snapshot;
			// When the cache is missing or closed, fileDescriptor stays null, getDrawableFromDisk
			// returns null, and the direct download path runs instead.
			if (mHttpDiskCache != null&&!mHttpDiskCache.isClosed()) {
				try {
					snapshot = mHttpDiskCache.get(cacheKey);
					if (snapshot == null) {
						// not in disk cache, find in url and add into disk
						// cache
						final DiskLruCache.Editor editor = mHttpDiskCache.edit(cacheKey);
						if (editor != null) {
							// The download writes into the editor's stream; only a complete
							// download is committed, while a cancelled or failed one is aborted so
							// no partial entry stays in the cache.
							if (downloadUrlToStream(String.valueOf(data), editor.newOutputStream(DISK_CACHE_INDEX), task)) {
								editor.commit();
							} else {
								editor.abort();
							}
						}
						// Reads the entry again so that a freshly committed download is served
						// from disk like a cache hit.
						snapshot = mHttpDiskCache.get(cacheKey);
					}
					if (snapshot != null) {
						fileInputStream = (FileInputStream) snapshot.getInputStream(DISK_CACHE_INDEX);
						fileDescriptor = fileInputStream.getFD();
					}
				} catch (IOException e) {
					Log.e(TAG, "processBitmap - " + e);
				} catch (IllegalStateException e) {
					Log.e(TAG, "processBitmap - " + e);
				} finally {
					// The stream is closed here only if no descriptor was obtained; otherwise it
					// must stay open until the descriptor has been decoded below.
					if (fileDescriptor == null && fileInputStream != null) {
						try {
							fileInputStream.close();
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
					}
				}
			}
			bd = getDrawableFromDisk(fileDescriptor, isRoundIcon, reqWidth, reqHeight, String.valueOf(data));
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
				}
			}
			// Reached on a disk-cache miss that could not be filled, or when the cached bytes do
			// not decode; the image is then fetched again into memory.
			if (bd == null) {
				Bitmap bitmap = createBitmapFromUrl(String.valueOf(data), task, reqWidth, reqHeight);
				if (bitmap != null) {
					Bitmap bmpTemp = bitmap;
					if (isRoundIcon) {
						bmpTemp = addRoundRectForIcon(bitmap);
					}
					bd = new RecyclingBitmapDrawable(bmpTemp);
					if (mImageCache != null) {
						mImageCache.addBitmapToCache(String.valueOf(data), bd);
					}
				}
			}
		}else if(isAppIcon){
			PackageManager	pm = mContext.getPackageManager();
			try {
				Drawable appIcon = pm.getApplicationIcon(String.valueOf(data));
				// Only icons that are BitmapDrawables are used; any other drawable type leaves bd
				// null, and app icons are never rounded.
				if(appIcon instanceof BitmapDrawable){
					Bitmap bitmap = ((BitmapDrawable)appIcon).getBitmap();
					if(bitmap!=null&&!bitmap.isRecycled()){
						bd = new RecyclingBitmapDrawable(bitmap);
						if (mImageCache != null) {
							mImageCache.addBitmapToCache(String.valueOf(data), bd);
						}	
					}
				}
				
			} catch (Exception e) {
				Log.d(TAG, e.getMessage());
			}
		}else{//从本地文件读取
			// A path that does not exist, or any error while opening or decoding it, yields null.
			File file = new File(String.valueOf(data));
			if(file.exists()){
				FileInputStream fileInputStream =null;
				try {
					fileInputStream = new FileInputStream(file);
					bd = getDrawableFromDisk(fileInputStream.getFD(), isRoundIcon,reqWidth,reqHeight,String.valueOf(data));
				} catch (Exception e) {
					Log.d(TAG, e.getMessage());
				}finally{
					if(fileInputStream!=null){
						try {
							fileInputStream.close();
						} catch (IOException e) {
							Log.d(TAG, e.getMessage());
						}
					}
				}
			}
		}
	

		
		return bd;
	}

	/**
	 * Decodes an image from a file descriptor and adds it to the memory cache.
	 */
	private BitmapDrawable getDrawableFromDisk(FileDescriptor fileDescriptor, boolean roundedCornerPng, int reqWidth, int reqHeight, String key) {
		BitmapDrawable bd = null;
		if (fileDescriptor != null) {
			// Decodes with sampling toward reqWidth by reqHeight, passing the image cache to the
			// decoder.
			Bitmap bitmap = decodeSampledBitmapFromDescriptor(fileDescriptor, reqWidth, reqHeight, getImageCache());
			if (bitmap != null) {
				Bitmap bmpTemp = bitmap;
				// addRoundRectForIcon recycles the decoded bitmap and returns a new one, so only
				// its result may be used.
				if (roundedCornerPng) {
					bmpTemp = addRoundRectForIcon(bitmap);
				}
				bd = new RecyclingBitmapDrawable(bmpTemp);
				if (mImageCache != null) {
					mImageCache.addBitmapToCache(key, bd);
				}
			}
		}
		return bd;
	}

	/**
	 * Copies the response body into outputStream in 1024-byte reads, and returns true only if the
	 * whole body was read without early exit or cancellation.
	 */
	public boolean downloadUrlToStream(String urlString, OutputStream outputStream, AsyncTask<Object, Integer, BitmapDrawable> task) {
		disableConnectionReuseIfNecessary();
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(URL_CONNECT_TIMEOUT);
			urlConnection.setReadTimeout(URL_READ_TIMEOUT);
			in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
			out = new BufferedOutputStream(outputStream, IO_BUFFER_SIZE);
			int count;
			int currentPrecent = 0;
			byte[] data = new byte[1024];
			int fileSize = urlConnection.getContentLength();
			int readSize = 0;
			int preCent = 0;

			// With a task, progress is reported as a percentage of the Content-Length; for
			// example, after 10240 bytes of a 51200-byte response it is 100 * 10240 / 51200 = 20.
			if (task != null) {
				while ((count = in.read(data)) != -1) {
					out.write(data, 0, count);
					// 检查是否需要提前退出
					if (mExitTasksEarly||task.isCancelled()) {
						Log.d(TAG, "downloadUrlToStream,return false");
						return false;
					} else {
						readSize += count;
						preCent++;
						// The extra increment moves the counter from 10 to 11, so reports happen
						// after reads 10, 19, 28 and so on.
						if (preCent % 10 == 0) { // 每读取10块报告一次进度
							preCent++;
							currentPrecent = (100 * readSize) / fileSize;
							task.publishProgress(currentPrecent);
						}
					}
				}

				// Guarantees that listeners see a final 100 when the download completes.
				if (currentPrecent != 100) {
					task.publishProgress(100);
				}
			} else {
				while ((count = in.read(data)) != -1) {
					out.write(data, 0, count);
					// 检查是否需要提前退出
					if (mExitTasksEarly) {
						Log.d(TAG, "downloadUrlToStream,return false");
						return false;
					}
				}
			}

			return true;
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());

		} finally {
			// Runs before the caller sees the result, so closing out flushes the buffered bytes
			// into the editor stream before commit is called.
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (Exception ex) {
				Log.d(TAG, ex.getMessage());
			}
		}
		return false;
	}

	/**
	 * Downloads the whole body into a byte buffer, then decodes it twice: first for bounds only,
	 * then with a sample size derived from reqWidth and reqHeight.
	 */
	public Bitmap createBitmapFromUrl(String urlString,AsyncTask<Object, Integer, BitmapDrawable> task, int reqWidth, int reqHeight) {
		disableConnectionReuseIfNecessary();
		HttpURLConnection urlConnection = null;
		BufferedInputStream in = null;
		Bitmap bitmap = null;
		try {
			final URL url = new URL(urlString);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(URL_CONNECT_TIMEOUT);
			urlConnection.setReadTimeout(URL_READ_TIMEOUT);
			in = new BufferedInputStream(urlConnection.getInputStream(), IO_BUFFER_SIZE);
			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			int count;
			int currentPrecent = 0;
			byte[] data = new byte[1024];
			int fileSize = urlConnection.getContentLength();
			int readSize = 0;
			int preCent = 0;
			// Pre-sizes the buffer to the Content-Length when the server sends one; otherwise it
			// starts at 1024 bytes and grows.
			ByteArrayBuffer baf = null;
			if (fileSize > 0) {
				baf = new ByteArrayBuffer(fileSize);
			} else {
				baf = new ByteArrayBuffer(1024);
			}
			if (task != null) {
				while ((count = in.read(data)) != -1) {
					baf.append(data, 0, count);
					// 检查是否需要提前退出
					if (mExitTasksEarly) {
						return null;
					} else {
						readSize += count;
						preCent++;
						if (preCent % 10 == 0) { // 每读取10块报告一次进度
							preCent++;
							currentPrecent = (100 * readSize) / fileSize;

							task.publishProgress(currentPrecent);
						}
					}
				}
				if (currentPrecent != 100) {
					task.publishProgress(100);
				}
			} else {
				while ((count = in.read(data)) != -1) {
					baf.append(data, 0, count);
					// 检查是否需要提前退出
					if (mExitTasksEarly) {
						return null;
					}
				}
			}
			synchronized (mDecodeBitmapFromByteArrLock) {
				BitmapFactory.decodeByteArray(baf.toByteArray(), 0, baf.toByteArray().length, options);
			}
			// 计算 inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			// RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inDither = false;
			options.inJustDecodeBounds = false;
			synchronized (mDecodeBitmapFromByteArrLock) {
				// 解码byteArray
				bitmap = BitmapFactory.decodeByteArray(baf.toByteArray(), 0, baf.toByteArray().length, options);
			}

			return bitmap;
		} catch (OutOfMemoryError e) {
			Log.d(TAG, e.getMessage());
			mImageCache.clearMemoryCache();
			System.gc();
		} catch (Exception e) {
			Log.d(TAG, e.getMessage());
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (in != null)
				try {
					in.close();
				} catch (Exception ex) {
					Log.d(TAG, ex.getMessage());
				}
		}
		return null;
	}

	/**
	 * Keep-alive is turned off process-wide through a system property, and only on API levels
	 * below 8 (Froyo).
	 */
	public static void disableConnectionReuseIfNecessary() {
		// Disable keep-alive before Froyo
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	public void onApplicationTerminated() {
		closeCache();
	}

	/**
	 * Returns a new ARGB_8888 bitmap of the same size with 13-pixel rounded corners, or null on
	 * out-of-memory; the input is recycled on success.
	 */
	public Bitmap addRoundRectForIcon(Bitmap bitmap) {
		Bitmap output =null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		try {
			output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff000000;
			final Paint paint = new Paint();
			
			final Rect rect = new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight());
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			paint.setAntiAlias(true);

			// Paints an opaque black rounded rectangle as the mask; only its alpha matters.
			canvas.drawRoundRect(new RectF(0,0,bitmap.getWidth(), bitmap.getHeight()), 13, 13, paint);
			// SRC_IN keeps source pixels only where the mask is opaque, so the corners outside the
			// rounded rectangle stay transparent.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
			// The input bitmap is recycled here, so callers must not use it after this call.
			if(!bitmap.isRecycled()){
				bitmap.recycle();
			}
		} catch (OutOfMemoryError error) {
			Log.d(TAG, error.getMessage());
			if (mImageCache != null){
				mImageCache.clearMemoryCache();
				System.gc();
			}
			output =null;
		}
		return output;
	}

	/**
	 * Returns null when no cache is attached or the key is absent; the drawable's bitmap may
	 * already be recycled.
	 */
	public BitmapDrawable getBitmapDrawableFromMemoryCache(String cacheUrl){
		if(mImageCache ==null){
			return null;
		}
		return mImageCache.getBitmapFromMemCache(cacheUrl);
		
	}
	/**
	 * Unlike the drawable lookup, this returns null for a recycled bitmap, so a non-null result
	 * can be drawn.
	 */
	public Bitmap getBitmapFromMemoryCache(String cacheUrl){
		Bitmap bitmap =null;
		if(mImageCache !=null){
			BitmapDrawable bd = mImageCache.getBitmapFromMemCache(cacheUrl);
			if(bd!=null&&bd.getBitmap()!=null&&!bd.getBitmap().isRecycled()){
				bitmap = bd.getBitmap();
			}	
		}
		return bitmap;	
	}
	

	
}
