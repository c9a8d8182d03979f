/*
 * Slide-up menu under the full-screen app list with three items: new folder, icon sort and smart
 * classification. A click on an item only records it and starts the hide. The chosen action runs
 * from handleSelectedItem once the menu is gone, either from HideAnimListener.onEnd or at the end
 * of the immediate hide branch. Show and hide animate one value between 0 and the bottom height;
 * that value shifts the anchor content view up and slides this view in. The animating flag, shared
 * with the listener classes, blocks new toggles and clicks until an animation ends.
 */
package com.zenlanor.cma.allapp.bottom;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.cma.ConfirmDialogBuilder;
import com.zenlanor.cma.AppPreferences;
import com.zenlanor.cma.ValueAnimatorHolder;
import com.zenlanor.cma.clauncher.AllAppSort;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.statistics.StatEvent;
import com.umeng.analytics.MobclickAgent;

/**
 * 全屏版All App底部Menu
 */
public class AllAppBottomMenu extends LinearLayout implements View.OnClickListener, AllAppMenuCallback {
    Launcher launcher;
    View newFolderItem;
    View sortItem;
    View classfitItem;

    Resources resources;
    View contentView;

    /**
     * Item clicked last. handleSelectedItem reads it after the hide, and toggle clears it so a
     * plain toggle-close runs no action.
     */
    View selectedItem;

    /**
     * Kept so dismissDialog can close the smart-classify dialog after one of its options is
     * chosen.
     */
    Dialog dialog;
    /**
     * True while a show or hide animation runs; set here and cleared by the listeners' onEnd.
     */
    boolean animating;

    public AllAppBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with a Launcher context, or this cast fails.
        launcher = (Launcher) context;
        resources = getResources();
    }

    /**
     * Runs the recorded item's action; does nothing when selectedItem is null or its id is none of
     * the three items.
     */
    final void handleSelectedItem() {
        if (selectedItem != null) {
            switch (selectedItem.getId()) {
            case R.id.function_1:
                MobclickAgent.onEvent(mContext, "more_new_folder");
                View view = launcher.mAppsCustomizeHost.findViewById(R.id.scale_container);
                launcher.fadeInViews(new View[] { view });
                break;
            case R.id.function_2:
                // 排序分类APP图标
                MobclickAgent.onEvent(mContext, "more_sort_icons");
                StatEvent.STAT_8300.increment();
                final AppPreferences allAppPreferences = AppPreferences.getInstance();
                final String sort = allAppPreferences.getAllAppSort();
                // Position of the saved sort key, used to preselect the matching entry in the
                // single-choice list.
                final int which = AllAppSort.indexOf(sort);
                new ConfirmDialogBuilder(mContext).setTitle(R.string.icon_sort).setSingleChoiceItems(mContext.getResources().getStringArray(R.array.all_app_sort_options), which, new SortOptionClickListener(this, allAppPreferences)).setNegativeButton(R.string.cancel_action, null).show();
                break;
            case R.id.function_3:
                // 代码自动分类
                MobclickAgent.onEvent(mContext, "more_smart_classfit");
                StatEvent.STAT_8200.increment();
                // The dialog is kept in a field so dismissDialog, called from SmartClassfitDialog,
                // can close it.
                dialog = new ConfirmDialogBuilder(mContext).setTitle(R.string.smart_classfit).setView(new SmartClassfitDialog(mContext, this))
                        .setNegativeButton(R.string.cancel_action, new CancelClickListener(this)).show();
                dialog.setOnDismissListener(new DialogDismissListener(this));
                break;
            }
        }
    }

    /**
     * Calls made while animating are ignored. When the menu is closed, it animates from 0 to the
     * bottom height over 300 ms, and ShowAnimListener makes the view visible at the start.
     */
    public final void toggle() {
        if (!animating) {
            this.selectedItem = null;
            if (isShown()) {
                hide(true);
            } else {
                int height = resources.getDimensionPixelSize(R.dimen.all_app_bottom_height);
                animating = true;
                ValueAnimatorHolder valueAnimatorHolder = ValueAnimatorHolder.ofInt(new int[] { 0, height });
                valueAnimatorHolder.setDuration(300);
                valueAnimatorHolder.addUpdateListener(new ShowAnimUpdateListener(this, height));
                valueAnimatorHolder.addListener(new ShowAnimListener(this));
                valueAnimatorHolder.start();
            }
        }
    }

    /**
     * Must be called before the menu is shown or hidden, because the update listeners and
     * hide(false) translate this view.
     */
    public final void setAnchorView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Does nothing while animating or when not shown. The non-animated branch applies at once the
     * same end state that HideAnimListener applies at the end of the animation, including running
     * the selected action.
     */
    public final void hide(boolean animate) {
        if (!animating && isShown()) {
            int height = resources.getDimensionPixelSize(R.dimen.all_app_bottom_height);
            if (animate) {
                animating = true;
                ValueAnimatorHolder valueAnimatorHolder = ValueAnimatorHolder.ofInt(new int[] { height, 0 });
                valueAnimatorHolder.setDuration(300);
                valueAnimatorHolder.addUpdateListener(new HideAnimUpdateListener(this, height));
                valueAnimatorHolder.addListener(new HideAnimListener(this));
                valueAnimatorHolder.start();
            } else {
                com.nineoldandroids.view.ViewHelper.setTranslationY(contentView, 0.0F);
                launcher.fadeOutView(launcher.mAppsCustomizeHost.fadingView, 0);
                setVisibility(View.GONE);
                launcher.getAppsCustomizeContent().allSortMode = false;
                animating = false;
                handleSelectedItem();
                clearAnimation();
            }
        }
    }

    public final void hideAnimated() {
        hide(true);
    }

    /**
     * 是否显示
     */
    public final boolean isMenuShown() {
        return isShown();
    }

    @Override
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void classifyApps() {
        // On newer releases execute() runs AsyncTasks one at a time; executeOnExecutor with the
        // thread pool lets this task start without waiting behind others. Older releases only
        // offer execute().
        if (SdkVersion.isIcsOrLater()) {
            new ClassifyTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });
        } else {
            new ClassifyTask(this).execute(new Object[] { null });
        }
    }

    @Override
    public final void restoreApps() {
        if (SdkVersion.isIcsOrLater()) {
            new RestoreTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });
        } else {
            new RestoreTask(this).execute(new Object[] { null });
        }
    }

    /**
     * Records the item and starts the hide; the item's action runs only after the menu is gone.
     */
    @Override
    public void onClick(View v) {
        if (!animating) {
            this.selectedItem = v;
            hide(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        // The inflated layout must contain all three ids, or setOnClickListener is called on null.
        newFolderItem = findViewById(R.id.function_1);
        sortItem = findViewById(R.id.function_2);
        classfitItem = findViewById(R.id.function_3);
        newFolderItem.setOnClickListener(this);
        sortItem.setOnClickListener(this);
        classfitItem.setOnClickListener(this);
    }
}
