/*
 * Launcher icon that switches the flashlight. A click sends ACTION_TOGGLE to FlashLightService,
 * unless an earlier status check marked the torch as failed, in which case it shows a toast.
 * Broadcasts from the service and from the torch or backlight activities come back through
 * LayerReceiver, which swaps the on/off icon and re-enables clicks. updateIcon takes the icon from
 * the current theme when the theme supplies one and otherwise from bundled drawables. It records
 * the source in a view tag so that a later swap recycles only theme-derived bitmaps. Receivers are
 * registered on attach or inflate and unregistered on detach.
 */
package com.zenlanor.cma.flashlight;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.BitmapShadowDrawable;
import com.zenlanor.cma.clauncher.BitmapUtils;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ShortcutIconView;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;
import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.cma.resource.ThemeResourceReader;
import com.umeng.analytics.MobclickAgent;

/**
 * Fake layer(app) for launcher. contains a view for flash light.
 */
public class FlashLightLayer extends BubbleTextView implements View.OnClickListener,
        ShortcutIconView {

    /**
     * Created and registered once in onAttachedToWindow and cleared in onDetachedFromWindow, so a
     * reattach registers a fresh one.
     */
    LayerReceiver receiver;
    /**
     * Set to false after a toggle is sent so that repeated taps do not queue several toggles;
     * LayerReceiver sets it back to true on any flashlight broadcast.
     */
    boolean canToggle = true;
    /**
     * Set from the "init" extra of the ACTION_CHECK_STATUS reply and cleared on attach when the
     * service already reports the light on; while true, clicks only show the failure toast.
     */
    boolean torchFailed = false;
    private ScreenOffReceiver screenOffReceiver;
    private boolean usesScreenOffReceiver = false;

    public FlashLightLayer(Context context) {
        super(context);
    }

    public FlashLightLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlashLightLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void initView() {
    }

    @Override
    public final void prepare() {
    }

    @Override
    public final boolean isBound() {
        return false;
    }

    @Override
    public final void onThemeLoaded(LoadedApps theme, AppsUpdateInfo info) {
        updateIcon(FlashLightService.isOn, theme);
    }

    /**
     * The new drawable is installed before the old bitmap is recycled, so the view never draws a
     * recycled bitmap. A null old drawable means there is nothing to free.
     */
    void setIconBitmap(BitmapShadowDrawable oldD, Bitmap newB) {
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapShadowDrawable(
                newB), null, null);

        if (oldD != null) {
            Bitmap oldB = oldD.getBitmap();

            if (oldB != null && !oldB.isRecycled()) {
                oldB.recycle();
            }
        }
    }

    /**
     * Worked case: when the theme supports custom icons and the flash is on, the icon name is
     * "ic_flashlight_on". If the theme returns no bitmap for it, the bundled on drawable is used
     * instead and the tag becomes true.
     */
    void updateIcon(boolean isFlashOn, LoadedApps theme) {
        Object tag = getTag(R.layout.mobo_flashlight_layer);

        BitmapShadowDrawable preBsd = null;

        // The tag is false only when the current icon was built from a theme bitmap; only then is
        // the old drawable captured so its bitmap can be recycled. A true or missing tag leaves it
        // null.
        if (tag != null && tag instanceof Boolean) {
            if (!(Boolean) tag) {
                Drawable[] drawables = getCompoundDrawables();
                preBsd = (BitmapShadowDrawable) drawables[1];
            }
        }

        ThemeManager.getInstance();
        ThemeResourceReader theme1 = ThemeManager.getCurrentTheme();

        String iconName = null;
        if (theme1 != null) {
            if (theme1.supportsCustomIcons()) {
                iconName = isFlashOn ? "ic_flashlight_on" : "ic_flashlight_off";
            }
        }

        Bitmap bitmap = null;
        if (iconName != null) {
            bitmap = theme1.getWidgetIcon(iconName);
            if (bitmap != null) {
                bitmap = BitmapUtils.createIconBitmap(new BitmapDrawable(getResources(), bitmap),
                    getContext(), 0);
            }
        }

        // Fallback for themes without custom icons, a missing theme, or a theme that lacks the
        // icon.
        if (bitmap == null) {
            bitmap = BitmapUtils.createIconBitmap(getResources().getDrawable(
                isFlashOn ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight_off),
                getContext(), 2);
            setTag(R.layout.mobo_flashlight_layer, Boolean.valueOf(true));
        } else {
            setTag(R.layout.mobo_flashlight_layer, Boolean.valueOf(false));
        }

        // onThemeLoaded passes a theme, so the swap is posted through it as an IconUpdater. Calls
        // from LayerReceiver and onFinishInflate pass null and swap immediately on the calling
        // thread.
        if (theme != null) {
            theme.post(new IconUpdater(this, preBsd, bitmap));
        } else {
            setIconBitmap(preBsd, bitmap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (receiver == null) {
            receiver = new LayerReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(FlashLightAction.ACTION_OFF);
            filter.addAction(FlashLightAction.ACTION_ON);
            filter.addAction(FlashLightAction.ACTION_TORCH_FAILED);
            filter.addAction(FlashLightAction.ACTION_CHECK_STATUS);
            // Registration failures, including Errors, are swallowed, so the layer then simply
            // gets no status broadcasts.
            try {
                getContext().registerReceiver(receiver, filter);
            } catch (Exception ignored) {
            } catch (Error noSpace) {
            }
        }

        // When the light is not on, the service is asked to probe the camera; its
        // ACTION_CHECK_STATUS reply sets torchFailed through LayerReceiver.
        if (FlashLightService.isOn) {
            torchFailed = false;
        } else {
            Intent intent = new Intent();
            intent.setClass(getContext(), FlashLightService.class);
            intent.setAction(FlashLightAction.ACTION_CHECK_STATUS);
            getContext().startService(intent);
        }
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(mContext, "icon_click_flash_light");
        // A failed torch takes priority over toggling, so no intent is sent while the failure flag
        // is set.
        if (torchFailed) {
            ToastUtil.showToast(getContext(), R.string.ic_flashlight_fail_toast, Toast.LENGTH_SHORT);
        } else if (canToggle) {
            Intent intent = new Intent();
            intent.setClass(getContext(), FlashLightService.class);
            intent.setAction(FlashLightAction.ACTION_TOGGLE);
            getContext().startService(intent);
            canToggle = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both receivers are unregistered before super runs; the screen-off one exists only on the
        // device matched in onFinishInflate.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }

        if (usesScreenOffReceiver && screenOffReceiver != null) {
            screenOffReceiver.unregister();
            screenOffReceiver = null;
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The first icon comes from the static service flag, because no broadcast has arrived yet
        // at inflation time.
        if (FlashLightService.isOn) {
            updateIcon(true, null);
        } else {
            updateIcon(false, null);
        }

        // Only this exact manufacturer and model pair gets a receiver that turns the light off
        // when the screen goes off.
        if (Build.MANUFACTURER.equals("HTC") && Build.MODEL.equals("HTC 8088")) {
            usesScreenOffReceiver = true;
        }

        if (usesScreenOffReceiver) {
            screenOffReceiver = new ScreenOffReceiver(this);
            screenOffReceiver.register();
        }

        setOnClickListener(this);
    }

    @Override
    public final void updateCellLayout() {
        // Only records an analytics event named for icon deletion; the layout itself is not
        // touched here.
        MobclickAgent.onEvent(mContext, "icon_delete_flash_light");
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final TextView getLabel() {
        return (TextView) findViewById(R.id.cm_name);
    }

    @Override
    public final boolean isReflectable() {
        return false;
    }
}
