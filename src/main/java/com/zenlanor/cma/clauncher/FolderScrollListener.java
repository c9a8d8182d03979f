/*
 * Turns a folder's scroll position into pull-to-load behavior for the footer. onScrollUpdate acts
 * once the bottom of the content is in view: it disables scrolling, shows the footer and locks the
 * folder through showOutLook when the overscroll exceeds the footer height. onRecommendLoadMore
 * either moves the footer into loading or hides it, then posts a RecommendLoadTask with the
 * overscroll distance to the folder handler. isLocked is shared between the two methods: the first
 * sets it and the second reads it.
 */
package com.zenlanor.cma.clauncher;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenlanor.cma.AppUtils;

/**
 * Scroll callback for a Folder. Both methods return early when the folder has no key or the
 * footer is already in STATE_LOADING, so a running load is never restarted.
 */
final class FolderScrollListener implements FolderScrollCallback {

    final Folder folder;

    FolderScrollListener(Folder folderExtend) {
        folder = folderExtend;
    }

    @Override
    public void onScrollUpdate() {
        // STATE_LOADING means a load of more recommends is in progress
        if (TextUtils.isEmpty(folder.info.folderType)
                || folder.footerView.getState() == FooterView.STATE_LOADING) {
            return;
        }
        final View contentView = folder.scrollView.getChildAt(0);
        // Once 3600000 ms (one hour) have passed since lastClickTime, animateEnabled is turned
        // back on, even if a small recommend result had turned it off.
        if (System.currentTimeMillis() - folder.lastClickTime >= 3600000L) {
            folder.animateEnabled = true;
        }
        // The footer logic needs the bottom of the content in view; for example, content 1200 px
        // tall with scrollY 500 and a 700 px viewport gives 1200 <= 1200, so it goes ahead.
        if (folder.animateEnabled && folder.info.sourceType != 1
                && folder.settings.isRecommendOn()
                && contentView != null
                && contentView.getMeasuredHeight() <= (folder.scrollView.getScrollY() + folder.scrollView
                .getHeight())) {
            folder.scrollView.setScrollEnabled(false);
            folder.footerView.setVisibility(View.VISIBLE);
            if (folder.footerView == null) {
                return;
            }
            // Overscroll past the bottom of the content; scrollY 560, height 700 and content 1200
            // give 60 px, which locks the folder only if the footer is shorter than 60 px.
            final int scrollDistance = folder.scrollView.getScrollY()
                    + folder.scrollView.getHeight() - contentView.getMeasuredHeight();
            if ((folder.footerView.getState() != FooterView.STATE_LOADING)
                    && (scrollDistance > folder.footerView.getHeight())
                    && !folder.isLocked) {
                // While isLocked is set, later updates cannot run showOutLook again.
                folder.isLocked = true;
                folder.showOutLook();
            } else {
                if (folder.footerView.getState() != FooterView.STATE_LOADING) {
                    folder.resetOutLook();
                }
            }
        } else {
            // Scrolling is turned back on whenever any of the footer conditions fails.
            folder.scrollView.setScrollEnabled(true);
        }
    }

    @Override
    public void onRecommendLoadMore() {
        if (TextUtils.isEmpty(folder.info.folderType)
                || folder.footerView.getState() == FooterView.STATE_LOADING) {
            return;
        }
        Log.d("FolderExtend", "-->onRecommendLoadMore");
        if (System.currentTimeMillis() - folder.lastClickTime >= 3600000L) {
            folder.animateEnabled = true;
        }
        if (folder.animateEnabled && folder.info.sourceType != 1
                && folder.settings.isRecommendOn()) {
            folder.scrollView.setScrollEnabled(false);
            // A footer container no taller than lastPageIndex is returned to STATE_NORMAL, and
            // loadingMore is cleared, before the release is judged.
            if (folder.footerView.getContainerHeight() <= folder.lastPageIndex
                    && folder.footerView.getState() != FooterView.STATE_LOADING) {
                folder.scrollView.loadingMore = false;
                folder.footerView.setState(FooterView.STATE_NORMAL);
            }
            final View contentView = folder.scrollView.getChildAt(0);
            // Same overscroll formula as in onScrollUpdate, here kept as a float so it can be
            // compared with 20 dp.
            final float scrollDistance = folder.scrollView.getScrollY()
                    + folder.scrollView.getHeight() - contentView.getMeasuredHeight();
            // A release past 20 dp while locked marks loading and sets STATE_LOADING. Otherwise a
            // visible footer is reset and hidden.
            if ((scrollDistance > AppUtils.dpToPx(20)) && folder.isLocked
                    && folder.footerView.getState() != FooterView.STATE_LOADING) {
                folder.scrollView.loadingMore = true;
                folder.footerView.setState(FooterView.STATE_LOADING);
            } else if (folder.footerView.getVisibility() == View.VISIBLE
                    && folder.footerView.getState() != FooterView.STATE_LOADING) {
                folder.scrollView.loadingMore = false;
                folder.footerView.setState(FooterView.STATE_NORMAL);
                folder.footerView.setVisibility(View.GONE);
                folder.invalidate();
            }
            // The task is posted in both branches, so it receives the distance even when no load
            // was started.
            folder.folderHandler.post(new RecommendLoadTask(this, scrollDistance));
        } else {
            folder.scrollView.setScrollEnabled(true);
        }
    }
}
