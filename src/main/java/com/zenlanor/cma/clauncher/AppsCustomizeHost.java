/*
 * Frame that hosts the all-apps pager together with its page indicator, bottom bar and bottom
 * menu, and keeps them coordinated across a show or hide transition. onFinishInflate looks up the
 * children and links the indicator and pager in both directions, so every other method depends on
 * inflation having finished. onTransitionStart and onTransitionEnd bracket a transition, and the
 * animating flag set between them is what resetPendingState checks. Touch interception watches for
 * a two-finger spread that opens the privacy view, and applyIconAlpha posts alpha changes to the
 * icons on every page.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.umeng.analytics.MobclickAgent;

public class AppsCustomizeHost extends FrameLayout {
    AppsCustomizePagedView pagedView;
    private Launcher launcher;
    private View bottomView;
    public ScreenNumView screenNum;
    AllAppBottomMenu bottomMenu;
    public View contentView;
    public View footerView;
    /** Dims the pages while the bottom menu is open. */
    public View fadingView;
    private boolean animating;
    private boolean pendingReset;
    private Animator animator;
    private float touchStartDistance;

    public AppsCustomizeHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Launcher) {
            launcher = (Launcher) context;
        }
    }

    /**
     * Scales the bottom bar uniformly and ties its alpha to that scale as 2 minus the scale: a
     * scale of 1.0 gives alpha 1.0, and a scale of 1.5 gives alpha 0.5.
     */
    public void setSa(float saturation) {
        ViewHelper.setScaleX(bottomView, saturation);
        ViewHelper.setScaleY(bottomView, saturation);
        
        ViewHelper.setAlpha(bottomView, 2.0f - saturation);
    }

    /**
     * Reads the scale set by setSa back from the bottom bar's X scale.
     */
    public final float getScale() {
        return ViewHelper.getScaleX(bottomView);
    }

    @Override
    protected void onFinishInflate() {
        pagedView = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        footerView = findViewById(R.id.screen_bottom);
        bottomMenu = (AllAppBottomMenu) findViewById(R.id.allapp_menu);
        bottomView = findViewById(R.id.screen_drop_target_bar);
        bottomMenu.setAnchorView(bottomView);
        // The pager is told about the indicator, and the indicator sends its page clicks to the
        // pager, so each can update the other.
        screenNum = (ScreenNumView) findViewById(R.id.screen_num_view);
        pagedView.setScreenNumView(screenNum);
        screenNum.screenClickListener = pagedView;
        contentView = findViewById(R.id.apps_container);
        fadingView = findViewById(R.id.apps_fading_view);
    }

    /**
     * A reset is recorded only while a transition is running; onTransitionStart clears the flag
     * again.
     */
    final void resetPendingState() {
        if (animating) {
            pendingReset = true;
        }
    }

    /**
     * Always returns false. A non-null animator enables a hardware layer for the transition, which
     * onTransitionEnd removes under the same condition. When animated is false, the bottom menu is
     * hidden without animation and the pager is made inactive.
     */
    public final boolean onTransitionStart(Animator v, boolean animated) {
        animating = true;

        // Each transition starts on the first page.
        pagedView.setCurrentPage(0);

        boolean updatePredictedApps = false;
        if (v != null) {
            updatePredictedApps = true;
        }

        animator = null;

        bottomView.setVisibility(View.VISIBLE);
        if(!animated)
        {
            if(bottomMenu.isShown())
            bottomMenu.hide(false);
            
            pagedView.setActive(false);
        }

        if (updatePredictedApps && shouldUseLayerType()) {
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (pendingReset) {
            pendingReset = false;
        }

        return false;
    }

    // 4.0.4 上不使用硬件层
    private static boolean shouldUseLayerType() {
        // Both conditions must hold: the release string must not be exactly 4.0.4, and SdkVersion
        // must report layer support.
        return !"4.0.4".equals(Build.VERSION.RELEASE) && SdkVersion.supportsLayers();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Keeps the bottom bar's visibility matched to the host. This relies on onFinishInflate
        // having already assigned bottomView.
        bottomView.setVisibility(visibility);
    }

    public final void onTransitionEnd(Animator v, boolean animated) {
        animating = false;

        if (v != null && shouldUseLayerType()) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // When not animated, the pager is laid out if needed, reset and marked as not loaded, and
        // PostTransitionRunnable runs 300 ms later. When animated, the bottom menu is hidden at
        // once and the pager prepares its state.
        if(!animated){
            if(!pagedView.isLayoutDone())
                pagedView.updateLayout();
            pagedView.resetState();
            pagedView.setContentLoaded(false);
            postDelayed(new PostTransitionRunnable(this), 300);
        }else{
            bottomMenu.hide(false);
            pagedView.prepareState();
        }
    }

    public final AllAppBottomMenu getBottomMenu() {
        return bottomMenu;
    }

    public final boolean isBottomMenuShown() {
       return bottomMenu.isShown();
    }

    public final void showBottomView() {
        if (getVisibility() == VISIBLE) {
            bottomView.setVisibility(View.VISIBLE);
        }
        // launcher is assigned only when the host was created with a Launcher context, so this
        // check needs that context.
        if (pagedView != null && launcher.isAppsCustomizeShowing()) {
            pagedView.resetState();
        }
        if (pagedView != null) {
            pagedView.setActive(true);
        }
    }

    public final void hideBottomView() {
        bottomView.setVisibility(View.GONE);
    }

    final boolean isAnimating() {
        return animating;
    }

    /**
     * Walks each page's child layout and posts one runnable per icon or folder icon, so the alpha
     * is applied on the layout's later message-loop pass rather than inside this loop. Other child
     * types are left unchanged.
     */
    public final void applyIconAlpha(int mAlpha) {
        if (pagedView != null) {
            AppsCustomizePagedView workspace = pagedView;
            final int pageCount = workspace.getChildCount();
            if (pageCount > 0) {
                for (int pagePos = 0; pagePos < pageCount; pagePos++) {
                    PagedViewCellLayout page = (PagedViewCellLayout) workspace.getPageAt(pagePos);
                    CellContainer layout = page.getChildrenLayout();
                    final int count = layout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = layout.getChildAt(i);
                        if (view == null) {
                            continue;
                        }
                        if (view instanceof PagedViewIcon) {
                            layout.post(new IconAlphaRunnable(layout, view, mAlpha));
                        } else if (view instanceof FolderIcon) {
                            layout.post(new FolderIconAlphaRunnable(layout, view, mAlpha));
                        }
                    }
                }
            }
        }
    }
    /**
     * Inflates the progress bar layout as a child of this host and starts it spinning with the
     * loading message.
     */
    public final void setupProgressBar() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.custom_progressbar, this); 
        final CustomProgressBar pb = (CustomProgressBar)findViewById(R.id.pb);
        pb.setSpinning(true);
        pb.setMessage(R.string.loading);
    }
    
    public final View getBottomView(){
        return bottomView;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A pinch-out is measured as growth in the distance between the first two pointers. A
        // second finger going down stores the start distance, and a new ACTION_DOWN resets it to
        // -1. A move with exactly two pointers that spreads them by more than 100 pixels, for
        // example from 200 to 320, asks the launcher to open the privacy view. If that succeeds,
        // the event is logged and the gesture is intercepted.
        if (launcher != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    float x = ev.getX(0) - ev.getX(1);
                    float y = ev.getY(0) - ev.getY(1);
                    touchStartDistance = (float) Math.sqrt(x * x + y * y);
                    break;
                case MotionEvent.ACTION_DOWN:
                    touchStartDistance = -1;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    if (ev.getPointerCount() == 2) {
                        float xDis = ev.getX(0) - ev.getX(1);
                        float yDis = ev.getY(0) - ev.getY(1);
                        float distance = (float) Math.sqrt(xDis * xDis + yDis * yDis);
                        if (touchStartDistance > 0 && (distance - touchStartDistance) > 100 && !launcher.isPrivacyShowing()) {
                            if (launcher.openPrivacy(true)) {
                                MobclickAgent.onEvent(mContext, "gesture_applist_open_privacy");
                                return true;
                            }
                        }
                    }
                } 
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

}
