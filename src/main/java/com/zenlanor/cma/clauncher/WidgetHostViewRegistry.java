/*
 * Tracks widget host views and tells them when their page is shown or hidden. setCurrentPage
 * notifies the views on the new page first, then the views on the previous page, and then records
 * the new page.
 */
package com.zenlanor.cma.clauncher;

import java.util.ArrayList;

/**
 * 控制widget显示.
 *
 */
public final class WidgetHostViewRegistry {
	final Workspace workspace;
	private int currentPage;
	private ArrayList<CmaWidgetHostView> hostViews;

	public WidgetHostViewRegistry(Workspace workspace) {
		this.workspace = workspace;
		// -1 means no page has been set yet.
		currentPage = -1;
		hostViews = new ArrayList<CmaWidgetHostView>(5);
	}

	public final void setCurrentPage(int newPage) {
		int size;
		CmaWidgetHostView hostView;
		// Passing the page that is already current does nothing.
		if (currentPage != newPage) {
			if (!hostViews.isEmpty()) {
				size = hostViews.size();
				int i = 0;
				int listsize = size;
				for (i = 0; i < listsize; i++) {
					hostView = hostViews.get(i);
					if (newPage == hostView.getPage()) {
						hostView.getPage();
						hostView.onPageShown();
					}
				}
				size = hostViews.size();
				listsize = size;
				for (i = 0; i < listsize; i++) {
					hostView = hostViews.get(i);
					if (currentPage == hostView.getPage()) {
						hostView.getPage();
						hostView.onPageHidden();
					}
				}
				currentPage = newPage;
			} else {
				currentPage = newPage;
			}
		}
	}

	public final void addHostView(CmaWidgetHostView view) {
		// A view already in the list, by equals, is not added a second time.
		if (!hostViews.contains(view)) {
			hostViews.add(view);
		}
	}

	public final void removeHostView(CmaWidgetHostView view) {
		hostViews.remove(view);
	}
}
