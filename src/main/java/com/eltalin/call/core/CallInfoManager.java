/*
 * The one shared state of the current one-to-one call: its message, order, peer, channel and
 * state (0 none, 1 calling out, 2 ringing in, 3 connected), the media switches the call screens
 * restore when they are built again, the call timer that pushes the running duration to its
 * observers, the call-out timer that gives up an unanswered call, and the countdown of the
 * sincere-talk question.
 */
package com.eltalin.call.core;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.CallVoiceEvent;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.call.CallParam;
import com.eltalin.base.network.entity.user.PersonalDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CallInfoManager {

    /** Receives the running call duration ("mm:ss", or "h:mm:ss") once a second while connected. */
    public interface TimerObserver {
        void timeChanged(int payType, String duration);
    }

    /** Follows the sincere-talk question's countdown (milliseconds left). */
    public interface SincereShowTimeListener {
        void timeChanged(long duration, String content);

        void onFinish();
    }

    /** How long an outgoing call rings before it is given up. */
    public static final long CALL_OUT_TIMEOUT = 60 * 1000;
    /** How long a sincere-talk question stays up. */
    public static final long SINCERE_SHOW_TIME = 60 * 1000;

    private static final CallInfoManager instance = new CallInfoManager();

    public boolean isIncome;
    public boolean isShow;
    public boolean isTurnOn;
    public boolean mIsFrontCamera = true;
    public int remainingCallsSeconds;
    public int systemSpecifiedRechargeTime;
    public int impressionCount;
    public String offerReminderMessage;
    public String tips4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<TimerObserver> observers = new ArrayList<>();
    private AgoraCallMsg callMsg;
    private PersonalDetail personal;
    private CallParam callParam;
    private int callState;
    private int type;
    private int priceType;
    private int freeTimes;
    private boolean agora;
    private boolean launcher;
    private boolean openCamera;
    private boolean enableLocalVideo;
    private boolean myCloseMic;
    private boolean mute;
    private boolean speak;
    private boolean mIsFrontPaint;
    private String advIds;
    private String agoraChannel;
    private String orderId;
    private String initiateUid;
    private String regTips;
    private List<String> avatarList;
    private int callTime;
    private boolean timing;
    private Runnable callOutTimer;
    private CountDownTimer sincereTimer;
    private long sincereShowTime;
    private String sincereShowContent;
    private SincereShowTimeListener sincereShowTimeListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!timing) {
                return;
            }
            callTime++;
            notifyTime();
            handler.postDelayed(this, 1000);
        }
    };

    public static CallInfoManager getInstance() {
        return instance;
    }

    /**
     * The message of the current call; an outgoing call (its peer set) that has none yet gets an empty one, also after
     * the call page has dismissed the call notice (which sets the state to 0).
     */
    public AgoraCallMsg getCallMsg() {
        if (callMsg == null && personal != null) {
            callMsg = new AgoraCallMsg();
        }
        return callMsg;
    }

    public void setCallMsg(AgoraCallMsg callMsg) {
        this.callMsg = callMsg;
    }

    public int getCallState() {
        return callState;
    }

    /** Calling out (1) starts the call-out timer; any other state stops it. */
    public void setCallState(int callState) {
        this.callState = callState;
        clearCallOutTimer();
        if (callState == 1) {
            callOutTimer = () -> {
                callOutTimer = null;
                if (this.callState == 1) {
                    hangUp();
                }
            };
            handler.postDelayed(callOutTimer, CALL_OUT_TIMEOUT);
        }
    }

    public void clearCallOutTimer() {
        if (callOutTimer != null) {
            handler.removeCallbacks(callOutTimer);
            callOutTimer = null;
        }
    }

    /** 1 for an Agora call, 2 for a call on the other (YunXin) channel. */
    public int getCallChannelType() {
        return agora ? 1 : 2;
    }

    /**
     * Ends the current call from this side: the server hears of it (VoipCallManager.callHangUp),
     * the timers stop, the state goes back to 0 and the call page is told to close.
     */
    public void hangUp() {
        hangUp(false, false);
    }

    /**
     * refuse: this side turns down a call ringing in (the server hears it as a refusal);
     * noPermission: the call ends because the microphone or camera was refused.
     */
    public void hangUp(boolean refuse, boolean noPermission) {
        boolean inCall = callState != 0;
        stopTime();
        // the call leaves its connected state first: VoipCallManager reports no hang-up while a call is connected
        setCallState(0);
        if (inCall) {
            VoipCallManager.getInstance().callHangUp(refuse);
        }
        RxBus.getDefault().post(new CallVoiceEvent(1));
    }

    /** Starts counting the connected call's duration (once; a second start keeps counting). */
    public void startTime() {
        if (timing) {
            return;
        }
        timing = true;
        callTime = 0;
        notifyTime();
        handler.postDelayed(tick, 1000);
    }

    private void stopTime() {
        timing = false;
        handler.removeCallbacks(tick);
    }

    public int getCallTime() {
        return callTime;
    }

    private void notifyTime() {
        int h = callTime / 3600;
        int m = callTime % 3600 / 60;
        int s = callTime % 60;
        String duration = h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
        for (TimerObserver observer : new ArrayList<>(observers)) {
            observer.timeChanged(priceType, duration);
        }
    }

    public void registObserver(TimerObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void cancelObserver(TimerObserver observer) {
        observers.remove(observer);
    }

    /** Shows a sincere-talk question for SINCERE_SHOW_TIME, reporting each second to the listener. */
    public void startSincereShowTime(String content) {
        if (sincereTimer != null) {
            sincereTimer.cancel();
        }
        sincereShowContent = content;
        sincereShowTime = SINCERE_SHOW_TIME;
        sincereTimer = new CountDownTimer(SINCERE_SHOW_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sincereShowTime = millisUntilFinished;
                if (sincereShowTimeListener != null) {
                    sincereShowTimeListener.timeChanged(millisUntilFinished, sincereShowContent);
                }
            }

            @Override
            public void onFinish() {
                sincereShowTime = 0;
                if (sincereShowTimeListener != null) {
                    sincereShowTimeListener.onFinish();
                }
            }
        }.start();
    }

    public int getSincereShowTime() {
        return (int) sincereShowTime;
    }

    public String getSincereShowContent() {
        return sincereShowContent;
    }

    public void setSincereShowTimeListener(SincereShowTimeListener sincereShowTimeListener) {
        this.sincereShowTimeListener = sincereShowTimeListener;
    }

    /** Forgets the ended call: its message, peer, order, channel and media switches. */
    public void cleanCache() {
        stopTime();
        if (sincereTimer != null) {
            sincereTimer.cancel();
            sincereTimer = null;
        }
        callMsg = null;
        personal = null;
        callParam = null;
        advIds = null;
        agoraChannel = null;
        orderId = null;
        initiateUid = null;
        regTips = null;
        avatarList = null;
        callTime = 0;
        sincereShowTime = 0;
        sincereShowContent = null;
        sincereShowTimeListener = null;
        myCloseMic = false;
        mute = false;
        speak = false;
        mIsFrontPaint = false;
        mIsFrontCamera = true;
        isIncome = false;
        isShow = false;
        isTurnOn = false;
        remainingCallsSeconds = 0;
        observers.clear();
    }

    public PersonalDetail getPersonal() {
        return personal;
    }

    public void setPersonal(PersonalDetail personal) {
        this.personal = personal;
    }

    public CallParam getCallParam() {
        return callParam;
    }

    public void setCallParam(CallParam callParam) {
        this.callParam = callParam;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getFreeTimes() {
        return freeTimes;
    }

    public void setFreeTimes(int freeTimes) {
        this.freeTimes = freeTimes;
    }

    public boolean isAgora() {
        return agora;
    }

    public void setAgora(boolean agora) {
        this.agora = agora;
    }

    public boolean isLauncher() {
        return launcher;
    }

    public void setLauncher(boolean launcher) {
        this.launcher = launcher;
    }

    public boolean isOpenCamera() {
        return openCamera;
    }

    public void setOpenCamera(boolean openCamera) {
        this.openCamera = openCamera;
    }

    public boolean isEnableLocalVideo() {
        return enableLocalVideo;
    }

    public void setEnableLocalVideo(boolean enableLocalVideo) {
        this.enableLocalVideo = enableLocalVideo;
    }

    public boolean isMyCloseMic() {
        return myCloseMic;
    }

    public void setMyCloseMic(boolean myCloseMic) {
        this.myCloseMic = myCloseMic;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isSpeak() {
        return speak;
    }

    public void setSpeak(boolean speak) {
        this.speak = speak;
    }

    public boolean ismIsFrontPaint() {
        return mIsFrontPaint;
    }

    public void setmIsFrontPaint(boolean mIsFrontPaint) {
        this.mIsFrontPaint = mIsFrontPaint;
    }

    public void setmIsFrontCamera(boolean mIsFrontCamera) {
        this.mIsFrontCamera = mIsFrontCamera;
    }

    public String getAdvIds() {
        return advIds;
    }

    public void setAdvIds(String advIds) {
        this.advIds = advIds;
    }

    public String getAgoraChannel() {
        return agoraChannel;
    }

    public void setAgoraChannel(String agoraChannel) {
        this.agoraChannel = agoraChannel;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getInitiateUid() {
        return initiateUid;
    }

    public void setInitiateUid(String initiateUid) {
        this.initiateUid = initiateUid;
    }

    public String getRegTips() {
        return regTips;
    }

    public void setRegTips(String regTips) {
        this.regTips = regTips;
    }

    public List<String> getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(List<String> avatarList) {
        this.avatarList = avatarList;
    }
}
