package com.zalsalin.beforemarriage.event;

/**
 * Posted when a product is collected (collect = true) or uncollected.
 */
public class CollectProductEvent {
    public final String id;
    public final boolean collect;

    public CollectProductEvent(String id, boolean collect) {
        this.id = id;
        this.collect = collect;
    }
}
