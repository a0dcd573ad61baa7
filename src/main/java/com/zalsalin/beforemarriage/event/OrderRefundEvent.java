package com.zalsalin.beforemarriage.event;

/**
 * Posted when a refund has been requested for an order.
 */
public class OrderRefundEvent {
    public final String orderNo;

    public OrderRefundEvent(String orderNo) {
        this.orderNo = orderNo;
    }
}
