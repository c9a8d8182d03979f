/*
 * Fills nine icon slots from icon files in the app's theme folder. When the view is attached, each
 * slot's file is looked up. A missing file gets the default icon at once, while an existing one is
 * loaded through the theme manager's loader and IconLoadCallback hands the result to loadPreview.
 * The name, id and label arrays share the slot index, but only the first four slots have labels.
 * animateVisibility slides the top and bottom panels in or out and records the wanted state in
 * visible, which HideViewTask checks before hiding the whole view.
 */
package com.zenlanor.elegant.wallpaper.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.volley.FileImageLoader;
import com.zenlanor.elegant.AnimRes;
import com.zenlanor.elegant.DrawableRes;
import com.zenlanor.elegant.IdRes;
import com.zenlanor.elegant.StringRes;
import com.zenlanor.elegant.ThemeManager;

import java.io.File;

public class WallPaperPreviewDesktopView extends RelativeLayout {

    Context context;

    /**
     * Base file names without the .png suffix. Slots 0 to 7 are read from
     * app_icon/drawable/<name>, and slot 8 is read from dock_icon/drawable/ic_allapps.
     */
    String iconNames[] = new String[] { "com_android_contacts_com_android_contacts_activities_peopleactivity",
            "com_android_calculator2_com_android_calculator2_calculator", "com_android_gallery3d_com_android_gallery3d_app_gallery",
            "com_android_settings_com_android_settings_settings",
            "com_android_contacts_com_android_contacts_activities_dialtactsactivity",
            "com_android_mms_com_android_mms_ui_conversationlist", "com_android_camera_com_android_camera_camera",
            "com_android_browser_com_android_browser_browseractivity", "ic_allapps" };

    int[] iconViewIds = { IdRes.contactsIcon, IdRes.calculatorIcon, IdRes.galleryIcon, IdRes.settingsIcon,
            IdRes.dialerIcon, IdRes.messagingIcon, IdRes.cameraIcon, IdRes.browserIcon,
            IdRes.allAppsIcon, };

    /**
     * Holds labels for slots 0 to 3 only, so it is indexed only when position <= 3.
     */
    int[] labelResIds = { StringRes.contactsLabel, StringRes.calculatorLabel, StringRes.galleryLabel,
            StringRes.settingsLabel };

    FileImageLoader loader;

    /**
     * The last state requested through animateVisibility; HideViewTask reads it when its delay
     * ends.
     */
    boolean visible;

    public WallPaperPreviewDesktopView(Context context) {
        super(context);
        this.context = context;
    }

    public WallPaperPreviewDesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    /**
     * A null preview means a missing file or a failed load. Slots 0 to 3 then get the default
     * label, and the labels of later slots are left as they are. With a real bitmap, the labels of
     * slots 4 and up are hidden.
     */
    void loadPreview(Bitmap preview, int position) {
        if (preview == null) {
            ((ImageView) findViewById(iconViewIds[position]).findViewById(IdRes.iconImage))
                    .setImageResource(DrawableRes.defaultAppIcon);
            if (position <= 3) {
                ((TextView) findViewById(iconViewIds[position]).findViewById(IdRes.iconLabel))
                        .setText(StringRes.defaultAppLabel);
            }
        } else {
            ((ImageView) findViewById(iconViewIds[position]).findViewById(IdRes.iconImage))
                    .setImageBitmap(preview);
            // Only the first four app icons show a label
            if (position <= 3) {
                ((TextView) findViewById(iconViewIds[position]).findViewById(IdRes.iconLabel))
                        .setText(labelResIds[position]);
            } else {
                ((TextView) findViewById(iconViewIds[position]).findViewById(IdRes.iconLabel))
                        .setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If the theme manager has no loader yet, it is given the application context and asked
        // again. If it still returns null, icon files that exist are not loaded at all.
        loader = ThemeManager.getInstance().getImageLoader(4);
        if (loader == null) {
            ThemeManager.getInstance().setContext(context.getApplicationContext());
            loader = ThemeManager.getInstance().getImageLoader(4);
        }

        for (int i = 0; i < iconNames.length; i++) {

            // the last entry is the dock's all-apps icon, the others are app icons
            int iconType = i == 8 ? 1 : 0;
            // For slot 2 the path ends in
            // /.cma_theme/app_icon/drawable/com_android_gallery3d_com_android_gallery3d_app_gallery.png.
            StringBuffer pathBuilder = new StringBuffer();
            pathBuilder.append(context.getFilesDir().getAbsolutePath() + "/.cma_theme");
            String basePath;
            switch (iconType) {
                case 0:
                    basePath = pathBuilder.append("/app_icon/drawable/" + iconNames[i]).toString();
                    break;
                case 1:
                    basePath = pathBuilder.append("/dock_icon/drawable/ic_allapps").toString();
                    break;
                default:
                    basePath = null;
                    break;
            }
            String iconPath = basePath + ".png";
            File iconFile = new File(iconPath);

            if (!iconFile.exists()) {
                loadPreview(null, i);
            } else if (loader != null) {
                // The callback carries slot i back to loadPreview when the load ends.
                loader.get(iconNames[i], new IconLoadCallback(this, i), 0, 0, iconFile);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void animateVisibility(boolean show) {
        visible = show;
        if (show) {
            findViewById(IdRes.topPanel).setVisibility(View.VISIBLE);
            findViewById(IdRes.bottomPanel).setVisibility(View.VISIBLE);
            Animation topUp = AnimationUtils.loadAnimation(context, AnimRes.showTop);
            findViewById(IdRes.topPanel).startAnimation(topUp);
            Animation bottomUp = AnimationUtils.loadAnimation(context, AnimRes.showBottom);
            findViewById(IdRes.bottomPanel).setAnimation(bottomUp);
        } else {
            Animation topDown = AnimationUtils.loadAnimation(context, AnimRes.hideTop);
            findViewById(IdRes.topPanel).startAnimation(topDown);
            Animation bottomDown = AnimationUtils.loadAnimation(context, AnimRes.hideBottom);
            findViewById(IdRes.bottomPanel).startAnimation(bottomDown);
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, such as the UI thread.
            new Handler()
                    .postDelayed(new HideViewTask(this), 500);
        }
    }

}
