/*
 * Runnable that writes one bitmap as a PNG through DeviceUtils.saveBitmapAsPng when run; the
 * folder reference is stored but run does not use it.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;

import com.zenlanor.cma.DeviceUtils;

import java.io.File;

final class BitmapSaveTask implements Runnable
{
	final FolderExtend folder;

	private final File file;
	private final String name;
	private final Bitmap bitmap;

	BitmapSaveTask(FolderExtend folder, File file, String name, Bitmap bitmap)
	{
		this.folder = folder;
		this.file = file;
		this.name = name;
		this.bitmap = bitmap;
	}

	public final void run()
	{
		// The directory's absolute path and the file name are passed separately, and DeviceUtils
		// decides how to join them.
		DeviceUtils.saveBitmapAsPng(file.getAbsolutePath(), name, bitmap);
	}
}
