/*
 * Hosts a ScreenManagerCellLayout, looked up by id once inflation finishes, and fixes its grid at
 * three by three. Subclasses share the Launcher, the drag controller and the content held here.
 * Drag start and drag end do nothing at this level. The constructor casts the context to Launcher,
 * so the view can only be built with a Launcher as its context.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.cma.clauncher.DragController;
import com.zenlanor.cma.clauncher.DragListener;
import com.zenlanor.cma.clauncher.DragSource;
import com.zenlanor.cma.clauncher.DropTarget;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;

/**
 * The screen manager base view.
 */
@TargetApi(11)
public abstract class ScreenManagerBase extends FrameLayout implements
    View.OnClickListener, View.OnLongClickListener, DragListener, DragSource, DropTarget {

  protected ScreenManagerCellLayout content;
  protected DragController dragController;
  protected Launcher launcher;

  public ScreenManagerBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.launcher = (Launcher) context;
  }
  
  /* (non-Javadoc)
   * @see android.view.View#onFinishInflate()
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // content stays null until this runs, so subclass code that reads it in a constructor sees
    // null.
    this.content =
        (ScreenManagerCellLayout) findViewById(R.id.sm_content);
    this.content.setGridSize(3, 3);
    if (SdkVersion.isIcsMr1OrLater()) {
      // Turning off splitting sends a multi-touch gesture to one child only, so two thumbnails
      // cannot be pressed at the same time.
      this.content.getShortcutHost().setMotionEventSplittingEnabled(false);
    }
  }
  
  @Override
  public final void onDragStart(DragSource source, Object info) {}

  @Override
  public final void getLocationInDragLayer(int[] pos) {
    // Reports this view's position in drag layer coordinates.
    this.launcher.getDragLayer().getLocationInDragLayer(this, pos);
  }

  public final void setDragController(DragController dragController) {
    this.dragController = dragController;
  }

  /**
   * @return the visibility state
   */
  protected final boolean isVisibleState() {
    return getVisibility() == View.VISIBLE;
  }

  @Override
  public final void onDragEnd() {}
}
