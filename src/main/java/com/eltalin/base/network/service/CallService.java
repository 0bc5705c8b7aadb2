/*
 * The Call API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.config.ApiConstant;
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

    // base part: the answer to a matched incoming call notice (1 accept, 2 missed, 3 refuse)
    @POST(ApiConstant.CallApi.API_FEMALE_CALL_IN_ANSWER)
    Observable<HttpResponse<com.eltalin.base.network.entity.call.FemaleCallInAnswerBean>> femaleCallInAnswer(@Body RequestBody body);
}
