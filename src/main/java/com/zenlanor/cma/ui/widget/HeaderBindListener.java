/*
 * Single hook handing a page the right-button view to configure.
 */
package com.zenlanor.cma.ui.widget;

import android.view.View;

/** A tab page of {@link TabFragmentActivity} that sets up the header's right button when shown. */
public interface HeaderBindListener {
	void bindHeader(View rightButton);
}
