/*
 * The Dynamic API of the server (Retrofit): the moments (posts, comments, likes, topics, notices); every call posts a JSON body.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.dynamic.*;
import com.eltalin.network.response.HttpResponse;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface DynamicService {
    @POST(ApiConstant.DynamicApi.API_DYNAMIC_MAIN_HOME)
    Observable<HttpResponse<List<DynamicListEntity>>> getMainDynamicList(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_GET_DYNAMIC_DETAIL)
    Observable<HttpResponse<DynamicDetailBean>> getDynamicDetail(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_ADD_LIKE)
    Observable<HttpResponse<DynamicLike>> addLike(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_ADD_NOT_LIKE)
    Observable<HttpResponse<DynamicLike>> addNotLike(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_DYN_PUBLISH)
    Observable<HttpResponse<Object>> publish(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_GET_REPLY_LIST)
    Observable<HttpResponse<List<CommentDetailListEntity>>> getReplyList(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_GET_REPLY_LIST)
    Observable<HttpResponse<List<CommentDetailListEntity>>> getGoodReplyList(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_REPLY_DYNAMIC)
    Observable<HttpResponse<Object>> replyDynamic(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_GET_REPLY_DETAIL)
    Observable<HttpResponse<CommentDetailsDataEntity>> getReplyDetail(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_DELETE_DYNAMIC_COMMENT)
    Observable<HttpResponse<Object>> deleteDynamicComment(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_GET_LIKE_LIST)
    Observable<HttpResponse<List<AddLikedPeopleEntity>>> getLikeList(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_IP_CITY)
    Observable<HttpResponse<IPLocationBean>> getIpCity(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_DYN_TOPIC_TYPE)
    Observable<HttpResponse<List<DynamicTopicTypeBean>>> getTopicType(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_DYN_TOPIC_TYPE_CHILD)
    Observable<HttpResponse<List<DynamicTopicEntity>>> getDynamicTopicTypeChild(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_DYN_GUESS_TOPIC)
    Observable<HttpResponse<List<DynamicTopicEntity>>> getGuessTopic(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_DYN_TOPIC_DETAIL)
    Observable<HttpResponse<DynamicTopicDetailBean>> getTopicDetail(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_DYN_GET_VIDEO_LIST)
    Observable<HttpResponse<List<DynamicVideoListItem>>> getVideoList(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_DYN_HIDEDYN)
    Observable<HttpResponse<Object>> notInterested(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_SET_DYNAMIC_TOP)
    Observable<HttpResponse<Object>> setDynamicTop(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_SET_VISIBLE_TYPE)
    Observable<HttpResponse<Object>> setVisibleType(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_ALL_NOTIFICATION_LIST)
    Observable<HttpResponse<AllNotificationDataEntity>> getNotificationList(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_DELETE_DYNAMIC)
    Observable<HttpResponse<Object>> deleteDynamic(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_USERINFO_RMATION)
    Observable<HttpResponse<UserInformation>> guideUserInformation(@Body RequestBody body);

    @POST(ApiConstant.DynamicApi.API_SAY_HELLO)
    Observable<HttpResponse<String>> startAConversation(@Body RequestBody body);
}
