/*
 * Declares the Retrofit endpoints for accounts and profiles: login, two registration forms,
 * requesting and checking SMS codes, password recovery and reset, token refresh, private custom
 * requests, the about-us text, and reading and saving user information. Login, registration, SMS
 * and password calls return Observable, while most profile calls return Single. In both cases
 * Retrofit starts the HTTP request on subscription, so subscribing twice sends it twice. Paths
 * that begin with a slash, such as /userInfo/getUserInfo, resolve from the host root and drop any
 * path in the base URL, while the others are appended to it. getAboutUsUsingGET and getAboutUs
 * therefore hit the same address only when the base URL has no path.
 */
package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.BusLeavingMsgVo;
import com.zalsalin.beforemarriage.entity.InfClauseInfoEntity;
import com.zalsalin.beforemarriage.entity.UserVo;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.math.BigDecimal;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Desc 用户相关接口
 */
public interface UserApi {

    /**
     * 登录
     * @return
     */
    @POST("user/appLogin")
    @FormUrlEncoded
    Observable<UserVo> appLogin(@Field("mobile")String phone,
                                @Field("password")String psw);

    /**
     * 获取私人定制
     * @return
     */
    @GET("userInfo/getPrivateCustom")
    Single<BusLeavingMsgVo> getPrivateCustomUsingGET();

    /**
     * 新增私人定制
     * @param name
     * @param address
     * @param weddingDay
     * @param style
     * @param budget
     * @param message
     * @return
     */
    @POST("userInfo/privateCustom")
    @FormUrlEncoded
    Single<String> privateCustomUsingPOST(@Field("name")String name,
                                                 @Field("address")String address,
                                                 @Field("weddingDay")String weddingDay,
                                                 @Field("style")int style,
                                                 @Field("budget")BigDecimal budget,
                                                 @Field("message")String message);

    /**
     * 新增私人定制
     * @param extend1
     * @param extend2
     * @param extend3
     * @param extend4
     * @param extend5
     * @param extend6
     * @param budget
     * @param message
     * @return
     */
    @POST("userInfo/newPrivateCustom")
    @FormUrlEncoded
    Single<String> newPrivateCustom(@Field("extend1")String extend1,
                                        @Field("extend2")String extend2,
                                        @Field("extend3")String extend3,
                                        @Field("extend4")String extend4,
                                        @Field("extend5")String extend5,
                                        @Field("extend6")String extend6,
                                        @Field("budget")String budget,
                                        @Field("message")String message);

    /**
     * 获取关于我们
     * @return
     */
    @GET("/userInfo/getAboutUs")
    Single<InfClauseInfoEntity> getAboutUsUsingGET();

    /**
     * 获取关于我们
     * @return
     */
    @GET("userInfo/getAboutUs")
    Single<InfClauseInfoEntity> getAboutUs();

    /**
     * 更新用户信息
     * @param marryWeddingDay
     * @param marryAddress
     * @param name
     * @param marryAge
     * @param sex
     * @param marryBudget
     * @return
     */
    @POST("/userInfo/saveUserInfo")
    Single<Object> saveUserInfoUsingPOST(@Query("marryWeddingDay")String marryWeddingDay,
                                           @Query("marryAddress")String marryAddress,
                                           @Query("name")String name,
                                           @Query("marryAge")Integer marryAge,
                                           @Query("sex")Integer sex,
                                           @Query("marryBudget")BigDecimal marryBudget);

    /**
     * 获取用户信息
     * @return
     */
    @GET("/userInfo/getUserInfo")
    Single<UserVo> getUserInfoUsingGET();


    //注册
    @POST("user/appRegister")
    @FormUrlEncoded
    Observable<UserVo> appRegister(@Field("mobile") String mobile,
                                   @Field("newPassword") String newPassword,
                                   @Field("passwordAgain") String passwordAgain,
                                   @Field("msgcode") String msgcode);

    //忘记密码
    @POST("user/pwdForget")
    @FormUrlEncoded
    Observable<String> forPassword(@Field("mobile") String mobile,
                                   @Field("newPassword") String newPassword,
                                   @Field("newPasswordAgain") String newPasswordAgain,
                                   @Field("msgcode") String msgcode);

    //检查短信
    @GET("user/checkShortMsg")
    Observable<Boolean> appCheckShortMsg(@Query("mobile") String mobile,@Query("msg") String msg );

    //更新用户信息
    @POST("userInfo/saveUserInfoApp")
    @FormUrlEncoded
    Single<String> saveUserInfoApp(@Field("username")String username,
                                      @Field("photo")String photo,
                                      @Field("name")String name,
                                      @Field("marryAge")String marryAge,
                                      @Field("sex") int sex,
                                      @Field("marryWeddingDay")String marryWeddingDay,
                                      @Field("marryBudget")BigDecimal marryBudget,
                                      @Field("marryAddress")String marryAddress);


    /**
     * Takes no arguments and reads app/user/info. This differs from /userInfo/getUserInfo both in
     * path and in returning an Observable rather than a Single.
     */
    @GET("app/user/info")
    Observable<UserVo> info();//获取用户信息

    @POST("p/updateToken")
    Observable<UserVo> refeshToken();

    /**
     * 密码重置
     *
     * @param msg
     * @param phone
     * @param psw
     *
     * @return
     */
    @FormUrlEncoded
    @POST("p/pwdUpdate")
    Observable<String> pwdUpdate(@Field("mobile") String phone,
                                 @Field("msgcode") String msg,
                                 @Field("password") String psw);
    /**
     * Sends mobile, password, msgcode and type as form fields to user/register. Unlike
     * appRegister, it takes a single password with no confirmation field and adds a type value.
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<UserVo> register(@Field("mobile") String phone, @Field("password") String psw, @Field("msgcode") String msg,@Field("type") String type);

    /**
     * @param phone
     * @param type 验证码类型
     * @return
     */
    @FormUrlEncoded
    @POST("user/getMobileCode")
    Observable<Object> getMobileCode(@Field("type") String type, @Field("mobile")String phone,@Field("mobileEncrypt")String mobileEncrypt);

    /**
     * The id is a primitive long, so it is always written to the query string. A null boxed
     * parameter elsewhere in this interface would instead be omitted.
     */
    @GET("app/user/infoByUserId")
    Observable<UserVo> infoByUserId(@Query("id") long id);



}
