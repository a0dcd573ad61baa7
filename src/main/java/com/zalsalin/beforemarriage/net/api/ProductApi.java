/*
 * Declares the Retrofit endpoints for product and company data: keyword search, company submission
 * and its status check, the home page and banner, company and product listings, product details,
 * and adding, listing and removing favorite products. Every method returns an RxJava Single, so
 * each call yields one decoded result or one error. Methods marked @FormUrlEncoded send their
 * @Field values as a form body, which Retrofit requires for @Field parameters; the others append
 * @Query values to the URL. Paged listings take pageCurrent and pageSize together.
 * getProductInfoUsingGET1 and getProductInfo reach the same product/getProductInfo path, one
 * taking an Integer id and the other a String.
 */
package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.BusAddCompanyEntity;
import com.zalsalin.beforemarriage.entity.BusCompanyEntity;
import com.zalsalin.beforemarriage.entity.BusCompanyVo;
import com.zalsalin.beforemarriage.entity.BusProductEntity;
import com.zalsalin.beforemarriage.entity.BusProductVo;
import com.zalsalin.beforemarriage.entity.HomeEntity;
import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;
import com.zalsalin.beforemarriage.entity.ProductListEntity;
import com.zalsalin.beforemarriage.entity.SearchResultEntity;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Desc 商品相关
 */
public interface ProductApi {

    /**
     * 商品搜索
     * @param value
     * @param pageCurrent
     * @param pageSize
     * @return
     */
    @GET("product/search")
    Single<SearchResultEntity> searchUsingGET(@Query("value")String value,
                                              @Query("pageCurrent")Integer pageCurrent,
                                              @Query("pageSize")Integer pageSize);

    /**
     * 提报公司
     * @param companyName
     * @param companyLinkName
     * @param tel
     * @param content
     * @param photo
     * @return
     */
    @POST("company/addCompany")
    @FormUrlEncoded
    Single<String> addCompany(@Field("companyName")String companyName,
                                       @Field("companyLinkName")String companyLinkName,
                                       @Field("tel")String tel,
                                       @Field("content")String content,
                                       @Field("photo")String photo);

    /**
     * 是否提报公司
     * @return
     */
    @GET("company/checkCompany")
    Single<BusAddCompanyEntity> checkCompany();


    @GET("product/appFirst")
    Single<HomeEntity> getAppFirst(@Query("place")String place);

    /**
     * Takes no parameters and returns the banner entries as a list. Retrofit reads the generic
     * return type from the method signature, which is what lets the JSON array be converted into
     * List<InfAdvertisementEntity> rather than into raw maps.
     */
    @GET("product/getBanner")
    Single<List<InfAdvertisementEntity>> getBannerUsingGET();

    /**
     * 获取公司信息
     * @param companyId
     * @param pageCurrent
     * @param pageSize
     * @return
     */
    @GET("product/getCompanyInfo")
    Single<BusCompanyVo> getCompanyInfoUsingGET(@Query("companyId")Long companyId,
                                               @Query("pageCurrent")Integer pageCurrent,
                                               @Query("pageSize")Integer pageSize);

    /**
     * 获取公司列表信息
     * @param place
     * @param companyName
     * @param pageCurrent
     * @param pageSize
     * @return
     */
    @GET("product/getCompanyList")
    Single<List<BusCompanyEntity>> getCompanyListUsingGET(@Query("place")String place,
                                                    @Query("companyName")String companyName,
                                                    @Query("pageCurrent")Integer pageCurrent,
                                                    @Query("pageSize") Integer pageSize);

    /**
     * 获取系统推荐的公司
     * @param pageCurrent
     * @param pageSize
     * @return
     */
    @GET("product/getSystemRecommendCompany")
    Single<List<BusCompanyVo>> getSystemRecommendCompanyUsingGET(@Query("pageCurrent")Integer pageCurrent,
                                                                 @Query("pageSize") Integer pageSize);

    /**
     * 获取产品列表
     * @param place
     * @param productName
     * @param categoryId
     * @param sort
     * @param pageCurrent
     * @param pageSize
     * @return
     */
    @GET("product/getProductList")
    Single<ProductListEntity> getProductListUsingGET(@Query("place")String place,
                                                        @Query("productName")String productName,
                                                        @Query("categoryId")Long categoryId,
                                                        @Query("sort")String sort,
                                                        @Query("pageCurrent")Integer pageCurrent,
                                                        @Query("pageSize") Integer pageSize);

    /**
     * 获取商品分类
     * @return
     */
    @GET("product/getBuscategory")
    Single<Object> getProductInfoUsingGET();

    /**
     * 获取产品详情
     * @param id
     * @return
     */
    @GET("product/getProductInfo")
    Single<BusProductVo> getProductInfoUsingGET1(@Query("productId")Integer id);

    //获取产品信息
    @GET("product/getProductInfo")
    Single<BusProductVo> getProductInfo(@Query("productId")String productId);

    //收藏商品
    @POST("product/collectProduct")
    @FormUrlEncoded
    Single<String> collectProduct(@Field("productId") String productId);

    //商品收藏列表
    @GET("product/collectProductList")
    Single<List<BusProductEntity>> collectProductList(@Query("pageCurrent") int pageCurrent,@Query("pageSize") int pageSize);

    //取消商品收藏
    @POST("product/deleteCollectProduct")
    @FormUrlEncoded
    Single<String> deleteCollectProduct(@Field("productId") String productId);


}
