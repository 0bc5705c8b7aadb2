/*
 * Adds the user's api token, device and app identity headers, and an optional digest signature to
 * each request, then checks a signature on the response. For GET requests the signed text is the
 * token plus the raw query string. For other methods it is the token plus the body, and only when
 * the body's media subtype is json. After the call, a response that carries an "s" header has its
 * body digested with a fixed salt. A mismatch replaces the body with a fixed error JSON whose
 * status is 4010. The sent flag decides how a failure is handled: before sending it falls through
 * to a plain send, after sending it is rethrown.
 */
package com.eltalin.base.network.intercepter;

import android.text.TextUtils;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.eltalin.base.UserSession;

import java.io.IOException;

import util.AppInfo;
import util.DeviceInfoUtils;
import util.DigestUtils;
import util.LogUtils2;

import core.AgoraConfig;

import okio.Buffer;

/**
 * Adds the common request headers and a request signature, and verifies the signature of the response.
 */
public class HeadIntercepter implements Interceptor {
    private static final String TAG = "HeadIntercepter";

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();
        Response response = null;
        // The flag is set just before proceed, so a failure during or after the call is rethrown
        // instead of sending the request a second time.
        boolean sent = false;
        try {
            String apiToken = UserSession.getApiToken();
            // The signature stays empty, and no "s" header is added, when a GET has no query or
            // when a body is missing, untyped or not json. For example, a form-encoded POST goes
            // out unsigned.
            String signString="";
            HttpUrl urlString = request.url();
            if (request.method().equals("GET")) {
                if (!TextUtils.isEmpty(urlString.query())) {
                    signString = DigestUtils.digest(apiToken + urlString.query());
                }
            } else {
                RequestBody requestBody = request.body();
                if (requestBody != null) {
                    MediaType mediaType = requestBody.contentType();
                    if (mediaType != null) {
                        if ("json".equals(mediaType.subtype())) {
                            // The body is copied into a buffer only so its bytes can be signed.
                            // The request still sends the original body.
                            Buffer buffer = new Buffer();
                            requestBody.writeTo(buffer);
                            signString = DigestUtils.digest(apiToken + buffer.readByteString().utf8());
                        }
                    }
                }
            }
            builder.addHeader("apiToken", apiToken);
            if (!AppInfo.isDeviceInfoRestricted()) {
                // Dashes are removed from the device id, so "ab-cd" is sent as "abcd". All four
                // device headers are skipped when device info is restricted.
                builder.addHeader("deviceId", DeviceInfoUtils.getDeviceId(AgoraConfig.appContext).replace("-", "")).
                        addHeader("deviceBrand", DeviceInfoUtils.getBrand()).
                        addHeader("deviceName", DeviceInfoUtils.getDeviceName()).
                        addHeader("appOsVersion", DeviceInfoUtils.getOsVersion());
            }
            builder.addHeader("appVersionCode", "" + AppInfo.getVersionCode(AgoraConfig.appPackageName)).
                    addHeader("appVersionName", AppInfo.getVersionName(AgoraConfig.appPackageName)).
                    addHeader("appPackage", AppInfo.getPackageName());

            builder.addHeader("deviceType", "2").
                    addHeader("apiVersion", "416").
                    addHeader("channel", AppInfo.getMetaData("UMENG_CHANNEL"));


            if (!TextUtils.isEmpty(signString)) {
                builder.addHeader("s", signString);
            }
            sent = true;
            response = chain.proceed(builder.build());

            // Responses without an "s" header, or without a body, are returned unchanged.
            String signResponse = response.header("s");
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                if (!TextUtils.isEmpty(signResponse)) {
                    // Reading the source consumes the body. That is why both branches rebuild the
                    // response with a new body, so callers never get an exhausted stream.
                    String bodyStr = responseBody.source().readUtf8();
                    // the response signature is computed over a shared salt followed by the body
                    String dataMD5 = DigestUtils.digest("YOUR_RESPONSE_SIGN_SALT"+ bodyStr);
                    // The comparison is exact and case-sensitive.
                    if (!signResponse.equals(dataMD5)) {
                        response = response.newBuilder()
                                .body(ResponseBody.create(responseBody.contentType(), "{\"content\":\"参数异常。\",\"status\":4010}"))
                                .build();
                    } else {
                        response = response.newBuilder()
                                .body(ResponseBody.create(responseBody.contentType(), bodyStr))
                                .build();
                    }
                }
            }
            return response;
        } catch (Exception e) {
            LogUtils2.log("network", TAG, "请求header添加异常:" + e.getMessage());
            // Before sending, the error is only logged and execution falls through to send the
            // request with whatever headers were added so far. After sending, the response is
            // closed and the error is rethrown, wrapped if needed, so callers always see an
            // IOException.
            if (sent) {
                if (response != null) {
                    response.close();
                }
                if (e instanceof IOException) {
                    throw (IOException) e;
                }
                throw new IOException(e);
            }
        }
        return chain.proceed(builder.build());
    }
}
