package com.zalsalin.beforemarriage.net.api;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;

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

    Single<Void> testDateUsingGET(@Path("date") String date, @Path("localDateTime") String localDateTime, @Path("localDate") String localDate, @Path("ids") List<String> ids);
}
