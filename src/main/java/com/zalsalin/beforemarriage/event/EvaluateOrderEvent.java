package com.zalsalin.beforemarriage.event;

/**
 * Posted when an order has been evaluated.
 */
public class EvaluateOrderEvent {
    public final String orderNo;

    public EvaluateOrderEvent(String orderNo) {
        this.orderNo = orderNo;
    }
}
