/*
 * The Gift API of the server (Retrofit); its calls come in with the screens that make them.
 */
package com.eltalin.base.network.service;

import com.eltalin.base.network.entity.gift.GiftBanner;
import com.eltalin.base.network.entity.gift.GiftListResponse;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.network.response.HttpResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

public interface GiftService {

    /** No path constant for the send is in ApiConstant; this one is the gift API's own prefix. */
    @POST("api/gift/sendGift")
    Observable<HttpResponse<SendGiftResult>> sendGift(@Body RequestBody body);

    /** The purse's balances (umoney, cans, diamond), read by GiftBalanceManager. */
    @GET("api/user/purse/assets")
    Observable<HttpResponse<Map<String, Object>>> assets();

    /** ApiConstant's API_PERSONAL_MYGIFT (可赠送礼物), by type. */
    @POST("api/user/gift/mygift")
    Observable<HttpResponse<List<GiftListResponse>>> myGift(@Body RequestBody body);

    @POST("api/gift/getGiftBanner")
    Observable<HttpResponse<GiftBanner>> giftBanner(@Body RequestBody body);

    /** The airdrop offers. */
    @POST("api/gift/getAirdropConfigInfo")
    Observable<HttpResponse<com.eltalin.base.network.entity.gift.GiftKtBean>> airdropConfigInfo();

    // the confession wall's gifts and the balances they are paid from
    @GET("api/confessionWall/giftList")
    Observable<HttpResponse<GiftListResponse>> confessionGiftList();

    @GET("api/gift/getGiftDetail")
    Observable<HttpResponse<com.eltalin.base.network.entity.gift.GiftDetailResponse>> giftDetail(@retrofit2.http.Query("type") int type);
}
