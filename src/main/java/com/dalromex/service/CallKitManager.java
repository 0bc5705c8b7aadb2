/*
 * Keeps one process-wide link to a call service in another package: it probes support through a
 * content provider, binds to the service, reports VoIP calls, their state, mute and audio route,
 * and passes the service's commands back to the app through a CallKitCallBack. Expected order is
 * on, then register, then the report methods; these bind lazily and hold the call in mTempVoipCall
 * until the connection arrives. off unbinds and unregisters. mIsBind, mTempVoipCall and
 * mActivityCount are shared across caller threads, main-thread callbacks and the handler thread
 * without locking.
 */
package com.dalromex.service;

import app.util.TextUtils2;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import androidx.datastore.preferences.protobuf.e_2;

import com.dalromex.service.util.CallKitLog;

/**
 * CallService托管，进程保活管理器类
 */
public class CallKitManager {

    public static final String TAG = "CallKitManager";

    /**
     * Count of started but not yet stopped activities, never below zero; notifyCallUI derives the
     * foreground flag from it.
     */
    private int mActivityCount;

    private Application mContext;

    /**
     * Counts starts and stops rather than resumes and pauses, so moving between two app activities
     * goes 1, 2, 1 and the count never touches zero. Each change is pushed to the service through
     * notifyCallUI.
     */
    Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityCount++;
            CallKitLog.i(TAG, "onActivityStarted mActivityCount : " + mActivityCount);
            notifyCallUI();
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityCount--;
            // Clamped because the callbacks are registered only in register, so an activity
            // started earlier can stop without a matching increment.
            if (mActivityCount < 0) {
                mActivityCount = 0;
            }
            CallKitLog.i(TAG, "onActivityStopped mActivityCount : " + mActivityCount);
            notifyCallUI();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * The app callback that receives service commands through CallKitAdapter; null until register
     * and again after off.
     */
    CallKitCallBack mCallBack;

    /**
     * The binder handed to the service in onServiceConnected; it is created once with the manager,
     * so every rebind passes the same adapter.
     */
    private ICallKitAdapter mCallKitAdapter = new CallKitAdapter(this);

    /**
     * Looper of the call_sdk thread. It is created lazily in init and kept for the life of the
     * manager, so repeated register calls reuse it.
     */
    Handler mHandler;

    private ICallKitService mCallKitService;

    /**
     * The one tracked call. Each report overwrites it, onSuccess replays it after a pending bind,
     * and updateCallState clears it on state 7, 9 or 0.
     */
    private VoipCall mTempVoipCall;

    private ServerCallBack mServerCallBack;

    private boolean mIsRegister = false;

    /**
     * Set true as soon as bindService returns true, before onServiceConnected delivers
     * mCallKitService, so a true value alone does not mean the interface is present.
     */
    boolean mIsBind;

    /** 是否支持 CallService 管理 FGS 的能力 */
    private boolean mFgsSupported = false;

    /** 前台服务是否已经启动（防止重复启动） */
    private volatile boolean mFgsStarted = false;

    /**
     * Tears down in reverse of setup: it stops the foreground service while mContext is still set,
     * unbinds only when a bind is recorded, then drops the callback and lifecycle registration.
     * mContext, mHandler and mTempVoipCall are left in place. Always returns 0.
     */
    public int off() {
        CallKitLog.i(TAG, "off: mIsRegister = " + mIsRegister
                + ", mIsBind = " + mIsBind);
        stopVoIPForegroundService();
        if (mIsBind) {
            mContext.unbindService(mServiceConnection);
            setBind(false);
        }
        unInit();
        return 0;
    }

    /**
     * mContext is stored before the probe, even on failure. Returns 11 when the provider call
     * returns no bundle, reports isWorkable as false, or throws. In those cases FGS support is
     * never queried and mFgsSupported keeps its previous value.
     */
    public int on(Application context) {
        CallKitLog.i(TAG, "on");
        mContext = context;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.os.callService.provider.voipCall");
            Bundle bundle = contentResolver.call(uri, "isOSSupport", null, null);
            if (bundle == null) {
                return 11;
            }
            boolean isWorkable = bundle.getBoolean("isWorkable");
            if (!isWorkable) {
                return 11;
            }
        } catch (Exception e) {
            return 11;
        }

        mFgsSupported = queryFgsSupported();

        CallKitLog.i(TAG, "on: ERROR_NONE ,mFgsSupported = " + mFgsSupported);
        return 0;
    }

    /**
     * mIsRegister stops the lifecycle callbacks from being registered twice, which would count
     * each activity start twice; the callback itself is replaced on every call.
     */
    private void init(Application context, CallKitCallBack callBack) {
        CallKitLog.i(TAG, "init context " + context + " , callback " + callBack);
        mContext = context;
        mCallBack = callBack;
        if (mHandler == null) {
            HandlerThread voipThread = TextUtils2.startHandlerThread("call_sdk");
            mHandler = new Handler(voipThread.getLooper());
        }
        if (!mIsRegister) {
            mContext.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        mIsRegister = true;
    }

    private void unInit() {
        mCallBack = null;
        if (mIsRegister) {
            mContext.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        mIsRegister = false;
    }

    public void setBind(boolean bind) {
        mIsBind = bind;
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed manager.
     */
    public static volatile CallKitManager sInstance;

    /**
     * Returns 5 before register, and 0 otherwise, even when bindService fails. When already bound,
     * the report goes out at once. Otherwise the call waits in mTempVoipCall and onSuccess replays
     * it once onServiceConnected arrives.
     */
    public int reportOutgoingCall(VoipCall voipCall) {
        CallKitLog.i(TAG, "reportOutgoingCall: mIsBind = " + mIsBind
                + ", voipCallAttribute = " + voipCall);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportOutgoingCall: not register");
            return 5;
        }
        mTempVoipCall = voipCall;
        if (mIsBind) {
            addOutgoingCallImpl(voipCall);
        } else {
            bindCallKitService();
        }
        return 0;
    }

    /**
     * Checks mIsRegister but not mIsBind. If the service never connected, mCallKitService is null,
     * the call throws inside the try, and the report is dropped. The mute and audio-route reports
     * behave the same way.
     */
    public void reportCallError(String callId, int errorCode, String errorMessage) {
        CallKitLog.i(TAG, "reportCallError callId " + callId + ", errorCode "
                + errorCode + ", errorMessage " + errorMessage);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportCallError: not register");
            return;
        }
        try {
            mCallKitService.reportCallError(callId, errorCode, errorMessage);
        } catch (Exception e) {
            e_2.v(e, "reportCallError: ", TAG);
        }
    }

    public void reportCallMuteEvent(String callId, boolean mute) {
        CallKitLog.i(TAG, "reportCallMuteEvent callId " + callId + ", mute " + mute);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportCallMuteEvent: not register");
            return;
        }
        try {
            mCallKitService.reportMute(callId, mute);
        } catch (Exception e) {
            e_2.v(e, "reportCallMuteEvent: ", TAG);
        }
    }

    /**
     * Sends event 101 whose foreground flag is true when the count is at or below zero. For
     * example, a count of 0 after the last stop sends true, and a count of 1 sends false.
     */
    private void notifyCallUI() {
        if (!mIsBind) {
            CallKitLog.e(TAG, "notifyCallUI faild because not bind");
            return;
        }
        try {
            CallKitLog.i(TAG, "notifyCallUI mActivityCount : " + mActivityCount);
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("foreground", mActivityCount <= 0);
            mCallKitService.sendCallKitEvent(101, mBundle);
        } catch (Exception e) {
            e_2.v(e, "notifyCallUI exception : ", TAG);
        }
    }

    public static CallKitManager getInstance() {
        if (sInstance == null) {
            synchronized (CallKitManager.class) {
                if (sInstance == null) {
                    sInstance = new CallKitManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Uses the context stored by on, so on must run first. With a null mContext, registering the
     * lifecycle callbacks throws.
     */
    public void register(CallKitCallBack callBack) {
        CallKitLog.i(TAG, "register");
        init(mContext, callBack);
    }

    /**
     * Same flow as reportOutgoingCall, except that the bound path does not start the foreground
     * service; that waits for updateCallState with state 5.
     */
    public int reportIncomingCall(VoipCall voipCall) {
        CallKitLog.i(TAG, "reportIncomingCall: mIsBind = " + mIsBind
                + ", voipCallAttribute = " + voipCall);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportIncomingCall: not register");
            return 5;
        }
        mTempVoipCall = voipCall;
        if (mIsBind) {
            addIncomingCallImpl(voipCall);
        } else {
            bindCallKitService();
        }
        return 0;
    }

    /**
     * Swaps only the callback; registration is untouched, and the next command the handler runs
     * reads the new value.
     */
    public void updateCallKitCallBack(CallKitCallBack callBack) {
        CallKitLog.i(TAG, "updateCallKitCallBack callback " + callBack);
        mCallBack = callBack;
    }

    public void reportCallAudioRouteEvent(String callId, int currentRoute, int supportRoute) {
        CallKitLog.i(TAG, "reportCallAudioRouteEvent: mIsBind = " + mIsBind + ", callId = "
                + callId + ", currentRoute = " + currentRoute + ", supportRoute = " + supportRoute);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportCallAudioRouteEvent: not register");
            return;
        }
        try {
            mCallKitService.reportCallAudioRoute(callId, currentRoute, supportRoute);
        } catch (Exception e) {
            e_2.v(e, "reportCallAudioRouteEvent: ", TAG);
        }
    }

    private void reportCallStateChange(String callId, int callState, int callType) {
        CallKitLog.i(TAG, "reportCallStateChange: mIsBind = " + mIsBind + ", callId = "
                + callId + ", callState = " + callState + ", callType = " + callType);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportCallStateChange: not register");
            return;
        }
        try {
            mCallKitService.reportCallState(callId, callState);
        } catch (Exception e) {
            e_2.v(e, "reportCallStateChange: ", TAG);
        }
    }

    /**
     * Mirrors the state into mTempVoipCall before reporting, so a replay after a rebind carries
     * the latest state. For example, state 5 on a tracked call with type t starts the foreground
     * service with t, and 7, 9 or 0 forget the call and the ServerCallBack and stop the service.
     * The report to the service is still sent when no call is tracked.
     */
    public void updateCallState(String callId, int callState) {

        CallKitLog.i(TAG, "updateCallState mIsBind " + mIsBind + ", callId = "
                + callId + ", callState = " + callState);
        try {
            if (mTempVoipCall != null) {
                mTempVoipCall.setVoipCallState(callState);
                if (callState == 5) {
                    startVoIPForegroundService(mTempVoipCall.getVoipCallType());
                }
                if (callState == 7
                        || callState == 9
                        || callState == 0) {
                    mTempVoipCall = null;
                    mServerCallBack = null;
                    stopVoIPForegroundService();
                }
            }
            mCallKitService.reportCallState(callId, callState);
        } catch (Exception e) {
            e_2.v(e, "updateCallState: ", TAG);
        }

    }

    /**
     * Keeps the tracked call's type current, so a later state 5 starts the foreground service with
     * the new type.
     */
    public void updateCallType(String callId, int callType) {

        CallKitLog.i(TAG, "updateCallType mIsBind " + mIsBind + ", callId = "
                + callId + ", callType = " + callType);
        try {
            if (mTempVoipCall != null) {
                mTempVoipCall.setVoipCallType(callType);
            }
            mCallKitService.reportCallType(callId, callType);
        } catch (Exception e) {
            e_2.v(e, "updateCallType: ", TAG);
        }

    }

    private void addIncomingCallImpl(VoipCall voipCallAttribute) {
        CallKitLog.i(TAG, "addIncomingCallImpl mIsBind "
                + mIsBind + ", voipCallAttribute = " + voipCallAttribute);
        try {
            // Reports first, then refreshes the foreground flag for the new call; if the report
            // throws, notifyCallUI is skipped.
            mCallKitService.reportIncomingCall(voipCallAttribute);
            notifyCallUI();
        } catch (Exception e) {
            e_2.v(e, "addIncomingCallImpl: ", TAG);
        }
    }

    private void addOutgoingCallImpl(VoipCall voipCallAttribute) {
        CallKitLog.i(TAG, "addOutgoingCallImpl mIsBind "
                + mIsBind + ", voipCallAttribute = " + voipCallAttribute);
        try {
            mCallKitService.reportOutgoingCall(voipCallAttribute);
            // Unlike incoming calls, outgoing calls start the foreground service straight after
            // the report.
            startVoIPForegroundService(voipCallAttribute.getVoipCallType());
            notifyCallUI();
        } catch (Exception e) {
            e_2.v(e, "addOutgoingCallImpl: ", TAG);
        }
    }

    /**
     * Binds by explicit component in another package. On Android 10 and above, the caller's op
     * package name goes in the package_name extra. A true return from bindService only means the
     * bind was accepted; the interface arrives later in onServiceConnected.
     */
    private boolean bindCallKitService() {
        CallKitLog.i(TAG, "bindCallKitService mIsBind " + mIsBind);
        Intent intent = new Intent("android.call.action.callservice");
        intent.setComponent(new ComponentName("com.os.callservice",
                "com.os.callservice.voip.CallService"));
        // 传入调用方包名给 CallService
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String callingPackage = mContext.getOpPackageName();
            CallKitLog.i(TAG, "bindCallKitService callingPackage " + callingPackage);
            intent.putExtra("package_name", callingPackage);
        }
        setBind(mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE));
        return mIsBind;
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                CallKitLog.i(TAG, "onServiceConnected: name " + name);
                mCallKitService = ICallKitService.Stub.asInterface(service);
                // Below Q, setCallKitAdapter is not called, yet the connection is still marked
                // bound and pending calls are replayed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String callingPackage = mContext.getOpPackageName();
                    CallKitLog.i(TAG, "onServiceConnected: callingPackage " + callingPackage);
                    mCallKitService.setCallKitAdapter(mCallKitAdapter, callingPackage);
                }
                setBind(true);

                // If setCallKitAdapter throws, setBind and onSuccess are skipped, so the pending
                // call is not replayed.
                mOnBindCallKitServiceCallBack.onSuccess();
            } catch (Exception e) {
                e_2.v(e, "onServiceConnected: ", TAG);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CallKitLog.i(TAG, "onServiceDisconnected: name " + name);
            setBind(false);
            mOnBindCallKitServiceCallBack.onFailed();
        }

        @Override
        public void onNullBinding(ComponentName name) {
            ServiceConnection.super.onNullBinding(name);
            CallKitLog.i(TAG, "onNullBinding: componentName " + name);
            try {
                // A null binder leaves a binding the system keeps until unbindService, so it is
                // released here before failure is reported.
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
                e_2.v(e, "onNullBinding: ", TAG);
            }
            setBind(false);
            mOnBindCallKitServiceCallBack.onFailed();
        }

        @Override
        public void onBindingDied(ComponentName name) {
            ServiceConnection.super.onBindingDied(name);
            try {
                CallKitLog.i(TAG, "onBindingDied: componentName " + name);
                mContext.unbindService(mServiceConnection);
                setBind(false);
                mOnBindCallKitServiceCallBack.onFailed();
                if (mCallBack != null) {
                    mCallBack.onCallKitEvent(102, null);
                }
            } catch (Exception e) {
                e_2.v(e, "onBindingDied: ", TAG);
            }
        }
    };

    /**
     * Runs from onServiceConnected. Direction 1 goes to the incoming path and any other value to
     * the outgoing path; after that, the waiting ServerCallBack hears onServerReady.
     */
    private OnBindCallKitServiceCallBack mOnBindCallKitServiceCallBack = new OnBindCallKitServiceCallBack() {

        @Override
        public void onSuccess() {
            if (mTempVoipCall != null) {
                if (mTempVoipCall.getDirection() == 1) {
                    addIncomingCallImpl(mTempVoipCall);
                } else {
                    addOutgoingCallImpl(mTempVoipCall);
                }
            }
            if (mServerCallBack != null) {
                mServerCallBack.onServerReady();
            }
        }

        @Override
        public void onFailed() {
            if (mServerCallBack != null) {
                mServerCallBack.onServerFail();
            }
        }
    };

    public interface OnBindCallKitServiceCallBack {

        void onSuccess();

        void onFailed();

    }

    /**
     * When already bound, the ServerCallBack hears onServerReady at once. Otherwise it hears
     * onServerConnecting now, and onServerReady or onServerFail later from the connection
     * callbacks, since it is kept in mServerCallBack. A null callback is allowed.
     */
    public int reportIncomingCall(VoipCall voipCall, ServerCallBack serverCallBack) {
        CallKitLog.i(TAG, "reportIncomingCall: mIsBind = " + mIsBind
                + ", voipCallAttribute = " + voipCall + ", callBack = " + serverCallBack);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportIncomingCall: not register");
            return 5;
        }
        mTempVoipCall = voipCall;

        mServerCallBack = serverCallBack;
        if (mIsBind) {
            addIncomingCallImpl(voipCall);
            if (serverCallBack != null) {
                serverCallBack.onServerReady();
            }
        } else {
            bindCallKitService();
            if (serverCallBack != null) {
                serverCallBack.onServerConnecting();
            }
        }
        return 0;
    }

    /**
     * Same contract as the incoming variant, but it uses the outgoing report, which also starts
     * the foreground service.
     */
    public int reportOutgoingCall(VoipCall voipCall, ServerCallBack serverCallBack) {
        CallKitLog.i(TAG, "reportOutgoingCall: mIsBind = " + mIsBind
                + ", voipCallAttribute = " + voipCall + ", callBack = " + serverCallBack);
        if (!mIsRegister) {
            CallKitLog.e(TAG, "reportOutgoingCall: not register");
            return 5;
        }
        mTempVoipCall = voipCall;

        mServerCallBack = serverCallBack;
        if (mIsBind) {
            addOutgoingCallImpl(voipCall);
            if (serverCallBack != null) {
                serverCallBack.onServerReady();
            }
        } else {
            bindCallKitService();
            if (serverCallBack != null) {
                serverCallBack.onServerConnecting();
            }
        }
        return 0;
    }

    // ======================================================================
    // CallService 托管：前台服务
    // ======================================================================

    /**
     * 查询 CallService 是否支持 FGS 托管能力
     */
    private boolean queryFgsSupported() {
        // A null bundle, a missing key or an exception all count as unsupported. on() is the only
        // caller, so the answer holds until on() runs again.
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            Uri uri = Uri.parse("content://com.os.callService.provider.voipCall");
            Bundle result = contentResolver.call(uri, "isFgsCapabilitySupported", null, null);
            if (result != null) {
                return result.getBoolean("isFgsCapabilitySupported", false);
            }
        } catch (Exception e) {
            e_2.v(e, "queryFgsSupported exception: ", TAG);
        }
        return false;
    }

    /**
     * 返回当前是否支持 FGS 托管
     */
    public boolean isFgsSupported() {
        return mFgsSupported;
    }

    /**
     * 启动 voip 前台服务
     */
    private void startVoIPForegroundService(int callType) {
        // Skips unless support was reported and nothing is running yet, so the outgoing report and
        // state 5 lead to a single start. mFgsStarted is set only after a_2.p returns without
        // throwing, so a failed start can be retried later.
        if (!mFgsSupported) {
            CallKitLog.i(TAG, "startVoIPForegroundService: not managed by CallService, skip");
            return;
        }
        if (mFgsStarted) {
            CallKitLog.i(TAG, "startVoIPForegroundService already started, skip");
            return;
        }
        if (mContext == null) {
            CallKitLog.e(TAG, "startVoIPForegroundService context is null");
            return;
        }
        CallKitLog.i(TAG, "startVoIPForegroundService callType=" + callType);
        Intent intent = new Intent(mContext, VoIPForegroundService.class);
        intent.putExtra("call_type", callType);
        try {
            com.dexterous.flutterlocalnotifications.a_2.p(mContext, intent);
            mFgsStarted = true;
        } catch (Exception e) {
            e_2.v(e, "startVoIPForegroundService exception: ", TAG);
        }
    }

    /**
     * 停止 voip 前台服务
     */
    final void stopVoIPForegroundService() {
        // Package-private so CallKitAdapter can stop the service on disconnect.
        if (!mFgsStarted) {
            CallKitLog.i(TAG, "stopVoIPForegroundService not started, skip");
            return;
        }
        if (mContext == null) {
            CallKitLog.e(TAG, "stopVoIPForegroundService context is null");
            return;
        }
        CallKitLog.i(TAG, "stopVoIPForegroundService");
        Intent intent = new Intent(mContext, VoIPForegroundService.class);
        try {
            mContext.stopService(intent);
            mFgsStarted = false;
        } catch (Exception e) {
            e_2.v(e, "stopVoIPForegroundService exception: ", TAG);
            // Cleared even on failure, so a stale flag cannot block a later start.
            mFgsStarted = false;
        }
    }
}
