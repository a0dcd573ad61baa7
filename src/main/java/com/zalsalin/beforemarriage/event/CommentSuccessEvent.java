package com.zalsalin.beforemarriage.event;

/**
 * Posted when a comment on the moment has been sent.
 */
public class CommentSuccessEvent {
    public final long momentId;

    public CommentSuccessEvent(long momentId) {
        this.momentId = momentId;
    }
}
