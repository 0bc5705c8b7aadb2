// Stand-in for the OS call-kit SDK's AIDL service interface (com.os.callservice CallService, not
// served). asInterface gives the local service when the binder is one (no cross-process calls here).
package com.dalromex.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallKitService extends IInterface {
    void setCallKitAdapter(ICallKitAdapter adapter, String callingPackage) throws RemoteException;

    void reportIncomingCall(VoipCall call) throws RemoteException;

    void reportOutgoingCall(VoipCall call) throws RemoteException;

    void reportCallState(String callId, int callState) throws RemoteException;

    void reportCallType(String callId, int callType) throws RemoteException;

    void reportCallError(String callId, int errorCode, String errorMessage) throws RemoteException;

    void reportMute(String callId, boolean mute) throws RemoteException;

    void reportCallAudioRoute(String callId, int currentRoute, int supportRoute) throws RemoteException;

    void sendCallKitEvent(int eventType, Bundle extras) throws RemoteException;

    abstract class Stub extends android.os.Binder implements ICallKitService {
        public static ICallKitService asInterface(IBinder binder) {
            return binder instanceof ICallKitService ? (ICallKitService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
