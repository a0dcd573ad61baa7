/*
 * Holds one product category's id, name and icon address as a plain bean with getters and setters.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 产品分类。extend1 为分类图标地址。
 */
public class BusCategoryEntity {
    /**
     * A primitive long, so an id that was never set reads as 0.
     */
    private long categoryId;
    private String categoryName;
    private String extend1;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }
}
