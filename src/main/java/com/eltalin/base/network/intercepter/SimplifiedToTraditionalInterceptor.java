/*
 * When the app language is "TW", reads the whole response body, runs it through
 * AppLanguageUtils.converter, and returns the response with the converted text as its body. In
 * every other case the response passes through untouched.
 */
package com.eltalin.base.network.intercepter;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.eltalin.base.bt.LanguageConfig;
import com.eltalin.language.AppLanguageUtils;

import java.io.IOException;

public class SimplifiedToTraditionalInterceptor implements Interceptor {
    @Override
    @NonNull
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        ResponseBody body = response.body();
        if (body != null && LanguageConfig.language.equals("TW")) {
            // body.string() reads and closes the original body, so a new body must replace it. The
            // original content type is kept.
            String convertedText = AppLanguageUtils.converter(body.string());
            ResponseBody newBody = ResponseBody.create(body.contentType(), convertedText);
            return response.newBuilder().body(newBody).build();
        }
        return response;
    }
}
