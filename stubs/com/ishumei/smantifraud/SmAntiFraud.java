// Stand-in for Shumei's anti-fraud SDK (com.ishumei.smantifraud.SmAntiFraud, not served): a plain
// device-identity service. create keeps the options and makes this install's device id (kept in
// the app's preferences); the "server" answer, posted like the SDK's, is that same id.
package com.ishumei.smantifraud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.Set;
import java.util.UUID;

public final class SmAntiFraud {
    private static volatile String deviceId = "";
    private static volatile SmOption option;

    private SmAntiFraud() {
    }

    public interface IServerSmidCallback {
        void onSuccess(String serverId);

        void onError(int errorCode);
    }

    public static final class SmOption {
        public String organization, appId, publicKey, area, channel, url, confUrl;
        public boolean cloudConf, transport, usingHttps, shortBoxData;
        public Set<String> notCollect;
        public IServerSmidCallback serverIdCallback;

        public void setOrganization(String v) { organization = v; }
        public void setAppId(String v) { appId = v; }
        public void setPublicKey(String v) { publicKey = v; }
        public void setArea(String v) { area = v; }
        public void setChannel(String v) { channel = v; }
        public void setUrl(String v) { url = v; }
        public void setConfUrl(String v) { confUrl = v; }
        public void setCloudConf(boolean v) { cloudConf = v; }
        public void setTransport(boolean v) { transport = v; }
        public void setUsingHttps(boolean v) { usingHttps = v; }
        public void usingShortBoxData(boolean v) { shortBoxData = v; }
        public void setNotCollect(Set<String> v) { notCollect = v; }
        public void setServerIdCallback(IServerSmidCallback v) { serverIdCallback = v; }
    }

    public static String getSDKVersion() {
        return "3.0.0";
    }

    /** False without an organisation (the SDK's required option); else the id is made and reported. */
    public static boolean create(Context context, SmOption conf) {
        option = conf;
        if (context == null || conf.organization == null || conf.organization.isEmpty()) {
            if (conf.serverIdCallback != null) conf.serverIdCallback.onError(-1);
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences("smantifraud", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = "BA" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        deviceId = id;
        IServerSmidCallback callback = conf.serverIdCallback;
        if (callback != null) {
            String serverId = id;
            new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(serverId));
        }
        return true;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    // SDK-internal entry point the code calls by its obfuscated name: starts collecting again
    // (here: nothing is collected, the device id stays as it is).
    public static void l111l11111lIl() {
    }
}
