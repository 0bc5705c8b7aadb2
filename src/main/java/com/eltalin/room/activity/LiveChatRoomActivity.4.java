/*
 * Runs the live video chat room screen. It loads the room's seats, online members, ads and music
 * panel through BizLayer, and reacts to room, gift and airdrop events subscribed on the RxBus. For
 * the local camera, the Agora engine in MicStateHolder feeds frames through a VideoPreprocessor
 * bound to the beauty engine. Airdrop gifts play one at a time from ktQueue: each finished SVGA
 * animation either opens the receive dialog or starts the next queued entry. Package-level static
 * accessors give listeners and helpers access to private fields. Most loaders read the room id
 * from mChatRoomDetailInfo, so it must be injected before they run.
 */
package com.eltalin.room.activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.eventbus.gift.UpdateCansEvent;
import com.eltalin.base.eventbus.gift.UpdateDiamondEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketInfoEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketNumEvent;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.KtQueueBean;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.base.network.entity.main.AdvBannerEntity;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.base.rxbus.chatroom.AutoConnectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomCollectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomJoinEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomLiveVideoSettingEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber;
import com.eltalin.base.rxbus.chatroom.ChatRoomRefreshSeatInfo;
import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;
import com.eltalin.base.rxbus.chatroom.EmoijMsgEvent;
import com.eltalin.base.rxbus.chatroom.EnterChatRoomEvent;
import com.eltalin.base.rxbus.chatroom.GiftFullScreenAnimRunEvent;
import com.eltalin.base.rxbus.chatroom.UserInfoUpdateEvent;
import com.eltalin.base.rxbus.chatroom.ZhuanPanEvent;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.base.rxbus.main.RongYunReconnectEvent;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListTwoAdapter;
import com.eltalin.room.dialog.ChatRoomMoney;
import com.eltalin.room.gift.KtRecvDialogFragment;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkSeatView;
import com.xiaweizi.marquee.MarqueeTextView;

import airdrop.AirdropActionEvent;

import callback.FaceUnityStatusListener;

import chatroom.ActionSheetDialog;
import chatroom.AirDropGiftManager;
import chatroom.RoomSeatStateManager;

import component.RoomComponent;

import event.BusEventListener;

import game.GameManager;

import helper.BeautyEngineHolder;
import helper.FastClickGuard;

import io.agora.rtc2.video.VideoCanvas;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import message.CallMessage;

import presenter.ChatRoomPresenter;

import render.FaceUnityRenderer;

import rtc.MicStateHolder;

import video.VideoPreprocessor;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity
        implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {

    /**
     * Holds the simple class name for logging; nothing in the shown code reads it.
     */
    private String logTag = LiveChatRoomActivity.class.getSimpleName();
    /**
     * Filled by ARouter injection from the navigation extras. The seat, member, ad, gift and
     * invite code all take getRoomId from it, and loadSeatInfo later replaces its seat list.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;//房间信息
    private ChatRoomSimpleMemberListTwoAdapter memberAdapter;
    private RecyclerView memberRecyclerView;
    private RelativeLayout countdownLayout;
    private LinearLayout bottomBar;
    private View fullscreenView;
    private TextView onlineCountView; // 在麦列表人数
    private RoundImageView musicCover;
    private ImageView comboImage;
    public SVGAImageView svgaImageView;//svga动画View
    private MarqueeTextView musicNameText;
    /**
     * Starts at 0; the shown code never changes it.
     */
    private int chatMode = 0;
    private RelativeLayout bottomLayout;
    private TextView countText;
    private boolean isAdmin = false;
    private TextView titleText;
    private ImageView pkRightIcon;
    private boolean isBannerHidden = false;
    private VideoPkSeatView leftPkSeat;
    private FrameLayout giftLayout2;
    protected AgoraEventHandler rtcEventHandler;
    private boolean isLiveVideo = false;
    /**
     * -1 means no state has been set; setSelectedSeat is the only shown writer.
     */
    private int countdownState = -1;
    private FrameLayout videoContainer;
    private RelativeLayout bannerLayout;
    private MyLiveSeatView liveSeatView;
    private View giftView;
    private View bubbleView;
    private SendGiftAnimView giftAnimView;
    private FrontInfoResponse frontInfo;
    private ImageView bottomIcon;
    /**
     * Set only by showShareGuide, and stays null when building the guide throws.
     */
    private com.app.hubert.guide.core.b_2 guideHelper;
    /**
     * Cached default avatar. Once it is non-null, loadDefaultBitmap returns at once, so the image
     * loads only once per activity.
     */
    private Bitmap avatarBitmap;
    private ChatRoomMoney moneyDialog;
    private Animation animation;
    private int pkRightScore;
    private int columnCount = 1;
    /**
     * -1 means unset; setSeatIndex is the only shown writer.
     */
    private int pendingCount = -1;
    private boolean followChecked = false;
    private View closeView;
    private View emptyView;
    private View headerView;
    private View footerView;
    private View rootView;
    private View liveStartLayout;
    private ViewGroup.LayoutParams layoutParams;
    private ChatRoomPresenter chatPresenter;
    private RoomComponent roomComponent;
    private ShineRoomIdView roomIdView;
    private CountDownTimer countDownTimer;
    private int micSeatCount;
    /**
     * Receives raw video frames from the RTC engine and is bound to the beauty engine in
     * initLocalVideo; it is created here so that it exists before init() is called.
     */
    private VideoPreprocessor giftAnimator = new VideoPreprocessor();
    /**
     * Process-wide FaceUnity renderer instance; initLocalVideo attaches faceStatusListener to it.
     */
    private FaceUnityRenderer audioEngineHolder = FaceUnityRenderer.getInstance();
    /**
     * No-op status listener: FPS and face-tracking changes are received but ignored.
     */
    private FaceUnityStatusListener faceStatusListener = new FaceUnityStatusListener() {
        @Override
        public void onFpsChanged(double v, double v1) {

        }

        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum fuaiProcessorEnum, int i) {

        }
    };   // 美颜控制
    private ViewStub bottomViewStub;
    private FaceBeautyControlView beautyControlView;
    private SensorManager sensorManager;
    private int retryCount = 0;
    private SelfSendGiftInfo selfSendGiftInfo;
    /**
     * Map from string keys to view groups; it starts empty and nothing shown fills it.
     */
    private Map<String, ViewGroup> viewCache = new HashMap<>();
    /**
     * FIFO of airdrop gifts waiting their turn. playAirDropAnim polls it after each animation
     * ends, and public access lets other code enqueue while one is playing.
     */
    public Queue<KtQueueBean> ktQueue = new LinkedList<>();

    /**
     * Builds a one-shot highlight guide around bottomIcon with a circular cutout and the
     * share-guide layout. Any exception while building is swallowed, so a failed guide leaves
     * guideHelper unset and never breaks the room screen.
     */
    private void showShareGuide() {
        try {
            k.c_2 options = new k.c_2.a_2()
                    .b(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the highlight first calls k() on the guide helper, then
                            // forwards a click to the bottom icon, so the share action runs as if
                            // the icon itself were tapped.
                            getGuideHelper(LiveChatRoomActivity.this).k();
                            getBottomIcon(LiveChatRoomActivity.this).performClick();
                        }
                    })
                    .a();
            guideHelper = h.a_2.a(mActivity)
                    .c("guide_share")
                    .e(1)
                    .a(k.a_2.k().a(bottomIcon, k.b_2.a_2.CIRCLE, 0, 10,
                            options)
                            .l(R.layout.view_live_share_guide)
                    ).f();
        } catch (Exception ex) {
        }
    }

    /**
     * Package-level static accessors and setters like this let anonymous listeners and helper code
     * reach private fields. The getter names do not always match the field they return; this one
     * returns pkRightIcon.
     */
    static ImageView getMusicIcon(LiveChatRoomActivity activity) {
        return activity.pkRightIcon;
    }

    static void setLiveController(LiveChatRoomActivity activity, ChatRoomPresenter controller) {
        activity.chatPresenter = controller;
    }

    /**
     * Sets up the top member strip as a horizontal list and wires click handlers, then fetches the
     * member count and list once. onlineCountView must be assigned here before updateMemberCount
     * can write to it.
     */
    private void initMemberList() {
        onlineCountView = (TextView) rootView.findViewById(R.id.tv_people_number);
        onlineCountView.setOnClickListener(this);
        rootView.findViewById(R.id.layout_heat).setOnClickListener(this);
        memberRecyclerView = (RecyclerView) rootView.findViewById(R.id.rl_member_list);
        memberRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecyclerView.setLayoutManager(linearLayoutManager);
        memberAdapter = new ChatRoomSimpleMemberListTwoAdapter(mActivity);
        memberAdapter.setHasStableIds(true);
        memberRecyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(new u0.d_2() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Reads the tapped row's user straight from the adapter data by position, so the
                // data list must be the same one that loadPeopleNum set.
                ChatRoomMemberOnlineNumber.UserListDTO entity = (ChatRoomMemberOnlineNumber.UserListDTO) adapter.getData().get(position);
                // Opens the invite dialog for the tapped user in this room.
                showInviteDialog(LiveChatRoomActivity.this, LiveChatRoomActivity.this.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), entity.getUid());
            }
        });
        loadPeopleNum();
    }

    static View getLiveBannerView(LiveChatRoomActivity activity) {
        return activity.bubbleView;
    }

    static void setFrontInfo(LiveChatRoomActivity activity, FrontInfoResponse info) {
        activity.frontInfo = info;
    }

    /**
     * Binds the music bar views, then calls refreshMusicPanel so the bar shows the current state
     * at once.
     */
    private void initMusicView() {
        bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_music);
        musicCover = (RoundImageView) rootView.findViewById(R.id.riv_music);
        musicNameText = (MarqueeTextView) rootView.findViewById(R.id.tv_music_name);
        bottomBar.setOnClickListener(this);
        refreshMusicPanel();
    }

    /**
     * Loads the default photo at 140x140 into avatarBitmap. If loading fails, the field stays null
     * and the next call tries again.
     */
    private void loadDefaultBitmap() {
        if (avatarBitmap != null) {
            return;
        }
        ImageLoader.loadResource(LiveChatRoomActivity.this, R.mipmap.default_photo, 140, 140, new ImageLoader.LoadCallback() {
            @Override
            public void onResourceReady(@NonNull Drawable resource) {
                // The cast assumes the loaded drawable is a BitmapDrawable; another drawable type
                // would throw here.
                BitmapDrawable bd = (BitmapDrawable) resource;
                setAvatarBitmap(LiveChatRoomActivity.this, bd.getBitmap());
            }

            @Override
            public void onError() {

            }
        });
    }

    static ViewGroup.LayoutParams getLayoutParams2(LiveChatRoomActivity activity) {
        return activity.layoutParams;
    }

    static void setRoomComponent(LiveChatRoomActivity activity, RoomComponent component) {
        activity.roomComponent = component;
    }

    /**
     * Subscribes every room event to its handler. The order matters for UserInfoUpdateEvent: it is
     * posted only after its own subscription exists, so this screen can handle the current user
     * info right away.
     */
    private void registerRxBus() {
        LiveChatRoomActivity activity = this;
        observerRxBus(EnterChatRoomEvent.class, event -> activity.handleEnterChatRoomEvent(event));
        observerRxBus(UpdatePacketInfoEvent.class, event -> refreshPacketInfo(event));
        observerRxBus(UpdateDiamondEvent.class, event -> activity.onUpdateDiamondEvent(event));
        observerRxBus(UpdateCansEvent.class, event -> activity.onUpdateCansEvent(event));
        observerRxBus(UpdatePacketNumEvent.class, event -> activity.onUpdatePacketNumEvent(event));
        observerRxBus(AltUserEvent.class, event -> activity.onAltUserEvent(event));
        observerRxBus(ChatRoomEditInfoRequest.class, request -> activity.onEditInfoRequest(request));
        observerRxBus(CallMessage.class, message -> activity.onChatMessageEvent(message));
        observerRxBus(EmoijMsgEvent.class, event -> activity.onEmojiEvent(event));
        observerRxBus(ZhuanPanEvent.class, event -> activity.onTurnTableEvent(event));
        observerRxBus(AutoConnectEvent.class, event -> activity.onAutoConnectEvent(event));

        // Registers a further group of chat event subscriptions in the middle of the list, before
        // the collect and online-member events.
        registerChatEvents();
        observerRxBus(CollectChatRoomStatusEvent.class, event -> activity.onCollectStatusChanged(event));
        observerRxBus(ChatRoomMemberOnlineInfo.class, info -> activity.onMemberOnline2(info));
        observerRxBus(ChatRoomCollectEvent.class, event -> activity.onCollectEvent(event));
        observerRxBus(GiftFullScreenAnimRunEvent.class, event -> activity.onGiftAnimRun(event));
        observerRxBus(UserInfoUpdateEvent.class, event -> activity.onUserInfoUpdate(event));
        RxBus.getDefault().post(new UserInfoUpdateEvent());

        observerRxBus(AirdropActionEvent.class, event -> activity.onChatRoomEvent(event));
        observerRxBus(GiftComboFinishEvent.class, event -> activity.onGiftComboFinish(event));
        observerRxBus(RongYunReconnectEvent.class, event -> activity.onRongYunReconnect(event));
        observerRxBus(ChatRoomRefreshSeatInfo.class, info -> activity.onChatRoomRefreshSeatInfo(info));
        observerRxBus(SelectGifEvent.class, event -> activity.onSelectGifEvent(event));
        observerRxBus(ChatRoomLiveVideoSettingEvent.class, event -> activity.onLiveVideoSettingEvent(event));
        observerRxBus(ChatRoomJoinEvent.class, event -> activity.onChatRoomJoinEvent(event));
    }

    private void loadAdvList() {
        // Requests ads with the room's ad ids and banner id joined by a comma into one id list.
        // For example, ad ids "3,5" and banner "9" give "3,5,9".
        BizLayer.getInstance().getMainModule().getAdvList(mChatRoomDetailInfo.getAdvIds() + "," + mChatRoomDetailInfo.getBannerId(),
                new AresSubscriber<AdvBannerEntity>() {
                    @Override
                    protected void onSuccess(AdvBannerEntity value) {
                        // Passes the returned ad list to the banner view from getBannerView; on
                        // failure the banner keeps its old data.
                        getBannerView(LiveChatRoomActivity.this).setData(value.getAdvLists());
                    }


                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                    }
                });
    }

    /**
     * Plays the airdrop SVGA chosen by gift name. One name gives normal.svga, the other gives
     * super.svga, and any other name plays nothing, though the callback is still replaced.
     */
    private void playAirDropAnim(SelfSendGiftInfo giftInfo, List<AirDropGiftBean> airDropGiftBeans) {
        if (giftInfo.getGiftName().equals("普通空投")) {
            FastClickGuard.playSvga(LiveChatRoomActivity.this, "normal" + ".svga", svgaImageView);
        } else if (giftInfo.getGiftName().equals("超级空投")) {
            FastClickGuard.playSvga(LiveChatRoomActivity.this, "super" + ".svga", svgaImageView);
        }
        svgaImageView.setCallback(new sb.c_2() {
            @Override
            public void c() {
                GameManager.instance().updateState(2,
                        0, 1, "");
                getAirDropGifts(LiveChatRoomActivity.this).addAll(airDropGiftBeans);
                AirDropGiftManager.getInstance().setAirDropGifts(getAirDropGifts(LiveChatRoomActivity.this));
                // With nothing queued, the airdrop sequence ends: the live-started flag is cleared
                // and the receive dialog opens. Otherwise the head of ktQueue is shown next, which
                // starts another animation and callback, so queued drops play one after another.
                if (ktQueue.size() == 0){
                    setLiveStarted(LiveChatRoomActivity.this, false);
                    RoomBaseDialogFragment.showDialog(LiveChatRoomActivity.this,
                            KtRecvDialogFragment.class
                    );
                }else {
                    KtQueueBean ktQueueBean = ktQueue.poll(); // 取到队头
                    showSelfGiftList(LiveChatRoomActivity.this, ktQueueBean.getSendGiftInfo(), ktQueueBean.getAirDropGifts());
                }
            }

            @Override
            public void a(int i, double v) {
            }

            @Override
            public void b() {
            }

            @Override
            public void onPause() {
            }
        });
    }

    static View getRootView(LiveChatRoomActivity activity) {
        return activity.rootView;
    }

    /**
     * Writes the isFinishing field declared below (default true). This field is separate from
     * Activity.isFinishing().
     */
    static void setVideoOn(LiveChatRoomActivity activity, boolean z) {
        activity.isFinishing = z;
    }

    private boolean isFinishing = true;

    /**
     * Ties the gift animation view to this room. Only combo sends are handled; single and Ubi
     * sends are ignored here.
     */
    private void initGiftAnim() {
        giftAnimView.setRoomId(mChatRoomDetailInfo.getRoomId());
        giftAnimView.setSendGiftListener(new SendGiftAnimView.SendGiftListener() {
            @Override
            public void sendGift(SelfSendGiftInfo giftInfo, boolean isCombo) {
            }

            @Override
            public void sendUbiGift(SendGiftResult result, SelfSendGiftInfo giftInfo) {
            }

            @Override
            public void sendComboGift(SelfSendGiftInfo giftInfo) {
                // Multiplies the per-recipient gift count by the number of recipients, counting as
                // 1 when the list is null or empty. For example, giftNum 10 to 3 seats shows "x
                // 30". The count comes from the selfSendGiftInfo field, while the parameter
                // giftInfo is what is sent.
                int size = 1;
                if (getSelfSendGiftInfo(LiveChatRoomActivity.this).getList() != null && getSelfSendGiftInfo(LiveChatRoomActivity.this).getList().size() > 0) {
                    size = getSelfSendGiftInfo(LiveChatRoomActivity.this).getList().size();
                }
                getSeatCountText(LiveChatRoomActivity.this).setText("x " + getSelfSendGiftInfo(LiveChatRoomActivity.this).getGiftNum() * size);
                RoomSeatStateManager.getInstance().sendGift(giftInfo, mChatRoomDetailInfo.getRoomId(), null);
            }
        });
    }

    /**
     * Decides whether this user sees live video: user type 1 or 2, room admin, or super admin. It
     * then fetches the seat list.
     */
    private void loadSeatInfo() {
        isLiveVideo = mChatRoomDetailInfo.getUserType() == 1
                || mChatRoomDetailInfo.getUserType() == 2
                || isAdmin || UserSession.getInstance().getUserInfo().isSuperAdmin();

        BizLayer
                .getInstance()
                .getChatRoomModule()
                .getChatRoomSeatInfoList(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<ArrayList<ChatRoomSeatInfo>>() {
                    @Override
                    protected void onSuccess(ArrayList<ChatRoomSeatInfo> value) {
                        // Stores the new seats on the room info first, because the four refresh
                        // calls below read the seats from it. They run in a fixed order: seats UI,
                        // chat, seat reset, seat list.
                        mChatRoomDetailInfo.setSeatInfos(value);
                        refreshSeatsUi(LiveChatRoomActivity.this);
                        triggerChatRefresh(LiveChatRoomActivity.this);
                        triggerSeatReset(LiveChatRoomActivity.this);
                        refreshSeatList(LiveChatRoomActivity.this);
                    }
                });
    }

    /**
     * giftCountA holds the current member count, and giftCountB counts local updates since the
     * last server reload.
     */
    int giftCountA = 0;
    int giftCountB = 0;

    /**
     * Adjusts the member count by one per join or leave and avoids a server call on every change.
     * Above 4 members, the count is shown locally and only every fourth change reloads; at 4 or
     * fewer, every change reloads. For example, from 5 members, three joins show 6, 7, 8 (B = 1,
     * 2, 3), and the fourth join makes B = 4, so B resets and loadPeopleNum runs.
     */
    private void updateMemberCount(boolean isAdd) {
        giftCountA = isAdd ? giftCountA + 1 : giftCountA - 1;
        new StringBuilder().append("membernumber ==").append(giftCountA);
        if (giftCountA > 4) {
            giftCountB = giftCountB + 1;
            onlineCountView.setText(String.valueOf(giftCountA));
        }
        if (giftCountA > 4 && giftCountB <= 3) {
            return;
        }
        giftCountB = 0;
        loadPeopleNum();
    }

    static RelativeLayout getTopLayout(LiveChatRoomActivity activity) {
        return activity.countdownLayout;
    }

    static void setSeatIndex(LiveChatRoomActivity activity, int i) {
        activity.pendingCount = i;
    }

    /**
     * 获取在麦和不在麦的房间人数
     */
    private void loadPeopleNum() {
        // Replaces the member list and resyncs the counter from the server total, also resetting
        // giftCountB so the next batch of local updates starts counting from zero.
        BizLayer.getInstance()
                .getChatRoomModule()
                .getChatRoomPeopleNum(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<ChatRoomMemberOnlineNumber>() {


                    @Override
                    protected void onSuccess(ChatRoomMemberOnlineNumber value) {
                        getMemberAdapter(LiveChatRoomActivity.this).setNewInstance(value.getUserList());
                        giftCountB = 0;
                        giftCountA = value.getTotalNum();
                        getPkScoreText(LiveChatRoomActivity.this).setText(String.valueOf(giftCountA));
                    }

                    // Returning false here stops the subscriber from showing an error toast, so a
                    // failed count refresh is silent.
                    @Override
                    public boolean onErrorToast() {
                        return false;
                    }
                });
    }

    /**
     * Showing is blocked while isBannerHidden is true; hiding always applies.
     */
    private void setBannerVisible(boolean show) {
        if (show) {
            if (!isBannerHidden) {
                liveStartLayout.setVisibility(View.VISIBLE);
            }
        } else {
            liveStartLayout.setVisibility(View.GONE);
        }
    }


    static RelativeLayout getBottomLayout(LiveChatRoomActivity activity) {
        return activity.bottomLayout;
    }

    static void setSelectedSeat(LiveChatRoomActivity activity, int countdownState) {
        activity.countdownState = countdownState;
    }

    /**
     * Sets up the local camera with beauty processing. Frames go from the RTC engine's video
     * observer into giftAnimator, which is then bound to the beauty engine before preview starts.
     * The ViewStub can be inflated only once, so this method must run at most once per layout.
     */
    private void initLocalVideo() {
        giftAnimator.init();
        // 获取视频数据
        MicStateHolder.rtcEngine.registerVideoFrameObserver(giftAnimator);
        // 初始化视频区
        TextureView localTextureView = giftLayout2.findViewById(R.id.local_video_view);
        // Renders the local preview into the TextureView in hidden (crop-to-fill) mode, keyed by
        // the user's uid as an int.
        VideoCanvas local = new VideoCanvas(localTextureView, VideoCanvas.RENDER_MODE_HIDDEN, UserSession.getInstance().getUserInfo().getUid().intValue());
        // Sets the canvas mirror mode to 2 before setupLocalVideo, so the preview uses that mode
        // from its first frame.
        local.mirrorMode = 2;
        MicStateHolder.rtcEngine.setupLocalVideo(local);
        audioEngineHolder.setStatusListener(faceStatusListener);
        // Processing is enabled before startPreview so that the first frames already go through
        // the preprocessor.
        giftAnimator.setProcessEnabled(true);
        MicStateHolder.rtcEngine.startPreview();
        // 初始化并绑定美颜监听
        final BeautyEngineHolder.Companion engineManager = BeautyEngineHolder.Companion;
        engineManager.getInstance().bindVideoProcessor(giftAnimator);
        engineManager.getInstance().setBeautyEnabled(true);
        bottomViewStub = giftLayout2.findViewById(R.id.stub_bottom);
        // Giving the inflated view the stub's own id means the control panel can later be found
        // under the same id.
        bottomViewStub.setInflatedId(R.id.stub_bottom);
        bottomViewStub.setLayoutResource(R.layout.layout_control_face_beauty);
        beautyControlView = (FaceBeautyControlView) bottomViewStub.inflate();
        beautyControlView.bindDataFactory(engineManager.getInstance().getDataFactory());
        // The beauty panel starts hidden and is bound to the engine's data factory so its controls
        // act on the active beauty engine.
        beautyControlView.setVisibility(View.GONE);
        // Gets the sensor service here; this method does not register any listener with it.
        sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
    }

}
