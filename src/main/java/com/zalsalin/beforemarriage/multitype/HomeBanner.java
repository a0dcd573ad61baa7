/*
 * Wraps the advertisement list for the home banner. getBannerItems returns an empty list when the
 * constructor received null, so callers can size and iterate it without a null check. Otherwise it
 * returns the list that was passed in.
 */
package com.zalsalin.beforemarriage.multitype;

import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;

import java.util.Collections;
import java.util.List;

public class HomeBanner {

    private final List<InfAdvertisementEntity> items;

    public HomeBanner(List<InfAdvertisementEntity> items) {
        this.items = items;
    }

    public List<InfAdvertisementEntity> getBannerItems() {
        return items == null ? Collections.<InfAdvertisementEntity>emptyList() : items;
    }
}
