/*
 * Grid of screen thumbnails for the launcher's zoomed-out view. Tapping a tile jumps to that
 * screen, tapping a trailing add tile appends a screen, and a long press starts dragging tiles to
 * reorder screens. A long press records the starting order in the static order array and stamps
 * each item with its index. cancelDrag later reads those stamps back, after the drag has moved
 * items, and hands the old and new orders to the workspace.
 */
package com.zenlanor.cma.clauncher.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cma.DragGridView;
import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.statistics.StatEvent;

import java.util.ArrayList;
import java.util.List;

public class ZoomDragGridView extends DragGridView {
	/**
	 * Identity order 0..n-1 recorded at long press, one entry per real screen; its length leaves
	 * out the add tile when one trails the list.
	 */
	public static int[] order;
    Launcher launcher;
    /**
     * Set when a drag starts from a tile before the last, so cancelDrag knows to restore the
     * trailing tile.
     */
    private boolean lastItemHidden = false;
	
    /**
     * Instantiates a new zoom drag grid view.
     *
     * @param context the context
     * @param attrs the attrs
     */
    public ZoomDragGridView(final Context context, final AttributeSet attrs) {
    	super(context, attrs);
    	// The constructing context must be the Launcher activity, or this cast fails.
    	this.launcher = (Launcher) context;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	super.onInterceptTouchEvent(ev);
    	// Runs the parent's interception for its bookkeeping but never claims the gesture, so
    	// children keep receiving touches.
    	return false;
    }
    
    /**
     * Stores each child's on-screen coordinates in targetPositions, or null when the child count
     * differs from the adapter count, as when not every item has a laid-out view.
     */
    private void captureChildLocations() {
    	List<int[]> targetPositions = new ArrayList<int[]>();
        int count = getChildCount();
        if (count != adapter.getCount()) {
        	targetPositions = null;
        } else {
	        for (int i = 0; i < count; i++) {
	        	int[] coordinates = new int[2];
	        	getChildAt(i).getLocationOnScreen(coordinates);
	        	targetPositions.add(coordinates);
	        }
        }
        this.targetPositions = targetPositions;
    }
    
    /**
     * Cancel drag.
     */
    @Override
    protected final void cancelDrag() {
    	List<GridItem> items = adapter.getItems();
    	
    	if (lastItemHidden) {
    		int size = items.size();
    		final ZoomItemView lastItem = (ZoomItemView) items.get(size - 1);
	        // The add tile comes back only while its index is 8 or less; e.g. eight screens plus
	        // the add tile gives index 8, so it is shown again.
	        if (size - 1 < 9) {
	        	lastItem.getParentLayout().setVisibility(View.VISIBLE);
	        	lastItemHidden = false;
	        }
	    }
    	
    	int[] oldOrder = order;
    	int[] newOrder = new int[order.length];
    	// Each item still carries the index it had at long press, so reading them in list order
    	// gives the permutation; e.g. dragging screen 0 to the end of three screens yields 1,2,0.
    	for (int position = 0; position < newOrder.length; position++) {
    		newOrder[position] = items.get(position).getPosition();
    	}
    	launcher.getWorkspace().reorderScreens(oldOrder, newOrder);
    	
    	// Resetting the adapter rebuilds the child views from the reordered items.
    	setAdapter(adapter);
    	
        super.cancelDrag();
    }
    
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView,
        final View v,
        final int position,
        final long arg3
    ) {
    	StatEvent.STAT_5100.increment();
    	List<GridItem> items = adapter.getItems();
    	int size = items.size();
    	int lastIndex = size - 1;
    	final ZoomItemView lastItem = (ZoomItemView) adapter.getItems().get(lastIndex);
    	// Any tile other than a trailing add tile switches the workspace to that screen; the popup
    	// is dismissed from a post so it runs after this click.
    	if (position != lastIndex || !lastItem.isAddItem()) {
    		launcher.getWorkspace().snapToScreen(position);
    		v.post(new ZoomLayoutRunnable(this));
    	} else {
	    	// With nine items the add tile is dropped and the new screen takes its slot, which
	    	// caps the grid at nine; e.g. index 8 is removed, a new item goes in at 8, and the
	    	// size stays 9.
	    	if (lastIndex == 8) {
	    		items.remove(lastIndex);
	    	}
	        items.add(position, new ZoomItemView(launcher));
	        // Positions are captured before the data change, so they describe the layout as it was
	        // before the new item appears.
	        captureChildLocations();
	        adapter.notifyDataSetChanged();
	        launcher.getWorkspace().addScreen();
    	}
    }
    
    /**
     * Called when a long press has occurred on one of the grid items. This
     * will initiate a drag effect whereas the item is animated.
     *
     * @param parent the parent
     * @param view the view
     * @param position the position
     * @param id the id
     * @return true, if on item long click
     */
    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    	StatEvent.STAT_5100.increment();
    	List<GridItem> items = adapter.getItems();
    	if (targetPositions == null) {
    		captureChildLocations();
    	}
    	((GridItem) adapter.getItem(position)).notifyChange();
        int size = items.size();
        int lastIndex = size - 1;
        ZoomItemView lastItem = (ZoomItemView) items.get(lastIndex);
        // Dragging a tile before the last hides the add tile during the drag; pressing the add
        // tile itself starts no drag.
        if (position < lastIndex) {
        	if (lastItem.isAddItem()) {
        		lastItem.getParentLayout().setVisibility(View.GONE);
        	}
        	startDrag(view);
        	lastItemHidden = true;
        } else if (!lastItem.isAddItem()) {
        	startDrag(view);
        }
        // Order covers only real screens; e.g. four screens plus the add tile gives order 0,1,2,3.
        if (lastItem.isAddItem()) {
        	order = new int[items.size() - 1];
        } else {
        	order = new int[items.size()];
        }
        
        for (int i = 0; i < order.length; i++) {
        	order[i] = i;
        	items.get(i).setPosition(i);
        }
        // Returning true marks the long press as handled.
        return true;
    }
}
