/*
 * Wraps an advertisement entity as its own row type, so the adapter can show it with a separate
 * binder.
 */
package com.zalsalin.beforemarriage.module.circle;

import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;

public class CircleListTopImage {

    private final InfAdvertisementEntity ad;

    public CircleListTopImage(InfAdvertisementEntity ad) {
        this.ad = ad;
    }

    public Object getImage(){
        return ad.getAdvertisementimg();
    }

    public InfAdvertisementEntity getAd() {
        return ad;
    }
}
