/*
 * Holds one product list entry: id, cover image, company logo, name, brief, booking price and
 * extend1. It is a plain bean with getters and setters.
 */
package com.zalsalin.beforemarriage.entity;

import java.math.BigDecimal;

/**
 * 产品列表项。priceBook 为预订价。
 */
public class BusProductEntity {
    /**
     * A primitive long, so an id that was never set reads as 0.
     */
    private long productId;
    private String imgCover;
    private String companyLogo;
    private String productName;
    private String brief;
    /**
     * BigDecimal keeps the price exact. Compare values with compareTo, because equals also
     * compares scale: 1.0 and 1.00 differ under equals but compareTo returns 0.
     */
    private BigDecimal priceBook;
    private String extend1;

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getImgCover() {
        return imgCover;
    }

    public void setImgCover(String imgCover) {
        this.imgCover = imgCover;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public BigDecimal getPriceBook() {
        return priceBook;
    }

    public void setPriceBook(BigDecimal priceBook) {
        this.priceBook = priceBook;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }
}
