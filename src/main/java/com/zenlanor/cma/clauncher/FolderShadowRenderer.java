/*
 * Draws outer shadows and layered glow effects around the opaque shape in a bitmap. The blur
 * filters are built once per process from the screen density, while each instance keeps its own
 * paints and an offset buffer that every drawing call overwrites, so calls on one instance must
 * not overlap.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.TableMaskFilter;

import com.zenlanor.cma.clauncher.util.SdkVersion;

public final class FolderShadowRenderer {
    private static final BlurMaskFilter normalBlurMedium;
    private static final BlurMaskFilter normalBlurSmall;
    private static final BlurMaskFilter normalBlurTiny;
    private static final MaskFilter clipMask;
    private final Paint paintShadow = new Paint();
    private final Paint paintBlur = new Paint();
    private final Paint paintClear = new Paint();
    private final Paint paintMask = new Paint();
    public static final int blurRadius;
    private static final BlurMaskFilter outerBlurMedium;
    private int[] tempOffset = new int[2];
    private static final BlurMaskFilter outerBlurLarge;
    private static final BlurMaskFilter outerBlurSmall;
    public static final int blurRadiusSmall;
    private static final BlurMaskFilter outerBlurTiny;

    static {
        // All blur radii scale with density; at density 2, blurRadius is 24 px, blurRadiusSmall is
        // 2 px and the medium outer blur is 12 px.
        float density = LauncherApplication.getScreenDensity();
        blurRadiusSmall = (int) (1.0f * density);
        blurRadius = (int) (12.0f * density);
        outerBlurLarge = new BlurMaskFilter(12.0f * density, BlurMaskFilter.Blur.OUTER);
        outerBlurMedium = new BlurMaskFilter(6.0f * density, BlurMaskFilter.Blur.OUTER);
        outerBlurSmall = new BlurMaskFilter(2.0f * density, BlurMaskFilter.Blur.OUTER);
        outerBlurTiny = new BlurMaskFilter(1.0f * density, BlurMaskFilter.Blur.OUTER);
        normalBlurMedium = new BlurMaskFilter(6.0f * density, BlurMaskFilter.Blur.NORMAL);
        normalBlurSmall = new BlurMaskFilter(4.0f * density, BlurMaskFilter.Blur.NORMAL);
        normalBlurTiny = new BlurMaskFilter(2.0f * density, BlurMaskFilter.Blur.NORMAL);
        clipMask = TableMaskFilter.CreateClipTable(0, 200);
    }

    FolderShadowRenderer() {
        this.paintShadow.setFilterBitmap(true);
        this.paintShadow.setAntiAlias(true);
        this.paintBlur.setFilterBitmap(true);
        this.paintBlur.setAntiAlias(true);
        // DST_OUT erases the destination wherever this paint draws; drawGlow uses it to cut the
        // blurred shadow back to the shape.
        this.paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        this.paintClear.setFilterBitmap(true);
        this.paintClear.setAntiAlias(true);
        this.paintMask.setMaskFilter(TableMaskFilter.CreateClipTable(180, 255));
    }

    /**
     * Falls from about 0.46 at r 0 (0.6 raised to the power 1.5) down to 0 at r 1.
     */
    public static float getShadowAlpha(float r) {
        return (float) Math.pow((double) (0.6f * (1.0f - r)), 1.5d);
    }

    /**
     * Rises along a 1.5 power curve and stays at 1 from r 0.95 upward; r 0.475 gives about 0.35.
     */
    public static float getHighlightAlpha(float r) {
        if (r < 0.95f) {
            return (float) Math.pow((double) (r / 0.95f), 1.5d);
        }
        return 1.0f;
    }

    final void drawShadow(Bitmap bitmap, Canvas dest, int shadowColor) {
        this.paintBlur.setMaskFilter(outerBlurMedium);
        // extractAlpha applies the outer blur, so the result reaches past the bitmap's edges, and
        // tempOffset receives the negative offset at which it must be drawn to line up again.
        Bitmap alpha = bitmap.extractAlpha(this.paintBlur, this.tempOffset);
        this.paintShadow.setMaskFilter(clipMask);
        this.paintShadow.setAlpha(200);
        this.paintShadow.setColor(shadowColor);
        dest.drawBitmap(alpha, (float) this.tempOffset[0], (float) this.tempOffset[1], this.paintShadow);
        // The alpha bitmap is created and recycled here; the source bitmap is not modified.
        alpha.recycle();
    }

    /**
     * Replaces the contents of bitmap, which must therefore be mutable, with its glow: an inner
     * shadow and a medium outer glow in blurColor, plus a tight outer edge in shadowColor. dest is
     * used as a scratch canvas and is left detached from bitmap afterwards.
     */
    final void drawGlow(Bitmap bitmap, Canvas dest, int blurColor, int shadowColor) {
        int[] tmpOffset1 = new int[2];
        int[] tmpOffset2 = new int[2];
        int[] tmpOffset4 = new int[2];
        Paint p = this.paintMask == null ? this.paintMask : this.paintMask;
        // Every later layer is derived from this mask, and its offset lands in tempOffset.
        Bitmap mask = bitmap.extractAlpha(p, this.tempOffset);
        this.paintBlur.setMaskFilter(outerBlurMedium);
        Bitmap blurMedium = mask.extractAlpha(this.paintBlur, tmpOffset1);
        this.paintBlur.setMaskFilter(outerBlurTiny);
        Bitmap blurTiny = mask.extractAlpha(this.paintBlur, tmpOffset2);
        // Invert the mask so the inner shadow can be blurred from it
        dest.setBitmap(mask);
        dest.drawColor(-16777216, PorterDuff.Mode.SRC_OUT);
        this.paintBlur.setMaskFilter(normalBlurSmall);
        // Blurring the inverted mask spreads it into the edges of the shape; the result is larger
        // than the mask by the blur margin reported in tmpOffset4.
        Bitmap shadowBitmap = mask.extractAlpha(this.paintBlur, tmpOffset4);
        dest.setBitmap(shadowBitmap);
        // Drawing the inverted mask at the negated offset lines it up with the blurred copy, and
        // DST_OUT erases everything outside the original shape, which leaves only the inner
        // shadow.
        dest.drawBitmap(mask, (float) (-tmpOffset4[0]), (float) (-tmpOffset4[1]), this.paintClear);
        // The blurred copy's left and top margins fall outside the mask's area, so they are
        // cleared as strips as wide as that margin.
        dest.drawRect(0.0f, 0.0f, (float) (-tmpOffset4[0]), (float) shadowBitmap.getHeight(), this.paintClear);
        dest.drawRect(0.0f, 0.0f, (float) shadowBitmap.getWidth(), (float) (-tmpOffset4[1]), this.paintClear);
        dest.setBitmap(bitmap);
        // The source bitmap is cleared so the composed layers replace its contents instead of
        // drawing over them.
        dest.drawColor(0, PorterDuff.Mode.CLEAR);
        this.paintShadow.setColor(blurColor);
        dest.drawBitmap(shadowBitmap, (float) tmpOffset4[0], (float) tmpOffset4[1], this.paintShadow);
        dest.drawBitmap(blurMedium, (float) tmpOffset1[0], (float) tmpOffset1[1], this.paintShadow);
        this.paintShadow.setColor(shadowColor);
        dest.drawBitmap(blurTiny, (float) tmpOffset2[0], (float) tmpOffset2[1], this.paintShadow);
        // Detaching keeps dest from holding bitmap; older platforms get a placeholder bitmap
        // instead of null.
        if (SdkVersion.isHoneycombOrLater()) {
            dest.setBitmap(null);
        } else {
            dest.setBitmap(BitmapUtils.getPlaceholderBitmap());
        }
        // Every intermediate bitmap is recycled here, so a caller must not keep a reference to any
        // of them.
        blurTiny.recycle();
        blurMedium.recycle();
        shadowBitmap.recycle();
        mask.recycle();
    }
}
