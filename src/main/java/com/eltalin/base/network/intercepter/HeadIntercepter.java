package com.eltalin.base.network.intercepter;

import android.text.TextUtils;

import ao.e0_2;
import ao.f0_2;
import ao.g0_2;
import ao.h0_2;
import ao.x_2;
import ao.y_2;
import ao.z_2;

import com.eltalin.base.UserSession;

import java.io.IOException;

import utils.AppInfo;
import utils.DeviceInfoUtils;
import utils.DigestUtils;
import utils.LogUtils2;

import config.AgoraConfig;

import no.f_2;

/**
 * Adds the common request headers and a request signature, and verifies the signature of the response.
 */
public class HeadIntercepter implements y_2 {
    private static final String TAG = "HeadIntercepter";

    @Override
    public g0_2 intercept(y_2.a_2 chain) throws IOException {
        e0_2 request = chain.request();

        e0_2.a_2 builder = request.i();
        try {
            String apiToken = UserSession.getApiToken();
            String signString="";
            x_2 urlString = request.l();
            if (request.h().equals("GET")) {
                if (!TextUtils.isEmpty(urlString.f())) {
                    signString = DigestUtils.digest(apiToken + urlString.f());
                }
            } else {
                f0_2 requestBody = request.a();
                if (requestBody != null) {
                    z_2 mediaType = requestBody.contentType();
                    if (mediaType != null) {
                        if ("json".equals(mediaType.g())) {
                            f_2 buffer = new f_2();
                            requestBody.writeTo(buffer);
                            signString = DigestUtils.digest(apiToken + buffer.readByteString().J());
                        }
                    }
                }
            }
            builder.a("apiToken", apiToken);
            if (!AppInfo.isDeviceInfoRestricted()) {
                builder.a("deviceId", DeviceInfoUtils.getDeviceId(AgoraConfig.appContext).replace("-", "")).
                        a("deviceBrand", DeviceInfoUtils.getBrand()).
                        a("deviceName", DeviceInfoUtils.getDeviceName()).
                        a("appOsVersion", DeviceInfoUtils.getOsVersion());
            }
            builder.a("appVersionCode", "" + AppInfo.getVersionCode(AgoraConfig.appPackageName)).
                    a("appVersionName", AppInfo.getVersionName(AgoraConfig.appPackageName)).
                    a("appPackage", AppInfo.getPackageName());

            builder.a("deviceType", "2").
                    a("apiVersion", "416").
                    a("channel", AppInfo.getMetaData("UMENG_CHANNEL"));


            if (!TextUtils.isEmpty(signString)) {
                builder.a("s", signString);
            }
            g0_2 response = chain.a(builder.b());

            String signResponse = response.o("s");
            h0_2 responseBody = response.a();
            if (responseBody != null) {
                if (!TextUtils.isEmpty(signResponse)) {
                    String bodyStr = responseBody.b().J();
                    // the response signature is computed over a shared salt followed by the body
                    String dataMD5 = DigestUtils.digest("YOUR_RESPONSE_SIGN_SALT"+ bodyStr);
                    if (!signResponse.equals(dataMD5)) {
                        response = response.y()
                                .b(h0_2.p("{\"content\":\"参数异常。\",\"status\":4010}", responseBody.m()))
                                .c();
                    } else {
                        response = response.y()
                                .b(h0_2.p(bodyStr, responseBody.m()))
                                .c();
                    }
                }
            }
            return response;
        } catch (Exception e) {
            LogUtils2.log("network", TAG, "请求header添加异常:" + e.getMessage());
        }
        return chain.a(builder.b());
    }
}
