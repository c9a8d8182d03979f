/*
 * An edit field for folder names. When the back key reaches it before the input method, it calls
 * the registered FolderPhaseCallback's onPhaseComplete and then lets the normal pre-IME handling
 * run.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FolderEditText extends EditText {

    private FolderPhaseCallback backKeyListener;

    public FolderEditText(Context context) {
        super(context);
    }

    public FolderEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passing null turns the callback off; back then gets only the default handling.
     */
    public final void setBackKeyListener(FolderPhaseCallback l) {
        backKeyListener = l;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent evt) {
        // The event's key code is checked, not the keyCode argument, and the action is not
        // checked, so the callback runs for each back event.
        if (evt.getKeyCode() == KeyEvent.KEYCODE_BACK && backKeyListener != null) {
            backKeyListener.onPhaseComplete();
        }
        return super.onKeyPreIme(keyCode, evt);
    }
}
