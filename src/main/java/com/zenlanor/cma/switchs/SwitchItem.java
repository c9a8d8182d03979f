/*
 * One named on/off switch from the config's data list.
 */
package com.zenlanor.cma.switchs;

import com.google.gson.annotations.SerializedName;

final class SwitchItem {

	@SerializedName("tag")
	String tag;
	@SerializedName("status")
	boolean status;
}
