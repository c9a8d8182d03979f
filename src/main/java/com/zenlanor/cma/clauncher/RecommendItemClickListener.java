/*
 * Opens the tapped recommended app by one of three routes, then records a statistics event of type
 * 7 on the thread pool. A Play Store URL is used when RecommendItem.enabled is set. Otherwise the
 * in-app download screen opens, unless the item has a non-zero download type and a download URL,
 * in which case that URL is opened directly.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.recommend.RecommendApp;
import com.zenlanor.cma.recommend.RecommendDownloadActivity;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.cma.recommend.RecommendStatisticsTask;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

final class RecommendItemClickListener implements AdapterView.OnItemClickListener
{
	final Folder folder;

	RecommendItemClickListener(Folder folder)
	{
		this.folder = folder;
	}

	public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
	    RecommendApp item = folder.recommendAdapter.getRecommendItem(position);
        // Both null and empty store URLs fall through to the download branches.
        if (RecommendItem.enabled && item.getGooglePlayUrl() != null && !"".equals(item.getGooglePlayUrl())) {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getGooglePlayUrl()));
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // mHasWallpaperChange is set before leaving the launcher on the store and
            // download-screen routes, but not on the direct URL route.
            folder.launcher.mHasWallpaperChange = true;
            MobclickAgent.onEvent(folder.getContext(), "recommend_gp_click", item.getName());
            folder.launcher.startActivity(it);
        } else {
            if (item.getDownloadType() == 0 || item.getDownloadUrl() == null
                    || "".equals(item.getDownloadUrl())) {
                // The extras carry the item's details, folder_recommend set to true, and the
                // folder type converted through DeviceUtils.stringOrNull.
                Intent intent = new Intent(folder.launcher, RecommendDownloadActivity.class);
                intent.putExtra("app_title",item.getName());
                intent.putExtra("app_desc", item.getDescription());
                intent.putExtra("recommend_app",item.getUrl());
                intent.putExtra("app_size", item.getSize());
                intent.putExtra("app_version", item.getVersionName());
                intent.putExtra("folder_recommend", true);
                intent.putExtra("app_id", item.getFolderTypeId());
                intent.putExtra("folder_type", DeviceUtils.stringOrNull(folder.info.folderType));
                
                // The logo is sent as PNG bytes at quality 100. With no logo the array is empty
                // rather than null, so the app_icon extra is still added, holding zero bytes.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if(item.getLogo()!=null)
                	item.getLogo().compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] b=baos.toByteArray();
                if(b!=null){
                	Bundle bundle = new Bundle();
                	bundle.putSerializable("app_icon", b);
                	intent.putExtras(bundle);
                }
                folder.launcher.mHasWallpaperChange = true;
                MobclickAgent.onEvent(folder.getContext(), "folder_recommend_click", item.getName());
                folder.launcher.startActivity(intent);
            } else  {
                // On the direct route, the download URL opens in whatever activity handles
                // ACTION_VIEW, in a new task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getDownloadUrl()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                folder.launcher.startActivity(intent);
            }
        }
        // This is reached on all three routes, with the item's folder type id recorded as the app.
        Map<String, String> args = new HashMap<String, String>();
        args.put("app", item.getFolderTypeId());
        args.put("type", "7");
        args.put("source", DeviceUtils.stringOrNull(folder.info.folderType));
        RecommendStatisticsTask task = new RecommendStatisticsTask(folder.launcher, args);
        ThreadPool.getInstance();
        ThreadPool.execute(task);
	}
}
