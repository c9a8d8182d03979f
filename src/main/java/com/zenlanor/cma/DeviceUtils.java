/*
 * Static helpers for the launcher: dip-to-pixel conversion, bitmap scaling and view capture,
 * blurred backdrops built from the static wallpaper and a workspace screenshot, a legacy start
 * path for recommended-app downloads, HTTP fetches with one retry, and many system-setting reads
 * and writes. getBlurredWallpaper and captureWorkspaceScreenshot both call cropWallpaper, which
 * picks the wallpaper slice that matches the current workspace page. Each then downscales by the
 * integer part of the density and blurs, so blur cost drops on dense screens.
 * startRecommendDownload is the only writer of the four static download maps. It keys them by the
 * MD5 hash of the URL and by the workspace item id.
 */
package com.zenlanor.cma;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.cma.cache.PicwallConstants;
import com.zenlanor.cma.clauncher.AddCellLayout;
import com.zenlanor.cma.clauncher.BitmapShadowDrawable;
import com.zenlanor.cma.clauncher.BitmapUtils;
import com.zenlanor.cma.clauncher.BlurUtil;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.DragLayer;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.WallpaperHolder;
import com.zenlanor.cma.clauncher.Workspace;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.download.core.DownLoadNotify;
import com.zenlanor.cma.recommend.RecommendStatisticsTask;
import com.zenlanor.cma.download.core.DownloadManager;
import com.zenlanor.elegant.theme.model.ThemeModel;
import com.zenlanor.elegant.theme.store.ThemeDao;
import com.zenlanor.elegant.util.Logger;
import com.zenlanor.elegant.util.TmpFileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;

public final class DeviceUtils {
	public static boolean enabled = false;
	/**
	 * Maps the MD5 hash of a download URL to the workspace item id whose icon animates for it. An
	 * entry is added only when that item's view is a BubbleTextView. These maps are plain HashMaps
	 * with no locking of their own.
	 */
	static Map<String, Long> downloadViewIds;
	/**
	 * Maps a workspace item id to the icon view that startRecommendDownload set drawing and
	 * animating.
	 */
	public static Map<Long, BubbleTextView> downloadViews;
	/**
	 * Maps the MD5 hash of a URL back to the URL itself. Every download that reaches the enqueue
	 * step adds an entry.
	 */
	public static Map<String, String> downloadUrls;
	/**
	 * Maps a workspace item id to its download progress. Each entry starts at 0.0f when the icon
	 * is registered.
	 */
	public static Map<Long, Float> downloadProgress;
	/**
	 * Read once at class load from the system resources, so later density changes are not seen by
	 * dipToPx.
	 */
	public static float density = Resources.getSystem().getDisplayMetrics().density;
	
	static {
		// The static block creates all four maps before any method can run, so callers never see
		// them null.
		downloadViewIds = new HashMap<String, Long>();
		downloadViews = new HashMap<Long, BubbleTextView>();
		downloadUrls = new HashMap<String, String>();
		downloadProgress = new HashMap<Long, Float>();
	}

	
	/**
	 * Rounds half away from zero so negative values mirror positive ones. With density 1.5, dip 3
	 * gives (int)(4.5+0.5)=5 and dip -3 gives -5. A plain (int)(-4.5+0.5) would give -4.
	 */
	public static int dipToPx(int dip){
		if(dip < 0){
			return -(int) (-dip * density + 0.5f);
		}else{
			return (int) (dip * density + 0.5f);
		}
		
	}
	
	/**
	 * <p>
	 * 直接返回bitmap
	 * </p>
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap identityBitmap(Bitmap bitmap) {
		// Returns the same instance, so recycling the result also recycles the argument.
		return bitmap;
	}

	/**
	 * * 按指定宽高缩放图片, 失败时返回原图 * @param orginBitmap * @param newWidth * @param newHeight * @return 新的bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap orginBitmap, int newWidth, int newHeight) {

		int width = orginBitmap.getWidth();
		int height = orginBitmap.getHeight();

		Matrix matrix = new Matrix();
		// The x and y factors are computed separately, so aspect ratio is not kept. Scaling
		// 200x100 to 100x100 uses 0.5 horizontally and 1.0 vertically.
		float scaleWidht = ((float) newWidth / width);
		float scaleHeight = ((float) newHeight / height);
		matrix.postScale(scaleWidht, scaleHeight);

		// The original is the fallback, so an Error such as running out of memory returns the
		// input unchanged. Callers cannot tell that from a real scale. Exceptions are not caught
		// and still propagate.
		Bitmap newBitmap = orginBitmap;
		try {
			newBitmap = Bitmap.createBitmap(orginBitmap, 0, 0, width, height, matrix, true);
		} catch (Error err) {
			err.printStackTrace();
		}

		return newBitmap;
	}

	/**
	 * * 把view转换为Bitmap * @param view * @param width * @param height * @return
	 */
	public static Bitmap viewToBitmap(View view, int width, int height) {
		// EXACTLY specs force the given size whatever the view's own layout params say. The view
		// is laid out at the origin before the drawing cache is built. The returned bitmap is the
		// view's drawing cache itself, not a copy.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		view.measure(widthSpec, heightSpec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		return view.getDrawingCache();
	}

	/**
	 * 获取模糊壁纸
	 */
	public static Bitmap getBlurredWallpaper(Launcher launcher,final int width,final int height) {

		// A zero dimension returns null before any bitmap work, so callers must handle null.
		// Negative sizes are not screened here.
		if(width == 0 || height == 0){
			return null;
		}

		// Offset 0 crops from the top edge of the wallpaper slice for the current page. The result
		// is null for a live wallpaper or a missing wallpaper.
		Bitmap processingBitmap = cropWallpaper(launcher,0, width, height);
		Bitmap blurredBitmap = null;
		if(processingBitmap != null){
			//先缩放再模糊
			int radius = 8;
			// The density is truncated to an int. With density 1.5 the ratio is 1, so there is no
			// downscale. With density 3.0, a 1080x1920 request becomes 360x640 before blurring. A
			// density below 1 gives 0, the division throws ArithmeticException, and the catch
			// leaves the result null.
			int scaleRatio = (int) LauncherApplication.density;// 图片缩放比例

			try {
				int scaledWidth = width / scaleRatio;
				int scaledHeight = height / scaleRatio;
				Bitmap scalledBitmap = Bitmap.createScaledBitmap(processingBitmap, scaledWidth, scaledHeight, true);
				blurredBitmap = BlurUtil.fastBlur(scalledBitmap, radius);
				// fastBlur may hand back its input. The scaled bitmap is recycled only when it
				// differs from the result, so the returned bitmap is never recycled.
				if (scalledBitmap != blurredBitmap) {
					scalledBitmap.recycle();
				}
			}catch(Exception e) {
				Log.e("app", "getWallPaperBlurBitmap-->fast blur error", e);
			}catch (Error e) {
			}

			// Recycling is always safe for the wallpaper source. cropWallpaper returns a copy
			// whenever createBitmap would have returned the shared wallpaper itself.
			processingBitmap.recycle();
			processingBitmap = null;
		}
		return blurredBitmap;
	}



	/**
	 * Returns null when the workspace or drag layer is missing, when a live wallpaper is set, or
	 * when the held wallpaper is missing or recycled. Otherwise it crops width x height starting
	 * at (page index * scrollRange, offsetY).
	 */
	private static Bitmap cropWallpaper(Launcher launcher,int offsetY,final int width, final int height){
		Bitmap bitmap = null;
		Workspace workspace = launcher.getWorkspaceView();
		DragLayer dl = launcher.getDragLayer();
		if(workspace != null && dl != null){
			WallpaperManager wpm = WallpaperManager.getInstance(launcher);
			WallpaperInfo wallpaperInfo = wpm.getWallpaperInfo();
			if(wallpaperInfo == null){
				// If the wallpaper is live, don't try to crop it.
				Bitmap wallpaper = null;
				WallpaperHolder.init(launcher);
				wallpaper = WallpaperHolder.getWallpaper();
				if(wallpaper != null && !wallpaper.isRecycled()){
					int childCount = workspace.getChildCount();
					int lastAddCellIndex = childCount - 1;
					boolean hasAddCellFlag =false;
					// With fewer than 9 children an add-page cell is assumed present. At 9 or
					// more, the flag depends on whether the last child really is an AddCellLayout.
					if(childCount >= 9){
						if(workspace.getChildAt(lastAddCellIndex) instanceof AddCellLayout){
							hasAddCellFlag = true;
						}else{
							hasAddCellFlag = false;
						}
					}else{
						hasAddCellFlag = true;
					}

					// pageCount is the number of scroll steps between the first and last page. The
					// add cell is excluded on the overview page. With 5 children it is 3 on
					// overview with an add cell and 4 otherwise. The floor of 1 prevents division
					// by zero.
					int pageCount = 1;
					if(workspace.isOnOverviewPage()  && hasAddCellFlag){
						if(childCount > 2){
							pageCount = childCount-2;
						}else{
							pageCount = 1;
						}
					}else{
						if(childCount>1){
							pageCount = childCount-1;
						}else{
							pageCount = 1;
						}
					}
					// The subtraction and division are integer operations done before the float
					// widening. Wallpaper 1440, drag layer 720 and pageCount 4 give 720/4 = 180
					// pixels per page.
					float scrollRange = (wallpaper.getWidth() - dl.getMeasuredWidth())/pageCount;
					int wallpaperOffsetX = 0;

					int scrollX =0;

					
					// A wallpaper no wider than the drag layer leaves nothing to scroll, so the
					// crop starts at the left edge.
					if(scrollRange <= 0){ //wallpaper is too short
						wallpaperOffsetX = 0;
					}else{
						scrollX = launcher.getCurrentWorkspaceScreen();

						//when on overview page and child count == 2 || child count == 1, scroll to the second screen
						if((workspace.isOnOverviewPage() &&  childCount == 2)||childCount == 1)scrollX = 1;
						// Screen index 2 with scrollRange 180 gives an offset of 360 pixels.
						wallpaperOffsetX = (int)((float)scrollX*scrollRange);
					}


					int cropLeft = 0 + wallpaperOffsetX;
					int cropTop = 0 + offsetY;
					int cropWidth = width;
					int cropHeight = height;

					// Clamps the width so the crop stays inside the wallpaper. Left 900 with width
					// 720 on a 1440-wide wallpaper reaches 1620, so the width becomes 1440-900-1 =
					// 539. An exact fit also triggers this clamp and ends up one pixel short.
					if(cropWidth + cropLeft >= wallpaper.getWidth()){
						cropWidth = wallpaper.getWidth()-cropLeft -1;
					}

					// The same clamp applies vertically using offsetY. A non-positive result makes
					// createBitmap throw, which the catch turns into null.
					if(cropHeight + cropTop >= wallpaper.getHeight()){
						cropHeight = wallpaper.getHeight()-cropTop -1;
					}
					// Duplicate it since crop could return the original bitmap.
					try {
						bitmap = Bitmap.createBitmap(wallpaper, cropLeft, cropTop, cropWidth, cropHeight);
						// createBitmap can return the source itself. Copying then ensures callers
						// can recycle the result without recycling the bitmap WallpaperHolder
						// keeps.
						if (bitmap == wallpaper) {
							bitmap = wallpaper.copy(wallpaper.getConfig(), true);
						}
					}catch (Exception e) {
						bitmap = null;
					} catch (Error e) {
						bitmap = null;
					}
				}
			}
		}
		
		return bitmap;
	}

	/**
	 * Title and message are resolved from resource ids. The OK button is always added. The cancel
	 * button is added only when the second listener is non-null, so passing null gives a
	 * single-button dialog.
	 */
	public static CustomAlertDialog createConfirmDialog(Context context, int titleId, int messageId, DialogInterface.OnClickListener oclistener, DialogInterface.OnClickListener ocllistener) {
		Resources resource = context.getResources();
		String title = resource.getString(titleId);
		String message = resource.getString(messageId);
		ConfirmDialogBuilder buidler = new ConfirmDialogBuilder(context);
		buidler.setTitle(title).setMessage(message);
		buidler.setPositiveButton(R.string.str_ok, oclistener);
		if (ocllistener != null) {
			buidler.setNegativeButton(R.string.str_cancel, ocllistener);
		}
		return buidler.create();
	}

	public static String formatFileSize(long fileSize) {
		String fileSizeString = "";
		BigDecimal param = new BigDecimal(fileSize);
		BigDecimal mbParam = new BigDecimal(1024 * 1024);
		BigDecimal kbParam = new BigDecimal(1024);
		// Divides to two decimals, rounding up. The MB form is used only when the value is
		// strictly above 1. 1572864 bytes gives 1.5MB. Exactly 1048576 gives 1.0, which is not
		// above 1, so it prints 1024.0KB. 500 bytes gives 0.48828 rounded up to 0.49KB.
		float mbValue = param.divide(mbParam, 2, BigDecimal.ROUND_UP).floatValue();
		if (mbValue > 1)
			fileSizeString = mbValue + "MB";
		else {
			float kbValue = param.divide(kbParam, 2, BigDecimal.ROUND_UP).floatValue();
			fileSizeString = kbValue + "KB";
		}
		return fileSizeString;
	}

	/**
	 * Clear any non-breaking spaces from a string and trim it.
	 */
	public static String stripNbsp(final String in) {
		String OU = "\u00A0";
		// replaceAll takes a regex, and the single no-break space character has no special meaning
		// in it. A null argument throws a NullPointerException.
		return in.replaceAll(OU, "").trim();
	}

	/**
	 * 
	 * @param cr
	 * @param brightness
	 *            亮度
	 */
	public static void setScreenBrightness(ContentResolver cr, int brightness) {
		// Writes the system-wide setting and then notifies observers of that setting's URI, so
		// components watching brightness refresh.
		Uri uri = Settings.System.getUriFor("screen_brightness");
		// 保存到系统中
		Settings.System.putInt(cr, "screen_brightness", brightness);
		// 发出通知
		cr.notifyChange(uri, null);
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 */
	public static void setWindowBrightness(Context context, int brightness) {
		// The context must be an Activity, otherwise the cast throws. A brightness of 0 to 255
		// maps to 0.0 to 1.0 for this window only, so 128 becomes about 0.502.
		Window window = ((Activity) context).getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		float f = brightness / 255.0F;
		params.screenBrightness = f;
		window.setAttributes(params);
	}

	/********************************* Download **************************************************/

	/**
	 * 安装apk
	 * 
	 * @param context
	 * @param filepath
	 */
	public static void installApk(Context context, String filepath) {
		// Null arguments return silently without starting anything.
		if (context == null || filepath == null) {
			return;
		}

		Intent i = new Intent();
		// FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity. The APK MIME type
		// routes the file to the package installer.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setAction(android.content.Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
		context.startActivity(i);
	}

	@Deprecated
	public static void startRecommendDownload(Context context, String version, String appName, final String url, final long id, final boolean isFolder, final String appSource, final String masterSource) {
		// A null context makes the whole call a no-op.
		if (context != null) {
			String stateString = Environment.getExternalStorageState();
			boolean storageState = false;
			if (Environment.MEDIA_MOUNTED.equals(stateString)) {
				File storageDir = Environment.getExternalStorageDirectory();
				if (storageDir.canWrite()) {
					storageState = true;
				}
			}
			Map<String, String> f = new HashMap<String, String>();
			if (!storageState) {// 1）SD卡不可写
				ToastUtil.show(context, R.string.SdCard_Notexisting, Toast.LENGTH_LONG);
				f.put("app_name", appName);
				f.put("fail_reason", "no SDCard");
				if (isFolder) {
					MobclickAgent.onEvent(context, "folder_recommend_download_start_fail", f);
				} else {
					MobclickAgent.onEvent(context, "recommend_download_start_fail", f);
				}
				return;
			}
			if (!DeviceUtils.isNetworkConnected(context)) {// 2）无网络
				ToastUtil.show(context, R.string.str_recommend_net_error, Toast.LENGTH_LONG);
				f = new HashMap<String, String>();
				f.put("app_name", appName);
				f.put("fail_reason", "no_network");
				if (isFolder) {
					MobclickAgent.onEvent(context, "folder_recommend_download_start_fail", f);
				} else {
					MobclickAgent.onEvent(context, "recommend_download_start_fail", f);
				}
				return;
			}

			// Despite its name, saveFile is the APK directory. Its path is passed to
			// enqueueDownload as the target location.
			final File saveFile = new File(Environment.getExternalStorageDirectory() + File.separator + PicwallConstants.apkDir);
			if (!saveFile.exists())
				if (!saveFile.mkdirs()) {// 3）创建文件夹失败
					ToastUtil.show(context, R.string.create_dir_error, Toast.LENGTH_LONG);
					f = new HashMap<String, String>();
					f.put("app_name", appName);
					f.put("fail_reason", "create dir failed");
					if (isFolder) {
						MobclickAgent.onEvent(context, "folder_recommend_download_start_fail", f);
					} else {
						MobclickAgent.onEvent(context, "recommend_download_start_fail", f);
					}
					return;
				}
			// The duplicate check is by URL, so a second request for the same URL never enqueues a
			// second download.
			boolean bool = DownloadManager.isDownloading(url);
			if (bool) {// 正在下载

				Toast.makeText(context, R.string.str_download_loading, Toast.LENGTH_SHORT).show();
				f = new HashMap<String, String>();
				f.put("app_name", appName);
				f.put("fail_reason", "downloading");
				if (isFolder) {
					MobclickAgent.onEvent(context, "folder_recommend_download_start_fail", f);
				} else {
					MobclickAgent.onEvent(context, "recommend_download_start_fail", f);
				}
				return;
			}

			Logger.log("下载viewId::" + id);
			// Id 0 means no workspace item is tied to this download. If the Launcher instance is
			// missing, the method returns here, before the notification and the enqueue, so no
			// download starts.
			if (id != 0) {
				//return view under specific id
				if(Launcher.getInstance() == null)
					return;
				View view = Launcher.getInstance().getWorkspaceView().getViewForItemId(id);
				Logger.log("下载view::" + view);
				if (view != null && view instanceof BubbleTextView) {
					BubbleTextView btv = (BubbleTextView) view;
					// The top compound drawable is set back as the icon drawable before drawing
					// and animation are turned on. The view is then stored in the maps.
					btv.setIconDrawable(btv.getCompoundDrawables()[1]);
					btv.enableDrawing();
					btv.startAnimation();
					// The same MD5 hash of the URL names the notification and keys downloadUrls.
					// That ties the id, view and progress entries to one download.
					downloadViewIds.put(new Md5Hash(url).getHash(), id);
					downloadViews.put(id, btv);
					downloadProgress.put(id, 0.0f);
				}
			}
			DownLoadNotify.startNamedNotification(context, new Md5Hash(url).getHash(), appName);
			/**
			 * 如果没有tmp文件夹 表示不存在重复下载 否则 遍历文件夹中是否已经存在当前下载的
			 */
			File tmpFile = new File(Environment.getExternalStorageDirectory() + File.separator + PicwallConstants.apkDir + "temp");
			// The temp folder sits beside the APK directory with a fixed suffix.
			// TmpFileUtils.found is static state that the search sets, so it is reset before
			// containsMatch. A start event is recorded only when no match is found, so a URL
			// already present there is not counted again.
			if (tmpFile.exists()) {
				com.zenlanor.elegant.util.TmpFileUtils.found = false;
				boolean duplicateFile = TmpFileUtils.containsMatch(tmpFile, url);
				if (!duplicateFile) {// 不存在该下载
					f = new HashMap<String, String>();
					f.put("app", appSource);
					// The app, type and source values are fixed codes sent to
					// RecommendStatisticsTask. Folder downloads pass masterSource as the source,
					// and other downloads pass "1". The task runs on ThreadPool, off the calling
					// thread.
					f.put("type", "11");
					if (isFolder) {
						f.put("source", masterSource);
						MobclickAgent.onEvent(context, "folder_recommend_download_start", appName);
					} else {
						f.put("source", "1");
						MobclickAgent.onEvent(context, "recommend_download_start", appName);
					}
					RecommendStatisticsTask nodelistStatisticsTask = new RecommendStatisticsTask(context, f);
					ThreadPool.getInstance();
					ThreadPool.execute(nodelistStatisticsTask);
				}
			} else {// 4）不存在该下载
				f = new HashMap<String, String>();
				f.put("app", appSource);
				f.put("type", "11");
				if (isFolder) {
					f.put("source", masterSource);
					MobclickAgent.onEvent(context, "folder_recommend_download_start", appName);
				} else {
					f.put("source", "1");
					MobclickAgent.onEvent(context, "recommend_download_start", appName);
				}
				RecommendStatisticsTask nodelistStatisticsTask = new RecommendStatisticsTask(context, f);
				ThreadPool.getInstance();
				ThreadPool.execute(nodelistStatisticsTask);
			}

			Logger.log("开始下载" + url);
			// The URL is recorded before enqueueDownload, so the hash-to-URL mapping exists by the
			// time the download begins.
			downloadUrls.put(new Md5Hash(url).getHash(), url);
			// 5）开始下载
			DownloadManager.enqueueDownload(url, saveFile.toString(), new DownloadListener(url, appSource, isFolder, masterSource, context, appName, saveFile, version));
		}
	}

	/****************************** Wifi ***********************************************/

	public static void setWifiEnabled(Context context, boolean enabled) {
		// A null context is ignored.
		if (context != null) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wm.setWifiEnabled(enabled);
		}
	}

	/**
	 * 借助DrawingCache将view转换为bitmap，再保存为png图片
	 * 
	 * @param view
	 * @param pngName
	 */
	public static void saveViewAsPng(View view, String pngName) {
		// UNSPECIFIED specs let the view size itself to its content, unlike the fixed size used by
		// viewToBitmap.
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		// The file is written only when storage is mounted. It goes into a fixed folder under the
		// storage root, named pngName plus ".png". A mkdirs failure is not checked here and shows
		// up as an IOException from the stream, which is logged.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dirpath = Environment.getExternalStorageDirectory().getPath();
			File dir = new File(dirpath + "/mapeng");
			if (!dir.exists()) {
				try {
					dir.mkdirs(); // 建立个文件夹
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			try {
				FileOutputStream out = new FileOutputStream(dir.getPath() + "/" + pngName + ".png");
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void refreshCompoundDrawables(TextView tv) {
		// This overload keeps the underlying bitmap and recycles only the shadow.
		refreshCompoundDrawables(tv, false);
	}

	public static void refreshCompoundDrawables(TextView tv, boolean recycleBitmap) {
		Drawable[] drawables = tv.getCompoundDrawables();
		// Only the top drawable, index 1 of the four compound drawables, is handled, and only when
		// it is a BitmapShadowDrawable. The shadow is always recycled, and the bitmap only when
		// recycleBitmap is true.
		if (drawables.length == 4) {
			Drawable top = drawables[1];
			if (top instanceof BitmapShadowDrawable) {
				BitmapShadowDrawable dw = (BitmapShadowDrawable) top;
				dw.recycleShadow();
				if (recycleBitmap)
					dw.recycleBitmap();
			}
		}
	}

	/**
	 * Makes up to two attempts, each with a fresh client and 10-second connect and read timeouts.
	 * A non-200 status or a missing entity throws inside the try, so the next attempt runs.
	 * FileOutputStream truncates the file, so a retry overwrites any partial data. If both
	 * attempts fail, the method throws a checked Exception even though its signature declares
	 * none.
	 */
	public static void downloadToFile(String url, File saveFile,Context context) {
		AndroidHttpClient httpClient = null;
		FileOutputStream fileOutputStream = null;

		for (int i = 0; i < 2; ++i) {
			try {
				httpClient = AndroidHttpClient.newInstance("Android", context);
			    
				HttpGet request = new HttpGet(url);
				//设置超时
				HttpConnectionParams.setConnectionTimeout(request.getParams(), 10000);
				HttpConnectionParams.setSoTimeout(request.getParams(), 10000);

				HttpResponse response = httpClient.execute(request);

				if (response.getStatusLine().getStatusCode() != 200) {
					throw new Exception("server not response");
				}

				HttpEntity entity = response.getEntity();
				if (entity == null) {
					throw new Exception("entity==null");
				}
				InputStream in = entity.getContent();

				fileOutputStream = new FileOutputStream(saveFile);

				int len = 0;
				byte[] buffer = new byte[1024 * 10];
				while ((len = in.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, len);
				}

				// Nulling each reference after closing it keeps the finally block from closing it
				// a second time on the success path.
				fileOutputStream.close();
				fileOutputStream = null;
				httpClient.close();
				httpClient = null;

				// 成功下载文件
				return;
			} catch (Exception e) {
				Log.i("app", "getInputStream 第" + (i + 1) + "失败 " + e);
			} finally {
				// On failure, the finally block closes whatever was opened, ignoring close errors,
				// before the next attempt or the final throw.
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (Exception e) {
					}
					fileOutputStream = null;
				}
				if (httpClient != null) {
					try {
						httpClient.close();
					} catch (Exception e) {
					}
					httpClient = null;
				}
			}
		}

		// The RuntimeException type argument makes the compiler treat the throw as unchecked,
		// while the object thrown is still a plain Exception.
		DeviceUtils.<RuntimeException>sneakyThrow(new Exception());
	}

	// 抛出受检异常而不在方法签名中声明
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
		// Generic casts are erased at run time, so this cast never throws ClassCastException and
		// the Throwable leaves unchanged.
		throw (T) thrown;
	}

	public static void saveBitmapAsPng(String savePath, String pngName, Bitmap bitmap) {
		// Any null argument makes this a no-op. pngName is used exactly as given, with no
		// extension added, and any existing file of that name is deleted before writing at quality
		// 90.
		if (savePath == null || pngName == null || bitmap == null) {
			return;
		}

		File dir = new File(savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File f = new File(savePath + File.separator + pngName);
		if (f.exists()) {
			f.delete();
		}

		try {
			f.createNewFile();
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 自动同步
	 */
	public static void setMasterSyncAutomatically(boolean sync) {
		// This is the device-wide sync switch for all accounts, not a per-account setting.
		ContentResolver.setMasterSyncAutomatically(sync);
	}

	/**
	 * SD卡是否可用
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		String sDCardStatus = Environment.getExternalStorageState();
		boolean status;
		// Only MEDIA_MOUNTED counts as mounted, so a read-only mount returns false.
		if (sDCardStatus != null && Environment.MEDIA_MOUNTED.equals(sDCardStatus)) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * wifi是否开启
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifiEnabled(Context context) {
		// A null context returns false without querying WifiManager.
		boolean flag = false;
		if (context != null) {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			flag = wm.isWifiEnabled();
		}
		return flag;
	}

	
	/**
	 * 判断当前url是否为受支持的地址
	 * @param url
	 * @param trustTag
	 * @return
	 */
	public static boolean isSupportedUrl(String url, String trustTag){
		boolean flag = false;
		// An untrusted tag wins over the URL. Otherwise the result is true only for URLs starting
		// with the test or API prefix. An empty trust tag does not block.
		if(!TextUtils.isEmpty(trustTag) && trustTag.equals(LauncherConfig.UNTRUSTED_TAG)){
			flag = false;
		}else if(TextUtils.isEmpty(url)){
			flag = false;
		}else if(url.startsWith(LauncherConfig.TEST_URL_PREFIX)){
			flag = true;
		}else if(url.startsWith(LauncherConfig.API_URL_PREFIX)){
			flag = true;
		}
		
		return flag;
	}
    /**
     * 获取模糊的workspace截屏
     * @param launcher
     * @return
     */
    public static Bitmap getWorkspaceScreenshot(Launcher launcher, final int width,final int height){
    	// Offset 0 aligns the capture and the wallpaper slice at the top.
    	return DeviceUtils.captureWorkspaceScreenshot(launcher,0, width, height);
    }
	/**
	 * Builds a blurred backdrop from the wallpaper slice with the captured workspace drawn over
	 * it. The size is width x height, taken from offsetY downward. When the requested height
	 * exceeds the capture, offsetY becomes the capture height minus the requested height.
	 */
	private static Bitmap captureWorkspaceScreenshot(Launcher launcher,int offsetY,final int width,final int height) {

			// The first child of the current page drops its drawing cache, so the capture below
			// redraws it instead of reusing a cached image.
			launcher.getWorkspaceView().getCurrentDropLayout().getChildAt(0).destroyDrawingCache();
			View root = (View)launcher.getWorkspaceView().getParent();
			int viewWidth = root.getWidth();
			int viewHeight = root.getHeight();
			Bitmap bitmap = null;
			// This uses the same integer truncation as getBlurredWallpaper, so density 1.5 means
			// no downscale.
			int scaleRatio = (int) LauncherApplication.density;// 图片缩放比例

			try{
				 bitmap = launcher.getDragController().getViewBitmap(root);
				if(height + 0 > bitmap.getHeight()){
					offsetY = bitmap.getHeight() - height;
				}
				 bitmap = Bitmap.createBitmap(bitmap, 0, offsetY, width, height);
			}catch (Exception e) {
				e.printStackTrace();
				return bitmap;
			} catch (Error e) {
				e.printStackTrace();
				return bitmap;
			}

			// The wallpaper is cropped with the same offsetY, so both layers line up vertically. A
			// null crop, for example under a live wallpaper, makes the whole method return null.
			Bitmap wallpaper = cropWallpaper(launcher,offsetY, width, height);
			if(wallpaper == null){
				return null;
			}

			Bitmap processingBitmap;
			try{
				// RGB_565 has no alpha channel. The wallpaper is drawn first and the screenshot
				// over it, so transparent workspace areas show the wallpaper.
				processingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			}catch (Error e) {
				e.printStackTrace();
				return bitmap;
			}

			Canvas canvas = new Canvas();
			canvas.setBitmap(processingBitmap);

			if(wallpaper != null){
				canvas.drawBitmap(wallpaper, 0, 0, null);
			}

			canvas.drawBitmap(bitmap, 0, 0, null);

			// This detaches the canvas from the composite. Older versions get a placeholder bitmap
			// instead of null.
			if (SdkVersion.isHoneycombOrLater()) {
				canvas.setBitmap(null);
			} else {
				canvas.setBitmap(BitmapUtils.getPlaceholderBitmap());
			}

			// Both source layers are recycled once drawn, so only the composite and its scaled,
			// blurred form survive.
			if(wallpaper != null){
				wallpaper.recycle();
			}

			bitmap.recycle();

			//先缩放再模糊, 失败时返回已得到的中间结果
			Bitmap blurredBitmap = processingBitmap;
			try{
				blurredBitmap = Bitmap.createScaledBitmap(processingBitmap, width / scaleRatio, height / scaleRatio, false);
				blurredBitmap = BlurUtil.fastBlur(blurredBitmap, 15);
			}catch (Exception e) {
				Log.e("app", "getWallPaperBlurBitmap-->fast blur error", e);
			} catch (Error e) {
				Log.e("app", "getWallPaperBlurBitmap-->fast blur error", e);
			}


			return blurredBitmap;
	    }

    /**
     * Makes up to two attempts with 15-second connect and read timeouts. The whole body is read
     * into memory and decoded with the platform default charset. An empty body returns "", which
     * counts as success. If both attempts fail, a bare Exception with no message is thrown.
     */
    public static String fetchUrlContent(String url) throws Exception {
		String content = null;

		for (int i = 0; i < 2; ++i) {
			HttpURLConnection connection = null;
			try {
				URL downloadUrl = new URL(url);
				connection = (HttpURLConnection) downloadUrl.openConnection();
				connection.setRequestMethod("GET");
					connection.setConnectTimeout(15 * 1000);
					connection.setReadTimeout(15 * 1000);

				// Any status other than 200 counts as a failed attempt and triggers the retry.
				if (connection.getResponseCode() != 200) {
					throw new Exception("server not response");
				}

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				InputStream in = connection.getInputStream();

				int len = 0;
				byte[] buffer = new byte[1024 * 10];
				while ((len = in.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}

				in.close();
				in = null;
				content = baos.toString();
				break;
			} catch (Exception e) {
				Log.i("app", "getInputStream 第" + (i + 1) + "失败 " + e);
			}
		}

		if (content != null) {
			return content;
		}
		throw new Exception();
	}
	public static void setScreenOffTimeout(Context context,int time){
		// The value is written straight into the system setting, which holds the timeout in
		// milliseconds.
		Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
	}
	public static void deleteDatabaseByName(Context context,String dbName) {
		// A null context or name returns without touching any database.
		if (context == null || dbName == null)
			return;

		context.deleteDatabase(dbName);
	}

	/**
	 * airplane mode
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setAirplaneMode(Context context, boolean enabled) {
		int apiVersion = Build.VERSION.SDK_INT;
		// The setting is written and the broadcast sent only below API 17. On later versions the
		// call does nothing.
		if (apiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enabled ? 1 : 0);
			Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
			intent.putExtra("state", enabled);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * bluetooth enabled
	 * 
	 * @param enabled
	 */
	public static void setBluetoothEnabled(boolean enabled) {
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		// On a device without a Bluetooth adapter both the enable and disable requests are
		// skipped.
		if (ba == null)
			return;
		if (enabled)
			ba.enable();
		else
			ba.disable();
	}

	/**
	 * 获取是否启动自动同步
	 * 
	 * @return
	 */
	public static boolean isMasterSyncAutomatically() {
		return ContentResolver.getMasterSyncAutomatically();
	}

	/**
	 * 移动网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isMobileConnected(Context context) {
		boolean flag = false;
		// Returns false for a null context or when the device reports no mobile network.
		if (context != null) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobNetInfo != null) {
				flag = mobNetInfo.isConnected();
			}
		}
		return flag;
	}
	public static String stringOrNull(String string) {
		String s;
		// Null and empty strings both become the literal text "null". Any other string is returned
		// as is.
		if (string == null || "".equals(string))
			s = "null";
		else
			s = string;
		return s;
	}
	public static void openLocationSettings(Context context){
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
		// When no activity can show location settings, the error is logged instead of thrown.
		try{
			context.startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	public static void setRingerMode(Context context, int ringerMode) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(ringerMode);
	}
	/**
	 * 设置自动旋转屏幕
	 * 
	 * @param context
	 * @param enabled
	 */
	public static void setAutoRotation(Context context, boolean enabled) {
		Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);
	}
	/**
	 * 蓝牙是否开启
	 * 
	 * @return
	 */
	public static boolean isBluetoothEnabled() {
		boolean flag = false;
		BluetoothAdapter defaultAdapter=BluetoothAdapter.getDefaultAdapter();
		if (defaultAdapter!=null) {
			flag = defaultAdapter.isEnabled();
		}else {
			flag=false;
		}
		return flag;
	}

	/**
	 * Reads the private mService field of the ConnectivityManager and invokes
	 * setMobileDataEnabled(boolean) on that service object through reflection. getDeclaredMethod
	 * searches only the object's exact runtime class. Each reflective failure is logged and leaves
	 * the data state unchanged.
	 */
	public static void setMobileDataEnabled(Context context, boolean enabled) {
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Class<?> connectManagerClz = Class.forName(connManager.getClass().getName());
			Field cmConnServiceField = connectManagerClz.getDeclaredField("mService");
			cmConnServiceField.setAccessible(true);
			Object iCmService = cmConnServiceField.get(connManager);
			Class<?> serviceClz = Class.forName(iCmService.getClass().getName());
			Method setStateMethod = serviceClz.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			setStateMethod.setAccessible(true);
			setStateMethod.invoke(iCmService, enabled);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	public static boolean isHuaweiDevice(){
		String model = Build.MODEL;
		// This is a case-sensitive substring match on Build.MODEL against a fixed uppercase
		// marker.
		return model.contains("HUAWEI");
	}
	/**
	 * gps定位是否开启
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isGpsEnabled(Context context) {
		return Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), LocationManager.GPS_PROVIDER);
	}

	/**
	 * 是否进入飞行模式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAirplaneModeOn(Context context) {
		// An absent setting defaults to 0 and so reads as off.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}
	/**
	 * 是否开启自动旋转
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAutoRotationOn(Context context) {
		// This uses the same default-0 rule as isAirplaneModeOn.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 0;
	}
	public static int getBrightnessMode(Context context) {
		// -1 marks a missing setting, which keeps it apart from the manual and automatic mode
		// values.
		int value = -1;
		try {
			value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Settings.SettingNotFoundException e1) {
            value = -1;
		}
		return value;
	}
	public static int getScreenBrightness(Context context){
		// -1 marks a missing setting, outside the valid range.
		int value = -1;
		try {
			// 获取系统的亮度(0~255)
			value = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e1) {
            value = -1;
		}

		return value;
	}
	public static void setBrightnessModeManual(Context context){
		Settings.System.putInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	public static void setBrightnessModeAuto(Context context){
		Settings.System.putInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
	public static int getScreenOffTimeout(Context context) {
		// A missing setting is logged and returns 0.
		int time=0;
		try {
			time=Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return  time;
	}
	/**
	 * 获取震动静音模式
	 * @param context
	 * @return
	 */
	public static int getRingerMode(Context context) {
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return audio.getRingerMode();
	}
	public static void killProcessAndExit(Context mContext) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setComponent(new ComponentName(mContext.getPackageName(), Launcher.class.getName()));

		// System.exit(0) runs only if the process survives the kill call.
		android.os.Process.killProcess(android.os.Process.myTid());

		System.exit(0);
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// Returns true if any network is CONNECTED, whether or not it is the active one. A null
		// service or null array gives false. Unlike the sibling checks, a null context is not
		// screened.
		boolean isCon = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						isCon = true;
						break;
					}
				}
			}
		}
		return isCon;
	}

	/**
	 * 
	 * @param context
	 * @return 网络是否可用
	 */
	public static boolean isActiveNetworkAvailable(Context context) {
		boolean networkAvailable = false;
		if (context != null) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// isAvailable means the network could be used, which can be true while it is not yet
			// connected.
			NetworkInfo activeNetInfo = connManager.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				networkAvailable = activeNetInfo.isAvailable();
			}
		}
		return networkAvailable;
	}

	public static boolean isWifiAvailable(Context context) {
		boolean networkAvailable = false;
		if (context != null) {
			ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// This reports whether Wi-Fi is available, not whether it is connected.
			NetworkInfo wifiNetInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetInfo != null) {
				networkAvailable = wifiNetInfo.isAvailable();
			}
		}
		return networkAvailable;
	}
	public static int getScreenWidth(Context context) {
		// This is the default display's width in the current orientation.
		return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
	}
	public static int getScreenHeight(Context context) {
		return ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight();
	}

	/**
	 * 创建标记文件flag_all_app
	 * @param launcher
	 */
	public static void createFlagAllAppFile(Context launcher){
		// Creates an empty file in the app's private directory, and its existence is the marker.
		// An existing file is truncated, and failures are only logged.
		try {
			FileOutputStream fo = launcher.openFileOutput(
					"flag_all_app", Context.MODE_PRIVATE);
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void createFlagResetFile(Context launcher){
		// This uses the same empty marker-file scheme as createFlagAllAppFile, under a different
		// name.
		try {
			FileOutputStream fo = launcher.openFileOutput(
					"flag_reset", Context.MODE_PRIVATE);
			fo.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前的app为是不是系统默认的桌面应用
	 * @param context（Application context or Activity context）
	 * @return
	 */
	public static boolean isDefaultHomeApp(Context context){
		boolean isDefaultHome = false;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);

		List<IntentFilter> filters = new ArrayList<IntentFilter>();
		filters.add(filter);

		String packageName = context.getPackageName();

		List<ComponentName> activities = new ArrayList<ComponentName>();
		PackageManager packageManager = context.getPackageManager();

		// Fills activities with this package's preferred activities that match MAIN plus HOME. If
		// the user never chose this app as the default home, the list stays empty and the result
		// is false.
		packageManager.getPreferredActivities(filters, activities, packageName);

		for (ComponentName activity : activities) {
			if (packageName.equals(activity.getPackageName())) {
				isDefaultHome = true;
				break;
			}
		}

		return isDefaultHome;
	}

	/**
	 * 获取versionName
	 * @param context(Application context or Activity contex)
	 * @return
	 */
	public static String getAppVersionName(Context context){
		String versionName = "";
		try{
			// If the package lookup fails, the method returns the empty string.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 判断是否没有任何主题的标记为"1"
	 * @return
	 */
	public static boolean allThemesUnflagged(Context context){
		boolean isUnflagged = true;
		ThemeDao themeDao = new ThemeDao(context);
		// The result is true when the list is null or empty, or when no theme's flag equals "1".
		// Comparing as "1".equals also handles null flags.
		List<ThemeModel> themeList = themeDao.queryThemes(null);
		if(themeList!=null){
			for (int i = 0; i < themeList.size(); i++) {
				if("1".equals(themeList.get(i).flag))
				{
					isUnflagged = false;
					break;
				}
			}
		}
		
		return isUnflagged;
	}

}
