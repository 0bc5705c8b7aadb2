package com.dalromex.service;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.datastore.preferences.protobuf.e_2;

import com.dalromex.service.util.CallKitLog;

/**
 * Binder stub that CallService calls into. Every method posts its work to mHandler, so mCallBack
 * runs on the "call_sdk" thread in arrival order, not on binder threads. mHandler always exists by
 * then, because the adapter is passed only after a report, and reports require register().
 */
class CallKitManager$2 extends ICallKitAdapter.Stub {
    final CallKitManager callKitManager;

    public CallKitManager$2(CallKitManager callKitmanager) {
        super();
        this.callKitManager = callKitmanager;
    }

    /**
     * Package-visible static entry points to the private handlers below.
     */
    public static void invokeRejectCall(CallKitManager$2 callkitmanager2, String str) {
        callkitmanager2.doRejectCall(str);
    }

    public static void invokeOnCallKitEvent(CallKitManager$2 callkitmanager2, int i, Bundle bundle) {
        callkitmanager2.doOnCallKitEvent(i, bundle);
    }

    public static void invokeAnswerCallWithType(CallKitManager$2 callkitmanager2, String str, int i) {
        callkitmanager2.doAnswerCallWithType(str, i);
    }

    public static void invokeChangeCallType(CallKitManager$2 callkitmanager2, String str, int i) {
        callkitmanager2.doChangeCallType(str, i);
    }

    public static void invokeChangeAudioRoute(CallKitManager$2 callkitmanager2, String str, int i) {
        callkitmanager2.doChangeAudioRoute(str, i);
    }

    public static void invokeDisconnectCall(CallKitManager$2 callkitmanager2, String str) {
        callkitmanager2.doDisconnectCall(str);
    }

    public static void invokeAnswerCall(CallKitManager$2 callkitmanager2, String str) {
        callkitmanager2.doAnswerCall(str);
    }

    /**
     * mCallBack is null after off(). The resulting exception is caught and logged, so it never
     * propagates.
     */
    private void doAnswerCall(String str) {
        CallKitLog.i("CallKitManager", "answerCall mIsBind " + this.callKitManager.mIsBind);
        try {
            this.callKitManager.mCallBack.answerCall(str);
        } catch (Exception e) {
            e_2.v(e, "answerCall: ", "CallKitManager");
        }
    }

    private void doAnswerCallWithType(String str, int i) {
        CallKitLog.i("CallKitManager", "answerCall mIsBind " + this.callKitManager.mIsBind);
        try {
            this.callKitManager.mCallBack.answerCallWithType(str, i);
        } catch (Exception e) {
            e_2.v(e, "answerCall: ", "CallKitManager");
        }
    }

    private void doChangeAudioRoute(String str, int i) {
        CallKitLog.i("CallKitManager", "changeAudioRoute mIsBind " + this.callKitManager.mIsBind);
        try {
            this.callKitManager.mCallBack.changeAudioRoute(str, i);
        } catch (Exception e) {
            e_2.v(e, "changeAudioRoute: ", "CallKitManager");
        }
    }

    private void doChangeCallType(String str, int i) {
        CallKitLog.i("CallKitManager", "changeCallType callId " + str + " , callType " + i);
        try {
            this.callKitManager.mCallBack.changeCallType(str, i);
        } catch (Exception e) {
            e_2.v(e, "changeCallType: ", "CallKitManager");
        }
    }

    private void doDisconnectCall(String str) {
        CallKitLog.i("CallKitManager", "disconnectCall mIsBind " + this.callKitManager.mIsBind);
        try {
            // The foreground service is stopped before forwarding, so it stops even if mCallBack
            // is null or throws.
            this.callKitManager.stopVoIPForegroundService();
            this.callKitManager.mCallBack.disconnectCall(str);
        } catch (Exception e) {
            e_2.v(e, "disconnectCall: ", "CallKitManager");
        }
    }

    private void doOnCallKitEvent(int i, Bundle bundle) {
        CallKitLog.i("CallKitManager", "onCallKitEvent: event = " + i + ", extras = " + bundle);
        try {
            this.callKitManager.mCallBack.onCallKitEvent(i, bundle);
        } catch (Exception e) {
            e_2.v(e, "onCallKitEvent: ", "CallKitManager");
        }
    }

    private void doRejectCall(String str) {
        CallKitLog.i("CallKitManager", "rejectCall mIsBind " + this.callKitManager.mIsBind);
        try {
            this.callKitManager.mCallBack.rejectCall(str);
        } catch (Exception e) {
            e_2.v(e, "rejectCall: ", "CallKitManager");
        }
    }

    @Override
    public void answerCall(String str) throws RemoteException {
        this.callKitManager.mHandler.post(new CallActionTask(this, str, 2));
    }

    @Override
    public void answerCallWithType(String str, int i) throws RemoteException {
        this.callKitManager.mHandler.post(new AudioFocusHelper(this, str, i, 2));
    }

    @Override
    public void changeAudioRoute(String str, int i) throws RemoteException {
        this.callKitManager.mHandler.post(new AudioFocusHelper(this, str, i, 0));
    }

    @Override
    public void changeCallType(String str, int i) throws RemoteException {
        this.callKitManager.mHandler.post(new AudioFocusHelper(this, str, i, 1));
    }

    @Override
    public void disconnectCall(String str) throws RemoteException {
        this.callKitManager.mHandler.post(new CallActionTask(this, str, 1));
    }

    /**
     * Uses the same handler thread as the other methods, with the work written inline.
     */
    @Override
    public void mute(String str, boolean z) throws RemoteException {
        this.callKitManager.mHandler.post(() -> {
            CallKitLog.i("CallKitManager", "mute mIsBind " + callKitManager.mIsBind);
            try {
                callKitManager.mCallBack.mute(str, z);
            } catch (Exception e) {
                e_2.v(e, "mute: ", "CallKitManager");
            }
        });
    }

    @Override
    public void onCallKitEvent(int i, Bundle bundle) throws RemoteException {
        this.callKitManager.mHandler.post(new AudioFocusHelper(this, i, bundle));
    }

    @Override
    public void rejectCall(String str) throws RemoteException {
        this.callKitManager.mHandler.post(new CallActionTask(this, str, 0));
    }
}
