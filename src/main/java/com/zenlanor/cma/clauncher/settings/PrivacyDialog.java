/*
 * Hosts a PrivacyView in a dialog with the privacy_dialog style and registers itself as that
 * view's PrivacyListener. When the view reports onClose, the dialog dismisses itself.
 */
package com.zenlanor.cma.clauncher.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.PrivacyListener;
import com.zenlanor.cma.clauncher.PrivacyView;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;

public final class PrivacyDialog extends Dialog implements PrivacyListener {
    
    private PrivacyView privacyView;

    public PrivacyDialog(final Context context, final Bitmap bgBitmap) {
        super(context, R.style.privacy_dialog);
        getWindow().setContentView(R.layout.privacy_content);
        this.privacyView = (PrivacyView)findViewById(R.id.base);
        this.privacyView.setPrivacyListener(this);
        // A null or recycled bitmap is skipped, so the view keeps the background from its layout.
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            this.privacyView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bgBitmap));
        }
    }

	@Override
	public final void onAppsChanged(ArrayList<AppInfo> locked, ArrayList<AppInfo> unlocked) {
		
	}
	
    /**
     * Lets callers open the view on its hidden-apps page after creating the dialog.
     */
    public final void showDefaultPage() {
        this.privacyView.showPage(PrivacyView.PAGE_HIDDEN_APPS);
    }
    
	@Override
	public final void onUpdate() {
		
	}

	@Override
	public final void onClose() {
		dismiss();
	}

	@Override
	public final void onAppSelected(AppInfo selectedInfo) {
		
	}
}
