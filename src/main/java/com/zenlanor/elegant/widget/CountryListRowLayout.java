/*
 * Row view for a country list that exposes its preview image and sets the country name; the
 * checked look is shown through the selected state of its check icon.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.elegant.R;

public class CountryListRowLayout extends RelativeLayout implements Checkable {

    private RecyclingImageView previewView;
    private TextView nameView;
    private ImageView checkIcon;

    public CountryListRowLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        checkIcon = (ImageView) findViewById(R.id.af);
        previewView = (RecyclingImageView) findViewById(R.id.t);
        nameView = (TextView) findViewById(R.id.v);
    }
    
    public final RecyclingImageView getPreview(){
    	return previewView;
    }
    
    public final void setCountryName(final String name) {
        if (nameView != null) {
            this.nameView.setText(name);
        }
    }

    @Override
    public boolean isChecked() {
        // Always false; setChecked only changes checkIcon's selected state and stores nothing.
        return false;
    }

    @Override
    public void setChecked(final boolean checked) {
        if (checkIcon != null) {
            checkIcon.setSelected(checked);
        }
    }

    @Override
    public void toggle() {
    }

}
