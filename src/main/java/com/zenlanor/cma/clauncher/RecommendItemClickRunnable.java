/*
 * Runs the action for a tapped recommend item, which it reads from the folder's adapter at the
 * stored position. When RecommendEntry.playLinkEnabled is set and the item has a non-empty store
 * URL, the store page opens. Otherwise, an item with a non-zero link type and a non-empty link URL
 * opens that link. In all remaining cases RecommendDownloadActivity starts with the item's details
 * and its icon encoded as PNG. Every path ends by reporting a click event with the item id and the
 * folder key.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.DeviceUtils;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.recommend.RecommendDownloadActivity;
import com.zenlanor.cma.recommend.RecommendEntry;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.elegant.util.IntentUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;

final class RecommendItemClickRunnable implements Runnable {

    final int position;

    final FolderRecommendClickListener listener;

    RecommendItemClickRunnable(
            final FolderRecommendClickListener recommendClickListener,
            final int index) {
        listener = recommendClickListener;
        position = index;
    }

    @Override
    public void run() {
        // The item is read only when the runnable runs, 220 ms after the tap, so the position
        // refers to the adapter's contents at that moment.
        final RecommendItem recommend = listener.folder.recommendAdapter
                .getRecommend(position);
        if (RecommendEntry.playLinkEnabled
                && recommend.getStoreUrl() != null
                && !"".equals(recommend.getStoreUrl())) {
            // Set on the store and download paths before the intent is launched.
            listener.folder.launcher.launchingRecommend = true;
            Intent intent;
            // URLs containing the app-store path get an explicit store activity and
            // FLAG_ACTIVITY_NEW_TASK; every other store URL goes through
            // IntentUtil.createViewIntent.
            if (recommend.getStoreUrl().contains("play.google.com/store/apps")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recommend
                        .getStoreUrl()));
                intent.setClassName("com.android.vending",
                        "com.android.vending.AssetBrowserActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = IntentUtil.createViewIntent(listener.folder.mContext, Uri
                        .parse(recommend.getStoreUrl()).toString());
            }
            listener.folder.launcher.launchIntent(intent, null);
            MobclickAgent.onEvent(listener.folder.mContext,
                    "recommend_gp_click", recommend.getTitle());
        } else if (recommend.getLinkType() != 0
                && recommend.getLinkUrl() != null
                && !"".equals(recommend.getLinkUrl())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                    .parse(recommend.getLinkUrl()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            listener.folder.launcher.launchIntent(intent, null);
        } else {
            final Intent intent = new Intent(listener.folder.launcher,
                    RecommendDownloadActivity.class);
            intent.putExtra("app_title", recommend.getTitle());
            intent.putExtra("app_desc", recommend.getDescription());
            intent.putExtra("recommend_app", recommend.getRecommendApp());
            intent.putExtra("app_size", recommend.getSize());
            intent.putExtra("app_version", recommend.getVersion());
            intent.putExtra("folder_recommend", true);
            intent.putExtra("app_id", recommend.getAppId());
            intent.putExtra("folder_type",
                    DeviceUtils.stringOrNull(listener.folder.folderInfo.folderKey));

            // The icon bytes are passed as a serializable byte array under app_icon; an item with
            // no icon gets no icon extra.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (null != recommend.getIcon()) {
                recommend.getIcon().compress(Bitmap.CompressFormat.PNG,
                        100, baos);
                final byte[] picture = baos.toByteArray();
                if (picture != null) {
                    final Bundle pictureBundle = new Bundle();
                    pictureBundle.putSerializable("app_icon", picture);
                    intent.putExtras(pictureBundle);
                }
            }
            listener.folder.launcher.launchingRecommend = true;
            MobclickAgent.onEvent(listener.folder.mContext,
                    "folder_recommend_click", recommend.getTitle());
            listener.folder.launcher.launchIntent(intent, null);
        }
        // Runs after whichever branch was taken.
        AppUtils.reportRecommendEvent(listener.folder.mContext,
                recommend.getAppId(), "7", DeviceUtils.stringOrNull(listener.folder.folderInfo.folderKey));
    }
}
