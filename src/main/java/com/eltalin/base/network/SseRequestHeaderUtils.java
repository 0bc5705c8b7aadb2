/*
 * Builds an OkHttp GET request for a server-sent-event stream, carrying the session token and the
 * device and app details as headers. Each call reads the current token and device data afresh.
 */
package com.eltalin.base.network;

import okhttp3.Request;

import com.eltalin.base.UserSession;

import util.AppInfo;
import util.DeviceInfoUtils;

import core.AgoraConfig;

public class SseRequestHeaderUtils {
    public static Request getSseRequest(String url){
        final Request.Builder builder = new Request.Builder();

        builder.url(url);

        // OkHttp's addHeader rejects null values, so a null token, or a null device or app value
        // below, makes this throw rather than omit the header.
        String apiToken = UserSession.getApiToken();
        builder.addHeader("Accept", "text/event-stream");
        builder.addHeader("apiToken", apiToken);
        builder.addHeader("oaid", "");
        if (!AppInfo.isDeviceInfoRestricted()) {
            // Left out entirely when device info is restricted; otherwise the id is sent with its
            // hyphens removed.
            builder.addHeader("deviceId", DeviceInfoUtils.getDeviceId(AgoraConfig.appContext).replace("-", ""));//device_id
        }
        builder.addHeader("deviceType", "2");
        builder.addHeader("deviceBrand",  DeviceInfoUtils.getBrand());
        builder.addHeader("deviceName",  DeviceInfoUtils.getDeviceName());
        builder.addHeader("apiVersion", "416");
        builder.addHeader("appOsVersion", DeviceInfoUtils.getOsVersion());
        builder.addHeader("appVersionCode", "" + AppInfo.getVersionCode(AgoraConfig.appContext));
        builder.addHeader("appVersionName", AppInfo.getVersionName(AgoraConfig.appContext));
        builder.addHeader("appPackage", AppInfo.getPackageName());
        builder.addHeader("channel", AppInfo.getMetaData("UMENG_CHANNEL"));

        return builder.build();
    }
}
