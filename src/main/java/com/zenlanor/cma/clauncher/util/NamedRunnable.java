/*
 * Base Runnable with a mutable name label.
 */
package com.zenlanor.cma.clauncher.util;

/**
 * A Runnable that carries a name (for example the URL a task sends).
 */
public abstract class NamedRunnable implements Runnable {

    private String name;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
