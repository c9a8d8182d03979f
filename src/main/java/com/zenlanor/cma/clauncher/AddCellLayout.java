/*
 * Cell layout page that, while Launcher.showAddCell is set, draws a plus bitmap centred over its
 * normal content and records each ACTION_DOWN point in touchX and touchY. isTouchOnAddIcon tests a
 * point against the centred bitmap rectangle using the current view and bitmap sizes, and
 * enableAddClick attaches an AddCellClickListener built around this layout.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 显示添加按钮的图层
 *
 */
public class AddCellLayout extends CellLayout {
    float touchX;
    float touchY;
    Bitmap addBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.theme_head_plus);

    // 判断坐标是否落在居中的添加图标范围内
    static boolean isTouchOnAddIcon(AddCellLayout layout, float x, float y) {
        // Example: a 400×300 view with a 60×60 bitmap accepts x from 170 to 230 and y from 120 to
        // 180, bounds included. Integer division rounds each half size down.
        return x >= layout.getWidth() / 2 - layout.addBitmap.getWidth() / 2
                && x <= layout.getWidth() / 2 + layout.addBitmap.getWidth() / 2
                && y >= layout.getHeight() / 2 - layout.addBitmap.getHeight() / 2
                && y <= layout.getHeight() / 2 + layout.addBitmap.getHeight() / 2;
    }
    
    public AddCellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public AddCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, the one used for XML inflation with attributes, swaps in the arc
        // frame and clears the overlay; the other two keep the inherited values.
        frameDrawable = context.getResources().getDrawable(R.drawable.bg_arc);
        frameDrawable.setFilterBitmap(true);
        overlayDrawable =null;

    }

    public AddCellLayout(Context context) {
        super(context);
    }

    @Override
	public final void enableAddClick() {
        setOnClickListener(new AddCellClickListener(this));
	}

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if(Launcher.showAddCell)
    	{
    		switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN:
    			// The point is recorded only while the add cell is shown, and the event still
    			// reaches CellLayout so normal click handling proceeds.
    			touchX = event.getX();
    			touchY = event.getY();
    			break;
    		}
    	}
        return super.onTouchEvent(event);
    }
    
    @Override
    public void draw(Canvas canvas) {
    	super.draw(canvas);
    	if (Launcher.showAddCell){
    		final int length = addBitmap.getWidth();
    		paint.setAntiAlias(true);
    		// The bitmap width is used for both offsets, which centres the bitmap when it is
    		// square.
    		canvas.drawBitmap(addBitmap, (getWidth() - length) / 2, (getHeight() - length) / 2, paint);
    	}
    }
}
