// Stand-in for the OS call-kit SDK's callback interface (com.os.callservice VoIP Service Kit, not
// served): the user's actions on the system call screen.
package com.dalromex.service;

import android.os.Bundle;

public interface CallKitCallBack {
    void onCallKitEvent(int eventType, Bundle extras);

    void answerCall(String callId);

    void answerCallWithType(String callId, int callType);

    void rejectCall(String callId);

    void disconnectCall(String callId);

    void changeAudioRoute(String callId, int routeType);

    void mute(String callId, boolean isMute);

    void changeCallType(String callId, int callType);
}
