/*
 * A ShortcutHost that draws a fading mirror image of each child's icon area just below the child.
 * drawChild builds each reflection from the child's drawing cache the first time the child is
 * drawn, and keeps it in a per-child map. Binding apps, detaching the layout and removing a child
 * clear that map, so the reflections are rebuilt on later draws.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;

import java.util.HashMap;

public final class ReflectionLayout extends ShortcutHost {
    HashMap<TextView, CharSequence> titles = new HashMap<>();
    /**
     * Holds one cached reflection bitmap per child. A missing key makes drawChild try to rebuild
     * the reflection.
     */
    HashMap<View, Bitmap> reflections = new HashMap<>();
    private int iconSize = -1;
    private int reflectionHeight = -1;
    private int iconPaddingTop = -1;
    private int paddingBottom = -1;
    private int labelHeight = -1;
    private Paint clearPaint = new Paint();
    private Paint gradientPaint = new Paint();
    private Matrix flipMatrix = new Matrix();
    private int reflectionGap = -1;
    private int drawablePadding = -1;

    public ReflectionLayout(Context context) {
        super(context);
        clearPaint.setColor(0);
        iconSize = context.getResources().getDimensionPixelOffset(R.dimen.app_icon_size);
        // This is the icon size plus 30 percent. For example, a 48 px icon gives 48 + 14 = 62.
        reflectionHeight = iconSize + (int) ((float) iconSize * 0.3F);
        drawablePadding = context.getResources().getDimensionPixelOffset(R.dimen.app_icon_drawable_padding);
        iconPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.app_icon_padding_top);
        paddingBottom = context.getResources().getDimensionPixelOffset(R.dimen.app_icon_padding_bottom);
        reflectionGap = context.getResources().getDimensionPixelOffset(R.dimen.app_icon_reflection_gap);
        Paint paint = new Paint();
        paint.setTextSize(12.0F);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // A 12 px text's ascent-to-descent span, rounded up, plus 2 px.
        labelHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2;
    }

    public final void clearReflections() {
        reflections.clear();
    }

    @Override
    public final void bindApps(LoadedApps apps, AppsUpdateInfo updateInfo) {
        super.bindApps(apps, updateInfo);
        // Posted after binding, so the runnable clears the cached reflections and relayouts once
        // the new apps are in place.
        apps.post(new ReflectionRefreshRunnable(this));
    }

    public final void removeReflection(View view) {
        reflections.remove(view);
    }

    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean shouldDraw = super.drawChild(canvas, child, drawingTime);
        Bitmap reflection = reflections.get(child);
        if (reflection == null) {
            Bitmap childBitmap = null;
            // Folder icons that show a drag preview or are open get no reflection. Nothing is
            // cached for them, so the check runs again on each draw.
            if (child instanceof FolderIcon && (((FolderIcon)child).showDragPreview || ((FolderIcon)child).mInfo.opened)) {
                childBitmap = null;
            } else {
                // Focus and pressed state are cleared so the snapshot shows the icon's normal
                // state.
                child.clearFocus();
                child.setPressed(false);
                boolean willNotCache = child.willNotCacheDrawing();
                child.setWillNotCacheDrawing(false);
                int color = child.getDrawingCacheBackgroundColor();
                child.setDrawingCacheBackgroundColor(0);
                // The drawing cache is forced on with a transparent background. A cache built with
                // another background is destroyed first so it gets rebuilt.
                if (color != 0) {
                    child.destroyDrawingCache();
                }
                child.buildDrawingCache();
                Bitmap drawingCache = child.getDrawingCache();
                if (drawingCache == null) {
                    childBitmap = null;
                } else {
                    // Crops from iconPaddingTop with a height of iconPaddingTop plus iconSize. For
                    // example, padding 8 and size 48 keep rows 8 to 63, so the height is 56.
                    childBitmap = Bitmap.createBitmap(drawingCache, 0, iconPaddingTop, drawingCache.getWidth(), iconPaddingTop + iconSize);
                    child.destroyDrawingCache();
                    child.setWillNotCacheDrawing(willNotCache);
                    child.setDrawingCacheBackgroundColor(color);
                }
            }
            if (childBitmap != null) {
                int w = childBitmap.getWidth();
                int h = childBitmap.getHeight();
                flipMatrix.reset();
                flipMatrix.preScale(1.0F, -1.0F);
                // Takes the lower half and flips it vertically. For a height of 56, rows 28 to 55
                // become a 28-row mirrored image.
                reflection = Bitmap.createBitmap(childBitmap, 0, h / 2, w, h / 2, flipMatrix, false);
                if (reflection != null) {
                    Bitmap bitmap = reflection;
                    Canvas reflectionCanvas = new Canvas(bitmap);
                    // DST_IN keeps the reflection's pixels only where the gradient has alpha. The
                    // gradient fades to fully transparent at the bottom, scaled by a paint alpha
                    // of 180.
                    LinearGradient gradient
                            = new LinearGradient(0.0F, 0.0F, 0.0F, bitmap.getHeight(), 1358954495, 0, Shader.TileMode.CLAMP);
                    Paint paint = gradientPaint;
                    paint.setShader(gradient);
                    paint.setAlpha(180);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    reflectionCanvas.drawRect(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight(), paint);
                }
                // Widget host views are cached only when their first child icon says it is
                // reflectable. Otherwise the reflection is rebuilt on every draw.
                if (child instanceof CmaWidgetHostView) {
                    ShortcutIconView iconView =
                            (ShortcutIconView) ((CmaWidgetHostView) child).getChildAt(0);
                    if (iconView.isReflectable()) {
                        reflections.put(child, reflection);
                    }
                } else {
                    reflections.put(child, reflection);
                }
            }
        }
        if (reflection != null) {
            canvas.save();
            // The reflection is drawn at the child's left edge, one icon size below the child's
            // top.
            canvas.drawBitmap(reflection, child.getLeft(), child.getTop() + 0 + iconSize, null);
            canvas.restore();
        }
        return shouldDraw;
    }

    /**
     * Cached bitmaps are dropped on detach so a reattached layout builds fresh ones.
     */
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        reflections.clear();
    }

    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Removes the removed child's bitmap so the map does not keep views that are gone.
        reflections.remove(child);
    }
}
