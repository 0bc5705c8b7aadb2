/*
 * Shows an incoming-call float window and lets the user reject or answer the call from it. A
 * caller binds the service and calls MyBinder.showNotify, which stores the call message, caller
 * details, advert id and call parameters, makes sure the shared FloatWindow holds the receive
 * layout, fills it through refreshPointView and getPointView, and then shows it. Rejecting,
 * answering and auto-answering all end with stopSelf plus removeAllView, and onDestroy dismisses
 * the window again. The window and the caller details live in static fields, so every instance and
 * the static removeAllView act on the same objects.
 */
package com.eltalin.call.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.R;
import com.eltalin.base.UserSession;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.call.CallParam;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.widget.floatwindow.FloatWindow;
import com.eltalin.call.agore.activity.CallChatActivity;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.call.core.VoipCallManager;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;

import util.PreferenceStore;
import util.MainHandler;
import util.ScreenUtils;
import util.AppContext;

public class ChatCallFloatService extends Service {

    private AgoraCallMsg agoraCallMsg;
    /**
     * Static, so it outlives any one instance; getPointView stops the service when this value, or
     * its basic part, is null.
     */
    private static PersonalDetail userInfo;
    private boolean isAgora;
    /**
     * Static and shared: it is created in onCreate, may be replaced by showNotify, and can be
     * dismissed through the static removeAllView without a service instance.
     */
    private static FloatWindow mFloatWindow;
    private CallParam callParam;
    private String advId;
    /** The pending auto-answer; reject, answer and onDestroy remove it so it cannot fire later. */
    private final Runnable autoAnswer = this::answer;

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public ChatCallFloatService getService() {
            return ChatCallFloatService.this;
        }

        /**
         * The five setters must run before refreshPointView, because getPointView reads all of
         * these values. The window is filled only when its root view exists, and it is shown
         * whenever the window is non-null and the caller details have their basic part (without
         * them getPointView has stopped the service instead).
         */
        public void showNotify(AgoraCallMsg agoraCallMsg, PersonalDetail personalDetail, boolean isAgora, String adv, CallParam callParam) {
            setUserInfo(personalDetail);
            setAgoraCallMsg(ChatCallFloatService.this, agoraCallMsg);
            setIsAgora(ChatCallFloatService.this, isAgora);
            setAdvId(ChatCallFloatService.this, adv);
            setCallParam(ChatCallFloatService.this, callParam);
            // Recreate the float window if it is missing or its layout was lost
            if (getFloatWindow() == null || getFloatWindow().getRootView() == null || getFloatWindow().getRootView().findViewById(R.id.touchBt1) == null) {
                setFloatWindow(FloatWindow.create(AppContext.getContext(), com.dp.call.R.layout.view_call_receive_float));
            }
            if (getFloatWindow() != null && getFloatWindow().getRootView() != null) {
                refreshPointView(ChatCallFloatService.this);
            }
            if (getFloatWindow() != null && userInfo != null && userInfo.getBasic() != null) {
                getFloatWindow().show();
            }
        }
    }

    static void setAdvId(ChatCallFloatService chatCallFloatService, String adv) {
        chatCallFloatService.advId = adv;
    }

    static void setAgoraCallMsg(ChatCallFloatService chatCallFloatService, AgoraCallMsg agoraCallMsg) {
        chatCallFloatService.agoraCallMsg = agoraCallMsg;
    }

    static void setCallParam(ChatCallFloatService chatCallFloatService, CallParam callParam) {
        chatCallFloatService.callParam = callParam;
    }

    static void setIsAgora(ChatCallFloatService chatCallFloatService, boolean isAgora) {
        chatCallFloatService.isAgora = isAgora;
    }

    /**
     * Fills the layout and wires the buttons. It expects mFloatWindow and its root view to exist,
     * which showNotify checks first. With no usable caller details it stops the service and
     * dismisses the window instead.
     */
    private void getPointView() {
        if (userInfo == null || userInfo.getBasic() == null) {
            stopSelf();
            removeAllView();
            return;
        }
        LinearLayout linearLayout = mFloatWindow.getRootView().findViewById(R.id.touchBt1);
        // Stretches the container to the full screen width, with a fixed height of 150 dp passed
        // through ScreenUtils.dp2px.
        int mWith = ScreenUtils.getScreenWidth();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        params.width = mWith;
        params.height = ScreenUtils.dp2px(150.0F);
        linearLayout.setLayoutParams(params);

        RoundImageView header = mFloatWindow.getRootView().findViewById(R.id.img_header);
        TextView name = mFloatWindow.getRootView().findViewById(R.id.tv_name);
        TextView status = mFloatWindow.getRootView().findViewById(R.id.tv_status);
        ImageView mCaptionImg = mFloatWindow.getRootView().findViewById(R.id.img_reject);
        ImageView mSpeakImg = mFloatWindow.getRootView().findViewById(R.id.img_receive);
        ImageLoader.load(AppContext.getApplication(), userInfo.getBasic().getPortraitUrl(), header);
        name.setText(userInfo.getBasic().getUserName());
        // Without a call message the generic text is used. Otherwise getIsVideo() equal to 3 picks
        // the video wording, and any other value picks the voice wording.
        if (agoraCallMsg != null) {
            status.setText(agoraCallMsg.getIsVideo() == 3 ? "向您发起视频通话" : "向您发起语音通话");
        } else {
            status.setText("向您发起通话");
        }
        if (!TextUtils.isEmpty(userInfo.getBasic().getPortraitUrl())) {
            ImageLoader.loadImage(this, userInfo.getBasic().getPortraitUrl(), header);
        }

        // For these calls the accept page is requested at once, while the window is being filled,
        // not when a button is tapped.
        if (isAgora) {
            ARouter.getInstance().navigation(ICallService.class).goToAcceptCallPage(agoraCallMsg, userInfo, advId, true);
        }
        // Reject stops the ringing first. The channel name and an emptied order id are stored on
        // CallInfoManager before callHangUp(false), so they are already set when the hang-up runs.
        mCaptionImg.setOnClickListener(v -> {
            MainHandler.removeCallbacks(autoAnswer);
            ARouter.getInstance().navigation(ICallService.class).stopChatCallRing();
            if (isAgora) {
                CallInfoManager.getInstance().setAgoraChannel(agoraCallMsg.getChannelName());
                CallInfoManager.getInstance().setOrderId("");
                VoipCallManager.getInstance().callHangUp(false);
            }
            stopSelf();
            removeAllView();
        });

        mSpeakImg.setOnClickListener(v -> {
            answer();
        });

        // Auto-answer is read from a per-user key made of the uid followed by
        // "isInBackgroundAutoAnswer" (uid 42 gives "42isInBackgroundAutoAnswer"), with a default
        // of false. When it is set, answer runs 700 ms later unless the call was handled first.
        if (PreferenceStore.getInstance().get(UserSession.getUid() + "isInBackgroundAutoAnswer", false)) {
            MainHandler.postDelayed(autoAnswer, 700);
        }
    }


    /**
     * Opens CallChatActivity with the same action and extras as the answer button in
     * ChatCallService's notification. FLAG_ACTIVITY_NEW_TASK is needed because the start comes
     * from a Service, not from an Activity. The window is dismissed right after.
     */
    private void answer() {
        MainHandler.removeCallbacks(autoAnswer);
        Intent intent = new Intent(AppContext.getContext(), CallChatActivity.class);
        intent.setAction("FLAG_RECEIVE");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putInt("mCallState", 2);
        bundle.putBoolean("isFromWindow", false);
        bundle.putBoolean("fromNotice", true);

        intent.putExtras(bundle);
        startActivity(intent);
        stopSelf();
        removeAllView();
    }


    static FloatWindow getFloatWindow() {
        return mFloatWindow;
    }

    static void setFloatWindow(FloatWindow floatWindow) {
        mFloatWindow = floatWindow;
    }

    static void setUserInfo(PersonalDetail personalDetail) {
        userInfo = personalDetail;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The window is first created with the service as its context; showNotify may later
        // replace it with one built on the application context.
        mFloatWindow = FloatWindow.create(this, com.dp.call.R.layout.view_call_receive_float);
    }

    public static void removeAllView() {
        if (mFloatWindow != null) {
            mFloatWindow.dismiss();
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ChatCallFloatService.class));
    }

    @Override
    public void onDestroy() {
        MainHandler.removeCallbacks(autoAnswer);
        if (mFloatWindow != null) {
            mFloatWindow.dismiss();
        }
        super.onDestroy();
    }

    static void refreshPointView(ChatCallFloatService service) {
        service.getPointView();
    }
}
