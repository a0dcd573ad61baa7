package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.WxPayVo;

import io.reactivex.Single;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Slash-prefixed paths ignore the base URL path.
 */
public interface ApiPayWxPayControllerApi {
    
    
    
    /**
     * 微信支付退款
     *
     * @param orderno orderno (required)
     * @return Single&lt;Object&gt;
     */
    @POST("/wxpay/payRefund")
    Single<Object> payRefundUsingPOST(@Query("orderno") String orderno);

    
    /**
     * 获取微信支付参数
     *
     * @param orderno orderno (required)
     * @param token   token (required)
     * @return Single&lt;{@link WxPayVo}&gt;
     */
    @POST("/wxpay/getPayParamsByMiniprogram")
    Single<WxPayVo> payUsingPOST(@Query("orderno") String orderno,@Header("token") String token);
}
