package com.zalsalin.beforemarriage.net.api;

import com.zalsalin.beforemarriage.entity.InfAdvertisementEntity;
import com.zalsalin.beforemarriage.entity.InfAreacityEntity;
import com.zalsalin.beforemarriage.entity.InfAreaprovinceEntity;
import com.zalsalin.beforemarriage.entity.InfArearegionEntity;
import com.zalsalin.beforemarriage.entity.InfClauseInfoEntity;
import com.zalsalin.beforemarriage.entity.InfDictVo;
import com.zalsalin.beforemarriage.entity.InfDitcypeInfoEntity;
import com.zalsalin.beforemarriage.entity.InfMessageEntity;
import com.zalsalin.beforemarriage.entity.InfMessageVo;
import com.zalsalin.beforemarriage.entity.InfQuestionsEntity;
import com.zalsalin.beforemarriage.entity.SysConfigEntity;
import com.zalsalin.beforemarriage.entity.VersionVo;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Relative paths such as "cfg/..." resolve against the base URL's path, unlike the slash-prefixed
 * paths in other interfaces.
 */
public interface ApiCfgControllerApi {
    
    
    /**
     * 获取地市列表
     * Gets list
     * @param provinceId 省份id (optional)
     * @return Single&lt;List&lt;InfAreacityEntity&gt;&gt;
     */
    @POST("cfg/areaCityList")
    Single<List<InfAreacityEntity>> areaCityListUsingPOST(@Query("provinceId") Integer provinceId);
    
    
    
    /**
     * 获取省份列表
     * Gets list
     * @return Single&lt;List&lt;InfAreaprovinceEntity&gt;&gt;
     */
    @POST("cfg/areaProvinceList")
    Single<List<InfAreaprovinceEntity>> areaProvinceListUsingPOST();
    
    
    
    /**
     * 获取地区列表
     * Gets list
     * @param cityId 地市id (optional)
     * @return Single&lt;List&lt;InfArearegionEntity&gt;&gt;
     */
    @POST("cfg/areaRegionList")
    Single<List<InfArearegionEntity>> areaRegionListUsingPOST(@Query("cityId") Integer cityId);
    
    
    
    /**
     * 获取数据字典信息
     * Gets list
     * @param code 数据字典编码 (required)
     * @return Observable&lt;List&lt;InfDictVo&gt;&gt;
     */
    @GET("cfg/dictInfo")
    Observable<List<InfDictVo>> dictInfoUsingGET(@Query("code") String code);
    
    
    
    /**
     * 获取数据字典信息
     * 字典
     * @param dictTypeCodes 数据字典类型编码 (required)
     * @return Single&lt;List&lt;InfDictVo&gt;&gt;
     */
    @GET("cfg/dictInfos")
    Single<List<InfDictVo>> dictInfosUsingGET(@Query("dictTypeCodes") List<String> dictTypeCodes);
    
    
    
    /**
     * 获取数据字典类型信息
     * Gets list
     * @param pageCurrent 当前页 (optional)
     * @param pageSize 每页记录数 (optional)
     * @return Single&lt;List&lt;InfDitcypeInfoEntity&gt;&gt;
     */
    @GET("cfg/dictTypes")
    Single<List<InfDitcypeInfoEntity>> dictTypesUsingGET(@Query("pageCurrent") Integer pageCurrent, @Query("pageSize") Integer pageSize);
    
    
    
    /**
     * 根据id获取广告详情
     * Get 广告详情
     * @param id 广告id (optional)
     * @return Single&lt;InfAdvertisementEntity&gt;
     */
    @POST("cfg/findAdvertisementDetail")
    Single<InfAdvertisementEntity> findAdvertisementDetailUsingPOST(@Query("id") Integer id);


    /**
     * 获取广告列表
     * Gets 广告列表
     * @param pageCurrent pageCurrent (optional)
     * @param pageSize pageSize (optional)
     * @param platform place (optional)
     * @param advertisementtyoe 广告类型 (optional)
     * @return Single&lt;List&lt;InfAdvertisementEntity&gt;&gt;
     */
    @POST("cfg/findAdvertisementList")
    Single<List<InfAdvertisementEntity>> findBannerAllUsingPOST(@Query("pageCurrent") Integer pageCurrent, @Query("pageSize") Integer pageSize, @Query("platform") String platform, @Query("advertisementtyoe") String advertisementtyoe);

    
    
    /**
     * 根据条件查询条款信息列表
     * Gets list
     * @param clausetype 条款类型 (optional)
     * @return Single&lt;List&lt;InfClauseInfoEntity&gt;&gt;
     */
    @POST("cfg/findInfClauseInfoList?pageSize=1&pageCurrent=1")
    Single<List<InfClauseInfoEntity>> findInfClauseInfoAllUsingPOST(@Query("clausetype") String clausetype);
    
   
    
    /**
     * 查询最近版本号
     * 查询安卓设备的APP最新版本号
     * @return Single&lt;VersionVo&gt;
     */
    @GET("cfg/findNewInfVersionInfo?device=2")
    Single<VersionVo> findNewInfVersionInfoEntity(); //查询最新的版本号
    
  
   
    /**
     * 获取条款信息
     * Gets 获取条款信息
     * @param id 条款id (optional)
     * @return Single&lt;InfClauseInfoEntity&gt;
     */
    @POST("cfg/findInfClauseInfoDetail")
    Single<InfClauseInfoEntity> findinfClauseInfoDetailUsingPOST(@Query("id") Integer id);
    
    
    
    /**
     * 获取数据字典类型信息
     * Gets 获取数据字典类型信息
     * @param id getDictInio (optional)
     * @return Single&lt;InfDitcypeInfoEntity&gt;
     */
    @GET("cfg/getDictInfoById")
    Single<InfDitcypeInfoEntity> getDictInfoByIdUsingGET(@Query("id") Integer id);
    
    
    
    
    /**
     * 按类型获取消息数量
     * 消息数量
     * @return Single&lt;Object&gt;
     */
    @POST("cfg/messageCountByType")
    Single<Object> messageCountByTypeUsingPOST();
    
    
    
    /**
     * 获取消息数量
     * 消息数量
     * @return Single&lt;Integer&gt;
     */
    @POST("cfg/messageCount")
    Single<Integer> messageCountUsingPOST();
    
    /**
     * 删除消息
     * Delete
     * @param messageId 消息 (required)
     * @return Single&lt;Object&gt;
     */
    @POST("cfg/messageDelete")
    Single<Object> messageDeleteUsingPOST(@Query("messageId") Integer messageId);
    
    
    
    /**
     * 获取消息记录详情
     * 消息详情
     * @param messageId 消息id (optional)
     * @return Single&lt;InfMessageEntity&gt;
     */
    @POST("cfg/messageDetail")
    Single<InfMessageEntity> messageDetailUsingPOST(@Query("messageId") Long messageId);
    
    
    /**
     * 获取消息记录列表
     * 消息列表
     * @param pageCurrent pageCurrent (optional)
     * @param pageSize pageSize (optional)
     * @param messagetype 消息分类 (optional)
     * @return Single&lt;List&lt;InfMessageVo&gt;&gt;
     */
    @POST("cfg/messagetList")
    Single<List<InfMessageVo>> messagetListAllUsingPOST(@Query("pageCurrent") Integer pageCurrent, @Query("pageSize") Integer pageSize, @Query("messagetype") Integer messagetype);
    
 

    

    
    /**
     * 查询信息
     * 查询信息
     * @param id 问题ID (optional)
     * @return Single&lt;InfQuestionsEntity&gt;
     */
    @POST("cfg/questionInfo")
    Single<InfQuestionsEntity> questionInfoUsingPOST(@Query("id") Integer id);
    
    
    
    /**
     * 获取问题列表
     * 常见问题接口
     * @return Single&lt;InfQuestionsEntity&gt;
     */
    @POST("cfg/questionList")
    Single<InfQuestionsEntity> questionListUsingPOST();


    /**
     * 获取学校专业列表
     * Gets 获取学校专业列表
     * @return Single&lt;Object&gt;
     */
    @GET("cfg/schoolProfeList")
    Single<Object> schoolProfeListUsingGET();

    
    
    /**
     * 获取系统配置列表
     * Gets 获取系统配置列表
     * @param pageCurrent pageCurrent (optional)
     * @param pageSize pageSize (optional)
     * @param sysConfigCodes sysConfigCodes (optional)
     * @return Single&lt;List&lt;SysConfigEntity&gt;&gt;
     */
    @GET("cfg/syscoflist")
    Single<List<SysConfigEntity>> syscoflistUsingGET(@Query("pageCurrent") Integer pageCurrent, @Query("pageSize") Integer pageSize, @Query("sysConfigCodes") List<String> sysConfigCodes);
    
    
    
    /**
     * 用户反馈意见保存
     * Gets 用户反馈意见保存
     * @param feedbackcontent feedbackcontent (optional)
     * @param feedbackfsource feedbackfsource (optional)
     * @param tel 联系方式 (optional)
     * @return Single&lt;Object&gt;
     */
    @POST("cfg/userFeedback")
    Single<Object> userFeedbackUsingPOST(@Query("feedbackcontent") String feedbackcontent, @Query("feedbackfsource") String feedbackfsource, @Query("tel") String tel);
}
