/*
 * Runs a module's requests: the call goes out on an I/O thread, the envelope is unwrapped
 * (HttpResponsePre: status 200 gives the data, any other status an AresException), and the
 * subscriber hears the result on the main thread, named after the API path for its log lines.
 */
package com.eltalin.base.network.biz;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.network.response.HttpResponsePre;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.alibaba.fastjson.JSONObject;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseModule {

    protected <T> void toSubscribe2Filter(Observable<HttpResponse<T>> observable, Subscriber<T> subscriber, String apiName) {
        if (subscriber instanceof AresSubscriber) {
            ((AresSubscriber<T>) subscriber).setApiName(apiName);
        }
        observable.map(new HttpResponsePre<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** A JSON request body of the given fields. */
    protected RequestBody getRequestBody(JSONObject jsonObject) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
    }
}
