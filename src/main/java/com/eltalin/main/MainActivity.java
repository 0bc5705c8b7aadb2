/*
 * Hosts the app's main tabbed screen and acts as the hub for app-wide events, popups, incoming
 * calls and deep links. installViews builds the tab pager, wires sensors and billing, and
 * subscribes to a long list of RxBus events in registerRxBusObservers, each routed to a dialog, a
 * navigation call or a state change. After login a FIFO of named popup tasks runs one at a time:
 * each MainTaskEvent polls one name and runs it after a second, and that task posts the next
 * MainTaskEvent once its dialog closes or it decides to skip. Incoming call messages go through
 * handleCallMsg, which shares currentCallMsg, lastCallTime and callEndPending with a delayed
 * runnable and with onResume. Launch and new intents are parsed for room, profile, call and web
 * deep-link targets.
 */
package com.eltalin.main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import cn.jzvd.Jzvd;

import com.adjust.sdk.Adjust;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.eltalin.base.UserSession;
import com.eltalin.base.IService.account.IAccountService;
import com.eltalin.base.IService.call.ICallService;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.IService.message.IMessageService;
import com.eltalin.base.IService.message.IPushService;
import com.eltalin.base.activity.TransWebViewActivity;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.ResultCallback;
import com.eltalin.base.dialog.CompleteTaskRewardDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.dialog.DefaultDialogNotCanceledOnTouchOutsideFragment;
import com.eltalin.base.dialog.LoginTipDialog;
import com.eltalin.base.dialog.MessageCustomDailogFragment;
import com.eltalin.base.dialog.MessageTipDialog;
import com.eltalin.base.dialog.ProblemDialogFragment;
import com.eltalin.base.dialog.RedPackDialog;
import com.eltalin.base.dialog.SignLuckyDrawDialog;
import com.eltalin.base.dialog.SystemGiftDailogFragment;
import com.eltalin.base.dialog.TransferringCallDialogFragment;
import com.eltalin.base.dialog.UpdateAvatarDialog;
import com.eltalin.base.dialog.VipGoogleRechargeListDialog;
import com.eltalin.base.dialog.loadapk.VersionUpdateDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.call.CallVoiceEvent;
import com.eltalin.base.eventbus.message.CustomeAttachEvent;
import com.eltalin.base.fragment.gift.GiftAnimSayHelloDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.config.HttpUrlManager;
import com.eltalin.base.network.entity.SystemGiftDialogEntity;
import com.eltalin.base.network.entity.UpdateAvatarDialogEntry;
import com.eltalin.base.network.entity.VideoPupImageEntity;
import com.eltalin.base.network.entity.call.AgoraCallMsg;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.main.AdvBannerEntity;
import com.eltalin.base.network.entity.main.AdvBannerList;
import com.eltalin.base.network.entity.main.FreeCoinPopEntity;
import com.eltalin.base.network.entity.main.JudgeActivityEntity;
import com.eltalin.base.network.entity.main.OldUserPopEntity;
import com.eltalin.base.network.entity.main.UserSignInfoEntity2024;
import com.eltalin.base.network.entity.message.ShowMesssageAlertModel;
import com.eltalin.base.network.entity.mine.setting.NoticePrivateInfo;
import com.eltalin.base.network.entity.sayu.LoveGodSwitchBean;
import com.eltalin.base.network.entity.sayu.RedBagConfig;
import com.eltalin.base.network.entity.sysconfig.SystemConfigEntity;
import com.eltalin.base.network.entity.user.BasicUserInfoResponse;
import com.eltalin.base.network.entity.user.PersonalDetail;
import com.eltalin.base.network.entity.user.ProblemEntity;
import com.eltalin.base.network.entity.user.UserReward;
import com.eltalin.base.rxbus.call.AgoreCallEvent;
import com.eltalin.base.rxbus.call.CallShowIncomeEvent;
import com.eltalin.base.rxbus.call.OpenCallDialogEvent;
import com.eltalin.base.rxbus.call.StartCallingEvent;
import com.eltalin.base.rxbus.call.TransferringCallEvent;
import com.eltalin.base.rxbus.call.VoiceCallingEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomButtonClick;
import com.eltalin.base.rxbus.gift.SystemGiftDialogEvent;
import com.eltalin.base.rxbus.im.RongYunLoginEvent;
import com.eltalin.base.rxbus.im.TurnToUnReadEvent;
import com.eltalin.base.rxbus.main.AppFinishEvent;
import com.eltalin.base.rxbus.main.AppMatchCallDialogEvent;
import com.eltalin.base.rxbus.main.AppRechargeEvent;
import com.eltalin.base.rxbus.main.CanDrawOverlaysPermissionBean;
import com.eltalin.base.rxbus.main.DynamicTaskTipEvent;
import com.eltalin.base.rxbus.main.DynamicTopEvent;
import com.eltalin.base.rxbus.main.ExitAppEvent;
import com.eltalin.base.rxbus.main.GameSharedEvent;
import com.eltalin.base.rxbus.main.GooglePayEvent;
import com.eltalin.base.rxbus.main.InsufficientBalanceEvent;
import com.eltalin.base.rxbus.main.LoginCloseEvent;
import com.eltalin.base.rxbus.main.MainEnterChatRoomEvent;
import com.eltalin.base.rxbus.main.MainMessaheTipEvent;
import com.eltalin.base.rxbus.main.MainMyIncomeEvent;
import com.eltalin.base.rxbus.main.MainNewVersionEvent;
import com.eltalin.base.rxbus.main.MainSayHelloAnimalEvent;
import com.eltalin.base.rxbus.main.MainSwitchEvent;
import com.eltalin.base.rxbus.main.MainSwitchPageEvent;
import com.eltalin.base.rxbus.main.MainTabChangeEvent;
import com.eltalin.base.rxbus.main.MainTabEvent;
import com.eltalin.base.rxbus.main.MainTaskEvent;
import com.eltalin.base.rxbus.main.MatchCallCloseEvent;
import com.eltalin.base.rxbus.main.MatchVideoAgainEvent;
import com.eltalin.base.rxbus.main.MatchVideoCloseEvent;
import com.eltalin.base.rxbus.main.MessageCustomDailogEvent;
import com.eltalin.base.rxbus.main.RealNameAuthEvent;
import com.eltalin.base.rxbus.main.RongYunLoginSuccessEvent;
import com.eltalin.base.rxbus.main.RongYunMessgaeUnreadStatusEvent;
import com.eltalin.base.rxbus.main.ShowVerifyDialogEvent;
import com.eltalin.base.rxbus.main.SignInEvent;
import com.eltalin.base.rxbus.main.SwitchPageEvent;
import com.eltalin.base.rxbus.main.TabSwitchEvent;
import com.eltalin.base.rxbus.main.ToastMsgEvent;
import com.eltalin.base.rxbus.main.TransWebViewEvent;
import com.eltalin.base.rxbus.main.UmoneyNotEnoughEvent;
import com.eltalin.base.rxbus.main.UpdateAvatarDialogEvent;
import com.eltalin.base.rxbus.sayu.SayuPassedEvent;
import com.eltalin.base.rxbus.sayu.SayuReplyEvent;
import com.eltalin.base.rxbus.sayu.SayuReviewPassedEvent;
import com.eltalin.base.rxbus.sayu.SayuReviewPassedOpenEvent;
import com.eltalin.base.rxbus.sayu.SevenDayTaskEvent;
import com.eltalin.base.rxbus.task.TaskCompleteDialogEvent;
import com.eltalin.base.rxbus.user.CallTransferShowEvent;
import com.eltalin.base.rxbus.user.SetSexEvent;
import com.eltalin.base.rxbus.user.SetViceoEvent;
import com.eltalin.base.widget.dialog.CommonTipDialog;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.commonwidget.tablayout.CommonTabLayout;
import com.eltalin.commonwidget.viewpager.NoScrollViewPager;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.galnorex.pbase.rxpermission.PermissionRequester;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.main.dialog.AdvBannerDialogFragment;
import com.eltalin.main.dialog.AdvDialogFragment;
import com.eltalin.main.dialog.GameSharedDialog;
import com.eltalin.main.dialog.ImprovePersonalDataFragment;
import com.eltalin.main.dialog.OldUserPopDialogFragment;
import com.eltalin.main.dialog.PermissionsDialogFragment;
import com.eltalin.main.dialog.ReceiveGoldDialogFragment;
import com.eltalin.main.dialog.ReceiverSayHiDialogFragment;
import com.eltalin.main.dialog.SayuReplyDialogFragment;
import com.eltalin.main.dialog.SayuReviewPassedDialogFragment;
import com.eltalin.main.dialog.SayuReviewPassedOpenDialogFragment;
import com.eltalin.main.dialog.UserRewardPopDialogFragment;
import com.eltalin.main.dialog.VoiceCallingDialogFragment;
import com.eltalin.main.dialog.YoungDialogFragment;
import com.eltalin.main.nearby.CityPairDialogFragment;
import com.eltalin.main.nearby.FreeLuckyDrawDialogFragment;
import com.eltalin.main.nearby.MessageUnReadDialogFragment;
import com.eltalin.main.nearby.NearbyMatchDialogFragment;
import com.eltalin.main.nearby.NearbyRegisterActivity;
import com.eltalin.main.nearby.NoticeDialogFragment;

import upload.UploadManager;

import eventbus.EventBusHelper;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import common.Analytics;
import common.AutoExchangeConfig;
import common.BeautyEngineHolder;
import common.CustomAttachHandler;
import common.ErrorReporter;
import common.ImagePathUtil;
import common.JumpHelper;
import common.ProcessUtils;
import common.NoticeEffect;
import tracking.PageTracker;
import common.PersonalDataCache;
import common.ResourcePreloader;
import common.TabRedDotManager;
import common.TaskUtils;
import common.UserInfoMapper;
import common.ListVideoPlayerManager;

import listener.OnTabSelectListener;

import picker.ImagePicker;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;

import billing.BillingListener;
import billing.GoogleBillingManager;

import io.agora.rtc2.RtcEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import cache.CacheManager;

import util.ActivityStack;
import util.AppInfo;
import util.AresLogger;
import util.CacheUtils;
import util.ClickGuard;
import util.DateUtils;
import util.DeviceInfoUtils;
import util.GameFileHelper;
import util.LogUtils2;
import util.MainHandler;
import util.NotificationSettingsUtil;
import util.PreferenceStore;
import util.ScreenUtils;
import util.StringUtils;
import util.ToastUtils;

import eventbus.AppEvent;

import player.PlaybackManager;

import tabconfig.TabConfig;

import core.AgoraConfig;
import core.AppConfigManager;
import core.MenuIndexResolver;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import tracking.ActivityResumeHelper;

import rd.MessageListener;

import im.MessageNotifier;

import wd.MicStateHolder;

import navigation.AccountNavigator;
import navigation.CallRouter;
import navigation.DynamicNavigator;
import navigation.SettingNavigator;
import navigation.UnionNavigator;
import navigation.UserProfileNavigator;
import navigation.WebNavigator;

import config.DraftKeys;

import analytics.AnalyticsTracker;
import analytics.PageVisit;

/**
 * Registered with ARouter under this path so other modules can open it by route; the tab layout
 * reports taps back through onTabSelect.
 */
@Route(path = "/main/MainActivity")
public class MainActivity extends BaseActivity implements OnTabSelectListener {

    /**
     * Startup popup queue: enqueueMainTasks appends names, handleMainTaskEvent polls one per
     * MainTaskEvent, and every task posts the next event when it finishes or skips; once poll
     * returns null the chain stops until the queue is refilled.
     */
    private final Queue<String> taskQueue = new LinkedList<>();
    /**
     * Copied from the login info in installViews; only the value "register" lets the task_rec_gold
     * task show the free coin popup, any other value skips it.
     */
    private String pendingEvent = "login";

    /**
     * Red bag config parsed from the stored "sayu_review_passed" JSON; selectTab and onResume show
     * the review-passed dialog once for it and then clear both this field and the stored string.
     */
    private RedBagConfig redBagConfig = null;
    private CommonTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private UserReward userReward;
    /**
     * The call being tracked; set by handleCallMsg, read by callRunnable after its delay and by
     * onResume to reopen the accept page.
     */
    private AgoraCallMsg currentCallMsg;
    /**
     * Time in milliseconds when the tracked call's start message arrived; a close from the
     * initiator within 1000 ms of this cancels the pending callRunnable.
     */
    private long lastCallTime;
    /**
     * Set when a close arrived before callRunnable ran, so a run that still fires exits early;
     * reset to false at the start of every handleCallMsg.
     */
    private boolean callEndPending;

    /**
     * Resolved once at construction; onTabSelect compares a tapped position against both this
     * value and a fresh lookup before posting DynamicTopEvent.
     */
    private int menuSayuIndex = MenuIndexResolver.indexOf("menuSayu");

    @Autowired
    IMessageService messageService;
    @Autowired
    IAccountService accountService;
    private RoundImageView avatarView;
    @Autowired
    ICallService callService;
    /**
     * Makes startMessageTasks enqueue the popup tasks at most once per activity instance, even
     * though both installViews and onNewIntent call it.
     */
    private boolean messageTasksStarted = false;
    /**
     * One listener instance so onDestroy can remove exactly what registerMessageListener added.
     */
    private final UnreadMessageListener unreadListener = new UnreadMessageListener();
    @Autowired
    IPushService pushService;
    /**
     * Route flag read at the end of installViews; when true the call chat screen opens right after
     * setup.
     */
    @Autowired
    boolean jumpCallChat;

    @Autowired
    String mUserId;
    /**
     * Call message passed by route or by the "AgoraCallMsg" intent extra; installViews hands it to
     * handleCallMsg with a service-live value of 0.
     */
    @Autowired
    AgoraCallMsg msg;
    @Autowired
    String roomId;

    @Autowired
    IChatRoomService chatRoomService;

    /**
     * Kept so onActivityResult can pass the uploaded avatar into this dialog and the nickname
     * listener can read its avatar path.
     */
    ImprovePersonalDataFragment improvePersonalDataFragment;
    /**
     * startMessageTasks returns without enqueueing while this is true; installViews and
     * handleSetSex set it back to false.
     */
    private boolean taskStarted;
    private SensorManager sensorManager;
    private StepSensorListener stepListener;
    /**
     * Set by refreshScreen; the next onResume clears it, empties the task queue and enqueues the
     * startup tasks again.
     */
    private boolean resumeRefresh;
    /**
     * Held so a second close event while the dialog is showing is ignored instead of stacking
     * another copy; cleared when the user picks either button.
     */
    private DefaultDialogFragment matchCallDialog;
    private DefaultDialogFragment matchVideoDialog;
    /**
     * Profile of the other call party saved by callRunnable; onResume uses it once to open the
     * accept page and then drops it.
     */
    private BasicUserInfoResponse basicUserInfo;
    /**
     * Guards triggerSignIn so the automatic sign-in check runs once until refreshScreen resets it.
     */
    private boolean signInStarted = false;
    /**
     * Last raw value from the step counter sensor, written to the "step" preference on each sensor
     * event.
     */
    private int sensorValue = 0;
    /**
     * Incremented on each step detector event whose value is 1.0.
     */
    private int stepCount = 0;
    /**
     * Only one prompt player exists at a time; playVoiceUrl releases the old one first and
     * onDestroy releases the last.
     */
    private SimpleExoPlayer voicePlayer;

    // Loads the caller's info and opens the accept page or the call notice.
    private final Runnable callRunnable = new Runnable() {
        // Runs on mHandler 1000 ms after handleCallMsg takes a new call start, so a close message
        // that arrives within that window can cancel it first.
        @Override
        public void run() {
            // A close that came in after this runnable was posted but before it ran leaves this
            // flag set; opening the call page now would show a call that already ended.
            if (callEndPending) {
                return;
            }
            // Without a logged-in uid there is no way to tell which side of the call this user is
            // on.
            if (UserSession.getUid() == null) {
                return;
            }
            // Only a message with an initiator can be resolved to a peer, so anything else is
            // dropped silently.
            if (currentCallMsg != null && currentCallMsg.getInitiateUid() != null) {
                String targetUid = currentCallMsg.getInitiateUid();
                // Both buses are told a call is starting before the network request, so listeners
                // react even if the profile fetch later fails.
                RxBus.getDefault().post(new StartCallingEvent());
                EventBusHelper.post(new AppEvent("start_calling", null));
                // The profile to show is the other party: if the initiator is this user the
                // receiver is fetched instead, e.g. initiator "A" equal to the session uid and
                // receiver "B" fetches "B".
                if (targetUid.equals(UserSession.getUid())) {
                    targetUid = currentCallMsg.getReceiveUid();
                }
                // An effectively final copy, because targetUid is reassigned above and so cannot
                // be captured by the anonymous subscriber for its error log.
                String requestUid = targetUid;
                BizLayer.getInstance().getAccountModule().getBasicUserInfoRequest(targetUid, 2, new AresSubscriber<BasicUserInfoResponse>() {
                    // On failure the call page is not opened; only a log line with the uid is
                    // written.
                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        LogUtils2.log("1V1ChatCall", "MainActivity",
                                "runnable - 获取用户信息失败了 - 将不会跳转到通话页面 用户id = " + requestUid);
                    }

                    @Override
                    protected void onSuccess(BasicUserInfoResponse data) {
                        // Saved for onResume, which reopens the accept page when the app comes
                        // back while the call is still live.
                        basicUserInfo = data;
                        AresLogger.log("agora_data", "msg:" + currentCallMsg);
                        int currentCallState = ARouter.getInstance().navigation(ICallService.class).getCurrentCallState();
                        // In the foreground the accept page opens directly; in the background a
                        // call notice is loaded instead, with the last flag set to true.
                        if (ProcessUtils.isAppForeground()) {
                            new StringBuilder().append("3----").append(currentCallMsg.getChannelName()).append("-----").append(currentCallState);
                            callService.goToAcceptCallPage(currentCallMsg, UserInfoMapper.toUserInfo(data), data.getAdvIds(), false);
                        } else {
                            callService.loadCallNotice(currentCallMsg, UserInfoMapper.toUserInfo(data), data.getAdvIds(), true, null);
                        }
                        // For gender 1 with call type 6 or 7 the page or notice is still shown but
                        // the ring is not played.
                        if (UserSession.getGender() == 1 && (currentCallMsg.getCallType() == 7 || currentCallMsg.getCallType() == 6)) {
                            return;
                        }
                        callService.playChatCallRing();
                    }
                });
            }
        }
    };

    /**
     * Billing callbacks registered under the "main" key in onResume; purchases reported here are
     * handled, reported and consumed through the shared billing manager.
     */
    BillingListener taskRxListener = new BillingListener("main") {
        @Override
        public void onSetupFinished() {
            // Once billing setup finishes, current purchases and purchase history are both queried
            // so nothing bought while the app was away is missed.
            GoogleBillingManager.getInstance(AgoraConfig.appContext).queryPurchases("main");
            GoogleBillingManager.getInstance(AgoraConfig.appContext).queryHistory();
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> list, int code) {
            // Each updated purchase is handled on its own, then the whole list is reported once
            // under the "main" source.
            for (Purchase purchase : list) {
                GoogleBillingManager.getInstance(AgoraConfig.appContext).handlePurchase(purchase);
            }
            GoogleBillingManager.reportPurchases(list, "main");
        }

        @Override
        public void onQueryPurchases(List<Purchase> list) {
            // Only purchases in state 1, which the Play Billing library defines as PURCHASED, are
            // collected for consumption; pending and unspecified ones are left alone.
            List<Purchase> purchased = new ArrayList<>();
            for (Purchase purchase : list) {
                if (purchase.getPurchaseState() != 1) {
                    continue;
                }
                purchased.add(purchase);
            }
            GoogleBillingManager.getInstance(AgoraConfig.appContext).consumePurchases(purchased, 1, null);
        }
    };

    /**
     * Forwards unread count changes to both event systems: the RxBus event drives the message tab
     * badge, and the Bundle-based AppEvent carries the same count under
     * "data_message_unread_count".
     */
    private static class UnreadMessageListener implements MessageListener {
        @Override
        public void onUnreadCountChanged(int count) {
            RxBus.getDefault().post(new RongYunMessgaeUnreadStatusEvent(count));
            Bundle bundle = new Bundle();
            bundle.putInt("data_message_unread_count", count);
            EventBusHelper.post(new AppEvent("chat_room_message_unread_count", bundle));
        }
    }

    /**
     * Checks the launch intent in a fixed order: a room id or a user id opens that target and
     * stops, a call message is handed to handleCallMsg, and then a web deep link is parsed. Extras
     * are read from getIntent(), which matches the argument because onNewIntent calls setIntent
     * first and installViews passes getIntent().
     */
    private void handleLaunchIntent(Intent intent) {
        if (intent.hasExtra("roomId")) {
            chatRoomService.setCurrentRoom(getIntent().getStringExtra("roomId"));
            return;
        }
        if (intent.hasExtra("mUserId")) {
            UserProfileNavigator.openProfile(getIntent().getStringExtra("mUserId"));
            return;
        }
        if (intent.hasExtra("AgoraCallMsg")) {
            msg = (AgoraCallMsg) getIntent().getSerializableExtra("AgoraCallMsg");
            if (callService.getCurrentCallState() == 0 && msg != null) {
                // A start message for the channel already stored as current is not processed
                // twice.
                if (msg.getChannelName().equals(AutoExchangeConfig.getChannelName()) && msg.getStatus() == 1) {
                    return;
                }
                // Launch-time messages use service-live value 0, which onResume treats as not
                // reopenable.
                handleCallMsg(msg, 0);
            }
        }
        // Deep links are handled only for a non-MAIN action with data, and only once ActivityStack
        // reports itself initialized.
        if (intent.getAction() != null && !intent.getAction().equals(Intent.ACTION_MAIN) && intent.getData() != null && ActivityStack.getInstance().isInitialized()) {
            //通过网页跳转
            Uri uri = intent.getData();
            String subscribeTopic = intent.getData().getQueryParameter("main");
            String currentPage = uri.getQueryParameter("page");
            String webUrl = uri.getQueryParameter("webUrl");
            String webParam = uri.getQueryParameter("webParam");
            String event = uri.getQueryParameter("event");
            // Any non-empty "main" parameter ends handling here with no navigation.
            if (!TextUtils.isEmpty(subscribeTopic)) {
                return;
            }
            // Links without an "event" parameter are treated as plain web pages and go through the
            // host check in openDeepLink.
            if (TextUtils.isEmpty(event)) {
                openDeepLink(webUrl, currentPage, webParam);
                return;
            }
            switch (event) {
                case "personalDetal":
                    // Each case reads its own "id" parameter; personalDetal opens that user's
                    // profile.
                    String id = uri.getQueryParameter("id");
                    UserProfileNavigator.openProfile(id);
                    break;
                case "chatRoom":
                    String roomId = uri.getQueryParameter("id");
                    HashMap<String, String> map = new HashMap<>();
                    // The inviting user's id travels with the room id so the room service can
                    // record who brought the user in.
                    map.put("inviteEnterUid", uri.getQueryParameter("inviteEnterUid"));
                    chatRoomService.updateRoomMembers(roomId, map);
                    break;
                case "dynamic":
                    String dynamicId = uri.getQueryParameter("id");
                    DynamicNavigator.openDynamic(dynamicId, false, false);
                    break;
                case "game":
                    // The whole raw query string is stored, e.g. "event=game&a=1" is saved as is;
                    // an empty query leaves the previous game params untouched.
                    String webH5Parameter = uri.getQuery();
                    if (!TextUtils.isEmpty(webH5Parameter)) {
                        UserSession.setGameParams(webH5Parameter);
                    }
                    break;
                default:
                    // Unknown event names fall back to the same web-page handling as links without
                    // an event.
                    openDeepLink(webUrl, currentPage, webParam);
                    break;
            }
        }
    }

    /**
     * Tab tap handler: when the tapped position is the sayu tab as resolved both now and at
     * construction, DynamicTopEvent is posted before switching, then the tab is selected and
     * TabSwitchEvent is broadcast with the position.
     */
    @Override
    public void onTabSelect(int position) {

        if (position == MenuIndexResolver.indexOf("menuSayu") && menuSayuIndex == position) {
            RxBus.getDefault().post(new DynamicTopEvent());
            menuSayuIndex = position;
        }

        selectTab(position);
        RxBus.getDefault().post(new TabSwitchEvent(position));
        // On the message tab a fast double tap, as judged by ClickGuard, posts TurnToUnReadEvent.
        if (position == MenuIndexResolver.indexOf("menuMsg")) {
            if (ClickGuard.isFastDoubleClick())
                RxBus.getDefault().post(new TurnToUnReadEvent());
        }


    }


    /**
     * Shows the prompt only while the overlay permission is missing; the confirm button opens the
     * system settings page and the cancel button just closes the dialog.
     */
    private void checkOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            new CommonTipDialog(mActivity)
                    .setTitle("悬浮窗权限")
                    .setContent("为了及时通知您有新的语音或视频通话的功能目的，需申请悬浮窗权限，不授权将容易错过他人的通话哦~")
                    .setConfirmText("去开启")
                    .setCancelText("不开启")
                    .setOnConfirmListener(dialog -> onOverlayPermissionConfirmed(dialog))
                    .setOnCancelListener(CommonTipDialog::close)
                    .show();
        }
    }

    /**
     * Opens the system overlay settings before closing the prompt.
     */
    private void onOverlayPermissionConfirmed(CommonTipDialog dialog) {
        openFlowWidowPermissionActivity();
        dialog.close();
    }

    /**
     * Settings.canDrawOverlays and this settings action need API 23; onActivityResult here acts
     * only on request code 21, so the result for code 10000 is not processed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void openFlowWidowPermissionActivity() {
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName())), 10000);
    }

    /**
     * Sizes the bottom bar from screen width: the tab background is exactly width by 21% of width,
     * and the bar is at least that tall. For a 1080 px screen, 1080 × 0.21 = 226.8, cast to 226
     * px, so the bar becomes max(current height, 226).
     */
    private void adjustBottomLayout() {
        int screenWidth = ScreenUtils.getScreenWidth();
        FrameLayout bottomLayout = findViewById(R.id.bottom_layout);
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        layoutParams.height = (int) Math.max(layoutParams.height, screenWidth * 0.21f);
        ImageView currentListBg = findViewById(R.id.iv_tab_layout_bg);
        FrameLayout.LayoutParams LayoutParams = (FrameLayout.LayoutParams) currentListBg.getLayoutParams();
        LayoutParams.width = screenWidth;
        LayoutParams.height = (int) (screenWidth * 0.21f);
        currentListBg.setLayoutParams(LayoutParams);
    }

    /**
     * Builds tabs and their fragments from MainTabFactory and binds them to the pager; the
     * offscreen limit equals the tab count so every tab's fragment stays alive when switching.
     */
    private void initTabs() {
        TabConfig pages = MainTabFactory.create(this);

        tabLayout.setTabData(pages.getTabData());
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), pages.getFragments(), pages.getTitles());
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(pages.getTabData().size());
        tabLayout.setOnTabSelectListener(this);
        // The first tab is reported as the current analytics page and a main-page switch to
        // position 0 is announced, matching the pager's starting item.
        Analytics.getInstance().logEvent(Analytics.Event.EVENT_BOTTOM_CATEGORY_CLICK, Analytics.buildParams("make_friends"));
        Analytics.getInstance().setCurrentPage("make_friends");
        RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_MAIN, 0));

    }

    /**
     * The URL from the event is passed under "mUrl" to the transparent web view.
     */
    private void openTransWebView(TransWebViewEvent event) {
        String url = event.getUrl();
        Intent intent = new Intent(mActivity, TransWebViewActivity.class);
        intent.putExtra("mUrl", url);
        mActivity.startActivity(intent);
    }


    /**
     * Shown on whatever activity is on top, so the dialog appears even when this activity is not
     * in front.
     */
    private static void showTransferringCallDialog(TransferringCallEvent event) {
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), TransferringCallDialogFragment.class);
    }
    private static void openCallIncomePage(CallShowIncomeEvent event) {
        // Query values are appended directly, e.g. page P, order 5 and channel c give
        // "P?orderId=5&channelName=c".
        String url = event.getUrl() + "?orderId=" + event.getOrderId() + "&channelName=" + event.getChannelName();
        WebNavigator.open(url);
    }

    /**
     * Full reload after a screen refresh: config is reloaded, tabs rebuilt, the IM login is
     * requested again and the first tab selected; the startup tasks are re-queued on the next
     * onResume and sign-in may run again.
     */
    @Override
    public void refreshScreen() {
        super.refreshScreen();

        AppConfigManager.getInstance().loadConfig();
        initTabs();
        RxBus.getDefault().post(new RongYunLoginEvent());
        selectTab(0);
        resumeRefresh = true;
        signInStarted = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_core_main;
    }

    /**
     * The nearby-match preference key is set before showing, so showNearbyMatchDialogIfNeeded will
     * not show its own dialog afterwards; the dialog cannot be cancelled by back.
     */
    private void showCityPairDialog() {
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        PreferenceStore.getInstance().put(DraftKeys.getNearbyMatchKey(), true);
        DialogFragment dialog = BaseDialogFragment.showDialog(activity, CityPairDialogFragment.class);
        if (dialog != null)
            dialog.setCancelable(false);
    }

    /**
     * Shown once per preference key, and not while a live room, chat room, call or game screen is
     * on top; in that case the key stays false so a later call can show it.
     */
    private void showNearbyMatchDialogIfNeeded() {
        if (!PreferenceStore.getInstance().get(DraftKeys.getNearbyMatchKey(), false)) {
            FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
            List<String> noShowNameList = new ArrayList<>();
            noShowNameList.add("LiveChatRoomActivity");
            noShowNameList.add("ChatRoomActivity");
            noShowNameList.add("CallChatActivity");
            noShowNameList.add("GameRoomActivity");
            String activityName = activity != null ? activity.getClass().getSimpleName() : "";
            if (!noShowNameList.contains(activityName)) {
                PreferenceStore.getInstance().put(DraftKeys.getNearbyMatchKey(), true);
                DialogFragment dialog = BaseDialogFragment.showDialog(activity, NearbyMatchDialogFragment.class);
                if (dialog != null)
                    dialog.setCancelable(false);
            }
        }
    }

    /**
     * Asks the server for today's sign-in state; the lucky draw dialog opens when the draw is not
     * taken yet or when signFrom is 1, which forces it. A failed request posts MainTaskEvent so
     * the popup queue keeps moving.
     */
    public void checkSignInStatus(int signFrom) {
        BizLayer.getInstance().getAccountModule().getUserTodaySignStatus2024(new AresSubscriber<UserSignInfoEntity2024>() {
            @Override
            protected void onSuccess(UserSignInfoEntity2024 userSignInfo) {
                if (!userSignInfo.isDraw() || signFrom == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("data", userSignInfo);
                    SignLuckyDrawDialog dialog = BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), SignLuckyDrawDialog.class, bundle);
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);

                RxBus.getDefault().post(new MainTaskEvent());
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }

        });
    }

    /**
     * Automatic entry point, used by the sayu tab and the sign_in task; the flag lets only the
     * first call through until refreshScreen resets it.
     */
    public void triggerSignIn() {
        if (signInStarted) {
            return;
        }
        signInStarted = true;
        checkSignInStatus(0);
    }

    /**
     * A SignInEvent forces the dialog with signFrom 1, even if today's draw is done.
     */
    private void handleSignIn(SignInEvent event) {
        checkSignInStatus(1);
    }

    /**
     * Runs once per install: the preference defaults to true and is set to false right away. A
     * device id is stored only if non-empty and not all zeros, so "000000" is rejected while
     * "0a1b" is kept.
     */
    private void showPhoneStatusDialogIfNeeded() {
        Boolean isShow = PreferenceStore.getInstance().get("show_phone_status_dialog", true);
        if (isShow) {
            PreferenceStore.getInstance().put("show_phone_status_dialog", false);

            trackAppInstall();
            try {
                String deviceId = DeviceInfoUtils.getDeviceId(this);
                if (!StringUtils.isEmpty(deviceId) && !deviceId.matches("^0+$")) {
                    UserSession.setDeviceId(deviceId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The type chooses the dialog content; handleMainTabEvent sends 1 for voice matching and 2 for
     * video matching.
     */
    private void showNoticeDialog(int type) {
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", type);
        BaseDialogFragment.showDialog(activity, NoticeDialogFragment.class, mBundle);
    }

    private void handleAppMatchCallDialog(AppMatchCallDialogEvent event) {
        showNoticeDialog(event.getType());
    }


    /**
     * Queue task: the returned images are cached under a key the lucky draw dialog reads; an empty
     * list or an error posts MainTaskEvent to advance to the next task.
     */
    private void showFreeLuckyDrawPopup() {
        BizLayer.getInstance().getMineModule().matchVideoPopup(new AresSubscriber<List<VideoPupImageEntity>>() {
            @Override
            protected void onSuccess(List<VideoPupImageEntity> data) {
                if (data != null && !data.isEmpty()) {
                    CacheUtils.put("cache_main_free_luck_dialog_data", data);

                    FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
                    DialogFragment dialog = BaseDialogFragment.showDialog(activity, FreeLuckyDrawDialogFragment.class);
                    if (dialog != null)
                        dialog.setCancelable(false);
                } else {
                    RxBus.getDefault().post(new MainTaskEvent());
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);

                RxBus.getDefault().post(new MainTaskEvent());
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    /**
     * Opens recharge after a low-balance event in four branches: type 0 uses rid=0 with the
     * in-call flag from preferences, any other type uses rid=6, and when the call was hung up the
     * page opens 500 ms later. Without system config the string resource URL is used. E.g. type 0,
     * hung up, config present: after 500 ms the ubi half-screen URL plus "?rid=0&needRecharge=1"
     * opens with the stored in-call flag.
     */
    private void handleUmoneyNotEnough(UmoneyNotEnoughEvent event) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", event.getType());
        SystemConfigEntity sysConfig = AppConfigManager.getInstance().getSystemConfig();
        Boolean isInCall = PreferenceStore.getInstance().get("isInCall", false);
        if (event.getType() == 0) {
            if (event.isHangUp()) {
                if (sysConfig == null) {
                    mHandler.postDelayed(() -> openRechargePage(isInCall), 500);
                } else {
                    mHandler.postDelayed(() -> openRechargeHalfScreen(sysConfig, isInCall), 500);
                }
            } else {
                if (sysConfig == null) {
                    WebNavigator.openHalfScreenInCall(getString(R.string.new_main_recharge_url) + "?rid=0&needRecharge=1", null, isInCall);
                } else {
                    WebNavigator.openHalfScreenInCall(sysConfig.getBackConfigParameters().getRechargeUbiHalfScreenUrl() + "?rid=0&needRecharge=1", null, isInCall);
                }
            }
        } else {
            if (event.isHangUp()) {
                mHandler.postDelayed(() -> openDiamondsRecharge(sysConfig), 500);
            } else {
                if (sysConfig == null) {
                    WebNavigator.openHalfScreen(getString(R.string.new_main_recharge_url) + "?rid=6&needRecharge=1", null);
                } else {
                    WebNavigator.openHalfScreen(sysConfig.getBackConfigParameters().getRechargeDiamondsHalfScreenUrl() + "?rid=6&needRecharge=1", null);
                }
            }
        }
    }

    /**
     * Fallback for type 0 when system config is missing: the app's string resource URL with rid=0.
     */
    private void openRechargePage(Boolean isInCall) {
        String url = getString(R.string.new_main_recharge_url) + "?rid=0&needRecharge=1";
        WebNavigator.openHalfScreenInCall(url, null, isInCall);
    }
    /**
     * Only called when system config is present, so the config's back parameters are read without
     * a null check.
     */
    private static void openRechargeHalfScreen(SystemConfigEntity sysConfig, Boolean isInCall) {
        String url = sysConfig.getBackConfigParameters().getRechargeUbiHalfScreenUrl() + "?rid=0&needRecharge=1";
        WebNavigator.openHalfScreenInCall(url, null, isInCall);
    }

    /**
     * Diamond recharge for the delayed hung-up case, using the same config-or-resource choice as
     * the immediate path.
     */
    private void openDiamondsRecharge(SystemConfigEntity sysConfig) {
        if (sysConfig == null) {
            String url = getString(R.string.new_main_recharge_url) + "?rid=6&needRecharge=1";
            WebNavigator.openHalfScreen(url, null);
        } else {
            String url = sysConfig.getBackConfigParameters().getRechargeDiamondsHalfScreenUrl() + "?rid=6&needRecharge=1";
            WebNavigator.openHalfScreen(url, null);
        }
    }

    /**
     * The game details are cached for the dialog to read, since no bundle is passed.
     */
    private static void showGameSharedDialog(GameSharedEvent event) {
        CacheUtils.put("cache_game_details", event.getData());

        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        BaseDialogFragment.showDialog(activity, GameSharedDialog.class);
    }

    /**
     * The red bag config travels in the bundle under "intent_red_bag_config".
     */
    private void showSayuReviewPassedDialog(RedBagConfig config) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_red_bag_config", config);
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        BaseDialogFragment.showDialog(activity, SayuReviewPassedDialogFragment.class, bundle);
    }

    private void showSayuReviewPassedOpenDialog(RedBagConfig config) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_red_bag_config", config);
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), SayuReviewPassedOpenDialogFragment.class, bundle);
    }

    /**
     * The reply entity is handed over through the cache rather than the bundle.
     */
    private static void showSayuReplyDialog(SayuReplyEvent event) {
        CacheUtils.put("sayu_reply_entity", event.getEntity());

        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        BaseDialogFragment.showDialog(activity, SayuReplyDialogFragment.class);
    }

    private void handleSayuReviewPassed(SayuReviewPassedEvent event) {
        showSayuReviewPassedDialog(event.getRedBagConfig());
    }

    private void handleSayuReviewPassedOpen(SayuReviewPassedOpenEvent event) {
        showSayuReviewPassedOpenDialog(event.getRedBagConfig());
    }

    private static void showVoiceCallingDialog(VoiceCallingEvent event) {
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), VoiceCallingDialogFragment.class);
    }
    /**
     * Call events from the bus carry service-live value 1 while KeepAliveService is running and 2
     * otherwise; any non-zero value lets onResume reopen the accept page.
     */
    private void handleAgoraCallEvent(AgoreCallEvent event) {
        handleCallMsg(event.getMsg(), KeepAliveService.running ? 1 : 2);
    }

    /**
     * Verify type 1 selects the video texts, any other value the voice texts; submit opens the
     * verify center page and cancel does nothing beyond closing.
     */
    private void showVerifyDialog(ShowVerifyDialogEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "前往认证");
        bundle.putString("intent_title", event.getVerifyType() == 1 ? "视频认证" : "语音认证");
        bundle.putString("intent_content", event.getVerifyType() == 1 ? "完成视频认证后可进行视频速配并赚取收益" : "完成语音认证后可进行语音速配并赚取收益");
        DefaultDialogFragment dialog = BaseDialogFragment.showDialog(this, DefaultDialogFragment.class, bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
            }

            @Override
            public void selectSubmit() {
                WebNavigator.open(MainActivity.this.getString(R.string.url_verify_center));
            }
        });
    }

    /**
     * Waits 200 ms on the shared MainHandler, not on mHandler, so onDestroy's mHandler cleanup
     * does not cancel it.
     */
    private void delayVerifyDialog(ShowVerifyDialogEvent event) {
        MainHandler.postDelayed(
                () -> handleVerifyDialog(event),
                200L
        );
    }

    private void handleVerifyDialog(ShowVerifyDialogEvent event) {
        showVerifyDialog(event);
    }

    /**
     * Enqueues the startup popups and clears the message service once; later calls are ignored by
     * the flag, and nothing runs while taskStarted is true.
     */
    private void startMessageTasks() {
        if (messageTasksStarted) {
            return;
        }
        if (taskStarted) {
            return;
        }
        messageTasksStarted = true;
        enqueueMainTasks();
        messageService.clearAll();
    }

    /**
     * Hooks the unread-count listener into the message service; called from installViews and again
     * after each IM login success.
     */
    private void registerMessageListener() {
        messageService.addConnectionListener(unreadListener);
    }

    private void handleRongYunLoginSuccess(RongYunLoginSuccessEvent event) {
        registerMessageListener();
    }

    /**
     * Rebuilds only the tab strip from a fresh factory result; the pager adapter keeps its
     * existing fragments. A new UnreadCountListener is also set on the message service.
     */
    private void handleMainTabChange(MainTabChangeEvent event){
        TabConfig pages = MainTabFactory.create(this);

        tabLayout.setTabData(pages.getTabData());
        messageService.setExactUserIdCallback(new UnreadCountListener(this));

    }
    /**
     * Keeps the reward for the user_reward task and reopens task start; showUserRewardPopDialog
     * later clears it.
     */
    private void handleSetSex(SetSexEvent event) {
        taskStarted = false;
        userReward = event.getUserReward();
        TaskUtils.refreshTasks();
    }

    private void handleSayuPassed(SayuPassedEvent event) {
        showVoiceOpenDialog();
    }

    /**
     * Task list is refreshed first, then the reward dialog is shown if the event's config has an
     * image.
     */
    private void handleTaskComplete(TaskCompleteDialogEvent event) {
        TaskUtils.refreshTasks();
        showCompleteTaskRewardDialog(event.getTaskId(), event.getRedBagConfig());
    }


    private void handleMessageCustomDialog(MessageCustomDailogEvent event) {
        showMessageAlertDialog(event.getShowMesssageAlertModel());
    }

    /**
     * Menu names select their tab through MenuIndexResolver; the match entries show a notice
     * dialog the first time and start matching directly after that. The stored value starts at "0"
     * and this class only ever overwrites it with today's date, so the notice appears once per
     * key.
     */
    private void handleMainTabEvent(MainTabEvent event) {
        String e = event.getEvent();
        switch (e) {
            case "menuNearby":
                selectTab(MenuIndexResolver.indexOf(e));
                break;
            case "menuSayu":
                selectTab(MenuIndexResolver.indexOf(e));
                break;
            case "menuChatRoom":
                selectTab(MenuIndexResolver.indexOf(e));
                break;
            case "menuMsg":
                selectTab(MenuIndexResolver.indexOf(e));
                break;
            case "menuMine":
                selectTab(MenuIndexResolver.indexOf(e));
                break;
            // Forwarded so the chat room page can react to its "more" button.
            case "CHATROOM_BUTTON_MORE":
                RxBus.getDefault().post(new ChatRoomButtonClick("more"));
                break;
            case "MAIN_DIALOG_CITY_PAIR":
                showCityPairDialog();
                break;
            case "MAIN_DIALOG_MATCH_CALL":
                String matchCallDay = PreferenceStore.getInstance().get("main_day_match_dialog", "0");
                if ("0".equals(matchCallDay)) {
                    RxBus.getDefault().post(new AppMatchCallDialogEvent(1));
                    PreferenceStore.getInstance().put("main_day_match_dialog", DateUtils.today());
                } else {
                    CallRouter.startVoiceMatch();
                }
                break;
            case "MAIN_DIALOG_MATCH_VIDEO":
                String matchVideoDay = PreferenceStore.getInstance().get("main_day_match_video_dialog", "0");
                if ("0".equals(matchVideoDay)) {
                    RxBus.getDefault().post(new AppMatchCallDialogEvent(2));
                    PreferenceStore.getInstance().put("main_day_match_video_dialog", DateUtils.today());
                } else {
                    CallRouter.startVideoMatchByType(event.getMatchType());
                }
                break;
            case "OPEN_CALL_DIALOG":
                RxBus.getDefault().post(new OpenCallDialogEvent());
                break;
        }
    }

    /**
     * The diversion type is sent as a string with the room id when joining.
     */
    private void handleEnterChatRoom(MainEnterChatRoomEvent event) {
        String roomId = event.getRoomId();
        Map<String, String> extra = new HashMap<>();
        extra.put("diversionType", String.valueOf(event.getDiversionType()));
        chatRoomService.updateRoomMembers(roomId, extra);
    }

    private void handleSystemGiftDialog(SystemGiftDialogEvent event) {
        showSystemGiftDialog(event.getSystemGiftDialogEntity());
    }


    /**
     * Entity goes into the bundle under "intent_content".
     */
    private void showSystemGiftDialog(SystemGiftDialogEntity systemGiftDialogEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_content", systemGiftDialogEntity);
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), SystemGiftDailogFragment.class, bundle);
    }

    /**
     * Gender 1 users who are not sayu go to the wallet; everyone else goes to the native income
     * page when no income URL is configured, or to that URL after tracking the page.
     */
    private static void handleMyIncome(MainMyIncomeEvent event) {
        SystemConfigEntity systemConfigEntity = AppConfigManager.getInstance().getSystemConfig();
        if (UserSession.getLoginInfo().getUserInfo().getGender() == 1 && !UserSession.getLoginInfo().getUserInfo().isSayu()) {
            UnionNavigator.openWalletPage();
        } else if (TextUtils.isEmpty(systemConfigEntity.getBackConfigParameters().getMyIncomeUrl())) {
            UnionNavigator.openIncomePage();
        } else {
            PageTracker.getInstance().trackPage("我的收益页面");
            WebNavigator.open(systemConfigEntity.getBackConfigParameters().getMyIncomeUrl());
        }
    }

    /**
     * Passes the event's silent-Wi-Fi-download flag and marks the update as started from here with
     * value 1.
     */
    private static void showVersionUpdateDialog(MainNewVersionEvent event) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_iswifisilentdown", event.isWifiSilentDown);
        bundle.putInt("intent_update_from", 1);
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), VersionUpdateDialog.class, bundle);
    }

    /**
     * Null events or null data are ignored; otherwise the data string is parsed as JSON and
     * dispatched by type.
     */
    private static void handleCustomAttach(CustomeAttachEvent event) {
        if (event == null || event.getData() == null) {
            return;
        }
        JSONObject params = JSON.parseObject(event.getData());
        CustomAttachHandler.handle(event.getType(), params);
    }

    /**
     * A missing dialog is tolerated; a shown one cannot be dismissed by back.
     */
    private static void showSayHelloAnimalDialog(MainSayHelloAnimalEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("giftIcon", event.getGiftIcon());
        GiftAnimSayHelloDialogFragment dialog = BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), GiftAnimSayHelloDialogFragment.class, bundle);
        if (dialog == null) {
            return;
        }
        dialog.setCancelable(false);
    }

    /**
     * Without an entry the dialog gets an empty bundle and uses its own defaults.
     */
    private void showUpdateAvatarDialog(UpdateAvatarDialogEntry updateAvatarDialogEntry) {
        Bundle bundle = new Bundle();
        if (updateAvatarDialogEntry != null) {
            bundle.putSerializable("updateAvatarDialogEntry", updateAvatarDialogEntry);
        }
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), UpdateAvatarDialog.class, bundle);

    }

    private void handleUpdateAvatarDialog(UpdateAvatarDialogEvent event) {
        showUpdateAvatarDialog(event.getUpdateAvatarDialogEntry());
    }

    private void handleAppFinish(AppFinishEvent event) {
        finish();
    }


    /**
     * The event's type is a menu name, resolved to a tab index.
     */
    private void handleSwitchPage(MainSwitchPageEvent event) {
        selectTab(MenuIndexResolver.indexOf(event.getType()));
    }

    private static void handleMatchVideoAgain(MatchVideoAgainEvent event) {
        CallRouter.startVideoMatch();
    }

    /**
     * Offers to restart voice matching after a call ends; a non-zero match type is kept, 0 uses
     * the default voice match. Either button dismisses and clears the held dialog so the next
     * close event can show a new one.
     */
    private void showMatchCallAgainDialog(MatchCallCloseEvent event) {
        BaseDialogFragment shownDialog = matchCallDialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确定");
        bundle.putString("intent_title", "温馨提示");
        bundle.putString("intent_content", "本次通话已结束，是否继续进入语音速配？");
        DefaultDialogFragment dialog = BaseDialogFragment.showDialog(this, DefaultDialogFragment.class);
        dialog.setArguments(bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                if (matchCallDialog != null) {
                    matchCallDialog.dismissAllowingStateLoss();
                    matchCallDialog = null;
                }
            }

            @Override
            public void selectSubmit() {
                if (event.getMatchType() != 0) {
                    CallRouter.startVoiceMatchByType(event.getMatchType());
                } else {
                    CallRouter.startVoiceMatch();
                }
                if (matchCallDialog != null) {
                    matchCallDialog.dismissAllowingStateLoss();
                    matchCallDialog = null;
                }
            }
        });
        matchCallDialog = dialog;
    }

    /**
     * Same flow as the voice version but for video matching, with its own held dialog.
     */
    private void showMatchVideoAgainDialog(MatchVideoCloseEvent event) {
        BaseDialogFragment shownDialog = matchVideoDialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "取消");
        bundle.putString("intent_submit", "确定");
        bundle.putString("intent_title", "温馨提示");
        bundle.putString("intent_content", "本次通话已结束，是否继续进入视频速配？");
        DefaultDialogFragment dialog = BaseDialogFragment.showDialog(this, DefaultDialogFragment.class);
        dialog.setArguments(bundle);
        dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                if (matchVideoDialog != null) {
                    matchVideoDialog.dismissAllowingStateLoss();
                    matchVideoDialog = null;
                }
            }

            @Override
            public void selectSubmit() {
                if (event.getMatchType() != 0) {
                    CallRouter.startVideoMatchByType(event.getMatchType());
                } else {
                    CallRouter.startVideoMatch();
                }
                if (matchVideoDialog != null) {
                    matchVideoDialog.dismissAllowingStateLoss();
                    matchVideoDialog = null;
                }
            }
        });
        matchVideoDialog = dialog;
    }



    /**
     * Fetches this user's own detail with basic and vip parts and stores it both in
     * PersonalDataCache and in the session; nothing happens without a uid.
     */
    private void loadPersonalDetail() {
        if (UserSession.getUid() != null) {
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("targetUid", UserSession.getUid());
            paramsMap.put("basic", "1");
            paramsMap.put("vip", "1");
            BizLayer.getInstance().getAccountModule().getFullInfoParts(paramsMap, new AresSubscriber<PersonalDetail>() {
                @Override
                protected void onSuccess(PersonalDetail data) {
                    PersonalDataCache.update(data);
                    UserSession.savePersonalDetail(data);
                }
            });
        }
    }

    /**
     * Sends the local no-disturb window to the server only when logged in, enabled and flagged for
     * sync; success clears the flag so it is not sent again, a failure keeps it for the next
     * start.
     */
    private void setNoDisturbing() {
        if (UserSession.isLogin() && AutoExchangeConfig.isNoDisturbingOn() && AutoExchangeConfig.needSyncNoDisturbing()) {
            BizLayer.getInstance().getMineModule().setNotice("noDisturbing", 1, AutoExchangeConfig.getNoDisturbingStart(), AutoExchangeConfig.getNoDisturbingEnd(), new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object data) {
                    AutoExchangeConfig.setNeedSyncNoDisturbing(false);
                }
            });
        }

    }

    /**
     * Plays the low-balance prompt from the event's URL. The buffer values are ExoPlayer's
     * minBuffer 30000 ms, maxBuffer 60000 ms, 1500 ms before playback and 2000 ms after a
     * rebuffer; "audio/mpeg" is passed as the user-agent argument of the data source factory.
     */
    private void playVoiceUrl(InsufficientBalanceEvent event) {
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this)
                .setLoadControl(new DefaultLoadControl.Builder().setBufferDurationsMs(30000, 60000, 1500, 2000).build())
                .build();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, "audio/mpeg");
        String realPathUrl = event.getVoiceUrl();
        MediaItem mediaItem = MediaItem.fromUri(realPathUrl);
        player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem));
        // Prepared before it is stored and started, so onDestroy releases whichever player was
        // last created.
        player.prepare();
        voicePlayer = player;

        player.setPlayWhenReady(true);
    }

    /**
     * Mode 1 shows the say-hi dialog only if it was never shown before, mode 2 shows it every
     * time, and any other mode or an error posts MainTaskEvent to advance the queue.
     */
    private void loadLoveGodSwitch() {
        BizLayer.getInstance().getSayuModule().getLoveGodSwitch(new AresSubscriber<LoveGodSwitchBean>() {
            @Override
            protected void onSuccess(LoveGodSwitchBean data) {
                if (data.getMode() == 1) {
                    if (PreferenceStore.getInstance().get("isFirstShowLoveGodDialog", true)) {
                        showReceiverSayHiDialog(data);
                    } else {
                        RxBus.getDefault().post(new MainTaskEvent());
                    }
                } else if (data.getMode() == 2) {
                    showReceiverSayHiDialog(data);
                } else {
                    RxBus.getDefault().post(new MainTaskEvent());
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);

                RxBus.getDefault().post(new MainTaskEvent());
            }
        });
    }

    /**
     * Null data shows nothing; after showing, the first-show flag is cleared so mode 1 will skip
     * it from then on.
     */
    private void showReceiverSayHiDialog(LoveGodSwitchBean data) {
        if (data == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("text", data.getText());
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        BaseDialogFragment.showDialog(activity, ReceiverSayHiDialogFragment.class, bundle);
        PreferenceStore.getInstance().put("isFirstShowLoveGodDialog", false);
    }

    /**
     * Normal payments open the recharge list with type 3, others with type 4; a null event gets a
     * toast and an error report with code -10000 instead.
     */
    private static void handleGooglePayRecharge(GooglePayEvent event) {
        if(event!=null) {
            Bundle bundle = new Bundle();

            bundle.putInt("type", event.isNormal ? 3 : 4);

            BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), VipGoogleRechargeListDialog.class, bundle);
        }  else {
            ToastUtils.show("数据异常无法支付");
            ErrorReporter.report(-10000, "h5 调用支付时，数据不可用", "");
        }
    }

    /**
     * Central tab switch: sets the root background (light grey for position 0, white otherwise),
     * moves both the tab strip and the pager, and pauses video players when leaving the first tab.
     * It also announces the switch, starts sign-in on the sayu tab, shows any pending
     * review-passed red bag once, and logs the analytics page for the chosen menu.
     */
    public void selectTab(int selectPos) {
        if (selectPos == 0) {
            findViewById(R.id.rl_root).setBackgroundColor(Color.parseColor("#f5f5f5"));
        } else {
            findViewById(R.id.rl_root).setBackgroundColor(Color.WHITE);
        }
        // The static current index is updated before the bus events, so listeners reading it see
        // the new tab.
        MenuIndexResolver.currentIndex = selectPos;
        tabLayout.setCurrentTab(selectPos);
        viewPager.setCurrentItem(selectPos);
        if (selectPos != 0) {
            PlaybackManager.getInstance().pause();
            Jzvd.goOnPlayOnPause();
        }

        // 切换tab
        RxBus.getDefault().post(new MainSwitchEvent(selectPos));

        RxBus.getDefault().post(new SwitchPageEvent(SwitchPageEvent.PAGE_MAIN, selectPos));

        if (selectPos == MenuIndexResolver.indexOf("menuSayu")) {
            RxBus.getDefault().post(new DynamicTaskTipEvent());
            triggerSignIn();
        }

        MenuIndexResolver.indexOf("menuMsg");
        MenuIndexResolver.indexOf("menuMine");
        String config = PreferenceStore.getInstance().get("sayu_review_passed", "");
        if (!TextUtils.isEmpty(config)) {
            // A stored config is parsed on every tab switch; after the dialog the preference is
            // set to "" so it shows only once.
            redBagConfig = JSON.parseObject(config, RedBagConfig.class);
        }
        if (redBagConfig != null) {
            showSayuReviewPassedDialog(redBagConfig);
            NoticeEffect.play(mActivity, 2);
            redBagConfig = null;
            PreferenceStore.getInstance().put("sayu_review_passed", "");
        }

        // 底部导航栏路由数据埋点
        if (selectPos == MenuIndexResolver.indexOf("menuNearby")) {
            Analytics.getInstance().logEvent(Analytics.Event.EVENT_BOTTOM_CATEGORY_CLICK, Analytics.buildParams("make_friends"));
            Analytics.getInstance().setCurrentPage("make_friends");
        } else if (selectPos == MenuIndexResolver.indexOf("menuSayu")) {
            Analytics.getInstance().logEvent(Analytics.Event.EVENT_BOTTOM_CATEGORY_CLICK, Analytics.buildParams("community"));
            Analytics.getInstance().setCurrentPage("community");
        } else if (selectPos == MenuIndexResolver.indexOf("menuChatRoom")) {
            Analytics.getInstance().logEvent(Analytics.Event.EVENT_BOTTOM_CATEGORY_CLICK, Analytics.buildParams("chat_room"));
            Analytics.getInstance().setCurrentPage("chat_room");
        } else if (selectPos == MenuIndexResolver.indexOf("menuMsg")) {
            Analytics.getInstance().logEvent(Analytics.Event.EVENT_BOTTOM_CATEGORY_CLICK, Analytics.buildParams("msg"));
            Analytics.getInstance().setCurrentPage("msg");
        } else if (selectPos == MenuIndexResolver.indexOf("menuMine")) {
            Analytics.getInstance().logEvent(Analytics.Event.EVENT_BOTTOM_CATEGORY_CLICK, Analytics.buildParams("mine"));
            Analytics.getInstance().setCurrentPage("mine");
        }
    }


    private void showMessageTipDialog(MainMessaheTipEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_content", event.getContent());
        BaseDialogFragment.showDialog(mActivity, MessageTipDialog.class, bundle);
    }

    private void handleAppRecharge(AppRechargeEvent event) {
        // Type 12 carries JSON in the url field, e.g. {"roomId":"r1"} sets current room "r1";
        // every other type caches the event for the banner dialog.
        if (event.getType() == 12) {
            String url = JSON.parseObject(event.getUrl()).getString("roomId");
            chatRoomService.setCurrentRoom(url);
        } else {
            CacheUtils.put("cache_main_adv_banner", event);
            FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
            BaseDialogFragment.showDialog(activity, AdvBannerDialogFragment.class);
        }
    }

    private void updateUnreadMessageTab(RongYunMessgaeUnreadStatusEvent event) {
        // Only updates when chat is enabled; in red-dot mode 0 is passed instead of the event's
        // count.
        if (MenuIndexResolver.isChatEnabled()) {
            if (MenuIndexResolver.useRedDot()) {
                tabLayout.showMsg(MenuIndexResolver.indexOf("menuMsg"), 0);
            } else {
                tabLayout.showMsg(MenuIndexResolver.indexOf("menuMsg"), event.getNum());
            }
        }
    }

    /**
     * Unbinds the push alias, stops services and hangs up, then stops if an exit is already under
     * way. Type 0 logs the user out: exiting is set before clearing caches, finishing all
     * activities, logging out and opening login with the event's content, so a repeated exit event
     * returns at the check.
     */
    private void handleExitApp(ExitAppEvent event) {
        pushService.bindAlias(mActivity, UserSession.getUid(), false);
        AppConfigManager.getInstance().stopServices();
        callService.hangUp();
        if (AppConfigManager.getInstance().exiting) {
            return;
        }

        if (event.getType() == 0) {
            Analytics.getInstance().reset();

            pushService.bindAlias(mActivity, UserSession.getUid(), false);

            AppConfigManager.getInstance().stopServices();
            callService.hangUp();

            if (AppConfigManager.getInstance().exiting) {
                return;
            }
            AppConfigManager.getInstance().exiting = true;
            messageService.init2();
            AppConfigManager.getInstance().clearCache();
            ActivityStack.getInstance().finishAll();
            UserSession.logout();
            AccountNavigator.toLogin(1, event.getContent());
            finish();
        }
    }

    /**
     * Only gender 2 users are checked with the server; an answered problem shows its dialog and
     * reports true, otherwise false. Other genders report false right away without a request.
     */
    private void checkProblemHandled(ResultCallback<Boolean> callback) {

        if (UserSession.getGender() == 2) {
            BizLayer.getInstance().getAccountModule().checkIsHandlerProblem(new AresSubscriber<ProblemEntity>() {
                @Override
                protected void onSuccess(ProblemEntity data) {
                    if (data.getAnswered()) {
                        showProblemDialog(data);
                        callback.call(true);
                    } else {
                        callback.call(false);
                    }
                }
            });
        } else {
            callback.call(false);
        }
    }

    /**
     * Problem dialog opens with type 1 and the entity under "data".
     */
    private void showProblemDialog(ProblemEntity data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putInt("type", 1);
        BaseDialogFragment.showDialog(mActivity, ProblemDialogFragment.class, bundle);
    }

    @Override
    public void finish() {
        super.finish();
    }


    /**
     * Shown only when the event says to open; the buttons are handled by TransferSettingCallback.
     */
    private void handleCallTransferShow(CallTransferShowEvent event) {
        if (event.isOpen()) {
            Bundle bundle = new Bundle();
            bundle.putString("intent_cancel", "暂不");
            bundle.putString("intent_submit", "开启转接");
            bundle.putString("intent_content", "建议开启转接语音电话");
            bundle.putString("intent_sub_content", "开启该功能将不错过每一通电话收益，可随时关闭，电话号码平台严格保密。");
            DefaultDialogFragment dialog = BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
            dialog.setArguments(bundle);
            dialog.setActionListener(new TransferSettingCallback(this));
        }
    }



    /**
     * Asks to turn voice calls on. Closing the dialog in any way stores "show_open_voice" as
     * false; submit first runs checkProblemHandled and turns voice on only when no problem dialog
     * was shown.
     */
    private void showVoiceOpenDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "再看看");
        bundle.putString("intent_submit", "开启");
        bundle.putString("intent_content", "当前未开启语音开关，将错过大量高额收益的语音通话，是否要开启？");
        DefaultDialogNotCanceledOnTouchOutsideFragment dialog = BaseDialogFragment.showDialog(mActivity, DefaultDialogNotCanceledOnTouchOutsideFragment.class);
        dialog.setArguments(bundle);
        dialog.setOnBaseDialogDismiss(() -> resetOpenVoiceFlag());
        dialog.setActionListener(new DefaultDialogNotCanceledOnTouchOutsideFragment.CancelSubmitListener() {
            private void onProblemChecked(Boolean problemShown) {
                if (!problemShown) {
                    turnVoiceOn();
                }
            }

            private void turnVoiceOn() {
                // Online state 1 is sent; on success the local detail is marked audio-on and
                // saved, and SetViceoEvent is posted. A missing local detail skips the local
                // update.
                BizLayer.getInstance().getAccountModule().setOnLine(1, new AresSubscriber<Object>() {
                    @Override
                    protected void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        PersonalDetail userInfo = UserSession.getPersonalDetail();
                        if (userInfo == null) {
                            return;
                        }
                        userInfo.getChatServiceStatus().setAudioChatOn(true);
                        UserSession.savePersonalDetail(userInfo);
                        RxBus.getDefault().post(new SetViceoEvent());
                    }
                });
            }

            @Override
            public void selectCancel() {
                if (dialog != null) {
                    dialog.dismissAllowingStateLoss();
                }
            }

            @Override
            public void selectSubmit() {
                checkProblemHandled((result) -> onProblemChecked(result));
            }
        });
    }

    private static void resetOpenVoiceFlag() {
        PreferenceStore.getInstance().put("show_open_voice", false);
    }

    /**
     * Removes the "song" folder under the cache root; failures are only printed. Runs through
     * MainHandler.execute from installViews.
     */
    private static void deleteSongCache() {
        try {
            GameFileHelper.deleteDir(CacheManager.cacheRoot + File.separator + "song", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Marks SayuListFragment as the current page with the present time, sends a page view for its
     * recorded visit if one exists, then marks the tracker reported; called 2000 ms after setup.
     */
    private static void refreshSayuListCache() {
        PageTracker.getInstance().setCurrentPageName("SayuListFragment");
        PageTracker.getInstance().setEnterTime(System.currentTimeMillis());
        PageVisit pageVisit = PageTracker.getInstance().getPageVisit("SayuListFragment");
        if (pageVisit != null) {
            AnalyticsTracker.getInstance().trackPageView(pageVisit.getPageName(), pageVisit.getStartTime(), null);
        }
        PageTracker.getInstance().setReported(true);
    }

    private static void postMainTaskEvent() {
        RxBus.getDefault().post(new MainTaskEvent());
    }

    private static void postMainTaskEventFromCallback() {
        RxBus.getDefault().post(new MainTaskEvent());
    }


    /**
     * Receives both step sensors registered in onResume: the detector adds one per event with
     * value 1.0, and the counter's value, which Android reports as total steps since reboot,
     * replaces sensorValue. The "step" preference is rewritten with sensorValue on every event
     * from either sensor.
     */
    private class StepSensorListener implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
                if (event.values[0] == 1.0f)
                    stepCount++;
            } else if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
                sensorValue = (int) event.values[0];
            }
            PreferenceStore.getInstance().put("step", sensorValue);
        }
    }

    /**
     * Appends the startup tasks in a fixed order and starts the chain. E.g. with chat enabled and
     * gender 2 the queue is task_private, task_update, task_young, task_improve_personal_data,
     * task_complete_dialog, task_adv, task_seven_day_dialog; with chat disabled only the first
     * three and the last are added. Existing entries are not cleared here, which onResume does
     * itself before refilling.
     */
    public void enqueueMainTasks() {
        taskQueue.offer("task_private");
        taskQueue.offer("task_update");
        taskQueue.offer("task_young");
        if (MenuIndexResolver.isChatEnabled()) {
            taskQueue.offer("task_improve_personal_data");
            taskQueue.offer("task_complete_dialog");
            taskQueue.offer("task_adv");
            if (UserSession.getLoginInfo().getUserInfo().getGender() != 2) {
                taskQueue.offer("user_reward");
                taskQueue.offer("free_luck_draw");
                taskQueue.offer("today_fate");
            }
        }
        taskQueue.offer("task_seven_day_dialog");
        RxBus.getDefault().post(new MainTaskEvent());
    }

    /**
     * Takes the next task name and runs it 1000 ms later on mHandler, which onDestroy clears. An
     * empty queue stops the chain; when logged out the polled task is dropped and no further event
     * is posted.
     */
    private void handleMainTaskEvent(MainTaskEvent event) {
        String taskName = taskQueue.poll();
        if (StringUtils.isEmpty(taskName)) {
            return;
        }
        if (!UserSession.isLogin()) {
            return;
        }
        AresLogger.log("MainTask", taskName);
        mHandler.postDelayed(() -> runTask(taskName), 1000);
    }

    /**
     * Dispatches one task name. Each branch either shows something whose dismissal or callback
     * posts MainTaskEvent, or posts it at once when there is nothing to show; unknown names go to
     * the default branch and just advance.
     */
    private void runTask(String taskName) {
        switch (taskName) {
            case "task_seven_day_dialog":
                showSevenDayTaskEvent();
                break;
            case "task_improve_personal_data":
                showImprovePersonalDataDialog();
                break;
            case "task_rec_gold":
                if (pendingEvent != null && "register".equals(pendingEvent)) {
                    showFreeCoinPopup();
                } else {
                    RxBus.getDefault().post(new MainTaskEvent());
                }
                break;
            case "free_luck_draw":
                showFreeLuckyDrawPopup();
                break;
            case "task_complete_dialog":
                TaskUtils.fetchTasks(new TaskListener(this));
                break;
            case "task_adv":
                showAdvDialog();
                break;
            case "user_reward":
                showUserRewardPopDialog();
                break;
            case "task_perfect":
                showPerfectPersonalInfoDialog();
                break;
            case "task_permiss":
                showPermissionsDialog();
                break;
            case "withdraw_cash_pop":
                BizLayer.getInstance().getAccountModule().getWithdrawCashPop(new RewardSubscriber(this));
                break;
            case "task_private":
                // The privacy dialog shows when the server version is non-empty and differs from
                // the stored "private_code", e.g. server "3" with stored "" shows it, while an
                // empty server version skips.
                String version = AppConfigManager.getInstance().getSystemConfig().getPrivacyVersion();
                String localVersion = PreferenceStore.getInstance().get("private_code", "");
                if (!TextUtils.isEmpty(version) && (TextUtils.isEmpty(version) || !TextUtils.equals(version, localVersion))) {
                    showPrivatePolicyDialog();
                } else {
                    RxBus.getDefault().post(new MainTaskEvent());
                }
                break;
            case "get_say_hi":
                loadLoveGodSwitch();
                break;
            case "task_young":
                showYoungDialogIfNeeded();
                break;
            case "oldUserPop":
                showOldUserPop();
                break;
            case "today_fate":
                // At most one today-fate request per calendar day: the stored date is compared
                // with today and passed to the subscriber.
                String today = DateUtils.today();
                String fateDate = PreferenceStore.getInstance().get("today_fate_dialog", "");
                if (!TextUtils.equals(fateDate, today)) {
                    BizLayer.getInstance().getMineModule().getTodayFatePop(new TodayFateSubscriber(this, today));
                } else {
                    RxBus.getDefault().post(new MainTaskEvent());
                }
                break;
            case "task_nearby":
                // The nearby registration screen is launched only once; the preference is cleared
                // before launching.
                if (PreferenceStore.getInstance().get("nearby_user_list", true)) {
                    PreferenceStore.getInstance().put("nearby_user_list", false);
                    NearbyRegisterActivity.launch(mActivity);
                } else {
                    RxBus.getDefault().post(new MainTaskEvent());
                }
                break;
            case "task_chat_gide":
                showNearbyMatchDialogIfNeeded();
                break;
            case "sign_in":
                triggerSignIn();
                break;
            // Placeholder task that only advances the queue.
            case "task_update":
                RxBus.getDefault().post(new MainTaskEvent());
                break;
            default:
                RxBus.getDefault().post(new MainTaskEvent());
                break;
        }
    }

    private void showSevenDayTaskEvent() {
        RxBus.getDefault().post(new SevenDayTaskEvent());
    }

    /**
     * Shows the returning-user popup only after its image has loaded, so the dialog never opens
     * without its picture; closing it advances the queue. With the pop flag off the queue advances
     * at once.
     */
    public void showOldUserPop() {
        BizLayer.getInstance().getMainModule().oldUserPop(new AresSubscriber<OldUserPopEntity>() {
            @Override
            protected void onSuccess(OldUserPopEntity data) {
                if (data.isPopFlag()) {
                    CacheUtils.put("cache_main_old_user", data);

                    ImageLoader.preload(MainActivity.this.mActivity, data.getPopPictureUrl(), new ImageLoader.LoadCallback() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource) {
                            BaseDialogFragment dialog = BaseDialogFragment.showDialog(MainActivity.this.mActivity, OldUserPopDialogFragment.class);
                            if (dialog != null) {
                                dialog.setCancelable(false);
                                dialog.setOnBaseDialogDismiss(() -> postTask());
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    RxBus.getDefault().post(new MainTaskEvent());
                }
            }
        });
    }

    private static void postTask() {
        RxBus.getDefault().post(new MainTaskEvent());
    }

    /**
     * Requests advert list "12" and caches the first banner for the dialog to read; null data, an
     * empty list or an error advance the queue.
     */
    public void showAdvDialog() {
        BizLayer.getInstance().getMainModule().getAdvList("12", new AresSubscriber<AdvBannerEntity>() {
            @Override
            protected void onSuccess(AdvBannerEntity data) {
                if (data == null) {
                    RxBus.getDefault().post(new MainTaskEvent());
                    return;
                }
                List<AdvBannerList> lists = data.getAdvLists();
                if (lists.size() > 0) {
                    CacheUtils.put("cache_main_adv", lists.get(0));

                    BaseDialogFragment.showDialog(MainActivity.this.mActivity, AdvDialogFragment.class);
                } else {
                    RxBus.getDefault().post(new MainTaskEvent());
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
                RxBus.getDefault().post(new MainTaskEvent());
            }


        });
    }

    /**
     * Called directly from installViews, outside the task queue; the red pack dialog opens only
     * when punch-card is active and the "showRedPackDialog" preference is still true.
     */
    private void showPunchCardRedPack() {

        BizLayer.getInstance().getMainModule().judgeActivityEntrance(1, new AresSubscriber<JudgeActivityEntity>() {
            @Override
            protected void onSuccess(JudgeActivityEntity data) {
                if (data.isPunchCard() && PreferenceStore.getInstance().get("showRedPackDialog", true)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("img", data.getImg());
                    bundle.putString("url", data.getUrl());
                    BaseDialogFragment.showDialog(MainActivity.this.mActivity, RedPackDialog.class, bundle);
                }
            }
        });

    }

    /**
     * Shows the permission dialog once, controlled by the "PermissionOnKey" preference; if the
     * dialog cannot be created or was shown before, the queue advances.
     */
    public void showPermissionsDialog() {
        Boolean isOn = PreferenceStore.getInstance().get("PermissionOnKey", true);
        if (isOn) {
            PreferenceStore.getInstance().put("PermissionOnKey", false);
            PermissionsDialogFragment dialogFragment = BaseDialogFragment.showDialog(mActivity, PermissionsDialogFragment.class);
            if (dialogFragment == null) {
                RxBus.getDefault().post(new MainTaskEvent());
                return;
            }
            dialogFragment.setListener(list -> {
                requestPermissions(list);
            });
        } else {
            RxBus.getDefault().post(new MainTaskEvent());
        }
    }

    /**
     * "notify" is not a runtime permission name, so it opens the notification settings and is
     * removed from the list; the remaining names go to the runtime request, and nothing is
     * requested when the list ends up empty. The caller's list is modified.
     */
    private void requestPermissions(List<String> requestPermList) {
        if (requestPermList.contains("notify")) {
            NotificationSettingsUtil.openSettings(this);
            requestPermList.remove("notify");
        }
        if (requestPermList.size() > 0) {
            new PermissionRequester(mActivity)
                    .request(requestPermList.toArray(new String[requestPermList.size()]))
                    .subscribe(new TaskRefreshConsumer(MainActivity.this));
        }
    }

    /**
     * Consumes the stored reward: the popup is shown only with a non-empty pop URL, and the field
     * is cleared after so it shows once.
     */
    private void showUserRewardPopDialog() {
        if (userReward != null && !TextUtils.isEmpty(userReward.getPopUrl())) {
            CacheUtils.put("cache_main_user_reward", userReward);

            DialogFragment dialog = BaseDialogFragment.showDialog(mActivity, UserRewardPopDialogFragment.class);
            if (dialog != null)
                dialog.setCancelable(false);
            userReward = null;
        } else {
            RxBus.getDefault().post(new MainTaskEvent());
        }
    }

    /**
     * Mode 2 of the login tip dialog; if it cannot be shown the queue advances, otherwise
     * LoginTipCallback handles the result.
     */
    private void showPrivatePolicyDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 2);
        bundle.putString("intent_content", "隐私政策用户协议更新");
        LoginTipDialog loginTipDialog = BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), LoginTipDialog.class, bundle);
        if (loginTipDialog == null) {
            RxBus.getDefault().post(new MainTaskEvent());
            return;
        }
        loginTipDialog.setListener(new LoginTipCallback(this));
    }

    /**
     * Not part of the startup queue order; reached through task_rec_gold for registered users and
     * shows the gold dialog with padding 60 only when the server asks for a popup.
     */
    public void showFreeCoinPopup() {
        BizLayer.getInstance().getMainModule().freeCoinPopupPrompt(new AresSubscriber<FreeCoinPopEntity>() {
            @Override
            protected void onSuccess(FreeCoinPopEntity data) {
                if (data.getWhetherToPopUp()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", data.getPromptInfo().getTitle());
                    bundle.putString("content", data.getPromptInfo().getContent());
                    bundle.putInt("padding", 60);
                    FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
                    BaseDialogFragment.showDialog(activity, ReceiveGoldDialogFragment.class, bundle);
                }
            }
        });
    }

    /**
     * Shown while the stored value is still "0"; the host is this activity when checkRealName
     * returns true, otherwise the top activity.
     */
    private void showYoungDialogIfNeeded() {
        String date = PreferenceStore.getInstance().get("main_dialog_young_today_nodisplay", "0");
        if ("0".equals(date)) {
            Bundle bundle = new Bundle();
            bundle.putInt("padding", 40);
            FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
            BaseDialogFragment.showDialog(accountService.checkRealName(activity) ? mActivity : activity, YoungDialogFragment.class, bundle);
        } else {
            RxBus.getDefault().post(new MainTaskEvent());
        }
    }

    /**
     * Only for users whose login event is "register"; the avatar dialog stores the uploaded URL in
     * the avatar view's tag. Skipping or saving sets the event to "login" so the dialog does not
     * return, and dismissal advances the queue.
     */
    private void showPerfectPersonalInfoDialog() {
        UserLoginInfo user = UserSession.getLoginInfo();
        if (user == null || user.getEvent() == null || !user.getEvent().equals("register")) {
            RxBus.getDefault().post(new MainTaskEvent());
            return;
        }
        ta.LayoutDialog dialog = ta.LayoutDialog.show(mActivity, R.layout.dialog_perfect_personal_info, new ta.LayoutDialog.Binder() {
            @Override
            public void bind(ta.LayoutDialog dialog, View view) {
                EditText nameEdit = (EditText) view.findViewById(R.id.et_name);
                avatarView = (RoundImageView) view.findViewById(R.id.avater_riv);
                // an empty tag means no avatar has been uploaded yet
                avatarView.setTag("");
                TextView skipTv = (TextView) view.findViewById(R.id.tv_skip);
                skipTv.setOnClickListener((v) -> {
                    UserLoginInfo user = UserSession.getLoginInfo();
                    user.setEvent("login");
                    UserSession.saveLoginInfo(user);
                    dialog.dismiss();
                });
                view.findViewById(R.id.iv_camera).setOnClickListener((v) -> {
                    // Request code 21 is the one onActivityResult uploads; the picker crops to a
                    // 1:1 square of 200 dp.
                    ImagePicker.with(MainActivity.this.mActivity, 21)
                            .start(true, ScreenUtils.dp2px(200.0F), ScreenUtils.dp2px(200.0F), 1, 1, "图片上传设置为头像");
                });
                view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String avatar = (String) avatarView.getTag();
                        String nickName = nameEdit.getText().toString();
                        // Both an uploaded avatar and a nickname are required before the edit
                        // request is sent.
                        if (TextUtils.isEmpty(avatar)) {
                            ToastUtils.show("请上传头像");
                        } else if (TextUtils.isEmpty(nickName)) {
                            ToastUtils.showRes(R.string.input_your_nicheng);
                        } else {
                            MainActivity.this.showMProgress();
                            JSONObject params = new JSONObject();
                            params.put("avatar", avatar);
                            params.put("nickname", nickName);
                            BizLayer.getInstance().getAccountModule().editUserInfo(params, new AresSubscriber<Object>() {
                                @Override
                                protected void onFinallyEnd() {
                                    // Progress is closed whether the request succeeded or failed.
                                    super.onFinallyEnd();
                                    MainActivity.this.closeProgress();
                                }

                                @Override
                                protected void onSuccess(Object data) {
                                    ToastUtils.show("上传成功");
                                    dialog.dismiss();
                                    UserLoginInfo user = UserSession.getLoginInfo();
                                    user.setEvent("login");
                                    UserSession.saveLoginInfo(user);
                                }
                            });
                        }
                    }
                });
            }
        });
        dialog.setOnDismiss(() -> postMainTaskEventFromCallback());
    }

    /**
     * The session flag is consumed before showing so the dialog appears once; users without login
     * info skip it. Saving needs an avatar path from the fragment and a nickname, and on success
     * the event becomes "login" and RealNameAuthEvent is posted.
     */
    private void showImprovePersonalDataDialog() {
        if (!UserSession.needImproveData) {
            RxBus.getDefault().post(new MainTaskEvent());
            return;
        }
        UserLoginInfo user = UserSession.getLoginInfo();
        if (user == null || user.getUserInfo() == null) {
            RxBus.getDefault().post(new MainTaskEvent());
            return;
        }
        UserSession.needImproveData = false;
        improvePersonalDataFragment = BaseDialogFragment.showDialog(mActivity, ImprovePersonalDataFragment.class);
        improvePersonalDataFragment.setOnBaseDialogDismiss(() -> {
            postMainTaskEvent();
        });
        improvePersonalDataFragment.setNicknameListener(new ImprovePersonalDataFragment.NicknameListener() {
            @Override
            public void onConfirm(String nickname) {
                String avatar = improvePersonalDataFragment.getAvatarPath();
                if (TextUtils.isEmpty(avatar)) {
                    ToastUtils.show("请上传头像");
                } else if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.showRes(R.string.input_your_nicheng);
                } else {
                    MainActivity.this.showMProgress();
                    JSONObject params = new JSONObject();
                    params.put("avatar", avatar);
                    params.put("nickname", nickname);
                    BizLayer.getInstance().getAccountModule().editUserInfo(params, new AresSubscriber<Object>() {
                        @Override
                        protected void onFinallyEnd() {
                            super.onFinallyEnd();
                            MainActivity.this.closeProgress();
                        }

                        @Override
                        protected void onSuccess(Object data) {
                            ToastUtils.show("上传成功");
                            improvePersonalDataFragment.dismissAllowingStateLoss();
                            UserLoginInfo user = UserSession.getLoginInfo();
                            user.setEvent("login");
                            UserSession.saveLoginInfo(user);
                            RxBus.getDefault().post(new RealNameAuthEvent());
                        }
                    });
                }
            }
        });
    }
    /**
     * Re-entry work: reopens the accept page for a live ringing call saved by callRunnable,
     * registers both step sensors, shows a pending review-passed red bag on the last tab,
     * registers billing under "main", and refills the task queue after refreshScreen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ActivityResumeHelper.getInstance().onResume(this);

        int currentCallState = ARouter.getInstance().navigation(ICallService.class).getCurrentCallState();
        // Needs saved peer info, a non-zero service-live value, start status 1 and call state 2;
        // basicUserInfo is cleared after, so the page is reopened at most once per saved profile.
        if (basicUserInfo != null && currentCallMsg != null && currentCallMsg.getServiceIsLive() != 0 && currentCallMsg.getStatus() == 1 && currentCallState == 2) {
            callService.goToAcceptCallPage(currentCallMsg, UserInfoMapper.toUserInfo(basicUserInfo), basicUserInfo.getAdvIds(), false);
            new StringBuilder().append("2----").append(currentCallMsg.getChannelName()).append("-----").append(currentCallState);
            basicUserInfo = null;
        }
        // Registered here and unregistered in onPause, so steps are counted only while this screen
        // is resumed.
        sensorManager.registerListener(stepListener, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(stepListener, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), SensorManager.SENSOR_DELAY_NORMAL);
        String config = PreferenceStore.getInstance().get("sayu_review_passed", "");
        if (!TextUtils.isEmpty(config)) {
            redBagConfig = JSON.parseObject(config, RedBagConfig.class);
        }
        if (redBagConfig != null) {
            // The last tab is chosen, e.g. 5 tabs gives position 4, and the pager, static index
            // and switch event are moved there directly rather than through selectTab.
            int hiddenPosition = tabLayout.getTabCount() - 1;
            tabLayout.setCurrentTab(hiddenPosition);
            MenuIndexResolver.currentIndex = hiddenPosition;
            viewPager.setCurrentItem(hiddenPosition);

            if (hiddenPosition != 0) {
                PlaybackManager.getInstance().pause();
                Jzvd.goOnPlayOnPause();
            }
            RxBus.getDefault().post(new MainSwitchEvent(hiddenPosition));

            if (redBagConfig != null) {
                showSayuReviewPassedDialog(redBagConfig);
                NoticeEffect.play(mActivity, 2);
                redBagConfig = null;
                PreferenceStore.getInstance().put("sayu_review_passed", "");
            }
        }
        GoogleBillingManager manager = GoogleBillingManager.getInstance(AgoraConfig.appContext);
        // The listener is added on each resume under the same "main" key and billing is marked
        // active.
        manager.addListener("main", taskRxListener);
        manager.setActive(true);
        if (resumeRefresh) {
            resumeRefresh = false;
            if (taskQueue != null) {
                taskQueue.clear();
                enqueueMainTasks();
            }
        }
        // The launcher badge is reset to 0 for two specific manufacturers only; other devices are
        // left alone.
        if (DeviceInfoUtils.getManufacturer().equals("HUAWEI")){
            DeviceInfoUtils.setHuaweiBadge(this, 0);
        } else if (DeviceInfoUtils.getManufacturer().equals("HONOR")) {
            DeviceInfoUtils.setHonorBadge(this, 0);
        }
    }

    // Skips saving state and only moves the lifecycle to CREATED.
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        if (getLifecycle() instanceof LifecycleRegistry) {
            ((LifecycleRegistry) getLifecycle()).markState(Lifecycle.State.CREATED);
        }
    }

    /**
     * Stops step updates and pauses both video players whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(stepListener);
        Jzvd.goOnPlayOnPause();
        PlaybackManager.getInstance().pause();
    }

    /**
     * Releases the sensor listener, the prompt player and the unread listener, detaches the tab
     * red dots, and removes every pending mHandler callback, including callRunnable and delayed
     * queue tasks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sensorManager.unregisterListener(stepListener);
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
        messageService.removeConnectionListener(unreadListener);
        messageService.clearUnread();
        TabRedDotManager.getInstance().detach();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: unread messages show the unread dialog, otherwise the exit
        // confirmation appears; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (messageService.getUnreadCount2() > 0) {
                showUnreadMessageDialog();
            } else {
                showExitConfirmDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exit confirmation whose text depends on gender 2 versus others; selectCancel is the leave
     * action, killing the service process when its pid is above 0 and then exiting the app, while
     * selectSubmit keeps the user here.
     */
    private void showExitConfirmDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_cancel", "忍痛离开");
        bundle.putString("intent_submit", "我再看看");
        if (UserSession.getLoginInfo().getUserInfo().getGender() == 2) {
            bundle.putString("intent_content", "小姐姐要离开了嘛？嗷嗷嗷");
        } else {
            bundle.putString("intent_content", "小哥哥要离开了嘛？嗷嗷嗷");
        }
        DefaultDialogFragment mExitDialogFragment = BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
        mExitDialogFragment.setArguments(bundle);
        mExitDialogFragment.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                int id = ProcessUtils.getServicePid();
                if (id > 0) {
                    android.os.Process.killProcess(id);
                }
                ActivityStack.getInstance().exitApp(0);
            }

            @Override
            public void selectSubmit() {
            }
        });
    }

    /**
     * Returns if the unread count dropped to 0; otherwise shows an uncancellable dialog for the
     * sender of the current conversation.
     */
    private void showUnreadMessageDialog() {
        if (messageService.getUnreadCount2() <= 0) {
            return;
        }
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        Bundle bundle = new Bundle();
        bundle.putString("intent_user_id", messageService.getConversationInfo().getSenderUserId());
        DialogFragment dialog = BaseDialogFragment.showDialog(activity, MessageUnReadDialogFragment.class, bundle);
        if (dialog != null)
            dialog.setCancelable(false);
    }


    /**
     * setIntent runs before handleLaunchIntent because that method reads extras through
     * getIntent().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startMessageTasks();
        setIntent(intent);
        handleLaunchIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // If either call or chat setup is still needed, the chat setting screen opens; its first
        // argument is 0 when call setup is needed and 1 when only chat setup is.
        if (AutoExchangeConfig.needCallSetting() || AutoExchangeConfig.needChatSetting()) {
            if (!AutoExchangeConfig.needCallSetting()) {
                AccountNavigator.openChatSetting(1, 1);
            } else {
                AccountNavigator.openChatSetting(0, 1);
            }
        }

    }

    /**
     * Main setup: binds views and tabs, creates the step sensor objects, reads the call message,
     * handles the launch intent, subscribes to the bus, enqueues startup tasks and registers
     * listeners, then handles the call message, starts background work and syncs push token and
     * no-disturb settings.
     */
    @Override
    public void installViews() {

        isDark = false;

        setFullScreen(true);

        ImageView bgView = findViewById(R.id.v_bg);
        ImageLoader.load(this, AppConfigManager.getInstance().getSystemConfig().getBackConfigParameters().getScreenBg(), bgView, R.mipmap.bg_main_top);

        viewPager = findViewById(R.id.main_view_pager);
        viewPager.setNoScroll(true);

        tabLayout = findViewById(R.id.main_tab_layout);
        adjustBottomLayout();
        initTabs();
        RxBus.getDefault().post(new LoginCloseEvent());

        mStatuBarLayout.setVisibility(View.GONE);

        // Only the objects are created here; listening starts in onResume.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        stepListener = new StepSensorListener();

        // A route-injected message wins; the intent extra is used only when none was injected.
        if (msg == null && getIntent().hasExtra("AgoraCallMsg")) {
            msg = (AgoraCallMsg) getIntent().getSerializableExtra("AgoraCallMsg");
        }

        ListVideoPlayerManager.init(this);
        TabRedDotManager.getInstance().attach(this, tabLayout);

        pendingEvent = UserSession.getLoginInfo().getEvent();

        // Cleared at each setup so handleExitApp's guard does not block exits in this session.
        AppConfigManager.getInstance().exiting = false;

        handleLaunchIntent(getIntent());

        clearMessageStates();

        showPhoneStatusDialogIfNeeded();

        // Must run before startMessageTasks, whose first MainTaskEvent would otherwise be posted
        // before anything listens for it.
        registerRxBusObservers();

        UploadManager.getInstance().init();

        AppConfigManager.getInstance().loadConfig();

        ResourcePreloader.init();

        taskStarted = false;

        startMessageTasks();

        registerMessageListener();

        // The call is handled after the bus and message listeners are in place, with service-live
        // value 0.
        if (msg != null) {
            handleCallMsg(msg, 0);
        }

        TaskUtils.refreshTasks();

        TaskUtils.loadTasks();

        ARouter.getInstance().navigation(IMessageService.class).clearAll();

        // Cache cleanup and resource preloading are handed to MainHandler.execute instead of
        // running inline here.
        MainHandler.execute(() -> deleteSongCache());
        MainHandler.execute(ResourcePreloader::preload);
        mHandler.postDelayed(() -> refreshSayuListCache(), 2000L);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Routes the intent's "router" shortcut 1000 ms after setup.
                mHandler.postDelayed(() -> routeFromIntent(intent), 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        showPunchCardRedPack();

        // FCM auto-init is turned on and the current token is passed to Adjust; a failed token
        // task is ignored.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(@NonNull Task<String> task) {
                if (!task.isSuccessful()) {
                    task.getException();
                } else {
                    Adjust.setPushToken(task.getResult(), MainActivity.this);
                }
            }
        });
        setNoDisturbing();
        loadDisturbTime();
        if (UserSession.isLogin()) {
            ARouter.getInstance().navigation(ICallService.class).initCall();
        }
        if (jumpCallChat) {
            CallRouter.openCallChat(3, true);
        }
        loadPersonalDetail();
    }

    private void clearMessageStates() {
        MessageNotifier.getInstance().clear(0);
        MessageNotifier.getInstance().clear(2);
        MessageNotifier.getInstance().reset();
    }

    /**
     * Each bus event type maps to one handler. AgoreCallEvent is observed as sticky, so a call
     * event posted before this activity subscribed is still delivered.
     */
    public void registerRxBusObservers() {
        observerRxBus(CallVoiceEvent.class, event -> handleCallVoice(event));
        observerRxBus(MainTaskEvent.class, event -> handleMainTaskEvent(event));
        observerRxBus(SayuReviewPassedOpenEvent.class, event -> handleSayuReviewPassedOpen(event));
        observerRxBus(SayuReviewPassedEvent.class, event -> handleSayuReviewPassed(event));
        observerRxBus(SignInEvent.class, event -> handleSignIn(event));
        observerRxBus(RongYunMessgaeUnreadStatusEvent.class, event -> updateUnreadMessageTab(event));
        observerRxBus(AppRechargeEvent.class, event -> handleAppRecharge(event));
        observerRxBus(UmoneyNotEnoughEvent.class, event -> handleUmoneyNotEnough(event));
        observerRxBus(CustomeAttachEvent.class, event -> handleCustomAttach(event));
        observerRxBus(MainSwitchPageEvent.class, event -> handleSwitchPage(event));
        observerRxBus(ExitAppEvent.class, event -> handleExitApp(event));
        observerRxBus(VoiceCallingEvent.class, event -> showVoiceCallingDialog(event));
        observerRxBus(SayuReplyEvent.class, event -> showSayuReplyDialog(event));
        observerRxBusSticky(AgoreCallEvent.class, event -> handleAgoraCallEvent(event));
        observerRxBus(GameSharedEvent.class, event -> showGameSharedDialog(event));
        observerRxBus(RongYunLoginSuccessEvent.class, event -> handleRongYunLoginSuccess(event));
        observerRxBus(MainTabChangeEvent.class, event -> handleMainTabChange(event));
        observerRxBus(SetSexEvent.class, event -> handleSetSex(event));
        observerRxBus(SayuPassedEvent.class, event -> handleSayuPassed(event));
        observerRxBus(TransWebViewEvent.class, event -> openTransWebView(event));
        observerRxBus(TransferringCallEvent.class, event -> showTransferringCallDialog(event));
        observerRxBus(CallTransferShowEvent.class, event -> handleCallTransferShow(event));
        observerRxBus(CallShowIncomeEvent.class, event -> openCallIncomePage(event));
        observerRxBus(TaskCompleteDialogEvent.class, event -> handleTaskComplete(event));
        observerRxBus(MessageCustomDailogEvent.class, event -> handleMessageCustomDialog(event));
        observerRxBus(MainTabEvent.class, event -> handleMainTabEvent(event));
        observerRxBus(MainEnterChatRoomEvent.class, event -> handleEnterChatRoom(event));
        observerRxBus(SystemGiftDialogEvent.class, event -> handleSystemGiftDialog(event));
        observerRxBus(MainMyIncomeEvent.class, event -> handleMyIncome(event));
        observerRxBus(MainNewVersionEvent.class, event -> showVersionUpdateDialog(event));
        observerRxBus(MainSayHelloAnimalEvent.class, event -> showSayHelloAnimalDialog(event));
        observerRxBus(AppFinishEvent.class, event -> handleAppFinish(event));
        observerRxBus(AppMatchCallDialogEvent.class, event -> handleAppMatchCallDialog(event));
        observerRxBus(MatchCallCloseEvent.class, event -> showMatchCallAgainDialog(event));
        observerRxBus(MatchVideoCloseEvent.class, event -> showMatchVideoAgainDialog(event));
        observerRxBus(MatchVideoAgainEvent.class, event -> handleMatchVideoAgain(event));
        observerRxBus(UpdateAvatarDialogEvent.class, event -> handleUpdateAvatarDialog(event));
        observerRxBus(MainMessaheTipEvent.class, event -> showMessageTipDialog(event));
        observerRxBus(InsufficientBalanceEvent.class, event -> playVoiceUrl(event));
        observerRxBus(CanDrawOverlaysPermissionBean.class, bean -> handleOverlayPermission(bean));
        observerRxBus(GooglePayEvent.class, event -> handleGooglePayRecharge(event));
        observerRxBus(ShowVerifyDialogEvent.class, event -> delayVerifyDialog(event));
        observerRxBus(ToastMsgEvent.class, event -> postToast(event));
    }

    /**
     * The bean's contents are not used; the event only triggers the overlay check.
     */
    private void handleOverlayPermission(CanDrawOverlaysPermissionBean bean) {
        checkOverlayPermission();
    }

    private void showToast(ToastMsgEvent event) {
        Toast.makeText(this, event.getMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The toast is posted to MainHandler rather than shown in the bus callback.
     */
    private void postToast(ToastMsgEvent event) {
        MainHandler.post(() -> showToast(event));
    }

    /**
     * First opens the real-name setting when its preference is 1 and the page is not
     * ChatRoomSetting. Then a webUrl opens only if it has no scheme, or is http/https with a host
     * equal to the app's own host or equal to or under api_domain; a non-empty webParam is
     * appended after "#/".
     */
    public void openDeepLink(String webUrl, String currentPage, String webParam) {
        if (!TextUtils.equals(currentPage, "ChatRoomSetting")
                && PreferenceStore.getInstance().get("relaname_setting", Integer.valueOf(0)).intValue() == 1) {
            SettingNavigator.openRealNameSetting();
        }
        // Only the app's own pages open: a path (on the app's address), or http(s) on that address's host or under api_domain.
        Uri page = Uri.parse(TextUtils.isEmpty(webUrl) ? "" : webUrl);
        String host = page.getHost() == null ? "" : page.getHost();
        // By operator precedence the scheme-less case passes without a host check. The dot prefix
        // means for domain D a host "m.D" or "D" passes but "xD" does not; a path "a" with
        // webParam "b" opens "a#/b".
        if (!TextUtils.isEmpty(webUrl) && (page.getScheme() == null || page.getScheme().matches("https?")
                && (host.equals(JumpHelper.getHost(HttpUrlManager.getAppHttpUrl())) || ("." + host).endsWith("." + getString(R.string.api_domain))))) {
            WebNavigator.open(!TextUtils.isEmpty(webParam) ? webUrl + "#/" + webParam : webUrl);
        }
    }

    /**
     * The "router" extra may be null; JumpHelper receives it as it is.
     */
    private static void routeFromIntent(Intent intent) {
        String shortcut = intent.getStringExtra("router");
        JumpHelper.route(shortcut);
    }

    /**
     * Copies the server's no-disturb window into AutoExchangeConfig; a non-empty start also sets
     * the on flag from value 1, and the end is updated on its own when non-empty.
     */
    private void loadDisturbTime() {
        if (!UserSession.isLogin()) {
            return;
        }
        BizLayer.getInstance().getMineModule().getDisturbTime(new AresSubscriber<NoticePrivateInfo>() {
            @Override
            protected void onSuccess(NoticePrivateInfo data) {
                if (data.getNoDisturbingStart() != null && !"".equals(data.getNoDisturbingStart())) {
                    AutoExchangeConfig.setNoDisturbingStart(data.getNoDisturbingStart());
                    AutoExchangeConfig.setNoDisturbingOn(data.getNoDisturbing() == 1);
                }
                if (data.getNoDisturbingEnd() != null && !"".equals(data.getNoDisturbingEnd())) {
                    AutoExchangeConfig.setNoDisturbingEnd(data.getNoDisturbingEnd());
                }
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                super.onError(errCode, errMsg);
            }
        });
    }

    /**
     * Reads the channel metadata into a JSON property and stores the "trackAppInstall" flag;
     * errors are only printed.
     */
    private void trackAppInstall(){
        try {
            org.json.JSONObject property = new org.json.JSONObject();
            String channel = AppInfo.getMetaData("UMENG_CHANNEL");
            property.put("DownloadChannel", channel);
            PreferenceStore.getInstance().put("trackAppInstall", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The alert model travels in the bundle under "intent_show_dialog_model".
     */
    private void showMessageAlertDialog(ShowMesssageAlertModel data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_show_dialog_model", data);
        BaseDialogFragment.showDialog(ActivityStack.getInstance().getTopActivity(), MessageCustomDailogFragment.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the avatar pick with request code 21 is processed; the file is uploaded under
        // "avatar" while progress is shown.
        if (requestCode == 21
                && data != null) {
            final String avatar = ImagePathUtil.getPath(data);
            showMProgress();
            UploadManager.getInstance().upload("avatar", avatar, new UploadManager.UploadCallback() {
                @Override
                public void uploadProgress(int progress) {

                }

                @Override
                public void uploadSuccess(String url) {
                    // Either avatar dialog may be the one open; each present one gets the uploaded
                    // URL and the local preview.
                    if (avatarView != null) {
                        avatarView.setTag(url);
                        ImageLoader.loadLocal(avatarView.getContext(), avatar, avatarView);
                    }
                    if (improvePersonalDataFragment != null) {
                        improvePersonalDataFragment.showAvatar(avatar, url);
                    }
                }

                @Override
                public void uploadFail() {
                    ToastUtils.show("上传头像失败");
                }

                @Override
                public void uploadEnd() {
                    // Runs after both success and failure, so progress always closes.
                    MainActivity.this.closeProgress();
                }
            });
        }
    }



    /**
     * Needs a config with a before-receive image; the host is this activity when checkLogin
     * returns true, otherwise the top activity.
     */
    private void showCompleteTaskRewardDialog(String taskID, RedBagConfig config) {
        if (config == null || TextUtils.isEmpty(config.getBeforeReceiveImg()))
            return;
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_red_bag_config", config);
        bundle.putString("intent_task_id", taskID);
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        BaseDialogFragment.showDialog(accountService.checkLogin(activity) ? this : activity, CompleteTaskRewardDialogFragment.class, bundle);
    }

    /**
     * Type 1 tears down the call media stack: mic state, beauty engine, then the RTC engine;
     * failures are only printed.
     */
    private static void handleCallVoice(CallVoiceEvent event) {
        if (event.getType() == 1) {
            try {
                MicStateHolder.getInstance().release();
                BeautyEngineHolder.Companion.getInstance().destroy();
                RtcEngine.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Status 1 ignores a start for the channel whose stored call state is 2, only refreshes the
     * message and time when a call on the current channel is tracked, and otherwise posts
     * callRunnable after 1000 ms. Status 2 hangs up, or cancels the runnable when the initiator
     * closes within 1000 ms. E.g. start at 0 ms and initiator close at 400 ms: 400 < 1000, so
     * callEndPending is set and nothing opens.
     */
    public void handleCallMsg(AgoraCallMsg msg, int isServiceLive) {
        // Stored on the message so onResume can tell whether this call may be reopened.
        msg.setServiceIsLive(isServiceLive);
        callEndPending = false;
        // status 1 starts an incoming call, status 2 closes it
        switch (msg.getStatus()) {
            case 1:
                String channelName = AutoExchangeConfig.getChannelName();
                // Call state 2 on the same channel means that call already ended, so a late start
                // message for it is dropped.
                if (channelName.equals(msg.getChannelName()) && AutoExchangeConfig.getCallState() == 2) {
                    return;
                }
                // A repeated start for the tracked channel updates the message and time without
                // posting a second runnable.
                if (currentCallMsg != null && channelName.equals(msg.getChannelName())) {
                    currentCallMsg = msg;
                    lastCallTime = System.currentTimeMillis();
                    AutoExchangeConfig.setChannelName(msg.getChannelName());
                    return;
                }
                AutoExchangeConfig.setChannelName(msg.getChannelName());
                // State 1 marks the channel as ringing until a close sets state 2.
                AutoExchangeConfig.setCallState(1);
                currentCallMsg = msg;
                lastCallTime = System.currentTimeMillis();
                mHandler.postDelayed(callRunnable, 1000);
                break;
            case 2:
                if (msg.getContent() != null && !"".equals(msg.getContent())) {
                    ToastUtils.show(msg.getContent());
                }
                // Only a close by the tracked call's initiator updates the stored call;
                // service-live 0 stops onResume from reopening it.
                if (currentCallMsg != null && TextUtils.equals(currentCallMsg.getInitiateUid(), msg.getCloseUid())) {
                    this.currentCallMsg = msg;
                    msg.setServiceIsLive(0);
                    AutoExchangeConfig.setChannelName(msg.getChannelName());
                    AutoExchangeConfig.setCallState(2);
                    // a close arriving right after the start cancels the pending call page
                    if (System.currentTimeMillis() - lastCallTime < 1000) {
                        // The runnable may already be queued; removing it and setting the flag
                        // stops the call page from opening.
                        callEndPending = true;
                        mHandler.removeCallbacks(callRunnable);
                    } else {
                        callService.hangUp();
                    }
                } else {
                    // Closes for other calls or when nothing is tracked still hang up.
                    callService.hangUp();
                }
                // Every status 2 message dismisses the call notice and resets the mic state,
                // whichever branch ran.
                callService.dismissCallNotice();
                MicStateHolder.getInstance().reset();
                break;
        }

    }

}
