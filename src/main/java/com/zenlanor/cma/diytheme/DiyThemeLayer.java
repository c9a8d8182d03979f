/*
 * Launcher cell view that shows the DIY-theme shortcut icon and opens a theme web page when
 * tapped. loadThemeIcon uses the current theme's ic_widget_diy_theme image, or falls back to the
 * bundled drawable, and records in a view tag which of the two it chose. It then sets that image
 * as the top compound drawable, either at once or through a task posted via LoadedApps. This
 * happens on inflation and again on each onThemeLoaded callback.
 */
package com.zenlanor.cma.diytheme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.BitmapShadowDrawable;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ShortcutIconView;
import com.zenlanor.cma.clauncher.BitmapUtils;
import com.zenlanor.cma.resource.ThemeResourceReader;
import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.cma.resource.LoadedApps;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.elegant.util.BrowserIntents;
import com.zenlanor.cma.statistics.StatUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DiyThemeLayer extends BubbleTextView implements View.OnClickListener, ShortcutIconView {

    public DiyThemeLayer(Context context) {
        super(context);
    }

    public DiyThemeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiyThemeLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With null, loadThemeIcon applies the icon directly instead of posting it.
        loadThemeIcon((LoadedApps) null);
        setOnClickListener(this);
    }

    @Override
    public void initView() {
        // ignore
    }

    @Override
    public boolean isBound() {
        return false;
    }

    private void loadThemeIcon(final LoadedApps target) {
        final BitmapShadowDrawable oldDrawable;

        // keep the previous themed drawable so its bitmap can be recycled
        Object tag = getTag(R.layout.widget_diy_theme_layer);
        // The tag is false only after a themed bitmap was applied, so only such a bitmap is later
        // recycled. The bundled fallback (tag true) and the first load (no tag) leave the previous
        // drawable alone. Index 1 is the top drawable that applyIcon sets.
        if (tag != null && (tag instanceof Boolean && !((Boolean) tag).booleanValue())) {
            oldDrawable = (BitmapShadowDrawable) getCompoundDrawables()[1];
        } else {
            oldDrawable = null;
        }

        Bitmap bitmap = null;
        ThemeManager.getInstance();
        ThemeResourceReader theme = ThemeManager.getCurrentTheme();
        // A theme without custom icon support, or without this image, falls through to the bundled
        // drawable.
        if (theme != null && theme.supportsCustomIcons()) {
            bitmap = theme.getWidgetIcon("ic_widget_diy_theme");
            if (bitmap != null) {
                bitmap = BitmapUtils.createIconBitmap(new BitmapDrawable(getResources(), bitmap), getContext(), 0);
            }
        }

        if (bitmap == null) {
            bitmap = BitmapUtils.createIconBitmap(getResources().getDrawable(R.drawable.ic_widget_diy_theme), getContext(), 2);
            setTag(R.layout.widget_diy_theme_layer, true);
        } else {
            setTag(R.layout.widget_diy_theme_layer, false);
        }

        // Apply the icon through the loader if given, otherwise directly
        if (target != null) {
            // The old drawable travels with the task, so it is recycled only once the new one has
            // replaced it.
            target.post(new ApplyDiyIconTask(this, oldDrawable, bitmap));
        } else {
            applyIcon(oldDrawable, bitmap);
        }
    }

    /**
     * The new drawable is installed before the old bitmap is recycled, so the view never draws a
     * recycled bitmap. Recycling is skipped when the bitmap is missing or already recycled.
     */
    void applyIcon(final BitmapShadowDrawable oldDrawable, Bitmap bitmap) {
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapShadowDrawable(bitmap), null, null);

        if (oldDrawable != null) {
            Bitmap oldBitmap = oldDrawable.getBitmap();
            if (oldBitmap != null && !oldBitmap.isRecycled()) {
                oldBitmap.recycle();
            }
        }
    }

    @Override
    public void onThemeLoaded(LoadedApps apps, AppsUpdateInfo info) {
        loadThemeIcon(apps);
    }

    @Override
    public void updateCellLayout() {
        // This only records an analytics event; the layout itself is not changed here.
        MobclickAgent.onEvent(mContext, "icon_delete_DIY_themes");
    }

    @Override
    public void prepare() {
    }

    @Override
    public boolean isReflectable() {
        return true;
    }

    @Override
    public void refresh() {
    }

    @Override
    public TextView getLabel() {
        return (TextView) findViewById(R.id.cm_name);
    }

    @Override
    public void onClick(View v) {
        String url;
        MobclickAgent.onEvent(mContext, "icon_click_DIY_themes");
        String sendToHttp, sendToversion, sendToserial;
        sendToHttp = "http://m.themes.example/?from=home";
        url = sendToHttp;
        // Serial and model are appended as query parameters only when non-empty.
        sendToserial = StatUtils.getImei(getContext());
        if (!TextUtils.isEmpty(sendToserial)) {
            url = new String(url + "&serial=" + sendToserial);
        }

        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            try {
                // The model is URL-encoded, so Pixel 7 becomes Pixel+7; the raw text is used only
                // if UTF-8 is reported unsupported.
                url = new String(url + "&model=" + URLEncoder.encode(model, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                url = new String(url + "&model=" + model);
                e.printStackTrace();
            }
        }
        sendToversion = StatUtils.getVersionCode(getContext());

        // version is appended without an emptiness check. The browser intent is launched through
        // the context, which must be a Launcher or the cast fails.
        url = new String(url + "&version=" + sendToversion);

        ((Launcher) getContext()).launchIntent(BrowserIntents.createBrowserIntent(mContext, url), " start activity for diy theme ");
    }

}
