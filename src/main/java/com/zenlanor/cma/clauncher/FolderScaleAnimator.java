/*
 * Animates a folder preview's scale: an open run grows it by 15 percent, a close run shrinks it
 * back, and the parent view reads scale and redraws on each frame. Starting either run cancels
 * both animators, so only one of them drives scale at a time. While the folder icon is marked as
 * opening, FolderOpenListener chains the open run into a bounce close, and FolderCloseListener
 * then ends the sequence and removes this animator from its cell layout.
 */
package com.zenlanor.cma.clauncher;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;

import com.zenlanor.cma.ValueAnimatorHolder;

public final class FolderScaleAnimator {
    /**
     * Preview metrics shared by every instance; they are reloaded from resources only when
     * FolderIcon.stateDirty is set.
     */
    public static Drawable previewBackground = null;
    public static int previewSize = -1;
    public static int previewPadding = -1;
    public int offsetX;
    public int offsetY;
    /**
     * Must be set through setParentView before frames can trigger redraws or the close listener
     * can detach this animator; a null value is tolerated.
     */
    ViewGroup parentView;
    int previewOffset;
    public FolderIcon folderIcon = null;
    public float scale;
    private ValueAnimatorHolder closeAnimator;
    private Launcher launcher;
    private ValueAnimatorHolder openAnimator;

    public FolderScaleAnimator(Launcher launcher, FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
        this.launcher = launcher;
        Resources res = launcher.getResources();
        if (FolderIcon.stateDirty) {
            previewSize = FolderIcon.getPreviewIconSize(launcher);
            previewPadding = res.getDimensionPixelSize(R.dimen.folder_preview_padding);
            previewBackground = FolderIcon.getFolderDrawable(res);
            FolderIcon.stateDirty = false;
        }
        if (folderIcon == null) {
            this.previewOffset = 0;
        } else {
            this.previewOffset = FolderIcon.mPreviewPadding;
        }
    }

    public final void startOpenAnimation() {
        if (this.closeAnimator != null) {
            this.closeAnimator.cancel();
        }
        if (this.openAnimator != null) {
            this.openAnimator.cancel();
        }
        this.openAnimator = ValueAnimatorHolder.ofFloat(0.0f, 1.0f);
        // Without a folder icon, the duration falls back to 150 ms.
        int duration = this.folderIcon == null ? 150 : this.folderIcon.mAnimDuration;
        this.openAnimator.setDuration(duration);
        this.openAnimator.addUpdateListener(new FolderOpenUpdater(this));
        this.openAnimator.addListener(new FolderOpenListener(this));
        this.openAnimator.start();
    }

    public final void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public final void setParentView(ViewGroup vg) {
        this.parentView = vg;
    }

    public final void startCloseAnimation() {
        if (this.openAnimator != null) {
            this.openAnimator.cancel();
        }
        if (this.closeAnimator != null) {
            this.closeAnimator.cancel();
        }
        this.closeAnimator = ValueAnimatorHolder.ofFloat(0.0f, 1.0f);
        int duration = this.folderIcon == null ? 150 : this.folderIcon.mAnimDuration;
        this.closeAnimator.setDuration(duration);
        // The bounce interpolator is used only during the opening sequence; otherwise no
        // interpolator is set here.
        if (!(this.folderIcon == null || !this.folderIcon.isOpening)) {
            this.closeAnimator.setInterpolator(new BounceInterpolator());
        }
        this.closeAnimator.addUpdateListener(new FolderCloseUpdater(this));
        this.closeAnimator.addListener(new FolderCloseListener(this));
        this.closeAnimator.start();
    }

    public final float getScale() {
        return this.scale;
    }
}
