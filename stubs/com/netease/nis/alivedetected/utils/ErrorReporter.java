// Stand-in for NetEase liveness ErrorReporter (not served): the SDK reports errors to NetEase's
// service; no such service is reached from here, so each report goes to the log only.
package com.netease.nis.alivedetected.utils;

import com.netease.nis.basesdk.Logger;

public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private volatile boolean needSample;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void setNeedSample(boolean needSample) {
        this.needSample = needSample;
    }

    public void report(String type, String token, String code, String msg, String extra) {
        Logger.e("ErrorReporter", "type:" + type + " token:" + token + " code:" + code + " msg:" + msg + " " + extra);
    }

    public void reportImage(String type, String token, String code, String msg, String tag, String objectName) {
        Logger.d("ErrorReporter", "type:" + type + " token:" + token + " tag:" + tag + " object:" + objectName);
    }
}
