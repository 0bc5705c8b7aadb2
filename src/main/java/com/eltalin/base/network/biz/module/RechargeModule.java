/*
 * Builds recharge and purchase-notification requests for the recharge service from NetLayer. Each
 * body is made here from the JSONObject text and an explicit utf-8 JSON content-type string,
 * instead of through getRequestBody. The goods query passes region and package name straight to
 * the service, and the module keeps no state.
 */
package com.eltalin.base.network.biz.module;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.network.NetLayer;
import com.eltalin.base.network.biz.BaseModule;

import rx.Subscriber;

public class RechargeModule extends BaseModule {


    public void userRecharge(String money, int payType, String resType, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("money", money);
        jsonObject.put("paytype", payType);
        // Key names differ from MineModule: paytype is lower case, res_type is snake case, and
        // money stays a string.
        jsonObject.put("res_type", resType);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        toSubscribe2Filter(NetLayer.getInstance().getRechargeService().userRecharge(body), subscriber, "api/my/userRecharge");
    }

    public void userRechargeList(int showtype, int payType, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("type", showtype);
        // The payType argument is sent as show_type here, not as a payment type.
        jsonObject.put("show_type", payType);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        toSubscribe2Filter(NetLayer.getInstance().getRechargeService().userRechargeList(body), subscriber, "api/my/userRechargeList");

    }

    public void getGoogleGoodsList(String region, String packageName, Subscriber subscriber) {
        toSubscribe2Filter(NetLayer.getInstance().getRechargeService().getGoogleGoodsList(region, packageName), subscriber, "api/google/goods");
    }

    public void googleTransactionSuccess(String purchaseToken, String googleSkuId, Subscriber subscriber) {
        JSONObject jsonObject = new JSONObject();

        // googleSkuId goes under productId and purchaseToken under token.
        jsonObject.put("productId", googleSkuId);
        jsonObject.put("token", purchaseToken);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        toSubscribe2Filter(NetLayer.getInstance().getRechargeService().googleTransactionSuccess(body), subscriber, "api/google/payNotify");
    }
}
