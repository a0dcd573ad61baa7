package com.zalsalin.beforemarriage.net.api;

import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiUserWxMineProgramControllerApi {
    
    
    
    /**
     * 根据微信加密数据获取客户信息
     * @param encryptedData encryptedData (required)
     * @param iv iv (required)
     * @param weiXinSessionKey weiXinSessionKey (required)
     * @return Single&lt;Object&gt;
     */
    @POST("/minePrem/loginByWxEncryptedData")
    Single<Object> loginByWxEncryptedDataUsingPOST(@Query("encryptedData") String encryptedData, @Query("iv") String iv, @Query("weiXinSessionKey") String weiXinSessionKey);
    
    
    
    /**
     * 根据js_code获取openID
     * 获取用户的openid
     * @param js_code js_code (required)
     * @return Single&lt;Object&gt;
     */
    @POST("/minePrem/loginByWxJSCode")
    Single<Object> loginByWxJSCodeUsingPOST(@Query("js_code") String js_code);
}
