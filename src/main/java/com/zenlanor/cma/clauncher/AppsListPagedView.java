/*
 * Paged grid of apps from which the user picks up to maxSelection entries, with a 3D page-turn
 * effect while scrolling. setApps stores the list and can sort it, and updatePageCounts derives
 * the page total from it. The first onMeasure after that fixes the grid size by screen density and
 * chooses the starting page. rebuildPages then creates one cell-layout page per page, and
 * loadPageItems fills a page with icons. Selection lives in selectedApps, keyed by app id,
 * alongside selectedCount; setSelectableApps seeds both and onClick updates them. Children are
 * stored in reverse order, and getPageAt and indexToPage map page numbers accordingly.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.compat.DeviceInfo;
import com.zenlanor.cma.refresh.ItemData;
import com.zenlanor.cma.refresh.ItemState;
import com.zenlanor.cma.refresh.RefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 可分页应用列表，支持多选
 *
 */
public class AppsListPagedView extends PagedView implements View.OnClickListener, RefreshListener {

    /**
     * Settings for the page-turn effect: the camera distance (multiplied by densityScale), the
     * smallest scale a leaving page shrinks to, the edge pages' pivot as a fraction of their
     * width, and the maximum Y rotation in degrees.
     */
    private static float CAMERA_DISTANCE = 6500.0f;
    private static float MIN_SCALE = 0.74f;
    private static float SIDE_OFFSET_RATIO = 0.65f;
    private static float ROTATION_DEGREES = 22.0f;

    /**
     * List handed to setSelectableApps; its entries are also copied into selectedApps.
     */
    private ArrayList<AppInfo> pendingApps;

    public ScreenNumView screenNum;

    private final float zoomRatio = 0.25f;
    /**
     * Item position to land on after measuring. -1 starts on page 0, and onScrollFinished resets
     * it to -1.
     */
    private int pendingPage = -1;

    ScaleInterpolator scrollInterpolator;
    private AccelerateInterpolator accelerateInterpolator;
    private DecelerateInterpolator decelerateInterpolator;

    /**
     * 允许选择的最大数量
     */
    private int maxSelection = -1;
    /**
     * 已选择的数量
     */
    private int selectedCount = 0;

    private ArrayList<AppInfo> apps;
    private ArrayList<Object> items;
    private int cellWidth;
    private int cellColumns;
    private int cellRows;
    private int appPageCount;
    private int pageCount;
    public IconCache appModel;
    private DrawHelper helper;
    private Canvas measureCanvas;
    private int titlePadding;
    private int titleColor;
    private int attrMaxWidth;
    /**
     * When this is null, setApps sorts with LauncherModel.appComparator instead.
     */
    Comparator<AppInfo> sortComparator;

    private int attrMaxHeight;
    private PagedViewCellLayout measureLayout;

    public AppSelectionPanel selectionPanel;

    private final PackageManager packageManager;
    private final LayoutInflater inflater;

    public TextView titleText;

    /**
     * 保存选择的对象
     */
    private HashMap<Long, AppInfo> selectedApps;

    private Resources resources;

    public AppsListPagedView(Context context, AttributeSet atts) {
        super(context, atts);
        scrollInterpolator = new ScaleInterpolator(0.5f);
        accelerateInterpolator = new AccelerateInterpolator(0.9f);
        decelerateInterpolator = new DecelerateInterpolator(4.0f);

        inflater = LayoutInflater.from(context);
        packageManager = context.getPackageManager();
        apps = new ArrayList<AppInfo>();
        items = new ArrayList<Object>();
        appModel = ((LauncherApplication) context.getApplicationContext()).getIconCache();
        helper = new DrawHelper();
        measureCanvas = new Canvas();

        Resources r = context.getResources();

        titlePadding = r.getDimensionPixelSize(R.dimen.all_apps_title_padding);
        titleColor = r.getColor(R.color.all_apps_title_color);

        TypedArray a = context.obtainStyledAttributes(atts, R.styleable.AppsListPagedView, 0, 0);

        // Styled attributes 0 and 1 cap the cell counts passed to measureCells; -1 leaves them at
        // Integer.MAX_VALUE.
        attrMaxWidth = a.getInt(0, -1);
        attrMaxHeight = a.getInt(1, -1);
        a.recycle();
        
        measureLayout = new PagedViewCellLayout(getContext());
        cycleScroll = false;
        selectedCount = 0;
        selectedApps = new HashMap<Long, AppInfo>();
        resources = getContext().getResources();
    }

    /**
     * 设置最多可选择数量
     * 
     * @param max
     *            所选列表最多可有几个
     */
    public final void setMaxSelection(int max) {
        // Non-positive values are ignored and the previous value is kept. Under the default of -1,
        // onClick refuses every new selection and shows the limit toast.
        if (max > 0)
            maxSelection = max;
    }

    /**
     * 设置可选的应用
     * 
     * @param apps
     * 
     */
    public final void setSelectableApps(ArrayList<AppInfo> apps) {
        // Each entry goes into selectedApps and adds one to selectedCount. An id that is already
        // present replaces the map entry but still raises the count.
        this.pendingApps = apps;

        if (pendingApps != null && pendingApps.size() > 0) {
            for (AppInfo appInfo : pendingApps) {
                selectedApps.put(appInfo.id, appInfo);
                selectedCount++;
            }
        }
    }

    /**
     * 获取所选择的应用
     * 
     * @return 所选应用，没有时为 null
     */
    public final AppInfo[] getSelectedApps() {
        // Copies the map values in HashMap iteration order, not in selection order. Returns null
        // rather than an empty array when nothing is selected.
        AppInfo[] selectedApps2;
        if (selectedApps.size() != 0) {
            Iterator<Map.Entry<Long, AppInfo>> selectedAppsIterator = selectedApps.entrySet().iterator();

            selectedApps2 = new AppInfo[selectedApps.size()];
            int index = 0;
            while (selectedAppsIterator.hasNext()) {
                Map.Entry<Long, AppInfo> entry = selectedAppsIterator.next();
                selectedApps2[index] = entry.getValue();
                index++;
            }
            return selectedApps2;
        }
        return null;
    }

    @Override
    protected final void init() {
        super.init();
        centerLayout = false;
        getContext().getResources();

    }

    private boolean hasApps() {
        return apps != null;
    }

    private void updatePageCounts() {
        // Each count is the ceiling of items divided by cells per page; for example, 17 apps on a
        // 4×4 grid give ceil(17/16) = 2 pages.
        appPageCount = (int) Math.ceil((float) items.size() / (cellColumns * cellRows));
        pageCount = (int) Math.ceil((float) apps.size() / (cellCountX * cellCountY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LauncherApplication.checkLayout();
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // apps is never null, because the constructor creates a list and setApps rejects null. In
        // practice, only the layout-ready state gates this block, and setLayoutReady is called on
        // entry.
        if (!isLayoutReady() && hasApps()) {
            setLayoutReady();
            setMeasuredDimension(widthSpecSize, heightSpecSize);
            Resources r = getResources();
            Configuration config = r.getConfiguration();
            int numWidths = Integer.MAX_VALUE;
            int numHeights = Integer.MAX_VALUE;
            numWidths = (attrMaxWidth >= 0 ? Math.min(numWidths, attrMaxWidth) : numWidths);
            numHeights = (attrMaxHeight >= 0 ? Math.min(numHeights, attrMaxHeight) : numHeights);
            measureLayout.setGap(cellGapX, cellGapY);
            measureLayout.setPadding(pagePaddingLeft, pagePaddingTop, pagePaddingRight, pagePaddingBottom);
            measureLayout.measureCells(widthSpecSize, heightSpecSize, numWidths, numHeights);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics = r.getDisplayMetrics();
            float density = displayMetrics.density;
            int densityDpi = displayMetrics.densityDpi;
            int heightPixels = displayMetrics.heightPixels;
            int widthPixels = displayMetrics.widthPixels;
            
            // Screens denser than 1.0 (for example 1.5 or 2.0) get 4 columns by 4 rows; density
            // 1.0 or lower gets 4 by 3. Page counts are recomputed right after because they depend
            // on this grid.
            if (density > 1) {
            	cellCountX = 4;
            	cellCountY = 4;
            }else{
            	cellCountX = 4;
            	cellCountY = 3;
            }

            updatePageCounts();

            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
            measureLayout.measure(widthSpec, heightSpec);
            cellWidth = measureLayout.getContentWidth();

            // pendingPage is treated as an item position. Below apps.size() it maps to pendingPage
            // divided by cells per page, so item 20 on a 4×4 grid lands on page 1. Beyond that, it
            // is placed among the item pages that follow the app pages.
            int newPageIndex = 0;
            if (pendingPage < 0) {
                newPageIndex = 0;
            } else if (pendingPage < apps.size()) {
                newPageIndex = pendingPage / (cellCountX * cellCountY);
            } else {
                newPageIndex = (pendingPage - apps.size()) / (cellColumns * cellRows) + pageCount;
            }
            setCurrentPage(Math.max(0, newPageIndex));

            if (screenNum != null) {
                if (screenNum != null) {
                    screenNum.setPageCount(pageCount);
                    screenNum.refresh();
                }
                // The indicator receives the new page count and is then set to page 0, whatever
                // page was chosen above.
                screenNum.setCurrentPage(0);
                screenNum.updateIndicators();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view to be an AppsListPagedViewIcon whose tag holds its AppInfo; the
        // casts fail otherwise.
        AppInfo appInfo = (AppInfo) v.getTag();
        AppsListPagedViewIcon iconView = (AppsListPagedViewIcon) v;
        /**
         * 当点击时进行选择或取消选择，并且作出相应的处理
         */
        if (!iconView.isChecked()) {//没选择
            // Example: with maxSelection 3 and three apps already chosen, a fourth click leaves
            // the icon unchecked and shows the plural limit toast. With maxSelection 1, the
            // single-item message is used.
            if (selectedCount < maxSelection) {//未达到已选择最多个数
                iconView.setChecked(true);//图标选择
                if (!selectedApps.containsKey(appInfo.id)) {//没有就保存该图标
                    selectedApps.put(appInfo.id, appInfo);
                    selectedCount++;
                }
            } else {//超过最大选择数，提示
                if (maxSelection > 1)
                    ToastUtil.show(getContext(),
                            String.format(resources.getString(R.string.screen_edit_apps_max_tips_multi), maxSelection), 1);
                else
                    ToastUtil.show(getContext(), String
                            .format(resources.getString(R.string.screen_edit_apps_max_tips_single), maxSelection), 1);
            }

        } else {//已选中的图标
            // Unchecking always clears the icon, but the count drops only if the id was in the
            // map.
            iconView.setChecked(false);
            if (selectedApps.containsKey(appInfo.id)) {
                // 移除我要选择的对象
                selectedApps.remove(appInfo.id);
                selectedCount--;
            }
        }
        selectionPanel.refresh();
        if (selectionPanel != null) {
            // After every toggle, the confirm button is enabled exactly when the count has reached
            // the panel's minSelection.
            if (selectedCount >= selectionPanel.minSelection) {

                selectionPanel.confirmButton.setEnabled(Boolean.TRUE);
            } else {

                selectionPanel.confirmButton.setEnabled(Boolean.FALSE);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected final void onPageScrolled(int oldx, int oldy, int oldl) {
        super.onPageScrolled(oldx, oldy, oldl);
        // The first argument is passed to the indicator as its current page.
        screenNum.setCurrentPage(oldx);
    }

    private static void setChildrenVisibility(ViewGroup parent, int visibility) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            parent.getChildAt(i).setVisibility(visibility);
        }
    }

    @Override
    public final void rebuildPages() {
        removeAllViews();
        Context context = getContext();
        // At least one page is built even for an empty list, so the pager always has a child.
        final int NP = pageCount == 0 ? 1 : pageCount;
        for (int i = 0; i < NP; ++i) {
            PagedViewCellLayout newPagedViewCellLayout = new PagedViewCellLayout(context);
            // Gap and padding are reset to fixed dp values on every iteration, replacing the
            // values onMeasure gave measureLayout.
            cellGapX = AppUtils.dpToPx(1);
            cellGapY =  AppUtils.dpToPx(1);
            pagePaddingTop = AppUtils.dpToPx(16);
            pagePaddingBottom = AppUtils.dpToPx(0);
            pagePaddingLeft = AppUtils.dpToPx(5);
            pagePaddingRight = AppUtils.dpToPx(5);
            newPagedViewCellLayout.setCellCount(cellCountX, cellCountY);
            newPagedViewCellLayout.setGap(cellGapX, cellGapY);
            newPagedViewCellLayout.setPadding(pagePaddingLeft, pagePaddingTop, pagePaddingRight, pagePaddingBottom);

            // Children are hidden while the new page is measured and shown again before it is
            // added. The page's minimum width is the content width taken from measureLayout.
            setChildrenVisibility(newPagedViewCellLayout, View.GONE);
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST);
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
            newPagedViewCellLayout.setMinimumWidth(cellWidth);
            newPagedViewCellLayout.measure(widthSpec, heightSpec);
            setChildrenVisibility(newPagedViewCellLayout, View.VISIBLE);
            addView(newPagedViewCellLayout);
        }
    }

    @Override
    public final void loadPageItems(int page) {
        // Pages at or beyond pageCount are left untouched. Example: on a 4×4 grid with 20 apps,
        // page 1 covers apps 16 to 19, and app 18 has index 2, so it goes to column 2, row 0.
        if (page < pageCount) {
            final int numCellsPerPage = cellCountX * cellCountY;
            int pageStart = page * numCellsPerPage;
            int pageEnd = Math.min(pageStart + numCellsPerPage, apps.size());
            final PagedViewCellLayout pagedViewCellLayout = (PagedViewCellLayout) getPageAt(page);
            pagedViewCellLayout.removeAllItems();
            for (int i = pageStart; i < pageEnd; ++i) {
                AppInfo info = apps.get(i);
                AppsListPagedViewIcon isc = (AppsListPagedViewIcon) inflater.inflate(R.layout.apps_customize_all_apps_list_icon_view, pagedViewCellLayout, false);
                isc.applyFromAppInfo(info);
                isc.setOnClickListener(this);
                // Checked state is restored from selectedApps by id, so selections survive a page
                // reload.
                final AppInfo temp = selectedApps.get(info.id);
                if (temp != null) {
                    isc.setChecked(true);
                }
                int index = i - pageStart;
                pagedViewCellLayout.addItem(isc, i, new PagedViewCellLayout.LayoutParams(index
                                % cellCountX, index / cellCountX));

            }
            pagedViewCellLayout.finishLayout();
        }
    }

    @Override
    final View getPageAt(int index) {
       // Pages are stored in reverse: with 3 children, page 0 is child 2 and page 2 is child 0.
       // indexToPage applies the same mapping.
       return getChildAt(getChildCount() - index - 1);
    }

    @Override
    protected final int indexToPage(int child) {
        return getChildCount() - child - 1;

    }

    @Override
    @TargetApi(12)
    protected final void onScreenScrolled(int mAlpha) {
                super.onScreenScrolled(mAlpha);
                for (int i = 0; i < getChildCount(); i++) {
                    View v = getPageAt(i);
                if (v != null) {
                    // screenCenter is negative for a page moving off to one side and positive for
                    // the other. Only the negative side shrinks, slides and fades the page.
                    float screenCenter = getScrollProgress(mAlpha, v, i);

                    float interpolatedProgress = scrollInterpolator.getInterpolation(Math.abs(Math
                            .min(screenCenter, 0)));//get prev delta
                    // Example: an interpolated progress of 0.5 gives a scale of 1 − 0.5 + 0.5 ×
                    // 0.74 = 0.87.
                    float scale = 1.0f - interpolatedProgress
                            + interpolatedProgress * MIN_SCALE;
                    float translationX = Math.min(0, screenCenter) * v.getMeasuredWidth();
                    float alpha;

                    if (screenCenter < 0) {
                        alpha = accelerateInterpolator.getInterpolation(1f - Math.abs(screenCenter));
                    } else {
                        alpha = 1.0f;
                    }

                    if (DeviceInfo.supportsCameraDistance()) {
                        v.setCameraDistance(densityScale * CAMERA_DISTANCE);
                    }
                    int width2 = v.getMeasuredWidth();
                    int height2 = v.getMeasuredHeight();

                    // Pivot around the left edge of the view when the page is
                    // moving left
                    if (i == 0 && screenCenter < 0) {
                        // The first page moving past its edge and the last page moving past the
                        // other edge rotate instead. Their pivot is at 65% or 35% of the width,
                        // and the rotation is 22 degrees per unit of screenCenter; for example,
                        // screenCenter −0.5 gives 11 degrees. These pages skip the shrink, slide
                        // and fade.
                        ViewHelper.setPivotX(v, SIDE_OFFSET_RATIO * width2);
                        ViewHelper.setRotationY(v, -ROTATION_DEGREES * screenCenter);
                        translationX = 0.0f;
                        scale = 1.0f;
                        alpha = 1.0f;
                    } else if (i == getChildCount() - 1 && screenCenter > 0) {
                        // Pivot around the right edge of the view when the page
                        // is moving right
                        ViewHelper.setPivotX(v, (1.0f - SIDE_OFFSET_RATIO) * width2);
                        ViewHelper.setRotationY(v, -ROTATION_DEGREES * screenCenter);
                        translationX = 0.0f;
                        scale = 1.0f;
                        alpha = 1.0f;
                    } else {
                        // Pivot around the center of the view
                        ViewHelper.setPivotY(v, height2 / 2.0f);
                        ViewHelper.setPivotX(v, width2 / 2.0f);
                        ViewHelper.setRotationY(v, 0.0f);
                    }
                    ViewHelper.setTranslationX(v, translationX);
                    ViewHelper.setScaleX(v, scale);
                    ViewHelper.setScaleY(v, scale);
                    ViewHelper.setAlpha(v, alpha);
                    // If the view has 0 alpha, we set it to be invisible
                    // so as to prevent
                    // it from accepting touches
                    if (alpha < 0.020833334f) {
                        v.setVisibility(View.INVISIBLE);
                    } else if (v.getVisibility() != VISIBLE) {
                        v.setVisibility(View.VISIBLE);
                    }
                }
                        }
    }

    @Override
    protected final void overScroll(float offset) {
        applyOverScroll(offset);
    }

    @Override
    protected final void onScrollFinished() {
        super.onScrollFinished();
        // Clears the target item, so a later measure starts on page 0.
        pendingPage = -1;
    }

    /**
     * Null is rejected with a RuntimeException. selectionPanel must be set first, because its
     * sortEnabled flag decides whether the list is sorted. Sorting happens in place on the
     * caller's list, since the reference is kept.
     */
    public final void setApps(ArrayList<AppInfo> apps) {
        if (apps == null) {
            throw new RuntimeException("mApps can't be null");
        }
        this.apps = apps;
        if(selectionPanel.sortEnabled){
            if (sortComparator == null) {
                Collections.sort(this.apps, LauncherModel.appComparator);
            } else {
                Collections.sort(this.apps, sortComparator);
            }
        }
       
        updatePageCounts();
        if (hasApps()) {
            requestLayout();
        }
    }

    @Override
    protected final int getPageRangeStart(int index) {
        return 0;
    }

    @Override
    protected final int getPageRangeEnd(int index) {
        int count = getChildCount();
        return   count;
    }

    @Override
    protected final String getPageDescription() {
        // Uses the page being scrolled to if there is one, otherwise the current page. Indexes
        // beyond pageCount are renumbered among the item pages; for example, with 2 app pages,
        // page 0 reads as 1 of 2.
        int count = nextPage != -1 ? nextPage : currentPage;
        int whichPageCount;
        int stringId;

        if (count < pageCount) {
            whichPageCount = pageCount;
            stringId = R.string.all_apps_home_button_label;
        } else {
            count -= pageCount;
            stringId = R.string.all_apps_button_label;
            whichPageCount = appPageCount;
        }
        return String.format(mContext.getString(stringId), count + 1, whichPageCount);
    }

    @Override
    public final void onRefresh(ItemData theme, ItemState state) {
        // Reloads each app's icon from the icon cache, then forwards the refresh to pages that
        // hold apps. Pages from pageCount onward are skipped.
        if (apps != null) {
            for (AppInfo appInfo : apps) {
                appInfo.iconBitmap = appModel.getIconForIntent(appInfo.intent);
            }
        }
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int pagePos = 0; pagePos < childCount; pagePos++) {
                if (pagePos >= pageCount) {
                    break;
                }
                PagedViewCellLayout pagedViewCellLayout = (PagedViewCellLayout) getPageAt(pagePos);
                pagedViewCellLayout.onRefresh(theme, state);
            }
        }
    }

}
