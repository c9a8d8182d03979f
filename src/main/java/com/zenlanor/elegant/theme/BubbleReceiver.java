/*
 * Refreshes a badge-style TextView each time its broadcast arrives, passing the receiving context
 * and the held view to DownloadBubblePrefs to do the update.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.zenlanor.elegant.theme.store.DownloadBubblePrefs;
import com.zenlanor.elegant.util.Logger;

/**
 * 显示Bubble广播接收器
 */
public class BubbleReceiver extends BroadcastReceiver{

	private static final Class<BubbleReceiver> logClass = BubbleReceiver.class;
	private TextView bubbleView;
	
	/**
	 * The view is kept for the receiver's lifetime, and every broadcast updates that same
	 * instance.
	 */
	public BubbleReceiver(TextView bubbleView){
		this.bubbleView = bubbleView;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log(logClass, "接收Bubble广播");
		new DownloadBubblePrefs(context).updateBubble(bubbleView);
	}

}
