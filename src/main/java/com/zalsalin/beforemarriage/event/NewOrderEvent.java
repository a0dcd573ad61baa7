package com.zalsalin.beforemarriage.event;

/**
 * Posted when a new order has been placed.
 */
public class NewOrderEvent {
}
