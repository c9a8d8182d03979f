/*
 * Draws a folder icon as small previews of the folder's first items and takes items dropped onto
 * it. inflateFolderIcon builds the view, its Folder and its FolderScaleAnimator, then registers
 * the icon as a listener on the FolderInfo so changes trigger redraws. The static iconStyle
 * selects either a 3x3 grid (22, the legacy style) or three tilted cards (24). updateSize derives
 * scale and spacing, computePreviewItemPosition turns those into per-slot transforms, and
 * dispatchDraw paints them. Drops arrive through acceptDrop or the merge and swap calls and end in
 * animateItemIntoFolder, which either animates the drag view into its slot or places the item at
 * once.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.ValueAnimatorHolder;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.recommend.RecommendDownloadActivity;
import com.zenlanor.cma.resource.AppsCustomizeCallbacks;
import com.zenlanor.cma.resource.AppsUpdateInfo;
import com.zenlanor.cma.resource.LoadedApps;
import com.zenlanor.cma.resource.ThemeManager;

import java.util.ArrayList;

public class FolderIcon extends LinearLayout implements FolderInfoListener, AppsCustomizeCallbacks {
    /**
     * Created in inflateFolderIcon; updateCellPosition hands it to the parent cell layout and
     * starts its open animation, and resetRing starts its close animation.
     */
    FolderScaleAnimator folderRing = null;
    Launcher mLauncher;
    FolderInfo mInfo;
    Folder mFolder;
    BubbleTextView mFolderName;
    ImageView mPreviewBackground;
    /**
     * Set when animateItemIntoFolder starts animating a drag view.
     */
    boolean mAnimatingDrop;
    /**
     * Static and written by every constructor from iconStyle, so all FolderIcons share the values
     * of the one built last.
     */
    static int mBackgroundResId;
    static int mPreviewPadding;
    /**
     * Set to 9 for style 22 and 3 for style 24; it stays 0 until a FolderIcon is constructed with
     * one of those styles.
     */
    public static int previewItemCount;
    static Drawable emptyFolderDrawable;
    static Drawable emptyTransDrawable;
    /**
     * Starts at 150 ms; prepareForOpen lowers it to 130.
     */
    int mAnimDuration = 150;
    private int mIconSize;
    private int mPreviewSize;
    /**
     * Starts at -1 so that the first updateSize call differs from any measured width and always
     * recomputes.
     */
    private int mSpan = -1;

    // These variables are all associated with the drawing of the preview
    float mPreviewSpacing;
    float mPreviewSpacingOffset;
    float mPreviewScale;
    int mPreviewOffsetX;
    int mPreviewOffsetY;
    /**
     * While true, dispatchDraw paints only mDragTransform instead of the folder's items.
     */
    public boolean showDragPreview = false;
    /**
     * Reused for every slot in dispatchDraw and animateItemIntoFolder so drawing allocates no
     * transforms.
     */
    private FolderItemTransform mTmpTransform = new FolderItemTransform(this, 0, 0, 0);
    FolderItemTransform mDragTransform = new FolderItemTransform(this, 0, 0, 0);
    Rect mOldBounds = new Rect();
    /**
     * Static, and set again on every onSaveInstanceState.
     */
    static boolean stateDirty = true;
    /**
     * 24 by default; 22 selects the legacy 3x3 grid checked by isLegacyStyle.
     */
    static int iconStyle = 24;
    /**
     * Fallback color for the folder name, picked in the constructor when the theme gives no font
     * color.
     */
    private static int tailColor = 0;

    boolean mHasPendingDrop = false;

    /**
     * The app icon size plus 2 dp (rounded), enlarged by a quarter for style 24. For example, a 48
     * px icon at density 2 gives 48 + 4 = 52, then 52 + 52/4 = 65.
     */
    public static int getPreviewIconSize(Context context) {
        int padding = (int) (2 * LauncherApplication.getDensity() + 0.5)
                + context.getResources().getDimensionPixelSize(
                R.dimen.app_icon_size);
        switch (iconStyle) {
            case 24:
                padding = padding + padding / 4;
                break;
            case 22:
            default:
                break;
        }
        return padding;
    }

    public FolderIcon(Context context) {
        this(context, null);
    }

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = LauncherApplication.getDensity();
        // Stays -1 for style 24, so inflateFolderIcon keeps the layout's own preview background
        // image.
        mBackgroundResId = -1;
        switch (iconStyle) {
            case 22:
                previewItemCount = 9;
                mBackgroundResId = R.drawable.folder_icon;
                mPreviewPadding = 0;
                break;
            case 24:
                previewItemCount = 3;
                // 4 dp rounded to pixels, e.g. 8 at density 2.
                mPreviewPadding = (int) (density * 4 + 0.5);
                break;
        }
        emptyFolderDrawable = getResources().getDrawable(
                R.drawable.folder_icon_empty);
        emptyTransDrawable = getResources().getDrawable(
                R.drawable.folder_icon_empty_trans);
        AppPreferences mAppPreferences = AppPreferences.getInstance();
        // A stored wallpaper color value above 195 switches the fallback name color to
        // icon_text_color_wallpaper; otherwise the fallback is white.
        if (mAppPreferences.getWallpaperColor() > 195F) {
            tailColor = getResources().getColor(R.color.icon_text_color_wallpaper);
        } else {
            tailColor = Color.WHITE;
        }
    }


    int mIconPadding = DeviceUtils.dipToPx(8);

    /**
     * Style 22 uses folder_icon; style 24 and any other value use folder_icon_org.
     */
    public static Drawable getFolderDrawable(Resources resources) {
        Drawable icon;
        switch (iconStyle) {
            case 22: {
                icon = resources.getDrawable(R.drawable.folder_icon);
                break;
            }
            case 24: {
                icon = resources.getDrawable(R.drawable.folder_icon_org);
                break;
            }
            default:
                icon = resources.getDrawable(R.drawable.folder_icon_org);
                break;
        }
        return icon;
    }

    /**
     * 创建文件夹视图
     */
    static FolderIcon inflateFolderIcon(Launcher launcher, ViewGroup viewParent, FolderInfo info) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(
                R.layout.folder_icon, viewParent, false);
        icon.mFolderName = (BubbleTextView) icon
                .findViewById(R.id.folder_icon_name);
        icon.mFolderName.setText(info.title);
        icon.mPreviewBackground = (ImageView) icon
                .findViewById(R.id.preview_background);
        // Only style 22 sets a positive id; otherwise the background comes from the layout.
        if (mBackgroundResId > 0) {
            icon.mPreviewBackground.setImageResource(mBackgroundResId);
        }
        // Drawer folders (sourceType 1) get a top offset; an opened folder's name reuses that
        // offset, a closed one uses the drawer drawable padding.
        if (info.sourceType == 1) {
            Resources resources = launcher.getResources();
            int padding = resources
                    .getDimensionPixelSize(R.dimen.app_icon_top_offset);
            icon.setPadding(0, padding, 0, 0);
            if (info.isOpened) {
                icon.mFolderName.setPadding(0, padding, 0, 0);
            } else {
                icon.mFolderName.setPadding(
                        0,
                        resources
                                .getDimensionPixelSize(R.dimen.drawer_fold_icon_drawable_padding),
                        0, 0);
            }
        }
        // Clearing isSelected matters because dispatchDraw skips the previews of a selected legacy
        // folder.
        info.updateFolderState();
        info.isSelected = false;
        icon.setTag(info);
        icon.setOnClickListener(launcher);
        icon.mInfo = info;
        icon.mLauncher = launcher;
        icon.setContentDescription(String.format(
                launcher.getString(R.string.folder_name_format), info.title));
        // Each icon gets its own Folder, bound to the same info and using the launcher's drag
        // controller as its drop listener.
        Folder folder = Folder.createFolder(launcher);
        folder.setDropListener(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bindInfo(info);
        icon.mFolder = folder;
        icon.folderRing = new FolderScaleAnimator(launcher, icon);
        info.addListener(icon);
        ThemeManager.getInstance();
        int color = ThemeManager.getCurrentTheme().getIconFontColor();
        // A value of -1 means the theme gives no font color, so the wallpaper-based tailColor is
        // used.
        if (color != -1) {
            icon.mFolderName.setTextColor(color);
        } else {
            icon.mFolderName.setTextColor(tailColor);
        }
        return icon;
    }

    /**
     * Fills transform, or a new one when it is null, with the offset, scale, rotation and rotation
     * pivot of preview slot index, relative to the preview origin. Alpha is always reset to 0, so
     * the black SRC_ATOP filter in drawPreviewItem adds no tint.
     */
    private FolderItemTransform computePreviewItemPosition(int index, FolderItemTransform transform) {
        float tx, ty;
        float spacing = mPreviewSpacingOffset;
        int previewRotation = 0;
        float previewScale = mPreviewScale;
        float density = LauncherApplication.getDensity();
        float deltax;
        float deltaY;
        float cx;
        float cy;
        // Grid slots: the column is index % 3 and the row is index / 3. Each step adds one scaled
        // icon plus one gap, with one more gap in front. For example, index 4 gives x = y = 1 and
        // tx = spacing + 2 * mPreviewSpacing.
        if (iconStyle == 22) {
            int x = index % 3;
            int y = index / 3;

            tx = spacing * x + mPreviewSpacing * (x + 1);
            ty = spacing * y + mPreviewSpacing * (y + 1);
            cx = 0;
            cy = 0;
        } else {
            cx = mIconSize / 2;
            cy = mIconSize / 2;
            if (index == 0) {
                tx = 0;
                ty = mIconSize - spacing;
                deltax = 0;
                deltaY = 0;
                previewRotation = -6;
            } else if (index == 1) {
                deltax = 3 * density;
                deltaY = 0;
                if (mInfo.container == Workspace.CONTAINER_HOTSEAT) {
                    deltax = -deltax;
                    previewRotation = 3;
                }
                tx = deltax + (mIconSize - spacing) / 2;
                ty = 0;
            } else {
                deltax = 11 * density;
                deltaY = 2 * density;
                if (mInfo.container == Workspace.CONTAINER_HOTSEAT) {
                    deltax = deltax / 2;
                }
                tx = mIconSize - spacing + deltax;
                ty = (mIconSize - spacing) / 2 + deltaY;
                previewScale -= 0.10f;
                previewRotation = 8;
            }
        }

        if (transform == null) {
            transform = new FolderItemTransform(this, tx, ty, previewScale);
            transform.rotate = previewRotation;
            transform.centerX = cx;
            transform.centerY = cy;
            transform.alpha = 0;
        } else {
            transform.transX = tx;
            transform.transY = ty;
            transform.scale = previewScale;
            transform.rotate = previewRotation;
            transform.centerX = cx;
            transform.centerY = cy;
            transform.alpha = 0;
        }

        return transform;
    }

    /**
     * Recomputes only when the icon size or the parent width differs from the last call. Style 22
     * scales each icon so 3.5 icons fit the inner width. For example, an icon of 96 with padding 6
     * gives (96 - 12) / 336 = 0.25, a step of 24 and a gap of 3. Style 24 uses a fixed 0.85 and
     * does not touch the preview offsets.
     */
    private void updateSize(int originalSize, int parentSize) {
        if (mIconSize != originalSize || mSpan != parentSize) {
            mIconSize = originalSize;
            mSpan = parentSize;
            int previewSize = FolderScaleAnimator.previewSize;
            int padding = FolderScaleAnimator.previewPadding;
            // mPreviewSize is FolderScaleAnimator.previewSize minus twice
            // FolderScaleAnimator.previewPadding.
            mPreviewSize = previewSize - padding * 2;
            switch (iconStyle) {
                case 22:
                    mPreviewOffsetX = padding;
                    mPreviewOffsetY = padding;
                    mPreviewScale = (float) (mIconSize - mPreviewOffsetX * 2)
                            / (mIconSize * 3.5f);
                    mPreviewSpacingOffset = mIconSize * mPreviewScale;
                    mPreviewSpacing = (mPreviewSpacingOffset * 0.5f) / 4.0f;
                    break;
                case 24:
                    mPreviewScale = 0.85f;
                    mPreviewSpacingOffset = mIconSize * mPreviewScale;
                    break;
            }
        }
    }

    /**
     * Draws one drawable in an mIconSize square under the transform: translate, then scale, then
     * rotate about the pivot, all undone by restore. The color filter and bitmap filtering are
     * removed afterwards because the drawables come from the folder's item views and are drawn
     * there too. BitmapShadowDrawable draws through drawShadow only on Honeycomb or later with
     * style 24.
     */
    private void drawPreviewItem(Canvas canvas, FolderItemTransform item) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        canvas.translate(item.transX, item.transY);
        canvas.scale(item.scale, item.scale);
        if (item.rotate != 0) {
            canvas.rotate(item.rotate, item.centerX, item.centerY);
        }
        Drawable d = item.drawable;
        if (d != null) {
            d.setBounds(0, 0, mIconSize, mIconSize);
            d.setFilterBitmap(true);
            d.setColorFilter(Color.argb(item.alpha, 0, 0, 0),
                    PorterDuff.Mode.SRC_ATOP);
            if (d instanceof BitmapShadowDrawable && SdkVersion.isHoneycombOrLater() && !isLegacyStyle()) {
                BitmapShadowDrawable shadowDrawable = (BitmapShadowDrawable) d;
                shadowDrawable.drawShadow(canvas);
            } else {
                d.draw(canvas);
            }
            d.clearColorFilter();
            d.setFilterBitmap(false);
        }
        canvas.restore();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Legacy folders that are open or selected get no previews. Otherwise the preview metrics come
     * from the drag drawable while showDragPreview is set, or from the first item's top compound
     * drawable. An empty folder keeps the metrics from earlier.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mFolder != null && !(isLegacyStyle() && (mFolder.isOpen || mInfo.isSelected))) {
            ArrayList<View> views = mFolder.getItemViews(false);
            Drawable tmpDrawable;
            if (showDragPreview) {
                tmpDrawable = mDragTransform.drawable;
                updatePreviewSize(tmpDrawable);
            } else if (views.size() == 0) {
                tmpDrawable = emptyFolderDrawable;
            } else {
                TextView firstChild = (TextView) views.get(0);
                Drawable[] drawables = firstChild.getCompoundDrawables();
                tmpDrawable = drawables[1];
                updatePreviewSize(tmpDrawable);
            }

            canvas.save();
            canvas.translate(mPreviewBackground.getLeft() + mPreviewOffsetX,
                    mPreviewBackground.getTop() + mPreviewOffsetY);
            // Legacy style draws only existing items, up to previewItemCount. Style 24 always
            // fills all 3 slots: with one item, slot 0 shows it, slot 1 emptyFolderDrawable and
            // slot 2 emptyTransDrawable.
            int size = Math.min(views.size(), previewItemCount);
            if (!isLegacyStyle()) {
                size = previewItemCount;
            }
            if (!showDragPreview) {
                // Drawn from the last slot to the first, so slot 0 ends up on top.
                for (int i = size - 1; i >= 0; i--) {
                    if (i < views.size()) {
                        TextView firstChild = (TextView) views.get(i);
                        tmpDrawable = firstChild.getCompoundDrawables()[1];
                    } else {
                        if (i == 1) {
                            tmpDrawable = emptyFolderDrawable;
                        } else {
                            tmpDrawable = emptyTransDrawable;
                        }
                    }
                    mTmpTransform = computePreviewItemPosition(i, mTmpTransform);
                    mTmpTransform.drawable = tmpDrawable;
                    drawPreviewItem(canvas, mTmpTransform);
                }
            } else {
                drawPreviewItem(canvas, mDragTransform);
            }
            canvas.restore();
        }
    }

    /**
     * The drawable's intrinsic width is used as the icon size and this view's measured width as
     * the span.
     */
    private void updatePreviewSize(Drawable tmpDrawable) {
        updateSize(tmpDrawable.getIntrinsicWidth(), getMeasuredWidth());
    }

    boolean isOpening;

    /**
     * Does nothing while the view is detached or the folder is empty. Otherwise it shortens
     * mAnimDuration and starts the ring through updateCellPosition.
     */
    public final void prepareForOpen() {
        if (getParent() == null) return;
        if (this.mInfo.getItemCount() == 0) return;
        isOpening = true;
        mAnimDuration = 130;
        FolderInfo info = this.mInfo;
        updateCellPosition();
    }

    @Override
    public final void onAnimateIn(ItemInfo info) {
        // A ReflectionLayout parent drops this view's reflection before the redraw.
        if (getParent() instanceof ReflectionLayout) {
            ReflectionLayout rl = (ReflectionLayout) getParent();
            rl.removeReflection(this);
        }
        invalidate();
        requestLayout();
    }

    @Override
    public final void onAnimateOut(ItemInfo itemInfo) {
        // Same handling as onAnimateIn when an item leaves the folder.
        if (getParent() instanceof ReflectionLayout) {
            ReflectionLayout rl = (ReflectionLayout) getParent();
            rl.removeReflection(this);
        }
        invalidate();
        requestLayout();
    }

    private boolean textVisible = false;

    /**
     * Adds the item only when itemCount equals the folder's current item count, i.e. it is the
     * append slot. For any other count, an item already stored (id not -1) is deleted from the
     * model instead, e.g. when acceptDrop matched an existing item at a lower index.
     */
    void placeItem(ItemInfo itemInfo, int itemCount) {
        if (itemCount == mInfo.getItemCount()) {
            addItem(itemInfo);
        } else if (itemInfo.id != -1) {
            LauncherModel.deleteItem(mLauncher, itemInfo);
        }
    }

    /**
     * Clears the item's cell to -1 and marks the drop handler as pending. With a view, it moves
     * the view onto preview slot result (capped at previewItemCount) over 400 ms and posts
     * FolderIconItemTask after the same delay. Without a view, it places the item immediately,
     * runs the callback, clears the drag preview and reports the drop complete.
     */
    private void animateItemIntoFolder(final ItemInfo item, View icon,
                                       Rect previewInto, float scale, final int result, final Runnable callback) {
        item.cellX = -1;
        item.cellY = -1;
        mLauncher.getDropHandler().dropPending = true;

        if (icon != null) {
            DragLayer dragLayer = mLauncher.getDragLayer();
            Rect r = new Rect();
            dragLayer.getViewRect(icon, r);
            if (previewInto == null) {
                previewInto = new Rect();

                Workspace workspace = mLauncher.getWorkspaceView();
                // The target rect is measured at scale 1 with the cell layout set up for
                // measuring; both the scale and the setup are restored right after.
                if (!mLauncher.isAllAppsVisible() && getParent().getParent() instanceof CellLayout) {
                    workspace.setupForMeasure((CellLayout) getParent().getParent());
                }
                float oldx = ViewHelper.getScaleX(this);
                float oldy = ViewHelper.getScaleY(this);
                ViewHelper.setScaleX(this, 1.0f);
                ViewHelper.setScaleY(this, 1.0f);
                scale = dragLayer.getDescendantRect(this, previewInto);
                ViewHelper.setScaleX(this, oldx);
                ViewHelper.setScaleY(this, oldy);
                if (!mLauncher.isAllAppsVisible() && getParent().getParent() instanceof CellLayout) {
                    workspace.restoreAfterMeasure((CellLayout) getParent().getParent());
                }
            }

            mAnimatingDrop = true;

            // Holds the grandparent's Y translation, not a scale; it is added to the vertical
            // target below.
            float parentScale = ViewHelper.getTranslationY((View) getParent().getParent());
            int duration;
            duration = 400;

            int[] center = new int[2];
            // The slot center is the slot offset plus the preview offset plus half the scaled
            // icon. For example, style 24, slot 1, icon 96, scale 0.85, density 2: tx = 6 + (96 -
            // 81.6) / 2 = 13.2, so cx = 13.2 + 40.8 = 54.
            mTmpTransform = computePreviewItemPosition(Math.min(
                    previewItemCount, result), mTmpTransform);
            mTmpTransform.transX += mPreviewOffsetX;
            mTmpTransform.transY += mPreviewOffsetY;
            float cx = mTmpTransform.transX + mTmpTransform.scale
                    * mIconSize / 2;
            float cy = mTmpTransform.transY + mTmpTransform.scale
                    * mIconSize / 2;
            center[0] = Math.round(cx);
            center[1] = Math.round(cy);
            float paddingOffset = mTmpTransform.scale;
            center[0] = Math.round(center[0] * scale);
            center[1] = (int) (parentScale + Math
                    .round(center[1] * scale));
            // The rect is shifted so the view's center lands on the slot center.
            previewInto.offset(center[0] - icon.getMeasuredWidth() / 2,
                    center[1] - icon.getMeasuredHeight() / 2);
            dragLayer.animateView(icon, r, previewInto,
                    result < previewItemCount ? 0.5f : 0.0f,
                    paddingOffset * scale, duration,
                    new DecelerateInterpolator(2.0f),
                    new AccelerateInterpolator(2.0f), callback, false);
            postDelayed(new FolderIconItemTask(this, item, result), duration);
        } else {
            placeItem(item, result);
            if (callback != null) {
                callback.run();
            }
            showDragPreview = false;
            mLauncher.getDropHandler().onDropComplete(0);
        }

    }

    public static boolean isLegacyStyle() {
        return iconStyle == 22;
    }

    /**
     * Folders open in the compact layout (R.layout.user_folder, a Folder); the extended layout
     * belongs to FolderExtend, which this build leaves out.
     */
    public static boolean useCompactLayout() {
        return true;
    }

    /**
     * Sizes the previews from the dragged icon's top drawable and animates toAnim for targetInfo
     * into slot 1. It then animates the dragged drawable into slot 0 over 350 ms and posts
     * FolderIconRefreshTask after the same 350 ms.
     */
    public final void animateItemMerge(final ShortcutLabelInfo item, View icon,
                                       final ShortcutLabelInfo targetInfo, View toAnim, Rect preview,
                                       float scale) {
        TextView tmp = (TextView) icon;
        Drawable[] drawables = tmp.getCompoundDrawables();
        Drawable drawable = drawables[1];
        updateSize(drawable.getIntrinsicWidth(), icon.getMeasuredWidth());
        animateItemIntoFolder(targetInfo, toAnim, preview, scale, 1, null);
        animatePreviewIn(drawable);
        postDelayed(new FolderIconRefreshTask(this, item),
                350L);
    }

    /**
     * Puts the drawable on mDragTransform and hands FolderIconScaleUpdater the slot 0 transform
     * plus start offsets that centre the drawable in the preview. The halves use integer division,
     * so a preview of 81 and a drawable of 48 give 16.
     */
    private void animatePreviewIn(Drawable drawable) {
        updatePreviewSize(drawable);
        FolderItemTransform tempPreviewItem = computePreviewItemPosition(0, null);
        float x = (mPreviewSize - drawable.getIntrinsicWidth()) / 2;
        float y = (mPreviewSize - drawable.getIntrinsicHeight()) / 2;
        mDragTransform.drawable = drawable;
        ValueAnimatorHolder va = ValueAnimatorHolder.ofFloat(0f, 1f);
        va.addUpdateListener(new FolderIconScaleUpdater(this, x, tempPreviewItem, y));

        va.addListener(new FolderIconAnimAdapter(this));
        va.setDuration(350);
        va.start();
    }

    /**
     * Drawer folders (sourceType 1) accept only AppInfo; other folders accept only itemType 0 or
     * 1. Both also reject the folder's own info, any item while the folder is selected, and
     * all-apps items.
     */
    private boolean canAcceptItem(ItemInfo itemInfo) {
        if (mInfo.sourceType == 1) {
            if (!(itemInfo instanceof AppInfo)) {
                return false;
            }
        } else {
            boolean validType = itemInfo.itemType == 0
                    || itemInfo.itemType == 1;
            if (!validType) {
                return false;
            }
        }
        return itemInfo != mInfo && !mInfo.isSelected && !ConfigStore.isAllAppItem(itemInfo);
    }

    /**
     * The ring's offset is the icon's cell, and the cell layout is taken to be the grandparent
     * view. Drawer folders register the ring through addFolderAnimator, workspace icons with
     * CellLayout params through addFolderPreview, and any other layout params do nothing.
     */
    private void updateCellPosition() {
        if (mInfo.sourceType == 1) {
            final PagedViewCellLayout.LayoutParams lp =
                    (PagedViewCellLayout.LayoutParams) getLayoutParams();
            final PagedViewCellLayout parent = (PagedViewCellLayout) getParent().getParent();
            folderRing.setOffset(lp.cellX, lp.cellY);
            folderRing.setParentView(parent);
            folderRing.startOpenAnimation();
            parent.addFolderAnimator(folderRing);
        } else if (getLayoutParams() instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams lp =
                    (CellLayout.LayoutParams) getLayoutParams();
            CellLayout parent = (CellLayout) getParent().getParent();
            folderRing.setOffset(lp.cellX, lp.cellY);
            folderRing.setParentView(parent);
            folderRing.startOpenAnimation();
            parent.addFolderPreview(folderRing);
        }
    }

    @Override
    public final void onFolderInfoChanged() {
        invalidate();
        requestLayout();
    }

    @Override
    public final void onThemeLoaded(LoadedApps apps, AppsUpdateInfo appsUpdateInfo) {
        if (mInfo instanceof WorkspaceFolderInfo) {
            ArrayList<ShortcutInfo> contents = ((WorkspaceFolderInfo) mInfo).items;
            for (ShortcutInfo shortcutInfo : contents) {
                if (shortcutInfo.customIcon) {
                    shortcutInfo.updateIcon(getContext(), appsUpdateInfo.launcher);
                } else {
                    shortcutInfo.icon = appsUpdateInfo.launcher
                            .getIconForIntent(shortcutInfo.intent);
                }
            }
        }
        mFolder.content.getShortcutHost().bindApps(apps, appsUpdateInfo);
        if (apps != null) {
            apps.post(new FolderTextColorTask(this));
        }
    }

    @Override
    public final void onTitleChanged(CharSequence title) {
        // Updates the visible name and the spoken description together.
        mFolderName.setText(title.toString());
        setContentDescription(String.format(
                mContext.getString(R.string.folder_name_format), title));
    }

    /**
     * textVisible is only recorded here; the color applies right away.
     */
    public final void setNameTextColor(int color, boolean visible) {
        textVisible = visible;
        mFolderName.setTextColor(color);
    }

    /**
     * FolderInfo drops are ignored, and anything that is not AppInfo is cast to ShortcutInfo. Drag
     * cancellation is marked on the folder before the placement rules run.
     */
    public final void acceptDrop(DragObject dragObject) {
        boolean copy;
        boolean commit;

        ItemInfo itemInfo;
        if (dragObject.dragInfo instanceof AppInfo) {
            itemInfo = (AppInfo) dragObject.dragInfo;
        } else if (dragObject.dragInfo instanceof FolderInfo) {
            return;
        } else {
            itemInfo = (ShortcutInfo) dragObject.dragInfo;
        }
        mFolder.markDragCancelled();

        boolean isOpenFolder = mLauncher.getWorkspaceView().getOpenFolder() == mFolder;
        // Placement without animation is chosen when the folder is open, before Honeycomb, or, for
        // drawer folders, on skipAnimation or quickDrop. In that case no drag view is passed on
        // below.
        if (mInfo.sourceType == 1) {
            findItem: {
                if ((dragObject.skipAnimation || dragObject.quickDrop)
                        || isOpenFolder) {
                    copy = true;

                    break findItem;
                }

                if (!SdkVersion.isHoneycombOrLater()) {
                    copy = true;

                } else {
                    copy = false;
                }
            }
        } else {
            findItem: {
                if (isOpenFolder) {
                    copy = true;

                    break findItem;
                }
                if (!SdkVersion.isHoneycombOrLater()) {
                    copy = true;

                } else {
                    copy = false;
                }
            }
        }
        commit = copy;

        // quickDropped is set only for a quick drop onto this folder while it is open.
        itemInfo.quickDropped = dragObject.quickDrop && isOpenFolder;

        // An item already in the folder with the same component goes back to its own slot
        int itemCount = 0;
        boolean find = false;
        if (itemInfo instanceof ShortcutInfo && mInfo instanceof WorkspaceFolderInfo) {
            ArrayList<ShortcutInfo> contents = ((WorkspaceFolderInfo) mInfo).items;
            ShortcutInfo dragInfo = (ShortcutInfo) itemInfo;
            // Intents without a component and RecommendDownloadActivity shortcuts never match, so
            // they always append.
            if (dragInfo.intent != null
                    && dragInfo.intent.getComponent() != null && !dragInfo.intent.getComponent().getClassName().equals(RecommendDownloadActivity.class.getName())) {
                for (int i = 0; i < contents.size(); i++) {
                    ShortcutInfo info = contents.get(i);
                    if (info.intent != null && dragInfo.intent.getComponent().equals(info.intent.getComponent())) {
                        itemCount = i;
                        find = true;
                        break;
                    }
                }
            }
        }

        // Otherwise the target is the end slot, e.g. 4 for a folder holding 4 items, which
        // placeItem treats as an add.
        if (!find) {
            itemCount = mInfo.getItemCount();
        }
        animateItemIntoFolder(itemInfo, commit ? null
                : dragObject.dragView, null, 1.0f, itemCount, dragObject.postAnimationRunnable);
    }

    /**
     * The new rank is one past the rank of the last item in list order, or 0 for an empty folder;
     * a last rank of 7 gives 8. Drawer items go to ItemCache instead of the model.
     */
    public final void addItem(ItemInfo newItem) {
        int newInfoRank = 0;
        if (mInfo instanceof WorkspaceFolderInfo) {
            ArrayList<ShortcutInfo> continents = ((WorkspaceFolderInfo) mInfo).items;
            if (continents.size() > 0) {
                newInfoRank = continents.get(continents.size() - 1).rank + 1;
            }
        }
        mInfo.animateIn(newItem);
        if (newItem.sourceType == 1) {
            ItemCache.addItemToContainer(mLauncher, (AppInfo) newItem, mInfo.id, true);
        } else {
            ShortcutInfo info = (ShortcutInfo) newItem;
            info.rank = newInfoRank;
            // Other items are moved into this folder, screen 0, with the cells cleared on drop;
            // a new shortcut (no row yet) is added to it.
            LauncherModel.addOrMoveItem(mLauncher, newItem, mInfo.id, 0, newItem.cellX, newItem.cellY);
        }
    }

    /**
     * Drawer items are only animated out; other items are also deleted from the model.
     */
    public final void removeItem(ItemInfo itemInfo) {
        mInfo.animateOut(itemInfo);
        if (itemInfo.sourceType != 1) {
            LauncherModel.deleteItem(mLauncher, itemInfo);
        }
    }

    /**
     * Starts the ring only for items this folder would accept.
     */
    public final void onItemDropped(Object dragInfo) {
        if (canAcceptItem((ItemInfo) dragInfo)) {
            updateCellPosition();
        }
    }

    /**
     * Works like animateItemMerge, but target goes to slot 0 when it has the same component as
     * item (excluding RecommendDownloadActivity) and to slot 1 otherwise. The callback is passed
     * through, and FolderIconUpdateTask is posted after 350 ms.
     */
    public final void animateItemSwap(final ShortcutInfo item, View icon,
                                ShortcutInfo target, View toAnim, Rect preview, float scale,
                                Runnable callback) {
        TextView tmp = (TextView) icon;
        Drawable[] drawables = tmp.getCompoundDrawables();
        Drawable drawable = drawables[1];

        updateSize(drawable.getIntrinsicWidth(), icon.getMeasuredWidth());
        final boolean isFindTarget;
        if (target instanceof ShortcutInfo) {
            ShortcutInfo targetInfo = target;
            ShortcutInfo itemInfo = item;
            isFindTarget = targetInfo.intent != null
                    && targetInfo.intent.getComponent() != null
                    && itemInfo.intent != null
                    && !targetInfo.intent.getComponent().getClassName().equals(RecommendDownloadActivity.class.getName())
                    && targetInfo.intent.getComponent().equals(itemInfo.intent.getComponent());
        } else {
            isFindTarget = false;
        }
        animateItemIntoFolder(target, toAnim, preview, scale, isFindTarget ? 0 : 1, callback);
        animatePreviewIn(drawable);
        postDelayed(new FolderIconUpdateTask(this, item),
                350L);
    }

    public final boolean acceptsObject(Object o) {
        return canAcceptItem((ItemInfo) o);
    }

    final ImageView getPreviewBackground() {
        return mPreviewBackground;
    }

    public final boolean isNameShown() {
        return mFolderName.getVisibility() == View.VISIBLE;
    }

    public final void setNameVisible(boolean visible) {
        if (visible) {
            mFolderName.setVisibility(View.VISIBLE);
        } else {
            mFolderName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The icon size minus the preview offset on both sides, e.g. 96 - 2 * 6 = 84 in style 22; it
     * equals mIconSize while no offset has been set.
     */
    public final float getInnerSize() {
        return mIconSize - mPreviewOffsetX * 2;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The static flag is shared, so saving any one icon marks it for all.
        FolderIcon.stateDirty = true;
        return super.onSaveInstanceState();
    }

    public final void resetRing() {
        // Reverses the ring started by updateCellPosition.
        folderRing.startCloseAnimation();
    }

}
