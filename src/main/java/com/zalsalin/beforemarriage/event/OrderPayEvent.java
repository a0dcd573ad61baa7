package com.zalsalin.beforemarriage.event;

/**
 * Posted when an order has been paid.
 */
public class OrderPayEvent {
    public final String orderNo;

    public OrderPayEvent(String orderNo) {
        this.orderNo = orderNo;
    }
}
