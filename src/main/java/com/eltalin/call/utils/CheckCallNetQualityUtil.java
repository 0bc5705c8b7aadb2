/*
 * Watches the network quality of the current call (Agora's onNetworkQuality) and tells the user
 * when the link turns bad.
 */
package com.eltalin.call.utils;

import io.agora.rtc2.IRtcEngineEventHandler;

import util.MainHandler;
import util.ToastUtils;

public class CheckCallNetQualityUtil {
    /** Agora's quality levels: 4 poor, 5 bad, 6 down. */
    private static final int QUALITY_POOR = 4;
    private static final long TIP_INTERVAL = 10_000;

    private static final CheckCallNetQualityUtil instance = new CheckCallNetQualityUtil();

    private long lastTip;

    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            long now = System.currentTimeMillis();
            if (Math.max(txQuality, rxQuality) >= QUALITY_POOR && now - lastTip > TIP_INTERVAL) {
                lastTip = now;
                MainHandler.post(() -> ToastUtils.show(uid == 0 ? "当前网络较差" : "对方网络较差"));
            }
        }
    };

    public static CheckCallNetQualityUtil getInstance() {
        return instance;
    }

    public IRtcEngineEventHandler getEventHandler() {
        return eventHandler;
    }
}
