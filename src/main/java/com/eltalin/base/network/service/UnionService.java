package com.eltalin.base.network.service;

import okhttp3.RequestBody;

import com.eltalin.base.network.entity.chatroom.FamilySquareTabConfig;
import com.eltalin.base.network.entity.mine.family.ApplyToJoinTheListBean;
import com.eltalin.base.network.entity.mine.family.FamilyDetailBean;
import com.eltalin.base.network.entity.mine.family.FamilyListBean;
import com.eltalin.base.network.entity.mine.family.FamilyMemberBean;
import com.eltalin.base.network.entity.mine.union.ApplyUnionBean;
import com.eltalin.base.network.entity.mine.union.UnionBaseBean;
import com.eltalin.base.network.entity.mine.union.UnionBean;
import com.eltalin.network.response.HttpResponse;

import java.util.List;
import java.util.Map;

import rx.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UnionService {

    //申请加入家族
    @GET("api/family/applyJoinFamily")
    Observable<HttpResponse> applyJoinFamily(@Query("familyId") String familyId);

    //家族广场
    @GET("api/family/familyList")
    Observable<HttpResponse<FamilyListBean>> familyList(@Query("page") int page,
                                                        @Query("size") int size,
                                                        @Query("sortType") int sortType,
                                                        @Query("keyword") String mSearText
    );

    //家族广场标签分类
    @GET("api/family/familyListSortType")
    Observable<HttpResponse<List<FamilySquareTabConfig>>> getFamilyTabConfig();

    //申请加入家族列表
    @GET("api/family/applyToJoinTheList")
    Observable<HttpResponse<ApplyToJoinTheListBean>> applyToJoinTheList(
            @Query("page") int page,
            @Query("size") int size);

    //审核申请加入家族的审核
    @GET("api/family/reviewApplicationJoinFamily")
    Observable<HttpResponse<Object>> reviewApplicationJoinFamily(@Query("audit") int mtype, @Query("targetUid") String user_id);

    //家族成员列表
    @GET("api/family/familyMemberList")
    Observable<HttpResponse<List<FamilyMemberBean>>> familyMemberList(
            @Query("familyId") String familyId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("type") int type,
            @Query("useType") int useType,
            @Query("keyword") String mSearText);

    //家族详情
    @GET("api/family/familyDetails")
    Observable<HttpResponse<FamilyDetailBean>> familyDetails(@Query("familyId") String familyId);

    //    获取自己的家族信息
    @GET("api/family/getMySimpleFamilyInfo")
    Observable<HttpResponse<FamilyDetailBean>> getMySimpleFamilyInfo(@Query("targerUid") String targerUid);

    //家族--邀请加入家族
    @GET("api/family/inviteToJoinTheFamily")
    Observable<HttpResponse<Object>> inviteToJoinTheFamily(
            @Query("targerId") String targerId,
            @Query("familyId") String familyId);

    //家族--踢出家族
    @GET("api/family/quitTheFamily")
    Observable<HttpResponse<Object>> quitTheFamily(
            @Query("familyId") String familyId,
            @Query("targerUid") String targerUid);

    //家族--设置成员权限
    @GET("api/family/setMemberPermissions")
    Observable<HttpResponse<Object>> setMemberPermissions(
            @Query("competence") int competence,
            @Query("targerUid") String targerUid);

    /**
     * 创建家族
     */
    @POST("api/family/create")
    Observable<HttpResponse<FamilyDetailBean>> familyCreate(@Body RequestBody mGv);

    /**
     * 编辑家族信息
     */
    @POST("api/family/editFamilyInfo")
    Observable<HttpResponse<Object>> editFamilyInfo(@Body RequestBody mGv);

    /**
     * 退出家族
     */
    @GET("api/family/touristQuitTheFamily")
    Observable<HttpResponse<Object>> touristQuitTheFamily(@Query("familyId") String familyId);

    //申请加入家族
    @GET("api/family/visitorsJoin")
    Observable<HttpResponse<Object>> visitorsJoin(@Query("familyId") String familyId);

    /**
     * 家族签到
     */
    @GET("api/family/dailyCheckIn")
    Observable<HttpResponse<Object>> dailyCheckIn();

    //家族编辑成员信息
    @POST("api/family/editFamilyUserInfo")
    Observable<HttpResponse<Object>> editFamilyUserInfo(@Body RequestBody mGv);

    /**
     * 公会列表
     */
    @POST("api/society/list")
    Observable<HttpResponse<List<UnionBean>>> allUnion(@Body RequestBody mGv);

    /**
     * 搜索公会
     */
    @GET("api/society/search")
    Observable<HttpResponse<UnionBaseBean>> unionSearch(
            @QueryMap Map<String, Object> mGv);

    /**
     * 公会创建申请
     */
    @POST("api/society/apply")
    Observable<HttpResponse<Object>> unionCreate(@Body RequestBody mGv);

    /**
     * 公会申请审核
     */
    @POST("api/society/disposeJoin")
    Observable<HttpResponse<Object>> disposeJoin(@Body RequestBody mGv);

    /**
     * 我加入的公会
     */
    @POST("api/society/userList")
    Observable<HttpResponse<List<UnionBean>>> mineUnion(@Body RequestBody mGv);

    /**
     * 公会申请详情
     */
    @POST("api/society/applyDetail")
    Observable<HttpResponse<ApplyUnionBean>> unionApplyDetail(@Body RequestBody mGv);

    /**
     * 公会基本信息
     */
    @POST("api/society/info")
    Observable<HttpResponse<UnionBean>> unionBaseInfo(@Body RequestBody mGv);

    /**
     * 公会设置身份
     */
    @POST("api/society/setRole")
    Observable<HttpResponse<Object>> setRole(@Body RequestBody mGv);

    /**
     * 退出公会
     */
    @POST("api/society/exit")
    Observable<HttpResponse> unionQuit(@Body RequestBody mGv);

    //查看我的公会申请状态
    @POST("api/society/user")
    Observable<HttpResponse<ApplyUnionBean>> mineUnionStatus(@Body RequestBody mGv);


}
