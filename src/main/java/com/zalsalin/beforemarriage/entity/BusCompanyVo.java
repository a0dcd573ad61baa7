/*
 * Carries a shop's detail: its identity, images, contact data, comment count and intro, plus two
 * lists of BusProductEntity items. It is a plain bean with getters and setters and no logic of its
 * own.
 */
package com.zalsalin.beforemarriage.entity;

import java.util.List;

/**
 * 店铺详情：店铺信息及其产品与推荐产品。
 */
public class BusCompanyVo {
    /**
     * A primitive long, so an unset id reads as 0 rather than null.
     */
    private long companyId;
    private String companyName;
    private String imgShopBackground;
    private String logo;
    /**
     * An int count that stays 0 when never set.
     */
    private int commentsNums;
    private String companySlogan;
    private String tels;
    private String address;
    private String intro;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it change
     * this object.
     */
    private List<BusProductEntity> productList;
    /**
     * Kept apart from productList. Nothing here stops the same product from appearing in both
     * lists.
     */
    private List<BusProductEntity> recommendProductList;

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getImgShopBackground() {
        return imgShopBackground;
    }

    public void setImgShopBackground(String imgShopBackground) {
        this.imgShopBackground = imgShopBackground;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getCommentsNums() {
        return commentsNums;
    }

    public void setCommentsNums(int commentsNums) {
        this.commentsNums = commentsNums;
    }

    public String getCompanySlogan() {
        return companySlogan;
    }

    public void setCompanySlogan(String companySlogan) {
        this.companySlogan = companySlogan;
    }

    public String getTels() {
        return tels;
    }

    public void setTels(String tels) {
        this.tels = tels;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<BusProductEntity> getProductList() {
        return productList;
    }

    /**
     * Stores the caller's list as is, without copying it.
     */
    public void setProductList(List<BusProductEntity> productList) {
        this.productList = productList;
    }

    public List<BusProductEntity> getRecommendProductList() {
        return recommendProductList;
    }

    public void setRecommendProductList(List<BusProductEntity> recommendProductList) {
        this.recommendProductList = recommendProductList;
    }
}
