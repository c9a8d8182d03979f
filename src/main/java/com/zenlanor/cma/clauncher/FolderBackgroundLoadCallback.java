/*
 * Callback for background images requested from the folder background menu: errors are shown as
 * toasts, and loaded bitmaps are applied to the folder.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

final class FolderBackgroundLoadCallback implements FolderImageCallback
{
	final FolderBackgroundMenuListener menuListener;

	FolderBackgroundLoadCallback(FolderBackgroundMenuListener menuListener)
	{
		this.menuListener = menuListener;
	}

	public final void onError(int code)
	{
		menuListener.folder.post(new FolderBackgroundToast(this, code));
	}

	public final void onImageLoaded(Bitmap bmp)
	{
		// The bitmap is applied only while the folder's stored background type is still -51, the
		// value the menu set before loading; a result that arrives after another choice is
		// dropped.
		if (menuListener.folder.backgroundSettings.getBackgroundType(menuListener.folder
				.getBackgroundKey()) == -51)
		{
			Toast.makeText(menuListener.folder.mContext, R.string.set_folder_bg_success,
					Toast.LENGTH_SHORT).show();
			menuListener.folder.resetState();
			FolderExtend.refreshBackground(menuListener.folder);
			((ImageView) menuListener.folder.scrimView).setImageDrawable(new BitmapShadowDrawable(
					bmp));
		}
	}
}
