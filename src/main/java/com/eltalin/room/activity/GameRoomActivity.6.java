/*
 * Builds a game chat-room screen from the injected mChatRoomDetailInfo. It binds views under
 * rootView, shows room details, configures the embedded game WebView, sets up an eight-column seat
 * grid and restores a pending gift combo. It also starts the red-bag countdown and subscribes
 * handlers to many RxBus event types. rootView and mChatRoomDetailInfo are read without null
 * checks, so both must be set before any init method runs. Seat clicks go through seatAdapter,
 * which initSeatList creates. selfSendGiftInfo links combo restoration in initProgress to the
 * combo callback in initSendGiftListener. Package-level static getters give the anonymous
 * callbacks read access to private fields.
 */
package com.eltalin.room.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ChatRoomBackgroundEvent;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.eventbus.gift.UpdateCansEvent;
import com.eltalin.base.eventbus.gift.UpdateDiamondEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketInfoEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketNumEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.base.rxbus.call.StartCallingEvent;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.base.rxbus.chatroom.AutoConnectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomCollectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomJoinEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomRefreshSeatInfo;
import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;
import com.eltalin.base.rxbus.chatroom.EmoijMsgEvent;
import com.eltalin.base.rxbus.chatroom.EnterChatRoomEvent;
import com.eltalin.base.rxbus.chatroom.GameLoadCompleteEvent;
import com.eltalin.base.rxbus.chatroom.GiftFullScreenAnimRunEvent;
import com.eltalin.base.rxbus.chatroom.ShowShareDialogEvent;
import com.eltalin.base.rxbus.chatroom.SmallWindowClose;
import com.eltalin.base.rxbus.chatroom.UpdateMicEvent;
import com.eltalin.base.rxbus.chatroom.UserInfoUpdateEvent;
import com.eltalin.base.rxbus.chatroom.ZhuanPanEvent;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.base.rxbus.main.RongYunReconnectEvent;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.webview.GameJavaScriptInterface;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.GameRoomSeatAdapter;
import com.eltalin.room.widget.MySeatView;
import com.xiaweizi.marquee.MarqueeTextView;
import fk.TurnTableDialog;
import gk.AirDropGiftManager;
import gk.ActionSheetDialog;
import gk.QueueManager;
import gk.RoomSeatStateManager;
import java.util.LinkedList;
import java.util.Queue;
import kh.ScreenUtils;
import kh.ToastUtils;
import kp.BusEventListener;
import lk.ConnectionHolder;
import re.GiftBalanceManager;
import sb.SvgaParser;
import wd.MicStateHolder;
import ye.CallMessage;
import yj.AirdropActionEvent;

/**
 * Reachable through the "/room/GameRoomActivity" route. The activity is also the touch listener
 * and the ActionSheetDialog action listener, and it is passed as the click listener for many
 * views.
 */
@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    /**
     * With userType 1 or the super-admin flag, setting this makes updateApplyButton show the
     * apply-queue count instead of the leave label.
     */
    private boolean adminFlag = false;
    /**
     * onSeatClicked reads this to refuse a second seat: a seated user who taps an empty seat gets
     * a toast instead of an upSeat call.
     */
    private boolean isOnSeat = false;
    private MySeatView hostSeatView;
    private RecyclerView messageRecyclerView;
    private TextView applyText;
    private LinearLayout newMsgLayout, bottomBar1, bottomBar2;
    /**
     * Cleared together with hiding newMsgLayout in resetSeatState, so the counter and the
     * new-message bar are reset at the same time.
     */
    private int unreadCount = 0;
    private GameRoomSeatAdapter seatAdapter;
    private SendGiftAnimView sendGiftAnimView;
    private ImageView micSwitchView;
    /**
     * Created and started only when the room has an enter-room red-bag config; in every other case
     * it stays null.
     */
    private CountDownTimer countDownTimer;

    private WebView gameWebView;
    private RecyclerView adminRecycler;
    private ConnectionHolder connectionHolder;
    private View rootView;
    private RecyclerView gameMsgList;
    protected EngineEventHandler rtcEventHandler;
    private IChatRoomService.RoomMode chatRoomSource = IChatRoomService.RoomMode.DEFAULT;
    private int maxMsgCount = 10;

    private Bitmap bitmap;
    private RelativeLayout bottomRelative;
    private Button sendButton;
    private TurnTableDialog gameRoomHelper;
    private int unreadBadgeCount;

    private DonutProgress donutProgress;
    private TextView comboText;
    private RelativeLayout batterLayout;
    private ImageView batterImage, batterIconView;
    private TextView diamondNumText;
    private Animation batterAnimation;
    /**
     * Inflated from progress_anim and aimed at donutProgress. It drives the ring for combos
     * started after entry, while initProgress builds a one-off set for a restored combo.
     */
    private AnimatorSet comboAnimator;
    private SVGAImageView eruptView;
    private RelativeLayout bannerLayout;
    public SVGAImageView giftSvgaView;
    private ImageView backgroundView;
    private ShineRoomIdView roomIdView;
    private TextView hostNameText, announceText, changeGameText;
    private MarqueeTextView marqueeText;
    private TextView balanceText;
    private TextView badgeText;
    private TextView unreadMsgText;
    private SvgaParser bannerHelper;
    /**
     * Both queues are LinkedList-backed FIFOs, so poll() returns null rather than throwing when a
     * queue is empty.
     */
    private Queue<MountsInfo> mountsQueue = new LinkedList<>();
    private Queue<GiftFullScreenAnimInfo> fullScreenGiftQueue = new LinkedList<>();
    private LinearLayout chatInputLayout;
    private View pendingView;
    /**
     * Set only by initProgress when a resumable combo is found. sendComboGift dereferences it
     * through getSelfSendGiftInfo, so it must be assigned before that callback runs.
     */
    private SelfSendGiftInfo selfSendGiftInfo;
    /**
     * Kept as a field so the exact task posted to mHandler in initView stays reachable after
     * posting.
     */
    private Runnable delayRunnable;

    /**
     * Binds the combo widgets and hides the combo layout. A combo is resumed only when
     * QueueManager's room matches this room and GiftBalanceManager holds both a last-sent gift and
     * its combo info. Otherwise GiftBalanceManager is cleared, so a combo from another room never
     * carries over. comboAnimator is prepared last, whichever branch ran.
     */
    private void initProgress() {
        batterLayout = rootView.findViewById(R.id.rl_batter);
        batterIconView = rootView.findViewById(R.id.iv_icon);
        donutProgress = rootView.findViewById(R.id.donut_progress);
        diamondNumText = rootView.findViewById(R.id.tv_diamond_num);
        batterImage = rootView.findViewById(R.id.iv_gift_icon);
        comboText = rootView.findViewById(R.id.tv_combo);
        // 270 degrees in Android's clockwise-from-three-o'clock angle convention puts the ring's
        // starting point at the top.
        donutProgress.setStartingDegree(270);
        batterLayout.setVisibility(View.GONE);
        batterLayout.setOnClickListener(this);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/num2.ttf");
        comboText.setTypeface(type);
        batterAnimation = AnimationUtils.loadAnimation(mActivity, com.eltalin.base.R.anim.anim_num_batter);
        // equals is called on this room's id, so getRoomId() must be non-null. A null id from
        // QueueManager compares unequal and leads to the clear branch.
        if (mChatRoomDetailInfo.getRoomId().equals(QueueManager.getInstance().getRoomId())) {
            SelfSendGiftInfo giftInfo1 = GiftBalanceManager.getInstance().getLastSendGift();

            if (giftInfo1 != null) {
                GiftBatterInfo giftBatterInfo = GiftBalanceManager.getInstance().getBatterInfo(giftInfo1.getGiftId());
                if (giftBatterInfo != null) {
                    selfSendGiftInfo = giftInfo1;
                    batterLayout.setVisibility(View.VISIBLE);
                    // Multiplies by the number of recipients, with at least one. For example,
                    // giftNum 2 sent to a list of 3 shows "x 6", and a null or empty list with
                    // giftNum 2 shows "x 2".
                    int people = giftInfo1.getList() != null && giftInfo1.getList().size() > 0 ? giftInfo1.getList().size() : 1;
                    comboText.setText("x " + giftInfo1.getGiftNum() * people);
                    float lastTime = giftBatterInfo.getTime();
                    float comboTime = giftInfo1.getComboTime();
                    // Plain float division. For example, lastTime 3000 and comboTime 30 give 3000
                    // / 30 / 10 = 10. A comboTime of 0 yields Infinity or NaN instead of an
                    // exception.
                    float count = (float) lastTime / comboTime / 10;
                    // Animates donutProgress's "progress" property from count down to 0, so the
                    // ring drains over the remaining time.
                    ObjectAnimator progressAnim1 = ObjectAnimator.ofFloat(donutProgress, "progress", count, 0);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(progressAnim1);
                    // The same getTime() value becomes the duration in milliseconds, and the cast
                    // to long drops any fraction.
                    set.setDuration((long) giftBatterInfo.getTime());
                    set.start();
                    ImageLoader.loadImage(mActivity, giftInfo1.getGiftIcon(), batterImage);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // At the end of a combo the game container is hidden and the banner
                            // view comes back, but only if it has data. onAnimationStart does the
                            // reverse, so the two never show together while the banner holds data.
                            GameRoomActivity.getGameContainer(GameRoomActivity.this).setVisibility(View.GONE);
                            if (GameRoomActivity.getBannerView(GameRoomActivity.this).getDataSize() > 0) {
                                GameRoomActivity.getBannerView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            GameRoomActivity.getGameContainer(GameRoomActivity.this).setVisibility(View.VISIBLE);
                            if (GameRoomActivity.getBannerView(GameRoomActivity.this).getDataSize() > 0) {
                                GameRoomActivity.getBannerView(GameRoomActivity.this).setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        } else {
            // Drops the stored combo state because the last gift was sent in a different room.
            GiftBalanceManager.getInstance().clear();
        }
        comboAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, com.eltalin.base.R.anim.progress_anim);
        comboAnimator.setTarget(donutProgress);
        // Same show/hide pairing as the restored-combo listener: the container is visible only
        // while the ring animates, and the banner yields to it when it has data.
        comboAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                GameRoomActivity.getGameContainer(GameRoomActivity.this).setVisibility(View.GONE);
                if (GameRoomActivity.getBannerView(GameRoomActivity.this).getDataSize() > 0) {
                    GameRoomActivity.getBannerView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                GameRoomActivity.getGameContainer(GameRoomActivity.this).setVisibility(View.VISIBLE);
                if (GameRoomActivity.getBannerView(GameRoomActivity.this).getDataSize() > 0) {
                    GameRoomActivity.getBannerView(GameRoomActivity.this).setVisibility(View.GONE);
                }
            }


        });
    }


    /**
     * eruptView plays its animation once and clears the last frame when it stops, leaving nothing
     * on screen afterwards.
     */
    private void initRewardAnim() {
        eruptView = (SVGAImageView) rootView.findViewById(com.eltalin.base.R.id.erupt);
        eruptView.setLoops(1);
        eruptView.setClearsAfterStop(true);
        bannerHelper = new SvgaParser(this);
    }

    /**
     * Binds the header, banner and red-bag views and configures the game WebView. It then fills
     * the labels from mChatRoomDetailInfo, optionally starts the red-bag countdown, and ends with
     * refreshBackground.
     */
    private void initView() {

        pendingView = rootView.findViewById(R.id.fl_throne);
        bannerLayout = rootView.findViewById(R.id.rl_relieve_magic);
        backgroundView = rootView.findViewById(R.id.iv_background);
        roomIdView = rootView.findViewById(R.id.room_id_tv);
        hostNameText = rootView.findViewById(R.id.tv_hot_value);
        announceText = rootView.findViewById(R.id.tv_box_value);
        marqueeText = rootView.findViewById(R.id.tv_chatroom_name);
        giftSvgaView = rootView.findViewById(R.id.svgaKtLocal);
        bottomRelative = rootView.findViewById(R.id.rl_red_layout);
        balanceText = rootView.findViewById(R.id.tv_red_get);
        badgeText = rootView.findViewById(R.id.tv_red_time);
        gameWebView = rootView.findViewById(R.id.wv_game);

        // The FLAG_DEBUGGABLE bit test turns remote WebView debugging on for debuggable builds
        // only. This setting is process-wide, not per WebView.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Exposes GameJavaScriptInterface to page scripts under the global name "xys". From API 17
        // on, only its @JavascriptInterface methods can be called from script.
        gameWebView.addJavascriptInterface(new GameJavaScriptInterface(mActivity), "xys");
        WebSettings settings = gameWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        //支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        bottomRelative.setOnClickListener(this);
        bannerLayout.setOnClickListener(this);
        rootView.findViewById(R.id.room_id_layout).setOnClickListener(this);
        rootView.findViewById(R.id.ll_gonggao).setOnClickListener(this);
        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.iv_chatroom_more).setOnClickListener(this);
        rootView.findViewById(R.id.iv_collect_room).setOnClickListener(this);
        rootView.findViewById(R.id.ll_hot_human).setOnClickListener(this);
        rootView.findViewById(R.id.ll_box_gift_value).setOnClickListener(this);


        // The banner shows only for rooms that report isHasEnchanted; every other room hides it.
        if (mChatRoomDetailInfo.isHasEnchanted()) {
            bannerLayout.setVisibility(View.VISIBLE);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        // A room id of 12345 gives "ID12345". The colour #99FFFFFF is white at alpha 0x99, and the
        // last argument is 10.
        roomIdView.setRoomId(String.format("ID%s", mChatRoomDetailInfo.getRoomId()), mChatRoomDetailInfo.getShineId(), "#99FFFFFF", 10);
        showMarqueeText(mChatRoomDetailInfo.getRoomName());
        hostNameText.setText(String.format("人气值%s", mChatRoomDetailInfo.getPopularity()));
        announceText.setText(String.valueOf(mChatRoomDetailInfo.getBoxIntegral()));


        // A red-bag config triggers three things together: the shake animation, a delayed
        // reloadMessages call and a countdown. Without a config none of them run, and
        // countDownTimer stays null.
        if (mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
            bottomRelative.setVisibility(View.VISIBLE);
            bottomRelative.setAnimation(createShakeAnimation(3));
            delayRunnable = () -> reloadMessages();
            // getSpringWasher() is treated as seconds, so a value of 5 posts the task 5000 ms
            // later.
            mHandler.postDelayed(delayRunnable, mChatRoomDetailInfo.getEnterRoomRedbagConfig().getSpringWasher() * 1000);

            // Counts down the seconds left until the red bag can be claimed
            countDownTimer = new CountDownTimer(mChatRoomDetailInfo.getEnterRoomRedbagConfig().getGetTime() * 1000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds remaining, rounded down by integer division. For example, 4700
                    // ms stores 4 and shows "4s".
                    GameRoomActivity.setLastActionTime(GameRoomActivity.this, millisUntilFinished / 1000L);
                    GameRoomActivity.getCountdownView(GameRoomActivity.this).setText(GameRoomActivity.getLastActionTime(GameRoomActivity.this) + "s");
                }

                @Override
                public void onFinish() {
                    // Resets the stored seconds to 0 and hides the countdown. The rank text
                    // switches to the claim label with 4 dp horizontal and 2 dp vertical padding.
                    GameRoomActivity.setLastActionTime(GameRoomActivity.this, 0L);
                    GameRoomActivity.getCountdownView(GameRoomActivity.this).setVisibility(View.GONE);
                    GameRoomActivity.getRankTextView(GameRoomActivity.this).setText("立即领取");
                    GameRoomActivity.getRankTextView(GameRoomActivity.this)
                            .setPadding(ScreenUtils.dp2px(4.0F), ScreenUtils.dp2px(2.0F), ScreenUtils.dp2px(4.0F), ScreenUtils.dp2px(2.0F));
                }
            }.start();
        }
        // Runs after every branch above, so the background refreshes whether or not a red bag
        // exists.
        refreshBackground();
    }

    /**
     * Package-level accessor for a private field, the same form the callbacks in this class use
     * elsewhere to read activity state.
     */
    static RecyclerView getGameMsgList(GameRoomActivity activity) {
        return activity.gameMsgList;
    }

    /**
     * Pairs each event type with its handler through observerRxBus. The UserInfoUpdateEvent
     * observer is registered before the same event is posted, so this activity is already
     * subscribed when that first post goes out.
     */
    private void registerRxBusEvents() {

        observerRxBus(EnterChatRoomEvent.class, event -> onEnterMountsEvent(event));

        //背包数据更新事件
        observerRxBus(UpdatePacketInfoEvent.class, event -> onPacketUpdate(event));

        observerRxBus(StartCallingEvent.class, event -> onStartCalling(event));

        observerRxBus(SmallWindowClose.class, event -> onSmallWindowClose(event));

        //钻石通知事件
        observerRxBus(UpdateDiamondEvent.class, event -> onUpdateDiamond(event));
        observerRxBus(UpdateCansEvent.class, event -> onUpdateCans(event));
        //包裹总数通知事件
        observerRxBus(UpdatePacketNumEvent.class, event -> onUpdatePacketNum(event));
        observerRxBus(AltUserEvent.class, event -> delayAltUserEvent(event));
        observerRxBus(ChatRoomEditInfoRequest.class, event -> updateAnnouncement(event));
        observerRxBus(ChatRoomBackgroundEvent.class, event -> updateBackground(event));
        observerRxBus(CallMessage.class, event -> onGameEvent(event));
        //表情事件
        observerRxBus(EmoijMsgEvent.class, event -> onEmojiEvent(event));
        //转盘事件
        observerRxBus(ZhuanPanEvent.class, event -> onZhuanPanEvent(event));

        observerRxBus(UpdateMicEvent.class, event -> updateMicText(event));

        observerRxBus(AutoConnectEvent.class, event -> onAutoConnectEvent(event));

        observeButtonEvents();
        observerRxBus(CollectChatRoomStatusEvent.class, event -> onCollectStatusEvent(event));
        observerRxBus(ChatRoomMemberOnlineInfo.class, event -> onMemberOnline(event));
        observerRxBus(ChatRoomCollectEvent.class, event -> onCollectEvent(event));

        observerRxBus(GiftFullScreenAnimRunEvent.class, event -> onGiftAnimRunEvent(event));
        observerRxBus(UserInfoUpdateEvent.class, event -> onUserInfoUpdate(event));
        RxBus.getDefault().post(new UserInfoUpdateEvent());

        observerRxBus(AirdropActionEvent.class, event -> onGiftPaid(event));

        observerRxBus(GiftComboFinishEvent.class, event -> onGiftComboFinish(event));
        observerRxBus(RongYunReconnectEvent.class, event -> onRongYunReconnect(event));
        observerRxBus(ChatRoomRefreshSeatInfo.class, event -> onRefreshSeatInfo(event));
        observerRxBus(SelectGifEvent.class, event -> onSelectGif(event));
        observerRxBus(ChatRoomJoinEvent.class, event -> onChatRoomJoin(event));
        observerRxBus(GameLoadCompleteEvent.class, event -> onGameLoadComplete(event));
        observerRxBus(ShowShareDialogEvent.class, event -> onShowShareDialog(event));

    }

    /**
     * The room owner (userType 1), a room admin or a super admin sees the queue label with
     * QueueManager's apply count appended, for example count 3 gives "申请队列3". Everyone else sees
     * the leave-seat label. getUserInfo() is dereferenced directly.
     */
    private void updateApplyButton() {
        if (mChatRoomDetailInfo.getUserType() == 1 || adminFlag || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
            applyText.setText("申请队列" + QueueManager.getInstance().getApplyCount());
        } else {
            applyText.setText("下麦");
        }
    }

    /**
     * QueueManager's remote-mute flag drives both the icon and the RTC engine, so the two always
     * match. When muting, speaking indicators are cleared because no remote audio will arrive to
     * update them.
     */
    private void refreshMicMute() {
        boolean muteAllRemoteAudio = QueueManager.getInstance().isRemoteMicMuted();
        micSwitchView.setImageResource(muteAllRemoteAudio ? R.mipmap.icon_remote_mic_close : R.mipmap.icon_remote_mic_open);
        MicStateHolder.rtcEngine.muteAllRemoteAudioStreams(muteAllRemoteAudio);
        if (muteAllRemoteAudio)
            clearSpeakingStatus();
    }

    static int getUnreadBadgeCount(GameRoomActivity activity) {
        return activity.unreadBadgeCount;
    }

    /**
     * The current seat index is read first so it can preselect that seat in the new adapter. The
     * grid has 8 columns with vertical scrolling turned off, so every seat stays in place.
     */
    private void initSeatList() {
        int self = getCurrentSeatIndex();
        rootView.findViewById(R.id.iv_exit).setOnClickListener(this);
        messageRecyclerView = rootView.findViewById(R.id.rv_seat);
        messageRecyclerView.setHasFixedSize(true);
        messageRecyclerView.setLayoutManager(new GridLayoutManager(this, 8) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        seatAdapter = new GameRoomSeatAdapter();

        seatAdapter.setHasStableIds(true);
        messageRecyclerView.setAdapter(seatAdapter);
        seatAdapter.setOnItemClickListener((adapter, view, position) -> onSeatItemClick(adapter, view, position));
        // The exchange view must be registered here, or taps on it never reach onItemChildClick
        // below.
        seatAdapter.addChildClickViewIds(R.id.tv_seat_exchange);
        seatAdapter.setSelectedSeatId(self);
        seatAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                if (view.getId() == R.id.tv_seat_exchange) {
                    ChatRoomSeatInfo chatRoomSeatInfo = seatAdapter.getItem(position);
                    // Tapping exchange on the seat that is already selected just deselects it. Any
                    // other seat sends a changeSeat request from the selected seat to the tapped
                    // one, with the progress dialog closed in onFinallyEnd whatever the outcome.
                    if (seatAdapter.getSelectedSeatId() == chatRoomSeatInfo.getSeatId()) {
                        seatAdapter.clearSelectedSeat();
                    } else {
                        showMProgress();
                        BizLayer.getInstance().getChatRoomModule().changeSeat(
                                mChatRoomDetailInfo.getRoomId(), seatAdapter.getSelectedSeatId(),
                                chatRoomSeatInfo.getSeatId(), new AresSubscriber<HttpResponse>() {
                                    @Override
                                    protected void onFinallyEnd() {
                                        super.onFinallyEnd();
                                        closeProgress();
                                    }

                                    // The success body is empty, so this request never updates the
                                    // seat grid directly.
                                    @Override
                                    protected void onSuccess(HttpResponse httpResponse) {

                                    }

                                }
                        );
                        // Selection resets to -1 and is cleared right after the request is sent,
                        // without waiting for a response.
                        GameRoomActivity.setSelectedSeatIndex(GameRoomActivity.this, -1);
                        seatAdapter.clearSelectedSeat();
                    }
                }
            }
        });


    }

    private void resetSeatState() {
        clearMicState();
        unreadCount = 0;
        newMsgLayout.setVisibility(View.GONE);
    }

    /**
     * Picks an action from seat state. On a blocked seat, the owner manages it and others get a
     * toast. On an empty seat (uid "0"), the owner manages it, a seated user gets a toast, and
     * anyone else calls upSeat. On an occupied seat, the owner or the occupant gets
     * setSeatSpeakingState(true); others reach the effect dialog only if canTakeSeat allows it. A
     * negative uid matches no branch, and a non-numeric uid makes parseInt throw
     * NumberFormatException.
     */
    private void onSeatClicked(int position) {
        ChatRoomSeatInfo seatInfo = seatAdapter.getData().get(position);
        if (seatInfo.isSeatBlocked()) {
            if (isSelfOwnerSeat()) {
                setSeatSpeakingState(seatInfo, false);
            } else {
                ToastUtils.show("该座位已被封");
            }
        } else {
            if (Integer.parseInt(seatInfo.getUid()) == 0) {//空座位
                if (isSelfOwnerSeat()) {
                    setSeatSpeakingState(seatInfo, false);
                } else {
                    if (isOnSeat) {
                        ToastUtils.show("您已在座位上了");
                    } else {
                        // This branch runs only when isOnSeat is false, so upSeat always receives
                        // false for it.
                        AirDropGiftManager.getInstance().upSeat(seatInfo.getSeatId(), isOnSeat, mChatRoomDetailInfo.getRoomId(), null);
                    }
                }
            } else if (Integer.parseInt(seatInfo.getUid()) > 0) {// 占着座位
                if (!isSelfOwnerSeat()) {
                    if (seatInfo.getUid().equals(UserSession.getUid())) {
                        setSeatSpeakingState(seatInfo, true);
                    } else {
                        if (canTakeSeat(seatInfo.getSeatId(), null))
                            showSeatEffectDialog(mActivity, mChatRoomDetailInfo.getRoomId(), seatInfo.getUid());
                    }
                } else {
                    setSeatSpeakingState(seatInfo, true);
                }
            }
        }
    }

    /**
     * Returns the field without a null check, so callers get null until initProgress assigns it.
     */
    static SelfSendGiftInfo getSelfSendGiftInfo(GameRoomActivity activity) {
        return activity.selfSendGiftInfo;
    }

    /**
     * Only the combo callback does any work here; single and ubi gift sends are ignored by this
     * listener.
     */
    private void initSendGiftListener() {
        sendGiftAnimView.setRoomId(mChatRoomDetailInfo.getRoomId());
        sendGiftAnimView.setSendGiftListener(new SendGiftAnimView.SendGiftListener() {

            @Override
            public void sendUbiGift(SendGiftResult sendGiftResult, SelfSendGiftInfo selfSendGiftInfo) {
            }

            @Override
            public void sendGift(SelfSendGiftInfo selfSendGiftInfo, boolean combo) {
            }

            @Override
            public void sendComboGift(SelfSendGiftInfo selfSendGiftInfo) {
                // The count label uses the stored selfSendGiftInfo field, while the combo request
                // below sends the callback's own argument. For example, giftNum 1 with two
                // recipients shows "x 2".
                int people = GameRoomActivity.getSelfSendGiftInfo(GameRoomActivity.this).getList() != null
                        && GameRoomActivity.getSelfSendGiftInfo(GameRoomActivity.this).getList().size() > 0
                        ? GameRoomActivity.getSelfSendGiftInfo(GameRoomActivity.this).getList().size() : 1;
                GameRoomActivity.getGiftCountView(GameRoomActivity.this)
                        .setText("x " + GameRoomActivity.getSelfSendGiftInfo(GameRoomActivity.this).getGiftNum() * people);
                RoomSeatStateManager.getInstance().sendComboGift(selfSendGiftInfo, mChatRoomDetailInfo.getRoomId(), null);
            }

        });
    }

    /**
     * Sets a duration of 6000 on marqueeText before making the library call that follows.
     */
    private void startMarquee() {
        marqueeText.setRndDuration(6000);
        marqueeText.h();
    }

    private void initUnreadMsg() {
        unreadMsgText = rootView.findViewById(R.id.tv_unread_msg);
    }

    /**
     * Package-level accessor; sendButton is not assigned here, so it returns whatever was last
     * stored in the field.
     */
    static Button getSendButton(GameRoomActivity activity) {
        return activity.sendButton;
    }
}
