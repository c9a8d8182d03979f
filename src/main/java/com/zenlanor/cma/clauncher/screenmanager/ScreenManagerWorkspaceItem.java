/*
 * A screen manager thumbnail that draws a scaled copy of a workspace CellLayout beneath its own
 * children, which include a home icon and a delete icon. Clicks on the icons go to
 * HomeIconClickListener and DeleteIconClickListener. Two integer states pick drawables: home 2001
 * shows the current-home icon, and background 3001 shows the current-screen background.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.R;

public class ScreenManagerWorkspaceItem extends ScreenManagerItemBase {

    private CellLayout cellLayout;

    private ImageView homeIcon;

    private ImageView deleteIcon;

    ScreenManagerWorkspace workspace;

    /**
     * The defaults, 2002 and 3002, correspond to the normal home and item backgrounds.
     */
    private int homeState = 2002;

    private int backgroundState = 3002;

    public ScreenManagerWorkspaceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Posts an update of the given item to its message queue.
    static void postItemUpdate(ScreenManagerWorkspaceItem item, int value) {
        // View.post runs the update on the UI thread, so callers on other threads can use this.
        item.post(new ItemUpdateRunnable(item, value));
    }

    /**
     * Other values are stored without changing the icon. homeIcon is only set in onFinishInflate,
     * so this must not run before inflation finishes.
     */
    final void setHomeState(int state) {
        homeState = state;
        if (state == 2001) {
            homeIcon.setImageResource(R.drawable.zoom_home_current);
            homeIcon.setBackgroundResource(R.drawable.zoom_home_current_background);
        } else if (state == 2002) {
            homeIcon.setImageResource(R.drawable.zoom_home_nor);
            homeIcon.setBackgroundResource(R.drawable.zoom_home_normal_background);
        }
    }

    final void setCellLayout(CellLayout layout) {
        this.cellLayout = layout;
    }

    public final void setWorkspace(ScreenManagerWorkspace workspace) {
        this.workspace = workspace;
    }

    final boolean isHomeState() {
        return homeState == 2001;
    }

    final void setBackgroundState(int state) {
        backgroundState = state;
        if (state == 3001) {
            setBackgroundResource(R.drawable.zoom_current_screen_bg);
        } else if (state == 3002) {
            setBackgroundResource(R.drawable.zoom_item_background);
        }
    }

    final boolean isBackgroundCurrent() {
        return backgroundState == 3001;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (cellLayout != null) {
            cellLayout.setAlpha(1f);
            cellLayout.getShortcutHost().setAlpha(1f);
            cellLayout.setBackgroundAlpha(0);
            final int cellWidth = cellLayout.getWidth();
            final int cellHeight = cellLayout.getHeight();
            final float scaleX = (getMeasuredWidth() - 20) / (float)cellWidth;
            final float scaleY = getMeasuredHeight() / (float)cellHeight;
            final float scale = Math.min(scaleX, scaleY);
            canvas.save();
            canvas.translate(10, 10);
            canvas.scale(scale, scale);
            cellLayout.draw(canvas);
            canvas.restore();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // The icon views exist only once the children have been inflated, so they are looked up
        // here.
        super.onFinishInflate();
        homeIcon = (ImageView) findViewById(R.id.zoom_home_icon);
        deleteIcon = (ImageView) findViewById(R.id.zoom_delete_icon);
        deleteIcon.setOnClickListener(new DeleteIconClickListener(this));
        homeIcon.setOnClickListener(new HomeIconClickListener(this));
    }

}
