/*
 * Flash support state: UNKNOWN until ServiceHandler first checks the hardware, then ENABLE or
 * DISEABLE.
 */
package com.zenlanor.cma.flashlight;

enum ServiceState {
    UNKNOWN, ENABLE, DISEABLE;
}
