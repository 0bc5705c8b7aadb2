/*
 * The Account API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.config.ApiConstant;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.network.response.HttpResponse;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public interface AccountService {

    @POST(ApiConstant.AccountApi.API_MINE_GET_FULL_INFO_PARTS)
    Observable<HttpResponse<BasicUserInfoResponse>> getBasicUserInfo(@Body RequestBody body);
}
