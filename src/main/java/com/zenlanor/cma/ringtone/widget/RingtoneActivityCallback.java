/*
 * Lets ringtone fragments ask their host screen for the list manager, player, downloader and
 * catalog.
 */
package com.zenlanor.cma.ringtone.widget;

import com.zenlanor.cma.ringtone.model.RingtoneCache2;
import com.zenlanor.cma.ringtone.model.RingtoneCatalog;
import com.zenlanor.cma.ringtone.model.RingtoneDownloader;
import com.zenlanor.cma.ringtone.model.RingtonePlayer;

/** A screen hosting ringtone fragments hands them the shared model parts. */
public interface RingtoneActivityCallback {
	RingtoneCache2 getListManager();

	RingtonePlayer getPlayer();

	RingtoneDownloader getDownloader();

	RingtoneCatalog getCatalog();
}
