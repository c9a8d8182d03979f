/*
 * Handles the folder background menu by the index of the tapped item, and each branch first logs
 * an analytics event. Item 0 is fixed in the constructor, while the recommend and gallery indices
 * are passed in. The first two branches change the stored background type and the scrim image. The
 * recommend branch may finish later through FolderBackgroundLoadCallback, and the gallery branch
 * hands control to the folder.
 */
package com.zenlanor.cma.clauncher;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

final class FolderBackgroundMenuListener implements DialogInterface.OnClickListener
{
	final FolderExtend folder;

	private final int backgroundItemId;
	private final int recommendItemId;
	private final int galleryItemId;

	FolderBackgroundMenuListener(FolderExtend folder, int recommendItemId, int galleryItemId)
	{
		this.folder = folder;
		this.backgroundItemId = 0;
		this.recommendItemId = recommendItemId;
		this.galleryItemId = galleryItemId;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		int oldStyle = folder.currentBackgroundId;
		
		if (which == backgroundItemId)
		{
			MobclickAgent.onEvent(folder.mContext, "folder_menu_change_bg_launcher_bg");
			// Choosing the current style again does nothing apart from the analytics event.
			if (oldStyle != -50)
			{
    			folder.backgroundSettings.setBackgroundType(folder.getBackgroundKey(), -50);
    			folder.resetState();
    			folder.updateBackgroundBitmap();
    			if (folder.backgroundBitmap != null)
    			{
    				((ImageView) folder.scrimView).setImageDrawable(new BitmapShadowDrawable(
    						folder.backgroundBitmap));
    			}
    			else if(folder.scaleContainer != null)
    			{
    				// With no cached bitmap, a load is marked pending and a blurred capture of
    				// scaleContainer starts with no delay.
    				folder.pendingBackgroundLoad = true;
    			
    				FolderExtend.blurBackgroundDelayed(folder.mContext, folder.scaleContainer, false, 0);
    			}
    			
    			FolderExtend.refreshBackground(folder);
			}
		}
		else if (which == recommendItemId)
		{
			MobclickAgent.onEvent(folder.mContext, "folder_menu_change_bg_recommend_bg");
			folder.backgroundSettings.setBackgroundType(folder.getBackgroundKey(), -51);

			final FolderBackgroundLoadCallback callback = new FolderBackgroundLoadCallback(
					this);
			// A non-null return means the image was available at once, so it is applied here.
			// Otherwise the callback applies it when loading finishes, or reports the error.
			final Bitmap b = FolderExtend.loadBackgroundImage(folder, folder.getBackgroundKey(), callback);
			if (b != null)
			{
				folder.resetState();
				FolderExtend.refreshBackground(folder);
				((ImageView) folder.scrimView).setImageDrawable(new BitmapShadowDrawable(b));
			}
		}
		else if (which == galleryItemId)
		{
			MobclickAgent.onEvent(folder.mContext, "folder_menu_change_bg_gallery_bg");
			folder.pickGalleryBackground();
		}
	}
}
