/*
 * Routes call requests from other modules to the shared call singletons, and shows incoming-call
 * alerts through one of two bound services. Outgoing calls, invites and redials store the caller's
 * source code under "fromType" in PreferenceStore, then hand off to VoipCallManager. Incoming
 * calls are handled in two steps. loadCallNotice saves the call data into fields and binds either
 * the notification service or the overlay service, whose connection callbacks read those fields.
 * goToAcceptCallPage copies the call message into CallInfoManager and, unless started by a
 * service, opens a match dialog or the call page. dismissCallNotice tears all of this down and
 * resets the call state to 0.
 */
package com.eltalin.call.serviceimpl;

import android.app.NotificationChannel;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.call.CallParam;
import com.eltalin.base.network.entity.call.YXTokenBean;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.call.agore.dialog.NewMatchCallDialog;
import com.eltalin.call.agore.dialog.NewVoiceMatchCallDialog;
import com.eltalin.call.core.AVChatSoundPlayer;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.call.core.VoipCallManager;
import com.eltalin.call.service.ChatCallFloatService;
import com.eltalin.call.service.ChatCallService;
import com.eltalin.call.service.LogUploadService;
import com.eltalin.call.utils.YXUtils;

import util.ActivityStack;
import util.PreferenceStore;
import util.AppContext;

import navigation.CallRouter;
import navigation.ChannelBilling;

@Route(path = "/call/callService")
public class CallServiceImpl implements ICallService {

    /**
     * These five fields hold the last arguments passed to loadCallNotice. The connection callbacks
     * run after binding finishes, so they read the data from here rather than from parameters.
     */
    private PersonalDetail userInfo;
    private boolean isAgora;
    private String advId;
    private AgoraCallMsg agoraCallMsg;
    private CallParam callParam;
    /**
     * Stays null until the notification service first connects. After that, showNotification can
     * push new data through it at once instead of waiting for a reconnect.
     */
    private ChatCallService.MyBinder binderServer;  // 服务代理人
    private ChatCallFloatService.MyBinder floatBinderServer;
    private boolean noticeBound;
    private boolean floatBound;
    /**
     * On connect, it stores the binder and passes the saved call fields to the notification
     * service. That is why loadCallNotice must set the fields before it binds.
     */
    ServiceConnection mChatNotice = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iService) {
            binderServer = (ChatCallService.MyBinder) iService;
            binderServer.getService();
            binderServer.showNotify(agoraCallMsg, userInfo, isAgora, advId ,callParam);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };
    /**
     * Works the same way as mChatNotice, but for the overlay service used when the app may draw
     * over other apps.
     */
    ServiceConnection mChatFloatView = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iService) {
            floatBinderServer = (ChatCallFloatService.MyBinder) iService;
            floatBinderServer.getService();
            floatBinderServer.showNotify(agoraCallMsg, userInfo, isAgora, advId,callParam);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    public void init(Context context) {

    }

    @Override
    public void preInitCall(Context context) {
    }

    @Override
    public void initCall() {
        // A YunXin token is fetched only when the call state is anything other than 3. In state 3
        // the SDK is left as it is.
        if(CallInfoManager.getInstance().getCallState() != 3) {
            BizLayer.getInstance().getCallModule().getYXToken(new AresSubscriber<YXTokenBean>() {
                @Override
                protected void onSuccess(YXTokenBean bean) {
                    // A successful response with a null body is ignored, so YunXin simply stays
                    // uninitialised.
                    if (bean != null) {
                        YXUtils.initYunXin(bean);
                    }
                }

                @Override
                protected void onError(int code, String msg) {
                    super.onError(code, msg);
                }
            });
        }
    }

    @Override
    public void callSettlementInfo() {
        // Settlement is reported only when a peer profile exists, the local gender code is 1, the
        // peer's is 2, and CallInfoManager.isTurnOn is set.
        if (CallInfoManager.getInstance().getPersonal() != null) {
            PersonalDetailBasic basic = CallInfoManager.getInstance().getPersonal().getBasic();
            if (UserSession.getPersonalDetail().getBasic().getGender() == 1 && basic.getGender() == 2 && CallInfoManager.getInstance().isTurnOn) {
                // The second argument is 1 when CallInfoManager.getType() is 3, otherwise 2. For
                // example, type 3 gives reportSettlement(channel, 1), and type 7 gives
                // reportSettlement(channel, 2).
                ChannelBilling.reportSettlement(CallInfoManager.getInstance().getAgoraChannel(), CallInfoManager.getInstance().getType() == 3 ? 1 : 2);
            }
        }
    }

    @Override
    public void callVoice(FragmentActivity activity, String targetUid, int type) {
        // Every entry point with a type parameter stores it before delegating, so the value
        // matches the most recent call.
        PreferenceStore.getInstance().putInt("fromType", type);
        VoipCallManager.getInstance().callVoice(activity, targetUid);
    }

    @Override
    public void callVideo(FragmentActivity activity, String targetUid, int type) {
        PreferenceStore.getInstance().putInt("fromType", type);
        VoipCallManager.getInstance().callVideo(activity, targetUid);
    }

    /**
     * This method does not write "fromType", so whatever value was stored earlier stays in place.
     */
    public void callVideoDirect(FragmentActivity activity, BasicUserInfoResponse userInfo) {
        VoipCallManager.getInstance().directCallVideo(activity, userInfo);
    }

    /**
     * Like callVideoDirect, this overload leaves "fromType" unchanged and passes advId on to
     * VoipCallManager.
     */
    public void callVoice(FragmentActivity activity, String targetUid, String advId) {
        VoipCallManager.getInstance().callVoice(activity, targetUid, advId);
    }

    @Override
    public void inviteCall(FragmentActivity activity, String targetUid, int type) {
        PreferenceStore.getInstance().putInt("fromType", type);
        VoipCallManager.getInstance().inviteCall(activity, targetUid);
    }

    @Override
    public void inviteCall(FragmentActivity activity, BasicUserInfoResponse userInfo, int type) {
        PreferenceStore.getInstance().putInt("fromType", type);
        VoipCallManager.getInstance().inviteCall(activity,userInfo);
    }

    @Override
    public void callVoice(FragmentActivity activity, BasicUserInfoResponse userInfo, int type) {
        PreferenceStore.getInstance().putInt("fromType", type);
        VoipCallManager.getInstance().callVoice(activity,userInfo);
    }

    @Override
    public void callVideo(FragmentActivity activity, BasicUserInfoResponse userInfo, int type) {
        PreferenceStore.getInstance().putInt("fromType", type);
        VoipCallManager.getInstance().callVideo(activity,userInfo);
    }

    @Override
    public void callVideo(FragmentActivity activity, String targetUid,int type, boolean directTracking) {
        PreferenceStore.getInstance().putInt("fromType", type);
        VoipCallManager.getInstance().callVideo(activity, targetUid, directTracking);
    }

    @Override
    public void replayCall(int callType, String uid, int type) {
        PreferenceStore.getInstance().putInt("fromType", type);
        VoipCallManager.getInstance().replayCall(callType, uid);
    }

    @Override
    public void startSincereShowTime(String showTime) {
        CallInfoManager.getInstance().startSincereShowTime(showTime);
    }

    @Override
    public boolean inVideoCall() {
        // Returns false when there is no current call message. Otherwise it returns true if the
        // message's call type is 7 or the manager's type is 3.
        return CallInfoManager.getInstance().getCallMsg() != null && (CallInfoManager.getInstance().getCallMsg().getCallType() == 7 || CallInfoManager.getInstance().getType() == 3);
    }

    @Override
    public void uploadCallLog(int type, boolean delete) {
        LogUploadService.start(AppContext.getContext(), type, delete);
    }

    @Override
    public int getCurrentCallState() {
        return CallInfoManager.getInstance().getCallState();
    }

    @Override
    public void dismissCallNotice() {
        // Stops both alert services and removes the overlay views. It then cancels any vibration
        // started by playChatCallRing and finally sets the state to 0.
        if (noticeBound) {
            AppContext.getAppContext().unbindService(mChatNotice);
            noticeBound = false;
            binderServer = null;
        }
        if (floatBound) {
            AppContext.getAppContext().unbindService(mChatFloatView);
            floatBound = false;
            floatBinderServer = null;
        }
        AppContext.getContext().stopService(new Intent(AppContext.getContext(), ChatCallService.class));
        ChatCallService.cancelCallNotice();
        ChatCallFloatService.stop(AppContext.getContext());
        ChatCallFloatService.removeAllView();
        //震动的取消
        cancelVibrator();
        CallInfoManager.getInstance().setCallState(0);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void loadCallNotice(AgoraCallMsg agoraCallMsg, PersonalDetail userInfo, String advId, boolean isAgora, CallParam callParam) {
        // The fields must be set before showNotification binds, because onServiceConnected reads
        // them rather than the arguments.
        this.agoraCallMsg = agoraCallMsg;
        this.userInfo = userInfo;
        this.isAgora = isAgora;
        this.advId = advId;
        this.callParam = callParam;
        // The overlay service (type 2) is used when overlay permission is granted, and the system
        // notification (type 1) otherwise. Settings.canDrawOverlays needs API 23, hence
        // @RequiresApi M.
        if(Settings.canDrawOverlays(AppContext.getAppContext())) {
            showNotification(agoraCallMsg, userInfo, isAgora, advId,callParam, 2);
        } else {
            showNotification(agoraCallMsg, userInfo, isAgora, advId,callParam, 1);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public NotificationChannel createChatCallNotificationChannel() {
        return ChatCallService.createCallChatChannel();
    }

    @Override
    public String getCallComingNotificationChannelId() {
        return "chat_call";
    }

    @Override
    public void goToAcceptCallPage(AgoraCallMsg agoraCallMsg, PersonalDetail userInfo, String advId, boolean isFromServiceStart) {
        // This fills the CallInfoManager singleton from the incoming message, so later screens and
        // services read one shared state. The call state becomes 2 and the call is marked as Agora
        // with launcher false.
        CallInfoManager.getInstance().setCallMsg(agoraCallMsg);
        CallInfoManager.getInstance().setCallState(2);
        CallInfoManager.getInstance().setType(agoraCallMsg.getIsVideo());
        CallInfoManager.getInstance().setAdvIds(advId);
        CallInfoManager.getInstance().setPersonal(userInfo);
        CallInfoManager.getInstance().setAgora(true);

        CallInfoManager.getInstance().setOpenCamera(agoraCallMsg.isOpenCamera());
        CallInfoManager.getInstance().setAgoraChannel(agoraCallMsg.getChannelName());
        CallInfoManager.getInstance().setLauncher(false);
        CallInfoManager.getInstance().setFreeTimes(agoraCallMsg.getFreeTimes());
        // Clears the order id so a value left from an earlier call is not reused.
        CallInfoManager.getInstance().setOrderId("");
        CallInfoManager.getInstance().setPriceType(agoraCallMsg.getPriceType());
        CallInfoManager.getInstance().setInitiateUid(agoraCallMsg.getInitiateUid());
        CallInfoManager.getInstance().setAvatarList(agoraCallMsg.getAvatarList());
        CallInfoManager.getInstance().setRegTips(agoraCallMsg.getRegTips());
        // isIncome is true only when remaining seconds are exactly 0. For example, 0 gives true
        // and 45 gives false, with 45 still stored in remainingCallsSeconds.
        CallInfoManager.getInstance().isIncome = agoraCallMsg.getRemainingCallsSeconds() == 0;
        CallInfoManager.getInstance().remainingCallsSeconds = agoraCallMsg.getRemainingCallsSeconds();
        CallInfoManager.getInstance().systemSpecifiedRechargeTime = agoraCallMsg.getSystemSpecifiedRechargeTime();
        CallInfoManager.getInstance().offerReminderMessage =  agoraCallMsg.getOfferReminderMessage();

        CallInfoManager.getInstance().isShow = agoraCallMsg.isShow();
        CallInfoManager.getInstance().tips4 = agoraCallMsg.getTips_4();
        CallInfoManager.getInstance().impressionCount = agoraCallMsg.getImpressionCount();

        if (!isFromServiceStart) { //服务起来的跳转，自动忽略接听
            // When the order type is 11 and the user's gender code is 1, the match dialog opens.
            // Order type 15 with the same gender code opens the voice match dialog. Any other case
            // opens the call page.
            if (CallInfoManager.getInstance().getCallMsg().getOrderType() == 11 && UserSession.getUserManager().getUserInfo().getGender() == 1) {
                showNewMatchCallDialog();
            } else if (CallInfoManager.getInstance().getCallMsg().getOrderType() == 15 && UserSession.getUserManager().getUserInfo().getGender() == 1) {
                showNewVoiceMatchCallDialog();
            } else {
                // Only reached when isFromServiceStart is false, so the call page always receives
                // false here.
                CallRouter.openCallPage(2, false, isFromServiceStart);
            }
        }
    }

    private void showNewVoiceMatchCallDialog() {
        // The dialog is attached to whichever activity ActivityStack reports as topmost at this
        // moment.
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), NewVoiceMatchCallDialog.class);
    }

    //用于匹配通话时使用的弹框
    public void showNewMatchCallDialog() {
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), NewMatchCallDialog.class);
    }

    @Override
    public void playChatCallRing() {
        // Sound and vibration are started and stopped together. stopChatCallRing and
        // dismissCallNotice both cancel the vibration.
        AVChatSoundPlayer.instance().play(AVChatSoundPlayer.RingerTypeEnum.RING);
        startVibrator();
    }
    @Override
    public void stopChatCallRing() {
        AVChatSoundPlayer.instance().stop();
        cancelVibrator();
    }

    public void startVibrator() {
        if (AppContext.getContext() != null) {
            // Nothing happens when the application context is null.
            Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Service.VIBRATOR_SERVICE);
            long duration = 400;
            long interval = 200;
            // The array has ten entries alternating 400 and 200 ms. In Vibrator's pattern format
            // the first entry is a delay, then on and off times alternate.
            long[] pattern = new long[]{duration, interval, duration, interval, duration, interval, duration, interval, duration, interval};
            // A repeat index of 1 makes the pattern loop from its second entry after each pass,
            // skipping the first delay, until cancel() is called.
            int repeat = 1;
            // The ringtone usage attributes let the system treat this vibration as a ringing
            // alert.
            vibrator.vibrate(pattern, repeat, new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build());
        }

    }

    public void cancelVibrator() {
        if (AppContext.getContext() != null) {
            // Cancelling stops the looping pattern from startVibrator, whichever method started
            // it.
            Vibrator vibrator = (Vibrator) AppContext.getContext().getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.cancel();
        }
    }

    @Override
    public void hangUp() {
        CallInfoManager.getInstance().hangUp();
    }

    public void showNotification(AgoraCallMsg agoraCallMsg, PersonalDetail userInfo, boolean isAgora, String advId,CallParam callParam, int notifyType) {
        // Type 1 uses the system notification service, and type 2 uses the overlay service. Any
        // other value shows nothing.
        if (notifyType == 1) {     // 系统通知栏
            if (mChatNotice != null) {
                Intent bindIntent = new Intent(AppContext.getAppContext(), ChatCallService.class);
                // If a binder from an earlier connection exists, the new data is pushed straight
                // away. Binding again also makes onServiceConnected push the saved fields.
                if(binderServer!=null){
                    binderServer.getService();
                    binderServer.showNotify(agoraCallMsg, userInfo, isAgora, advId,callParam);
                }
                // BIND_AUTO_CREATE starts the service if it is not running. The connection
                // callback then delivers the call data asynchronously.
                AppContext.getAppContext().bindService(bindIntent, mChatNotice, Context.BIND_AUTO_CREATE);
                noticeBound = true;
            }
        }
        if (notifyType == 2) {    //通话中的悬浮窗
            if (mChatFloatView != null) {
                Intent bindIntent = new Intent(AppContext.getAppContext(), ChatCallFloatService.class);
                // Same flow as the notification branch, using the overlay binder and its
                // connection.
                if(floatBinderServer!=null) {
                    floatBinderServer.getService();
                    floatBinderServer.showNotify(agoraCallMsg, userInfo, isAgora, advId,callParam);
                }
                AppContext.getAppContext().bindService(bindIntent, mChatFloatView, Context.BIND_AUTO_CREATE);
                floatBound = true;

            }
        }

    }

}
