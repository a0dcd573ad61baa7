package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.BusOrderVo;
import com.zalsalin.beforemarriage.entity.CreateWechatPayResVo;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Desc 订单
 */
public interface OrderApi {


    /**
     * 发起支付宝支付
     * @param orderno 订单号
     * @return
     */
    @POST("alipay/getPayParams")
    Observable<String> alipay(@Query("orderno") String orderno );

    /**
     * 购买产品
     * @param productId
     * @param couponId
     * @param remarks
     * @return
     */
    @POST("busorder/buyProductApp")
    Single<BusOrderVo> placeOrderUsingPOST(@Query("productId")Long productId,
                                           @Query("myCouponId")Long couponId,
                                           @Query("remarks")String remarks);

    /**
     * 获取订单详情
     * @param orderNo
     * @return
     */
    @GET("busorder/getOrderDetail")
    Single<BusOrderVo> getOrderDetailUsingGET(@Query("orderNo")String orderNo);

    /**
     * 取消订单
     * @param orderNo
     * @return
     */
    @PUT("busorder/cancelOrder")
    Single<Object> cancelOrderUsingPUT(@Query("orderNo")String orderNo);

    /**
     * 提交退款
     * @param orderNo
     * @param refundReason
     * @return
     */
    @PUT("busorder/submitRefundMoney")
    Single<Object> submitRefundMoneyUsingPUT(@Query("orderNo")String orderNo,
                                         @Query("refundReason")String refundReason);

    /**
     * 获取订单列表
     * @param orderStatus
     * @param pageCurrent
     * @param pageSize
     * @return
     */
    @GET("busorder/getMyOrders")
    Single<List<BusOrderVo>> getMyOrdersUsingGET(@Query("orderStatus")Integer orderStatus,
                                               @Query("pageCurrent")Integer pageCurrent,
                                               @Query("pageSize")Integer pageSize);

    /**
     * 评论订单
     * @param orderNo
     * @param content
     * @param photos
     * @return
     */
    @POST("busorder/commentOrder")
    Single<Object> commentOrderUsingPOST(@Query("orderNo")String orderNo,
                                       @Query("content")String content,
                                       @Query("photos")String photos);

    /**
     * 评价订单
     * @param orderNo
     * @param content
     * @param level
     * @return
     */
    @PUT("orderEvaluate/submitCommentOrder")
    Single<Object> evaluateOrder(@Query("orderNo")String orderNo,
                                 @Query("content")String content,
                                 @Query("level")Float level);

    /**
     * 微信支付
     * @param orderno
     * @return
     */
    @POST("wxpayApp/getPayParamsApp")
    Observable<CreateWechatPayResVo> wechatPay(@Query("orderno") String orderno);







}
