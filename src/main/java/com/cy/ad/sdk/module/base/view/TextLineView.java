/*
 * A TextView styled like a link: every constructor sets its text to blue and underlined.
 */
package com.cy.ad.sdk.module.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextLineView extends TextView {

    public TextLineView(Context context) {
        super(context);
        init(context);
    }

    public TextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        // setFlags replaces all existing paint flags with the underline flag, rather than adding
        // the underline to the flags already set.
        this.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.setTextColor(Color.BLUE);
    }
}
