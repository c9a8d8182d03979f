package com.zenlanor.cma.flashlight;

/**
 * Actions and extras of the flashlight: the service takes them as commands, the torch and
 * back-light activities send them as state broadcasts (the widget layer and the quick-settings
 * Flash switch start the service with ACTION_TOGGLE). The values are this build's own choice.
 */
public final class FlashLightAction {
	public static final String ACTION_ON = "com.zenlanor.cma.flashlight.action.ON";
	public static final String ACTION_OFF = "com.zenlanor.cma.flashlight.action.OFF";
	public static final String ACTION_TOGGLE = "com.zenlanor.cma.flashlight.action.TOGGLE";
	public static final String ACTION_TORCH_FAILED = "com.zenlanor.cma.flashlight.action.TORCH_FAILED";
	public static final String ACTION_CHECK_STATUS = "com.zenlanor.cma.flashlight.action.CHECK_STATUS";
	public static final String EXTRA_COMMAND = "command";
	public static final String COMMAND_ON = "on";
	public static final String COMMAND_OFF = "off";
	public static final boolean DEBUG = false;

	private FlashLightAction() {
	}
}
