/*
 * The HTTP client and Retrofit builders that NetLayer configures: JSON through Gson, RxJava 1
 * observables. reset starts both builders afresh (for a new base address); build makes a service.
 */
package com.eltalin.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetBase {
    protected OkHttpClient.Builder mOKBuilder;
    protected Retrofit.Builder mRbuilder;

    protected NetBase() {
        reset();
    }

    public void reset() {
        mOKBuilder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        mRbuilder = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }

    public <T> T build(Class<T> service) {
        return mRbuilder.client(mOKBuilder.build()).build().create(service);
    }
}
