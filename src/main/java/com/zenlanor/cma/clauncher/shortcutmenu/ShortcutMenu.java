/*
 * Builds and drives the launcher's paged shortcut menu. The constructor finds the menu views in
 * the Launcher activity and wires the page-change and click listeners. It then builds pages of
 * three items from parallel arrays of icons, titles and action types. Items of action type 0
 * report to ShortcutMenuActions through one shared click listener, keyed by their title-id tag;
 * type 1 items open a class from widgetClasses by position. show and hide toggle the menu layout's
 * visibility with optional animations, and isShowing reads that visibility.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.DeviceUtils;
import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.beauty.center.BeautyCenterEntrance;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.cleanmemory.CleanMemoryWidgetInfo;
import com.zenlanor.cma.diytheme.DiyThemeInfo;
import com.zenlanor.cma.flashlight.FlashLightWidgetInfo;
import com.zenlanor.cma.search.GoogleSearchWidget;
import com.zenlanor.cma.search.GoogleSearchWidgetInfo;
import com.zenlanor.cma.weather.TWWidgetInfo4x2;
import com.zenlanor.cma.weather.TimeWidget;
import com.zenlanor.cma.wheelwidget.wheelWidgetInfo;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutMenu {
    /**
     * Index of the last page; set in buildMenu and read by ShortcutPageChangeListener to enable or
     * disable the arrows.
     */
    int maxPage;
    final Context context;
    final Launcher launcher;
    final ShortcutMenuActions callbacks;

    private Matrix matrix;
    private Canvas canvas;
    private ShortcutMenuAdapter adapter;
    private ShortcutViewPager pager;
    private FrameLayout menuLayout;
    /**
     * Background view and its cached fade-in; both are kept here but used by MenuAnimationListener
     * after the show animation.
     */
    View menuBackground;
    Animation fadeInAnimation;
    private Animation showAnimation;
    private Animation hideAnimation;

    ImageView backIcon;
    ImageView forwardIcon;

    /**
     * Time in ms of the last click that ShortcutMenuClickListener accepted; the initial 0 lets the
     * first click through.
     */
    long lastClickTime = 0;

    private final OnPageChangeListener pageListener;
    private final View.OnClickListener clickListener;

    /**
     * Builds one page view per three items and fills the pages in index order from the parallel
     * arrays. It pads the last page with blank items, then hands the pages to the pager. iconIds,
     * titleIds and actionTypes are indexed by the same i as widgetClasses, so each needs at least
     * widgetClasses.length entries; -1 in an icon or title slot means none.
     */
    private void buildMenu(final int[] iconIds, final int[] titleIds,
            final int[] actionTypes) {
        int screenWidth = DeviceUtils.getScreenWidth(this.context);
        screenWidth = DeviceUtils.dipToPx(20);
        final int itemHeight =
                this.context.getResources().getDimensionPixelSize(
                        R.dimen.shortcutmenu_item_height);

        final LayoutInflater inflater = LayoutInflater.from(this.context);

        final int totalCount = this.widgetClasses.length;
        final boolean isPreHoneycomb = SdkVersion.isPreHoneycomb();
        final boolean isGoogleSearchAvailable =
                GoogleSearchWidget.isGoogleSearchAvailable(this.context);
        // Index 6 is dropped before Honeycomb, and index 3 is dropped when Google search is
        // unavailable. These counts must stay in step with the skips in the loop below; with all
        // 11 classes in widgetClasses kept, 11 items are counted.
        int totalItemCount;
        if (isPreHoneycomb) {
            totalItemCount = totalCount - 1;
        } else {
            totalItemCount = totalCount;
        }
        if (!isGoogleSearchAvailable) {
            totalItemCount--;
        }

        // Round up to whole pages of three items
        if (totalItemCount % 3 != 0) {
            // With 11 items the remainder is 2, so 1 is added to make 12, giving four pages; 9
            // items stay 9, giving three pages.
            totalItemCount += 3 - totalItemCount % 3;
        }
        final List<View> pageViews = new ArrayList<View>();

        LinearLayout pageLayout = null;
        final int pageCount = totalItemCount / 3;
        for (int i = 0; i < pageCount; i++) {
            pageLayout =
                    (LinearLayout) inflater.inflate(
                            R.layout.shortcutmenu_page, null, false);
            pageViews.add(pageLayout);
        }

        // Width 0, height WRAP_CONTENT and weight 1 make the three items on a page share its width
        // equally; one params object serves every item.
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, -2, 1.0F);
        params.gravity = Gravity.CENTER;
        final int padding = DeviceUtils.dipToPx(6);

        int itemCounter = 0;
        int pageCounter = 0;
        for (int i = 0; i < totalCount; i++) {
            if (isPreHoneycomb && 6 == i) {
                continue;
            }
            if (!isGoogleSearchAvailable && 3 == i) {
                continue;
            }

            final TextView item =
                    (TextView) inflater.inflate(R.layout.shortcutmenu_item,
                            null, false);

            item.setCompoundDrawablePadding(padding);
            if (iconIds[i] != -1) {
                final int resId = iconIds[i];
                Bitmap originBitmap =
                        BitmapFactory.decodeResource(
                                this.context.getResources(), resId);
                // A null or zero-width decode is tried once more before scaling.
                if (originBitmap == null || originBitmap.getWidth() == 0) {
                    if (originBitmap != null) {
                        originBitmap.recycle();
                    }
                    originBitmap =
                            BitmapFactory.decodeResource(
                                    this.context.getResources(), resId);
                }
                final Matrix matrix = new Matrix();
                // Icons are drawn at 90% size, so a 100x100 resource becomes 90x90; the unscaled
                // bitmap is recycled once the copy exists.
                matrix.postScale(0.9f, 0.9f);
                final int bitmapWidth = originBitmap.getWidth();
                final int bitmapHeight = originBitmap.getHeight();

                final Bitmap scaledBitmap =
                        Bitmap.createBitmap(originBitmap, 0, 0, bitmapWidth,
                                bitmapHeight, matrix, true);
                originBitmap.recycle();
                // If no scaled bitmap is produced, the item falls back to the resource drawable
                // itself.
                if (scaledBitmap == null) {
                    item.setCompoundDrawablesWithIntrinsicBounds(0, iconIds[i],
                            0, 0);
                } else {
                    item.setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            new BitmapDrawable(this.context.getResources(),
                                    scaledBitmap), null, null);
                }
            }

            if (titleIds[i] != -1) {
                final String label =
                        this.context.getString(titleIds[i]);
                item.setText(Html.fromHtml(label));
                // Titles are HTML, and the item leaves single-line mode when the raw string
                // contains a <br> break.
                if (label.toString().contains("<br>")) {
                    item.setSingleLine(false);
                }
            }

            // The tag carries the title id, which ShortcutMenuClickListener parses to pick an
            // action; filler items below use -1.
            item.setTag(titleIds[i]);
            item.setLayoutParams(params);
            // Type 0 items share the menu-action listener and type 1 items open widgetClasses[i];
            // any other type gets no click listener.
            switch (actionTypes[i]) {
                case 0:
                    item.setOnClickListener(this.clickListener);
                    break;
                case 1:
                    item.setOnClickListener(new ShortcutItemClickListener(this,
                            i));
                    break;
            }

            // Every third item starts the next page: items 0-2 go to page 0, items 3-5 to page 1,
            // and so on.
            if (itemCounter % 3 == 0) {
                pageLayout = (LinearLayout) pageViews.get(pageCounter);
                pageCounter++;
            }
            pageLayout.addView(item, -1);
            itemCounter++;
        }

        // Fill the last page with empty items
        final int countOfPagesMinusOneItem = pageViews.size() * 3 - itemCounter;
        for (int i = 0; i < countOfPagesMinusOneItem; i++) {
            final TextView item =
                    (TextView) inflater.inflate(R.layout.shortcutmenu_item,
                            null, false);
            item.setCompoundDrawablePadding(padding);
            item.setTag(-1);
            item.setLayoutParams(params);
            if (itemCounter % 3 == 0) {
                pageLayout = (LinearLayout) pageViews.get(pageCounter);
                pageCounter++;
            }
            pageLayout.addView(item, -1);
            itemCounter++;
        }
        this.adapter = new ShortcutMenuAdapter(pageViews);
        this.pager.setAdapter(this.adapter);
        // Keeping every page attached lets ShortcutViewPager find the current page among its
        // children on a tap.
        this.pager.setOffscreenPageLimit(pageViews.size());
        this.maxPage =
        		this.adapter.getCount() - 1;
        // The pager starts on page 0, so back starts disabled; forward is disabled only when there
        // is a single page.
        this.backIcon.setEnabled(false);
        if (this.adapter.getCount() == 1) {
            this.forwardIcon.setEnabled(false);
        }
    }

    /**
     * The hide animation is loaded once. Visibility goes to GONE at once, so isShowing is already
     * false while the animation plays.
     */
    public final void hide() {
        if (isShowing()) {
            if (this.hideAnimation == null) {
                this.hideAnimation =
                        AnimationUtils.loadAnimation(this.context,
                                R.anim.menuhide);
            }
            this.menuLayout.startAnimation(this.hideAnimation);
            this.menuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if the menu is already visible. With animation, MenuAnimationListener hides the
     * background during the slide and fades it in afterwards. Without animation, any leftover
     * animation is cleared before the layout becomes visible.
     */
    public final void show(final boolean needAnim) {
        if (isShowing()) {
            return;
        }
        if (needAnim) {
            if (this.showAnimation == null) {
                this.showAnimation =
                        AnimationUtils.loadAnimation(this.context,
                                R.anim.menushow);
            }
            this.showAnimation.setAnimationListener(new MenuAnimationListener(this));
            this.menuLayout.startAnimation(this.showAnimation);
        } else {
            this.menuLayout.setAnimation(null);
        }
        this.menuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both read as hidden.
     */
    public final boolean isShowing() {
        return this.menuLayout.getVisibility() == View.VISIBLE;
    }

    public ShortcutMenu(final Context context,
            final ShortcutMenuActions callbacks) {
        this.matrix = new Matrix();

        this.canvas = new Canvas();

        this.pageListener = new ShortcutPageChangeListener(this);
        this.clickListener = new ShortcutMenuClickListener(this);
        this.context = context;
        // The context must be the Launcher activity, because it is cast here and searched for the
        // menu layout.
        this.launcher = (Launcher) context;
        this.callbacks = callbacks;
        this.menuLayout =
                (FrameLayout) this.launcher.findViewById(R.id.shortcutmenu);

        this.menuBackground =
        		this.menuLayout.findViewById(R.id.cutom_menu_bg);
        this.pager =
        		(ShortcutViewPager) this.menuLayout
                        .findViewById(R.id.shortcutmenu_viewpager);

        this.backIcon =
        		(ImageView) this.menuLayout
                        .findViewById(R.id.shortcutmenu_back_icon);
        this.forwardIcon =
        		(ImageView) this.menuLayout
                        .findViewById(R.id.shortcutmenu_forward_icon);
        this.pager.setOnPageChangeListener(this.pageListener);

        // buildMenu runs last because it uses clickListener, the pager and both arrow icons.
        // widgetClasses is already set by its initializer, which runs before this constructor
        // body.
        buildMenu(LauncherConfig.c, LauncherConfig.d, LauncherConfig.e);
    }

    // Classes opened by items with action type 1; null where the item has no target class
    final Class<?>[] widgetClasses = {
		null, TWWidgetInfo4x2.class,
		TimeWidget.class, GoogleSearchWidgetInfo.class,
		CleanMemoryWidgetInfo.class, BeautyCenterEntrance.class,
		DiyThemeInfo.class, wheelWidgetInfo.class,
		FlashLightWidgetInfo.class, null,
		null 
    };

}
