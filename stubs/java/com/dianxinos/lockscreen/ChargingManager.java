/*
 * Stand-in for the lock-screen SDK's ChargingManager (outside code that no registry serves).
 * It only keeps whether the quick-charging screen is switched on.
 */
package com.dianxinos.lockscreen;

import android.content.Context;

public class ChargingManager {

    private static ChargingManager instance;
    private boolean open;

    public static synchronized ChargingManager getInstance(Context context) {
        if (instance == null) {
            instance = new ChargingManager();
        }
        return instance;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
