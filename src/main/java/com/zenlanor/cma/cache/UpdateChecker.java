/*
 * Shows the outcome of an update check: either a confirm dialog with the new version's
 * description, or a toast saying no update is available. The given UpdateInfo is stored first,
 * because UpdateOkListener and ApkDownloadCallback read its url through this checker.
 */
package com.zenlanor.cma.cache;

import android.content.Context;
import android.widget.Toast;

import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.clauncher.LauncherBaseActivity;
import com.zenlanor.cma.clauncher.R;

/** 
 * 提示版本更新并下载新版本
 */
public final class UpdateChecker {
    UpdateInfo updateInfo;
    Context context;


    /**
     * @param context 上下文
     */
    public UpdateChecker(Context context) {
        this.context = context;
    }

    /**
     * isSuccess is a boxed Boolean, so passing null throws NullPointerException when it is unboxed
     * in the test below.
     */
    public void showUpdateDialog(Boolean isSuccess, UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
        if (isSuccess) {//更新
            if (context instanceof LauncherBaseActivity) {
                LauncherBaseActivity activity = (LauncherBaseActivity) context;
                // If the launcher activity is finishing or flagged as closing, the method returns
                // without showing anything, so no dialog is built for a window that is going away.
                boolean finishing = activity.isFinishing() || activity.closing;
                
                if (finishing) {
                    return;
                }
            }

            new ConfirmDialogBuilder(context)
                    .setTitle(R.string.str_apk_update_title).setMessage(this.updateInfo.description)
                    .setPositiveButton(R.string.str_ok, new UpdateOkListener(this))
                    .setNegativeButton(R.string.str_cancel, new UpdateCancelListener(this)).show();
        } else {
            Toast.makeText(context, R.string.soft_update_no, Toast.LENGTH_LONG).show();
        }

    }
}
