/*
 * Abstract lock-screen layout whose final methods route lifecycle and data calls to two optional
 * listeners and to abstract hooks a subclass fills in. Showing runs onShow and then refresh, while
 * hiding runs onHide and then resetView, which calls hideExtras. Unlock requests go to the
 * KeyguardViewCallback, and pause and resume go to the KeyguardEventListener set by setCallback.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zenlanor.cma.keyguard.KeyguardCallback;
import com.zenlanor.cma.keyguard.KeyguardViewCallback;
import com.zenlanor.cma.keyguard.notification.NotificationInfo;
import com.zenlanor.cma.keyguard.receiver.KeyguardDataListener;
import com.zenlanor.cma.keyguard.receiver.KeyguardEventListener;

public abstract class KeyguardViewBase extends FrameLayout implements KeyguardEventListener, KeyguardDataListener, KeyguardCallback {
    private KeyguardViewCallback unlockListener;
    private KeyguardEventListener callback;
    
    public KeyguardViewBase(Context context) {
        this(context, null);
    }
    public KeyguardViewBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public KeyguardViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Does nothing until setUnlockListener has supplied a listener; the type is passed through
     * unchanged.
     */
    final public void goToUnlock(int type) {
        String msg = "go to unlock type = " + type;
        if(unlockListener != null){
            unlockListener.onUnlock(type);
        }
    }
    final public void setUnlockListener(KeyguardViewCallback l){
        unlockListener = l;
    }
    final public void setCallback(KeyguardEventListener l){
    	this.callback = l; 
	}
    @Override
    final public void onPause() {
    	if(callback != null){
    		callback.onPause();
    	}
    }
    @Override
    final public void onResume() {
    	if(callback != null){
    		callback.onResume();
    	}
    }
    /**
     * Takes focus both normally and in touch mode and asks for a layout pass before the subclass's
     * onRefresh runs.
     */
    final public void refresh(){
        requestFocus();
        requestFocusFromTouch();
        requestLayout();
        onRefresh();
    }
    final public void resetView(){
        hideExtras();
    }
    /**
     * Equivalent to calling onNotificationChanged directly.
     */
    final public void addNotification(NotificationInfo info){
        onNotificationChanged(info);
    }
    /**
     * Forwards page state to setNotificationState, where lastPage arrives as its enable argument.
     */
    final public void onPageChanged(boolean lastPage, int count){
        setNotificationState(lastPage, count);
    }
    final public void onKeyguardShow(){
        onShow();
        refresh();
    }
    final public void onKeyguardHide(){
        onHide();
        resetView();
    }
    public abstract void clearNotifications();
    public abstract void onRefresh();
    public abstract void hideExtras();
    public abstract void setNotificationState(boolean enable, int count);
    public abstract void updateTime();
    public abstract void updateDate();
    public abstract void onShow();
    public abstract void onHide();
}
