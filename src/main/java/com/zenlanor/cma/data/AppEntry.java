package com.zenlanor.cma.data;

/**
 * One built-in app slot: its code ("dial", "mms", ...) and the component that fills it.
 */
public class AppEntry {

	public String code;
	public String packageName;
	public String className;
}
