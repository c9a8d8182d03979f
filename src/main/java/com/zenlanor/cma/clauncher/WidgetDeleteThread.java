/*
 * Frees a widget's id in the launcher's widget host on a separate named thread, so the call does
 * not block the thread that starts it.
 */
package com.zenlanor.cma.clauncher;

/**
 * 删除小部件ID的线程类
 */
final class WidgetDeleteThread extends Thread {
	final DeleteDropTarget target;
	private final LauncherAppWidgetHost appWidgetHost;
	private final LauncherAppWidgetInfo widgetInfo;
	
	WidgetDeleteThread(DeleteDropTarget target, String threadName, final LauncherAppWidgetHost appWidgetHost, final LauncherAppWidgetInfo widgetInfo) {
		super(threadName);
		this.target = target;
		this.appWidgetHost = appWidgetHost;
		this.widgetInfo = widgetInfo;
	}
	
	@Override
	public final void run() {
		appWidgetHost.deleteAppWidgetId(widgetInfo.appWidgetId);
	}
}
