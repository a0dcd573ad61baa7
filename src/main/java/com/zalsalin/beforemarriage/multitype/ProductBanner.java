/*
 * Wraps the product list that is shown as one horizontally paged banner row.
 */
package com.zalsalin.beforemarriage.multitype;

import com.zalsalin.beforemarriage.entity.BusProductEntity;

import java.util.List;

/**
 * 产品banner滚动数据
 */
public class ProductBanner {
    public final List<BusProductEntity> entities;

    public ProductBanner(List<BusProductEntity> entities) {
        this.entities = entities;
    }
}
