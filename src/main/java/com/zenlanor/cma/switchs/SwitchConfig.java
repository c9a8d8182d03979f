/*
 * Gson model of the switch-config reply: a status code, a message and a list of tagged switches.
 */
package com.zenlanor.cma.switchs;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwitchConfig {
    @SerializedName("status")
    int status;
    @SerializedName("msg")
    String msg;
    @SerializedName("data")
    List<SwitchItem> data;
}
