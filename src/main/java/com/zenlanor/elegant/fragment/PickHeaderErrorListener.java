package com.zenlanor.elegant.fragment;

import com.a.a.aa;
import com.a.a.u_2;

final class PickHeaderErrorListener implements u_2 {

	PickHeaderErrorListener(ThemePicksTabFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void a(aa error) {
		System.out.println("Pick header Josn volley error: "+ error);
	}
	
	final ThemePicksTabFragment fragment;
}
