/*
 * Holder whose final field keeps the category list exactly as passed, including null; the list
 * itself can still be changed.
 */
package com.zalsalin.beforemarriage.multitype;

import com.zalsalin.beforemarriage.entity.BusCategoryEntity;

import java.util.List;

public class HomeCategory {

  public final List<BusCategoryEntity> categorys;

  public HomeCategory(List<BusCategoryEntity> categorys) {
    this.categorys = categorys;
  }
}
