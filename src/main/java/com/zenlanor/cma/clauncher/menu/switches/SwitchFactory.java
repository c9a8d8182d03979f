/*
 * Builds the list of quick switches for a grid from an order saved in shared preferences under a
 * key supplied by the caller. The stored string is a comma-separated list of switch type names.
 * loadOrder falls back to every type, in declaration order, when that string is absent or cannot
 * be parsed. createSwitches then builds at most max switches in that order.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.zenlanor.cma.GridItem;

import java.util.ArrayList;
import java.util.List;

public final class SwitchFactory {
	
	/**
	 * Maps each type to its switch class, whose constructor sets up its view straight away. For
	 * FLASH the result stays null, and a null is added to the caller's list, unless the system
	 * reports the camera-flash feature.
	 */
	private static SwitchItem createSwitch(Context context, SwitchType type, SwitchContainer container) {
		SwitchItem Object = null;
		switch (type) {
		case WIFI:
			Object = new WifiSwitch(context, container, type);
			break;
		case MOBILE_NETWORK:
			Object = new MobileNetworkSwitch(context, container, type);
			break;
		case SOUND:
			Object = new SoundSwitch(context, container, type);
			break;
		case BLUETOOTH:
			Object = new BluetoothSwitch(context, container, type);
			break;
		case GPS:
			Object = new GpsSwitch(context, container, type);
			break;
		case FLIGHT_MODE:
			Object = new AirplaneSwitch(context, container, type);
			break;
		case VIBRATE:
			Object = new VibrateSwitch(context, container, type);
			break;
		case BRIGHT:
			Object = new BrightnessSwitch(context, container, type);
			break;
		case SYNC_ACCOUNT:
			Object = new SyncAccountSwitch(context, container, type);
			break;
		case SLEEP:
			Object = new SleepSwitch(context, container, type);
			break;
		case ROTATION:
			Object = new RotationSwitch(context, container, type);
			break;
		case FLASH:
		    // Only devices that report a camera flash get a flash switch.
		    FeatureInfo[] infos = context.getPackageManager().getSystemAvailableFeatures();
		    // The platform answers null when it reports no features at all.
	        if (infos != null)
	        for (FeatureInfo info : infos) {
	            if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
	                Object = new FlashSwitch(context, container, type);
	                break;
	            }
	        }
	        break;
		default:
			throw new RuntimeException("Can not create an undefined switch!");
		}
		return Object;
	}
	
	public static List<GridItem> createSwitches(Context context, long key, SwitchContainer container, int max) {
		List<SwitchType> positions = loadOrder(context, Long.toString(key));
		
		// Returns null, not a shorter list, when more switches are requested than there are
		// positions.
		if (max > positions.size())
			return null;
		
		List<GridItem> switches = new ArrayList<GridItem>();
		for (SwitchType type : positions) {
			// For example, with max 3 and ten positions, the first three types are built and then
			// the loop stops.
			if (max == 0)
				break;
			SwitchItem sw = createSwitch(context, type, container);
			switches.add(sw);
			max--;
		}
		
		return switches;
	}
	
	private static List<SwitchType> loadOrder(Context context, String key) {
		List<SwitchType> positions = null;
		try {
			SharedPreferences spf = context.getSharedPreferences("spf_switches_settings", 0x4);
			// The empty default makes parseOrder return an empty list, which the size check below
			// then fills.
			String orderStr = spf.getString("switches_" + key, "");
			positions = parseOrder(orderStr);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.w("MoboSwitchesFactory", "Load position from shared prefrence failed!");
		}
		
		if (positions == null) {
			positions = new ArrayList<SwitchType>();
		}
		// When the stored count differs from the number of types, every type is appended after the
		// stored ones, so any type already stored appears twice.
		if (positions.size() != SwitchType.values().length) {
			for (SwitchType type : SwitchType.values()) {
				positions.add(type);
			}
		}
		return positions;
	}
	
	private static List<SwitchType> parseOrder(String orderStr) {
		List<SwitchType> globalPositions = new ArrayList<SwitchType>();
		String[] orders = orderStr.split(",");
		for (String order : orders) {
			if (!order.equals("")) {
				// valueOf throws on an unknown name; loadOrder catches the exception and falls
				// back to the full list of types.
				globalPositions.add(SwitchType.valueOf(order));
			}
		}
		return globalPositions;
	}

}
