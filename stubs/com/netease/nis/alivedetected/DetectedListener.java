// Stand-in for NetEase liveness DetectedListener (not served): what a detection reports to the screen.
package com.netease.nis.alivedetected;

public interface DetectedListener {
    void onReady(boolean isReady);

    void onActionCommands(ActionType[] actionTypes);

    void onStateTipChanged(ActionType actionType, String stateTip);

    void onPassed(boolean isPassed, String token);

    void onCheck();

    void onError(int code, String msg, String token);

    void onOverTime();
}
