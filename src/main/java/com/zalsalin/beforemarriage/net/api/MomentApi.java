package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.MomentWaper;
import com.zalsalin.beforemarriage.entity.MomentsVo;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit service for moments. Every parameter is sent as a URL query parameter, even on POST
 * calls, so these requests carry no body. getMomentsList and getMomentsList2 hit the same path.
 * The second omits flag and returns an Observable rather than a Single.
 */
public interface MomentApi {

    /**
     * 增加评论
     * @param orderNo
     * @param photos
     * @param content
     * @param man
     * @param flag
     * @return
     */
    @POST("moment/sendCommentApp")
    Single<Object> sendCommentUsingPOST(@Query("orderNo")String orderNo,
                                       @Query("photos")String photos,
                                       @Query("content")String content,
                                       @Query("man")Integer man,
                                       @Query("flag")String flag);

    /**
     * 增加朋友圈
     * @param momentId
     * @param content
     * @param type
     * @return
     */
    @POST("moment/addMoment")
    Single<Object> addMomentUsingPOST(@Query("momentId")Long momentId,
                                     @Query("content")String content,
                                      @Query("type")Integer type);

    /**
     * 获取朋友圈详情
     * @param id
     * @param pageCurrent
     * @param pageSize
     * @return
     */
    @POST("moment/getMomentDetail")
    Single<MomentWaper> getMomentDetailUsingPOST(@Query("id")Long id,
                                               @Query("pageCurrent")Integer pageCurrent,
                                               @Query("pageSize")Integer pageSize);


    /**
     *
     * 获取朋友圈列表
     * @param companyId
     * @param flag
     * @param pageCurrent
     * @param pageSize
     * @return
     */
    @GET("moment/getMomentsList")
    Single<MomentsVo> getMomentsList(@Query("companyId")Long companyId,
                                     @Query("flag")String flag,
                                     @Query("pageCurrent")Integer pageCurrent,
                                     @Query("pageSize")Integer pageSize);

    /**
     *
     * 获取朋友圈列表
     * @param companyId
     * @param pageCurrent
     * @param pageSize
     * @return
     */
    @GET("moment/getMomentsList")
    Observable<MomentsVo> getMomentsList2(@Query("companyId")Long companyId,
                                     @Query("pageCurrent")Integer pageCurrent,
                                     @Query("pageSize")Integer pageSize);



}
