/*
 * Receives call commands from the service over the ICallKitAdapter binder and replays them on
 * CallKitManager's handler thread, where each one reaches the manager's current CallKitCallBack.
 * Each binder method only posts a task to mHandler and returns at once. The posted work ends in a
 * private do* method, which reads mCallBack at run time and catches any exception. The static
 * invoke* methods make those private methods reachable from outside this class. mHandler must
 * exist, which needs register on the manager, before the service calls in.
 */
package com.dalromex.service;

import android.os.Bundle;
import android.os.RemoteException;

import androidx.datastore.preferences.protobuf.e_2;

import com.dalromex.service.util.CallKitLog;

class CallKitAdapter extends ICallKitAdapter.Stub {
    /**
     * The manager whose mCallBack, mHandler and mIsBind are read on every command; it is fixed at
     * construction.
     */
    final CallKitManager callKitManager;

    public CallKitAdapter(CallKitManager callKitManager) {
        super();
        this.callKitManager = callKitManager;
    }

    /**
     * Static entry points take the adapter as an explicit argument so code outside this class can
     * run the private do* methods; each passes its arguments through unchanged.
     */
    public static void invokeRejectCall(CallKitAdapter adapter, String str) {
        adapter.doRejectCall(str);
    }

    public static void invokeOnCallKitEvent(CallKitAdapter adapter, int i, Bundle bundle) {
        adapter.doOnCallKitEvent(i, bundle);
    }

    public static void invokeAnswerCallWithType(CallKitAdapter adapter, String str, int i) {
        adapter.doAnswerCallWithType(str, i);
    }

    public static void invokeChangeCallType(CallKitAdapter adapter, String str, int i) {
        adapter.doChangeCallType(str, i);
    }

    public static void invokeChangeAudioRoute(CallKitAdapter adapter, String str, int i) {
        adapter.doChangeAudioRoute(str, i);
    }

    public static void invokeDisconnectCall(CallKitAdapter adapter, String str) {
        adapter.doDisconnectCall(str);
    }

    public static void invokeAnswerCall(CallKitAdapter adapter, String str) {
        adapter.doAnswerCall(str);
    }

    /**
     * Runs on the handler thread. mCallBack is read when the task runs, so a null callback (before
     * register or after off) throws inside the try, and the command is dropped by the catch.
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

    /**
     * stopVoIPForegroundService returns early when nothing was started, so calling it first is
     * harmless on every disconnect, and the service is stopped before the app is told.
     */
    private void doDisconnectCall(String str) {
        CallKitLog.i("CallKitManager", "disconnectCall mIsBind " + this.callKitManager.mIsBind);
        try {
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
        // Binder calls arrive on binder threads; posting moves the work to the single call_sdk
        // looper, so callbacks run one at a time in arrival order. The binder call returns before
        // the callback runs, so a callback failure never reaches the caller.
        this.callKitManager.mHandler.post(new CallActionTask(this, str, 2));
    }

    @Override
    public void answerCallWithType(String str, int i) throws RemoteException {
        this.callKitManager.mHandler.post(new CallValueTask(this, str, i, 2));
    }

    @Override
    public void changeAudioRoute(String str, int i) throws RemoteException {
        this.callKitManager.mHandler.post(new CallValueTask(this, str, i, 0));
    }

    @Override
    public void changeCallType(String str, int i) throws RemoteException {
        this.callKitManager.mHandler.post(new CallValueTask(this, str, i, 1));
    }

    @Override
    public void disconnectCall(String str) throws RemoteException {
        this.callKitManager.mHandler.post(new CallActionTask(this, str, 1));
    }

    @Override
    public void mute(String callId, boolean muted) throws RemoteException {
        // Unlike the other commands, mute runs as an inline lambda; the logged mIsBind is read
        // when the task runs, not when it was posted.
        this.callKitManager.mHandler.post(() -> {
            CallKitLog.i("CallKitManager", "mute mIsBind " + callKitManager.mIsBind);
            try {
                callKitManager.mCallBack.mute(callId, muted);
            } catch (Exception e) {
                e_2.v(e, "mute: ", "CallKitManager");
            }
        });
    }

    @Override
    public void onCallKitEvent(int i, Bundle bundle) throws RemoteException {
        // Uses the CallValueTask constructor that takes an event code and a Bundle instead of a
        // call id.
        this.callKitManager.mHandler.post(new CallValueTask(this, i, bundle));
    }

    @Override
    public void rejectCall(String str) throws RemoteException {
        this.callKitManager.mHandler.post(new CallActionTask(this, str, 0));
    }
}
