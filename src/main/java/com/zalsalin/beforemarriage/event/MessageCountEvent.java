package com.zalsalin.beforemarriage.event;

/**
 * Carries the unread message count.
 */
public class MessageCountEvent {
    public final Integer messageCount;

    public MessageCountEvent(Integer messageCount) {
        this.messageCount = messageCount;
    }
}
