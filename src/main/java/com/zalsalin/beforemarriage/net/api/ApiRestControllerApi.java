package com.zalsalin.beforemarriage.net.api;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Both endpoints resolve from the host root.
 */
public interface ApiRestControllerApi {


    /**
     * 生成配置文件
     *
     * @return Single&lt;String&gt;
     */
    @GET("/rest/generateConfig")

    Single<String> generateConfigUsingGET();


    /**
     * 测试各种入参形式
     * 测试各种入参形式
     *
     * @param date          testDate (required)
     * @param localDateTime localDateTime (required)
     * @param localDate     localDate (required)
     * @param ids           ids (required)
     * @return Single&lt;Void&gt;
     */
    @GET("/rest/testDate")

    Single<Void> testDateUsingGET(@Query("date") String date, @Query("localDateTime") String localDateTime, @Query("localDate") String localDate, @Query("ids") List<String> ids);
}
