/*
 * One callback carrying a download count; implementers adjust their edit button.
 */
package com.zenlanor.cma.ringtone.widget;

/** The tabbed ringtone screen: its edit button follows the download count. */
public interface RingtoneTabListener {
	void updateEditButton(int count);
}
