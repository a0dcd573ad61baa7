package com.zalsalin.beforemarriage.multitype;

/**
 * des:商铺详情-优惠券
 */
public class StoreDetailCoupon {

}
