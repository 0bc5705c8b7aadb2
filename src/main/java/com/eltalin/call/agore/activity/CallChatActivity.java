/*
 * Runs the full-screen one-to-one call page. On creation it wakes the device and shows over the
 * lock screen, then copies call state from the intent into the shared CallInfoManager singleton
 * and mounts a voice or video fragment based on the manager's type. RxBus events from those
 * fragments drive hang-up, back navigation, sensor re-registration and reporting. When the page is
 * left without an intended finish, the call moves to VoipCallService as a floating window if
 * overlay permission exists; otherwise the user is asked to grant it. finish() posts match events
 * and tears the call down unless it was minimized.
 */
package com.eltalin.call.agore.activity;

import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dp.call.R;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.CallReportEvent;
import com.eltalin.base.eventbus.call.CallVoiceEvent;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.call.CallParam;
import com.eltalin.base.network.entity.user.EvaluateFinish;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.rxbus.call.FloatWindowEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomGuideEvent;
import com.eltalin.base.rxbus.main.MatchCallCloseEvent;
import com.eltalin.base.rxbus.main.MatchCallMinimizeEvent;
import com.eltalin.base.rxbus.main.MatchVideoAgainEvent;
import com.eltalin.base.rxbus.main.MatchVideoCloseEvent;
import com.eltalin.call.agore.fragment.CommonCallFragment;
import com.eltalin.call.agore.fragment.VideoChatFragment;
import com.eltalin.call.agore.fragment.VoiceChatFragment;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.call.service.VoipCallService;

import helper.DialogHelper;
import helper.SensorHelper;

import callsetup.CallConfig;
import preprocess.CallPreprocessorRegistry;

import deviceinfo.DeviceInfoHelper;

import io.agora.rtc2.RtcEngine;

import util.AppContext;
import util.AresLogger;
import util.LogUtils2;
import util.PreferenceStore;
import util.ToastUtils;

import navigation.AccountNavigator;

import java.lang.reflect.Method;

@Route(path = "/call/CallChatActivity")
public class CallChatActivity extends BaseActivity {


    private static final String TAG_MODULE = "1V1ChatCall";
    private static final String TAG = "CallChatActivity";

    /**
     * Set true while the overlay-permission dialog or settings screen is pending and cleared in
     * onActivityResult; while true, showFloatingView will not fall back to backPage when the page
     * stops.
     */
    private boolean getPermission;
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * Request code used to launch the overlay settings screen and matched again in
     * onActivityResult.
     */
    protected static final int OVERLAY_PERMISSION_REQ_CODE = 1;
    private boolean showLocalVideoDefault;
    private CallParam callParam;
    /**
     * isFinishPage is set before a deliberate hang-up so onStop does not try to float the call;
     * isFromReport remembers that a report was requested so it can be opened once permission is
     * granted.
     */
    private boolean isFinishPage, isFromReport;
    /**
     * -1 means no state was supplied; the value injected by ARouter is overwritten from the intent
     * in installViews.
     */
    @Autowired
    int mCallState = -1;
    @Autowired
    boolean isFromWindow, isFromNotice;
    private PowerManager.WakeLock mWakelock;
    private KeyguardManager.KeyguardLock mKeyguardLock;
    /**
     * Only becomes 6 or 7 from the call message; otherwise it stays -1 and finish() posts no match
     * events.
     */
    public int callType = -1;

    private int matchType = -1;

    /**
     * Set when the task is sent to the background as a floating window; while true, finish() skips
     * match events and call teardown so the call survives.
     */
    private boolean isSmallWindow;
    private VoiceChatFragment mVoiceChatFragment;
    private VideoChatFragment mVideoChatFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_chat;
    }

    @Override
    public void installViews() {

        setFullScreen(true);
        mActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Intent extras take precedence over the ARouter-injected fields.
        mCallState = getIntent().getIntExtra("mCallState", -1);
        isFromWindow = getIntent().getBooleanExtra("isFromWindow", false);
        isFromNotice = getIntent().getBooleanExtra("fromNotice", false);
        showLocalVideoDefault = getIntent().getBooleanExtra("showLocalVideoDefault", true);
        new StringBuilder().append("isFromWindow=").append(isFromWindow);

        // isFromWindow is honoured only when the call state is 3.
        if (mCallState != 3) {
            isFromWindow = false;
        }

        // Dismisses the call notice and stops any running floating service, because this page now
        // owns the call.
        stopChatCallService();
        VoipCallService.stop(mActivity);

        AgoraCallMsg callMsg = CallInfoManager.getInstance().getCallMsg();

        matchType = callMsg.getMatchType();

        if (callMsg.getCallType() == 6) {
            callType = 6;
        }
        if (callMsg.getCallType() == 7) {
            callType = 7;
        }

        // With no supplied state, the called side gets state 2 and the calling side gets state 1;
        // any exception while reading callParam falls back to 2.
        if (mCallState < 0) {
            try {
                if (callParam.isCalled()) {
                    CallInfoManager.getInstance().setCallState(2);
                } else {
                    CallInfoManager.getInstance().setCallState(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CallInfoManager.getInstance().setCallState(2);
            }
        } else {
            CallInfoManager.getInstance().setCallState(mCallState);
        }

        PersonalDetail personalDetail = CallInfoManager.getInstance().getPersonal();
        // Fragments are built only when the peer's detail with basic info is present; otherwise
        // the page finishes at once.
        if (personalDetail != null && personalDetail.getBasic() != null) {

            mVoiceChatFragment = VoiceChatFragment.newInstance(isFromWindow, callParam, isFromNotice);
            mVideoChatFragment = VideoChatFragment.newInstance(isFromWindow, callParam, isFromNotice, showLocalVideoDefault);
            CallInfoManager.getInstance().setCallParam(callParam);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Manager type 1 selects the voice fragment and any other value the video fragment;
            // both are created, so later hang-up code can reach either one.
            CommonCallFragment fragment = (CallInfoManager.getInstance().getType() == 1) ? mVoiceChatFragment : mVideoChatFragment;

            ft.replace(R.id.layout_content, fragment);
            // Allows the commit to proceed even if the activity state has already been saved.
            ft.commitAllowingStateLoss();

            // Type 1 sets isFinishPage before hanging up so the following onStop does not float
            // the call; types 2 and 3 go through backPage; any other type is ignored.
            observerRxBus(CallVoiceEvent.class,
                    call -> {
                        int type = call.getType();
                        switch (type) {
                            case 1:
                                isFinishPage = true;
                                callHangUp();
                                break;
                            case 2:
                            case 3:
                                backPage();
                                break;
                        }
                    });
            // Re-registers the proximity sensor for voice calls by way of stopVideoService.
            observerRxBus(FloatWindowEvent.class, floatWindowEvent -> {

                stopVideoService();

            });
            // Without overlay permission, the user is asked to open settings, and the report is
            // opened later from onActivityResult once permission is granted. With permission, the
            // call is minimized and the peer's report page opens at once.
            observerRxBus(CallReportEvent.class, call -> {
                //没开启悬浮窗权限
                if (!Settings.canDrawOverlays(this)) {
                    DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.float_window_title),
                            mActivity.getString(R.string.float_window_content),
                            mActivity.getString(R.string.str_not_open),
                            mActivity.getString(R.string.str_go_open), new DialogHelper.DialogClickListener() {
                                @Override
                                public void onCancelClick() {

                                }

                                @Override
                                public void onSureClick() {
                                    isFromReport = true;
                                    openFlowWidowPermissionActivity();
                                }
                            });

                    //已开启悬浮窗权限
                } else {

                    finishAndShowFloatWindow();
                    AccountNavigator.openReport(CallInfoManager.getInstance().getPersonal().getBasic().getUserId());

                }
            });
            // Tells listeners the call is showing full-screen, not minimized.
            RxBus.getDefault().post(new MatchCallMinimizeEvent(false));
        } else {
            //服务端异常，没有获取到对方信息
            finish();
        }
    }

    public void stopVideoService() {
        sensorCreate();
    }

    //小窗口检测
    private void startService() {
        VoipCallService.start(mActivity);
    }

    private void stopChatCallService() {
        ARouter.getInstance().navigation(ICallService.class).dismissCallNotice();
    }

    private void stopService() {
        VoipCallService.stop(mActivity);
    }

    /**
     * Called from onStop. Without overlay permission and with no request pending, it falls back to
     * backPage, which hangs up in state 0 and otherwise shows the permission dialog. With
     * permission, the sensor is stopped and the floating service started.
     */
    private void showFloatingView() {
        if (!Settings.canDrawOverlays(this)) {
            if (!getPermission) {
                backPage();
            }
        } else {
            sensorDestroy();
            startService();
        }
    }

    /**
     * Does nothing in state 0. Otherwise it needs the peer's info, and it minimizes only when the
     * reflective app-op check returns true; a false check does nothing and gives no message.
     */
    private void finishAndShowFloatWindow() {
        if (CallInfoManager.getInstance().getCallState() != 0) {

            PersonalDetail personalDetail = CallInfoManager.getInstance().getPersonal();
            if (personalDetail != null && personalDetail.getBasic() != null) {

                boolean checkOp = checkOp(this);
                if (checkOp) {
                    startVoipCallService();
                }

            } else {
                ToastUtils.show("当前通话缩小可能会导致挂断!!");
            }
        }
    }

    //跳转开启悬浮窗的设置界面
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void openFlowWidowPermissionActivity() {
        // Opens the system screen where the user grants overlay permission for this package; the
        // result comes back with request code 1.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
    }

    private void startVoipCallService() {
        // Set before moving the task back, so a later finish() keeps the call alive.
        this.isSmallWindow = true;

        this.moveTaskToBack(true);

        sensorDestroy();
        startService();
    }

    /**
     * Calls AppOpsManager.checkOp through reflection with op 24 and Binder.getCallingUid(), which
     * outside a binder call is this process's own uid. It returns true only for MODE_ALLOWED; any
     * reflection failure is logged and yields false.
     */
    private static boolean checkOp(Context context) {

        AppOpsManager manager = (AppOpsManager) context.getSystemService(APP_OPS_SERVICE);
        try {
            Class c = AppOpsManager.class;
            Method m = c.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            int _op = 24;
            int result = (int) m.invoke(manager, _op, Binder.getCallingUid(), context.getPackageName());

            return result == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            AresLogger.log(Log.getStackTraceString(e));
            return false;
        }
    }

    //弹出开启悬浮窗权限的提示框
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showOpenFloatDialog() {

        // Set before the dialog appears, so an onStop caused by the dialog or the settings screen
        // does not call backPage again.
        getPermission = true;
        DialogHelper.showConfirmDialog(mActivity, mActivity.getString(R.string.float_window_title),
                mActivity.getString(R.string.float_window_content),
                mActivity.getString(R.string.str_not_open),
                mActivity.getString(R.string.str_go_open), new DialogHelper.DialogClickListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onSureClick() {
                        openFlowWidowPermissionActivity();
                        getPermission = true;
                    }
                });


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that was not caused by a deliberate hang-up tries to float the call.
        if (!isFinishPage) {

            showFloatingView();
        }
    }

    /**
     * 退出去或销毁
     */
    @Override
    public void finish() {
        // The base finish runs first; sensor shutdown, event posting and teardown follow in the
        // same call.
        super.finish();
        sensorDestroy();
        LogUtils2.log(TAG_MODULE, TAG, "finish");

        // Debounced by lastEventTime, which both branches share: an event posts only if at least
        // 1500 ms have passed. For example, finishes at 10000, 11000 and 11500 ms post, skip and
        // post. Because the field starts at 0, the first finish always posts.
        if (!isSmallWindow && callType == 6) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastEventTime >= 1500) {
                lastEventTime = currentTimeMillis;
                RxBus.getDefault().post(new MatchCallCloseEvent(matchType));
            }
        }

        if (!isSmallWindow && callType == 7) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastEventTime >= 1500) {
                lastEventTime = currentTimeMillis;
                // While the video fragment reports a first-impression change in progress, another
                // match is requested instead of closing.
                if (mVideoChatFragment != null && mVideoChatFragment.isFirstImpressionChanging()) {
                    RxBus.getDefault().post(new MatchVideoAgainEvent());
                } else {
                    RxBus.getDefault().post(new MatchVideoCloseEvent(matchType));
                }
            }
        }
        // Full teardown happens only when the call was not minimized and its state is not 3: the
        // outgoing-call timer, the cache, the chat rooms and finally RtcEngine are released.
        if (!isSmallWindow && CallInfoManager.getInstance().getCallState() != 3) {
            // the ended call's evaluation page, before its peer and channel are forgotten
            ARouter.getInstance().navigation(ICallService.class).callSettlementInfo();
            CallInfoManager.getInstance().clearCallOutTimer();
            CallInfoManager.getInstance().cleanCache();

            if (mVideoChatFragment != null) {
                mVideoChatFragment.quitChatRoom();
            }
            if (mVoiceChatFragment != null) {
                mVoiceChatFragment.quitChatRoom();
            }

            RtcEngine.destroy();
        }
    }

    /**
     * Makes postChatRoomGuide fire at most once per activity instance.
     */
    private boolean isDestroyed = false;

    private void postChatRoomGuide() {
        if (isDestroyed) return;
        isDestroyed = true;
        ChatRoomGuideEvent onePhotoEvent = new ChatRoomGuideEvent();
        RxBus.getDefault().post(onePhotoEvent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Type 3 calls get FLAG_SECURE, which blocks screenshots and screen recording of this
        // window.
        if (CallInfoManager.getInstance().getType() == 3) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Window flags and dismissKeyguard run before super.onCreate, because requestWindowFeature
        // inside dismissKeyguard must come before any content is set.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        );
        // API 27 and above use setShowWhenLocked; older versions use the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        dismissKeyguard();
        // Voice calls (type 1) set up and register the proximity sensor helper; sensorCreate and
        // sensorDestroy toggle it later.
        if (CallInfoManager.getInstance().getType() == 1){
            SensorHelper.init(AppContext.get());
            SensorHelper.register();
        }
        // Fills the @Autowired fields; installViews later rereads the same values from the intent.
        ARouter.getInstance().inject(this);
        initIntentData();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        super.onCreate(savedInstanceState);
        // The preprocessor registry and device info are set after base creation, so they are ready
        // before any fragment starts call work.
        CallPreprocessorRegistry.getInstance().init();
        CallConfig.deviceInfo = DeviceInfoHelper.getDeviceInfo(false);
        CallConfig.deviceDetail = DeviceInfoHelper.getDeviceDetail();

        RxBus.getDefault().post(new EvaluateFinish());

    }

    public void initIntentData() {
        // The returned channel type is discarded.
        CallInfoManager.getInstance().getCallChannelType();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a voice call in state 3 consumes the back key and routes it to backPage; every
        // other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (CallInfoManager.getInstance().getType() == 1) {
                if (CallInfoManager.getInstance().getCallState() == 3) {
                    backPage();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * In state 0 the call is hung up with isFinishPage set first. In every other state it is
     * minimized, or the overlay-permission dialog is shown.
     */
    public void backPage() {
        if (CallInfoManager.getInstance().getCallState() == 0) {
            isFinishPage = true;
            callHangUp();
        } else {
            //没开启悬浮窗权限
            if (!Settings.canDrawOverlays(this)) {
                showOpenFloatDialog();

                //已开启悬浮窗权限
            } else {

                finishAndShowFloatWindow();

            }
        }
    }

    /**
     * 权限拒绝挂断
     */
    public void permissionHangUp() {
        // Lets the fragment for the current call type run its permission hang-up, then closes the
        // page.
        if (CallInfoManager.getInstance().getType() == 1) {

            if (mVoiceChatFragment != null) {
                mVoiceChatFragment.permissionHangUp();
            }
        } else {
            if (mVideoChatFragment != null) {
                mVideoChatFragment.permissionHangUp();
            }
        }

        isFinishPage = true;
        finish();
    }

    /**
     * 挂断操作
     */
    public void callHangUp() {
        // Only the voice fragment's hangUp is invoked, whatever the call type.
        if (mVoiceChatFragment != null) {
            mVoiceChatFragment.hangUp();
        }
        finish();
    }

    //覆盖锁屏
    private void dismissKeyguard() {
        // Disables the keyguard if it is locked, creates a wake lock object and fixes the page to
        // portrait.
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (km.isKeyguardLocked()) {
            mKeyguardLock = km.newKeyguardLock(getLocalClassName());
            mKeyguardLock.disableKeyguard();
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakelock = powerManager.newWakeLock(128, "SimpleTimer");
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Sensor registration applies only to voice calls (type 1).
     */
    private void sensorCreate() {
        if (CallInfoManager.getInstance().getType() == 1) {
            SensorHelper.register();
        }
    }

    private void sensorDestroy() {
        if (CallInfoManager.getInstance().getType() == 1) {
            SensorHelper.unregister();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the sensor before base destruction, then posts the chat-room guide event
        // once.
        sensorDestroy();
        if (mKeyguardLock != null) {
            mKeyguardLock.reenableKeyguard();
        }
        super.onDestroy();
        postChatRoomGuide();
    }

    @Override
    public void onResume() {
        super.onResume();
        acquireWakeLock();

        // "isInCall" is true only while this page is resumed; onPause resets it to false.
        PreferenceStore.getInstance().put("isInCall", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseWakeLock();

        PreferenceStore.getInstance().put("isInCall", false);
    }


    /**
     * A new SCREEN_DIM lock is created and acquired only when no held lock exists;
     * releaseWakeLock nulls the field, so the next resume creates a fresh one.
     */
    private void acquireWakeLock() {
        if (mWakelock == null || !mWakelock.isHeld()) {
            PowerManager pm = (PowerManager) AppContext.get().getSystemService(POWER_SERVICE);
            mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getCanonicalName());
            mWakelock.acquire();
        }
    }

    private void releaseWakeLock() {
        // Releases only a held lock, then drops the reference.
        if (mWakelock != null && mWakelock.isHeld()) {
            mWakelock.release();
            mWakelock = null;
        }
    }

    /**
     * Instance field, so each new page starts the 1500 ms debounce from 0.
     */
    private long lastEventTime = 0;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every result, whether or not permission was granted.
        getPermission = false;

        // Once overlay permission is granted, the call is minimized, and the report opens if a
        // report event started the request.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            if (Settings.canDrawOverlays(this)) {
                finishAndShowFloatWindow();
                if (isFromReport) {
                    AccountNavigator.openReport(CallInfoManager.getInstance().getPersonal().getBasic().getUserId());
                }
            }
            isFromReport = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first; a voice call in state 3 then also goes through
        // backPage.
        super.onBackPressed();

        if (CallInfoManager.getInstance().getType() == 1) {
            if (CallInfoManager.getInstance().getCallState() == 3) {
                backPage();
            }
        }
    }
}
