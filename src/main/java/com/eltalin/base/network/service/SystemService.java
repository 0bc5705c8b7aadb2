package com.eltalin.base.network.service;

import okhttp3.RequestBody;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.network.entity.sysconfig.GeneralSetEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigHide;
import com.eltalin.network.response.HttpResponse;

import java.util.List;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SystemService {


    @GET("api/app/getAppTextConfig")
    Observable<HttpResponse<AppTextMapEntity>> getAppTextConfig();


    @GET("api/sys/getSysConfig")
    Observable<HttpResponse<SystemConfigEntity>> getSysConfig();

    /**
     * 获取七牛云上传的token
     */
    @GET("api/sys/getQiniuToken")
    Observable<HttpResponse<String>> getQiniuToken();

    @GET("api/app/hide")
    Observable<HttpResponse<List<SystemConfigHide>>> getSystemHide();

    //======================================用户数据=========================================

    /**
     * 获取通用设置
     */
    @GET("api/set/getGeneralSettings")
    Observable<HttpResponse<GeneralSetEntity>> getGeneralSettings();

    /**
     * 修改用户通用设置
     */
    @POST("api/set/modifyGeneralSettings")
    Observable<HttpResponse> modifyGeneralSettings(@Body RequestBody mGv);

    //======================================监控模块数据=======================================

    /**
     * 帧率统计
     */
    @POST("api/debug/fps")
    Observable<HttpResponse> reportFps(@Body RequestBody mGv);

    /**
     * 慢方法统计
     */
    @POST("api/debug/evilMethod")
    Observable<HttpResponse> reportEvilMethod(@Body RequestBody mGv);

    /**
     * 通话记录上报
     */
    @POST("api/debug/callLogReporting")
    Observable<HttpResponse> reportCallLog(@Body RequestBody mGv);

    /**
     * 用户最后一次活跃时间上报
     */
    @POST("api/user/updateLastTime")
    Observable<HttpResponse> updateLastTime(@Body RequestBody mGv);

    /**
     * 获取app自定义配置
     */
    @GET("api/sys/loadAppSysConfig")
    Observable<HttpResponse<JSONObject>> loadAppSysConfig();


    @GET("api/sys/uploadUserOnlineStatus")
    Observable<HttpResponse> uploadUserOnlineStatus(@Query("onlineStatus") int status);
}
