package com.zalsalin.beforemarriage.event;

/**
 * Posted when an order has been cancelled.
 */
public class CancelOrderEvent {
    public final String orderNo;

    public CancelOrderEvent(String orderNo) {
        this.orderNo = orderNo;
    }
}
