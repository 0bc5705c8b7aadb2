/*
 * The YunXin (NetEase) call channel (call channel 2): the account it signs in with, the peer of
 * the current call, and the folder of its logs. No NetEase engine is in the build, so the account
 * is kept for the calls that use it.
 */
package com.eltalin.call.utils;

import com.eltalin.base.network.entity.call.YXTokenBean;

import java.io.File;

import util.AppContext;

public class YXUtils {
    private static YXTokenBean account;
    private static long remoteUid;

    /** Keeps the account the YunXin channel signs in with. */
    public static void initYunXin(YXTokenBean bean) {
        account = bean;
    }

    public static void setRemoteUid(long uid) {
        remoteUid = uid;
    }

    public static String getLogDirPath() {
        File dir = new File(AppContext.getContext().getFilesDir(), "nertc_log");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // the YunXin channel's beauty settings (created by initFaceBeauty)
    private static beauty.FaceBeautyDataFactory faceBeautyDataFactory;

    public static void initFaceBeauty() {
        faceBeautyDataFactory = new beauty.FaceBeautyDataFactory();
    }

    public static beauty.FaceBeautyDataFactory getmFaceBeautyDataFactory() {
        return faceBeautyDataFactory;
    }
}
