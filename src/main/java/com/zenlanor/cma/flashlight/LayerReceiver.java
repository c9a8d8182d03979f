/*
 * Listens for the flashlight broadcasts registered by FlashLightLayer. On and off redraw the icon,
 * a torch failure shows a toast, and a status reply sets the layer's torchFailed flag.
 */
package com.zenlanor.cma.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;

final class LayerReceiver extends BroadcastReceiver {

    final FlashLightLayer layer;

    LayerReceiver(FlashLightLayer flashLightLayer) {
        layer = flashLightLayer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (FlashLightAction.ACTION_OFF.equals(intent.getAction())) {
            layer.updateIcon(false, null);
        } else if (FlashLightAction.ACTION_ON.equals(intent.getAction())) {
            layer.updateIcon(true, null);
        } else if (FlashLightAction.ACTION_TORCH_FAILED.equals(intent.getAction())) {
            Toast.makeText(layer.getContext(),
                    R.string.ic_flashlight_fail_toast, Toast.LENGTH_SHORT)
                    .show();
        } else if (FlashLightAction.ACTION_CHECK_STATUS.equals(intent.getAction())) {
            // A missing extra defaults to true, so the layer then treats the torch as failed.
            boolean init = intent.getBooleanExtra("init", true);
            layer.torchFailed = init;
        }

        // Any of the four actions lifts the click block that FlashLightLayer.onClick and
        // ScreenOffReceiver set after sending a toggle.
        layer.canToggle = true;
        layer.invalidate();
    }

}
