/*
 * Retrofit service for configuration data: dictionary entries, feedback, banners, message counts
 * and lists, and the latest Android version. Paths are relative, so they resolve against the base
 * URL set in ApiProvider, and every call passes through its signing interceptor, which signs query
 * and form parameters alike.
 */
package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;
import com.zalsalin.beforemarriage.entity.InfDictVo;
import com.zalsalin.beforemarriage.entity.InfFeedbackEntity;
import com.zalsalin.beforemarriage.entity.InfMessageVo;
import com.zalsalin.beforemarriage.entity.VersionVo;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConfigApi {
    @GET("cfg/dictInfos?")
    Single<List<InfDictVo>> dictInfos(@Query("dictTypeCodes") String dictTypeCodes);

    @GET("cfg/dictInfo")
    Single<List<InfDictVo>> dictInfo(@Query("code") String code);

    /**
     * pageCurrent and pageSize are primitive ints, so both are always sent.
     */
    @GET("cfg/feedbackList")
    Single<List<InfFeedbackEntity>> feedbackList(@Query("pageCurrent") int pageCurrent, @Query("pageSize") int pageSize);

    /**
     * Form-encoded calls send a form body, so their fields join the query parameters in the
     * signature; this call returns an Observable, unlike the Single used by the others.
     */
    @FormUrlEncoded
    @POST("cfg/userFeedback")
    Observable<String> userFeedback(@Field("feedbackcontent") String feedbackcontent, @Field("feedbackfsource") String feedbackfsource, @Field("tel") String tel);

    /**
     * 获取banner列表
     *
     * @param place
     * @param advertisementtyoe
     */
    @POST("cfg/findAdvertisementListApp?pageCurrent=1&pageSize=2147483647")
    Single<List<InfAdvertisementEntity>> getBanner(@Query("place") String place, @Query("advertisementtyoe") String advertisementtyoe);

    @POST("cfg/messageCount")
    Single<Integer> messageCount();
    
  

    /**
     * 消息列表
     *
     * @param pageCurrent
     * @param pageSize
     * @param messagetype
     */
    @FormUrlEncoded
    @POST("cfg/messagetList")
    Single<List<InfMessageVo>> findMessageList(@Field("pageCurrent") int pageCurrent, @Field("pageSize") int pageSize, @Field("messagetype") String messagetype);


    /**
     * 查询最近版本号
     * 查询安卓设备的APP最新版本号
     */
    @GET("cfg/findNewInfVersionInfo?device=2")
    Single<VersionVo> findNewInfVersionInfoEntity(); //查询最新的版本号
}
