package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.BusOrderEntity;

import io.reactivex.Single;

import java.math.BigDecimal;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface ApiBusOrderEvaluateControllerApi {
    
    /**
     * 去评价接口
     * @param orderNo 订单号 (required)
     * @return Single&lt;BusOrderEntity&gt;
     */
    @GET("/orderEvaluate/commentOrder")
    Single<BusOrderEntity> commentOrderUsingGET(@Query("orderNo") String orderNo);
    
    
    
    /**
     * 提交评论接口
     * 提交评论接口
     * @param orderNo orderNo (required)
     * @param content content (required)
     * @param level level (required)
     * @return Single&lt;String&gt;
     */
    @PUT("/orderEvaluate/submitCommentOrder")
    Single<String> submitCommentOrderUsingPUT(@Query("orderNo") String orderNo, @Query("content") String content, @Query("level") BigDecimal level);
}
