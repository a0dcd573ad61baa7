package com.zalsalin.beforemarriage.net.api;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Slash-prefixed paths resolve from the host root.
 */
public interface ApiHomeControllerApi {
    
    
    /**
     * 批量删除文件
     * 用于文件的批量删除
     * @param filePaths 文件路径(地址) (required)
     * @return Single&lt;Object&gt;
     */
    @POST("/fileDeletes")
    Single<Object> fileDeletesUsingPOST(@Query("filePaths") List<String> filePaths);
    
    
    
    /**
     * 上传文件
     * 用于文件上传
     * @param myfile 数据obj (required)
     * @param isImage 是否为图片 (optional)
     * @param moduleName 上传的路模块名（可选） (optional)
     * @return Single&lt;Object&gt;
     */
    @POST("/fileUpload")
    Single<Object> fileUploadUsingPOST(@Body Object myfile, @Query("isImage") Boolean isImage, @Query("moduleName") String moduleName);
    
    
    
    /**
     * 批量上传文件
     * 用于文件的批量上传
     * @param myfile myfile (required)
     * @param isImage 是否为图片 (optional)
     * @param moduleName moduleName (optional)
     * @return Single&lt;Object&gt;
     */
    @Multipart
    @POST("/fileUploads")
    Single<Object> fileUploadsUsingPOST(@Part List<MultipartBody.Part> myfile, @Query("isImage") Boolean isImage, @Query("moduleName") String moduleName);
    

    
    /**
     * 查询常量
     * @return Single&lt;Map&lt;String, Map&lt;String, String&gt;&gt;&gt;
     */
    @GET("constants")
    Single<Map<String, Map<String, String>>> findConstantNameClassUsingGET();
}
