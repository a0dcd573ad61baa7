/*
 * Wraps a product list in one final public field and stores the reference as given.
 */
package com.zalsalin.beforemarriage.entity;

import java.util.List;

/**
 * 构造关于商品的grid对象
 */
public class ProductGrid {
    public final List<BusProductEntity> products;

    public ProductGrid(List<BusProductEntity> productlist) {
        this.products = productlist;
    }
}
