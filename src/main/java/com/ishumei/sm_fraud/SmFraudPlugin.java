/*
 * Bridges a Flutter method channel named sm_fraud to the SmAntiFraud SDK on Android.
 * onAttachedToEngine must run first: it stores the application context, registers this object as
 * the channel handler and creates a main-thread Handler. onMethodCall dispatches on the method
 * name. The create call copies the Dart option map into an SmOption and installs a callback that
 * relays the server id or error code back to Dart as onSuccess or onError. It then starts the SDK.
 * The context, channel and handler are shared by every call and by that callback.
 */
package com.ishumei.sm_fraud;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.datastore.preferences.protobuf.MapFactory;

import com.ishumei.smantifraud.SmAntiFraud;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SmFraudPlugin implements FlutterPlugin, MethodCallHandler {
    // region Methods Id
    private static final String Method_ID_SmAntiFraud_getDeviceId = "getDeviceId";
    private static final String Method_ID_SmAntiFraud_create = "create";
    private static final String Method_ID_SmAntiFraud_getSDKVersion = "getSDKVersion";
// endregion Methods Id

    private static final String TAG = "SmFltLog";

    //region Channel
    private MethodChannel channel;
    // endregion Channel
    // region Context
    private Context mCtx;
    // endregion Context
    //region MainHandler
    private Handler mainHandler;
    // endregion MainHandler
    // region Option
    private static final String OPTION_ORG = "organization";
    private static final String OPTION_APPID = "appId";
    private static final String OPTION_PUBLICKEY = "publicKeyAndroid";
    private static final String OPTION_URL = "url";
    private static final String OPTION_CHANNEL = "channel";
    private static final String OPTION_AREA = "area";
    private static final String OPTION_CONFURL = "confUrl";
    private static final String OPTION_CLOUDCONF = "cloudConf";
    private static final String OPTION_NOTCOLLECT = "notCollect";
    private static final String OPTION_AINFO_KEY = "aInfoKeyAndroid";
    private static final String OPTION_ENCRYPTVER = "encryptVer";
    private static final String OPTION_TRANSPORT = "transport";
    private static final String OPTION_USE_HTTPS = "useHttps";
    private static final String OPTION_SHORTBOXDATA = "shortboxdata";
    private static final String OPTION_AINFOKEY = "ainfoKey";
    // endregion Option

    public static MethodChannel getChannel(SmFraudPlugin plugin) {
        return plugin.channel;
    }

    public static Handler getMainHandler(SmFraudPlugin plugin) {
        return plugin.mainHandler;
    }

    private boolean initSmSDK(Map<String, Object> args) {

        SmAntiFraud.SmOption conf = new SmAntiFraud.SmOption();

        // Each result is posted to the main-thread handler, because Flutter channel methods must
        // be invoked on the platform thread, whatever thread the SDK calls back on.
        SmAntiFraud.IServerSmidCallback callback = new SmAntiFraud.IServerSmidCallback() {
            @Override
            public void onSuccess(String s) {
                Map<String, String> retToDart = MapFactory.hashMapOf("serverId", s);
                getMainHandler(SmFraudPlugin.this).post(new Runnable() {
                    @Override
                    public void run() {
                        // Passing null as the result callback means any reply from Dart to
                        // onSuccess is ignored.
                        getChannel(SmFraudPlugin.this).invokeMethod("onSuccess", retToDart, null);
                    }
                });
            }

            @Override
            public void onError(int i) {
                Map<String, Integer> retToDart = new HashMap<>();
                retToDart.put("errorCode", i);
                getMainHandler(SmFraudPlugin.this).post(new Runnable() {
                    @Override
                    public void run() {
                        getChannel(SmFraudPlugin.this).invokeMethod("onError", retToDart, null);
                    }
                });
            }
        };
        conf.setServerIdCallback(callback);

        // String options are applied only when the key maps to a non-empty String. A missing key,
        // an empty string or another type leaves the SDK default in place.
        if(isNotEmptyStr(args, OPTION_ORG)) {
            conf.setOrganization((String) args.get(OPTION_ORG));
        }

        if(isNotEmptyStr(args, OPTION_APPID)) {
            conf.setAppId((String) args.get(OPTION_APPID));
        }

        if(isNotEmptyStr(args, OPTION_PUBLICKEY)) {
            conf.setPublicKey((String) args.get(OPTION_PUBLICKEY));
        }

        if(isNotEmptyStr(args, OPTION_AREA)) {
            conf.setArea((String) args.get(OPTION_AREA));
        }

        if(isNotEmptyStr(args, OPTION_CHANNEL)) {
            conf.setChannel((String) args.get(OPTION_CHANNEL));
        }

        if(isNotEmptyStr(args, OPTION_URL)) {
            conf.setUrl((String) args.get(OPTION_URL));
        }

        if(isNotEmptyStr(args, OPTION_CONFURL)) {
            conf.setConfUrl((String) args.get(OPTION_CONFURL));
        }

        // Boolean options are applied whenever the key exists. A non-Boolean value throws
        // ClassCastException, which onMethodCall catches and returns to Dart as a channel error.
        if(args.containsKey(OPTION_CLOUDCONF)) {
            conf.setCloudConf((Boolean) args.get(OPTION_CLOUDCONF));
        }

        if (args.containsKey(OPTION_TRANSPORT)) {
            conf.setTransport((Boolean) args.get(OPTION_TRANSPORT));
        }

        if (args.containsKey(OPTION_USE_HTTPS)) {
            conf.setUsingHttps((Boolean) args.get(OPTION_USE_HTTPS));
        }

        if (args.containsKey(OPTION_SHORTBOXDATA)) {
            conf.usingShortBoxData((Boolean) args.get(OPTION_SHORTBOXDATA));
        }

        if(args.containsKey(OPTION_NOTCOLLECT)) {
            // The list is copied into a HashSet, which drops duplicates. A null or empty list
            // leaves notCollect unset.
            List<String> notCollectList = (List<String>)args.get(OPTION_NOTCOLLECT);
            if(notCollectList != null && !notCollectList.isEmpty()) {
                HashSet<String> notCollectSet = new HashSet<>(notCollectList);
                conf.setNotCollect(notCollectSet);
            }
        }

        String apiVersion = SmAntiFraud.getSDKVersion();
        // For an SDK version string starting with "2", the result of create is ignored and true is
        // reported. Other versions report the boolean that create returns.
        if (apiVersion.startsWith("2")) {
            SmAntiFraud.create(mCtx,conf);
            return true;
        } else {
            return SmAntiFraud.create(mCtx,conf);
        }
    }

    private boolean isNotEmptyStr(Map<String, Object> args, String key) {
        // Returns true only for a non-null, non-empty String, so "" or a Boolean yields false.
        Object intput = args.get(key);
        if(intput == null) {
            return false;
        } else if(intput instanceof String) {
            String str = (String)intput;
            return !str.isEmpty();
        } else {
            return false;
        }
    }

    // region 重写
    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The application context is kept, not an activity, so it stays valid for later create
        // calls.
        mCtx = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "sm_fraud");
        channel.setMethodCallHandler(this);
        // This main-looper handler is what the server-id callback posts through to get back onto
        // the platform thread.
        mainHandler = new Handler(Looper.getMainLooper());

    }

    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only the handler registration is cleared; mCtx, channel and mainHandler keep their
        // values.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, Result result) {
        if (mCtx == null) {
            // This is only logged; dispatch continues regardless.
            Log.e(TAG, "MethodeId: " + call.method + ", ctx is null.");
        }

        switch (call.method) {
            case Method_ID_SmAntiFraud_create:
                try {
                    //重要的sdk设置-------
                    Map<String, Object> args = (Map<String, Object>)call.arguments;
                    boolean isInitialized = initSmSDK(args);
                    result.success(isInitialized);
                } catch (Exception e) {
                    Log.e(TAG, "Method_ID_SmAntiFraud_create: ", e);
                    // The method name serves as the error code, and the exception message as the
                    // error message.
                    result.error(Method_ID_SmAntiFraud_create, e.getMessage(), null);
                }
                break;

            case Method_ID_SmAntiFraud_getDeviceId:
                String deviceId = SmAntiFraud.getDeviceId();
                // An empty id is only logged and is still returned to Dart, possibly as null.
                if (TextUtils.isEmpty(deviceId)) {
                    Log.e(TAG, "Method_ID_SmAntiFraud_getDeviceId: deviceId is null.");
                }
                result.success(deviceId);
                break;

            case Method_ID_SmAntiFraud_getSDKVersion:
                String str = SmAntiFraud.getSDKVersion();
                result.success(str);
                break;

            case "getPlatformVersion":
                    // Replies with "Android " followed by the device's OS release string.
                    result.success("Android " + android.os.Build.VERSION.RELEASE);
                    break;
            default:
                // Unknown method names tell Dart the method is not implemented.
                result.notImplemented();
        }
    }
    //endregion


}
