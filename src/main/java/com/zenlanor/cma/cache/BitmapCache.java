/*
 * Reads cached bitmaps from external storage, naming each file by the Md5Hash of its URL.
 * loadBitmap looks in the picture directory for the bare hash, then hash.png, then hash.jpg, while
 * loadBitmapFrom looks in a named subfolder of the icon background directory. A file that decodes
 * is touched so its modification time marks recent use, and one that fails to decode is deleted.
 */
package com.zenlanor.cma.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

public final class BitmapCache {
	public static Bitmap loadBitmap(String url) {
		String fileName = hashFileName(url);
		String filePath = getCacheDirPath() + "/" + fileName;
		
		File file = new File(filePath);
		Bitmap bitmap = null;
		// The first existing name wins even if it fails to decode; the other extensions are then
		// not tried.
		if (file.exists()) {
			bitmap = decodeCachedFile(file, filePath);
		} else {
			filePath = getCacheDirPath() + "/" + fileName + ".png";
			file = new File(filePath);
			if (file.exists()) {
				bitmap = decodeCachedFile(file, filePath);
			} else {
				filePath = getCacheDirPath() + "/" + fileName + ".jpg";
				file = new File(filePath);
				if (file.exists()) {
					bitmap = decodeCachedFile(file, filePath);
				}
			}
		}
		
		return bitmap;
	}
	
	public static Bitmap loadBitmapFrom(String url, String dirName) {
		
		String fileName = hashFileName(url);
		String filePath = getStorageRoot() + "/" + PicwallConstants.iconBgDir + dirName + File.separator + fileName;
		
		File file = new File(filePath);
		Bitmap bitmap = null;
		if (file.exists()) {
			// Unlike decodeCachedFile, an Error thrown while decoding here is not caught.
			bitmap = BitmapFactory.decodeFile(filePath);
			if (bitmap != null) {
				touchFile(filePath);
			} else {
				file.delete();
			}
		}
		
		return bitmap;
		
	}
	
	/**
	 * 解码缓存文件，失败时删除该文件
	 */
	private static Bitmap decodeCachedFile(File file, String filePath) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(filePath);
		} catch (Error error) {
			error.printStackTrace();
			
		}
		if (bitmap == null) {
			file.delete();
		} else {
			touchFile(filePath);
		}
		return bitmap;
	}
	
	
	private static String getCacheDirPath() {
		return getStorageRoot() + "/" + PicwallConstants.picDir;
	}

	/**
	 * 修改文件lastmodifytime,使得文件显示为最新修改过
	 * 
	 * @param filePath
	 *            文件路径
	 * */
	private static void touchFile(String filePath) {
		File file = new File(filePath);
		long currentTime = System.currentTimeMillis();
		file.setLastModified(currentTime);
	}
	
	private static String hashFileName(String url) {
		String hashFileName = null;
		if (url.length() > 0){
			Md5Hash md5hash = new Md5Hash(url);
			hashFileName = md5hash.getHash();
		}
		return hashFileName;
	}	
	
	private static String getStorageRoot() {
		File folder = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				folder = Environment.getExternalStorageDirectory();
		} 
		// When storage is not mounted the root is empty, so built paths start at /.
		return folder != null ? folder.toString() : "";
	}
}
