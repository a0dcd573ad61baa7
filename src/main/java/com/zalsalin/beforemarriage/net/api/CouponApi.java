/*
 * Retrofit service for coupons: listing a company's coupons, claiming one, and listing the user's
 * own coupons filtered by use status. Requests go through ApiProvider's shared client and its
 * signing interceptor.
 */
package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.CompanyCouponVo;
import com.zalsalin.beforemarriage.multitype.MineCoupon;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponApi {


    @GET("product/getCompanyCoupons")
    Observable<List<CompanyCouponVo>> getCompanyCoupon(@Query("companyId") String companyId, @Query("pageCurrent") String pageCurrent, @Query("pageSize") String pageSize);

    @FormUrlEncoded
    @POST("coupon/addMyCoupons")
    Observable<String> addCoupon(@Field("couponId") String couponId, @Field("source") String source);

    /**
     * The body is form-encoded, so these fields are signed in the same way as query parameters.
     */
    @FormUrlEncoded
    @POST("coupon/myCoupons")
    Single<List<MineCoupon>> myCoupons(@Field("useStatus") String useStatus, @Field("companyId") String companyId, @Field("pageCurrent") Integer pageCurrent, @Field("pageSize") Integer pageSize);
}
