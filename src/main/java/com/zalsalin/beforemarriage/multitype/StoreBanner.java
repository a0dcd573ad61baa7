/*
 * Carries the company list that StoreBannerViewBinder shows as pager cards and indicator dots.
 */
package com.zalsalin.beforemarriage.multitype;

import com.zalsalin.beforemarriage.entity.BusCompanyEntity;

import java.util.List;

public class StoreBanner {

  public final List<BusCompanyEntity> entities;

  public StoreBanner(List<BusCompanyEntity> entities) {
    this.entities = entities;
  }
}
