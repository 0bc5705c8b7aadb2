package com.eltalin.base.network.intercepter;

import androidx.annotation.NonNull;

import ao.g0_2;
import ao.h0_2;
import ao.y_2;

import com.eltalin.base.bt.LanguageConfig;
import com.eltalin.language.AppLanguageUtils;

import java.io.IOException;

public class SimplifiedToTraditionalInterceptor implements y_2 {
    @Override
    @NonNull
    public g0_2 intercept(@NonNull y_2.a_2 chain) throws IOException {
        g0_2 response = chain.a(chain.request());
        h0_2 body = response.a();
        if (body != null && LanguageConfig.language.equals("TW")) {
            String convertedText = AppLanguageUtils.converter(body.r());
            h0_2 newBody = h0_2.p(convertedText, body.m());
            return response.y().b(newBody).c();
        }
        return response;
    }
}
