package com.zalsalin.beforemarriage.event;

/**
 * Posted when a moment has been published; orderNo is null unless it reviews an order.
 */
public class PostMomentEvent {
    public final String orderNo;

    public PostMomentEvent(String orderNo) {
        this.orderNo = orderNo;
    }
}
