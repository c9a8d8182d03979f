/*
 * Gallery that gives its children a depth effect: each child is shifted sideways and pushed along
 * the z axis in proportion to its distance from the gallery center. On API levels above 15,
 * drawChild applies the effect by concatenating a Camera-derived matrix onto the canvas and fading
 * ImageView children. On level 15 and below, the constructors enable static transformations, and
 * getChildStaticTransformation supplies the same matrix plus an alpha. Both paths use
 * getCenterOffset, which yields a value from -1 to 1. Scrolling is replaced by a fixed step and a
 * fling moves exactly one item.
 */
package com.zenlanor.elegant.theme.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nineoldandroids.view.ViewHelper;

public class ThemeGallery extends Gallery {
    /**
     * Alpha at the center in the static-transformation path; the absolute offset is subtracted
     * from it, so an offset of 0.5 gives 1.0.
     */
    private float baseAlpha;
    private Camera camera;
    /**
     * Checked on every draw, so disableTransform takes effect at the next redraw, but the
     * constructors have already decided whether static transformations are enabled.
     */
    private boolean disabled;
    Matrix matrix;

    public ThemeGallery(Context context) {
        super(context);
        this.camera = new Camera();
        this.matrix = new Matrix();
        this.baseAlpha = 1.5F;
        this.disabled = false;
        // Static transformations are enabled only on API 15 and below, where drawChild does not
        // apply the effect itself.
        if (this.disabled || Build.VERSION.SDK_INT > 15) {
            return;
        }
        setStaticTransformationsEnabled(true);
    }

    public final void disableTransform() {
        this.disabled = true;
    }

    public ThemeGallery(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.camera = new Camera();
        this.matrix = new Matrix();
        this.baseAlpha = 1.5F;
        this.disabled = false;
        if (this.disabled || Build.VERSION.SDK_INT > 15) {
            return;
        }
        setStaticTransformationsEnabled(true);
    }

    public ThemeGallery(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        camera = new Camera();
        matrix = new Matrix();
        baseAlpha = 1.5F;
        disabled = false;
        if (!disabled && Build.VERSION.SDK_INT <= 15) {
            setStaticTransformationsEnabled(true);
        }
    }

    // 绘制子视图
    @Override
    protected boolean drawChild(Canvas canvas, View view, long drawingTime) {
        boolean bool;
        if (disabled) {
            bool = super.drawChild(canvas, view, drawingTime);
        } else if (Build.VERSION.SDK_INT > 15) {
            // For a child at offset 0.5, the camera moves it -25 along x and 100 along z.
            float f = getCenterOffset(view);
            // The pivot is the child's horizontal center in gallery coordinates combined with its
            // own vertical center.
            int i = (view.getLeft() + view.getMeasuredWidth() / 2);
            int j = view.getMeasuredHeight() / 2;
            Camera cam = this.camera;
            cam.save();
            cam.translate(-f * 50.0F, 0.0F, Math.abs(f) * 200.0F);
            cam.getMatrix(this.matrix);
            // Restoring returns the shared camera to its saved state before the next child is
            // drawn.
            this.camera.restore();
            // Translating before and after makes the camera transform act about the pivot instead
            // of the origin.
            this.matrix.preTranslate(-i, -j);
            this.matrix.postTranslate(i, j);
            if ((view instanceof ImageView)) {
                // Alpha falls linearly with the offset but never goes below 0.4, so edge images
                // stay visible; only ImageView children are faded.
                float alpha = 1.0F - Math.abs(f);
                if (alpha < 0.4F) {
                    alpha = 0.4F;
                }
                ViewHelper.setAlpha(view, alpha);
            }
            // Save and restore limit the matrix to this child, so siblings are not drawn with it.
            int saveCount = canvas.save();
            canvas.concat(this.matrix);
            bool = super.drawChild(canvas, view, drawingTime);
            canvas.restoreToCount(saveCount);
        } else {
            bool = super.drawChild(canvas, view, drawingTime);
        }
        return bool;
    }

    // 当前Item与控件中点的相对偏移，在中间时为0，范围 -1 ~ 1
    private float getCenterOffset(View view) {
        // 取得视图中点位置
        int i = getWidth() - getPaddingLeft() - getPaddingRight();
        int j = getPaddingLeft();
        int k = (i >> 1) + j;
        // 取得children中点位置
        int m = view.getWidth() / 2;
        int n = view.getLeft() + m;
        // 相对距离
        int i1 = n - k;
        float f1 = 1.0F * i1;
        float f2 = k * 1.0F;
        // Distance is divided by the center coordinate k: with no padding and a width of 720 (k =
        // 360), a child centered at 540 yields 0.5, and a child centered at 720 or beyond is
        // clamped to 1.
        float f3 = f1 / f2;
        // 取出1和f3两者中较小者
        float f4 = Math.min(f3, 1.0F);
        return Math.max(f4, -1.0F);
    }

    @Override
    protected boolean getChildStaticTransformation(View view, Transformation transformation) {
        boolean flag;
        if (this.disabled) {
            flag = super.getChildStaticTransformation(view, transformation);
        } else if (Build.VERSION.SDK_INT > 15) {
            // Returning false tells the parent that no static transformation applies, because
            // drawChild handles the effect on these versions.
            flag = false;
        } else {
            transformation.clear();
            // Type 2 is Transformation.TYPE_MATRIX.
            transformation.setTransformationType(2);
            float f1 = getCenterOffset(view);
            Camera camera = new Camera();
            camera.save();
            Matrix matrix = transformation.getMatrix();
            // The pivot here is in the child's own coordinates, unlike the gallery-relative pivot
            // used in drawChild.
            int i = view.getMeasuredHeight() / 2;
            int j = view.getMeasuredWidth() / 2;
            camera.translate(-f1 * 50.0F, 0.0F, Math.abs(f1) * 200.0F);
            camera.getMatrix(matrix);
            matrix.preTranslate(-j, -i);
            matrix.postTranslate(j, i);
            camera.restore();
            transformation.setAlpha(baseAlpha - Math.abs(f1));
            flag = true;
        }
        return flag;
    }

    //快速滑动时每次只切换一项
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        int i;
        // Codes 21 and 22 are KeyEvent.KEYCODE_DPAD_LEFT and KEYCODE_DPAD_RIGHT: a rightward swipe
        // steps to the previous item and a leftward swipe to the next one. super.onFling is never
        // called, so velocity is ignored.
        if (e2.getX() > e1.getX()) {
            i = 1;
        } else {
            i = 0;
        }
        onKeyDown(i != 0 ? 21 : 22, null);
        return false;
    }

    //滚动方法
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        // Steps under 10 px pass through unchanged. Larger steps are replaced by 20 px, signed by
        // the overall drag from e1 to e2, so a 12 px step grows and a 35 px step shrinks.
        if (Math.abs(distanceX) < 10.0F) {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        float f1 = e1.getX() > e2.getX() ? 20.0F : -20.0F;
        return super.onScroll(e1, e2, f1, distanceY);
    }
}
