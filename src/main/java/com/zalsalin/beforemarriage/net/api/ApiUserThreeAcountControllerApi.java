package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.UserVo;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiUserThreeAcountControllerApi {



    /**
     * findUserByThreeAccont
     *
     * @param openId   openId (required)
     * @param openType openType (required)
     * @return Single&lt;UserVo&gt;
     */
    @POST("/userThreeAcount/findUserByThreeAccont")
    Single<UserVo> findUserByThreeAccontUsingPOST(@Path("openId") String openId, @Path("openType") Integer openType);

    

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
    Single<UserVo> saveThreeAccountUsingPOST(@Path("thridQq") String thridQq, @Path("thridWchat") String thridWchat, @Path("thridWeibo") String thridWeibo, @Path("alipayAcount") String alipayAcount, @Path("userName") String userName, @Path("photo") String photo, @Path("msgcode") String msgcode, @Path("mobile") String mobile, @Path("userType") Integer userType);

    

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
    Single<UserVo> untyingUsingPOST(@Path("thridQq") String thridQq, @Path("thridWchat") String thridWchat, @Path("thridWeibo") String thridWeibo, @Path("alipayAcount") String alipayAcount, @Path("msgcode") String msgcode, @Path("mobile") String mobile, @Path("userType") Integer userType);
    
}
