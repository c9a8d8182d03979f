/*
 * Shows a SelectAppList supplied by the caller inside a dialog with the privacy_dialog style. The
 * constructor sets the clean_memory_white_list layout, adds the list to the FrameLayout with id
 * base, and paints that frame with the given bitmap.
 */
package com.zenlanor.cma.clauncher.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.SelectAppList;

public final class CleanMemoryWhiteListDialog extends Dialog {
    FrameLayout container;

    public CleanMemoryWhiteListDialog(final Context context,
			final SelectAppList selectAppList, final Bitmap bm) {
		super(context, R.style.privacy_dialog);
		getWindow().setContentView(R.layout.clean_memory_white_list);
		this.container = (FrameLayout) findViewById(R.id.base);
		this.container.addView(selectAppList);
        // A null or recycled bitmap is skipped, so the frame keeps the background its layout gives
        // it.
        if (bm != null && !bm.isRecycled()) {
            findViewById(R.id.base).setBackgroundDrawable(
                    new BitmapDrawable(context.getResources(), bm));
        }
	}
}
