/*
 * Callback whose single method tells the implementer to refresh its screen.
 */
package com.zenlanor.cma.keyguard.receiver;

/**
 * 刷新界面
 */
public interface RefreshListener {

    void refresh();
}
