/*
 * Runs the screen of a one-to-one video call through the three call states held by
 * CallInfoManager. State 1 waits for the other side to accept, state 2 shows an incoming
 * invitation, and state 3 is connected; setCallState rearranges the bars, masks and video windows
 * each time the state changes. installViews wires the views, reads the camera and microphone
 * preferences and asks for permissions. The permission callback creates the RTC engine, joins the
 * channel and sets up beauty processing, and EngineEventHandler sends remote-user and video-mute
 * changes back through setRemoteUser and the mask helpers. Call channel 1 drives the Agora engine
 * through MicStateHolder and channel 2 takes separate branches. Gifts, combos, wish-gift banners,
 * fuel-pack countdowns and heart-words prompts run on RxBus subscriptions, and releaseOnCallEnd
 * tears everything down exactly once.
 */
package com.eltalin.call.agore.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.dp.call.R;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.IService.message.data.ComboGiftMessageData;
import com.eltalin.base.UserSession;
import com.eltalin.base.activity.WebViewActivity;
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
import com.eltalin.base.network.entity.call.CallOrderCreate;
import com.eltalin.base.network.entity.call.CallParam;
import com.eltalin.base.network.entity.call.RefuelBackEntity;
import com.eltalin.base.network.entity.call.WishGiftBaseData;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.base.network.entity.gift.GiftOpenInfo;
import com.eltalin.base.network.entity.gift.SendGiftRequest;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.base.network.entity.message.SincereResponse;
import com.eltalin.base.network.entity.sysconfig.AppTextMapEntity;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.PersonalDetailBasic;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.call.FloatWindowEvent;
import com.eltalin.base.rxbus.call.TruthHeartQuestEvent;
import com.eltalin.base.rxbus.chatroom.ShowPrivateGiftComboAnimEvent;
import com.eltalin.base.rxbus.gift.SendGiftSuccessEvent;
import com.eltalin.base.rxbus.gift.ShowUbiGiftEvent;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.base.rxbus.main.FuelPackEvent;
import com.eltalin.base.rxbus.main.SuccessfulRechargeEvent;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.base.rxbus.recharge.RechargeResultEvent;
import com.eltalin.base.widget.DragScaleView;
import com.eltalin.base.widget.adv.AdvBannerView;
import com.eltalin.base.widget.floatwindow.SideView;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.tui.TUIFrameLayout;
import com.eltalin.base.widget.tui.TUIImageView;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.eltalin.call.agore.dialog.CallNoTimeRechargeDialog;
import com.eltalin.call.agore.dialog.VideoCallMenuMoreDialog;
import com.eltalin.call.beautyimpl.BeautyImpl;
import com.eltalin.call.core.AVChatSoundPlayer;
import com.eltalin.call.core.CallInfoManager;
import com.eltalin.call.service.VoipCallService;
import com.eltalin.call.utils.CheckCallNetQualityUtil;
import com.eltalin.call.utils.ViolationHintManager;
import com.eltalin.call.utils.YXUtils;
import com.eltalin.call.view.FirstImpressionView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.wishgift.dialog.WishGiftCallDialog;
import com.zhouwei.mzbanner.MZBannerView;

import common.BeautyEngineHolder;
import util.ResourceReader;
import common.UserInfoMapper;

import dg.WishGiftViewHolder;

import preprocess.CallPreprocessorRegistry;

import beauty.FaceBeautyDataFactory;

import beauty.FaceUnityStatusListener;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IAudioEffectManager;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.video.VideoCanvas;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import util.ActivityStack;
import util.AppInfo;
import util.AresLogger;
import util.ClickGuard;
import util.DateUtils;
import util.TimeFormatter;
import util.DomainSwitcher;
import util.MainHandler;
import util.PreferenceStore;
import util.ScreenUtils;
import util.ToastUtils;

import core.AgoraConfig;
import core.AppConfigManager;

import org.greenrobot.eventbus.EventBus;

import giftmanager.GiftPanelState;
import giftmanager.GiftBalanceManager;

import sb.SvgaParser;
import sb.SvgaVideoItem;

import video.VideoPreprocessor;

import wd.MicStateHolder;
import wd.RtcEventHandlerBase;

import navigation.WebNavigator;

import analytics.AnalyticsTracker;

/**
 * Implements CallInfoManager.TimerObserver so that CallInfoManager can push the formatted call
 * duration into timeChanged. The fragment registers in installViews and unregisters in
 * releaseOnCallEnd, so the timer text only updates between those two points.
 */
public class VideoChatFragment extends CommonCallFragment implements CallInfoManager.TimerObserver {
    public static final String TAG = "VideoChatFragment";
    public static final String TAG_MODULE = "1V1ChatCall";
    private CallParam callParam;
    private boolean isFromWindow;
    private boolean isFromNotice;
    private boolean fromIMRefresh;
    /**
     * Static, so the text is shared by every instance: a value set through setAcceptMsg stays in
     * effect for later fragments too. It is shown as a toast whenever a call is accepted, both by
     * tapping and by the automatic accept paths.
     */
    private static String acceptMsg = "通话接通中...";
    public static void setAcceptMsg(String txt){
        acceptMsg = txt;
    }
    @Autowired
    IMessageService messageService;
    private LinearLayout mCallViewLayout;//通话界面上的控件布局(麦克风，ta的礼物,心动测试,女方免费视频速配图标,关闭摄像头,切换摄像头)
    private DragScaleView mBigVideoViewContainer;//大视频画面容器
    private LinearLayout mCallLaunchVideoLayout;//通话界面上的通话底座(接听,拒绝)
    private ConstraintLayout mCallingCzLayout;//通话界面上的充值布局(底部充值悬浮框提示,女方免费视频速配倒计时)
    private LinearLayout mCallAcceptVideoLayout;//通话界面上的接听布局(只有接听按钮)
    private LinearLayout mCallCallingVideoLayout;//底部挂断小电话按钮
    private LinearLayout mUserInfoLayout;
    private TextView mNickNameTv;
    private TextView mContentTv;
    private TextView mTimeTv;
    private RoundImageView mAvatarIv;
    private ImageView mAvatarBgIv;
    private LinearLayout llCallVideoLaunchMale;//男方 免费视频mate成功布局
    private TUIFrameLayout llWishGiftContainer; // 心愿礼物 容器
    private MZBannerView<WishGiftData> wishBannerView;
    private boolean mIsFrontCamera = true;
    private boolean viewVisible = true;
    /**
     * Seeded from CallInfoManager when the object is built, so a fragment created again mid-call
     * keeps the current mute state. changeMic writes every change back to CallInfoManager.
     */
    private boolean isMyCloseMic = CallInfoManager.getInstance().isMyCloseMic();

    /**
     * Records which DragScaleView currently fills the screen. switchWindows flips it and stores it
     * through setmIsFrontPaint. The container click listeners, the SideView restore, the mute
     * masks and the yx mask helpers all branch on it, so it must change together with the layout
     * swap.
     */
    private boolean isRemoteBig = CallInfoManager.getInstance().ismIsFrontPaint();

    /**
     * The camera choice made before the call connects, taken from permission and preferences in
     * installViews and flipped by the launch-screen toggle. setCallState applies it when state 3
     * is reached on a freshly opened screen.
     */
    private boolean showLocalVideoDefault = true;
    /**
     * The live camera state; updateLocalVideo is the only writer. The mask helpers and the Agora
     * callbacks read it.
     */
    private boolean showLocalVideo = CallInfoManager.getInstance().isEnableLocalVideo();// 是否开启  本地 摄像头
    /**
     * True when installViews ran while the call was already in state 3. In that case setCallState
     * restores the camera from CallInfoManager instead of applying showLocalVideoDefault.
     */
    private boolean isInCallingByLoadView;
    private boolean bannerIsClose = false;
    /**
     * Shared by the three-second match countdown and the one-second auto-accept after opening from
     * a notice. releaseOnCallEnd cancels whichever one is pending.
     */
    CountDownTimer mCountTimer = null;
    /**
     * Set only after the permission callback continues. The match countdown's onFinish and the
     * call-type-11 path auto-accept only when this is true.
     */
    private boolean hasPermission = false;// 是否开启直接接听 通话权限

    /**
     * Ensures the beauty preprocessor is switched on once, on the first onResume, and not again on
     * later resumes.
     */
    private boolean isInit = false;
    private VideoPreprocessor preprocessor;//美颜

    /**
     * Last remote video state reported by the Agora callbacks, starting as true.
     * agoraViewMuteFemale and the mask helpers use it to decide whether the remote mask covers the
     * video.
     */
    private boolean callBackEnableRemoteVideo = true;//对方是否开启远端视频
    private TextureView mRemoteView,//远端视频画面
            localVideo;//本端摄像头的视频
    /**
     * Becomes true when the match countdown finishes. If permission is granted only after that,
     * the permission callback sees this flag and accepts the call itself, because the timer's own
     * accept was skipped.
     */
    private boolean hasFishCountDownTimer = false;//速配倒计时是否完成
    private PersonalDetail mPersonalDetail;
    /**
     * Makes setRemoteUser act only once per fragment, even though several engine callbacks call it
     * repeatedly with the same uid.
     */
    private boolean isJoin = false;
    private long remoteUId = -1L; //对方uid
    /**
     * Read from CallInfoManager in installViews before any method branches on it. Value 1 takes
     * the Agora paths, value 2 takes the other branches, and -1 means installViews has not run
     * yet.
     */
    private int callChannel = -1;
    private String channelName = "";
    private IAudioEffectManager audioEffectManager;
    private AgoraCallMsg mCallMsg;
    private AdvBannerView advBannerView;
    /**
     * Throttles the heart-words prompt. It is cleared once the on-screen five-second countdown
     * reaches zero, so another prompt can start, while the text itself stays up until the
     * 60-second timer finishes.
     */
    private boolean canClick = true;
    /**
     * initRtcEngine is reached from both setCallState state 1 and the permission callback. This
     * flag makes the second call a no-op, so the engine and its handlers are added only once.
     */
    private boolean isInitAgora;

    /**
     * Gender from the cached personal detail, or -1 if that detail is missing. The mask and camera
     * logic uses this field, while several other checks read UserSession.getGender() directly.
     */
    private int gender = -1;

    private MicStateHolder chatCallManager;

    private TUIImageView mCloseCameraView, mMuteTv;
    private View flBigViolationView, flSmallViolationView;
    private FrameLayout flVideoMask;

    private TextView tvVideoMask;
    private ImageView ivVideoMask;
    /**
     * Agora callback receiver created in initRtcEngine and added to MicStateHolder.engineWrapper.
     * releaseOnCallEnd removes it again, so callbacks stop reaching a fragment that has been
     * released.
     */
    protected EngineEventHandler mEventHandler;
    /**
     * Small-window size in pixels. It is computed once in calculateSmallViewSize for channel 1,
     * and setSmallWindow applies it to whichever container becomes small.
     */
    private int mSmallWidth;
    private int mSmallHeight;
    private View smallView;

    private TextView tv_time;//心里话倒计时
    private TextView tv_sincere_content;//展示Ta的心里话
    private TextView tvOpenCloseCameraHint;//打开或者关闭camera提示语

    private TextView tv_countdown; // 标记充值后带来的加油包视频加油倒计时

    private ImageView iv_fuel_pack;

    private RelativeLayout rl_batter;
    private LinearLayout callLaunchVideoLayoutMale;//男方发起视频通话布局
    private View linearCall;
    private TextView tv_diamond_num, tv_combo, tvCountDown;
    private ImageView iv_gift_icon;
    private ImageView iv_icon, gift_layout;
    private Animation mGiftAnim, animation;
    private AnimatorSet progressAnimator;
    private SelfSendGiftInfo selectedGiftInfo;
    private SendGiftAnimView sendGiftAnimView;
    private CountDownTimer countDownTimer, newcomerVideoMatchTimer, fuelPackCountDownTimer;//视频加油倒计时
    /**
     * Tells switchCleanView whether a heart-words text is still running. When the controls are
     * shown again, the text is shown again only if this is true.
     */
    private boolean isCurrentlySincerelySpeaking;
    private View mLlTopBar;
    private WishGiftBaseData wishGiftBaseData;
    private TextView tv_invite_call;
    private RelativeLayout newcomerVideoMatchLayout;//男方新用户待匹配View
    /**
     * Copy of the isShow flag from the last wish-gift config. showWishGift refuses to show the
     * container while it is false.
     */
    private boolean wishGiftShow = false;

    /**
     * Cleared after the first successful basic-info fetch in setRemoteUser, so a later first-join
     * callback does not fetch the profile again.
     */
    private boolean isNeedLoadUserInfo = true;

    private SVGAImageView erupt;        //礼物特效view
    private SvgaParser erupt_parser;    //礼物解析器
    private View mIvCallMoreMenu;
    private PopupWindow closeRemoteTipPopupWindow;
    private SideView svView;
    private View llMatchCountDown;//速配倒计时
    private DragScaleView mSmallVideoViewContainer;//小视频画面容器

    private final FaceUnityStatusListener mFURendererListener = new FaceUnityStatusListener() {
        @Override
        public void onTrackStatusChanged(final FUAIProcessorEnum type, final int status) {
        }

        @Override
        public void onFpsChanged(final double fps, final double callTime) {
        }
    };
    private FaceBeautyControlView mFaceBeautyControlView;
    /**
     * True from the moment a first-impression change request is sent. It is reset only when that
     * request fails; on success the call is hung up with the flag still set.
     */
    private boolean firstImpressionChanging;
    /**
     * Ensures the first-impression view is started at most once per fragment, however many times
     * setCallState enters state 3.
     */
    private boolean firstImpressionShown;
    private FirstImpressionView firstImpressionView;
    private CallNoTimeRechargeDialog mCallNoTimeRechargeDialog;

    /**
     * Time of the last accepted tap on the combo button. Taps closer together than 100 ms are
     * dropped.
     */
    private long lastTime;

    /**
     * The flags are written straight onto the new instance, not into an arguments Bundle. The
     * showLocalVideoDefault passed here is replaced in installViews, which recomputes it from
     * camera permission and the stored preferences.
     */
    public static VideoChatFragment newInstance(boolean isFromWindow, CallParam params, boolean isFromNotice, boolean showLocalVideoDefault) {
        VideoChatFragment fragment = new VideoChatFragment();
        fragment.isFromWindow = isFromWindow;
        fragment.callParam = params;
        fragment.isFromNotice = isFromNotice;
        fragment.showLocalVideoDefault = showLocalVideoDefault;
        new StringBuilder().append("VideoChatFragment 被创建 isFromWindow=").append(isFromWindow)
                .append(",isFromNotice=").append(isFromNotice);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_chat;
    }


    @Override
    public void installViews() {
        super.installViews();
        // The preprocessor is created only once and reused if the views are installed again.
        // releaseOnCallEnd and initAgoraVideoModule both expect it to exist.
        if(preprocessor==null){
            preprocessor = new VideoPreprocessor();
        }
        // Sizes the spacer view to the status bar height so that the top controls start below the
        // status bar.
        findViewById(R.id.v_state_bar_seize_a_seat).getLayoutParams().height = ScreenUtils.getStatusBarHeight(getContext());
        flVideoMask = (FrameLayout) findViewById(R.id.fl_video_mask);
        tvVideoMask = (TextView) findViewById(R.id.tv_video_mask);
        ivVideoMask = (ImageView) findViewById(R.id.iv_video_mask);
        tvVideoMask.setText(AppInfo.getAppName(getContext()));
        // For two specific package ids the watermark mask shows an image; every other build shows
        // the app-name text instead.
        if (AppInfo.getPackageName().equals("com.eltalin.jimo") || AppInfo.getPackageName().equals("com.eltalin.jimoo")) {
            ivVideoMask.setVisibility(View.VISIBLE);
            tvVideoMask.setVisibility(View.GONE);
        } else {
            ivVideoMask.setVisibility(View.GONE);
            tvVideoMask.setVisibility(View.VISIBLE);
        }
        chatCallManager = MicStateHolder.getInstance();
        this.mPersonalDetail = CallInfoManager.getInstance().getPersonal();
        boolean closeCameraDial = false;//拨打时是否关闭摄像头
        // The flag that turns the camera off for dialing is read only for gender 1; for everyone
        // else it stays false.
        if (UserSession.getGender() == 1) {
            closeCameraDial = PreferenceStore.getInstance().getBoolean("isCloseCameraDial", false);
        }
        // The camera defaults to on only if CAMERA is granted (0 is PERMISSION_GRANTED) and
        // dialing with the camera closed was not requested. Even then, the per-user stored last
        // camera state can still turn it off. Example: permission granted, closeCameraDial false,
        // stored lastCameraState false gives a default of false.
        showLocalVideoDefault = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == 0 && !closeCameraDial;
        if (showLocalVideoDefault) {
            showLocalVideoDefault = PreferenceStore.getInstance().getBoolean("lastCameraState" + UserSession.getUserId(), true);//最后一次 摄像头拨打状态 true 打开相机
        }
        // On a fresh screen, before the call is connected, the live camera flag takes the default
        // and the dial-closed flag is cleared for next time. Recording and local video are also
        // pushed to MicStateHolder. If the screen is reopened during a call, this branch is
        // skipped so the running media state is left as it is.
        if (CallInfoManager.getInstance().getCallState() != 3) {
            isInCallingByLoadView = false;
            showLocalVideo = showLocalVideoDefault;
            PreferenceStore.getInstance().putBoolean("isCloseCameraDial", false);
            CallInfoManager.getInstance().setEnableLocalVideo(showLocalVideo);
            chatCallManager.enableRecording(true);//改变麦克风收音状态
            chatCallManager.enableLocalVideo(showLocalVideo);
        } else {//通话中
            isInCallingByLoadView = true;
        }

        AresLogger.log(TAG_MODULE, TAG, "installViews - 初始化了主界面");

        // Channel type and channel name must be read before the listeners, loadView,
        // calculateSmallViewSize and setCallState, because all of them branch on callChannel or
        // use channelName.
        callChannel = CallInfoManager.getInstance().getCallChannelType();
        channelName = CallInfoManager.getInstance().getAgoraChannel();
        if (UserSession.getPersonalDetail() != null && UserSession.getPersonalDetail().getBasic() != null)
            gender = UserSession.getPersonalDetail().getBasic().getGender();
        if (callChannel == 2) {
            initYXManager();
        }

        flBigViolationView = findViewById(R.id.fl_violation_big_view);
        flSmallViolationView = findViewById(R.id.fl_violation_small_view);
        // Runs as soon as both violation overlays are found, so the masks match
        // ViolationHintManager from the first frame.
        setViolationState();
        gift_layout = (ImageView) findViewById(R.id.gift_layout);
        mCallMsg = CallInfoManager.getInstance().getCallMsg();
        llMatchCountDown = findViewById(R.id.llMatchCountDown);
        tvCountDown = (TextView) findViewById(R.id.tvCountDown);
        mAvatarBgIv = (ImageView) findViewById(R.id.avatar_bg_iv);
        svView = (SideView) findViewById(R.id.sv_view);
        svView.setVisibility(View.GONE);
        // Tapping the edge tab undocks whichever container was dragged to the side; isRemoteBig
        // decides which one that is. The tab then hides itself.
        svView.setOnMaskClickListener(() -> {
            if (isRemoteBig) {
                mSmallVideoViewContainer.restore();
            } else {
                mBigVideoViewContainer.restore();
            }
            svView.hide();
        });
        //小窗布局
        mSmallVideoViewContainer = (DragScaleView) findViewById(R.id.local_video_view_container);//显示本端画图
        // Tap on the small-slot container. On channel 1 it either toggles the clean view or swaps
        // the two windows, depending on isRemoteBig. On channel 2 it calls yxSwitchCamera instead.
        mSmallVideoViewContainer.setListener(new DragScaleView.DragListener() {
            @Override
            public void onClick() {
                if (callChannel == 1) {
                    if (!isRemoteBig) {
                        switchCleanView();
                    } else {
                        switchWindows();
                    }
                }
                if (callChannel == 2) {
                    yxSwitchCamera();
                }
            }

            /***
             * 拖动悬浮窗边缘时回调
             * @param isLeft 是否靠左边
             */
            @Override
            public void onHide(boolean isLeft) {
                // Centres the edge tab vertically on the container: top + (containerHeight -
                // tabHeight) / 2. Example: top 300, height 450, tab height 100 gives 300 + 175 =
                // 475.
                int viewTop = (int) (mSmallVideoViewContainer.getTop() + (mSmallVideoViewContainer.getHeight() - svView.getHeight()) / 2);
                if (isLeft) {//拖动到屏幕左侧
                    svView.setRotationY(0);
                    RelativeLayout.LayoutParams svLayoutParams = (RelativeLayout.LayoutParams) svView.getLayoutParams();
                    svLayoutParams.leftMargin = 0;
                    svLayoutParams.topMargin = viewTop;
                } else {//拖动到屏幕右侧
                    RelativeLayout.LayoutParams svLayoutParams = (RelativeLayout.LayoutParams) svView.getLayoutParams();
                    // On the right edge the tab sits 28dp from the screen's right side and is
                    // mirrored with rotationY 180, so the same drawable points the other way.
                    svLayoutParams.leftMargin = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_28));
                    svLayoutParams.topMargin = viewTop;
                    svView.setRotationY(180);
                }
                svView.show();
            }
        });
        //大窗布局
        mBigVideoViewContainer = (DragScaleView) findViewById(R.id.remote_video_view_container);//显示远端的画图
        // Same logic as the small container's listener with the roles reversed. On channel 2 a tap
        // here always toggles the clean view.
        mBigVideoViewContainer.setListener(new DragScaleView.DragListener() {
            @Override
            public void onClick() {
                if (callChannel == 1) {
                    if (!isRemoteBig) {
                        switchWindows();
                    } else {
                        switchCleanView();
                    }
                }
                if (callChannel == 2) {
                    switchCleanView();
                }
            }

            /***
             * 拖动悬浮窗边缘时回调
             * @param isLeft 是否靠左边
             */
            @Override
            public void onHide(boolean isLeft) {
                int viewTop = (int) (mBigVideoViewContainer.getTop() + (mBigVideoViewContainer.getHeight() - svView.getHeight()) / 2);
                if (isLeft) {//拖动到屏幕左侧
                    svView.setRotationY(0);
                    RelativeLayout.LayoutParams svLayoutParams = (RelativeLayout.LayoutParams) svView.getLayoutParams();
                    svLayoutParams.leftMargin = 0;
                    svLayoutParams.topMargin = viewTop;
                } else {//拖动到屏幕右侧
                    RelativeLayout.LayoutParams svLayoutParams = (RelativeLayout.LayoutParams) svView.getLayoutParams();
                    svLayoutParams.leftMargin = (int) (ScreenUtils.getScreenWidth() - getResources().getDimension(R.dimen.dp_28));
                    svLayoutParams.topMargin = viewTop;
                    svView.setRotationY(180);
                }
                svView.show();
            }
        });
        mCallingCzLayout = (ConstraintLayout) findViewById(R.id.calling_cz_layout);//充值模块(底部充值悬浮框提示,女方免费视频速配倒计时)
        // The cast requires the recharge layout to sit inside a LinearLayout. Its top margin
        // equals the status bar height, so it starts below the status bar.
        LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) mCallingCzLayout.getLayoutParams();
        linearParam.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        //远端画面
        mRemoteView = (TextureView) findViewById(R.id.remote_video_view);
        //本端画面
        localVideo = (TextureView) findViewById(R.id.local_video_view);
        flMuteContainerLocal = (FrameLayout) findViewById(R.id.fl_mute_small);
        flMuteContainerRemote = (FrameLayout) findViewById(R.id.fl_mute_big);
        ImageView imgSmallAvatar = (ImageView) findViewById(R.id.img_avatar_small);
        ImageView imgBigAvatar = (ImageView) findViewById(R.id.img_avatar_big);
        tv_combo = (TextView) findViewById(R.id.tv_combo);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        linearCall = findViewById(R.id.linearCall);
        mUserInfoLayout = (LinearLayout) findViewById(R.id.user_info_layout);
        mAvatarIv = (RoundImageView) findViewById(R.id.avater_iv);
        mNickNameTv = (TextView) findViewById(R.id.nickname_tv);
        mContentTv = (TextView) findViewById(R.id.content_tv);
        mTimeTv = (TextView) findViewById(R.id.time_tv);
        tv_invite_call = (TextView) findViewById(R.id.tv_invite_call);
        mCallViewLayout = (LinearLayout) findViewById(R.id.call_view_layout);
        mCallLaunchVideoLayout = (LinearLayout) findViewById(R.id.call_launch_video_layout);
        llCallVideoLaunchMale = (LinearLayout) findViewById(R.id.ll_call_video_launch_male);
        tvOpenCloseCameraHint = (TextView) findViewById(R.id.tv_open_close_camera_hint);

        ivLaunchOpenCloseCamera = (ImageView) findViewById(R.id.iv_launch_open_close_camera);
        // The toggle's selected state follows showLocalVideoDefault. switchLocalVideoCamera keeps
        // the toggle, the hint text and the engine in step afterwards.
        ivLaunchOpenCloseCamera.setSelected(showLocalVideoDefault);//记录选中状态。而不是确定哪个的显示
        if(showLocalVideoDefault){
            tvOpenCloseCameraHint.setText("摄像头已开启");
        }else{
            tvOpenCloseCameraHint.setText("摄像头已关闭");
        }
        ivLaunchOpenCloseCamera.setOnClickListener(this);

        advBannerView = (AdvBannerView) findViewById(R.id.advBannerView);

        mCallAcceptVideoLayout = (LinearLayout) findViewById(R.id.call_accept_video_layout);
        mCallCallingVideoLayout = (LinearLayout) findViewById(R.id.call_calling_video_layout);
        mLlTopBar = findViewById(R.id.ll_top_bar);
        mCallCallingVideoLayout.setVisibility(View.GONE);
        mTimeTv.setVisibility(View.GONE);

        llWishGiftContainer = (TUIFrameLayout) findViewById(R.id.ll_with_gift_container);
        wishBannerView = (MZBannerView) findViewById(R.id.mzbv_day_desire);
        mMuteTv = (TUIImageView) findViewById(R.id.mute_layout);
        mIvCallMoreMenu = findViewById(R.id.iv_call_more_menu);
        mCloseCameraView = (TUIImageView) findViewById(R.id.close_camera);

        View closeCameraPopupView = LayoutInflater.from(getContext()).inflate(R.layout.popup_window_close_remote_video_tip, null, false);
        closeRemoteTipPopupWindow = new PopupWindow(closeCameraPopupView);
        // For gender 2 the close-remote-camera tip pops up once per install. The preference is set
        // to false before showing, and post() waits until the anchor view has been laid out. The
        // lifecycle checks skip the popup if the fragment or activity is already gone.
        if (gender == 2) {
            mCloseCameraView.post(() -> {
                Boolean preferTip = PreferenceStore.getInstance().getBoolean("isTipsCloseTaCamera", true);
                if (!isDetached() && getActivity() != null && !getActivity().isDestroyed() && preferTip) {
                    PreferenceStore.getInstance().putBoolean("isTipsCloseTaCamera", false);
                    closeRemoteTipPopupWindow.showAsDropDown(mCloseCameraView, 0, 0, Gravity.CENTER_HORIZONTAL);
                }
            });
        }
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_sincere_content = (TextView) findViewById(R.id.tv_sincere_content);//Ta的心里话
        TUIImageView tui_recharge = (TUIImageView) findViewById(R.id.iv_recharge);
        // Opens the recharge half-screen page. The URL comes from the system config, or from the
        // string resource if the config is not loaded yet; both get the same rid=0&needRecharge=0
        // query.
        tui_recharge.setOnClickListener(v -> {
            SystemConfigEntity systemConfigEntity = AppConfigManager.getInstance().getSystemConfig();
            if (systemConfigEntity == null) {
                WebNavigator.openHalfScreenInCall(getString(R.string.new_main_recharge_url) + "?rid=0&needRecharge=0",
                        null, true);
            } else {
                WebNavigator.openHalfScreenInCall(systemConfigEntity.getBackConfigParameters().getRechargeUbiHalfScreenUrl() + "?rid=0&needRecharge=0",
                        null, true);
            }
        });
        // The recharge button is shown only to gender 1.
        if (UserSession.getGender() == 1) {
            tui_recharge.setVisibility(View.VISIBLE);
        } else {
            tui_recharge.setVisibility(View.GONE);
        }
        iv_fuel_pack = (ImageView) findViewById(R.id.iv_fuel_pack);// 视频速配加油包，点击查看视频加油
        tv_countdown = (TextView) findViewById(R.id.tv_countdown);
        iv_fuel_pack.setOnClickListener(this);
        mSmallVideoViewContainer.setOnClickListener(this);//本地视频容器
        mBigVideoViewContainer.setOnClickListener(this);
        callLaunchVideoLayoutMale = (LinearLayout) findViewById(R.id.call_launch_video_layout_male);
        callLaunchVideoLayoutMale.setOnClickListener(this);
        findViewById(R.id.call_small_iv).setOnClickListener(this);
        findViewById(R.id.call_stop_iv).setOnClickListener(this);
        findViewById(R.id.call_refuse_iv).setOnClickListener(this);
        findViewById(R.id.call_accept_iv).setOnClickListener(this);
        findViewById(R.id.calling_stop_iv).setOnClickListener(this);
        findViewById(R.id.gift_layout).setOnClickListener(this);
        findViewById(R.id.sincere_layout).setOnClickListener(this);
        mCloseCameraView.setOnClickListener(this);
        mMuteTv.setOnClickListener(this);
        mIvCallMoreMenu.setOnClickListener(this);
        // After this call, timeChanged receives duration updates until cancelObserver in
        // releaseOnCallEnd.
        CallInfoManager.getInstance().registObserver(this);

        if (!TextUtils.isEmpty(CallInfoManager.getInstance().getCallMsg().getInviteCallTipMsg())) {
            tv_invite_call.setText(CallInfoManager.getInstance().getCallMsg().getInviteCallTipMsg());
            tv_invite_call.setVisibility(View.VISIBLE);
        } else {
            tv_invite_call.setVisibility(View.GONE);
        }
        // Order matters here. loadView and calculateSmallViewSize need callChannel and the
        // containers; initProgress finds the combo views and also registers every RxBus observer;
        // initRewardAnim prepares the SVGA view used by gift rewards.
        loadView();
        calculateSmallViewSize();
        initData();//头像控件
        initProgress(); //加载礼物进度动画,送礼 入口
        initRewardAnim(); //初始化礼物特效控件
        initWithBanner(channelName);
        advBannerView.setListener(() -> bannerIsClose = true);
        // 800 ms fade used at the end of a heart-words prompt. Its end listener hides the text and
        // clears isCurrentlySincerelySpeaking.
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_sincere_content.clearAnimation();    //清除该动画
                tv_sincere_content.setVisibility(View.GONE);
                isCurrentlySincerelySpeaking = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Blurred portraits of the other user fill both mute masks, so a covered video still shows
        // who is on the call.
        if (mPersonalDetail != null && mPersonalDetail.getBasic() != null) {
            ImageLoader.loadBlurBackground(mActivity, mPersonalDetail.getBasic().getPortraitUrl(), imgBigAvatar);
            ImageLoader.loadBlurBackground(mActivity, mPersonalDetail.getBasic().getPortraitUrl(), imgSmallAvatar);
        }
        // The permission request is asynchronous and setCallState runs right after it. In state 1
        // that already initialises the engine and joins the channel, which is why initRtcEngine is
        // guarded by isInitAgora when the permission callback calls it later.
        initPermission(true);
        setCallState();
        // Applies the stored mute state to the engine and picks the mute icon from the same flag,
        // so the button matches the real microphone state.
        chatCallManager.muteLocalAudio(isMyCloseMic);
        if (getContext() != null)
            mMuteTv.setImageResource(isMyCloseMic ? R.mipmap.icon_video_call_mic_on : R.mipmap.icon_video_call_mic_off);//麦克风
        TextView mPutBackTv = (TextView) findViewById(R.id.t_call_video_title);
        if (getActivity() != null) {
            // Call types 6 to 11, or order type 11, get the matched-call title; every other call
            // gets the normal title. The title stays empty when the fragment has no activity.
            int callType = CallInfoManager.getInstance().getCallMsg().getCallType();
            //是否速配通话
            if (callType == 6 ||
                    callType == 7 ||
                    callType == 8 ||
                    callType == 9 ||
                    callType == 10 ||
                    callType == 11 ||
                    CallInfoManager.getInstance().getCallMsg().getOrderType() == 11) {
                mPutBackTv.setText("速配通话");

            } else {
                mPutBackTv.setText("普通通话");
            }
        } else {
            mPutBackTv.setText("");
        }
        setAudioViolationState();
    }

    @Override
    public void netWorkRequest() {

    }

    /**
     * Copies the small container's current position, which may have changed after dragging, into
     * its layout margins so the next layout pass keeps it where it is.
     */
    private void updateVideoViewState() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSmallVideoViewContainer.getLayoutParams();
        layoutParams.leftMargin = mSmallVideoViewContainer.getLeft();
        layoutParams.topMargin = mSmallVideoViewContainer.getTop();
        mSmallVideoViewContainer.setLayoutParams(layoutParams);
    }

    /**
     * 对方进入频道，必要时加载对方资料
     */
    public void setRemoteUser(long uid, boolean isFirstJoin) {
        // Engine callbacks may arrive off the UI thread, so all view and engine work here is
        // posted to the UI thread.
        mActivity.runOnUiThread(() -> {
            // Only the first call gets through. isJoin is set before any asynchronous fetch, so
            // repeated calls from the stats and state callbacks are dropped at once.
            if (!isJoin) {
                isJoin = true;
                remoteUId = uid;
                // Loads the other user's profile first when the uid is not our own, the order type
                // is 11, 12 or 15 or the call type is 12, the join is the first one, and no
                // profile has been loaded yet. Only onSuccess continues to handlerRemoteCanvas.
                // Any other case binds the remote video at once.
                if (!UserSession.getUserId().equals(uid + "")
                        && (mCallMsg.getOrderType() == 11
                            || mCallMsg.getOrderType() == 12
                            || mCallMsg.getCallType() == 12
                            || mCallMsg.getOrderType() == 15)
                        && isFirstJoin && isNeedLoadUserInfo) {

                    BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(String.valueOf(uid), new AresSubscriber<BasicUserInfoResponse>() {
                        @Override
                        protected void onSuccess(BasicUserInfoResponse basicUserInfoResponse) {
                            isNeedLoadUserInfo = false;//用户加载过一次之后,不再加载
                            mPersonalDetail = UserInfoMapper.toUserInfo(basicUserInfoResponse);
                            CallInfoManager.getInstance().setPersonal(mPersonalDetail);
                            handlerRemoteCanvas(uid);
                        }

                        @Override
                        protected void onError(int errorCode, String msg) {
                            super.onError(errorCode, msg);
                            handlerRemoteCanvas(uid);
                        }
                    });
                } else {
                    handlerRemoteCanvas(uid);
                }
            }


        });
    }

    private void handlerRemoteCanvas(long uid) {
        // Uses remoteUId, which setRemoteUser already set from the same uid.
        YXUtils.setRemoteUid(remoteUId);
        if (callChannel == 1) {
            // The long uid goes through String into Integer.parseInt, so a value outside int range
            // throws NumberFormatException. RENDER_MODE_HIDDEN crops the video to fill the view.
            VideoCanvas canvas = new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(String.valueOf(uid)));
            chatCallManager.getRtcEngine().setupRemoteVideo(canvas);
        }
        // Reaching a remote video marks the call as connected. The message module is hidden and
        // setCallState redraws everything for state 3.
        CallInfoManager.getInstance().setCallState(3);
        CallInfoManager.getInstance().isTurnOn = true;
        setMsgModuleState(0);
        this.setCallState();
    }

    private void initMatchCall() {
        if (mCallMsg != null) {
            // A matched call (type 7) hides every button bar and both video windows and turns on
            // the speaker during a three-second countdown. The microphone starts muted: on channel
            // 1 through the CallInfoManager flag, on channel 2 directly on the engine.
            if (mCallMsg.getCallType() == 7) {//速配通话
                callLaunchVideoLayoutMale.setVisibility(View.GONE);
                mCallLaunchVideoLayout.setVisibility(View.GONE);
                llCallVideoLaunchMale.setVisibility(View.GONE);
                mCallAcceptVideoLayout.setVisibility(View.GONE);
                mSmallVideoViewContainer.setVisibility(View.GONE);
                mBigVideoViewContainer.setVisibility(View.GONE);
                if (chatCallManager != null){
                    chatCallManager.openSpeaker();//扬声器
                }

                if (callChannel == 1) {
                    changeMic(false);
                }
                if (callChannel == 2) {
                    if (chatCallManager != null) {
                        chatCallManager.muteLocalAudio(true);
                    }
                }
                llMatchCountDown.setVisibility(View.VISIBLE);
                //是否开启摄像头
                if (UserSession.getGender() == 1) {
                    // For gender 1 the camera choice for a matched call comes from
                    // isOpenCameraMatch, defaulting to true. Note that this method sets that
                    // preference to false at its end.
                    showLocalVideoDefault = PreferenceStore.getInstance().getBoolean("isOpenCameraMatch", true);
                    updateLocalVideo(showLocalVideoDefault);
                }
                // The timer is built only once, but it is started on every call. Each tick shows l
                // / 1000 + 1; example: 2999 ms left shows 3, 1999 shows 2, 999 shows 1.
                if (mCountTimer == null) {
                    gift_layout.setVisibility(View.GONE);
                    mCountTimer = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvCountDown.setText(millisUntilFinished / 1000 + 1 + "");
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, the speakerphone is turned off and the gift
                            // button and video windows come back. The call is accepted only if
                            // permission has already been granted and the call is not yet
                            // connected; otherwise the permission callback accepts it using
                            // hasFishCountDownTimer.
                            llMatchCountDown.setVisibility(View.GONE);
                            chatCallManager.setSpeakerphone(false);//扬声器
                            hasFishCountDownTimer = true;
                            updateSendGiftView();
                            if (hasPermission && CallInfoManager.getInstance().getCallState() != 3) {//倒计时结束 处于未通话状态
                                callAccept();
                            }
                            showWishGift();
                        }
                    };
                }
                mCountTimer.start();
            } else if (mCallMsg.getCallType() == 11) {
                // Call type 11 skips the countdown and accepts at once, provided permission has
                // been granted and the call is not yet connected.
                if (hasPermission && CallInfoManager.getInstance().getCallState() != 3) {
                    callAccept();
                }
            } else if (isFromNotice) {
                // When the call was opened from a notice, it is accepted one second later and the
                // accept toast is shown.
                mCountTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        callAccept();
                        ToastUtils.show(acceptMsg);
                    }
                };
                mCountTimer.start();
            }
        }
        // Runs for every call type, so after the first visit the stored isOpenCameraMatch reads
        // false unless something else writes it.
        PreferenceStore.getInstance().putBoolean("isOpenCameraMatch", false);
    }

    private void initYXManager() {

    }

    public void yxSwitchCamera() {

    }

    @Override
    protected void CloseMicAndLockMic() {
        // lockMicClick comes from the parent class. While it is set, the mute button's tap is
        // ignored, and here the microphone is forced closed.
        lockMicClick = true;
        changeMic(false);
    }

    @Override
    protected void openMicAndUnlockMic() {
        // changeMic(true) toggles rather than forcing the microphone on. After CloseMicAndLockMic
        // the flag is true, so the toggle opens the microphone.
        lockMicClick = false;
        changeMic(true);
    }


    @Override
    public void ShowCleanView() {
        // Acts only when the controls are hidden, which brings them back; if they are already
        // visible nothing changes.
        if (!viewVisible) {
            this.switchCleanView();
        }
    }

    /**
     * 切换显示 清洁视图
     */
    public void switchCleanView() {
        // onBackPressed always returns false here, but it hides the beauty panel as a side effect,
        // so every tap also closes that panel. Only a call state other than 3 stops the toggle.
        if (this.onBackPressed() || 3 != CallInfoManager.getInstance().getCallState()) {
            return;
        }
        // viewVisible means the controls are showing. The bottom controls, the watermark mask and
        // the top bar all switch together.
        mCallViewLayout.setVisibility(viewVisible ? View.GONE : View.VISIBLE);
        if (mCallViewLayout.getVisibility() == View.VISIBLE) {
            flVideoMask.setVisibility(View.VISIBLE);
        } else {
            flVideoMask.setVisibility(View.GONE);
        }
        mLlTopBar.setVisibility(viewVisible ? View.GONE : View.VISIBLE);
        // When the controls come back, a heart-words text is shown again only if its countdown is
        // still running.
        if (viewVisible) {
            tv_sincere_content.setVisibility(View.GONE);
        } else if (isCurrentlySincerelySpeaking) {
            tv_sincere_content.setVisibility(View.VISIBLE);
        } else {
            tv_sincere_content.setVisibility(View.GONE);
        }


        // The parent's message list follows the same toggle. It runs before viewVisible flips, so
        // it receives the old value.
        hideShowRvMsgList(viewVisible);
        viewVisible = !viewVisible;
    }

    protected boolean closeFeature() {
        // Hides the beauty panel and always reports that nothing was consumed, so callers carry on
        // with their own handling.
        if (mFaceBeautyControlView != null) {
            mFaceBeautyControlView.setVisibility(View.GONE);
        }
        return false;
    }

    public boolean onBackPressed() {
        return closeFeature();
    }

    private void menuMoreClick() {
        // The more-menu dialog routes to the beauty panel, a report event for the hosting screen,
        // or a camera switch.
        VideoCallMenuMoreDialog videoCallMenuMoreDialog = BaseDialogFragment.showDialog(getActivity(), VideoCallMenuMoreDialog.class);
        videoCallMenuMoreDialog.setListener(new VideoCallMenuMoreDialog.VideoCallMenuMoreDialogListener() {
            @Override
            public void onMeiYan() {
                showFeature();
            }

            @Override
            public void onReport() {
                AresLogger.log(TAG_MODULE, TAG, "call_report - 点击了举报按钮");
                RxBus.getDefault().post(new CallReportEvent());
            }

            @Override
            public void onSwitchCamera() {
                // On channel 1 both the engine and the beauty helper switch cameras. The front
                // camera disables the preprocessor mirror and the back camera enables it, and the
                // local render mode is set to the same values either way. The front-camera flag in
                // CallInfoManager is then flipped.
                if (callChannel == 1) {
                    chatCallManager.getRtcEngine().switchCamera();//切换 前后摄像头
                    BeautyEngineHolder.BeautyEngineManager beautyEngineHelper = BeautyEngineHolder.instance;
                    beautyEngineHelper.getHelper().switchCamera();
                    if (beautyEngineHelper.getHelper().isFrontCamera()) {
                        preprocessor.setMirror(false);
                        chatCallManager.getRtcEngine().setLocalRenderMode(1, 0);
                    } else {
                        preprocessor.setMirror(true);
                        chatCallManager.getRtcEngine().setLocalRenderMode(1, 0);
                    }
                    CallInfoManager.getInstance().setmIsFrontCamera(!CallInfoManager.getInstance().mIsFrontCamera);
                }
                // On channel 2 only the local flag changes here.
                if (callChannel == 2) {
                    mIsFrontCamera = !mIsFrontCamera;
                }
            }
        });
    }

    /**
     * 显示蒙层
     */
    private void onUserVideoMutePos(boolean videoLocalEnable, boolean videoRemoteEnable) {
        // Covers whichever container shows the remote video when the remote side's video is off;
        // isRemoteBig picks which mask that is. For gender 2 the same mask is also forced on when
        // our own camera is off. The small container's position is then pinned.
        if (isRemoteBig) {
            flMuteContainerRemote.setVisibility(videoRemoteEnable ? View.GONE : View.VISIBLE);
            if (gender == 2) {
                if (!videoLocalEnable) {
                    flMuteContainerRemote.setVisibility(View.VISIBLE);
                }
            }

        } else {
            flMuteContainerLocal.setVisibility(videoRemoteEnable ? View.GONE : View.VISIBLE);
            if (gender == 2) {
                if (!videoLocalEnable) {
                    flMuteContainerLocal.setVisibility(View.VISIBLE);
                }
            }
        }
        updateVideoViewState();
    }

    private void onUserVideoMutePosAgora(boolean videoLocalEnable, boolean videoRemoteEnable) {
        // Agora variant: always uses the big-container mask whatever the current layout is, with
        // the same extra rule for gender 2.
        flMuteContainerRemote.setVisibility(videoRemoteEnable ? View.GONE : View.VISIBLE);
        if (gender == 2) {
            if (!videoLocalEnable) {
                flMuteContainerRemote.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both are looked up in installViews, from fl_mute_big and fl_mute_small.
     */
    private FrameLayout flMuteContainerRemote, flMuteContainerLocal;

    private void yxRtcHangup(int hangupReason) {
    }

    private void setRlBatter(int visibility) {
        // The combo button and the normal gift button are never visible at the same time.
        rl_batter.setVisibility(visibility);
        gift_layout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void hangupNetEase(int reason) {
        // Only channel 2 reports a hangup to the server with the channel name and reason. The
        // success callback only logs.
        if (callChannel != 2) {
            return;
        }
        BizLayer.getInstance().getMessageModule().hangupNetEase(channelName, reason, new AresSubscriber<SincereResponse>() {
            @Override
            protected void onSuccess(SincereResponse sincereResponse) {
                AresLogger.log(TAG_MODULE, TAG, "submitCallHangUp -yunxin  执行挂断操作接口");
            }
        });
    }


    /**
     * show gift dialog fragment
     *
     * @param giftInfo
     */
    private void showGiftDialog(GiftOpenInfo giftInfo) {
        Bundle bundle = new Bundle();
        // Needs mPersonalDetail and its basic info to be loaded; a null there throws. giftInfo may
        // be null, which is what the plain gift button passes.
        bundle.putString("intent_user_id", mPersonalDetail.getBasic().getUserId());
        bundle.putString("intent_user_name", mPersonalDetail.getBasic().getUserName());
        bundle.putSerializable("intent_gift_title", giftInfo);
        bundle.putString("intent_scenario", "视频");
        bundle.putInt("intent_extra_from", 1);
        bundle.putBoolean("isFormCallChat", true);
        UBiDialogFragment barrage = BaseDialogFragment.showDialog(mActivity, UBiDialogFragment.class, bundle);
        // After a gift is picked, it becomes the combo gift. Gifts with isWareHouse 1 hide the
        // U-coin icon. The first batch goes out through sendGift2, and the progress ring restarts
        // with the gift's combo window; example: comboTime 5 gives 5000 ms.
        barrage.setOnSendGiftListener(info -> {
            selectedGiftInfo = info;
            if (selectedGiftInfo.getIsWareHouse() == 1) {
                iv_icon.setVisibility(View.GONE);
            } else {
                iv_icon.setVisibility(View.VISIBLE);
            }
            sendGiftAnimView.sendGift2(selectedGiftInfo, null);
            ImageLoader.loadImage(mActivity, selectedGiftInfo.getGiftIcon(), iv_gift_icon);
            if (progressAnimator.isRunning()) {
                progressAnimator.end();
            }
            progressAnimator.setDuration(selectedGiftInfo.getComboTime() * 1000);
            progressAnimator.start();
        });
    }

    /**
     * 设置小视图
     */
    private void setSmallWindow(DragScaleView mSmallVideoViewContainer) {
        // Fixed size, placed 15dp from the right edge: left margin = screen width - 15dp - width.
        // Example: 1080 px screen at density 3 with a 300 px width gives 1080 - 45 - 300 = 735.
        // Top margin is 125dp.
        ViewGroup.MarginLayoutParams localParam = mSmallVideoViewContainer.getMarginLayoutParams();
        localParam.height = mSmallHeight;
        localParam.width = mSmallWidth;
        localParam.leftMargin = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(15) - mSmallWidth;//左边等于屏幕宽度-右边边距-视图宽度
        localParam.topMargin = ScreenUtils.dp2px(125);
        mSmallVideoViewContainer.setLayoutParams(localParam);
        // The container is brought to the front first and the edge tab after it, so the tab stays
        // above the small window. smallView records which container is small now.
        mSmallVideoViewContainer.bringToFront();
        svView.bringToFront();
        mSmallVideoViewContainer.setDrag(true);
        smallView = mSmallVideoViewContainer;
    }

    /**
     * 设置大视图
     */
    private void setBigWindow(DragScaleView mBigVideoViewContainer) {
        // Any translation is cleared so that the zero margins and MATCH_PARENT alone place the
        // container full-screen. Dragging is turned off for the big slot.
        mBigVideoViewContainer.setTranslationX(0.0f);
        mBigVideoViewContainer.setTranslationY(0.0f);
        ViewGroup.MarginLayoutParams bigParam = mBigVideoViewContainer.getMarginLayoutParams();
        bigParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bigParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        bigParam.leftMargin = 0;
        bigParam.topMargin = 0;
        bigParam.rightMargin = 0;
        bigParam.bottomMargin = 0;
        mBigVideoViewContainer.setLayoutParams(bigParam);
        mBigVideoViewContainer.setDrag(false);
    }

    private void loadView() {
        if (callChannel == 1) {//视频通道
            mRemoteView.setVisibility(View.VISIBLE);
            localVideo.setVisibility(View.VISIBLE);
        }
    }


    private void calculateSmallViewSize() {
        // Channel 1 uses a fixed 100 × 150dp small window and places the local container in it at
        // once.
        if (callChannel == 1) {
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mSmallHeight = ScreenUtils.dp2px(150);
            mSmallWidth = ScreenUtils.dp2px(100);
            setSmallWindow(mSmallVideoViewContainer);
        }
        // Channel 2 only makes the small container draggable; its size is left to the layout.
        if (callChannel == 2) {
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            if (mSmallVideoViewContainer instanceof DragScaleView) {
                mSmallVideoViewContainer.setDrag(true);
            }
        }
    }


    /**
     * 释放
     */
    private boolean isReleased;

    /**
     * Runs once, from onPause when the activity is finishing or from onDestroyView, and isReleased
     * stops the second run. A web page left on top of the stack, such as a recharge page, is
     * closed first.
     */
    private void releaseOnCallEnd() {
        if (isReleased) {
            return;
        }
        isReleased = true;
        Activity h = ActivityStack.getInstance().getTopActivity();
        if (ActivityStack.getInstance().getTopActivity() instanceof WebViewActivity) {
            h.finish();
        }
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (fuelPackCountDownTimer != null) {
            fuelPackCountDownTimer.cancel();
        }
        // The engine wrapper is static and outlives this fragment, so the fragment's handler must
        // be removed explicitly; otherwise callbacks would keep reaching a dead view.
        if (MicStateHolder.engineWrapper != null) {
            MicStateHolder.engineWrapper.removeHandler(mEventHandler);
        }
        CallInfoManager.getInstance().cancelObserver(this);
        // While VoipCallService is running, the call continues elsewhere, so preview and the
        // beauty threads are kept. They are stopped only when it is not running.
        if (callChannel == 1 && !VoipCallService.isRun) {
            if (chatCallManager.getRtcEngine() != null) {
                chatCallManager.getRtcEngine().stopPreview();
            }
            if (preprocessor != null) {
                preprocessor.release(); //关闭      FU美颜的 所有 线程
            }
        }
        if (callChannel == 2) {
            boolean isRun = VoipCallService.isRun;
        }
        // After one second the service flag is checked again, so a call handed over in the
        // meantime keeps its engine. The beauty data factory is always removed from the registry,
        // even when the engine is kept.
        MainHandler.postDelayed(() -> {
            if (!VoipCallService.isRun) {
                chatCallManager.releaseCall();
                MicStateHolder.engineWrapper.release();   //释放 RTC声网 引擎
                BeautyEngineHolder.instance.getHelper().releaseBeauty();    //声网释放 美颜
            }
            CallPreprocessorRegistry.getInstance().unregister(BeautyEngineHolder.instance.getHelper().getFaceBeautyDataFactory());    //清除本地的美颜引擎
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        // Clears the first-impression timer and releases call resources before
        // super.onDestroyView, while the views they use still exist.
        if (wishBannerView != null) {
            wishBannerView.t();
        }
        if (closeRemoteTipPopupWindow != null) {
            closeRemoteTipPopupWindow.dismiss();
        }
        dismissFirstImpression();
        if (!isReleased) {
            releaseOnCallEnd();
        }

        stopNewcomerVideoMatchTimer();
        super.onDestroyView();
    }

    private void stopNewcomerVideoMatchTimer() {
        // Cancels the newcomer-match timer and drops the reference, so calling this again does
        // nothing.
        if (newcomerVideoMatchTimer != null) {
            newcomerVideoMatchTimer.cancel();
            newcomerVideoMatchTimer = null;
        }
    }


    public void setCallState() {
        switch (CallInfoManager.getInstance().getCallState()) {
            // State 1, waiting for the other side. Gender 1 sees its own launch layout, everyone
            // else the generic one with accept and refuse.
            case 1:
                flVideoMask.setVisibility(View.GONE);
                mContentTv.setText("正在等待对方接受邀请…");
                mUserInfoLayout.setVisibility(View.VISIBLE);
                linearCall.setVisibility(View.GONE);
                mCallingCzLayout.setVisibility(View.GONE);//隐藏充值浮窗提示
                mCallAcceptVideoLayout.setVisibility(View.GONE);
                mCallCallingVideoLayout.setVisibility(View.GONE);
                mTimeTv.setVisibility(View.GONE);//通话时间控件隐藏
                if (UserSession.getInstance().getUserInfo().getGender() == 1) {
                    mCallLaunchVideoLayout.setVisibility(View.GONE);
                    llCallVideoLaunchMale.setVisibility(View.VISIBLE);
                    callLaunchVideoLayoutMale.setVisibility(View.VISIBLE);
                } else {
                    mCallLaunchVideoLayout.setVisibility(View.VISIBLE);
                    llCallVideoLaunchMale.setVisibility(View.GONE);
                    callLaunchVideoLayoutMale.setVisibility(View.GONE);
                }
                // Channel 1 initialises the engine and joins with our own user id parsed as an
                // int. A result of 0 means success; any other value is shown in a toast and closes
                // the activity.
                if (callChannel == 1) {
                    //第一次初始化声网
                    initRtcEngine();
                    chatCallManager.startAudio();
                    int ret = MicStateHolder.joinChannel(channelName, Integer.parseInt(UserSession.getUserId()));
                    switch (ret) {
                        case 0:
                            this.audioEffectManager = chatCallManager.getRtcEngine().getAudioEffectManager();
                            String path = ResourceReader.getRawResourcePath(mActivity, R.raw.avchat_connecting);
                            if (path != null) {
                                // Effect id 1010 plays the connecting tone with a loop count of
                                // -1, so it repeats until a stopEffect(1010), which runs in state
                                // 3 and on refuse, reject and hangup. All those paths must keep
                                // using the same id.
                                this.audioEffectManager.playEffect(1010, path, -1, 1, 0, 100, false, 0);
                                new StringBuilder().append("播放音乐:").append(this.audioEffectManager.getEffectsVolume());
                            }
                            joinChatRoom(channelName, false);
                            break;
                        default:
                            AresLogger.log(TAG_MODULE, TAG, "setCallState - 加入频道失败,错误原因 = " + ret);

                            ToastUtils.show("加入频道失败:" + ret);
                            mActivity.finish();
                            break;
                    }
                }
                // Channel 2 takes the channel name from the JSON in the call parameters. A null
                // callParam skips joining the chat room.
                if (callChannel == 2) {
                    CallParam callParam = this.callParam;
                    if (callParam != null) {
                        joinChatRoom(JSON.parseObject(callParam.getCallExtraInfo(), CallOrderCreate.class).getChannelName(), false);
                    }
                }
                if (!TextUtils.isEmpty(CallInfoManager.getInstance().getCallMsg().getInviteCallTipMsg())) {
                    tv_invite_call.setText(CallInfoManager.getInstance().getCallMsg().getInviteCallTipMsg());
                    tv_invite_call.setVisibility(View.VISIBLE);
                } else {
                    tv_invite_call.setVisibility(View.GONE);
                }
                break;
            // State 2, incoming invitation.
            case 2:
                flVideoMask.setVisibility(View.GONE);
                // Order type 11 for gender 1 hides every control, so an incoming matched call
                // shows no invitation screen.
                if (CallInfoManager.getInstance().getCallMsg().getOrderType() == 11
                        && UserSession.getInstance().getUserInfo().getGender() == 1) {
                    mUserInfoLayout.setVisibility(View.GONE);
                    linearCall.setVisibility(View.GONE);
                    mCallingCzLayout.setVisibility(View.GONE);
                    mCallLaunchVideoLayout.setVisibility(View.GONE);
                    llCallVideoLaunchMale.setVisibility(View.GONE);
                    callLaunchVideoLayoutMale.setVisibility(View.GONE);
                    mCallAcceptVideoLayout.setVisibility(View.GONE);
                    mCallCallingVideoLayout.setVisibility(View.GONE);
                    mTimeTv.setVisibility(View.GONE);
                    tv_invite_call.setVisibility(View.GONE);
                } else {
                    mContentTv.setText("邀请你视频通话…");
                    mUserInfoLayout.setVisibility(View.VISIBLE);
                    linearCall.setVisibility(View.GONE);
                    mCallingCzLayout.setVisibility(View.GONE);
                    mCallLaunchVideoLayout.setVisibility(View.GONE);
                    llCallVideoLaunchMale.setVisibility(View.GONE);
                    callLaunchVideoLayoutMale.setVisibility(View.GONE);
                    // A matched call (type 7) hides the accept bar, because its countdown accepts
                    // the call automatically. This branch also records that we did not start the
                    // call.
                    if (mCallMsg.getCallType() == 7)//速配通话中时
                        mCallAcceptVideoLayout.setVisibility(View.GONE);
                    else
                        mCallAcceptVideoLayout.setVisibility(View.VISIBLE);
                    mCallCallingVideoLayout.setVisibility(View.GONE);
                    mTimeTv.setVisibility(View.GONE);
                    CallInfoManager.getInstance().setLauncher(false);//是否本方发起视频通话
                    if (!TextUtils.isEmpty(CallInfoManager.getInstance().getCallMsg().getInviteCallTipMsg())) {
                        tv_invite_call.setText(CallInfoManager.getInstance().getCallMsg().getInviteCallTipMsg());
                        tv_invite_call.setVisibility(View.VISIBLE);
                    } else {
                        tv_invite_call.setVisibility(View.GONE);
                    }
                }
                break;
            // State 3, connected.
            case 3:
                flVideoMask.setVisibility(View.VISIBLE);
                // When the screen is reopened from the floating window, the call timer is already
                // running and must not be restarted.
                if (!isFromWindow) {
                    CallInfoManager.getInstance().startTime();
                }
                setViolationState();
                tv_invite_call.setVisibility(View.GONE);
                // On channel 1 the looping connecting tone is stopped and unloaded before call
                // audio starts.
                if (callChannel == 1) {
                    if (audioEffectManager != null) {
                        audioEffectManager.stopEffect(1010);
                        audioEffectManager.unloadEffect(1010);
                    }
                    chatCallManager.startAudio();
                }
                if (callChannel == 2) {
                    chatCallManager.startCaptureAndSpeaker();//开启采集和扬声器
                }
                // Full playback volume, and any ringtone from AVChatSoundPlayer is stopped.
                chatCallManager.setVolume(100);
                AVChatSoundPlayer.instance().stop();
                mUserInfoLayout.setVisibility(View.GONE);
                linearCall.setVisibility(View.VISIBLE);
                mCallingCzLayout.setVisibility(View.VISIBLE);
                mCallLaunchVideoLayout.setVisibility(View.GONE);
                llCallVideoLaunchMale.setVisibility(View.GONE);
                callLaunchVideoLayoutMale.setVisibility(View.GONE);
                mCallAcceptVideoLayout.setVisibility(View.GONE);
                mCallCallingVideoLayout.setVisibility(View.VISIBLE);
                mTimeTv.setVisibility(View.VISIBLE);

                // Shows the signal-quality indicator, which onNetworkQuality keeps updated.
                visibleSignalView();
                if (newcomerVideoMatchLayout != null) {
                    newcomerVideoMatchLayout.setVisibility(View.GONE);
                }
                // If the camera is allowed for this call, the small window appears, except during
                // a matched call. A screen reopened mid-call restores the saved camera state; a
                // fresh screen applies the pre-call choice.
                if (CallInfoManager.getInstance().isOpenCamera()) {
                    if (mCallMsg != null && mCallMsg.getCallType() != 7) {//速配通话时候默认隐藏
                        mSmallVideoViewContainer.setVisibility(View.VISIBLE);
                    }
                    if (isInCallingByLoadView) {
                        updateLocalVideo(CallInfoManager.getInstance().isEnableLocalVideo());
                    } else {
                        if(!showLocalVideoDefault){
                            updateLocalVideo(false);
                        }else{
                            updateLocalVideo(true);
                        }
                    }
                } else {
                    // If the camera is not allowed, the small window is hidden and the camera is
                    // forced off.
                    mSmallVideoViewContainer.setVisibility(View.GONE);
                    changeCameraState(false);
                    updateLocalVideo(false);
                }
                if (mCallMsg != null && mCallMsg.getCallType() != 7)
                    mBigVideoViewContainer.setVisibility(View.VISIBLE);
                // Unused free time on entry starts the fuel-pack countdown with that number of
                // seconds.
                if (CallInfoManager.getInstance().getFreeTimes() > 0) {
                    showFuelPackCountDownTimer(CallInfoManager.getInstance().getFreeTimes());
                }
                // impressionCount above zero shows the first-impression view once. Gender 1 also
                // gets the change button.
                if (CallInfoManager.getInstance().impressionCount > 0 && !firstImpressionShown) {
                    firstImpressionShown = true;
                    showFirstImpression(UserSession.getInstance().getUserInfo().getGender() == 1);
                }


                // The wish-gift container appears only if the loaded config allows it; see
                // showWishGift.
                showWishGift();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The parent handles every click before the fast-click guard, so only this class's own
        // actions are throttled.
        super.onClick(view);
        if (ClickGuard.isFastClick()) {
            return;
        }
        // These two ifs are not part of the else-if chain below, so after them the id is still
        // tested against the other buttons.
        if (view.getId() == R.id.call_small_iv) {
            AresLogger.log(TAG_MODULE, TAG, "inWindow - 点击缩放按钮");
            RxBus.getDefault().post(new CallVoiceEvent(3));
        }
        if (view.getId() == R.id.iv_fuel_pack) {
            WebNavigator.navigate(getString(R.string.video_fuel_pack) + "?buid=" + CallInfoManager.getInstance().getInitiateUid(), null);
        }
        // Dismissing the tip also drops the popup, so it is never shown again in this fragment.
        if (view.getId() == R.id.close_camera) {
            if (closeRemoteTipPopupWindow != null) {
                closeRemoteTipPopupWindow.dismiss();
                closeRemoteTipPopupWindow = null;
            }
            switchLocalVideo();
        } else if (view.getId() == R.id.calling_stop_iv) {
            // 速配挂断时弹出的 狠心挂断 二次确认弹窗
            String tip = "千万人之中相遇的缘分❤️， 不再聊聊就挂断么";
            // The confirmation text comes from the server text map, with the built-in sentence
            // used when that entry is empty. In the dialog the cancel button hangs up and the
            // submit button only closes the dialog.
            AppTextMapEntity appTextMapEntity = AppConfigManager.getInstance().getAppTextMap();
            if (!TextUtils.isEmpty(appTextMapEntity.getMatchHangUpTip())) {
                tip = appTextMapEntity.getMatchHangUpTip();
            }
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "狠心挂断");
            bundle.putString("intent_submit", "再想想");
            bundle.putString("intent_content", tip);
            DefaultDialogFragment fragment = BaseDialogFragment.showDialog(mActivity,
                    DefaultDialogFragment.class);
            fragment.setArguments(bundle);
            fragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                @Override
                public void selectCancel() {
                    //确定 挂断
                    AresLogger.log(TAG_MODULE, TAG, "onClick - 速配点击了狠心挂断按钮");
                    hangUpInCalling();
                }

                @Override
                public void selectSubmit() {
                    fragment.dismiss();
                }
            });
        } else if (view.getId() == R.id.call_stop_iv) {
            hangUpInCalling();
        } else if (view.getId() == R.id.call_refuse_iv || view.getId() == R.id.call_launch_video_layout_male) {
            AresLogger.log(TAG_MODULE, TAG, "onClick - 点击了拒绝按钮");
            // The refuse button and the gender-1 launch layout both refuse the call.
            callRefuse();
        } else if (view.getId() == R.id.call_accept_iv) {
            AresLogger.log(TAG_MODULE, TAG, "onClick - 点击了接听按钮");
            callAccept();
            // For gender 1, accepting restores the stored last camera state, defaulting to on.
            if (UserSession.getGender() == 1) {
                updateLocalVideo(PreferenceStore.getInstance().getBoolean("lastCameraState" + UserSession.getUserId(), true));
            }
            ToastUtils.show(acceptMsg);
        } else if (view.getId() == R.id.sincere_layout) {//Ta的心里话
            // Ignored while a previous prompt's countdown is still running.
            if (!canClick) {
                return;
            }

            BizLayer.getInstance().getMessageModule().getTruthHeartQuest(new AresSubscriber<SincereResponse>() {
                @Override
                protected void onSuccess(SincereResponse sincereResponse) {
                    tv_time.setVisibility(View.VISIBLE);

                    tv_sincere_content.setText(sincereResponse.getTruthHeartQuest());
                    tv_sincere_content.setVisibility(View.VISIBLE);
                    isCurrentlySincerelySpeaking = true;

                    // The countdown shows seconds remaining minus 54 on a 60-second timer.
                    // Example: 59 s left shows "5s", 55 s shows "1s", and at 54 s the label hides
                    // and taps are allowed again. The text itself stays until onFinish fades it at
                    // 60 s.
                    tv_time.setText("5s");
                    // Any earlier timer is cancelled first, so only one countdown drives tv_time
                    // and the fade.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    canClick = false;
                    countDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long num = (millisUntilFinished / 1000) - 54;
                            if (num > 0) {
                                tv_time.setText(num + "s");
                            } else {
                                tv_time.setVisibility(View.GONE);
                                canClick = true;
                            }
                        }

                        @Override
                        public void onFinish() {
                            tv_sincere_content.startAnimation(animation);
                            countDownTimer = null;
                        }
                    };
                    countDownTimer.start();
                }
            });

        } else if (view.getId() == R.id.mute_layout) {
            // While the microphone is locked by CloseMicAndLockMic the button does nothing;
            // otherwise it toggles.
            if (lockMicClick) {
                return;
            }
            changeMic(true);
        } else if (view.getId() == R.id.iv_call_more_menu) {
            menuMoreClick();
        } else if (view.getId() == R.id.gift_layout) {//发送礼物
            showGiftDialog(null);
            AresLogger.log(TAG_MODULE, TAG, "showGiftDialog - 点击了礼物模块");
        } else if (view.getId() == R.id.local_video_view_container || view.getId() == R.id.remote_video_view_container) {//小视频窗口

        } else if (view.getId() == R.id.iv_launch_open_close_camera) {//打开 摄像头
            // The permission request is needed only when turning the camera on (default currently
            // off) and CAMERA is denied (-1 is PERMISSION_DENIED). If the user refuses with the
            // "拒绝了" reason a toast appears; any other reason opens the app settings.
            if (!showLocalVideoDefault && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == -1) {
                List<String> perms = new ArrayList<>();
                perms.add(Manifest.permission.CAMERA);
                PermissionHelper.getInstance().requestPermissions(mActivity, perms, "视频通话", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void notOpen(List<String> list, String reason) {
                        if (reason.equals("拒绝了")) {
                            ToastUtils.show("必要权限未开启");
                        } else {
                            PermissionHelper.openAppSettings(mActivity);
                        }
                    }

                    @Override
                    public void open(List<String> list) {
                        switchLocalVideoCamera();
                    }
                });
            } else {
                switchLocalVideoCamera();
            }
        }
    }


    /**
     * 拒绝接听
     */
    private void callRefuse() {
        // The connecting tone is stopped as well; otherwise effect 1010 would keep looping after
        // the refusal.
        CallInfoManager.getInstance().hangUp(true, false);
        if (audioEffectManager != null) {
            audioEffectManager.stopEffect(1010);
            audioEffectManager.unloadEffect(1010);
        }
    }

    /**
     * 接听
     */
    private void callAccept() {
        // With no network the call is neither accepted nor rejected; the screen stays as it is.
        if (!DomainSwitcher.isNetworkAvailable()) {
            ToastUtils.show("网络未连接");
            AresLogger.log(TAG_MODULE, TAG, "callAccept - 网络未连接");
            return;
        }
        if (callChannel == 1) {
            // A positive isEnableAnswer blocks answering. A value of 1 also logs a recharge entry
            // and posts the balance-shortage event. Any positive value then hangs up and stops the
            // tone.
            if (CallInfoManager.getInstance().getCallMsg().getIsEnableAnswer() > 0) {
                if (CallInfoManager.getInstance().getCallMsg().getIsEnableAnswer() == 1) {
                    AresLogger.log(TAG_MODULE, TAG, "callAccept - 为余额不足，弹余额不足弹窗");
                    AnalyticsTracker.getInstance().trackRechargeEntry(mPersonalDetail.getBasic().getUserId(), mPersonalDetail.getBasic().getUserName(), "私聊送礼");

                    RxBus.getDefault().post(new UmoneyNotEnoughEvent(0, true));
                }
                CallInfoManager.getInstance().hangUp();
                if (audioEffectManager != null) {
                    audioEffectManager.stopEffect(1010);
                    audioEffectManager.unloadEffect(1010);
                }
                return;
            }
            // A result of 0 from joining marks the call connected right away, without waiting for
            // the remote user, and then redraws and joins the chat room. Any other result only
            // shows a toast and logs, so the invitation stays on screen.
            int ret = MicStateHolder.joinChannel(channelName, Integer.parseInt(UserSession.getUserId()));
            switch (ret) {
                case 0:
                    CallInfoManager.getInstance().setCallState(3);
                    CallInfoManager.getInstance().isTurnOn = true;
                    setCallState();
                    AresLogger.log(TAG_MODULE, TAG, "callAccept - 接听成功");
                    joinChatRoom(channelName);
                    break;
                default:
                    ToastUtils.show("接听失败，错误码[" + ret + "]");
                    AresLogger.log(TAG_MODULE, TAG, "callAccept - 接听失败，错误码[" + ret + "]");
                    break;
            }
        }
    }

    @Override
    public void timeChanged(int i, String str) {
        // The observer may call from a timer thread, so the text is set on the UI thread.
        mActivity.runOnUiThread(() -> mTimeTv.setText(str));
    }

    public void switchWindows() {
        // Swaps the two containers, re-places the violation overlays for the new layout, and
        // stores the flag so a re-created screen keeps the layout.
        if (isRemoteBig) {
            setSmallWindow(mBigVideoViewContainer);
            setBigWindow(mSmallVideoViewContainer);
        } else {
            setSmallWindow(mSmallVideoViewContainer);
            setBigWindow(mBigVideoViewContainer);
        }
        isRemoteBig = !isRemoteBig;
        setViolationState();
        CallInfoManager.getInstance().setmIsFrontPaint(isRemoteBig);

    }


    /**
     * 声网回调
     */
    public class EngineEventHandler extends RtcEventHandlerBase {
        /**
         * Only logs; the call becomes connected through onUserJoined and the video callbacks.
         */
        @Override
        public void onJoinChannelSuccess(String channel, final int uid, int elapsed) {
            AresLogger.debug(TAG, "onJoinChannelSuccess" + uid);
            AresLogger.log(TAG_MODULE, TAG, "onJoinChannelSuccess - 用户加入成功" + uid);
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            // The first decoded frame triggers setRemoteUser without a profile fetch. The isJoin
            // guard makes it a no-op if onUserJoined already ran.
            super.onFirstRemoteVideoFrame(uid, width, height, elapsed);
            AresLogger.debug(TAG, "onFirstRemoteVideoDecoded");
            setRemoteUser(uid,false);
        }


        @Override
        public void onUserJoined(final int uid, int elapsed) {
            // The first join passes isFirstJoin true, so the profile fetch in setRemoteUser may
            // run. setRemoteUser posts to the UI thread, so the remoteUId and state writes below
            // can happen before it runs.
            super.onUserJoined(uid, elapsed);
            AresLogger.log(TAG_MODULE, TAG, "onUserJoined - 用户加入 - " + uid);
            AresLogger.debug(TAG, "onUserJoined:\t\t" + uid);
            setRemoteUser(uid,true);
            // Only a uid other than our own connects the call; our own join is ignored here.
            if (uid != Integer.parseInt(UserSession.getUserId())) {//getUserId()获取登录用户ID。
                remoteUId = uid;
                CallInfoManager.getInstance().setCallState(3);
                CallInfoManager.getInstance().isTurnOn = true;
            }
        }

        @Override
        public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            AresLogger.debug(TAG, "onRemoteVideoStats\t\t" + stats.uid);
            setRemoteUser(stats.uid,false);
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            AresLogger.log(TAG_MODULE, TAG, "onUserOffline - 用户离线 - " + uid);
        }

        @Override
        public void onLocalVideoStateChanged(Constants.VideoSourceType source, int localVideoState, int error) {
            super.onLocalVideoStateChanged(source, localVideoState, error);
            AresLogger.debug(TAG, "onLocalVideoStateChanged\t\t\tlocalVideoState:" + localVideoState + "\t\terror:" + error);
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, int state, int reason, int elapsed) {
            // Also makes sure the remote canvas is bound. Only the remote muted and unmuted
            // reasons change callBackEnableRemoteVideo; every other reason keeps the previous
            // value.
            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
            AresLogger.debug(TAG, "onRemoteVideoStateChanged\t\t\tuid:" + uid + "\t\tstate:" + state + "\t\treason:" + reason + "\t\telapsed:" + elapsed);
            setRemoteUser(uid,false);
            if (reason == Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_MUTED) {
                callBackEnableRemoteVideo = false;
            } else if (reason == Constants.REMOTE_VIDEO_STATE_REASON_REMOTE_UNMUTED) {
                callBackEnableRemoteVideo = true;
            }
            mActivity.runOnUiThread(() -> {
                // Integer.parseInt on the session id may throw, so the UI update is wrapped, and a
                // failure only prints the stack trace.
                try {
                    if (uid != Integer.parseInt(UserSession.getUserId())) {
                        if(!callBackEnableRemoteVideo){
                            ToastUtils.show("对方已关闭摄像头");
                        }
                        onUserVideoMutePosAgora(showLocalVideo, callBackEnableRemoteVideo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            super.onUserMuteVideo(uid, muted);
            // Muting the video counts the same as disabling it: the flag is the inverse of muted,
            // and the toast and mask follow.
            callBackEnableRemoteVideo = !muted;
            mActivity.runOnUiThread(() -> {
                if (uid != Integer.parseInt(UserSession.getUserId())) {
                    if (muted) {
                        ToastUtils.show("对方已关闭摄像头");
                    }
                    onUserVideoMutePosAgora(showLocalVideo, callBackEnableRemoteVideo);

                }
            });
        }

        @Override
        public void onUserEnableLocalVideo(final int uid, final boolean enabled) {
            super.onUserEnableLocalVideo(uid, enabled);
            AresLogger.debug(TAG, "onUserEnableLocalVideo\t\tuid:" + uid + "\t\tenabled:" + enabled);
            // Enabling or disabling local capture on the remote side drives the same flag and mask
            // as muting.
            callBackEnableRemoteVideo = enabled;
            mActivity.runOnUiThread(() -> {
                if (uid != Integer.parseInt(UserSession.getUserId())) {
                    if (!enabled) {
                        ToastUtils.show("对方已关闭摄像头");
                    }
                    onUserVideoMutePosAgora(showLocalVideo, callBackEnableRemoteVideo);
                }
            });
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            AresLogger.log(TAG_MODULE, TAG, "onError - 声网错误异常回调 - " + err);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
            // Quality levels 3 to 6 in either direction count as a bad network, and every bad
            // report shows a toast.
            List<Integer> qualities = new ArrayList<Integer>();
            qualities.add(3);
            qualities.add(4);
            qualities.add(5);
            qualities.add(6);
            boolean badNet = false;
            if (qualities.contains(txQuality) || qualities.contains(rxQuality))
                badNet = true;
            // A non-zero uid other than our own is reported as the other side's network. uid 0 or
            // our own id is treated as the local network.
            if (!TextUtils.equals(UserSession.getUserId(), "" + uid) && uid != 0) {
                changeSignalQuality(false, false, txQuality);
                if (badNet) {
                    ToastUtils.show("对方网络不佳,可能会影响画质");
                    AresLogger.log(TAG_MODULE, TAG, "EngineEventHandler - 对方网络不佳 - " + uid);
                }
            } else {
                changeSignalQuality(false, true, txQuality);
                if (badNet) {
                    ToastUtils.show("当前网络不佳,可能会影响画质");
                    AresLogger.log(TAG_MODULE, TAG, "EngineEventHandler - 当前网络不佳 - " + uid);
                }
            }
        }

        @Override
        public void onStreamMessage(int uid, int streamId, byte[] data) {
            super.onStreamMessage(uid, streamId, data);
            AresLogger.debug(TAG, "onStreamMessage\t\t" + uid + "\t\t" + streamId);
        }

        @Override
        public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {
            super.onStreamMessageError(uid, streamId, error, missed, cached);
            AresLogger.debug(TAG, "onStreamMessageError\t\t" + uid + "\t\t" + streamId + "\t\t" + error + "\t\t" + missed + "\t\t" + cached);
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
            AresLogger.debug(TAG, "onRemoteAudioStateChanged\t\t\tuid:" + uid + "\t\tstate:" + state + "\t\treason:" + reason + "\t\telapsed:" + elapsed);
        }

    }


    /**
     * Launch-screen camera toggle; its selected state mirrors showLocalVideoDefault.
     */
    private ImageView ivLaunchOpenCloseCamera;


    private void switchLocalVideo() {
        // Only gender 1 turning the camera on needs the CAMERA check. If permission is granted
        // through the dialog, video is enabled on the engine first and then the state flips. Every
        // other case simply flips showLocalVideo.
        if (UserSession.getGender() == 1 && !showLocalVideo) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == -1) {
                List<String> perms = new ArrayList<>();
                perms.add(Manifest.permission.CAMERA);
                PermissionHelper.getInstance().requestPermissions(mActivity, perms, "视频通话", new PermissionHelper.PermissionCallback() {
                    @Override
                    public void notOpen(List<String> list, String reason) {
                        if (reason.equals("拒绝了")) {
                            ToastUtils.show("必要权限未开启");
                        } else {
                            PermissionHelper.openAppSettings(mActivity);
                        }
                    }

                    @Override
                    public void open(List<String> list) {
                        if (!showLocalVideo) {
                            chatCallManager.getRtcEngine().enableVideo();
                        }
                        updateLocalVideo(!showLocalVideo);
                    }
                });
            } else {
                updateLocalVideo(!showLocalVideo);
            }
        } else {
            updateLocalVideo(!showLocalVideo);
        }
    }

    private void switchLocalVideoCamera(){
        // The pre-call toggle flips the default, the hint text and the real camera together.
        showLocalVideoDefault = !showLocalVideoDefault;
        ivLaunchOpenCloseCamera.setSelected(showLocalVideoDefault);
        if(showLocalVideoDefault){
            tvOpenCloseCameraHint.setText("摄像头已开启");
        }else{
            tvOpenCloseCameraHint.setText("摄像头已关闭");
        }
        updateLocalVideo(showLocalVideoDefault);
    }

    private void updateLocalVideo(boolean enable) {
        // Saves the state for reuse by a re-created screen and onResume before any branching.
        showLocalVideo = enable;
        CallInfoManager.getInstance().setEnableLocalVideo(showLocalVideo);
        if (callChannel == 1) {
            // Channel 1: the close-camera button is selected while the camera is off.
            mCloseCameraView.setSelected(!showLocalVideo);
            // For gender 2, the engine's local video is left untouched here and only the remote
            // mask changes through agoraViewMuteFemale. For other genders the engine's local video
            // is switched, preview starts when turning on, and the local mask is updated.
            if (gender == 2) {
                agoraViewMuteFemale();
            } else {
                chatCallManager.enableLocalVideo(showLocalVideo);
                if (showLocalVideo) {
                    chatCallManager.getRtcEngine().startPreview();
                }
                CallInfoManager.getInstance().setEnableLocalVideo(showLocalVideo);
                enableLocalVideoShow();
            }
        }
        // Only gender 1 stores the last camera state; installViews and the accept button read it
        // back.
        if (UserSession.getGender() == 1)
            PreferenceStore.getInstance().putBoolean("lastCameraState" + UserSession.getUserId(), enable);

    }

    public void initData() {
        // Without a loaded profile the avatar, background and nickname stay as laid out.
        if (mPersonalDetail != null && mPersonalDetail.getBasic() != null) {
            PersonalDetailBasic basicInfo = mPersonalDetail.getBasic();
            ImageLoader.loadAvatar(mActivity, basicInfo.getPortraitUrl(), mAvatarIv);

            ImageLoader.loadImage(mActivity, basicInfo.getPortraitUrl(), mAvatarBgIv);
            mNickNameTv.setText(basicInfo.getUserName());
        }
    }

    private void initProgress() {
        // Sets up the combo-send machinery: the progress ring, the combo button, reward animations
        // and, at the end, all RxBus observers. Because of that, it must run only once per view.
        rl_batter = (RelativeLayout) findViewById(R.id.rl_batter);
        final DonutProgress donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
        tv_diamond_num = (TextView) findViewById(R.id.tv_diamond_num);
        iv_gift_icon = (ImageView) findViewById(R.id.iv_gift_icon);
        tv_combo = (TextView) findViewById(R.id.tv_combo);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        sendGiftAnimView = (SendGiftAnimView) findViewById(R.id.view_self_send_gift);
        iv_icon.setImageResource(R.mipmap.icon_ubi_new);
        sendGiftAnimView.setSendGiftListener(new SendGiftAnimView.SendGiftListener() {
            @Override
            public void sendGift(SelfSendGiftInfo info, boolean allSendSuccess) {

            }

            @Override
            public void sendUbiGift(SendGiftResult result, SelfSendGiftInfo giftInfo) {
                // A non-zero reward multiple plays the coin-drop animation when a URL is given and
                // hides it after 3 s. The reward data is shown in either case.
                if (result.getRewardInfo() != null && result.getRewardInfo().getMultiple() != 0) {

                    if (!TextUtils.isEmpty(result.getRewardInfo().getCoinDropUrl())) {
                        startAnim(result.getRewardInfo().getCoinDropUrl());
                        handler.postDelayed(() -> erupt.setVisibility(View.GONE), 3000);
                    }
                    sendGiftAnimView.showRewardData(result.getRewardInfo());
                }
            }

            @Override
            public void sendComboGift(SelfSendGiftInfo info) {
                // The count label reads from selectedGiftInfo rather than from the info passed in.
                // The combo message is then sent to the receiver.
                tv_combo.setText("x " + selectedGiftInfo.getGiftNum());
                sendComboMessage(info);
            }
        });
        // 270 degrees starts the ring at the top of the circle.
        donutProgress.setRotation(270);
        // The combo button starts hidden; the animators' start listeners show it.
        setRlBatter(View.GONE);
        rl_batter.setOnClickListener(view -> {
            if (!DomainSwitcher.isNetworkAvailable()) {
                ToastUtils.show("网络未连接,请稍后重试");
                return;
            }
            // Taps closer than 100 ms apart are dropped, so a double tap cannot send two batches.
            if (System.currentTimeMillis() - lastTime < 100) {
                return;
            }
            lastTime = System.currentTimeMillis();
            if (selectedGiftInfo != null) {
                // Warehouse gifts are limited by the count shown in tv_diamond_num; a non-numeric
                // label makes Float.parseFloat throw.
                if (selectedGiftInfo.getIsWareHouse() == 1) {
                    float diamond_num = Float.parseFloat(tv_diamond_num.getText().toString().trim());
                    if (diamond_num < selectedGiftInfo.getGiftNum()) {
                        ToastUtils.show("您的礼物数量不足");
                        return;
                    }
                } else {
                    // Cost is worth × count; example: worth 10 and count 3 gives 30. Type 1398 may
                    // not use activity coins. Example: balance 50 with 25 activity coins leaves 25
                    // < 30, so it is blocked, while other types check the full 50.
                    double needUbi = selectedGiftInfo.getWorth() * selectedGiftInfo.getGiftNum();
                    //U币余额不足时给出推荐礼物提示
                    double ubi = GiftBalanceManager.getInstance().getUbiBalance();
                    double activity = GiftBalanceManager.getInstance().getActivityUmoney();
                    if (selectedGiftInfo.getTypeId() == 1398) {
                        //活动U币不能用于幸运礼物
                        if (ubi - activity < needUbi) {
                            AnalyticsTracker.getInstance().trackRechargeEntry(mPersonalDetail.getBasic().getUserId(), mPersonalDetail.getBasic().getUserName(), "私聊送礼");
                            ToastUtils.show("活动U币无法赠送幸运礼物");
                            RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                            return;
                        }
                    } else {
                        if (ubi < needUbi) {
                            AnalyticsTracker.getInstance().trackRechargeEntry(mPersonalDetail.getBasic().getUserId(), mPersonalDetail.getBasic().getUserName(), "私聊送礼");
                            RxBus.getDefault().post(new UmoneyNotEnoughEvent(0));
                            return;
                        }
                    }
                }
                // Sends the next batch, bounces the icon and restarts the combo window from full.
                sendGiftAnimView.sendGift2(selectedGiftInfo, null);
                iv_gift_icon.startAnimation(mGiftAnim);
                if (progressAnimator.isRunning()) {
                    progressAnimator.end();
                }
                progressAnimator.setDuration(selectedGiftInfo.getComboTime() * 1000);
                progressAnimator.start();
            }
        });
        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/num2.ttf");
        tv_combo.setTypeface(typeface);
        mGiftAnim = AnimationUtils.loadAnimation(mActivity, com.eltalin.base.R.anim.anim_num_batter);
        // If the last gift sent went to this user, its unfinished combo window is resumed.
        // Progress goes from time / comboTime / 10 down to 0 over the remaining time. Example:
        // 3000 ms left of a 5 s window gives 3000 / 5 / 10 = 60 and runs for 3000 ms.
        final SelfSendGiftInfo giftInfo = GiftBalanceManager.getInstance().getSelfSendGiftInfo();
        if (giftInfo != null && mPersonalDetail != null && mPersonalDetail.getBasic() != null && mPersonalDetail.getBasic().getUserName().equals(giftInfo.getUserName())) {
            GiftBatterInfo batterInfo = GiftBalanceManager.getInstance().getBatterInfo(giftInfo.getGiftId());
            if (batterInfo != null) {
                selectedGiftInfo = giftInfo;
                setRlBatter(View.VISIBLE);
                tv_combo.setText("x " + giftInfo.getGiftNum());
                ImageLoader.loadImage(mActivity, giftInfo.getGiftIcon(), iv_gift_icon);
                ObjectAnimator animator = ObjectAnimator.ofFloat(donutProgress, "progress", (float) batterInfo.getTime() / giftInfo.getComboTime() / 10, 0);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(animator);
                animatorSet.setDuration(batterInfo.getTime());
                animatorSet.start();
                // The listener is added after start(), which is why setRlBatter(View.VISIBLE) is
                // called explicitly above. When the animation ends, the button is hidden again.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setRlBatter(View.GONE);
                        // The ad banner comes back only if the user has not closed it and it has
                        // data.
                        if (!bannerIsClose) {
                            if (advBannerView.getDataSize() > 0) {
                                advBannerView.setVisibility(View.VISIBLE);
                            }
                        }
                        RxBus.getDefault().post(new ShowUbiGiftEvent(false));
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        setRlBatter(View.VISIBLE);

                        if (advBannerView.getDataSize() > 0) {
                            advBannerView.setVisibility(View.GONE);
                        }
                        RxBus.getDefault().post(new ShowUbiGiftEvent(true));
                    }
                });
            }
        }
        // The progress animator from XML drives the ring for the normal combo window. Its
        // listeners show and hide the combo button, swap it with the ad banner, and post
        // ShowUbiGiftEvent so other screens know a combo is running.
        progressAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, R.anim.progress_anim);
        progressAnimator.setTarget(donutProgress);
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setRlBatter(View.GONE);
                if (!bannerIsClose) {
                    if (advBannerView.getDataSize() > 0) {
                        advBannerView.setVisibility(View.VISIBLE);
                    }
                }
                RxBus.getDefault().post(new ShowUbiGiftEvent(false));
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setRlBatter(View.VISIBLE);

                if (advBannerView.getDataSize() > 0) {
                    advBannerView.setVisibility(View.GONE);
                }
                RxBus.getDefault().post(new ShowUbiGiftEvent(true));
            }
        });

        // Observers are registered here, which is why this method must run only once.
        initObserverRxBus();
    }

    public boolean isFirstImpressionChanging() {
        return firstImpressionChanging;
    }

    private void initRewardAnim() {
        erupt = (SVGAImageView) findViewById(R.id.erupt);
        // One loop, and the view is cleared after stopping, so a finished reward animation leaves
        // nothing on screen.
        erupt.setLoops(1);
        erupt.setClearsAfterStop(true); //放完后 清除 控件
        erupt_parser = new SvgaParser(mActivity);   //初始化 SVG特效解析器
    }

    /**
     * 加载SVGA礼物特效
     *
     * @param url
     */
    private void startAnim(String url) {
        try {
            // URLs starting with "http" are downloaded; anything else is loaded from assets. Only
            // the remote path makes the view visible. A malformed URL is only printed.
            if (url.startsWith("http")) {
                URL svagUrl = new URL(url);
                erupt_parser.parseFromUrl(svagUrl, new SvgaParser.SvgaLoadCallback() {
                    @Override
                    public void onError() {
                    }

                    @Override
                    public void onComplete(SvgaVideoItem videoItem) {
                        erupt.setVisibility(View.VISIBLE);
                        erupt.setVideoItem(videoItem);
                        erupt.startAnimation();
                    }
                });
            } else {
                erupt_parser.parseFromAssets(url, new SvgaParser.SvgaLoadCallback() {
                    @Override
                    public void onComplete(SvgaVideoItem videoItem) {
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

    private void initObserverRxBus() {
        // A recharge result closes the no-time recharge dialog if one is open.
        observerRxBus(RechargeResultEvent.class, aBoolean -> {
            if (mCallNoTimeRechargeDialog != null) {
                mCallNoTimeRechargeDialog.enforceClose();
                mCallNoTimeRechargeDialog = null;
            }
        });
        // A combo from another sender is rebuilt into view data and shown in the gift animation
        // view.
        observerRxBus(ShowPrivateGiftComboAnimEvent.class, showPrivateGiftComboAnimEvent -> {
            SendGiftAnimViewInfo animViewInfo = new SendGiftAnimViewInfo(showPrivateGiftComboAnimEvent.getFromNick(), showPrivateGiftComboAnimEvent.getFromAvatar(),
                    showPrivateGiftComboAnimEvent.getToNick(), showPrivateGiftComboAnimEvent.getGiftIcon(), showPrivateGiftComboAnimEvent.getGiftUnit(), showPrivateGiftComboAnimEvent.getGiftNum(), showPrivateGiftComboAnimEvent.getSound_file(), showPrivateGiftComboAnimEvent.getGiftName(), showPrivateGiftComboAnimEvent.getGiftId());
            sendGiftAnimView.showThirdGift(animViewInfo);
        });
        // The balance label is truncated to an int; example: 12.8 shows 12.
        observerRxBus(UpdateUbiEvent.class, updateUbiEvent -> tv_diamond_num.setText(String.valueOf((int) GiftBalanceManager.getInstance().getUbiBalance())));
        // Only updates the label when the selected gift is a warehouse gift and the event's gift
        // id matches it.
        observerRxBus(UpdatePacketNumEvent.class, updatePacketNumEvent -> {
            if (selectedGiftInfo != null && selectedGiftInfo.getIsWareHouse() == 1 && selectedGiftInfo.getGiftId() == updatePacketNumEvent.getGift().getGift()) {
                tv_diamond_num.setText(String.valueOf(updatePacketNumEvent.getGift().getCounts()));
            }
        });
        // Type 1 publications add their amount to the cached U-coin balance.
        observerRxBus(SystemPublishEvent.class, systemPublishEvent -> {
            if (systemPublishEvent.getType() == 1) {
                double ubi = GiftBalanceManager.getInstance().getUbiBalance();
                GiftBalanceManager.getInstance().setUbiBalance(ubi + systemPublishEvent.getAmount());
            }
        });
        // Same five-second countdown and 60-second fade as the heart-words button, but with the
        // text taken from the event. While a prompt is still counting down the event is ignored.
        observerRxBus(TruthHeartQuestEvent.class, truthHeartQuestEvent -> {
            if (!canClick) {
                return;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            canClick = false;
            tv_time.setVisibility(View.VISIBLE);
            tv_sincere_content.setText(truthHeartQuestEvent.getContent());
            tv_sincere_content.setVisibility(View.VISIBLE);
            isCurrentlySincerelySpeaking = true;
            tv_time.setText("5s");
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long num = (millisUntilFinished / 1000) - 54;
                    if (num > 0) {
                        tv_time.setText(num + "s");
                    } else {
                        tv_time.setVisibility(View.GONE);
                        canClick = true;
                    }
                }

                @Override
                public void onFinish() {
                    tv_sincere_content.startAnimation(animation);
                    countDownTimer = null;
                }
            }.start();
        });
        observerRxBus(GiftComboFinishEvent.class, giftComboFinishEvent -> {
            // A non-empty room id means the combo belonged to a room, not this call, so it is
            // skipped.
            if (!TextUtils.isEmpty(giftComboFinishEvent.getRoomId())) {
                return;
            }
            if (giftComboFinishEvent.getGiftInfo() != null) {
                int giftTypeId = giftComboFinishEvent.getGiftInfo().getTypeId();
                // Type 1398 gifts only send the text message, and not to ourselves. Every other
                // type is first sent to the server through sendComboUbiGift.
                if (giftTypeId != 1398) {
                    sendComboUbiGift(giftComboFinishEvent.getGiftInfo());
                } else if (!giftComboFinishEvent.getGiftInfo().getList().get(0).equals(UserSession.getUserId())) {
                    String message = giftComboFinishEvent.getGiftInfo().getGiftName() + "x" + giftComboFinishEvent.getGiftInfo().getGiftNum();
                    messageService.sendGiftTextMessage(giftComboFinishEvent.getGiftInfo().getList().get(0), message, giftComboFinishEvent.getGiftInfo().getGiftIcon());
                    EventBus.getDefault().post(new GiftIconEvent());
                }
            }
        });
        // Type 3 asks the server for refuel data. A positive countdown shows the shaking fuel-pack
        // icon and opens its page.
        observerRxBus(FuelPackEvent.class, fuelPackEvent -> {
            if (fuelPackEvent.getType() == 3) {
                BizLayer.getInstance().getCallModule().getRefuelBack(new AresSubscriber<RefuelBackEntity>() {
                    @Override
                    protected void onSuccess(RefuelBackEntity entity) {
                        if (entity == null) {
                            return;
                        }
                        if (entity.getCountDownNum() > 0) {
                            iv_fuel_pack.setVisibility(View.VISIBLE);
                            iv_fuel_pack.setAnimation(shakeAnimation());
                            WebNavigator.navigate(getString(R.string.video_fuel_pack) + "?buid=" + CallInfoManager.getInstance().getInitiateUid(), null);
                        }
                    }

                });
            }
        });
        // A successful recharge starts the fuel countdown with the granted seconds and closes the
        // web page on top.
        observerRxBus(SuccessfulRechargeEvent.class, aBoolean -> {
            showFuelPackCountDownTimer(aBoolean.getTimes());
            Activity h = ActivityStack.getInstance().getTopActivity();
            if (h instanceof WebViewActivity) {
                h.finish();
            }
        });

        // Reset here and set by the floating-window event. onResume binds the remote canvas itself
        // only while this is false.
        isSetupRemoteVideo = false;
        observerRxBus(FloatWindowEvent.class, floatWindowEvent -> {
            if (chatCallManager.getRtcEngine() != null) {
                // The remote uid comes from the stored profile's user id parsed as an int, so a
                // missing profile or a non-numeric id throws.
                int remoteUid = Integer.parseInt(CallInfoManager.getInstance().getPersonal().getBasic().getUserId());
                VideoCanvas videoCanvas = new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid);
                chatCallManager.getRtcEngine().setupRemoteVideo(videoCanvas);
                isSetupRemoteVideo = true;
                new StringBuilder().append("VideoChatFragment - observerRxBus.FloatWindowEvent:").append(chatCallManager.getRtcEngine().toString());
            }
        });

        // Marks the reload as coming from a message, so loadTodayWishGift shows the container once
        // the data arrives.
        observerRxBus(WishGiftRefreshEvent.class, wishGiftRefreshEvent -> {
            fromIMRefresh = true;
            loadTodayWishGift(channelName);
        });
    }

    private boolean isSetupRemoteVideo;

    /****
     * 本地画面遮罩 view的 隐藏与 展示
     */
    private void enableLocalVideoShow() {
        // Turning video on clears both masks. Turning it off shows only the local mask and never
        // the remote one.
        if (showLocalVideo) {
            flMuteContainerRemote.setVisibility(View.GONE);
            flMuteContainerLocal.setVisibility(View.GONE);
        } else {
            flMuteContainerLocal.setVisibility(View.VISIBLE);
            flMuteContainerRemote.setVisibility(View.GONE);
        }
    }


    public void sendComboUbiGift(SelfSendGiftInfo giftInfo) {
        SendGiftRequest postBean = new SendGiftRequest();
        // The amount field carries the gift id as a string, and the receiver is the first entry in
        // the gift's list.
        postBean.setAmount(String.valueOf(giftInfo.getGiftId()));
        postBean.setIncomeUid(giftInfo.getList().get(0));
        postBean.setNum(giftInfo.getGiftNum());
        postBean.setIsWareHouse(giftInfo.getIsWareHouse());
        postBean.setTabId(giftInfo.getTabId());
        BizLayer.getInstance().getGiftModule().postSendGiftToOther(postBean, new AresSubscriber<SendGiftResult>() {
            @Override
            protected void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                AnalyticsTracker.getInstance().trackRechargeEntry(mPersonalDetail.getBasic().getUserId(), mPersonalDetail.getBasic().getUserName(), "私聊送礼");
                // Every error logs a recharge entry. Code 934 posts the plain balance event and
                // 753 posts one with the server message; other codes only log.
                if (errorCode == 934) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent());
                } else if (errorCode == 753) {
                    RxBus.getDefault().post(new UmoneyNotEnoughEvent(msg));
                }
            }

            @Override
            protected void onSuccess(SendGiftResult result) {
                updateMessage(result, giftInfo);
                RxBus.getDefault().post(new SendGiftSuccessEvent(giftInfo.getGiftId()));
            }
        });
    }

    private void updateMessage(SendGiftResult entity, SelfSendGiftInfo giftInfo) {
        // Refreshes the gift tab before any message or animation.
        GiftPanelState.instance().updateGiftTab(0, giftInfo.getTabId(), giftInfo.getGiftId(), "");
        // A text message goes to the receiver unless the server asks to stop messages or the
        // receiver is ourselves.
        if (entity.getIsStopSendMessage() != 1 && entity.getData() != null && !giftInfo.getList().get(0).equals(UserSession.getUserId())) {
            String message = entity.getData().getGift() + "x" + entity.getData().getNum();
            messageService.sendGiftTextMessage(giftInfo.getList().get(0), message, entity.getData().getIcon());
            EventBus.getDefault().post(new GiftIconEvent());
        }
        // An mp4 from the server takes priority and plays as an alpha video. Otherwise the gift's
        // own path plays as a GIF (pathType 2) or SVGA (pathType 1). Both cases reload the wish
        // gifts, since the gift may have counted towards one.
        if (entity.getData() != null && !TextUtils.isEmpty(entity.getData().getMp4())) {
            GiftAnimSendDialogFragment play = BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), GiftAnimSendDialogFragment.class);
            if (play != null) {
                play.setCancelable(false);
                // 添加礼物动画播放片段
                Bundle bundle = new Bundle();
                bundle.putString("alphaVideoUrl", entity.getData().getMp4());
                bundle.putString("giftName", giftInfo.getGiftName());
                bundle.putString("sound_file", entity.getData().getSound_file());
                play.setArguments(bundle);
                loadTodayWishGift(channelName);

            }
        } else if (!TextUtils.isEmpty(giftInfo.getPath())) {
            GiftAnimSendDialogFragment play = BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), GiftAnimSendDialogFragment.class);
            if (play != null) {
                play.setCancelable(false);
                // 添加礼物动画播放片段
                Bundle bundle = new Bundle();
                if (giftInfo.getPathType() == 2) {
                    bundle.putString("gifGiftUrl", giftInfo.getPath());
                } else if (giftInfo.getPathType() == 1) {
                    bundle.putString("svgaImage", giftInfo.getPath());
                }
                bundle.putString("giftName", giftInfo.getGiftName());
                bundle.putString("sound_file", entity.getData() != null ? entity.getData().getSound_file() : null);
                play.setArguments(bundle);
                loadTodayWishGift(channelName);
            }
        }
    }

    /**
     * 打开心愿礼物对应的送礼弹窗
     */
    public void showGiftDialogFragment(final WishGiftData data) {
        // Wraps the wish gift's id in open info with fixed titles for the gift dialog.
        GiftOpenInfo openInfo = new GiftOpenInfo();
        openInfo.setGiftId(String.valueOf(data.giftId));
        openInfo.setTitle("礼物");
        openInfo.setSubTitle("普通");
        showGiftDialog(openInfo);
        AresLogger.log(TAG_MODULE, TAG, "showGiftDialog - 触发了礼物弹窗");
    }

    protected void showFeature() {
        // The toolbar is hidden while the beauty panel is open. closeFeature hides only the panel.
        if (mCallViewLayout != null)
            mCallViewLayout.setVisibility(View.GONE);//底部工具栏
        if (mFaceBeautyControlView != null) {
            mFaceBeautyControlView.setVisibility(View.VISIBLE);
        }
    }

    private void changeCameraState(boolean select) {
        // On channel 2 the small container's position is also pinned after the button changes.
        try {
            mCloseCameraView.setSelected(select);
            if (callChannel == 2) {
                updateVideoViewState();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /****
     * 初始化美颜控制面板
     */
    private void initVideoModule() {
        // The inflated id is set to the stub's own id, so afterwards the same id finds the panel,
        // not the stub. This method can therefore inflate only once per view.
        int stubId = R.id.stub_bottom;
        final ViewStub stubBottom = (ViewStub) findViewById(stubId);
        stubBottom.setInflatedId(stubId);
        stubBottom.setLayoutResource(R.layout.layout_control_face_beauty);
        mFaceBeautyControlView = (FaceBeautyControlView) stubBottom.inflate();
        //创建美颜
        if (callChannel == 1) {
            // Channel 1 creates beauty data only when none exists yet and then binds the panel to
            // it.
            final BeautyEngineHolder.BeautyEngineManager beautyEngineHelper = BeautyEngineHolder.instance;
            if (beautyEngineHelper.getHelper().getFaceBeautyDataFactory() == null) {
                beautyEngineHelper.getHelper().initBeauty(preprocessor);
            }
            mFaceBeautyControlView.bindDataFactory(beautyEngineHelper.getHelper().getFaceBeautyDataFactory());
        } else if (callChannel == 2) {
            // Channel 2 reuses the YX beauty data if present; otherwise it initialises beauty and
            // enables it first.
            FaceBeautyDataFactory faceBeautyDataFactory = YXUtils.getmFaceBeautyDataFactory();
            if (faceBeautyDataFactory != null) {
                mFaceBeautyControlView.bindDataFactory(faceBeautyDataFactory);
            } else {
                YXUtils.initFaceBeauty();
                BeautyImpl.getInstance().enableBeauty();
                mFaceBeautyControlView.bindDataFactory(YXUtils.getmFaceBeautyDataFactory());
            }
        }
        // The panel starts hidden until showFeature opens it.
        mFaceBeautyControlView.setVisibility(View.GONE);
    }


    private void initAgoraVideoModule() {
        // When reopened from the floating window, the engine already runs with beauty, so only the
        // panel is built.
        if (!isFromWindow) {
            BeautyEngineHolder.BeautyEngineManager beautyEngineHelper = BeautyEngineHolder.instance;
            // Order matters: release the old beauty state, load resources, register the
            // preprocessor as the frame observer, enable processing, then start preview before
            // binding the local canvas. Beauty is initialised on the same preprocessor last.
            beautyEngineHelper.getHelper().releaseBeauty();
            preprocessor.loadResources();//进行 资源加载
            MicStateHolder.getInstance().getRtcEngine().registerVideoFrameObserver(preprocessor);
            preprocessor.setProcessEnabled(true);
            chatCallManager.getRtcEngine().setupLocalVideo(new VideoCanvas(null));
            chatCallManager.getRtcEngine().startPreview();//开启 摄像头画面处理

            // The local canvas uses our own uid converted to an int, in hidden (crop) mode like
            // the remote view.
            VideoCanvas videoCanvas = new VideoCanvas(localVideo, VideoCanvas.RENDER_MODE_HIDDEN, UserSession.getInstance().getUserInfo().getUid().intValue());
            chatCallManager.getRtcEngine().setupLocalVideo(videoCanvas);

            beautyEngineHelper.getHelper().initBeauty(preprocessor);
            beautyEngineHelper.getHelper().setBeautyEnabled(true);
        }
        initVideoModule();
    }


    private void initPermission(final boolean isNewIn) {
        // Builds the permission list and chooses between dialing and answering wording for the
        // denial dialog.
        List<String> perms = new ArrayList<>();
        boolean openCameraMatch = PreferenceStore.getInstance().getBoolean("isOpenCameraMatch", true);
        //是否速配通话
        boolean isMatchCall = mCallMsg.getCallType() == 7;
        boolean isDial = true;
        // && binds tighter than ||. CAMERA is required when the call is not a match and the state
        // is not 1, or when it is a match with isOpenCameraMatch set. Example: a normal call in
        // state 1 fails both, counts as dialing, and only turns the default camera off if CAMERA
        // is missing.
        if (!isMatchCall && CallInfoManager.getInstance().getCallState() != 1 || isMatchCall && openCameraMatch) {
            perms.add(Manifest.permission.CAMERA);
            isDial = false;
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == -1) {
            showLocalVideoDefault = false;
        }
        perms.add(Manifest.permission.MODIFY_AUDIO_SETTINGS);
        perms.add(Manifest.permission.RECORD_AUDIO);
        final boolean dial = isDial;
        PermissionHelper.getInstance().requestPermissions(mActivity, perms, "视频通话", new PermissionHelper.PermissionCallback() {
            // isCloseCamera is true when the user chose to continue after a denial; the camera is
            // then forced off.
            private void continueThis(boolean isCloseCamera) {
                // First entry: engine, beauty and match setup, plus an accept if the match
                // countdown already ended. Any other entry simply accepts the call.
                if (isNewIn) {
                    hasPermission = true;
                    initRtcEngine();
                    //速配通话倒计时已结束且尚未接通时，直接接听
                    if (mCallMsg != null && (mCallMsg.getCallType() == 7 && hasFishCountDownTimer && CallInfoManager.getInstance().getCallState() != 3)) {
                        callAccept();
                    }
                    if (callChannel == 1) {
                        if (isCloseCamera) {        //当前没有摄像头 权限，记录关闭摄像头
                            showLocalVideoDefault = false;
                            updateLocalVideo(false);
                        }
                        initAgoraVideoModule();
                    }
                    if (callChannel == 2) {
                        initVideoModule();
                    }
                    initMatchCall();
                } else {
                    if (isCloseCamera) {
                        showLocalVideoDefault = false;
                        updateLocalVideo(false);
                    }
                    callAccept();
                    ToastUtils.show(acceptMsg);
                }

            }

            // Refusing to continue clears hasPermission and hangs up through permissionHangUp.
            private void hangUp() {
                hasPermission = false;
                permissionHangUp();
            }

            @Override
            public void notOpen(List<String> perms, String reason) {
                // The denial dialog offers to continue with the camera closed or to hang up.
                PermissionHelper.showPermissionDeniedDialog(getActivity(), perms, reason, dial ? "继续拨打" : "继续接听", () -> continueThis(true), () -> hangUp());
            }

            @Override
            public void open(List<String> perms) {
                continueThis(false);
            }
        });
    }

    public void permissionHangUp() {
        AresLogger.log(TAG_MODULE, TAG, "permissionHangUp - 没有权限时候的挂断");
        if (callChannel == 1) {
            // The first argument is true only in state 2, the incoming invitation.
            CallInfoManager.getInstance().hangUp(CallInfoManager.getInstance().getCallState() == 2, true);
            if (audioEffectManager != null) {
                audioEffectManager.stopEffect(1010);
                audioEffectManager.unloadEffect(1010);
            }
        }
        if (callChannel == 2) {
            yxRtcHangup(6);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (callChannel == 1) {//频道
            // Coming back from the floating window: local video is re-enabled only if the camera
            // is allowed for this call. The local canvas is cleared and bound again to this
            // fragment's view, and preview matches the saved state.
            if (chatCallManager.getRtcEngine() != null && isFromWindow) {
                boolean currentlyOpenCamera = CallInfoManager.getInstance().isEnableLocalVideo();
                if (CallInfoManager.getInstance().isOpenCamera()) {
                    //开启摄像头
                    chatCallManager.getRtcEngine().enableLocalVideo(currentlyOpenCamera);
                    chatCallManager.enableLocalVideo(currentlyOpenCamera);
                }
                chatCallManager.getRtcEngine().setupLocalVideo(null);

                VideoCanvas videoCanvas = new VideoCanvas(localVideo, VideoCanvas.RENDER_MODE_HIDDEN, UserSession.getInstance().getUserInfo().getUid().intValue());
                chatCallManager.getRtcEngine().setupLocalVideo(videoCanvas);
                if (currentlyOpenCamera) {
                    chatCallManager.getRtcEngine().startPreview();
                } else {
                    chatCallManager.getRtcEngine().stopPreview();
                }

                // The remote canvas is bound here only if the floating-window event has not
                // already done it.
                if (!isSetupRemoteVideo) {
                    int remoteUid = Integer.parseInt(CallInfoManager.getInstance().getPersonal().getBasic().getUserId());
                    VideoCanvas remoteCanvas = new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid);
                    chatCallManager.getRtcEngine().setupRemoteVideo(remoteCanvas);
                }
                new StringBuilder().append("VideoChatFragment-onResume=").append(chatCallManager.getRtcEngine().toString());
            } else if (chatCallManager.getRtcEngine() != null) { // none until the permissions are given
                new StringBuilder().append("VideoChatFragment-onResume else=").append(chatCallManager.getRtcEngine().toString());
                // For gender 2 preview runs even with local video off; for other genders it stops.
                if (CallInfoManager.getInstance().isEnableLocalVideo()) {
                    chatCallManager.getRtcEngine().startPreview();
                } else {
                    //女用户即使未开启本地视频也开启预览
                    if (UserSession.getGender() == 2) {
                        chatCallManager.getRtcEngine().startPreview();
                    } else {
                        chatCallManager.getRtcEngine().stopPreview();
                    }
                }
            }
        }
        if (!isInit) {
            if (preprocessor != null) {
                preprocessor.setProcessEnabled(true);
            }
            isInit = true;
        }
    }

    private void dismissFirstImpression() {
        // Does nothing if the view was never inflated.
        if (firstImpressionView == null) {
            return;
        }
        firstImpressionView.stopTimer();
        firstImpressionView.setVisibility(View.GONE);
    }

    private void showFirstImpression(boolean showChange) {
        AresLogger.log(TAG_MODULE, TAG, "show first impression");
        // The stub is inflated on first use and the view is reused after that. Running out of time
        // closes it; change sends a change request.
        if (firstImpressionView == null) {
            firstImpressionView = (FirstImpressionView) ((ViewStub) findViewById(R.id.stub_first_impression)).inflate();
            firstImpressionView.setOnActionListener(new FirstImpressionView.OnActionListener() {
                @Override
                public void onTimeEnd() {
                    dismissFirstImpression();
                }

                @Override
                public void onChange() {
                    requestFirstImpressionChange();
                }
            });
        }
        firstImpressionView.setShowChange(showChange);
        firstImpressionView.startTimer();
    }

    private void requestFirstImpressionChange() {
        // The flag stays true while the request is pending and is reset only on error. On success
        // the view is dismissed and the call is hung up.
        firstImpressionChanging = true;
        BizLayer.getInstance().getCallModule().requestFirstImpressionChange(CallInfoManager.getInstance().getAgoraChannel(), new AresSubscriber() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                firstImpressionChanging = false;
            }

            @Override
            protected void onSuccess(Object object) {
                AresLogger.log(TAG_MODULE, TAG, "视频初印象换一换成功");
                dismissFirstImpression();
                hangUpInCalling();
            }
        });
    }

    private void hangUpInCalling() {
        // Channel 2 hangs up through its own path and returns before the Agora hangup and tone
        // cleanup.
        if (callChannel == 2) {
            yxRtcHangup(1);
            return;
        }
        CallInfoManager.getInstance().hangUp();
        if (audioEffectManager != null) {
            audioEffectManager.stopEffect(1010);
            audioEffectManager.unloadEffect(1010);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resources are released only when the activity is really finishing, not on every pause.
        if (getActivity() != null && getActivity().isFinishing()) {//当前activity正在被销毁时 才会 销毁
            releaseOnCallEnd();
        }
    }

    private void initRtcEngine() {
        if (callChannel == 1) {
            // Runs only once per fragment because of isInitAgora.
            if (isInitAgora)
                return;
            isInitAgora = true;
            // A fresh screen creates the engine. When reopened from the window the engine already
            // exists, so only the chat room is joined.
            if (!isFromWindow) {
                MicStateHolder.initEngine(AgoraConfig.appId);//声网引擎初始化
            } else {
                joinChatRoom(this.channelName, true);
            }

            // Both this fragment's handler and the network-quality handler are added. Only the
            // fragment's handler is removed in releaseOnCallEnd.
            mEventHandler = new EngineEventHandler();
            MicStateHolder.engineWrapper.addHandler(mEventHandler);
            MicStateHolder.engineWrapper.addHandler(CheckCallNetQualityUtil.getInstance().getEventHandler());
        }
    }

    private void initWithBanner(String channelName) {
        // The banner loops, with 2000 ms duration and 3000 ms delay, and the indicator is hidden.
        // Config loading starts here.
        wishBannerView = (MZBannerView) findViewById(R.id.mzbv_day_desire);
        wishBannerView.setCanLoop(true);
        wishBannerView.setDuration(2000);
        wishBannerView.setIndicatorVisible(false);
        wishBannerView.setDelayedTime(3000);
        loadTodayWishGift(channelName);
        View flDayDesire = this.findViewById(R.id.day_desire_mask);
        flDayDesire.setOnClickListener(v -> {
            // Mode 1 when the wish belongs to us and 2 otherwise. This reads wishGiftBaseData, so
            // the tap needs a completed load.
            int showMode = String.valueOf(wishGiftBaseData.getUid()).equals(UserSession.getUserId()) ? 1 : 2;
            showWishGiftCallDialog(showMode);
        });
    }

    /**
     * 加载心愿礼物config
     *
     * @param channelName
     */
    private void loadTodayWishGift(String channelName) {
        // Without a channel name there is no config to ask for.
        if (channelName == null || "".equals(channelName)) {
            return;
        }
        BizLayer.getInstance().getMessageModule().getTodayWishGift(channelName, new AresSubscriber<WishGiftBaseData>() {
            @Override
            protected void onError(int errCode, String error) {
                super.onError(errCode, error);
            }

            @Override
            protected void onSuccess(WishGiftBaseData wishGiftBaseData) {
                // The config is stored before the null check so showWishGift can use it. If the
                // banner is not found yet, initWithBanner runs and loads the config again.
                VideoChatFragment.this.wishGiftBaseData = wishGiftBaseData;
                if (wishBannerView == null) {
                    initWithBanner(channelName);
                    return;
                }
                List<WishGiftData> dataList = new ArrayList<>();
                if (wishGiftBaseData.getList() != null) {
                    dataList.addAll(wishGiftBaseData.getList());
                }

                // When isShow is false, the banner keeps whatever data it had, and showWishGift
                // will refuse to display.
                wishGiftShow = wishGiftBaseData.isShow();
                if (wishGiftBaseData.isShow()) {
                    if (String.valueOf(wishGiftBaseData.getUid()).equals(UserSession.getUserId())) {
                        if (dataList.size() > 0) {
                            wishBannerView.y(dataList, WishGiftViewHolder::new);
                        } else {
                            // The owner with an empty list gets one placeholder entry built with
                            // -1, so there is still something to tap.
                            dataList.add(new WishGiftData(-1));
                            wishBannerView.y(dataList, WishGiftViewHolder::new);
                        }

                        // With more than one entry, wishBannerView.z() is also called.
                        if (dataList.size() > 1) {  //多于一个时开始轮播
                            wishBannerView.z();
                        }

                    } else {
                        // Another user's empty list leaves the banner without data; showWishGift
                        // also hides it in that case.
                        if (dataList.size() > 0) {
                            wishBannerView.y(dataList, WishGiftViewHolder::new);
                            if (dataList.size() > 1) {
                                wishBannerView.z();
                            }
                        }
                    }
                }

                // Only a reload triggered by a message shows the container; the initial load waits
                // for state 3 or the match countdown.
                if (fromIMRefresh) {
                    showWishGift();
                }
            }
        });
    }

    private void showWishGift() {
        // Shown only when a config is loaded, marked to show, and either owned by us or holding at
        // least one gift.
        if (wishGiftBaseData == null) {
            return;
        }
        if (!wishGiftShow) {
            return;
        }
        if (!String.valueOf(wishGiftBaseData.getUid()).equals(UserSession.getUserId()) && (wishGiftBaseData.getList() == null || wishGiftBaseData.getList().isEmpty())) {
            //心愿属于对方且没有礼物时不显示控件
            return;
        }
        llWishGiftContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 加载心愿礼物view
     */
    private void showWishGiftCallDialog(int type) {
        // The dialog gets the channel, our role (1 owner, 2 viewer, as chosen by the caller) and
        // status 1 for an ongoing video call.
        Bundle bundle = new Bundle();
        bundle.putString("chatChannelName", channelName);//当前用户聊天的IMChannelName
        bundle.putInt("showRoomMode", type);           //当前用户类型，是发送者房主还是接受者观众
        bundle.putInt("chatChannelStatus", 1);  //视频通话中 为1
        final WishGiftCallDialog dialog = BaseDialogFragment.showDialog(getActivity(), WishGiftCallDialog.class, bundle);
        if (dialog != null) {
            dialog.setCallback(new WishGiftCallDialog.WishGiftCallCallback() {
                @Override
                public void onPushWishGift(List<WishGiftData> dataList) {
                    // Newly published wishes replace the banner data; a null list becomes an empty
                    // one.
                    List<WishGiftData> mDataList = new ArrayList<>();
                    if (dataList != null) {
                        mDataList.addAll(dataList);
                    }
                    wishBannerView.y(mDataList, WishGiftViewHolder::new);
                    if (mDataList.size() > 1) {
                        wishBannerView.z();
                    }
                }

                @Override
                public void sendGift(WishGiftData giftData) {
                    showGiftDialogFragment(giftData);
                }
            });
        }
    }

    private void sendComboMessage(SelfSendGiftInfo giftInfo) {
        // Builds the combo payload sent to the first receiver in the gift's list.
        ComboGiftMessageData comboBean = new ComboGiftMessageData();
        comboBean.setGiftId(giftInfo.getGiftId());
        comboBean.setFromNick(UserSession.getInstance().getUserInfo().getUserName());
        comboBean.setSpeContent("感谢" + UserSession.getInstance().getUserInfo().getUserName() + "老板送出的" + giftInfo.getGiftName());
        comboBean.setNum(giftInfo.getGiftNum());
        comboBean.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
        comboBean.setType(giftInfo.getType());
        comboBean.setToNick(giftInfo.getUserName());
        comboBean.setIsShowEffect(1);
        comboBean.setUnit(giftInfo.getUnit());
        comboBean.setGiftIcon(giftInfo.getGiftIcon());
        comboBean.setGift(giftInfo.getGiftName());
        // Plain text version of the combo. Example: sender A, 3 of unit "个" of gift R to B gives
        // "A 送 3个R 给 B".
        String message = UserSession.getInstance().getUserInfo().getUserName() + " 送 " + giftInfo.getGiftNum() + giftInfo.getUnit() + giftInfo.getGiftName() + " 给 " + giftInfo.getUserName();
        messageService.sendComboGift(giftInfo.getList().get(0), message, comboBean);
    }

    private void agoraViewMuteFemale(){
        // If our camera is off, the remote mask is shown regardless of the remote side; otherwise
        // it follows the remote video flag. The local mask is always hidden.
        if (mCloseCameraView.isSelected()) {
            loadShadowLayout(true, false);
        } else {
            loadShadowLayout(!callBackEnableRemoteVideo, false);
        }
    }

    /**
     * 设置远端与本端遮罩的显示
     *
     * @param layer      远端遮罩是否显示
     * @param visibility 本端遮罩是否显示
     */
    private void loadShadowLayout(boolean layer, boolean visibility) {
        // Sets the two masks independently. The first argument is the remote (big) mask and the
        // second the local (small) one.
        flMuteContainerRemote.setVisibility(layer ? View.VISIBLE : View.GONE);
        flMuteContainerLocal.setVisibility(visibility ? View.VISIBLE : View.GONE);

    }

    private void changeMic(boolean enable) {
        // true toggles the mute flag and false forces mute. The result is saved to
        // CallInfoManager, applied to the engine and reflected in the icon.
        if (enable) {
            isMyCloseMic = !isMyCloseMic;
        } else {
            isMyCloseMic = true;
        }
        CallInfoManager.getInstance().setMyCloseMic(isMyCloseMic);
        chatCallManager.muteLocalAudio(isMyCloseMic);
        if (getContext() != null) {
            mMuteTv.setImageResource(isMyCloseMic ? R.mipmap.icon_video_call_mic_on : R.mipmap.icon_video_call_mic_off);
            AresLogger.log(TAG_MODULE, TAG, "mMuted - 静音切换[" + (isMyCloseMic ? "静音成功" : "取消静音") + "]");
        }
        chatCallManager.muteLocalAudio(isMyCloseMic);
    }

    //发送礼物按钮显示
    private void updateSendGiftView() {
        // Restores the gift button and big window after the match countdown. The small window
        // appears only when the call message allows the camera.
        gift_layout.setVisibility(View.VISIBLE);
        mBigVideoViewContainer.setVisibility(View.VISIBLE);

        if (mCallMsg.isOpenCamera()) {
            mSmallVideoViewContainer.setVisibility(View.VISIBLE);
        } else {
            mSmallVideoViewContainer.setVisibility(View.GONE);
        }
    }

    private Animation shakeAnimation() {
        // Rocks the icon between 0 and 20 degrees around its centre, three cycles per 700 ms,
        // forever, starting after 500 ms.
        RotateAnimation animation = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(700);
        animation.setStartOffset(500);
        return animation;
    }

    private void yxViewMute() {
        // With our camera off, the mask goes on the slot holding the local video; isRemoteBig
        // decides which one. Otherwise the slot holding the remote video is masked while the
        // remote video is off.
        if (mCloseCameraView.isSelected()) {
            if (isRemoteBig) {
                loadShadowLayout(true, false);
            } else {
                loadShadowLayout(false, true);
            }
        } else if (isRemoteBig) {
            loadShadowLayout(!callBackEnableRemoteVideo, false);
        } else {
            loadShadowLayout(false, !callBackEnableRemoteVideo);
        }
    }

    private void yxViewMuteMale(){
        // With our camera off, the opposite slot to yxViewMute is masked; with it on, both masks
        // are cleared.
        if(mCloseCameraView.isSelected()){
            //自己关闭了摄像头
            if(isRemoteBig){
                loadShadowLayout(false,true);

            }else{
                loadShadowLayout(true,false);
            }
        }else{
            loadShadowLayout(false,false);
        }
    }

    private void setViolationState() {
        // State 0 hides both overlays, 1 shows the small one, -1 the big one, and 2 both.
        int violationState = ViolationHintManager.getInstance().getVideoViolationState();
        new StringBuilder().append("当前设置违规view:violationState:").append(violationState).append(",isRemoteBig:").append(isRemoteBig);
        if (violationState == 0) {
            flBigViolationView.setVisibility(View.GONE);
            flSmallViolationView.setVisibility(View.GONE);
        } else if (violationState == 1) {
            if (isRemoteBig) {
                flSmallViolationView.setVisibility(View.VISIBLE);
                flBigViolationView.setVisibility(View.GONE);
            } else {
                flSmallViolationView.setVisibility(View.VISIBLE);
                flBigViolationView.setVisibility(View.GONE);
            }
        } else if (violationState == -1) {
            if (isRemoteBig) {
                flSmallViolationView.setVisibility(View.GONE);
                flBigViolationView.setVisibility(View.VISIBLE);
            } else {
                flSmallViolationView.setVisibility(View.GONE);
                flBigViolationView.setVisibility(View.VISIBLE);
            }
        } else if (violationState == 2) {
            flSmallViolationView.setVisibility(View.VISIBLE);
            flBigViolationView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showViolationMaskView(boolean isShow) {
        // isShow is not used; the overlays are always recomputed from ViolationHintManager.
        setViolationState();
    }

    /**
     * 视频加油倒计时
     */
    private void showFuelPackCountDownTimer(int secondCount) {
        // Zero seconds is ignored, and a running countdown is replaced, not stacked.
        if (secondCount == 0) {
            return;
        }
        if (fuelPackCountDownTimer != null) {
            fuelPackCountDownTimer.cancel();
            fuelPackCountDownTimer = null;
        }
        // The label slides in from the right showing the starting time; each tick then reformats
        // the seconds left.
        String videoAddFuelTime = TimeFormatter.formatTime(secondCount);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.dialog_slide_in_from_right);
        tv_countdown.setVisibility(View.VISIBLE);
        tv_countdown.setText("视频加油中" + videoAddFuelTime);
        tv_countdown.startAnimation(animation);
        // secondCount * 1000 is int arithmetic, so values above 2147483 seconds overflow. Example:
        // 90 gives a 90000 ms timer.
        fuelPackCountDownTimer = new CountDownTimer(secondCount * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String videoAddFuelTime = TimeFormatter.formatTime((int) (millisUntilFinished / 1000));
                tv_countdown.setText("视频加油中" + videoAddFuelTime);
            }

            @Override
            public void onFinish() {
                // When the time runs out, the label hides; the fuel-pack icon is not touched.
                tv_countdown.setVisibility(View.GONE);
            }
        }.start();
    }


    private void showFirstRechargeDialog() {
        Bundle bundle = new Bundle();
        // Opens the recharge dialog with 60 seconds left and a reminder text.
        bundle.putInt("type", 1);
        bundle.putInt("remainderSeconds", 60);
        bundle.putString("offerReminderMessage", "请尽快充值");
        // Recharge type "6" is used when the price type is 2, otherwise "0".
        bundle.putString("rechargeType", CallInfoManager.getInstance().getPriceType() == 2 ? "6" : "0");
        // The dialog is kept in a field so that the RechargeResultEvent observer can close it.
        mCallNoTimeRechargeDialog = BaseDialogFragment.showDialog(getActivity(),
                CallNoTimeRechargeDialog.class, bundle);
    }

}
