/*
 * Handles the server's switch-config reply. A usable config is stored on the service, persisted,
 * and used to turn the charging feature on or off; anything else is only logged.
 */
package com.zenlanor.cma.switchs;

import android.util.Log;

import com.zenlanor.cma.AppContext;
import com.zenlanor.cma.AppUtils;
import com.dianxinos.lockscreen.ChargingManager;

final class ConfigCallback extends BaseCallback {

	final SwitchService service;

	ConfigCallback(SwitchService service) {
		this.service = service;
	}

	@Override
	public final void onSuccess(Object result) {
		SwitchConfig switchConfig = (SwitchConfig) result;
		// Only status 0 with a non-empty item list counts as success; e.g. status 1 with msg
		// "busy" is logged as "1 : busy".
		if (!(switchConfig.status == 0 && switchConfig.data != null && !switchConfig.data.isEmpty())) {
			onFailure(new Exception(switchConfig.status + " : " + switchConfig.msg));
			return;
		}
		service.config = switchConfig;

		SwitchService.saveAccelerateInfo(switchConfig);
		// The charging feature is enabled only when the quick_charge_cm switch is on and a
		// specific package is installed; otherwise it is explicitly disabled.
		if(service.isSwitchOn("quick_charge_cm") && AppUtils.isPackageInstalled(AppContext.getContext(), "com.android.vending")) {
			ChargingManager.getInstance(AppContext.getContext()).setOpen(true);
		} else {
			ChargingManager.getInstance(AppContext.getContext()).setOpen(false);
		}
	}

	@Override
	public final void onFailure(Throwable t) {
		// Appending an empty string turns a null message into the text null.
		Log.d("SwitchService", t.getMessage() + "");
	}
}
