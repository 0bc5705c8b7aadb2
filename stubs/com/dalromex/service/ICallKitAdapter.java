// Stand-in for the OS call-kit SDK's AIDL adapter interface (not served): the binder the system call
// service calls back into. Stub is the local binder side.
package com.dalromex.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallKitAdapter extends IInterface {
    void answerCall(String callId) throws RemoteException;

    void answerCallWithType(String callId, int callType) throws RemoteException;

    void changeAudioRoute(String callId, int routeType) throws RemoteException;

    void changeCallType(String callId, int callType) throws RemoteException;

    void disconnectCall(String callId) throws RemoteException;

    void mute(String callId, boolean mute) throws RemoteException;

    void onCallKitEvent(int eventType, Bundle extras) throws RemoteException;

    void rejectCall(String callId) throws RemoteException;

    abstract class Stub extends Binder implements ICallKitAdapter {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
