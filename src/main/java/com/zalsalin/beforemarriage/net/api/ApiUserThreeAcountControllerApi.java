package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.UserVo;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiUserThreeAcountControllerApi {



    /**
     * findUserByThreeAccont
     *
     * @param openId   openId (required)
     * @param openType openType (required)
     * @return Single&lt;UserVo&gt;
     */
    @POST("/userThreeAcount/findUserByThreeAccont")
    Single<UserVo> findUserByThreeAccontUsingPOST(@Query("openId") String openId, @Query("openType") Integer openType);

    

    /**
     * saveThreeAccount
     *
     * @param thridQq      thridQq (required)
     * @param thridWchat   thridWchat (required)
     * @param thridWeibo   thridWeibo (required)
     * @param alipayAcount alipayAcount (required)
     * @param userName     userName (required)
     * @param photo        photo (required)
     * @param msgcode      msgcode (required)
     * @param mobile       mobile (required)
     * @param userType     userType (required)
     * @return Single&lt;UserVo&gt;
     */
    @POST("/userThreeAcount/saveThreeAccount")
    Single<UserVo> saveThreeAccountUsingPOST(@Query("thridQq") String thridQq, @Query("thridWchat") String thridWchat, @Query("thridWeibo") String thridWeibo, @Query("alipayAcount") String alipayAcount, @Query("userName") String userName, @Query("photo") String photo, @Query("msgcode") String msgcode, @Query("mobile") String mobile, @Query("userType") Integer userType);

    

    /**
     * untying
     *
     * @param thridQq      thridQq (required)
     * @param thridWchat   thridWchat (required)
     * @param thridWeibo   thridWeibo (required)
     * @param alipayAcount alipayAcount (required)
     * @param msgcode      msgcode (required)
     * @param mobile       mobile (required)
     * @param userType     userType (required)
     * @return Single&lt;UserVo&gt;
     */
    @POST("/userThreeAcount/untying")
    Single<UserVo> untyingUsingPOST(@Query("thridQq") String thridQq, @Query("thridWchat") String thridWchat, @Query("thridWeibo") String thridWeibo, @Query("alipayAcount") String alipayAcount, @Query("msgcode") String msgcode, @Query("mobile") String mobile, @Query("userType") Integer userType);
    
}
