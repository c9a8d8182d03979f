/*
 * Runs on the FlashLightService worker looper. It turns each message code into a flash action and
 * stops the service after every message.
 */
package com.zenlanor.cma.flashlight;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Handles flash light messages on the service's worker thread.
 *
 */

final class ServiceHandler extends Handler {

    final FlashLightService service;

    ServiceHandler(FlashLightService flashLightService) {
        service = flashLightService;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        // supportState is static, so the hardware check runs on the first message only, and later
        // messages and services reuse the result.
        if (FlashLightService.supportState == ServiceState.UNKNOWN) {
            // check current phone is support flash or not.
            FlashLightService.supportState = FlashLightService
                    .hasFlashHardware(service) ? ServiceState.ENABLE : ServiceState.DISEABLE;
        }

        if (FlashLightService.MSG_SWITCH_ON == msg.what) {
            FlashLightService.turnOnFlash(service);
        } else if (FlashLightService.MSG_SWITCH_OFF == msg.what) {
            FlashLightService.turnOffFlash(service);
        } else if (FlashLightService.MSG_OPEN_BACKLIGHT == msg.what) {
            service.openBackLight();
        } else if (FlashLightService.MSG_CHECK_STATUS == msg.what) {
            // When the light is already on, ACTION_ON is broadcast so the icon shows it as lit;
            // the early return avoids a second stopSelf.
            if (FlashLightService.isOn) {
                service.sendBroadcast(new Intent(FlashLightAction.ACTION_ON));
                service.stopSelf();
                return;
            }

            Intent statusIntent = new Intent(FlashLightAction.ACTION_CHECK_STATUS);
            // Probes the camera and reports the result in the "init" extra, which LayerReceiver
            // stores as torchFailed.
            boolean torchFailed = FlashLightService.isCameraUnavailable();
            if (torchFailed) {
                statusIntent.putExtra("init", true);
            } else {
                statusIntent.putExtra("init", false);
            }

            service.sendBroadcast(statusIntent);
        }

        // Called with no start id, so any intent still queued does not keep the service alive.
        service.stopSelf();
    }
}
