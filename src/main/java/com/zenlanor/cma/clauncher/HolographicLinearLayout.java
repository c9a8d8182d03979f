/*
 * Linear layout that gives one child icon a pressed look; the icon's view id comes from a styled
 * attribute. The first onDraw finds that child, and every draw hands it to PressedIconFactory.
 * drawableStateChanged passes the layout's own drawable state to the icon's StateListDrawable, so
 * pressing anywhere on the layout shows on the icon.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class HolographicLinearLayout extends LinearLayout {
    private final PressedIconFactory holoHelper;

    // Primary icon of layout. This layout changes the pressed state of this view
    private int iconResId;
    private ImageView iconView;

    public HolographicLinearLayout(Context context) {
        this(context, null);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HolographicLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                com.zenlanor.cma.clauncher.AttrsStyleable.HolographicLinearLayout,
                defStyle, 0);
        // Index 0 of the styleable, or -1 when the attribute is absent; findViewById then returns
        // null for that id.
        iconResId = a.getResourceId(0, -1);
        a.recycle();
        // Layouts skip onDraw by default; this turns it on so the icon lookup below runs.
        setWillNotDraw(false);
        holoHelper = new PressedIconFactory(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (iconView != null) {
            final Drawable d = iconView.getDrawable();
            if (d instanceof StateListDrawable) {
                ((StateListDrawable) d).setState(getDrawableState());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (iconView == null) {
            iconView = (ImageView) findViewById(iconResId);
        }
        holoHelper.setPressedIcon(iconView);
    }
}
