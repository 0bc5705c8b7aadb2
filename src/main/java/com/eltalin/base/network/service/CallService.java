/*
 * The Call API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.call.CallMatchEntity;
import com.eltalin.base.network.entity.call.CallOrderCreate;
import com.eltalin.base.network.entity.call.SayuCallPriceiOS;
import com.eltalin.network.response.HttpResponse;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import com.eltalin.base.network.entity.call.YXTokenBean;
import retrofit2.http.GET;

public interface CallService {

    @POST(ApiConstant.CallApi.API_CALL_ORDER_CREATE)
    Observable<HttpResponse<CallOrderCreate>> callOrderCreate(@Body RequestBody body);

    @POST(ApiConstant.CallApi.API_CALL_PRICE_IOS)
    Observable<HttpResponse<SayuCallPriceiOS>> getCallPriceInfo4iOS(@Body RequestBody body);

    @POST(ApiConstant.CallApi.API_CALL_SUBMITCALLHANGUP)
    Observable<HttpResponse<Object>> submitCallHangUp(@Body RequestBody body);

    @GET(ApiConstant.CallApi.API_YX_LOGIN_TOKEN)
    Observable<HttpResponse<YXTokenBean>> getYXToken();

    @POST(ApiConstant.CallApi.API_CALL_VOICESPEEDDATING)
    Observable<HttpResponse<CallMatchEntity>> getVoiceSpeedDating(@Body RequestBody body);

    @POST(ApiConstant.CallApi.API_CALL_VIDEOSPEEDDATING)
    Observable<HttpResponse<CallMatchEntity>> videoSpeedDating(@Body RequestBody body);

    @POST(ApiConstant.CallApi.API_CALL_MATCHVOICESPEEDDATING)
    Observable<HttpResponse<Object>> matchVoiceSpeedDating(@Body RequestBody body);

    @POST(ApiConstant.CallApi.API_CALL_MATCHVIDEOSPEEDDATING)
    Observable<HttpResponse<Object>> matchVideoSpeedDating(@Body RequestBody body);

    @POST(ApiConstant.CallApi.GET_CALL_RECORD_LIST)
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.call.CallRecord>>> getCallRecordList(@Body RequestBody body);

    @POST(ApiConstant.CallApi.API_DELETE_CALL_RECORD)
    Observable<HttpResponse<Object>> deleteCallRecord(@Body RequestBody body);

    // the answer to a matched incoming call notice (1 accept, 2 missed, 3 refuse)
    @POST(ApiConstant.CallApi.API_FEMALE_CALL_IN_ANSWER)
    Observable<HttpResponse<com.eltalin.base.network.entity.call.FemaleCallInAnswerBean>> femaleCallInAnswer(@Body RequestBody body);

    @GET("api/chat/call/getRefuelBack")
    Observable<HttpResponse<com.eltalin.base.network.entity.call.RefuelBackEntity>> getRefuelBack();

    @POST("api/chat/call/impression/hangup")
    Observable<HttpResponse<Object>> firstImpressionChange(@Body RequestBody body);

    // the reasons offered for a call's rating, and the one chosen
    @GET(ApiConstant.CallApi.API_GET_EVALUATE_LIST)
    Observable<HttpResponse<java.util.List<com.eltalin.base.network.entity.call.EvaluateReason>>> getEvaluateReason(@retrofit2.http.Query("channelName") String channelName, @retrofit2.http.Query("type") int type);

    @POST(ApiConstant.CallApi.API_POST_EVALUATE_REASON)
    Observable<HttpResponse<Object>> postEvaluateReason(@Body RequestBody body);
}
