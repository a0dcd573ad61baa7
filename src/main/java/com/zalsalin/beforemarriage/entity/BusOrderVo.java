/*
 * Carries the data of one order, including amounts, order and refund timestamps, and company,
 * product and contact details, with plain getters and setters and no validation. A few accessors
 * derive values: isCommented and isMomented turn integer flags into booleans, and
 * getOrderStatusString maps the numeric orderStatus to a display label on every call, so it always
 * reflects the latest setOrderStatus. Amounts are BigDecimal, so they stay exact but are null
 * until set, while ids, counts and codes are primitives that default to zero. Timestamps are kept
 * as strings and are never parsed here.
 */
package com.zalsalin.beforemarriage.entity;

import java.math.BigDecimal;

public class BusOrderVo {
    /**
     * Integer flag read by isCommented, where only the value 1 counts as true.
     */
    private int asComment;

    public int getAsComment() {
        return asComment;
    }

    /**
     * True only when asComment is exactly 1. Zero, which is the default, and any other value such
     * as 2 or -1 give false.
     */
    public boolean isCommented() {
        return asComment == 1;
    }

    public void setAsComment(int asComment) {
        this.asComment = asComment;
    }

    /**
     * Declared between accessors; Java allows fields anywhere in a class body, so this position
     * has no effect.
     */
    private int asMoment;

    public int getAsMoment() {
        return asMoment;
    }

    /**
     * Same rule as isCommented: an asMoment of 1 gives true, and anything else gives false.
     */
    public boolean isMomented() {
        return asMoment == 1;
    }

    public void setAsMoment(int asMoment) {
        this.asMoment = asMoment;
    }

    /**
     * Money amounts from here on use BigDecimal, so decimal values keep their exact scale. Each is
     * null until set, so callers that compare or format them must check for null first.
     */
    private BigDecimal businessMoney;
    private String categoryName;
    private long companyId;
    private String companyLinkName;
    private String companyLogo;
    private String companyName;
    private String companyTels;
    private String detail;
    private String extends1;
    private String extends2;
    private String extends3;
    private String extends4;
    private String extends5;
    private String extends6;
    /**
     * Order id as a long, distinct from orderNo, which is kept as text.
     */
    private long id;
    /**
     * Wedding day kept as a string; no date parsing happens in this class.
     */
    private String marryWeddingDay;
    private String orderCancleTime;
    private String orderLoseTime;
    private String orderNo;
    private String orderPayTime;
    private String orderPlaceTime;
    private BigDecimal orderPrice;
    /**
     * Raw status code; getOrderStatusString turns the known codes into labels.
     */
    private int orderStatus;
    private String orderSucessTime;
    /**
     * A whole-number long, separate from the BigDecimal orderTotalMoney; nothing here ties the two
     * together.
     */
    private long orderTotal;
    private BigDecimal orderTotalMoney;
    /**
     * Free text, unlike the integer payType and status codes.
     */
    private String orderType;
    //支付金额
    private BigDecimal payPrice;
    //支付方式
    private int payType;
    //平台支出
    private BigDecimal platformMoney;
    /**
     * Stored alongside platformMoney; this class does not compute either one from the other.
     */
    private BigDecimal platformMoneyRate;
    private long productId;
    private String productLogo;
    private String productName;
    private BigDecimal productPrice;
    /**
     * productPrice, productPriceBook and productPriceTotal are three independent fields; none is
     * derived from the others here.
     */
    private BigDecimal productPriceBook;
    private BigDecimal productPriceTotal;
    /**
     * Refund timestamps and reasons, like the order times, are plain strings with no format
     * checks.
     */
    private String refundApplyforTime;
    private String refundCheckTime;
    private String refundFailReason;
    private BigDecimal refundMoney;
    private String refundReason;
    private String refundSucessTime;
    private String remarks;
    //返佣数额
    private BigDecimal retMoney;
    //返佣比例
    private BigDecimal retRatio;
    /**
     * A second status code separate from orderStatus; this class has no label mapping for it.
     */
    private int status;
    private long systemCreateUserId;
    private String systemCreateUserName;
    private String userContactTels;
    private String userContactUsername;
    private long userId;

    public BigDecimal getBusinessMoney() {
        return businessMoney;
    }

    public void setBusinessMoney(BigDecimal businessMoney) {
        this.businessMoney = businessMoney;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public String getCompanyLinkName() {
        return companyLinkName;
    }

    public void setCompanyLinkName(String companyLinkName) {
        this.companyLinkName = companyLinkName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyTels() {
        return companyTels;
    }

    public void setCompanyTels(String companyTels) {
        this.companyTels = companyTels;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getExtends1() {
        return extends1;
    }

    public void setExtends1(String extends1) {
        this.extends1 = extends1;
    }

    public String getExtends2() {
        return extends2;
    }

    public void setExtends2(String extends2) {
        this.extends2 = extends2;
    }

    public String getExtends3() {
        return extends3;
    }

    public void setExtends3(String extends3) {
        this.extends3 = extends3;
    }

    public String getExtends4() {
        return extends4;
    }

    public void setExtends4(String extends4) {
        this.extends4 = extends4;
    }

    public String getExtends5() {
        return extends5;
    }

    public void setExtends5(String extends5) {
        this.extends5 = extends5;
    }

    public String getExtends6() {
        return extends6;
    }

    public void setExtends6(String extends6) {
        this.extends6 = extends6;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMarryWeddingDay() {
        return marryWeddingDay;
    }

    public void setMarryWeddingDay(String marryWeddingDay) {
        this.marryWeddingDay = marryWeddingDay;
    }

    public String getOrderCancleTime() {
        return orderCancleTime;
    }

    public void setOrderCancleTime(String orderCancleTime) {
        this.orderCancleTime = orderCancleTime;
    }

    public String getOrderLoseTime() {
        return orderLoseTime;
    }

    public void setOrderLoseTime(String orderLoseTime) {
        this.orderLoseTime = orderLoseTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(String orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    public String getOrderPlaceTime() {
        return orderPlaceTime;
    }

    public void setOrderPlaceTime(String orderPlaceTime) {
        this.orderPlaceTime = orderPlaceTime;
    }

    public BigDecimal getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(BigDecimal orderPrice) {
        this.orderPrice = orderPrice;
    }

    /**
     * Returns the raw code; getOrderStatusString gives the label.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Maps orderStatus to a Chinese display label: 0 awaiting payment, 1 paid, 4 completed, 5
     * cancelled, 80 under approval, 81 approval passed, 82 refund failed and 83 refunded. Any
     * other code, for example 2 or 3, matches no case, and the method returns the empty string it
     * started with. A freshly built object has orderStatus 0 and so reports awaiting payment.
     */
    public String getOrderStatusString() {
        String os = "";
        // Each case ends with break, so exactly one label is assigned and the order of the cases
        // does not matter.
        switch (orderStatus) {
            case 4:
                os = "已完成";
                break;
            case 5:
                os = "已取消";
                break;
            case 83:
                os = "已退款";
                break;
            case 80:
                os = "审批中";
                break;
            case 81:
                os = "审批已通过";
                break;
            case 82:
                os = "退款失败";
                break;
            case 0:
                os = "待支付";
                break;
            case 1:
                os = "已付款";
                break;
        }
        return os;
    }

    /**
     * Changes what getOrderStatusString returns next, since the label is recomputed on each call
     * and not stored.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderSucessTime() {
        return orderSucessTime;
    }

    public void setOrderSucessTime(String orderSucessTime) {
        this.orderSucessTime = orderSucessTime;
    }

    public long getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(long orderTotal) {
        this.orderTotal = orderTotal;
    }

    public BigDecimal getOrderTotalMoney() {
        return orderTotalMoney;
    }

    public void setOrderTotalMoney(BigDecimal orderTotalMoney) {
        this.orderTotalMoney = orderTotalMoney;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public BigDecimal getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(BigDecimal payPrice) {
        this.payPrice = payPrice;
    }

    /**
     * Returns the raw integer; this class holds no mapping from pay type codes to names.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public BigDecimal getPlatformMoney() {
        return platformMoney;
    }

    public void setPlatformMoney(BigDecimal platformMoney) {
        this.platformMoney = platformMoney;
    }

    public BigDecimal getPlatformMoneyRate() {
        return platformMoneyRate;
    }

    public void setPlatformMoneyRate(BigDecimal platformMoneyRate) {
        this.platformMoneyRate = platformMoneyRate;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public BigDecimal getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(BigDecimal productPrice) {
        this.productPrice = productPrice;
    }

    public BigDecimal getProductPriceBook() {
        return productPriceBook;
    }

    public void setProductPriceBook(BigDecimal productPriceBook) {
        this.productPriceBook = productPriceBook;
    }

    public BigDecimal getProductPriceTotal() {
        return productPriceTotal;
    }

    public void setProductPriceTotal(BigDecimal productPriceTotal) {
        this.productPriceTotal = productPriceTotal;
    }

    public String getRefundApplyforTime() {
        return refundApplyforTime;
    }

    public void setRefundApplyforTime(String refundApplyforTime) {
        this.refundApplyforTime = refundApplyforTime;
    }

    public String getRefundCheckTime() {
        return refundCheckTime;
    }

    public void setRefundCheckTime(String refundCheckTime) {
        this.refundCheckTime = refundCheckTime;
    }

    public String getRefundFailReason() {
        return refundFailReason;
    }

    public void setRefundFailReason(String refundFailReason) {
        this.refundFailReason = refundFailReason;
    }

    public BigDecimal getRefundMoney() {
        return refundMoney;
    }

    public void setRefundMoney(BigDecimal refundMoney) {
        this.refundMoney = refundMoney;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundSucessTime() {
        return refundSucessTime;
    }

    public void setRefundSucessTime(String refundSucessTime) {
        this.refundSucessTime = refundSucessTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns null if never set; no rounding or scaling is applied on get or set.
     */
    public BigDecimal getRetMoney() {
        return retMoney;
    }

    public void setRetMoney(BigDecimal retMoney) {
        this.retMoney = retMoney;
    }

    public BigDecimal getRetRatio() {
        return retRatio;
    }

    public void setRetRatio(BigDecimal retRatio) {
        this.retRatio = retRatio;
    }

    /**
     * Returns the second status code, not orderStatus.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * systemCreateUserId and userId are separate ids, and the class keeps both without linking
     * them.
     */
    public long getSystemCreateUserId() {
        return systemCreateUserId;
    }

    public void setSystemCreateUserId(long systemCreateUserId) {
        this.systemCreateUserId = systemCreateUserId;
    }

    public String getSystemCreateUserName() {
        return systemCreateUserName;
    }

    public void setSystemCreateUserName(String systemCreateUserName) {
        this.systemCreateUserName = systemCreateUserName;
    }

    public String getUserContactTels() {
        return userContactTels;
    }

    public void setUserContactTels(String userContactTels) {
        this.userContactTels = userContactTels;
    }

    public String getUserContactUsername() {
        return userContactUsername;
    }

    public void setUserContactUsername(String userContactUsername) {
        this.userContactUsername = userContactUsername;
    }

    /**
     * Zero when not set, as are the other long id fields in this class.
     */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }


}
