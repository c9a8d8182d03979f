package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * Events of the hidden-apps page (PrivacyView).
 */
public interface PrivacyListener {
	/** The user stored a new choice: locked are now hidden, unlocked shown. */
	void onAppsChanged(ArrayList<AppInfo> locked, ArrayList<AppInfo> unlocked);

	/** The count of chosen apps changed. */
	void onUpdate();

	/** The page asks to be closed. */
	void onClose();

	/** An app was chosen or unchosen. */
	void onAppSelected(AppInfo selectedInfo);
}
