/*
 * Shows a prompt for a recommended app that is described by intent extras. With no network it
 * shows a toast and closes. Otherwise it decodes the supplied icon and looks in the external
 * storage package folder for a file named after the app title. If that file exists, managed dialog
 * 2 offers installation; if the download manager already reports the app as downloading, the
 * activity just closes; otherwise dialog 1 shows the app's details with a confirm button.
 * onCreateDialog builds each dialog, and onPrepareDialog restyles dialog 1's positive button
 * before it is shown.
 */
package com.zenlanor.cma.recommend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.cache.PicwallConstants;
import com.zenlanor.cma.clauncher.BitmapUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.download.core.DownloadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RecommendDownloadActivity extends Activity {

    /**
     * Decoded from the "app_icon" byte extra; stays null when that extra is absent, which leaves
     * the dialog image empty.
     */
    Bitmap icon;
    private CustomAlertDialog dialog;
    private LayoutInflater inflater;
    /**
     * Set only when a package for this title already exists inside the package folder; otherwise
     * it stays null.
     */
    String localApkPath = null;
    String recommendApp = null;
    String appTitle = null;
    String appCategory = null;
    String appDesc = null;
    /**
     * The -1 default is always overwritten in onCreate, where a missing "app_size" extra yields 0.
     */
    int appSize = -1;
    String appVersion = null;
    long viewId = 0;
    String appId = "null";
    String folderType;
    boolean folderRecommend = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!DeviceUtils.isNetworkConnected(this)) {
            ToastUtil.show(this, R.string.str_recommend_net_error, 1);
            finish();
        } else {

            Intent i = getIntent();
            if (i != null) {
                recommendApp = i.getStringExtra("recommend_app");
            } else {
                finish();
            }

            inflater = getLayoutInflater();
            appTitle = i.getStringExtra("app_title");
            appCategory = i.getStringExtra("app_category");
            appDesc = i.getStringExtra("app_desc");
            viewId = getIntent().getLongExtra("view_id", 0);
            appSize = i.getIntExtra("app_size", 0);
            appVersion = i.getStringExtra("app_version");
            appId = i.getStringExtra("app_id");
            folderRecommend = i.getBooleanExtra("folder_recommend", false);
            // Folder recommendations also read a folder type and pass the decoded icon through
            // BitmapUtils.createIconBitmap; other recommendations use the raw decoded bitmap.
            byte[] data = (byte[]) i.getSerializableExtra("app_icon");
            if (data != null) {
                if (folderRecommend) {
                    folderType = i.getStringExtra("folder_type");
                    icon = BitmapFactory.decodeByteArray(data, 0, data.length);
                    icon = BitmapUtils.createIconBitmap(icon, this);
                } else {
                    icon = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            }

            // An already downloaded package is offered for installation instead of downloading it again
            File apkFolder = new File(Environment.getExternalStorageDirectory()
                    + File.separator + PicwallConstants.apkDir);
            File apkFile = new File(Environment.getExternalStorageDirectory()
                    + File.separator + PicwallConstants.apkDir + File.separator
                    + appTitle + ".apk");
            // The containment check runs before the existence test, so a title that resolves
            // outside the package folder is never offered for installation and falls through to
            // the download path.
            if (isInsideFolder(apkFolder, apkFile) && apkFile.exists()) {
                localApkPath = apkFile.getAbsolutePath();
                showDialog(2);
            } else {
                // Keyed on the "recommend_app" extra rather than the title, so a download already
                // in progress closes the activity without showing a dialog.
                if (DownloadManager.isDownloading(recommendApp)) {
                    finish();
                } else {
                    showDialog(1);
                }
            }
        }

    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
            case 1:
                // Statistics record the app id, type "8" and a source: the folder type for folder
                // recommendations, or "1" otherwise. The matching analytics event is labelled with
                // the app title.
                Map<String, String> params = new HashMap<String, String>();
                params.put("app", appId);
                params.put("type", "8");
                if (folderRecommend) {
                    params.put("source", DeviceUtils.stringOrNull(folderType));
                    MobclickAgent.onEvent(RecommendDownloadActivity.this, "folder_recommend_download_dialog_show", appTitle);

                } else {
                    params.put("source", "1");
                    MobclickAgent.onEvent(RecommendDownloadActivity.this, "recommend_download_dialog_show", appTitle);
                }
                RecommendStatisticsTask statisticsTask = new RecommendStatisticsTask(RecommendDownloadActivity.this, params);
                ThreadPool.getInstance();
                ThreadPool.execute(statisticsTask);
                View v = inflater.inflate(R.layout.recommend_dowload_view, null);
                ((ImageView) v.findViewById(R.id.download_icon)).setImageBitmap(icon);
                v.findViewById(R.id.cancel_download).setOnClickListener(new RecommendDownloadCancelListener(RecommendDownloadActivity.this));
                ((TextView) v.findViewById(R.id.title)).setText(appTitle);
                ((TextView) v.findViewById(R.id.size)).setText("" + DeviceUtils.formatFileSize((long) appSize));
                ((TextView) v.findViewById(R.id.version)).setText(appVersion);
                TextView message = ((TextView) v.findViewById(R.id.message));
                message.setMovementMethod(ScrollingMovementMethod.getInstance());
                message.setText(appDesc);

                // The builder result is kept in the field as well as in the local variable, which
                // shadows the field inside this method.
                this.dialog = new ConfirmDialogBuilder(this).setView(v).setPositiveButton(R.string.str_ok, new RecommendDownloadOkListener(this)).create();
                this.dialog.setOnDismissListener(new RecommendDownloadDismissListener(this));
                dialog = this.dialog;
                return dialog;
            case 2:
                // The install prompt uses the download-close listener for its first action and the
                // app-close listener for its second; both dialog 1 and dialog 2 share the same
                // dismiss listener.
                CustomAlertDialog installDialog = DeviceUtils.createConfirmDialog(this,
                        R.string.str_recommend_install_title,
                        R.string.str_recommend_install_des,
                        new RecommendDownloadCloseListener(this), new RecommendAppCloseListener(this));
                dialog = installDialog;
                installDialog.setOnDismissListener(new RecommendDownloadDismissListener(this));
                return dialog;
            case 3:
                dialog = DeviceUtils.createConfirmDialog(this,
                        R.string.str_recommend_error_title,
                        R.string.str_recommend_error_desc,
                        new RecommendAppCloseListener(this), null);
                return dialog;
            default:
                return super.onCreateDialog(id, args);
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        switch (id) {
            case 1:
                ((Button) dialog.findViewById(R.id.custom_alert_positive)).setTextColor(getResources().getColorStateList(R.drawable.recommend_download_button_selector));

                break;

            default:
                break;
        }

    }

    /**
     * Compares canonical paths so that ".." segments and symbolic links are resolved first. The
     * trailing separator stops a sibling folder that shares the name prefix, such as "apk2" next
     * to "apk", from matching. If a path cannot be resolved, the method returns false.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
