/*
 * Holds one shop coupon's id, name and amount, all as strings, with getters and setters.
 */
package com.zalsalin.beforemarriage.entity;

/**
 * 店铺可领取的优惠券。金额以文本保存。
 */
public class CompanyCouponVo {
    private String couponid;
    private String discountname;
    /**
     * This is text, not a number, so parse it before arithmetic or ordering; as strings, "10"
     * sorts before "9".
     */
    private String discountmoney;

    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    public String getDiscountname() {
        return discountname;
    }

    public void setDiscountname(String discountname) {
        this.discountname = discountname;
    }

    public String getDiscountmoney() {
        return discountmoney;
    }

    public void setDiscountmoney(String discountmoney) {
        this.discountmoney = discountmoney;
    }
}
