/*
 * Drives the one-to-one voice call screen. It shows the peer's profile, switches the controls
 * between the outgoing, incoming and connected states, and joins the RTC engine when the channel
 * type is 1. CallInfoManager is the shared source of call state, elapsed time, mute and speaker
 * flags, remaining paid seconds and the peer profile, and it calls back into timeChanged on every
 * tick. EngineEventHandler receives engine callbacks, moves the state to 3 and re-renders through
 * setCallState. installViews must run first, because it binds the views and reads mPersonalDetail
 * and mCallMsg, which every later step dereferences. Gift combos, the timed question card,
 * recharge prompts and the wish-gift banner sit on top, fed partly by RxBus events subscribed in
 * initRxBus.
 */
package com.eltalin.call.agore.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.dp.call.R;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.IService.message.data.ComboGiftMessageData;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.CallReportEvent;
import com.eltalin.base.eventbus.call.CallVoiceEvent;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.eventbus.gift.GiftIconEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketNumEvent;
import com.eltalin.base.eventbus.gift.UpdateUbiEvent;
import com.eltalin.base.eventbus.gift.WishGiftRefreshEvent;
import com.eltalin.base.fragment.UBiDialogFragment;
import com.eltalin.base.fragment.gift.GiftAnimSendDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.call.CallParam;
import com.eltalin.base.network.entity.call.WishGiftBaseData;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.base.network.entity.gift.GiftOpenInfo;
import com.eltalin.base.network.entity.gift.SendGiftRequest;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.base.network.entity.message.FollowUserStatusRequest;
import com.eltalin.base.network.entity.message.SincereResponse;
import com.eltalin.base.network.entity.message.SubjectBankBean;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.receiver.HeadsetReceiver;
import com.eltalin.base.rxbus.call.TruthHeartQuestEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomGuideEvent;
import com.eltalin.base.rxbus.chatroom.ShowPrivateGiftComboAnimEvent;
import com.eltalin.base.rxbus.gift.SendGiftSuccessEvent;
import com.eltalin.base.rxbus.gift.ShowUbiGiftEvent;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.base.rxbus.recharge.RechargeResultEvent;
import com.eltalin.base.talksubject.TalkSubjectListFragment;
import com.eltalin.base.talksubject.TalkSubjectView;
import com.eltalin.base.widget.VerticalScrollTextView;
import com.eltalin.base.widget.app.GenderAgeView;
import com.eltalin.base.widget.app.LevelView;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.tui.TUIFrameLayout;
import com.eltalin.base.widget.tui.TUIImageView;
import com.eltalin.base.widget.tui.TUILinearLayout;
import com.eltalin.base.widget.tui.TUITextView;
import com.eltalin.call.agore.activity.CallChatActivity;
import com.eltalin.call.agore.adapter.UserInfoAdapter;
import com.eltalin.call.agore.dialog.CallNoTimeRechargeDialog;
import com.eltalin.call.core.AVChatSoundPlayer;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.call.utils.CheckCallNetQualityUtil;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.wishgift.dialog.WishGiftCallDialog;
import com.zhouwei.mzbanner.MZBannerView;

import helper.RangeUtil;
import util.ResourceReader;
import common.UserInfoMapper;

import dg.WishGiftViewHolder;

import io.agora.rtc2.IAudioEffectManager;
import io.agora.rtc2.IRtcEngineEventHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import util.ActivityStack;
import util.ClickGuard;
import util.DomainSwitcher;
import util.LogUtils2;
import util.ScreenUtils;
import util.ToastUtils;

import core.AppConfigManager;

import org.greenrobot.eventbus.EventBus;

import giftmanager.GiftPanelState;
import giftmanager.GiftBalanceManager;


import wd.SignalManage;

import navigation.WebNavigator;

import analytics.AnalyticsTracker;

/**
 * Registers itself as a CallInfoManager.TimerObserver in installViews and unregisters in
 * onDestroy, so timeChanged only reaches a live fragment.
 */
public class VoiceChatFragment extends CommonCallFragment implements CallInfoManager.TimerObserver {

    /**
     * TAG and TAG_MODULE are always passed together to LogUtils2.log, so every call-flow log line
     * carries both the module and the class.
     */
    private static final String TAG = "VoiceChatFragment";
    private static final String TAG_MODULE = "1V1ChatCall";

    private RoundImageView mAvatarRiv;
    private TextView mNickNameTv;
    private TextView mPersonalFollowTv;
    private GenderAgeView mGenderAgeView;
    private LevelView mGradeView;
    private TextView mTimeTv;
    private LinearLayout mLlOverTime;
    private TextView mTvRechargeHint;
    private TextView mTvCallSecond;
    private TextView mTvCallTop;
    private ImageView mCallSmallIv;
    private ImageView mCallReport;
    private LinearLayout mCallLaunchLayout;
    private ImageView mCallStopIv;
    private LinearLayout mCallAcceptLayout;
    private ImageView mCallRefuseIv;
    private ImageView mCallAcceptIv;
    private LinearLayout mCallCallingLayout;
    private TUIImageView mCallMicroPhoneIv;
    private TUIImageView mCallSpeakerIv;
    private Animation animation;
    private TextView tv_invite_call;
    /**
     * Set at the end of callAccept. In state 3 it lets the income tip appear when the hosting
     * activity's callType is -1, even if CallInfoManager.isIncome is false.
     */
    private boolean isMeAnswer;

    private boolean isMute = false;
    private boolean isSpeaker = false;
    private ImageView mAvatarIv;
    private PersonalDetail mPersonalDetail;
    private RecyclerView rl_user_info;
    private AgoraCallMsg mCallMsg;
    private TextView tip1_tv;
    private TextView tip2_tv;
    private TUIImageView img_heart_say;
    private TUIFrameLayout llWishGiftContainer;
    private ImageView calling_stop_iv;

    private RelativeLayout rl_batter;
    private TextView tv_diamond_num;
    private SelfSendGiftInfo selectedGiftInfo;
    private SendGiftAnimView sendGiftAnimView;
    protected EngineEventHandler mEventHandler;
    private VerticalScrollTextView switcher_call;
    private VerticalScrollTextView switcher_calling;

    /**
     * Income per interval, copied from the call message in installViews. A value of zero keeps the
     * income tip from ever being set up in state 3.
     */
    private float income;
    /**
     * Seconds counted for the income tip. It is seeded from CallInfoManager.getCallTime, so a
     * screen reopened mid-call continues the count instead of restarting at zero. The timer task
     * increments it once per second.
     */
    private int incomeTime = 0;
    private TextView tv_bottom_tip;
    private AnimatorSet progressAnimator;
    private HeadsetReceiver headsetReceiver;
    private TUIImageView tv_gift;

    private SignalManage agoraManage;

    SystemConfigEntity systemConfig;
    /**
     * Created at most once in state 3, guarded by the null check there, and cancelled and cleared
     * in onDestroy.
     */
    private Timer timer;
    private TUILinearLayout rlIncomeTip;
    private TextView tvGetUbi;
    private TextView tv_income_time;

    /**
     * Latches after the first low-time hint. This makes the recharge dialog pop up, and the
     * RechargeResultEvent observer get registered, only once per fragment.
     */
    private boolean isShowFirstRechargeInfo;
    private TUITextView tvTime;
    private MZBannerView<WishGiftData> wishBannerView;
    private TextView tv_sincere_content;

    private IAudioEffectManager audioEffectManager;
    private String[] titles;
    /**
     * Toast text shown after the audio permissions are granted and callAccept has been attempted.
     */
    private String acceptMsg = "通话接通中...";
    private CallParam callParam;
    /**
     * Time of the last accepted combo-button press, used to drop presses that come less than 100
     * ms apart.
     */
    private long lastTime;
    private ImageView iv_gift_icon;
    private TextView tv_combo;
    private ImageView iv_icon;
    private CountDownTimer downTimer;
    /**
     * Gates the heart-question button and the pushed-question handler. It is false while the
     * 5-second cooldown runs and true again once the countdown reaches zero.
     */
    private boolean canClick = true;
    /**
     * Turns true on the first WishGiftRefreshEvent and is never reset. From then on, every
     * wish-gift load also calls showWishGift.
     */
    private boolean fromIMRefresh;
    private int callChannel = -1; //1 是agora 语音 2 是网易rtc，音视频
    String channelName = "";
    /**
     * Cleared after the first successful remote-profile fetch in onUserJoined, so later join
     * callbacks don't refetch.
     */
    private boolean isNeedLoadUserInfo = true;
    private WishGiftBaseData wishGiftBaseData;

    //counttime
    private View llMatchCountDown;
    private TextView tvCountDown;
    /**
     * Holds either the 3-second match countdown or the 1-second auto-answer delay for calls opened
     * from a notification. It is cancelled in onDestroy.
     */
    private CountDownTimer mCountTimer = null;
    private SVGAImageView erupt;
    private SVGAParser eruptParser;
    private Animation mGiftAnim;
    private View view_talk_subject_close;
    private TalkSubjectView aurora_rl_topic_library;
    /**
     * Annotated for ARouter injection. It sends the plain gift messages and combo gift messages
     * addressed to the receiver's id.
     */
    @Autowired
    IMessageService messageService;
    private View llTalkSubject;

    /**
     * Sets the window, notice and call-parameter values directly on the new instance rather than
     * through arguments. isFromWindow skips the call-timer restart and the match countdown.
     * isFromNotice starts the delayed auto-answer in initMatchCall. callParam is handed to
     * CallInfoManager when a channel-type-2 call is reported.
     */
    public static VoiceChatFragment newInstance(boolean isFromWindow, CallParam callParam, boolean isFromNotice) {
        VoiceChatFragment fragment = new VoiceChatFragment();
        fragment.isFromWindow = isFromWindow;
        fragment.isFromNotice = isFromNotice;
        fragment.callParam = callParam;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice_chat;
    }

    /**
     * Builds the combo-send button. It wires the SendGiftAnimView callbacks and the repeat-send
     * click handler with its balance checks, resumes a combo still running from an earlier screen
     * for the same peer, and loads the shared progress animator. It must run after mPersonalDetail
     * is set, because the resume check reads the peer's user name.
     */
    private void initProgress() {
        rl_batter = findViewById(R.id.rl_batter);
        DonutProgress donutProgress = findViewById(R.id.donut_progress);
        tv_diamond_num = findViewById(R.id.tv_diamond_num);
        iv_gift_icon = findViewById(R.id.iv_gift_icon);
        tv_combo = findViewById(R.id.tv_combo);
        iv_icon = findViewById(R.id.iv_icon);
        sendGiftAnimView = findViewById(R.id.view_self_send_gift);
        iv_icon.setImageResource(R.mipmap.icon_ubi_new);
        sendGiftAnimView.setSendGiftListener(new SendGiftAnimView.SendGiftListener() {
            @Override
            public void sendGift(SelfSendGiftInfo selfSendGiftInfo, boolean isWarehouse) {

            }

            // Only rewards with a non-zero multiple are shown. A coin-drop animation plays when a
            // URL is present, and erupt is hidden 3000 ms later whether or not loading has
            // finished.
            @Override
            public void sendUbiGift(SendGiftResult result, SelfSendGiftInfo selfSendGiftInfo) {
                if (result.getRewardInfo() != null && result.getRewardInfo().getMultiple() != 0) {
                    if (!TextUtils.isEmpty(result.getRewardInfo().getCoinDropUrl())) {
                        startAnim(result.getRewardInfo().getCoinDropUrl());
                        handler.postDelayed(() -> erupt.setVisibility(View.GONE), 3000);
                    }
                    sendGiftAnimView.showRewardData(result.getRewardInfo());
                }
            }

            // The count label reads selectedGiftInfo rather than the gift argument, so it assumes
            // both refer to the same selection. The combo message itself is built from the
            // argument.
            @Override
            public void sendComboGift(SelfSendGiftInfo gift) {
                tv_combo.setText("x " + selectedGiftInfo.getGiftNum());
                sendComboMessage(gift);
            }
        });
        // A starting angle of 270 degrees places the ring's origin at the top.
        donutProgress.setRotation(270);
        rl_batter.setVisibility(View.GONE);
        rl_batter.setOnClickListener((view) -> {
            // Presses made while offline are rejected with a toast before any balance or animation
            // is touched.
            if (!DomainSwitcher.isNetworkConnected()) {
                ToastUtils.show("网络未连接,请稍后重试");
                return;
            }
            // Presses less than 100 ms after the previous accepted one are ignored. For example,
            // with lastTime at 1000, a press at 1080 is dropped and one at 1100 is accepted.
            if (System.currentTimeMillis() - lastTime < 100) return;
            lastTime = System.currentTimeMillis();
            if (selectedGiftInfo != null) {
                // Warehouse gifts are checked against the number shown in tv_diamond_num, which
                // the UpdatePacketNumEvent handler keeps in step for the selected warehouse gift.
                // The label text must parse as a number.
                if (selectedGiftInfo.getIsWareHouse() == 1) {
                    //wareHouse
                    double warenum = Float.parseFloat(tv_diamond_num.getText().toString().trim());
                    if (warenum < selectedGiftInfo.getGiftNum()) {
                        ToastUtils.show("您的礼物数量不足");
                        return;
                    }
                } else {
                    // The price is unit worth times quantity; for example, worth 10 and count 5
                    // cost 50.
                    double price = selectedGiftInfo.getWorth() * selectedGiftInfo.getGiftNum();
                    double ubiBalance = GiftBalanceManager.getInstance().getUbiBalance();
                    double umoney = GiftBalanceManager.getInstance().getUmoneyBalance();
                    // For type 1398, only the part of the ubi balance above the umoney balance
                    // counts. With ubi 100, umoney 60 and a price of 50, the usable 40 falls
                    // short, so the send is refused with a toast and an UmoneyNotEnoughEvent.
                    if (selectedGiftInfo.getTypeId() == 1398) {
                        if ((ubiBalance - umoney) < price) {
                            AnalyticsTracker.getInstance().trackUmoneyNotEnough(mPersonalDetail.getBasic().getUserId(), mPersonalDetail.getBasic().getUserName(), "私聊送礼");
                            ToastUtils.show("活动U币无法赠送幸运礼物");
                            RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                            return;
                        }
                    } else {
                        // Other gifts are checked against the whole ubi balance. A shortfall logs
                        // analytics and posts UmoneyNotEnoughEvent(0) without a toast.
                        if (ubiBalance < price) {
                            AnalyticsTracker.getInstance().trackUmoneyNotEnough(mPersonalDetail.getBasic().getUserId(), mPersonalDetail.getBasic().getUserName(), "私聊送礼");
                            RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                            return;
                        }
                    }
                }
                // Once the checks pass, the send is handed to sendGift2 and the ring restarts for
                // a fresh comboTime window, converted from seconds to milliseconds (5 becomes
                // 5000).
                sendGiftAnimView.sendGift2(selectedGiftInfo, null);

                iv_gift_icon.startAnimation(mGiftAnim);
                // Ending a running animator first fires onAnimationEnd, which hides the button.
                // start then fires onAnimationStart, which shows it again, so a mid-combo press
                // leaves the button visible with a full window.
                if (progressAnimator.isRunning()) progressAnimator.end();
                progressAnimator.setDuration(selectedGiftInfo.getComboTime() * 1000);
                progressAnimator.start();
            }
        });

        // Loads the custom numeric font for the combo count label.
        Typeface typeFace = Typeface.createFromAsset(mActivity.getAssets(), "fonts/num2.ttf");
        tv_combo.setTypeface(typeFace);
        mGiftAnim = AnimationUtils.loadAnimation(mActivity, com.eltalin.base.R.anim.anim_num_batter);
        // A combo saved by onDestroy is resumed only when it was aimed at the same user name and
        // GiftBalanceManager still has batter timing for that gift id.
        SelfSendGiftInfo giftInfo = GiftBalanceManager.getInstance().getSelfSendGiftInfo();
        if (giftInfo != null && mPersonalDetail.getBasic().getUserName().equals(giftInfo.getUserName())) {
            GiftBatterInfo giftBatterInfo = GiftBalanceManager.getInstance().getGiftBatterInfo(giftInfo.getGiftId());
            if (giftBatterInfo != null) {
                selectedGiftInfo = giftInfo;
                setRlBatter(View.VISIBLE);
                tv_combo.setText("x " + giftInfo.getGiftNum());
                ImageLoader.loadImage(mActivity, giftInfo.getGiftIcon(), iv_gift_icon);
                // The ring starts at time / comboTime / 10 and runs down to 0 over time
                // milliseconds. With 3000 ms left of a 5-second combo, it starts at 3000 / 5 / 10
                // = 60 and empties in 3 s.
                ObjectAnimator animator = ObjectAnimator.ofFloat(donutProgress, "progress",
                        (float) giftBatterInfo.getTime() / giftInfo.getComboTime() / 10, 0f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animator);
                set.setDuration(giftBatterInfo.getTime());
                set.start();
                // This one-off set mirrors progressAnimator's listener. Its end callback hides the
                // combo button, shows the gift button again and posts ShowUbiGiftEvent(false).
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setRlBatter(View.GONE);
                        RxBus.getDefault().post(new ShowUbiGiftEvent(false));
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        setRlBatter(View.VISIBLE);
                        RxBus.getDefault().post(new ShowUbiGiftEvent(true));
                    }
                });

            }
        }
        // progressAnimator is assigned here, after the click listener that uses it is installed,
        // so the listener relies on initProgress having completed before any press.
        progressAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, R.anim.progress_anim);
        progressAnimator.setTarget(donutProgress);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setRlBatter(View.GONE);
                RxBus.getDefault().post(new ShowUbiGiftEvent(false));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setRlBatter(View.VISIBLE);
                RxBus.getDefault().post(new ShowUbiGiftEvent(true));
            }
        });
        // The RxBus observers are registered last, once every view they update has been bound.
        initRxBus();
    }


    /**
     * Subscribes to gift and call events posted elsewhere. Each handler writes to views bound in
     * installViews or initProgress, so this must not run before them.
     */
    private void initRxBus() {

        // Copies the pushed combo fields into a SendGiftAnimViewInfo and plays it as a third-party
        // gift animation.
        observerRxBus(ShowPrivateGiftComboAnimEvent.class, (getPrivateGiftCombo) -> {
            SendGiftAnimViewInfo info = new SendGiftAnimViewInfo(getPrivateGiftCombo.getFromNick(), getPrivateGiftCombo.getFromAvatar(), getPrivateGiftCombo.getToNick(), getPrivateGiftCombo.getGiftIcon(), getPrivateGiftCombo.getGiftUnit(), getPrivateGiftCombo.getGiftNum(), getPrivateGiftCombo.getSound_file(), getPrivateGiftCombo.getGiftName(), getPrivateGiftCombo.getGiftId());
            sendGiftAnimView.showThirdGift(info);
        });
        // Shows the ubi balance truncated to an int, so 12.7 displays as 12.
        observerRxBus(UpdateUbiEvent.class, (updateUbiEvent -> {
            tv_diamond_num.setText(String.valueOf((int) GiftBalanceManager.getInstance().getUbiBalance()));
        }));
        // Updates the count only when the selected gift is a warehouse gift whose id matches the
        // changed packet. Other packet changes leave the label alone.
        observerRxBus(UpdatePacketNumEvent.class, (packet -> {
            if (selectedGiftInfo != null && selectedGiftInfo.getIsWareHouse() == 1 && selectedGiftInfo.getGiftId() == packet.getGift().getGift()) {
                tv_diamond_num.setText(String.valueOf(packet.getGift().getCounts()));
            }
        }));
        observerRxBus(SystemPublishEvent.class, (sys) -> {
            // Type 1 publishes add their amount to the locally held ubi balance without asking the
            // server.
            if (sys.getType() == 1) {
                //礼物记录加入us
                double ubiBalance = GiftBalanceManager.getInstance().getUbiBalance();
                GiftBalanceManager.getInstance().setUbiBalance(ubiBalance + sys.getAmount());
            }
        });
        observerRxBus(GiftComboFinishEvent.class, event -> {

            // Combo-finish events that carry a room id belong to room screens, so only room-less
            // events are settled here.
            if (!TextUtils.isEmpty(event.getRoomId())) {
                return;
            }
            if (event.getGiftInfo() == null) return;
            // Gifts other than type 1398 are settled through the send request. Type 1398 skips the
            // request and only messages the first receiver, and only when that receiver is not the
            // current user.
            if (event.getGiftInfo().getTypeId() != 1398) {
                sendComboUbiGift(event.getGiftInfo());
            } else { //幸运礼物不走接口
                if (!event.getGiftInfo().getList().get(0).equals(UserSession.getUserId())) {//自己
                    String messageInfo = event.getGiftInfo().getGiftName() + "x" + event.getGiftInfo().getGiftNum();
                    messageService.sendMessage(event.getGiftInfo().getList().get(0), messageInfo, event.getGiftInfo().getGiftIcon());
                    EventBus.getDefault().post(new GiftIconEvent());
                }
            }


        });

        // Shows a question pushed from elsewhere. It is ignored while the cooldown runs; otherwise
        // it shows the content with a 5-second cooldown label and locks the button.
        observerRxBus(TruthHeartQuestEvent.class, t -> {
            if (!canClick) return;
            canClick = false;
            tvTime.setVisibility(View.VISIBLE);
            tv_sincere_content.setVisibility(View.VISIBLE);
            tv_sincere_content.setText(t.getContent());
            tvTime.setText(5 + "s");

        });
        // Reloads the wish banner for the current channel, and marks fromIMRefresh so the load
        // also reveals the container.
        observerRxBus(WishGiftRefreshEvent.class, t -> {
            fromIMRefresh = true;
            loadTodayWishGift(channelName);
        });
    }


    @Override
    public void installViews() {
        super.installViews();
        // Sizes the placeholder view to the status bar so content starts below it.
        findViewById(R.id.v_state_bar_seize_a_seat).getLayoutParams().height =ScreenUtils.getStatusBarHeight(getContext());
        callChannel = CallInfoManager.getInstance().getCallChannelType();
        channelName = CallInfoManager.getInstance().getAgoraChannel();
        llTalkSubject = findViewById(R.id.ll_talk_subject);
        view_talk_subject_close = findViewById(R.id.view_talk_subject_close);
        aurora_rl_topic_library = findViewById(R.id.aurora_rl_topic_library);
        llMatchCountDown = findViewById(R.id.llMatchCountDown);
        tvCountDown = findViewById(R.id.tvCountDown);

        mAvatarIv = findViewById(R.id.avater_iv);
        mCallSmallIv = findViewById(R.id.call_small_iv);
        mCallReport = findViewById(R.id.call_voice_report);

        mAvatarRiv = findViewById(R.id.avater_riv);
        mPersonalFollowTv = findViewById(R.id.personal_follow_tv);
        mNickNameTv = findViewById(R.id.nickname_tv);
        mGenderAgeView = findViewById(R.id.gender_age_view);
        mGradeView = findViewById(R.id.grade_view);
        mTimeTv = findViewById(R.id.time_tv);

        mLlOverTime = findViewById(R.id.ll_over_time);
        mTvRechargeHint = findViewById(R.id.tv_recharge_hint);
        mTvCallSecond = findViewById(R.id.tv_call_second);
        mTvCallTop = findViewById(R.id.tv_call_top);
        mTvCallTop.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        tip1_tv = findViewById(R.id.tip1_tv);
        tip2_tv = findViewById(R.id.tip2_tv);
        mCallLaunchLayout = findViewById(R.id.call_launch_layout);
        mCallStopIv = findViewById(R.id.call_stop_iv);
        mCallAcceptLayout = findViewById(R.id.call_accept_layout);
        mCallRefuseIv = findViewById(R.id.call_refuse_iv);
        mCallAcceptIv = findViewById(R.id.call_accept_iv);
        mCallCallingLayout = findViewById(R.id.call_calling_layout);
        mCallMicroPhoneIv = findViewById(R.id.call_microphone_iv);
        mCallSpeakerIv = findViewById(R.id.call_speaker_iv);
        calling_stop_iv = findViewById(R.id.calling_stop_iv);
        img_heart_say = findViewById(R.id.img_heart_say);
        TUIImageView ivRecharge = findViewById(R.id.iv_recharge);
        // Opens the half-screen recharge page. It uses the configured URL when a system config
        // exists and the built-in string resource otherwise, and both get the same query suffix.
        ivRecharge.setOnClickListener(view -> {
            SystemConfigEntity systemConfigEntity = AppConfigManager.getInstance().getSystemConfig();
            if (systemConfigEntity == null) {
                WebNavigator.openHalfScreenInCall(getString(R.string.new_main_recharge_url) + "?rid=0&needRecharge=0", null, true);
            } else {
                WebNavigator.openHalfScreenInCall(systemConfigEntity.getBackConfigParameters().getRechargeUbiHalfScreenUrl() + "?rid=0&needRecharge=0", null, true);
            }
        });
        // The recharge shortcut is shown only for account type 1.
        if (UserSession.getUserType() == 1) {
            ivRecharge.setVisibility(View.VISIBLE);
        } else {
            ivRecharge.setVisibility(View.GONE);
        }
        mCallMicroPhoneIv.setSelected(isMute);
        mCallSpeakerIv.setSelected(isSpeaker);
        TUIImageView tvTopic = findViewById(R.id.tv_topic);
        int userGender = UserSession.getInstance().getUserInfo().getGender();
        // The topic button is shown only when the current user's gender is 2.
        if (userGender == 2) {
            tvTopic.setVisibility(View.VISIBLE);
        } else {
            tvTopic.setVisibility(View.GONE);
        }
        rl_user_info = findViewById(R.id.rl_user_info);
        tv_gift = findViewById(R.id.tv_gift);
        switcher_call = findViewById(R.id.switcher_call);
        switcher_calling = findViewById(R.id.switcher_calling);
        rlIncomeTip = findViewById(R.id.rl_income_tip);
        tvGetUbi = findViewById(R.id.tv_get_ubi);
        tv_income_time = findViewById(R.id.tv_income_time);
        tv_invite_call = findViewById(R.id.tv_invite_call);
        tvTime = findViewById(R.id.tv_time);
        tv_sincere_content = findViewById(R.id.tv_sincere_content);
        // Every state-specific control starts hidden; setCallState and initMatchCall then reveal
        // what the current state needs.
        mCallCallingLayout.setVisibility(View.GONE);
        calling_stop_iv.setVisibility(View.GONE);
        tvGetUbi.setVisibility(View.GONE);
        tv_income_time.setVisibility(View.GONE);
        mCallLaunchLayout.setVisibility(View.GONE);
        mCallAcceptLayout.setVisibility(View.GONE);
        mCallSmallIv.setVisibility(View.INVISIBLE);
        mCallReport.setVisibility(View.INVISIBLE);
        tv_gift.setVisibility(View.GONE);
        rlIncomeTip.setVisibility(View.GONE);
        rl_user_info.setVisibility(View.GONE);
        switcher_calling.setVisibility(View.GONE);
        llCallVoiceCalling = findViewById(R.id.ll_call_voice_calling);
        llWishGiftContainer = findViewById(R.id.ll_with_gift_container);
        wishBannerView = findViewById(R.id.mzbv_day_desire);
        tv_bottom_tip = findViewById(R.id.tv_bottom_tip);
        systemConfig = AppConfigManager.getInstance().getSystemConfig();
        // Fades the question card out over 800 ms; the end listener then clears the animation and
        // hides the card.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_sincere_content.clearAnimation();
                tv_sincere_content.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mCallSmallIv.setOnClickListener(this);
        mCallReport.setOnClickListener(this);
        mPersonalFollowTv.setOnClickListener(this);
        mCallStopIv.setOnClickListener(this);
        mCallRefuseIv.setOnClickListener(this);
        mCallAcceptIv.setOnClickListener(this);
        mCallMicroPhoneIv.setOnClickListener(this);
        mCallSpeakerIv.setOnClickListener(this);
        calling_stop_iv.setOnClickListener(this);
        img_heart_say.setOnClickListener(this);
        tvTopic.setOnClickListener(this);
        mTvCallTop.setOnClickListener(this);
        tv_gift.setOnClickListener(this);
        // The peer profile and call message must be non-null here, because income, incomeTime and
        // every later setup step read them.
        mPersonalDetail = CallInfoManager.getInstance().getPersonal();
        mCallMsg = CallInfoManager.getInstance().getCallMsg();
        income = mCallMsg.getIncome();
        incomeTime = CallInfoManager.getInstance().getCallTime();
        if (!TextUtils.isEmpty(mCallMsg.getInviteCallTipMsg())) {
            tv_invite_call.setText(mCallMsg.getInviteCallTipMsg());
            tv_invite_call.setVisibility(View.VISIBLE);
        } else {
            tv_invite_call.setVisibility(View.GONE);
        }
        //初始个人信息
        initUserInfo();

        agoraManage = SignalManage.getInstance();
        // initAgora runs before setCallState, so the event handler is registered before state 1
        // joins the channel and its callbacks are not missed.
        if (callChannel == 1) initAgora();
        initData();
        initProgress();
        initRewardAnim();
        setCallState();
        initWithBanner(channelName);
        CallInfoManager.getInstance().registObserver(this);
        setBgAvatar();
        // The mic and speaker icons are re-synced from CallInfoManager after setup, because a new
        // instance starts with isMute and isSpeaker both false.
        mCallMicroPhoneIv.setSelected(CallInfoManager.getInstance().isMute());
        mCallSpeakerIv.setSelected(CallInfoManager.getInstance().isSpeak());
        initSincereShowTime();
        initMatchCall();

        TextView type_tip = findViewById(R.id.t_call_video_title);
        Activity activity = getActivity();
        if (activity != null) {
            // Call types 6 through 11, or order type 11, get the quick-match title and every other
            // call gets the normal-call title. Without an activity the title is left blank.
            int callType = CallInfoManager.getInstance().getCallMsg().getCallType();
            if (callType == 6 || callType == 7 || callType == 8 || callType ==
                    9 || callType == 10 || callType == 11 || CallInfoManager.getInstance().getCallMsg().getOrderType() == 11) {
                type_tip.setText("速配通话");
            } else {
                type_tip.setText("普通通话");
            }
        } else {
            type_tip.setText("");
        }
        setAudioViolationState();

    }

    /**
     * Makes erupt play once and clear itself after stopping, and creates the SVGAParser instance that
     * startAnim uses.
     */
    private void initRewardAnim() {
        erupt = findViewById(R.id.erupt);
        erupt.setLoops(1);
        erupt.setClearsAfterStop(true);
        eruptParser = new SVGAParser(mActivity);
    }

    /**
     * URLs starting with http are wrapped in a URL and passed to decodeFromURL; any other string goes to decodeFromAssets.
     * Only the http branch's callback makes erupt visible. MalformedURLException can only come
     * from the URL constructor and is just printed.
     */
    private void startAnim(String url) {
        try {
            if (url.startsWith("http")) {
                eruptParser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        erupt.setVisibility(View.VISIBLE);
                        erupt.setVideoItem(videoItem);
                        erupt.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                eruptParser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        erupt.setVideoItem(videoItem);
                        erupt.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the question card from CallInfoManager, where the show time is in milliseconds.
     * Anything above 54000 ms is the cooldown: 57000 shows 3s and locks the button. Content is
     * shown whenever any time is left.
     */
    private void initSincereShowTime() {
        int sincereShowTime = CallInfoManager.getInstance().getSincereShowTime();
        if (sincereShowTime - 1000 * 54 > 0) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText((sincereShowTime / 1000 - 54) + "s");
            canClick = false;
        } else {
            tvTime.setVisibility(View.GONE);
            canClick = true;
        }
        if (sincereShowTime > 0) {
            tv_sincere_content.setVisibility(View.VISIBLE);
            tv_sincere_content.setText(CallInfoManager.getInstance().getSincereShowContent());
        }
        // Each tick turns the remaining duration into cooldown seconds the same way: 56500 ms
        // gives 56 - 54 = 2s. At 54 s or less the label hides and the button unlocks. onFinish
        // starts the fade, which hides the content when it ends.
        CallInfoManager.getInstance().setSincereShowTimeListener(new CallInfoManager.SincereShowTimeListener() {
            @Override
            public void timeChanged(long duration, String content) {
                long time = duration / 1000 - 54;
                if (time > 0) {
                    tvTime.setText(time + "s");
                    canClick = false;
                } else {
                    tvTime.setVisibility(View.GONE);
                    canClick = true;
                }
            }

            @Override
            public void onFinish() {
                tv_sincere_content.startAnimation(animation);
            }
        });
    }

    /**
     * Opens the gift dialog aimed at the peer. info presets a gift, and showGiftDialog(null) opens
     * it with no preset. A send from the dialog becomes the selected combo gift. The ubi icon is
     * hidden for warehouse gifts, and the ring restarts for comboTime seconds, so 3 becomes 3000
     * ms.
     */
    private void showGiftDialog(GiftOpenInfo info) {
        Bundle arg = new Bundle();
        arg.putString("intent_user_id", mPersonalDetail.getBasic().getUserId());
        arg.putString("intent_user_name", mPersonalDetail.getBasic().getUserName());
        arg.putString("intent_scenario", "语音");
        arg.putInt("intent_extra_from", 1);
        arg.putSerializable("intent_gift_title", info);
        arg.putBoolean("isFormCallChat", true);
        UBiDialogFragment dialogFragment = BaseDialogFragment.showDialog(this.mActivity, UBiDialogFragment.class, arg);
        dialogFragment.setOnSendGiftListener(gift -> {
            selectedGiftInfo = gift;
            if (selectedGiftInfo.getIsWareHouse() == 1) {
                iv_icon.setVisibility(View.GONE);
            } else {
                iv_icon.setVisibility(View.VISIBLE);
            }
            sendGiftAnimView.sendGift2(selectedGiftInfo, null);
            ImageLoader.loadImage(mActivity, selectedGiftInfo.getGiftIcon(), iv_gift_icon);
            if (progressAnimator.isRunning()) progressAnimator.end();
            progressAnimator.setDuration(gift.getComboTime() * 1000);
            progressAnimator.start();
        });

    }

    /**
     * Keeps the combo button and the gift button mutually exclusive: whenever one is shown, the
     * other is hidden.
     */
    private void setRlBatter(int visibility) {
        rl_batter.setVisibility(visibility);
        tv_gift.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the header from mPersonalDetail, sets the wait tips, starts the notice switcher and
     * loads quick messages. onUserJoined re-runs it after a remote profile loads, so every view it
     * touches is simply overwritten.
     */
    public void initData() {
        mPersonalFollowTv.setVisibility(mPersonalDetail.isFollow() ? View.GONE : View.VISIBLE);
        PersonalDetailBasic basic = mPersonalDetail.getBasic();
        ImageLoader.loadAvatar(mActivity, basic.getPortraitUrl(), mAvatarRiv);

        mNickNameTv.setText(basic.getUserName());
        mGenderAgeView.setGenderAge(basic.getGender(), basic.getAge());
        mGradeView.setLevel(mPersonalDetail.getBasic().getUserLevel());
        tip1_tv.setVisibility(View.INVISIBLE);
        tip2_tv.setVisibility(View.GONE);
        // The tips apply only when the current user's gender is 2. The server's tips_1 takes
        // priority over the wait countdown.
        if (UserSession.getInstance().getUserInfo().getGender() == 2) {
            if (!TextUtils.isEmpty(mCallMsg.getTips_1())) {
                tip1_tv.setTextColor(Color.parseColor("#FF0075"));
                tip1_tv.setText(mCallMsg.getTips_1());
                tip1_tv.setVisibility(View.VISIBLE);
            } else {
                if (!TextUtils.isEmpty(basic.getCallWaitTip()) && CallInfoManager.getInstance().isIncome && CallInfoManager.getInstance().remainingCallsSeconds == 0) {
                    tip1_tv.setVisibility(View.VISIBLE);
                    tip1_tv.setTextColor(Color.parseColor("#ffffff"));
                    // Counts 60 s and puts the elapsed seconds in place of {%}: with 45000 ms left
                    // the tip shows 15. It starts only when CallInfoManager.isIncome is set, no
                    // paid seconds remain and a wait tip exists. onDestroy cancels it.
                    downTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tip1_tv.setText(basic.getCallWaitTip().replace("{%}", 60 - (millisUntilFinished / 1000) + ""));
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    downTimer.start();

                }
            }
        }
        titles = basic.getCarouselTextList();
        // The list always holds the fixed civility line, so the size check below always passes and
        // the switcher always starts.
        List<String> notice = new ArrayList<>();
        notice.add("语音通话遵守平台文明规范");
        if (titles != null)
            notice.addAll(Arrays.asList(titles));
        if (notice.size() > 0) {
            switcher_call.setTextList(notice);
            switcher_call.setTextStillTime(2000);
            switcher_call.setAnimTime(2000);
            switcher_call.startScroll();
            switcher_calling.setVisibility(View.GONE);
        }

        myQuickMessage();

    }

    /**
     * Fetches quick-message groups for the peer with type argument "2" and hands them to the topic
     * panel; it returns at once when the panel is missing. Each SubjectBankBean maps field by
     * field onto a TalkSubjectGroup, keeping the server order.
     */
    public void myQuickMessage() {
        if (aurora_rl_topic_library == null) return;
        BizLayer.getInstance().getMessageModule().getMyQuickMessage("2", mPersonalDetail.getBasic().getUserId(), new AresSubscriber<List<SubjectBankBean>>() {
            @Override
            protected void onSuccess(List<SubjectBankBean> subjectBankBeans) {
                List<TalkSubjectListFragment.TalkSubjectGroup> subjectGroups = TalkSubjectListFragment.TalkSubjectGroup.of(subjectBankBeans);
                // Any gender value other than 2 is passed to the panel as male.
                boolean isMySelfMale = UserSession.getInstance().getUserInfo().getGender() != 2;
                aurora_rl_topic_library.setBackgroundResource(R.drawable.shape_talk_subject_top_round);
                aurora_rl_topic_library.setupTabs(getActivity(), subjectGroups, isMySelfMale, null);
            }
        });
    }

    /**
     * Builds four label-and-value rows for the two-column grid, with "无" for missing values. When
     * the profile has no basic block it returns before the adapter is attached.
     */
    private void initUserInfo() {

        List<String> infoList = new ArrayList<>();
        PersonalDetailBasic basic = mPersonalDetail.getBasic();
        if (basic == null) return;
        // Height 170 with weight 0 gives "170cm " with a trailing space; when both are zero the
        // value stays "无".
        String height = "无";
        if (basic.getHeight() != 0 || basic.getWeight() != 0)
            height = (basic.getHeight() == 0 ? "" : (basic.getHeight() + "cm")) + " " + (basic.getWeight() == 0 ? "" : (basic.getWeight() + "kg"));
        // Gender 1 gets occupation and income rows; any other gender gets horoscope and location.
        // "--" is treated the same as empty.
        if (basic.getGender() == 1) {
            infoList.add("年龄：" + (basic.getAge() == 0 ? "无" : (basic.getAge() + "岁")));
            infoList.add("职业：" + ((TextUtils.isEmpty(basic.getOccupation()) || "--".equals(basic.getOccupation())) ? "无" : basic.getOccupation()));
            infoList.add("身材：" + height);
            infoList.add("收入：" + ((TextUtils.isEmpty(basic.getRevenue()) || "--".equals(basic.getRevenue())) ? "无" : basic.getRevenue()));
        } else {
            infoList.add("年龄：" + (basic.getAge() == 0 ? "无" : (basic.getAge() + "岁")));
            infoList.add("星座：" + ((TextUtils.isEmpty(basic.getHoroscope()) || "--".equals(basic.getHoroscope())) ? "无" : basic.getHoroscope()));
            infoList.add("身材：" + height);
            String cityAndDetail = "无";
            if (!TextUtils.isEmpty(basic.getAddress()) && !"--".equals(basic.getAddress())) {
                // Only the last space-separated token of the address is kept, so "A B" shows as
                // "B".
                String[] strs = basic.getAddress().split(" ");
                cityAndDetail = strs[strs.length - 1];
            }
            infoList.add("位置：" + cityAndDetail);
        }
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rl_user_info.setLayoutManager(manager);
        UserInfoAdapter userInfoAdapter = new UserInfoAdapter(basic.getGender());
        rl_user_info.setAdapter(userInfoAdapter);
        userInfoAdapter.setList(infoList);
    }

    @Override
    public void ShowCleanView() {
    }

    /**
     * Releases media for the active channel type. Type 1 stops and unloads effect 1010, the same
     * id played while ringing in state 1. Type 2 leaves through agoraManage.
     */
    public void hangUp() {
        if (callChannel == 1) {
            if (audioEffectManager != null) {
                audioEffectManager.stopEffect(1010);
                audioEffectManager.unloadEffect(1010);
            }
        }
        if (callChannel == 2) {
            agoraManage.leaveChannel();
        }

    }

    @Override
    public void netWorkRequest() {

    }

    @Override
    protected void showViolationMaskView(boolean show) {

    }

    /**
     * A new HeadsetReceiver is registered on every resume and unregistered in onPause, so each
     * register has a matching unregister.
     */
    @Override
    public void onResume() {
        super.onResume();
        headsetReceiver = new HeadsetReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        mActivity.registerReceiver(headsetReceiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.unregisterReceiver(headsetReceiver);
    }

    /**
     * Base handling runs first. Then ClickGuard drops rapid repeats before the click is dispatched
     * by view id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.call_small_iv) {
            LogUtils2.log(TAG_MODULE, TAG, "inWindow - 点击缩放按钮");
            // Posts CallVoiceEvent(2) for the minimize button and leaves the rest to whoever
            // handles it.
            RxBus.getDefault().post(new CallVoiceEvent(2));
        } else if (v.getId() == R.id.call_voice_report) {
            // For channel type 2, callParam is stored in CallInfoManager before the report event,
            // so the report handler can read it there.
            if (callChannel == 2) {
                CallInfoManager.getInstance().setCallParam(callParam);
            }
            LogUtils2.log(TAG_MODULE, TAG, "report - 点击了举报按钮");
            RxBus.getDefault().post(new CallReportEvent());
        } else if (v.getId() == R.id.personal_follow_tv) {
            // Follows the peer with status 1.
            FollowUserStatusRequest request = new FollowUserStatusRequest();
            List<String> userIdRels = new ArrayList<>();
            userIdRels.add(mPersonalDetail.getBasic().getUserId());
            request.setUidRels(userIdRels);
            request.setStatus(1);
            BizLayer.getInstance().getAccountModule().postFollowOrUnfollowUser(request, new AresSubscriber<HttpResponse>() {
                @Override
                protected void onSuccess(HttpResponse httpResponse) {
                    // On success the cached profile's follow flag is flipped and the button
                    // hidden. A failed request changes nothing.
                    CallInfoManager.getInstance().getPersonal().setFollow(!mPersonalDetail.isFollow());
                    mPersonalFollowTv.setVisibility(View.GONE);
                }
            });
        } else if (v.getId() == R.id.call_refuse_iv) {
            // Refusing calls hangUp(true, false) on CallInfoManager; channel type 2 first runs
            // yxRtcHangup.
            if (callChannel == 2) {
                yxRtcHangup();
            }
            CallInfoManager.getInstance().hangUp(true, false);
            LogUtils2.log(TAG_MODULE, TAG, "hangup - 触发了拒绝按钮");
        } else if (v.getId() == R.id.call_accept_iv) {
            acceptPermission();
            LogUtils2.log(TAG_MODULE, TAG, "触发了接听按钮");

        } else if (v.getId() == R.id.call_microphone_iv) {
            // While the mic is locked by CloseMicAndLockMic, the user cannot toggle it.
            if (lockMicClick) return;
            changeMic(true);
        } else if (v.getId() == R.id.call_speaker_iv) {
            // The speaker state is stored in CallInfoManager, applied to the engine twice (speaker
            // on and speaker enabled), and mirrored on the icon.
            isSpeaker = !isSpeaker;
            CallInfoManager.getInstance().setSpeak(isSpeaker);
            agoraManage.setSpeakerOn(isSpeaker);
            agoraManage.setSpeakerEnabled(isSpeaker);
            mCallSpeakerIv.setSelected(isSpeaker);
            LogUtils2.log(TAG_MODULE, TAG, "setSpeak - 扩音切换[" + (isSpeaker ? "扩音成功" : "关闭扩音") + "]");
        } else if (v.getId() == R.id.calling_stop_iv) {
            AppTextMapEntity appTextMap = AppConfigManager.getInstance().getAppTextMap();
            String content="千万人之中相遇的缘分❤️， 不再聊聊就挂断么";
            // The configured hang-up tip replaces the built-in text only when it is non-empty;
            // appTextMap itself is dereferenced without a check.
            if(!TextUtils.isEmpty(appTextMap.getMatchHangUpTip())){
                content= appTextMap.getMatchHangUpTip();
            }
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "狠心挂断");
            bundle.putString("intent_submit", "再想想");
            bundle.putString("intent_content",content);
            DefaultDialogFragment fragment = BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
            fragment.setArguments(bundle);
            // The dialog's cancel button carries the hang-up label, so selectCancel ends the call
            // and selectSubmit only closes the dialog.
            fragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                @Override
                public void selectCancel() {
                    LogUtils2.log(TAG_MODULE, TAG, "hangUp - 用户主动点击了挂断按钮");
                    yxRtcHangup();
                    CallInfoManager.getInstance().hangUp();
                }

                @Override
                public void selectSubmit() {
                    fragment.dismiss();
                }
            });
        } else if (v.getId() == R.id.call_stop_iv) {
            // This stop button ends the call at once, without the confirmation used by the in-call
            // stop button.
            LogUtils2.log(TAG_MODULE, TAG, "hangUp - 用户主动点击了挂断按钮");
            yxRtcHangup();
            CallInfoManager.getInstance().hangUp();

        } else if (v.getId() == R.id.img_heart_say) {
            // Nothing happens during the cooldown. On success the question is shown with a
            // 5-second cooldown, and startSincereShowTime starts the countdown that the listener
            // set in initSincereShowTime follows.
            if (!canClick) return;
            BizLayer.getInstance().getMessageModule().getTruthHeartQuest(new AresSubscriber<SincereResponse>() {
                @Override
                protected void onSuccess(SincereResponse sincereResponse) {
                    tvTime.setVisibility(View.VISIBLE);
                    tv_sincere_content.setVisibility(View.VISIBLE);
                    tv_sincere_content.setText(sincereResponse.getTruthHeartQuest());
                    canClick = false;
                    tvTime.setText(5 + "s");
                    CallInfoManager.getInstance().startSincereShowTime(sincereResponse.getTruthHeartQuest());
                }
            });

        } else if (v.getId() == R.id.tv_topic) {
            showTalkSubject();
        } else if (v.getId() == R.id.tv_call_top) {
            // Reopens the recharge dialog with the current remaining seconds and offer text.
            showFirstRechargeDialog(CallInfoManager.getInstance().remainingCallsSeconds, CallInfoManager.getInstance().offerReminderMessage);
        } else if (v.getId() == R.id.tv_gift) {
            showGiftDialog(null);
            LogUtils2.log(TAG_MODULE, TAG, "showGiftDialog - 触发了礼物弹窗");
        }
    }

    /**
     * The close listener is set again on every open, replacing the previous one.
     */
    private void showTalkSubject() {
        llTalkSubject.setVisibility(View.VISIBLE);
        view_talk_subject_close.setOnClickListener(view -> closeTalkSubject());
    }

    private void closeTalkSubject() {
        llTalkSubject.setVisibility(View.GONE);
    }


    /**
     * With isClick true the mute flag toggles; with false the mic is forced to muted. The result
     * goes to CallInfoManager, so a recreated screen can restore the icon, then to the engine and
     * the icon.
     */
    private void changeMic(boolean isClick) {
        if (isClick) {
            isMute = !isMute;
        } else {
            isMute = true;
        }

        CallInfoManager.getInstance().setMute(isMute);
        agoraManage.setMute(isMute);
        mCallMicroPhoneIv.setSelected(isMute);
        LogUtils2.log(TAG_MODULE, TAG, "setMute - 麦克风切换[" + (isMute ? "闭麦成功" : "关闭闭麦") + "]");
    }

    /**
     * Stops the ringing sound and removes the engine handler for channel type 1. It then cancels
     * the countdowns, scrollers and income timer, saves the selected gift so a later initProgress
     * can resume its combo, pauses the ring, and resets GiftPanelState counts to four -1 values.
     */
    @Override
    public void onDestroy() {

        AVChatSoundPlayer.instance().stop();
        super.onDestroy();
        if (callChannel == 1) {
            SignalManage.eventDispatcher.removeHandler(mEventHandler);
        }
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
        RxBus.getDefault().post(new ChatRoomGuideEvent());
        CallInfoManager.getInstance().cancelObserver(this);
        mCallNoTimeRechargeDialog = null;
        if (downTimer != null) {
            downTimer.cancel();
            downTimer = null;
        }
        if (switcher_calling != null) {
            switcher_calling.stopScroll();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (switcher_call != null) {
            switcher_call.stopScroll();
        }
        GiftBalanceManager.getInstance().setSelfSendGiftInfo(selectedGiftInfo);
        if (progressAnimator != null) progressAnimator.pause();

        GiftBalanceManager.getInstance().setSelfSendGiftInfo(selectedGiftInfo);
        if (progressAnimator != null) progressAnimator.pause();
        GiftBalanceManager.getInstance().clear();
        GiftPanelState.getInstance().setSavedSelection(new int[]{-1, -1, -1, -1});

    }

    @Override
    public void onDestroyView() {
        // Calls t() on the banner before the view hierarchy goes away.
        if (wishBannerView != null)
            wishBannerView.t();
        super.onDestroyView();
    }

    /**
     * Sends the combo gift to the first id in the gift's receiver list, with the gift id in the
     * request's amount field. Every error logs a balance-shortfall analytics event. Error 934
     * posts the default UmoneyNotEnoughEvent, 753 posts one carrying the server message, and other
     * codes post nothing. Success notifies the receiver and shows the animation through
     * updateMessage, then posts SendGiftSuccessEvent.
     */
    public void sendComboUbiGift(SelfSendGiftInfo giftInfo) {
        SendGiftRequest request = new SendGiftRequest();
        request.setAmount(String.valueOf(giftInfo.getGiftId()));
        request.setIncomeUid(giftInfo.getList().get(0));
        request.setNum(giftInfo.getGiftNum());
        request.setIsWareHouse(giftInfo.getIsWareHouse());
        request.setTabId(giftInfo.getTabId());
        BizLayer.getInstance().getGiftModule().postSendGiftToOther(request, new AresSubscriber<SendGiftResult>() {
            @Override
            protected void onError(int errno, String errmsg) {
                super.onError(errno, errmsg);
                AnalyticsTracker.getInstance().trackUmoneyNotEnough(mPersonalDetail.getBasic().getUserId(), mPersonalDetail.getBasic().getUserName(), "私聊送礼");
                if (errno == 934) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent());
                } else if (errno == 753) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent(errmsg));
                }
            }

            @Override
            protected void onSuccess(SendGiftResult sendGiftResult) {
                updateMessage(sendGiftResult, giftInfo);
                RxBus.getDefault().post(new SendGiftSuccessEvent(giftInfo.getGiftId()));
            }
        });
    }

    /**
     * Builds the combo chat message from the sender's own profile and the gift, and sends it to
     * the first receiver with a readable summary such as "name 送 3个Rose 给 peer".
     */
    private void sendComboMessage(SelfSendGiftInfo giftInfo) {
        ComboGiftMessageData data = new ComboGiftMessageData();
        data.setGiftId(giftInfo.getGiftId());
        data.setFromNick(UserSession.getInstance().getUserInfo().getUserName());
        data.setSpeContent("感谢" + UserSession.getInstance().getUserInfo().getUserName() + "老板送出的" + giftInfo.getGiftName());
        data.setNum(giftInfo.getGiftNum());
        data.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
        data.setType(giftInfo.getType());
        data.setToNick(giftInfo.getUserName());
        data.setIsShowEffect(1);
        data.setUnit(giftInfo.getUnit());
        data.setGiftIcon(giftInfo.getGiftIcon());
        data.setGift(giftInfo.getGiftName());
        String content = UserSession.getInstance().getUserInfo().getUserName() + " 送 " + giftInfo.getGiftNum() + giftInfo.getUnit() + giftInfo.getGiftName() + " 给 " + giftInfo.getUserName();
        messageService.sendComboGift(giftInfo.getList().get(0), content, data);

    }

    /**
     * Updates GiftPanelState for the gift, then messages the receiver unless the server set
     * isStopSendMessage to 1 or the receiver is the current user. For the full-screen animation,
     * the server's mp4 wins; otherwise the local path is used, as SVGA for pathType 1 or GIF for
     * pathType 2. The wish banner reloads only when one of these dialogs is opened.
     */
    private void updateMessage(SendGiftResult sendGiftResult, SelfSendGiftInfo giftInfo) {
        GiftPanelState.getInstance().updateGiftTab(0, giftInfo.getTabId(), giftInfo.getGiftId(), "");
        if (sendGiftResult.getIsStopSendMessage() != 1 && sendGiftResult.getData() != null && !giftInfo.getList().get(0).equals(UserSession.getUserId())) {//自己
            String giftDes = sendGiftResult.getData().getGift() + "x" + sendGiftResult.getData().getNum();
            messageService.sendMessage(giftInfo.getList().get(0), giftDes, sendGiftResult.getData().getIcon());
            EventBus.getDefault().post(new GiftIconEvent());
        }
        if (sendGiftResult.getData() != null && !TextUtils.isEmpty(sendGiftResult.getData().getMp4())) {
            GiftAnimSendDialogFragment giftAnimDialogFragment = BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), GiftAnimSendDialogFragment.class);
            // When showDialog returns null, the method stops here, so the banner reload is skipped
            // as well.
            if (giftAnimDialogFragment == null) return;
            giftAnimDialogFragment.setCancelable(false);
            Bundle bundle = new Bundle();
            bundle.putString("alphaVideoUrl", sendGiftResult.getData().getMp4());
            bundle.putString("giftName", giftInfo.getGiftName());
            bundle.putString("sound_file", sendGiftResult.getData().getSound_file());
            giftAnimDialogFragment.setArguments(bundle);
            loadTodayWishGift(channelName);
        } else {
            if (!TextUtils.isEmpty(giftInfo.getPath())) {
                GiftAnimSendDialogFragment giftAnimDialogFragment = BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), GiftAnimSendDialogFragment.class);
                if (giftAnimDialogFragment == null) return;
                giftAnimDialogFragment.setCancelable(false);
                Bundle bundle = new Bundle();
                if (giftInfo.getPathType() == 1) {
                    bundle.putString("svgaImage", giftInfo.getPath());
                }
                if (giftInfo.getPathType() == 2) {
                    bundle.putString("gifGiftUrl", giftInfo.getPath());
                }
                bundle.putString("giftName", giftInfo.getGiftName());
                bundle.putString("sound_file", sendGiftResult.getData() != null ? sendGiftResult.getData().getSound_file() : null);
                giftAnimDialogFragment.setArguments(bundle);
                loadTodayWishGift(channelName);
            }
        }
    }

    /**
     * Called on each tick with the formatted call duration. While isShow is set and more than one
     * paid second remains, it decrements the shared remainingCallsSeconds: 30 with a threshold of
     * 60 becomes 29 and brings up the low-time hint. Once isShow is cleared or the count reaches
     * 1, the hint is hidden instead.
     */
    @Override
    public void timeChanged(int payType, String duration) {
        if (getActivity() == null) {
            return;
        }
        mTimeTv.setText(duration);
        int remainingCallsSeconds = CallInfoManager.getInstance().remainingCallsSeconds;
        if (CallInfoManager.getInstance().isShow && remainingCallsSeconds > 1) {
            CallInfoManager.getInstance().remainingCallsSeconds--;
            if (CallInfoManager.getInstance().remainingCallsSeconds
                    < CallInfoManager.getInstance().systemSpecifiedRechargeTime) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        showOrRefreshNoTimeHint();
                    });
            }

        } else {
            getActivity().runOnUiThread(() -> {
                showOrHideFirstRechargeView(true);
            });
        }
    }

    /**
     * Each branch changes visibility only when both views are in the opposite state, so repeated
     * ticks leave already-correct views alone.
     */
    private void showOrHideFirstRechargeView(boolean isHidePage) {
        if (isHidePage) {
            if (mLlOverTime != null && mLlOverTime.getVisibility() == View.VISIBLE
                    && mTvRechargeHint != null && mTvRechargeHint.getVisibility() == View.VISIBLE) {
                mTvRechargeHint.setVisibility(View.GONE);
                mTvRechargeHint.setVisibility(View.GONE);
                mLlOverTime.setVisibility(View.GONE);
                mLlOverTime.setVisibility(View.GONE);
            }
        } else {
            if (mLlOverTime != null && mLlOverTime.getVisibility() == View.GONE
                    && mTvRechargeHint != null && mTvRechargeHint.getVisibility() == View.GONE) {
                mTvRechargeHint.setVisibility(View.VISIBLE);
                mTvRechargeHint.setVisibility(View.VISIBLE);
                mLlOverTime.setVisibility(View.VISIBLE);
                mLlOverTime.setVisibility(View.VISIBLE);
            }
        }
    }

    private CallNoTimeRechargeDialog mCallNoTimeRechargeDialog;

    /**
     * Refreshes the seconds label on every call. The first call also subscribes to recharge
     * results, sets the tips4 text and pops the recharge dialog.
     */
    private void showOrRefreshNoTimeHint() {
        if (mTvCallSecond != null) {
            mTvCallSecond.setText(CallInfoManager.getInstance().remainingCallsSeconds + "s");
        }
        if (!isShowFirstRechargeInfo) {
            isShowFirstRechargeInfo = true;
            initReceiverRechargeResultEvent();
            String tipsRecharge4 = CallInfoManager.getInstance().tips4;
            if (tipsRecharge4 != null) {
                mTvRechargeHint.setText(tipsRecharge4);
            }
            showFirstRechargeDialog(CallInfoManager.getInstance().remainingCallsSeconds, CallInfoManager.getInstance().offerReminderMessage);
        }
        showOrHideFirstRechargeView(false);
    }

    /**
     * A recharge result clears isShow, which stops the per-tick decrement in timeChanged, hides
     * the hint and force-closes the dialog.
     */
    private void initReceiverRechargeResultEvent() {
        observerRxBus(RechargeResultEvent.class, rechargeResultEvent -> {
            CallInfoManager.getInstance().isShow = false;
            showOrHideFirstRechargeView(true);
            if (mCallNoTimeRechargeDialog != null) {
                mCallNoTimeRechargeDialog.enforceClose();
                mCallNoTimeRechargeDialog = null;
            }
        });
    }

    /**
     * Opens the recharge dialog as type 1 and keeps the reference, so a recharge result or
     * onDestroy can drop it.
     */
    private void showFirstRechargeDialog(int remainingCallsSeconds, String offerReminderMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putInt("remainderSeconds", remainingCallsSeconds);
        bundle.putString("offerReminderMessage", offerReminderMessage);
        mCallNoTimeRechargeDialog = BaseDialogFragment.showDialog(getActivity(), CallNoTimeRechargeDialog.class, bundle);
    }

    /**
     * Renders the screen for CallInfoManager's state: 1 is the outgoing ring ("calling..."), 2 the
     * incoming ring ("calling you...") and 3 connected. Any other value leaves the views
     * unchanged. callAccept and onUserJoined re-run it after setting state 3.
     */
    public void setCallState() {

        switch (CallInfoManager.getInstance().getCallState()) {
            case 1:
                mTimeTv.setText("正在呼叫中...");
                mCallSmallIv.setVisibility(View.INVISIBLE);
                mCallReport.setVisibility(View.INVISIBLE);
                rl_user_info.setVisibility(View.VISIBLE);
                tv_gift.setVisibility(View.GONE);
                rlIncomeTip.setVisibility(View.GONE);
                tvGetUbi.setVisibility(View.GONE);
                tv_income_time.setVisibility(View.GONE);
                mCallLaunchLayout.setVisibility(View.VISIBLE);
                mCallAcceptLayout.setVisibility(View.GONE);
                mCallCallingLayout.setVisibility(View.GONE);
                calling_stop_iv.setVisibility(View.GONE);
                switcher_call.setVisibility(View.VISIBLE);
                switcher_calling.setVisibility(View.GONE);
                if (callChannel == 1) {
                    // Joins with an empty token and the numeric user id; parseInt throws if the id
                    // is not numeric. A result of 0 plays effect 1010 with a loop count of -1 and
                    // joins the chat room. Any other result is only logged and shown in a toast.
                    int i = SignalManage.rtcEngine.joinChannel(
                            "", channelName,
                            "", Integer.parseInt(UserSession.getUserId()));
                    if (i == 0) {
                        audioEffectManager = SignalManage.rtcEngine.getAudioEffectManager();
                        String text = ResourceReader.getRawResourcePath(mActivity, R.raw.avchat_connecting);
                        if (text != null) {
                            audioEffectManager.playEffect(1010, text, -1, 1.0, 0, 100.0, false, 0);
                        }
                        joinChatRoom(channelName, false);
                    } else {
                        LogUtils2.log(TAG_MODULE, TAG, "setCallState - 拨打失败，错误码[" + i + "]");
                        ToastUtils.show("拨打失败，错误码[" + i + "]");
                    }
                }
                // Channel type 2 only joins the chat room; no engine join happens here.
                if (callChannel == 2) {
                    joinChatRoom(channelName, false);
                }
                if (!TextUtils.isEmpty(mCallMsg.getInviteCallTipMsg())) {
                    tv_invite_call.setText(mCallMsg.getInviteCallTipMsg());
                    tv_invite_call.setVisibility(View.VISIBLE);
                } else {
                    tv_invite_call.setVisibility(View.GONE);
                }
                findViewById(R.id.ll_right_menu).setVisibility(View.GONE);
                break;
            case 2:
                mTimeTv.setText("正在语音呼叫你...");
                mCallSmallIv.setVisibility(View.INVISIBLE);
                mCallReport.setVisibility(View.INVISIBLE);
                rl_user_info.setVisibility(View.VISIBLE);
                tv_gift.setVisibility(View.GONE);
                rlIncomeTip.setVisibility(View.GONE);
                tvGetUbi.setVisibility(View.GONE);
                tv_income_time.setVisibility(View.GONE);
                mCallLaunchLayout.setVisibility(View.GONE);
                // Call type 6 hides the accept buttons, because the match countdown in
                // initMatchCall answers automatically.
                if (mCallMsg.getCallType() == 6) {
                    mCallAcceptLayout.setVisibility(View.GONE);
                } else {
                    mCallAcceptLayout.setVisibility(View.VISIBLE);
                }
                mCallCallingLayout.setVisibility(View.GONE);
                calling_stop_iv.setVisibility(View.GONE);
                switcher_call.setVisibility(View.VISIBLE);
                switcher_calling.setVisibility(View.GONE);
                // Marks this side as the receiver of the call.
                CallInfoManager.getInstance().setLauncher(false);
                if (!TextUtils.isEmpty(mCallMsg.getInviteCallTipMsg())) {
                    tv_invite_call.setText(mCallMsg.getInviteCallTipMsg());
                    tv_invite_call.setVisibility(View.VISIBLE);
                } else {
                    tv_invite_call.setVisibility(View.GONE);
                }
                findViewById(R.id.ll_right_menu).setVisibility(View.GONE);
                break;
            case 3:
                // A screen reopened from the floating window keeps the timer that is already
                // running instead of starting it again.
                if (!isFromWindow) {
                    CallInfoManager.getInstance().startTime();
                }
                if (callChannel == 1) {
                    if (audioEffectManager != null) {
                        audioEffectManager.stopEffect(1010);
                        audioEffectManager.unloadEffect(1010);
                    }
                }
                if (callChannel == 2) {
                    agoraManage.leaveChannel();
                }
                CallChatActivity activity = (CallChatActivity) getActivity();
                // The income tip is shown for income calls with a known rate and system config, or
                // when this side answered, the activity's callType is -1, the rate is non-zero and
                // the system config is loaded.
                if ((CallInfoManager.getInstance().isIncome && income != 0 && systemConfig != null)
                        || (isMeAnswer && activity.callType == -1 && income != 0 && systemConfig != null)) {

                    SystemConfigEntity.CallIncomeJs callIncomeJs = systemConfig.getCallIncomeJs();
                    rlIncomeTip.setVisibility(View.VISIBLE);
                    // A one-second repeating TimerTask posts each update to the main handler. The
                    // timer == null guard keeps a repeated state-3 render from starting a second
                    // timer.
                    if (callIncomeJs != null && timer == null) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(() -> {
                                    // The estimate refreshes on every interval boundary, or while
                                    // the label is still hidden. With income 0.5, an interval of
                                    // 60 and incomeTime 125, jNum is 2 and the estimate is 500 × 3
                                    // / 1000 = 1.5. The colour span starts at the colon.
                                    if (incomeTime % callIncomeJs.getIntervalSeconds() == 0
                                            || tvGetUbi.getVisibility() == View.GONE) { //间隔时间内 能获得收益多少ubi
                                        int jNum = incomeTime / systemConfig.getCallIncomeJs().getIntervalSeconds();
                                        String tcinfo = "预计收益:" + ((long) (income * 1000) * (jNum + 1)) / 1000f + "星光值";
                                        SpannableString spannableString = new SpannableString(tcinfo);
                                        if (RangeUtil.isValidRange(tcinfo.indexOf(":"), spannableString.length()))
                                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC761")), tcinfo.indexOf(":"), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        tvGetUbi.setText(spannableString);
                                        tvGetUbi.setVisibility(View.VISIBLE);
                                        if (rlIncomeTip.getVisibility() == View.GONE) {
                                            rlIncomeTip.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // The first %f becomes the seconds left in the current
                                    // interval and the second becomes the income; with interval 60
                                    // and incomeTime 125 the first value is 60 - 5 = 55.
                                    String format = callIncomeJs.getNextIncomeTip()
                                            .replaceFirst("%f", String.valueOf(callIncomeJs.getIntervalSeconds() - incomeTime % callIncomeJs.getIntervalSeconds()))
                                            .replaceFirst("%f", String.valueOf(income));
                                    tv_income_time.setText(format);
                                    tv_income_time.setVisibility(View.VISIBLE);
                                    incomeTime++;
                                });

                            }
                        }, 0, 1000);

                    }
                }
                mCallSmallIv.setVisibility(View.VISIBLE);
                mCallReport.setVisibility(View.VISIBLE);
                visibleSignalView();
                rl_user_info.setVisibility(View.GONE);
                tv_bottom_tip.setVisibility(View.GONE);
                // Call type 6 leaves the gift button hidden, because the match countdown reveals
                // it when it finishes.
                if (mCallMsg == null || mCallMsg.getCallType() != 6) {
                    updateSendGiftView();
                }
                tv_invite_call.setVisibility(View.GONE);
                switcher_call.setVisibility(View.GONE);
                switcher_call.stopScroll();
                List<String> notice = new ArrayList<>();
                notice.add("语音通话遵守平台文明规范");
                if (titles != null)
                    notice.addAll(Arrays.asList(titles));
                // The in-call notice switcher is configured and started only when it reports
                // status 1; the ringing switcher has already been stopped and hidden.
                if (notice.size() > 0 & switcher_calling.getStatus() == 1) {
                    switcher_calling.setTextList(notice);
                    switcher_calling.setTextStillTime(2000);
                    switcher_calling.setAnimTime(2000);
                    switcher_calling.setVisibility(View.VISIBLE);
                    switcher_calling.startScroll();
                }
                if (!TextUtils.isEmpty(mCallMsg.getTips_1()) && UserSession.getInstance().getUserInfo().getGender() == 2) {
                    tip1_tv.setVisibility(View.VISIBLE);

                } else {
                    tip1_tv.setVisibility(View.GONE);

                }
                mCallLaunchLayout.setVisibility(View.GONE);
                mCallAcceptLayout.setVisibility(View.GONE);
                if (mCallMsg == null || mCallMsg.getCallType() != 6) {
                    mCallCallingLayout.setVisibility(View.VISIBLE);
                    calling_stop_iv.setVisibility(View.VISIBLE);
                }
                // Re-applies the stored speaker choice once connected, so the engine matches the
                // icon.
                agoraManage.setSpeakerOn(isSpeaker);
                agoraManage.setSpeakerEnabled(isSpeaker);
                showWishGift();
                AVChatSoundPlayer.instance().stop();
                findViewById(R.id.ll_right_menu).setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Engine callbacks arrive off the main thread, so every view change here is posted with
     * runOnUiThread.
     */
    public class EngineEventHandler extends IRtcEngineEventHandler {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            LogUtils2.log(TAG_MODULE, TAG, "onJoinChannelSuccess - 用户加入频道成功 - id = " + uid + " - channel - " + channel);
            // When the joined uid is the current user, tips_2 is shown; tip1 is shown too for
            // gender-2 users.
            if (uid == Integer.parseInt(UserSession.getUserId()))
                mActivity.runOnUiThread(() -> {
                    if (!TextUtils.isEmpty(mCallMsg.getTips_2())) {
                        tip2_tv.setText(mCallMsg.getTips_2());
                        tip2_tv.setVisibility(View.VISIBLE);
                        if (UserSession.getInstance().getUserInfo().getGender() == 2)
                            tip1_tv.setVisibility(View.VISIBLE);
                    }
                });
            // The own join enables voice when the message marks the call as voice. A join reported
            // for another uid hides tip2 and starts the stream.
            if (uid == Integer.parseInt(UserSession.getUserId())) {
                if (mCallMsg.isVoice())
                    agoraManage.enableVoice();
            } else {
                mActivity.runOnUiThread(() -> {
                    tip2_tv.setVisibility(View.GONE);
                    agoraManage.startStream();
                });
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            LogUtils2.log(TAG_MODULE, TAG, "onUserJoined - 用户加入" + uid);
            // Any user joining moves the shared state to 3 and re-renders, which starts the timer
            // and the connected layout.
            mActivity.runOnUiThread(() -> {
                CallInfoManager.getInstance().setCallState(3);
                CallInfoManager.getInstance().isTurnOn = true;
                setCallState();
            });
            if (uid != Integer.parseInt(UserSession.getUserId())) {
                mActivity.runOnUiThread(() -> {
                    AgoraCallMsg callMsg = mCallMsg;
                    // The remote profile is fetched only for call type 12 or order types 11 and
                    // 15, and only until one fetch succeeds. The result replaces the shared
                    // profile and re-runs initData.
                    if (!UserSession.getUserId().equals(uid + "")
                            && (callMsg.getCallType() == 12
                            || callMsg.getOrderType() == 11 || callMsg.getOrderType() == 15) && isNeedLoadUserInfo) {
                        BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(String.valueOf(uid), new AresSubscriber<BasicUserInfoResponse>() {
                            @Override
                            protected void onSuccess(BasicUserInfoResponse basicUserInfoResponse) {
                                isNeedLoadUserInfo = false;
                                mPersonalDetail = UserInfoMapper.toUserInfo(basicUserInfoResponse);
                                CallInfoManager.getInstance().setPersonal(mPersonalDetail);
                                setMsgModuleState(0);
                                tip2_tv.setVisibility(View.GONE);
                                initData();
                            }
                        });
                    } else {
                        setMsgModuleState(0);
                        tip2_tv.setVisibility(View.GONE);
                    }
                });

                // The state is also set directly on this thread, so code reading it before the
                // posted block runs already sees 3.
                CallInfoManager.getInstance().setCallState(3);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {// 用户挂断 或 用户已离线
            LogUtils2.log(TAG_MODULE, TAG, "onUserOffline - 用户离开频道" + uid + " - 离开原因 - " + reason);
            mActivity.runOnUiThread(() -> {
                // Only uid 0 resets the shared state to 0; other users going offline are only
                // logged.
                if (uid == 0) {
                    CallInfoManager.getInstance().setCallState(0);
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            LogUtils2.log(TAG_MODULE, TAG, "onError - 声网错误code - " + err);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onNetworkQuality(final int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            // Quality values 3 to 6 count as poor, for both send and receive.
            List<Integer> qualityList = new ArrayList<>();
            qualityList.add(3);// 不好
            qualityList.add(4);
            qualityList.add(5);
            qualityList.add(6);
            boolean isPoor = false;
            isPoor = qualityList.contains(txQuality)
                    || qualityList.contains(rxQuality);

            // A uid equal to the current user's id, or 0, is reported as local network quality;
            // anything else as the peer's. The signal view always takes the send quality.
            if (TextUtils.equals(UserSession.getUserId(), "" + uid)
                    || uid == 0) {
                changeSignalQuality(false, true, txQuality);
                if (isPoor) {
                    ToastUtils.show("当前网络不佳");
                    LogUtils2.log(TAG_MODULE, TAG, "onNetworkQuality - 当前网络不佳" + uid);
                }
            } else {
                changeSignalQuality(false, false, txQuality);
                if (isPoor) {
                    ToastUtils.show("对方网络不佳");
                    LogUtils2.log(TAG_MODULE, TAG, "onNetworkQuality - 对方网络不佳" + uid);
                }
            }
        }
    }

    /**
     * Initialises the engine with the application context and registers this screen's handler plus
     * the shared network-quality handler. Only mEventHandler is removed in onDestroy.
     */
    public void initAgora() {
        SignalManage.init(mActivity.getApplicationContext(), false);
        mEventHandler = new EngineEventHandler();
        SignalManage.eventDispatcher.addHandler(mEventHandler);
        SignalManage.eventDispatcher.addHandler(CheckCallNetQualityUtil.getInstance().getEventHandler());
        LogUtils2.log(TAG_MODULE, TAG, "initAgora - sdk初始化成功 - oid - " + CallInfoManager.getInstance().getOrderId());
    }

    private void initNERtcInfo() {
    }

    private void yxRtcHangup() {
    }


    /**
     * Forces the mic muted and locks the button so the user cannot unmute it.
     */
    @Override
    protected void CloseMicAndLockMic() {
        lockMicClick = true;
        changeMic(false);
    }

    /**
     * Unlocks the button and toggles the mute flag; coming after CloseMicAndLockMic, which left it
     * true, this unmutes.
     */
    @Override
    protected void openMicAndUnlockMic() {
        lockMicClick = false;
        changeMic(true);
    }

    /**
     * Shows a blurred copy of the peer's portrait as the background.
     */
    public void setBgAvatar() {
        ImageLoader.loadBlurBackground(mActivity, mPersonalDetail.getBasic().getPortraitUrl(), mAvatarIv);
    }

    /**
     * Used when audio permission is refused. Only channel type 1 is handled: the call is hung up
     * as a refused answer when the state is 2 (incoming), and the ring effect is stopped.
     */
    public void permissionHangUp() {
        LogUtils2.log(TAG_MODULE, TAG, "permissionHangUp - 没有权限时候的挂断");
        if (callChannel == 1) {
            boolean isAccept = false;
            if (CallInfoManager.getInstance().getCallState() == 2) {
                isAccept = true;
            }
            CallInfoManager.getInstance().hangUp(isAccept, true);
            if (audioEffectManager != null) {
                audioEffectManager.stopEffect(1010);
                audioEffectManager.unloadEffect(1010);
            }
        }
    }

    /**
     * Requests MODIFY_AUDIO_SETTINGS and RECORD_AUDIO. Denial hangs up through permissionHangUp; a
     * grant answers through callAccept and shows acceptMsg.
     */
    private void acceptPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        PermissionHelper.getInstance().request(mActivity, permissions, "语音通话", new PermissionHelper.PermissionCallback() {
            @Override
            public void notOpen(List<String> list, String des) {
                permissionHangUp();
            }

            @Override
            public void open(List<String> list) {
                callAccept();
                ToastUtils.show(acceptMsg);
            }
        });
    }

    /**
     * Answers the call unless the device is offline or the call message blocks answering.
     */
    private void callAccept() {
        if (!DomainSwitcher.isNetworkConnected()) {
            ToastUtils.show("网络未连接");
            LogUtils2.log(TAG_MODULE, TAG, "callAccept - 网络未连接");
            return;
        }

        // Any positive isEnableAnswer refuses the answer and hangs up; value 1 also shows the
        // low-balance prompt. Channel type 2 additionally reports hang-up reason 4.
        if (mCallMsg.getIsEnableAnswer() > 0) {
            if (mCallMsg.getIsEnableAnswer() == 1) {
                LogUtils2.log(TAG_MODULE, TAG, "callAccept - 为余额不足，弹余额不足弹窗");
                AnalyticsTracker.getInstance().trackUmoneyNotEnough(mPersonalDetail.getBasic().getUserId(), mPersonalDetail.getBasic().getUserName(), "语音通话");
                RxBus.getDefault().post(new UmoneyNotEnoughEvent(0, true));
            }
            CallInfoManager.getInstance().hangUp();
            if (callChannel == 2) {
                hangupNetEase(4);
            }
            return;
        }
        // For channel type 1, a successful join moves straight to state 3 and joins the chat room.
        // A non-zero result finishes the activity.
        if (callChannel == 1) {
            //声网参加频道
            int result = SignalManage.rtcEngine.joinChannel(
                    "", channelName,
                    "", Integer.parseInt(UserSession.getUserId()));
            if (result == 0) {
                CallInfoManager.getInstance().setCallState(3);
                setCallState();
                LogUtils2.log(TAG_MODULE, TAG, "callAccept - 点击接听成功");
                joinChatRoom(channelName);
            } else {
                ToastUtils.show("接听失败，错误码[" + result + "]");
                LogUtils2.log(TAG_MODULE, TAG, "callAccept - 接听失败，错误码[" + result + "]");
                mActivity.finish();
            }
        }
        // Set on every path that gets past the checks, including after a failed join.
        isMeAnswer = true;
    }

    /**
     * Calls the hang-up endpoint for the channel with the given reason code; it returns at once
     * unless the channel type is 2.
     */
    private void hangupNetEase(int reason) {
        if (callChannel != 2) return;
        BizLayer.getInstance().getMessageModule().hangupNetEase(channelName, reason, new AresSubscriber<SincereResponse>() {
            @Override
            protected void onSuccess(SincereResponse sincereResponse) {
                LogUtils2.log(TAG_MODULE, TAG, "hangupNetEase - 执行挂断操作接口");
            }
        });
    }


    /**
     * Opens the gift dialog preset to the wished gift id, with fixed title and subtitle values.
     */
    public void showGiftDialogFragment(WishGiftData wishGiftData) {
        GiftOpenInfo info = new GiftOpenInfo();
        info.setGiftId(String.valueOf(wishGiftData.giftId));
        info.setTitle("礼物");
        info.setSubTitle("普通");
        showGiftDialog(info);
        LogUtils2.log(TAG_MODULE, TAG, "showGiftDialog - 触发了礼物弹窗");
    }

    /**
     * Opens the wish-gift dialog for this channel. Type 1 is used when the wish belongs to the
     * current user and 2 otherwise. Pushed wishes replace the banner pages, and more than one page
     * triggers z().
     */
    private void showWishGiftCallDialog(int type) {
        Bundle bundle = new Bundle();
        bundle.putString("chatChannelName", channelName);
        bundle.putInt("showRoomMode", type);
        bundle.putInt("chatChannelStatus", 1);
        WishGiftCallDialog fragment = BaseDialogFragment.showDialog(getActivity(), WishGiftCallDialog.class, bundle);
        if (fragment != null) {
            fragment.setCallback(new WishGiftCallDialog.WishGiftCallCallback() {
                @Override
                public void onPushWishGift(List<WishGiftData> pushData) {
                    List<WishGiftData> wishGiftDataList = new ArrayList<>();
                    if (pushData != null) {
                        wishGiftDataList.addAll(pushData);
                    }
                    wishBannerView.setPages(wishGiftDataList, WishGiftViewHolder::new);
                    if (wishGiftDataList.size() > 1) {
                        wishBannerView.z();
                    }
                }

                @Override
                public void sendGift(WishGiftData wishGiftData) {
                    showGiftDialogFragment(wishGiftData);
                }
            });
        }
    }

    //=======counttime===========
    private void initMatchCall() {
        // Call type 6 runs the match flow: from the floating window it shows the in-call controls
        // at once, otherwise a 3-second countdown answers automatically. Call type 11 is answered
        // immediately. Any other type opened from a notification answers after a 1-second delay.
        if (mCallMsg != null) {
            if (mCallMsg.getCallType() == 6) {
                llCallVoiceCalling.setVisibility(View.GONE);
                tv_gift.setVisibility(View.GONE);
                mCallLaunchLayout.setVisibility(View.GONE);
                mCallAcceptLayout.setVisibility(View.GONE);
                if (isFromWindow) {
                    mCallCallingLayout.setVisibility(View.VISIBLE);
                    calling_stop_iv.setVisibility(View.VISIBLE);
                    llCallVoiceCalling.setVisibility(View.VISIBLE);
                    tv_gift.setVisibility(View.VISIBLE);
                }
                if (agoraManage != null) agoraManage.resume();
                if (!isFromWindow) {
                    llMatchCountDown.setVisibility(View.VISIBLE);
                    tv_bottom_tip.setVisibility(View.GONE);
                    if (mCountTimer == null) {
                        rlIncomeTip.setVisibility(View.GONE);
                        tv_gift.setVisibility(View.GONE);
                        // Shows whole seconds rounded up from the time left: 2995 ms gives 3, 1990
                        // gives 2 and 990 gives 1. onFinish answers the call and reveals the call
                        // controls, gift button and wish gift.
                        mCountTimer = new CountDownTimer(3 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tvCountDown.setText(String.valueOf(millisUntilFinished / 1000 + 1));
                            }

                            @Override
                            public void onFinish() {
                                callAccept();
                                llMatchCountDown.setVisibility(View.GONE);
                                updateSendGiftView();
                                mCallCallingLayout.setVisibility(View.VISIBLE);
                                calling_stop_iv.setVisibility(View.VISIBLE);
                                llCallVoiceCalling.setVisibility(View.VISIBLE);
                                tv_gift.setVisibility(View.VISIBLE);
                                showWishGift();
                            }
                        };
                    }

                    mCountTimer.start();
                } else {
                    updateSendGiftView();
                }
            } else if (mCallMsg.getCallType() == 11) {
                callAccept();
            } else {
                if(isFromNotice){
                    mCountTimer = new CountDownTimer(1 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }
                        @Override
                        public void onFinish() {
                            acceptPermission();
                            LogUtils2.log(TAG_MODULE, TAG, "触发了通知栏语音点击接听按钮");
                        }
                    };
                    mCountTimer.start();
                }
            }

        }
    }


    private void updateSendGiftView() {

        tv_gift.setVisibility(View.VISIBLE);

    }

    /**
     * Set only through newInstance and read during view setup and state rendering.
     */
    private boolean isFromWindow;
    private boolean isFromNotice;
    private LinearLayout llCallVoiceCalling;

    /**
     * Makes the banner loop with 2000 ms page transitions and a 3000 ms delay, hides the indicator
     * and loads the wishes. A tap on the mask opens the wish dialog as owner (1) or viewer (2).
     */
    private void initWithBanner(String channelName) {
        wishBannerView = findViewById(R.id.mzbv_day_desire);
        wishBannerView.setCanLoop(true);
        wishBannerView.setDuration(2000);
        wishBannerView.setIndicatorVisible(false);
        wishBannerView.setDelayedTime(3000);
        loadTodayWishGift(channelName);
        findViewById(R.id.day_desire_mask).setOnClickListener((v) -> {
            int type = String.valueOf(wishGiftBaseData.getUid()).equals(UserSession
                    .getUserId()) ? 1 : 2;
            showWishGiftCallDialog(type);
        });
    }

    /**
     * Returns without a request when the channel name is null or empty. On success it stores the
     * data, fills the banner and records the isShow flag.
     */
    private void loadTodayWishGift(String channelName) {
        if (channelName == null || "".equals(channelName)) return;
        BizLayer.getInstance().getMessageModule().getTodayWishGift(channelName, new AresSubscriber<WishGiftBaseData>() {
            @Override
            protected void onSuccess(WishGiftBaseData giftData) {
                wishGiftBaseData = giftData;
                List<WishGiftData> wishGiftDataList = new ArrayList<>();
                // If the banner has not been bound yet, binding it through initWithBanner issues
                // the load again.
                if (wishBannerView == null) {
                    initWithBanner(channelName);
                    return;
                }
                if (giftData.getList() != null)
                    wishGiftDataList.addAll(giftData.getList());
                wishGiftShow = giftData.isShow();

                if (giftData.isShow()) {
                    if (String.valueOf(giftData.getUid()).equals(UserSession.getUserId())) {
                        if (wishGiftDataList.size() > 0) {
                            wishBannerView.setPages(wishGiftDataList, WishGiftViewHolder::new);
                        } else {
                            // The owner always gets at least one page: an empty list gets a
                            // WishGiftData(-1) entry. Viewers see pages only when wishes exist.
                            wishGiftDataList.add(new WishGiftData(-1));
                            wishBannerView.setPages(wishGiftDataList, WishGiftViewHolder::new);
                        }
                        if (wishGiftDataList.size() > 1) {
                            wishBannerView.z();
                        }
                    } else {
                        if (wishGiftDataList.size() > 0) {
                            wishBannerView.setPages(wishGiftDataList, WishGiftViewHolder::new);
                            if (wishGiftDataList.size() > 1) {
                                wishBannerView.z();
                            }
                        }
                    }
                }
                if (fromIMRefresh) showWishGift();
            }
        });
    }

    private boolean wishGiftShow = false;

    /**
     * Reveals the container only after a load has returned, with isShow true, and only when the
     * wish belongs to the current user or has entries. It never hides the container.
     */
    private void showWishGift() {
        if (wishGiftBaseData == null) return;
        if (!wishGiftShow) return;
        if (String.valueOf(wishGiftBaseData.getUid()).equals(UserSession.getUserId())
                || (wishGiftBaseData.getList() != null && !wishGiftBaseData.getList().isEmpty())) {
            llWishGiftContainer.setVisibility(View.VISIBLE);
        }
    }

}
