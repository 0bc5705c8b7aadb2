/*
 * Runs a module's requests: the call goes out on an I/O thread, the envelope is unwrapped
 * (HttpResponsePre: status 200 gives the data, any other status an AresException), and the
 * subscriber hears the result on the main thread, named after the API path for its log lines.
 */
package com.eltalin.base.network.biz;

import com.eltalin.base.network.AresSubscriber;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.network.response.HttpResponsePre;

import com.alibaba.fastjson.JSON;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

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

    /** Subscribes to an already unwrapped call: out on an I/O thread, the result on the main thread. */
    protected <T> void toSubscribe(Observable<T> observable, Subscriber<T> subscriber, String apiName) {
        if (subscriber instanceof AresSubscriber) {
            ((AresSubscriber<T>) subscriber).setApiName(apiName);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /** As toSubscribe2Filter, but the subscriber hears the result on the I/O thread. */
    protected <T> void toSubscribe2FilterIoThread(Observable<HttpResponse<T>> observable, Subscriber<T> subscriber, String apiName) {
        if (subscriber instanceof AresSubscriber) {
            ((AresSubscriber<T>) subscriber).setApiName(apiName);
        }
        observable.map(new HttpResponsePre<T>())
                .subscribeOn(Schedulers.io())
                .subscribe(subscriber);
    }

    /** A JSON request body of the object (a JSONObject, a map or an entity). */
    protected RequestBody getRequestBody(Object body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(body));
    }
}
