/*
 * Holds one page of products as a list under the key list; the list is null when the response
 * omits it.
 */
package com.zalsalin.beforemarriage.entity;

import java.util.List;

/**
 * 一页产品。
 */
public class ProductListEntity {
    private List<BusProductEntity> list;

    public List<BusProductEntity> getList() {
        return list;
    }

    public void setList(List<BusProductEntity> list) {
        this.list = list;
    }
}
