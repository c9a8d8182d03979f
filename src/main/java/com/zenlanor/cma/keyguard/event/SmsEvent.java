package com.zenlanor.cma.keyguard.event;

/**
 * Unread messages read from the SMS store: how many, the latest text and its time.
 */
public final class SmsEvent {
    public int count;
    public String content;
    public long time;
}
