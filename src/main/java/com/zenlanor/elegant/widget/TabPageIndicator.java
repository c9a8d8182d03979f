package com.zenlanor.elegant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenlanor.elegant.R;

import java.util.ArrayList;

/**
 * Title indicator.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {
  /** The Constant emptyTitle. */
  private static final CharSequence emptyTitle = "";

  /** The view pager. */
  ViewPager viewPager;
  /** The tab provider. */
  OnTabReselectedListener tabProvider;
  /** The indicator width. */
  int indicatorWidth;
  /** The scroll runnable. */
  Runnable scrollRunnable;

  /** The indicator rect. */
  private RectF indicatorRect = new RectF();
  /** The indicator paint. */
  private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /** The selected position. */
  private int selectedPosition = 0;
  /** The position offset. */
  private float positionOffset = 0;

  /** The tab titles. */
  private ArrayList<String> tabTitles = new ArrayList<String>();
  /** The tab text color res. */
  private int tabTextColorRes = 0;

  /** The current index. */
  private int currentIndex;
  /**
   * The page listener. Used to listen page changes.
   */
  private ViewPager.OnPageChangeListener pageListener;
  /** The density. */
  private float density;

  /** The tab click listener. */
  private final OnClickListener tabClickListener = new TabClickListener(this);

  /** The tab container. */
  private final LinearLayout tabContainer;

  /**
   * Instantiates a new title indicator.
   *
   * @param context
   *            the context
   */
  public TabPageIndicator(final Context context) {
    // Horizontal strip of equal-width tabs tied to a ViewPager, with a 2 dp underline that follows
    // the page scroll.
    this(context, null);
  }

  /**
   * Instantiates a new title indicator.
   *
   * @param context
   *            the context
   * @param attrs
   *            the attrs
   */
  public TabPageIndicator(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    setHorizontalScrollBarEnabled(false);
    indicatorPaint.setColor(context.getResources().getColor(R.color.tab_indicator_color));
    density = context.getResources().getDisplayMetrics().density;

    // The inner row gets the same attributes as this view and holds the tab views.
    tabContainer = new LinearLayout(context, attrs);
    addView(tabContainer, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * Set tab text color resource Id.
   * 设置Tab标签的字体颜色资源ID
   * @param res the new tab text color
   */
  public final void setTabTextColor(final int res) {
    tabTextColorRes = res;
  }

  /**
   * Set a page listener for handling page changes. 
   * @param aListener
   *            the a listener
   */
  public final void setPageListener(final ViewPager.OnPageChangeListener aListener) {
    this.pageListener = aListener;
  }

  /**
   * Sets the view pager.
   *
   * @param view
   *            the new view pager
   */
  public final void setViewPager(final ViewPager view) {
    // Binding the same pager again does nothing, so the tabs are not rebuilt.
    if (this.viewPager == view) {
      return;
    }
    // The old pager is unhooked before the adapter check. If the new pager has no adapter, the old
    // one is left unhooked but still kept in viewPager.
    if (this.viewPager != null) {
      this.viewPager.setOnPageChangeListener(null);
    }
    if (view.getAdapter() == null) {
      return;
    }
    this.viewPager = view;
    view.setOnPageChangeListener(this);
    tabContainer.removeAllViews();
    final int count = tabTitles.size();
    for (int i = 0; i < count; i++) {
      CharSequence title = tabTitles.get(i);
      // A null title shows as empty text.
      if (title == null) {
        title = emptyTitle;
      }
      TabView tabView = new TabView(this, getContext());
      tabView.tabIndex = i;
      // The view id equals the tab index.
      tabView.setId(i);
      tabView.setFocusable(true);
      tabView.setOnClickListener(tabClickListener);
      tabView.setText(title);
      tabView.setGravity(Gravity.CENTER);
      // 0 means no text color resource was set.
      if (tabTextColorRes > 0) {
        tabView.setTextColor(getResources().getColorStateList(tabTextColorRes));
      }
      tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.tab_title_size));
      // Zero width with weight 1 gives every tab an equal share.
      tabContainer.addView(tabView, new LinearLayout.LayoutParams(0,
              LayoutParams.MATCH_PARENT, 1));
    }
    // An index greater than the tab count is pulled back to the last tab.
    if (currentIndex > count) {
      currentIndex = count - 1;
    }
    setCurrentTab(currentIndex);
    requestLayout();
  }

  /**
   * Adds the tab.
   *
   * @param tabTitle
   *            the tab title
   */
  public final void addTab(final String tabTitle) {
    // Tabs are built only in setViewPager, so titles must be added before binding; titles added
    // later do not show.
    tabTitles.add(tabTitle);
  }

  /**
   * Sets the current tab.
   *
   * @param item
   *            the new current tab
   */
  public final void setCurrentTab(final int item) {
    // Does nothing until a pager is bound; the index is not stored either.
    if (viewPager == null) {
      return;
    }

    currentIndex = item;
    viewPager.setCurrentItem(item);

    final int tabCount = tabContainer.getChildCount();
    for (int i = 0; i < tabCount; i++) {
      final View child = tabContainer.getChildAt(i);
      final boolean isSelected = (i == item);
      child.setSelected(isSelected);
      if (isSelected) {
        final View tabView = tabContainer.getChildAt(item);
        if (scrollRunnable != null) {
          this.removeCallbacks(scrollRunnable);
        }
        // A pending scroll is removed first, so only the newest selection scrolls the strip.
        scrollRunnable = new TabScrollRunnable(this, tabView);
        this.post(scrollRunnable);
      }
    }
  }

  /**
   * Dispatch draw.
   *
   * @param canvas
   *            the canvas
   * @see android.view.View#dispatchDraw(android.graphics.Canvas)
   */
  @Override
  protected void dispatchDraw(final Canvas canvas) {
    // The underline is drawn after the children so it sits on top. It is 2 dp high, e.g. 6 px at
    // density 3.
    super.dispatchDraw(canvas);
    int height = this.getHeight();
    int count = this.tabTitles.size();
    float left, right;
    // The last tab has no right neighbour, so the underline takes that tab's own bounds.
    if (selectedPosition == count - 1) {
      canvas.drawRect(tabContainer.getChildAt(selectedPosition).getLeft(), height - 2 * density,
              tabContainer.getChildAt(selectedPosition).getRight(), height, this.indicatorPaint);
    } else {
      // The left edge moves by the offset times this tab's width and the right edge by the offset
      // times the next tab's width. E.g. tabs of 200 px at offset 0.5 give 100 to 300.
      left =
              tabContainer.getChildAt(selectedPosition).getLeft() + positionOffset
                      * tabContainer.getChildAt(selectedPosition).getWidth();
      right =
              tabContainer.getChildAt(selectedPosition).getRight() + positionOffset
                      * tabContainer.getChildAt(selectedPosition + 1).getWidth();
      indicatorRect.set(left, height - 2 * density, right, height);
      canvas.drawRect(indicatorRect, this.indicatorPaint);
    }
  }

  /** 
   * onAttachedToWindow.
   * {@inheritDoc}
   *
   * {@link android.view.View#onAttachedToWindow()}
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Re-posted on attach, because detaching removed it from the queue.
    if (scrollRunnable != null) {
      this.post(scrollRunnable);
    }
  }

  /** 
   * onDetachedFromWindow.
   * {@inheritDoc}
   *
   * {@link android.view.View#onDetachedFromWindow()}
   */
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (scrollRunnable != null) {
      this.removeCallbacks(scrollRunnable);
    }
  }

  /** 
   * onMeasure.
   * {@inheritDoc}
   *
   * {@link android.widget.HorizontalScrollView#onMeasure(int, int)}
   */
  @Override
  public void onMeasure(final int l, final int t) {
    // The content is stretched to fill the viewport only when the width is exact.
    final int widthMeasureMode = MeasureSpec.getMode(l);
    final boolean lockExpanded = widthMeasureMode == MeasureSpec.EXACTLY;
    setFillViewport(lockExpanded);

    final int childCount = tabContainer.getChildCount();
    // With more than two tabs this is 40% of the width, with two tabs it is half, and otherwise
    // -1. E.g. 1000 px gives 400 or 500.
    if ((childCount > 1)
            && ((widthMeasureMode == MeasureSpec.EXACTLY) || (widthMeasureMode == MeasureSpec.AT_MOST))) {
      if (childCount > 2) {
        indicatorWidth = (int) (MeasureSpec.getSize(l) * 0.4f);
      } else {
        indicatorWidth = MeasureSpec.getSize(l) / 2;
      }
    } else {
      indicatorWidth = -1;
    }

    final int oldWidth = getMeasuredWidth();
    super.onMeasure(l, t);
    final int newWidth = getMeasuredWidth();

    // After the width changes, the selected tab is scrolled back into view.
    if (lockExpanded && (oldWidth != newWidth)) {
      // Recenter the tab display if we're at a new (scrolled) position
      setCurrentTab(currentIndex);
    }
  }

  /**
   * On page scroll state changed.
   *
   * @param arg0
   *            the arg0
   * {@inheritDoc}
   * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
   */
  @Override
  public void onPageScrollStateChanged(final int arg0) {
    if (pageListener != null) {
      pageListener.onPageScrollStateChanged(arg0);
    }
  }

  /**
   * On page scrolled.
   *
   * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
   */
  @Override
  public void onPageScrolled(final int position, final float offset, final int arg2) {
    // Saved for dispatchDraw, and invalidate redraws the underline at the new offset.
    selectedPosition = position;
    positionOffset = offset;
    invalidate();
    if (pageListener != null) {
      pageListener.onPageScrolled(position, offset, arg2);
    }
  }

  /**
   * On page selected.
   *
   * @param arg0
   *            the arg0
   * {@inheritDoc}
   * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
   */
  @Override
  public void onPageSelected(final int arg0) {
    // The tab is updated before the outside listener is told.
    setCurrentTab(arg0);
    if (pageListener != null) {
      pageListener.onPageSelected(arg0);
    }
  }
}
