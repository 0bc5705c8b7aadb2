/*
 * The recharge API of the server (Retrofit): recharge orders, recharge lists and the Google Play goods and
 * purchase notice (paths in RechargeUrlConstant).
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.config.RechargeUrlConstant;
import com.eltalin.base.network.entity.goods.GoodsListEntity;
import com.eltalin.base.network.entity.goods.NotifyPaySuccessEntity;
import com.eltalin.network.response.HttpResponse;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public interface RechargeService {

    @POST(RechargeUrlConstant.API_USERRECHARGE)
    Observable<HttpResponse<Object>> userRecharge(@Body RequestBody body);

    @POST(RechargeUrlConstant.API_USERRECHARGELIST)
    Observable<HttpResponse<Object>> userRechargeList(@Body RequestBody body);

    @GET(RechargeUrlConstant.API_GOOGLE_GOODS_LIST)
    Observable<HttpResponse<GoodsListEntity>> getGoogleGoodsList(@Query("region") String region, @Query("packageName") String packageName);

    @POST(RechargeUrlConstant.API_PAY_SUCCESS)
    Observable<HttpResponse<NotifyPaySuccessEntity>> googleTransactionSuccess(@Body RequestBody body);
}
