/*
 * Shows the number of downloaded themes as a badge on a given TextView each time its broadcast
 * arrives. The count is read from the comma-separated "downBubbleSet_theme" string in the
 * "downLoadBubble" preferences, which ThemeActivity clears before it sends the broadcast.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ThemeBubbleReceiver extends BroadcastReceiver {

    private TextView bubbleView;

    public ThemeBubbleReceiver(TextView view) {
        bubbleView = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        TextView tvBubbleCount = bubbleView;
        int countBubble = 0;
        String downBubbleSet = context.getSharedPreferences("downLoadBubble", Context.MODE_PRIVATE).getString("downBubbleSet_theme", "");

        if (TextUtils.isEmpty(downBubbleSet)) {
            tvBubbleCount.setVisibility(View.GONE);
        } else {
            // The badge shows the number of comma-separated entries, so "a,b,c" shows 3; trailing
            // empty parts are dropped by split, so "a,," counts 1, and any count above 99 shows
            // "...".
            String[] downBubble = downBubbleSet.split(",");
            tvBubbleCount.setVisibility(View.VISIBLE);
            countBubble = downBubble.length;
            String count = countBubble > 99 ? "..." : String.valueOf(countBubble);
            tvBubbleCount.setText(count);
        }

    }

}
