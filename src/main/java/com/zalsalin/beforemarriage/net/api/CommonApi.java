/*
 * Retrofit service for multipart file upload: one part returns a String, several return a list of
 * Strings; the map entries are sent as query parameters and so are signed, while the multipart
 * parts are not.
 */
package com.zalsalin.beforemarriage.net.api;

import androidx.annotation.NonNull;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;

public interface CommonApi {

    // 文件上传
    @Multipart
    @POST("fileUpload")
    Single<String> fileUpload(@Part MultipartBody.Part files, @QueryMap @NonNull Map<String, Object> maps);


    //批量文件上传
    @Multipart
    @POST("fileUploads")
    Single<List<String>> fileUploads(@Part List<MultipartBody.Part> files, @QueryMap @NonNull Map<String, Object> maps);
}
