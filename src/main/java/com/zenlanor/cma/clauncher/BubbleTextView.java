/*
 * A shortcut icon view. draw paints a manually managed background, the title with a drop shadow
 * and, when badgeCount is positive, a count badge near the icon's top-right. When the disableDraw
 * flag is true (set by enableDrawing or startAnimation), dispatchDraw paints a dark copy of the
 * icon and then the icon itself clipped below a sine-like wave. The wave shifts sideways on every
 * frame, and its height follows targetFillLevel from setProgress. setIconDrawable has to run
 * before that wave drawing, because the wave code reads iconBitmap, shadowBitmap and mIconBounds.
 * Touch and focus build a glow snapshot in renderPressedBitmap and report it to the grandparent
 * CellLayout through setPressedIcon; keepCache decides whether the snapshot outlives the pressed
 * state.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.graphics.DrawableUtils;
import com.zenlanor.cma.resource.ThemeManager;
import com.zenlanor.elegant.util.Logger;
import com.zenlanor.elegant.util.ScreenUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Timer;

/**
 * Shortcut icon view that draws a pressed/focused glow, a badge count and an
 * animated wave fill over the icon.
 */
public class BubbleTextView extends TextView {
    /**
     * Counts above this show as "99+" and use the smaller badge text size.
     */
    private static int sMaxBadgeCount = 99;
    /**
     * Pixel padding around the badge text; the badge height is the text height plus twice this
     * value.
     */
    private static int badgePadding = 5;
    private Drawable mBackgroundDrawable;
    private int normalTextColor;
    private int pressedTextColor;
    /**
     * Set by setFrame when the frame moves and consumed by draw, which then resizes the background
     * to the new width and height.
     */
    private boolean boundsChanged;
    /**
     * Starts at -1, so the first onSetAlpha call always applies.
     */
    private int lastAlpha = -1;
    private Paint backgroundPaint;
    /**
     * Alpha fraction of the background colour; onSetAlpha multiplies the incoming view alpha by
     * it.
     */
    private float alphaScale;
    private final FolderShadowRenderer shadowHelper = new FolderShadowRenderer();
    private final Paint mPaint = new Paint();

    private Bitmap iconBitmap;

    private Bitmap shadowBitmap;
    private Canvas shadowCanvas;
    private Rect mIconBounds;
    private float amplitude;
    /**
     * The target and step fields are volatile, so values written on another thread are visible
     * when the next frame reads them.
     */
    private volatile float targetAmplitude;
    private volatile float amplitudeStep;

    private float fillLevel;
    private volatile float targetFillLevel;
    private volatile float fillStep;
    private int mIconWidth;
    private int mIconHeight;

    private Rect badgeRect = null;
    private Rect badgeSrcRect = null;
    private Bitmap badgeBitmap = null;
    private Paint badgePaint;
    private int badgeCount = 0;
    private float badgeHeight = 0;
    private float badgeBaseline = 0;

    private Path pathWave[];
    private int offsetWave[];
    private volatile int[] dyGradient = new int[]{0x15FFFFFF, 0x18FFFFFF};
    /**
     * Wavelength, control-point height and per-frame pixel shift for each wave; with waveNumber 1,
     * only index 0 of each array is read.
     */
    private int[] lenWave, disWave, speedWave;
    private int waveNumber = 1;

    private boolean pressed;
    private final Canvas cacheCanvas = new Canvas();
    private Bitmap mPressedBitmap;
    private int focusColor;
    private int focusShadowColor;
    private final Rect drawingRect = new Rect();
    int defaultTextColor = 0;
    /**
     * Sets ANTI_ALIAS_FLAG on every paint drawn while the filter is installed, which smooths the
     * clipped wave edge.
     */
    PaintFlagsDrawFilter dpfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG);
    private Timer animTimer = null;

    boolean animating = false;

    boolean timerStopped;
    Launcher launcher;
    private boolean disableDraw = false;
    private float progress = 0.5f;
    public boolean running = false;

    public BubbleTextView(final Context context) {
        super(context);
        // The context has to be a Launcher; any other context makes this cast throw
        // ClassCastException.
        launcher = (Launcher) context;
        initView();
    }

    public BubbleTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
        initView();
    }

    public BubbleTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        launcher = (Launcher) context;
        initView();
    }

    /**
     * Returns null instead of throwing if the bitmap allocation fails, including with an Error
     * such as running out of memory. The bitmap is blurRadius larger than the view in each
     * dimension.
     */
    private Bitmap renderPressedBitmap(Canvas c, int tintColor, int highlightColor) {
        final int width = getWidth() + FolderShadowRenderer.blurRadius;
        final int height = getHeight() + FolderShadowRenderer.blurRadius;
        Bitmap b=null;
        try {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }catch (Error e){
            e.printStackTrace();
            return null;
        }
        c.setBitmap(b);

        final Rect r = drawingRect;
        // Clips at the top of the first text line less 3 px, so only the icon area is captured;
        // getLayout() has to be non-null here.
        getDrawingRect(r);

        // Adjust the bottom clipRect based on where StaticLayout draws
        // text inside its layout area.
        r.bottom = getExtendedPaddingTop() - 3 + getLayout().getLineTop(0);

        c.save();
        c.translate(-getScrollX() + getHalfShadowSize(), -getScrollY() + getHalfShadowSize());
        c.clipRect(r, Region.Op.REPLACE);
        draw(c);
        c.restore();

        // drawGlow receives highlightColor first and tintColor second, so the caller's second
        // argument comes first.
        shadowHelper.drawGlow(b, c, highlightColor, tintColor);

        // Releases the bitmap from the reused cacheCanvas, or installs a placeholder where the SDK
        // check says null cannot be set.
        if (SdkVersion.canClearCanvasBitmap()) {
            c.setBitmap(null);
        } else {
            c.setBitmap(BitmapUtils.getPlaceholderBitmap());
        }

        return b;
    }

    private void initView() {
        mBackgroundDrawable = getBackground();
        final Resources res = getContext().getResources();
        final int color = res.getColor(R.color.bubble_dark_background);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(color);
        // For example, a background colour with alpha 0x80 gives 128 / 255, or about 0.5.
        alphaScale = Color.alpha(color) / 255.0f;

        final int tempNormalColor = res.getColor(android.R.color.white);
        this.pressedTextColor = this.normalTextColor = tempNormalColor;
        this.focusShadowColor = tempNormalColor;
        this.focusColor = tempNormalColor;
        setFocusable(false);
        setClickable(false);

        mPaint.setAntiAlias(true);

        // The dp conversions use launcher, so the constructors assign it before calling initView.
        lenWave = new int[]{ScreenUtils.dpToPx(launcher, 24), ScreenUtils.dpToPx(launcher, 64)};
        disWave = new int[]{ScreenUtils.dpToPx(launcher, 6), ScreenUtils.dpToPx(launcher, 12)};
        speedWave = new int[]{ScreenUtils.dpToPx(launcher, 1), ScreenUtils.dpToPx(launcher, 2)};

        pathWave = new Path[waveNumber];
        offsetWave = new int[waveNumber];

        for (int i = 0; i < waveNumber; i++) {
            pathWave[i] = new Path();// 波动曲线路径
            offsetWave[i] = 0;// 波动横坐标初始偏移量
        }

        // Amplitude climbs from 1 to 2 in steps of 0.01, which takes 100 animated frames.
        targetAmplitude = 2;
        amplitude = 1;
        amplitudeStep = 0.01f;
        // Fallback title colour that applyItemInfo uses when the theme reports -1.
        if (AppPreferences.getInstance().getWallpaperColor() > 195) {
            defaultTextColor = getResources().getColor(R.color.icon_text_color_wallpaper);
        } else {
            defaultTextColor = Color.WHITE;
        }

    }




    /**
     * Notifies the parent CellLayout of this view's pressed bitmap.
     */
    private void updateCellLayout() {
        // Expects a ShortcutHost parent inside a CellLayout; other parents are ignored.
        if (this.getParent() instanceof ShortcutHost) {
            ShortcutHost cellLayoutChildren = (ShortcutHost) this.getParent();
            if (cellLayoutChildren != null) {
                CellLayout layout = (CellLayout) cellLayoutChildren.getParent();
                layout.setPressedIcon(mPressedBitmap == null ? null : this);
            }

        }
    }


    static int getHalfShadowSize() {
        return FolderShadowRenderer.blurRadius / 2;
    }

    /**
     * Values outside 0..1 are ignored. Y grows downward, so for example mIconHeight 100 and
     * progress 0.3 give td 30 and targetFillLevel 70: the wave sits 30 px above the bottom, and a
     * higher progress reveals more icon.
     */
    public final void setProgress(float progress) {
        if (progress < 0 || progress > 1) {
            return;
        }
        this.progress = progress;
        int td = (int) (mIconHeight * this.progress);
        targetFillLevel = mIconHeight - td;
        invalidate();
    }

    /**
     * 设置 badge 数字
     */
    public final void setBadgeCount(int count) {
        // A positive count rebuilds the paint, font metrics and badge bitmap, and nulls badgeRect
        // so draw recomputes the position. Zero or a negative count clears everything and recycles
        // the bitmap.
        badgeCount = count;
        if (badgeCount > 0) {
            int nSize = badgeCount;


            badgePaint = new Paint();
            badgePaint.setColor(Color.WHITE);
            badgePaint.setAntiAlias(true);
            badgePaint.setFilterBitmap(true);

            badgePaint.setTextSize(launcher.getResources().getDimensionPixelSize(
                    R.dimen.msgcountSize));
            if (nSize > sMaxBadgeCount) {
                badgePaint.setTextSize(launcher.getResources().getDimensionPixelSize(
                        R.dimen.msgcountSizeSmall));
            } else {
                badgePaint
                        .setTextSize(launcher.getResources().getDimensionPixelSize(
                                R.dimen.msgcountSize));
            }
            badgeRect = null;

            Paint.FontMetrics fontMetrics = badgePaint.getFontMetrics();
            // Text height, which draw also uses as the minimum badge width, so one-digit counts
            // still get a roughly square badge.
            badgeHeight = fontMetrics.descent - fontMetrics.ascent;

            fontMetrics = badgePaint.getFontMetrics();
            // Distance from the badge top to the text baseline, before the padding is added.
            badgeBaseline = fontMetrics.leading - fontMetrics.ascent;

            badgeBitmap = BitmapFactory.decodeResource(launcher.getResources(),
                    R.drawable.icon_msgcount);

            invalidate();
        } else {
            badgeCount = 0;
            badgeHeight = 0;
            badgeBaseline = 0;
            badgePaint = null;
            badgeRect = null;
            badgeSrcRect = null;
            if (badgeBitmap != null) {
                try {
                    if (!badgeBitmap.isRecycled()) {
                        badgeBitmap.recycle();
                    }
                    badgeBitmap = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            invalidate();
        }
    }

    public final void setIconDrawable(final Drawable icon) {
        // Calls setLayerType(1, null) through reflection, which asks for a software layer on API
        // levels that provide the method; every failure is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                View.class.getMethod("setLayerType", new Class[]{int.class, Paint.class}).invoke(
                        this, new Object[]{1, null});
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        iconBitmap = DrawableUtils.toBitmap(icon);

        mIconBounds = icon.getBounds();

        int width = iconBitmap.getWidth();

        int height = iconBitmap.getHeight();

        shadowBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        shadowCanvas = new Canvas(shadowBitmap);

        Paint shadowPaint = new Paint();

        // The shadow image is the icon's alpha mask filled with translucent black, with the icon
        // drawn over it; dispatchDraw shows it wherever the wave clip hides the icon.
        Bitmap temp = iconBitmap.extractAlpha();
        shadowPaint.setColor(0x99000000);
        shadowCanvas.drawBitmap(temp, 0, 0, shadowPaint);

        shadowPaint.setARGB(300, 0, 0, 0);
        shadowCanvas.drawBitmap(iconBitmap, 0, 0, shadowPaint);

        mIconWidth = icon.getIntrinsicWidth();

        mIconHeight = icon.getIntrinsicHeight();

        // Starts the wave at 99% of the height, so only the bottom strip of the icon is shown in
        // full over the shadow.
        targetFillLevel = mIconHeight * 0.99f;

        temp.recycle();
    }

    public final void applyItemInfo(final ShortcutInfo info, IconCache iconCache) {

        this.applyItemInfo(info, iconCache, false);
    }

    public final void applyItemInfo(final ShortcutInfo info, IconCache iconCache, boolean isGameCenter) {

        Bitmap bmp = info.getIcon(iconCache);
        BitmapShadowDrawable icon = new BitmapShadowDrawable(bmp);

        // Game-center items and items matched by ConfigStore.isAllAppItem get no shadow.
        if (!isGameCenter && !ConfigStore.isAllAppItem(info)) {
            icon.useShadow = true;
        }
        DeviceUtils.refreshCompoundDrawables(this);
        setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);

        setText(info.title);
        setTag(info);
        if (!isGameCenter) {
        	ThemeManager.getInstance();
        	int themeTextColor = ThemeManager.getCurrentTheme().getIconFontColor();
        	// -1 means the theme sets no font colour, so defaultTextColor from initView applies.
        	if (themeTextColor != -1){
        		setTextColor(themeTextColor);
        	}else{
        		setTextColor(defaultTextColor);
        	}
        }
    }


    private boolean keepCache;

    /**
     * Sets whether the pressed bitmap is kept when the view leaves the pressed
     * state, then notifies the parent CellLayout.
     */
    final void setKeepCache(boolean keep) {
        // Turning the cache off drops the snapshot at once; the layout is told in either case.
        keepCache = keep;
        if (!keep) mPressedBitmap = null;
        updateCellLayout();
    }

    int scrollXCache;
    int scrollYCache;
    int rightCache;
    int leftCache;
    int bottomCache;
    int topCache;
    int contentHeight;
    int contentWidth;
    int compoundPaddingLeft;
    int compoundPaddingTop;
    int compoundPaddingRight;
    int compoundPaddingBottom;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Wave drawing runs only while this flag is true. The saved state at the end undoes the
        // translate and draw filter.
        if (disableDraw) {
            canvas.save();

            compoundPaddingLeft = this.getCompoundPaddingLeft();
            compoundPaddingTop = this.getCompoundPaddingTop();
            compoundPaddingRight = this.getCompoundPaddingRight();
            compoundPaddingBottom = this.getCompoundPaddingBottom();
            scrollXCache = mScrollX;
            scrollYCache = mScrollY;
            rightCache = mRight;
            leftCache = mLeft;
            bottomCache = mBottom;
            topCache = mTop;

            // Height and width inside the compound padding; the width centres the icon
            // horizontally.
            contentHeight = bottomCache - topCache - compoundPaddingBottom
                    - compoundPaddingTop;
            contentWidth = rightCache - leftCache - compoundPaddingRight
                    - compoundPaddingLeft;
            // moveTo icon to the center
            canvas.translate(scrollXCache
                    + compoundPaddingLeft
                    + ((contentWidth - mIconWidth)
                    / 2), scrollYCache + mPaddingTop);
            if (amplitude != targetAmplitude)
                amplitude += amplitudeStep;
            // Clamps a step that overshoots the target, in either direction, so the value settles
            // on it exactly.
            if (amplitudeStep < 0 && amplitude < targetAmplitude
                    || amplitudeStep > 0 && amplitude > targetAmplitude) {
                amplitude = targetAmplitude;
            }

            if (fillLevel != targetFillLevel) {
                fillLevel += fillStep;
            }
            if (fillStep < 0 && fillLevel < targetFillLevel
                    || fillStep > 0 && fillLevel > targetFillLevel) {
                fillLevel = targetFillLevel;
            }

            // Draw gray backgroud and shadow;
            canvas.drawBitmap(shadowBitmap, null, mIconBounds, null);


            canvas.setDrawFilter(dpfd);

            int n = 0;

            for (n = 0; n < waveNumber; n++) {// 波的个数叠加计算

                // 改变波的偏移量
                offsetWave[n] -= speedWave[n];
                // Java % keeps the sign of the left operand, so the offset cycles through
                // (-lenWave, 0]; with len 24 and speed 1 it goes 0, -1, ..., -23, 0.
                offsetWave[n] %= lenWave[n];

                // 清空原来路径
                pathWave[n].reset();

                // 要画的path线
                pathWave[n].moveTo(0, mIconHeight);
                // The path starts at the bottom-left corner and rises to the wave line at the
                // current offset.
                pathWave[n].lineTo(offsetWave[n], targetFillLevel);

                int x;
                int y;
                int i = 0;
                // Each cubic spans one wavelength, with one control point disWave above and one
                // below its midpoint, which gives one crest and one trough. For example, width 48,
                // len 24 and offset -10 draw segments at x = 0, 24, 48 and 72, then stop because
                // 72 - 10 >= 48.
                do {// 利用path画出正弦曲线右岸上的点
                    x = lenWave[n] * i;
                    y = 1;

                    pathWave[n].cubicTo(x + lenWave[n] / 2 + offsetWave[n],
                            targetFillLevel - disWave[n] * y, x + lenWave[n] / 2 + offsetWave[n],
                            targetFillLevel + disWave[n] * y, x + lenWave[n] + offsetWave[n],
                            targetFillLevel);
                    i++;
                } while (x + offsetWave[n] < mIconWidth);
                // Closing through the bottom-right corner makes the clip cover everything below
                // the wave.
                pathWave[n].lineTo(mIconWidth, mIconHeight);
                pathWave[n].close();// 封闭path形成容器，封闭后fill时填充颜色

                // Saving and restoring around each clip keeps one wave's clip from narrowing the
                // next.
                int saveCount = canvas.save();
                canvas.clipPath(pathWave[n]);
                canvas.drawBitmap(iconBitmap, null, mIconBounds, mPaint);
                canvas.restoreToCount(saveCount);

            }
            canvas.restore();
        }

    }

    @Override
    public void draw(Canvas canvas) {
        // The background is kept in mBackgroundDrawable and drawn here, shifted by the scroll
        // offset so it stays fixed to the view.
        final Drawable background = mBackgroundDrawable;
        if (background != null) {
            final int scrollX = mScrollX;
            final int scrollY = mScrollY;

            if (boundsChanged) {
                background.setBounds(0, 0, mRight - mLeft, mBottom - mTop);
                boundsChanged = false;
            }

            if ((scrollX | scrollY) == 0) {
                background.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                background.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }
        // Reapplied on every draw, so the title always carries the drop shadow.
        this.getPaint().setShadowLayer(2.5f, 0f, 3f, 0x50000000);
        super.draw(canvas);

        if (badgeCount > 0) {
            String s = "";
            int nSize = badgeCount;
            if (nSize > sMaxBadgeCount) {
                s = sMaxBadgeCount + "+";
            } else {
                s = String.valueOf(nSize);
            }
            float stringLen = badgePaint.measureText(s);

            // Short strings widen to badgeHeight, so a one-digit badge is no narrower than it is
            // tall.
            if (stringLen < badgeHeight) {
                stringLen = badgeHeight;
            }

            if (badgeSrcRect == null) {
                badgeSrcRect = new Rect(0, 0, badgeBitmap.getWidth(), badgeBitmap.getHeight());
            }

            // Cached until setBadgeCount or onDetachedFromWindow nulls it.
            if (badgeRect == null) {

                int iconExtraFactor = 0;

                if (this.getTag() instanceof ItemInfo) {
                    ItemInfo item = (ItemInfo) this.getTag();
                    if (item.container == Workspace.CONTAINER_DESKTOP) {
                        // Desktop items shift the badge left by 6 density-scaled pixels.
                        iconExtraFactor = (int) (6 * LauncherApplication.getScreenDensity());
                    } else {
                        iconExtraFactor = 0;
                    }
                }

                //calculate how much center right content wide
                int contentCenter = ((int) this.getContext().getResources().getDimension(R.dimen.app_icon_size) + this.getWidth()) / 2;
                int contentRight = contentCenter + ((int) stringLen) / 2;
                // Pulls the badge left by however much it would pass the view's right edge.
                int offset = contentRight > this.getWidth() ? contentRight - this.getWidth() : 0;
                int left = contentCenter - ((int) stringLen) / 2 - badgePadding * 2 - offset - iconExtraFactor;
                int top = 0;
                int right = contentRight - offset - iconExtraFactor;
                int bottom = (int) (badgeHeight + badgePadding * 2);

                badgeRect = new Rect(left, top, right, bottom);
            }
            // Translating by the scroll values keeps the badge fixed to the visible area; the
            // matching translate below undoes it.
            canvas.translate(mScrollX, mScrollY);
            canvas.drawBitmap(badgeBitmap, badgeSrcRect, badgeRect, badgePaint);

            // Centres the text horizontally in the badge; vertically it starts at the padded
            // baseline from the badge top.
            canvas.drawText(s, (float) badgeRect.left + ((float) badgeRect.width() - badgePaint.measureText(s)) / 2.0f,
                    (float) badgeRect.top + badgeBaseline + (float) badgePadding, badgePaint);
            canvas.translate(-mScrollX, -mScrollY);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Reports press-start only while the field pressed is still false; release, cancel and
        // focus cases are handled in the else branch.
        if (this.isPressed()) {
            if (!pressed) {
                updateCellLayout();
            }
        } else {
            int t = 0;
            // t is 1 when no snapshot existed beforehand, so the layout is notified below only
            // when this call actually cleared one.
            if (mPressedBitmap == null) t = 1;

            // drop the cached bitmap unless it should be kept
            if (!keepCache) mPressedBitmap = null;


            // create the bitmap for the focused state
            if (this.isFocused()) {
                // renderPressedBitmap reads getLayout(), so with no layout the focused snapshot is
                // skipped.
                if (this.getLayout() == null) {
                    this.mPressedBitmap = null;
                } else {
                    mPressedBitmap = renderPressedBitmap(cacheCanvas, focusColor, focusShadowColor);

                }
                keepCache = false;
                updateCellLayout();
            }
            // notify the parent when the cached bitmap has just been cleared
            if (t == 0 && mPressedBitmap == null) {
                updateCellLayout();
            }

        }
        final Drawable d = mBackgroundDrawable;
        // The background is drawn by hand in draw, so its state is synced here.
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }

        super.drawableStateChanged();
    }

    final void resetPressedBitmap() {
        mPressedBitmap = null;
        updateCellLayout();
    }

    final Bitmap getPressedBitmap() {
        return mPressedBitmap;
    }

    public final void enableDrawing() {
        // Turns on the wave drawing in dispatchDraw without starting the timer.
        disableDraw = true;
    }

    public synchronized final void startAnimation() {
        running = true;
        disableDraw = true;
        // Cancels any earlier timer first, so only one schedules frames; BubbleTextTimerTask then
        // runs every 30 ms with no delay.
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        timerStopped = false;
        animTimer = new Timer();
        animTimer.schedule(new BubbleTextTimerTask(this), 0, 30);
    }
    public synchronized final void stopAnimation() {
        // Shares the lock with startAnimation, so a stop and a start cannot interleave.
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }

        timerStopped = true;
        running = false;
        disableDraw = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Lets the manually drawn background ask this view to redraw; verifyDrawable accepts it
        // for the same reason.
        if (mBackgroundDrawable != null) mBackgroundDrawable.setCallback(this);
        Logger.log("mIsDraw：：" + disableDraw);
    }

    @Override
    protected void onDetachedFromWindow() {

        Logger.log("调用onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (mBackgroundDrawable != null) mBackgroundDrawable.setCallback(null);
        // Forces the badge position to be recomputed against the size and tag in place at the next
        // draw.
        badgeRect = null;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Without an icon drawable, the view size stands in for the icon size and the fill target
        // is set from it.
        if (mIconWidth == 0 || mIconHeight == 0) {
            mIconWidth = this.getWidth();
            mIconHeight = this.getHeight();
            targetFillLevel = mIconHeight * 0.99f;
        }
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // For example, alphaScale 0.5 and alpha 200 set the background paint alpha to 100;
        // returning true tells the view system the alpha was handled here.
        if (lastAlpha != alpha) {
            lastAlpha = alpha;
            backgroundPaint.setAlpha((int) (alpha * alphaScale));
            super.onSetAlpha(alpha);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        final boolean result = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot is built once per press and reused while it exists.
                if (this.mPressedBitmap == null) {
                    mPressedBitmap = renderPressedBitmap(cacheCanvas, pressedTextColor, normalTextColor);
                }
                if (isPressed()) {
                    pressed = true;
                    updateCellLayout();
                } else {
                    pressed = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Drops the snapshot on release without notifying the layout.
                if (!isPressed()) {
                    mPressedBitmap = null;
                }

                break;
            default:
                break;
        }
        return result;
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Marks the background for resizing only when the frame really changes.
        if (mLeft != l || mRight != r || mTop != t || mBottom != b) {
            boundsChanged = true;
        }
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mBackgroundDrawable || super.verifyDrawable(who);
    }
}
