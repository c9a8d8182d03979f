/*
 * Applies download-state messages to the detail activity. Each message code updates the activity's
 * download button and its downloading, busy and inUse flags, and some codes also record analytics.
 * Code 5 starts a resumed download by queueing code 9 and starting a DownloadResumeThread. Code 18
 * draws progress from activity.downloadSizes, which code 6 can load from the theme's temp file.
 * Unknown codes are ignored.
 */
package com.zenlanor.elegant.widget;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.theme.store.ThemeDao;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import com.zenlanor.elegant.stats.Analytics;

final class DetailsHandler extends Handler {
  final BaseDetailsActivity activity;

  /**
   * Instantiates a new details handler.
   *
   * @param aInstance the owning activity
   */
  DetailsHandler(final BaseDetailsActivity aInstance) {
    activity = aInstance;
  }

  /** 
   * handleMessage.
   * {@inheritDoc}
   *
   * {@link android.os.Handler#handleMessage(android.os.Message)}
   */
  @Override
  public final void handleMessage(final Message msg) {
    // A null message is dropped before msg.what is read.
    if (msg == null) {
      return;
    }
    switch (msg.what) {
      case 7: {
        activity.downloadItem.showApply();
        activity.downloading = true;
        break;
      }

      case 6: {
        // The path is the theme resources dir, then the theme's remoteId, then a file named temp.
        File temp =
                new File(StoragePaths.getThemeResourcesDir()
                        + File.separator + activity.themeInfo.remoteId
                        + File.separator + "temp");
        if (temp.exists()) {
          try {
            // If reading fails, the stack trace is printed and downloadSizes keeps its previous
            // value; downloading is set either way.
            activity.downloadSizes = ThemeDao.getSizes(temp);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        activity.downloading = true;
        break;
      }

      case 5: {
        activity.downloading = true;
        activity.downloadItem.showDownloading();
        activity.busy = true;
        // Code 9 is queued rather than handled here, so the connecting state is shown only once
        // that message is processed.
        Message message = Message.obtain();
        message.what = 9;
        activity.handler.sendMessage(message);
        DownloadManager.prepare();
        new DownloadResumeThread(activity).start();
        break;
      }

      // 下载完成
      case 3: {
        activity.downloadItem.showApply();
        activity.busy = false;
        Analytics.onEvent("elegant_theme_download_end");
        
        // The request carries the theme id plus the device serial, version, country and channel
        // from Analytics.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", activity.themeInfo.themeId);
        params.put("serial", Analytics.getSerial(activity.getApplicationContext()));
        params.put("version", Analytics.getVersion(activity.getApplicationContext()));
        params.put("country", Analytics.getCountry(activity.getApplicationContext()));
        params.put("channel", Analytics.getChannel(activity.getApplicationContext()));
        
        Analytics.sendRequest("http://api.themes.example/client/theme/download.do?", params);
        break;
      }
      // 下载失败
      case 4: {
        activity.downloadItem.showTryAgain();
        activity.busy = false;
        activity.downloading = false;
        // Cleared first so keys from an earlier event don't carry into this report; error_info
        // falls back to n/a when msg.obj is null.
        activity.statsParams.clear();
        activity.statsParams.put("android_version", Build.VERSION.RELEASE);
        activity.statsParams.put("network_mode", Analytics.getNetworkMode(activity.getApplicationContext()));
        activity.statsParams.put("error_info",
                msg.obj == null ? "n/a" : msg.obj.toString());
        Analytics.onEvent("elegant_theme_download_failure",
                activity.statsParams);
        break;
      }

      case 8: {
        activity.downloadItem.showInUse();
        activity.inUse = true;
        break;
      }

      case 9: {
        activity.downloadItem.showConnecting();
        break;
      }

      case 18: {
        // Passes downloadSizes[1] and then [0], so the array must already hold at least two
        // entries, as code 6 can load.
        activity.downloadItem.updateProgress(
                activity.downloadSizes[1], activity.downloadSizes[0]);
        break;
      }

      case 17: {
        // Unlike code 4, this leaves downloading unchanged and records no analytics event.
        activity.downloadItem.showTryAgain();
        activity.busy = false;
        break;
      }

      case 16: {
        activity.busy = false;
        break;
      }
      default:
        break;
    }
  }
}
