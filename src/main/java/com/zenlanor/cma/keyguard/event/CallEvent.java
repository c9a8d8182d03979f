package com.zenlanor.cma.keyguard.event;

/**
 * Missed calls read from the call log: how many, the latest caller and its time.
 */
public final class CallEvent {
    public int count;
    public String content;
    public long time;
}
