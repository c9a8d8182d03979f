/*
 * Shows a short toast with msg after a fixed prefix; posting to the main looper lets callers on
 * any thread use it.
 */
package com.cy.ad.sdk.module.base.util;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public class MsgAlert {
	public static void alert(final Activity activity, final String msg){
		Handler handler = new Handler(activity.getMainLooper());
		handler.post(new Runnable(){
		    @Override
		    public void run(){
		    	Toast.makeText(activity.getApplicationContext(), "repoort json: " + msg, Toast.LENGTH_SHORT).show();
		    }
		});
	}
}
