/*
 * Runs the screen for a live video chat room, for both the host and viewers. ARouter injects the
 * room details, and installViews uses them to set up shared singletons, the views and the RTC
 * client role. onBusEvent takes app-wide events, reads their payloads and moves every UI change
 * onto the main thread. Sending a gift flows from openGiftDialog through the dialog's listener
 * into the combo animation. Mount and full-screen gift effects wait in FIFO queues. Leaving goes
 * through handleLeave and then finish(), which either tears the RTC session down in
 * releaseResources or hands the room to a background service.
 */
package com.eltalin.room.activity;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.model.message.ChatRoomGiftComboAnimInfo;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.chatroom.VideoChatRoomConfigResponse;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.chatroom.ChatRoomGuideEvent;
import com.eltalin.base.rxbus.chatroom.ShowGiftFullScreenAnimEvent;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.base.widget.adv.AdvBannerView;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.dialog.ChatRoomMoney;
import com.eltalin.room.gift.GiftDialogFragment;
import com.eltalin.room.services.LiveRoomService;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkSeatView;

import fk.TurnTableDialog;
import gk.ActionSheetDialog;
import gk.ChatRoomNavigator;
import gk.ChatRoomTracker;
import gk.QueueManager;
import gk.RoomSeatStateManager;
import gk.RoomSessionManager;
import io.agora.rtc2.Constants;
import io.agora.rtc2.RtcEngine;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import kh.CacheUtils;
import kh.KeyboardUtils;
import kh.LogUtils;
import kh.StringUtils;
import kh.ToastUtils;

import kp.AppEvent;
import kp.BusEventListener;

import wd.MicStateHolder;
import re.GameManager;
import re.GiftBalanceManager;
import ye.ChatMessage;
import ze.AnalyticsTracker;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener,
        View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {


    /**
     * Filled by ARouter from the route's extras before installViews runs; nearly every method here
     * reads the room id or host uid from it, so it must be present.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;

    protected LiveRoomDelegate roomDelegate;
    private String logTag = LiveChatRoomActivity.class.getSimpleName();
    /**
     * handleGiftEffect declares a local of the same name, so this field is never read there.
     */
    private int strLimit = 2;
    private SelfSendGiftInfo selfSendGiftInfo;
    private SendGiftAnimView giftAnimView;
    private TextView bannerText;

    /**
     * 带有光晕效果的ID
     */
    private ShineRoomIdView roomIdView;

    private TextView titleText;
    private TextView onlineCountView;
    private TextView countText;
    private RecyclerView chatRecyclerView;
    private RecyclerView giftRecycler;
    private boolean isAdmin = false;
    private FrameLayout inputContainer;
    private FrameLayout inputParentLayout;
    private FrameLayout inputLayout;
    private LinearLayout inputPanel;
    private LinearLayout leftPanel;

    public GiftDialogFragment giftDialog;
    private ChatRoomMoney moneyDialog;
    private boolean isInPk = false;
    private View rootView;
    private int unreadCount = 0;
    /**
     * Starts as true, so finish() tears the session down unless it is set to false before that
     * call.
     */
    private boolean isFinishing = true;
    /**
     * installViews overwrites this default with whatever is cached under "cache_chat_room_soure".
     */
    private IChatRoomService.RoomMode chatStatus = IChatRoomService.RoomMode.DEFAULT;

    private ChatRoomMsgAdapter chatMsgAdapter;
    private ImageView followView, backgroundImage, animationIcon;
    private TextView gameCountdownText;
    private FrameLayout localVideoContainer;
    private RelativeLayout countdownLayout;
    private View liveStartLayout;
    private View liveDataLayout;
    private View pkCloseView;
    private View batterPanel;
    private View hostPanel;

    /**
     * Stays at -1 until changed; handleLeave shows the PK-countdown warning only when it is 0.
     */
    private int countdownState = -1;
    private FrameLayout effectContainer;
    private SVGAImageView svgaImageView;
    private RoundImageView avatarView;
    private int panelHeight;
    private VideoPkSeatView leftPkSeat, pkSeatRight, pkRightSeat, secondPkSeatRight;
    private MyLiveSeatView liveSeatView;
    /**
     * Passed to LiveRoomService when the room is minimized, so the service gets -1 if no PK role
     * was ever set.
     */
    private int currentPkRole = -1;
    private TurnTableDialog chatRoomSession;
    private Map<String, ViewGroup> viewCache = new HashMap<>();
    private Bitmap avatarBitmap;
    private boolean followChecked = false;
    private View emojiPanel;
    private FaceBeautyControlView beautyControlView;
    private FrontInfoResponse frontInfo;
    private RelativeLayout bottomLayout;
    /**
     * Mounts (entry effects) arriving while one is playing are kept in arrival order; enqueueMount
     * adds to the tail and then asks playNextMount to consume.
     */
    private Queue<MountsInfo> mountsQueue = new LinkedList<>();
    /**
     * Same FIFO pattern for full-screen gift effects, filled by handleGiftEffect and drained by
     * playNextGiftAnim.
     */
    private Queue<GiftFullScreenAnimInfo> giftQueue = new LinkedList<>();
    /**
     * Despite its name, releaseResources uses this as its "already left the channel" guard. It
     * becomes true only after leaveChannel returns 0, and from then on later calls return early.
     */
    private boolean isGiftAnimating = false;
    private AdvBannerView advBannerView;
    private CountDownTimer countDownTimer;

    /**
     * ActionSheetDialog listener callback, registered in installViews; it only redraws the music
     * panel.
     */
    @Override
    public void onActionRefresh() {
        refreshMusicPanel();
    }

    /**
     * Dispatches on the event's action string. Each branch reads one Bundle key and hops to the UI
     * thread with runOnUiThread, because bus events may arrive on any thread. Branches that would
     * hand a null payload on return early.
     */
    @Override
    public void onBusEvent(final AppEvent event) {
        if (event == null) {
            return;
        }
        // Plain chat lines go to onChatMessageSafe only when the parcelable is present.
        if ("chat_room_message".equals(event.getAction())) {
            final ChatMessage message = event.getData().getParcelable("data_chat_room_message");
            if (null == message) {
                return;
            }
            runOnUiThread(() -> onChatMessageSafe(message));
        } else if ("chat_room_mounts".equals(event.getAction())) {
            // The mount payload is passed on without a null check, unlike the other branches.
            final MountsInfo mountsInfo = (MountsInfo) event.getData().getSerializable("data_chat_room_mounts");
            runOnUiThread(() -> onMountsEvent(mountsInfo));
        } else if ("chat_room_full_screen_anim".equals(event.getAction())) {
            final ShowGiftFullScreenAnimEvent evt = (ShowGiftFullScreenAnimEvent) event.getData().getSerializable("data_chat_room_full_screen_anim");
            if (evt == null) {
                return;
            }
            runOnUiThread(() -> onFullScreenGiftEvent(evt));
        } else if ("chat_room_box_integral".equals(event.getAction())) {
            //礼物宝箱积分变化
            final String boxIntegral = event.getData().getString("data_chat_room_box_integral");
            // An empty or missing integral string leaves the title unchanged.
            if (!TextUtils.isEmpty(boxIntegral)) {
                runOnUiThread(() -> setTitleText(boxIntegral));
            }
        } else if ("chat_room_gift_combo".equals(event.getAction())) {
            //连击效果
            final ChatRoomGiftComboAnimInfo info = event.getData().getParcelable("data_chat_room_gift_combo");
            if (info == null) {
                return;
            }
            runOnUiThread(() -> onGiftComboEvent(info));
        } else if ("chat_room_fate_wheel_update".equals(event.getAction())) {
            final TurnTableGameInfo info = (TurnTableGameInfo) event.getData().getSerializable("data_chat_room_fate_wheel_update");
            if (info == null) {
                return;
            }
            runOnUiThread(() -> onTurnTableGame(info));
        } else if ("chat_room_fate_wheel_close".equals(event.getAction())) {
            // getBoolean yields false when the key is absent, so a close event without the flag
            // still reaches updateDanmakuPlayback with false.
            boolean refresh = event.getData().getBoolean("data_chat_room_fate_wheel_close");
            runOnUiThread(() -> updateDanmakuPlayback(refresh));
        } else if ("chat_room_message_unread_count".equals(event.getAction())) {
            // getInt yields 0 for a missing key, so an event without a count shows zero unread.
            final int unread = event.getData().getInt("data_message_unread_count");
            runOnUiThread(() -> updateUnreadCount(unread));
        } else if ("amount_change".equals(event.getAction())) {
            final SystemPublishEvent evt = (SystemPublishEvent) event.getData().getSerializable("data_common_amount_change");
            if (evt == null) {
                return;
            }
            // Only type 2 changes the local gift balance, and this runs on the calling thread
            // without a UI hop. For example, a balance of 100 with an event amount of 20 becomes
            // 120. Other types are ignored here.
            if (evt.getType() == 2) {
                double balance = GiftBalanceManager.getInstance().getBalance();
                GiftBalanceManager.getInstance().setBalance(balance + evt.getAmount());

            }
        } else if ("start_calling".equals(event.getAction())
                || "exit_app".equals(event.getAction())) {
            runOnUiThread(() -> handleCallState());
        }
    }

    @Override
    public void installViews() {
        QueueManager.getInstance().setRoomId(mChatRoomDetailInfo.getRoomId());
        chatStatus = (IChatRoomService.RoomMode) CacheUtils.get("cache_chat_room_soure");
        // The current user is the host exactly when the room's host uid equals the session uid;
        // this flag picks every host/viewer branch below and in finish().
        isAdmin = mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid());
        ActionSheetDialog.getInstance().registerListener(this);
        ChatRoomTracker.getInstance().start();
        // Bus listeners are registered before the views exist; any handler that fires early still
        // goes through runOnUiThread.
        registerMessageListeners();
        // Room type 2 is the value used for this live room; openGiftDialog sets it again after
        // resetting GameManager.
        GameManager.getInstance().setRoomType(2);
        RoomSeatStateManager.getInstance().setRoomInfo(mChatRoomDetailInfo);
        setFullScreen(true, R.color.white);
        setAndroidNativeLightStatusBar(false);
        initView();
        initChatList();
        initProgress();
        initBanner();
        initRewardAnim();
        initGiftPanel();
        initMemberList();
        initSeatView();
        initPkSeats();
        if (mChatRoomDetailInfo.isRussianWheel()) {
            loadTurnTableGame();
        }
        loadSeatInfo();
        loadVideoChatConfig();
        initMusicView();
        showWindowSwitch();
        showUnreadBinding();
        bindUnreadMsgView();
        requestFollowStatus();
        loadAdvList();
        showFreeWaggle();
        // Default state shown to everyone. The host branch then switches to the pre-broadcast
        // layout, and a viewer in a room whose seat uid is 0 sees the ended layout.
        localVideoContainer.setVisibility(View.VISIBLE);
        liveStartLayout.setVisibility(View.GONE);
        liveDataLayout.setVisibility(View.VISIBLE);
        batterPanel.setVisibility(View.GONE);
        hostPanel.setVisibility(View.GONE);
        // The microphone flag starts off for both roles.
        MicStateHolder.setMicEnabled(mActivity.getApplicationContext(), Boolean.FALSE);
        isInPk = false;
        if (isAdmin) {
            hostPanel.setVisibility(View.VISIBLE);
            List<String> permissions = new ArrayList<>();
            permissions.add("android.permission.MODIFY_AUDIO_SETTINGS");
            // Storage write permission is requested only below Android 13 (TIRAMISU).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            permissions.add("android.permission.RECORD_AUDIO");
            permissions.add("android.permission.CAMERA");

            // The video setup in onVideoPermissionGranted runs only from open(). If the user
            // denies, notOpen does nothing, so the host stays on the start layout without preview.
            PermissionHelper.getInstance().request(mActivity, permissions, "视频直播",
                    new PermissionHelper.PermissionCallback() {

                        @Override
                        public void notOpen(List<String> deniedPermissions, String permission) {

                        }

                        @Override
                        public void open(List<String> permissions) {
                            LiveChatRoomActivity.onVideoPermissionGranted(LiveChatRoomActivity.this);
                        }
                    });

            loadVideoChatConfig();
            applyVideoEncoderConfig();
            // Both roles use the live-broadcasting channel profile; only the client role differs,
            // with the host as broadcaster and viewers as audience.
            MicStateHolder.rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            MicStateHolder.rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
            // The host sees the start-broadcast layout while the live stats stay hidden but keep
            // their space (INVISIBLE).
            liveStartLayout.setVisibility(View.VISIBLE);
            liveDataLayout.setVisibility(View.INVISIBLE);
        } else {
            pkCloseView.setVisibility(View.GONE);
            MicStateHolder.rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            MicStateHolder.rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            // Viewers join the RTC channel right away; the host does not join the channel here.
            joinRoomChannel(true);
            showShareGuide();
            // A seat uid of 0 is treated as "no one is broadcasting". The viewer then gets the
            // ended screen: effects, bottom bar and left panel are hidden, and the four PK seats
            // are set to alternating modes 1 and 2. Integer.valueOf needs a numeric uid string
            // here.
            if (Integer.valueOf(liveSeatView.getChatRoomSeatInfo().getUid()) == 0) {
                batterPanel.setVisibility(View.VISIBLE);
                effectContainer.setVisibility(View.INVISIBLE);
                countdownLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                leftPanel.setVisibility(View.GONE);
                leftPkSeat.setMode(1);
                pkSeatRight.setMode(2);
                pkRightSeat.setMode(1);
                secondPkSeatRight.setMode(2);
                gameCountdownText.setText("- 直播已结束 -");
            }
        }
        // Runs for both roles after the role-specific setup.
        refreshRemoteMicState();
    }

    /**
     * Adds the host seat occupant to the list of gift recipients. Nothing is added when the seat
     * holds the current user, has a null uid, or has uid "0", the same empty value that
     * installViews treats as the broadcast being over.
     */
    public void addSeatPerson(List<SendGiftPerson> giftPeople, SendGiftPerson chatRoomMember) {
        ChatRoomSeatInfo seatInfo = liveSeatView.getChatRoomSeatInfo();
        if (isCurrentUser(seatInfo.getUid())) {
            return;
        }

        if (seatInfo.getUid() == null) {
            return;
        }

        if (seatInfo.getUid().equals("0")) {
            return;
        }

        if (chatRoomMember != null) {
            // When the tapped member is the seat occupant, the fifth argument is 1; any other
            // member, or no member, gives 0. The entry always describes the seat occupant, not the
            // tapped member.
            if (chatRoomMember.getUid().equals(seatInfo.getUid())) {
                giftPeople.add(buildSendGiftPerson(seatInfo.getAvatar(),
                        seatInfo.getUsername(), 0, seatInfo.getUid(), 1, 1));
            } else {
                giftPeople.add(buildSendGiftPerson(seatInfo.getAvatar(),
                        seatInfo.getUsername(), 0, seatInfo.getUid(), 0, 1));
            }

        } else {
            giftPeople.add(buildSendGiftPerson(seatInfo.getAvatar(),
                    seatInfo.getUsername(), 0, seatInfo.getUid(), 0, 1));
        }
    }

    /**
     * Asks the server for the wheel game state after loading the default bitmap that the
     * running-game path hands to the manager.
     */
    protected void loadTurnTableGame() {
        loadDefaultBitmap();
        BizLayer.getInstance().getChatRoomModule().requestTurnGameInfo(mChatRoomDetailInfo.getRoomId(),
                new AresSubscriber<TurnTableGameInfo>() {
                    @Override
                    protected void onSuccess(final TurnTableGameInfo chatRoomGameInfo) {
                        // Status 0 means no game exists yet. Non-masters just get a toast, while
                        // the room master falls through to showTurnTableGame, presumably to create
                        // one.
                        if (chatRoomGameInfo.getStatus() == 0 && !chatRoomGameInfo.isIs_room_master()) {
                            ToastUtils.show("游戏未创建");
                            return;
                        }
                        // Status 2 with an existing manager updates the game in place (show, seat
                        // bitmap, new info) instead of opening the dialog again.
                        if (LiveChatRoomActivity.getGiftAnimManager(LiveChatRoomActivity.this) != null
                                && chatRoomGameInfo.getStatus() == 2) {
                            LiveChatRoomActivity.getGiftAnimManager(LiveChatRoomActivity.this).show();
                            LiveChatRoomActivity.getGiftAnimManager(LiveChatRoomActivity.this)
                                    .setSeatBitmap(LiveChatRoomActivity.getSeatBitmap(LiveChatRoomActivity.this));
                            LiveChatRoomActivity.getGiftAnimManager(LiveChatRoomActivity.this).updateInfo(chatRoomGameInfo);
                        } else {
                            LiveChatRoomActivity.showTurnTableGame(LiveChatRoomActivity.this, chatRoomGameInfo);
                        }
                    }
                });
    }

    /**
     * Fetches the video room config and, when a body arrives, stores its Android setting through
     * setOsMode before refreshLiveVideoSetting applies it. A null response changes nothing.
     */
    public void loadVideoChatConfig() {
        BizLayer.getInstance().getChatRoomModule().getVideoChatRoomConfig(new AresSubscriber<VideoChatRoomConfigResponse>() {
            @Override
            protected void onSuccess(VideoChatRoomConfigResponse entity) {
                if (entity != null) {
                    LiveChatRoomActivity.setOsMode(LiveChatRoomActivity.this, entity.getAos());
                    LiveChatRoomActivity.refreshLiveVideoSetting(LiveChatRoomActivity.this);
                }
            }
        });
    }

    /**
     * Reverses showInput: moves inputLayout from the floating inputContainer back into
     * inputParentLayout, hides the panel, keyboard and emoji row, and drops the cached frontInfo.
     */
    public void resetFrontInfo() {
        // A view can have only one parent, so it must be removed from the container before
        // addView; otherwise Android throws IllegalStateException.
        inputContainer.removeView(inputLayout);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(-1, -1);
        inputParentLayout.addView(inputLayout, llp);
        inputPanel.setVisibility(View.GONE);
        inputParentLayout.requestLayout();
        KeyboardUtils.hide(inputEditText);
        rootView.findViewById(R.id.ll_emoji).setVisibility(View.GONE);
        frontInfo = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_chat_room;
    }

    /**
     * Mount effects are skipped for users whose session state is -1 and for users who hide mounts;
     * otherwise the effect waits its turn behind earlier ones.
     */
    public void enqueueMount(final MountsInfo mountsInfo) {
        if (UserSession.getUserState() == -1) {
            return;
        }
        if (UserSession.isMountHidden()) {
            return;
        }
        mountsQueue.offer(mountsInfo);
        LogUtils.info("TYPE_MSG", "坐骑消息" + mountsInfo.toString());
        playNextMount();
    }

    /**
     * Shows the emoji panel and the beauty controls together and hides the banner; the title and
     * show arguments are not read.
     */
    protected void showEmojiPanel(String title, boolean show) {
        emojiPanel.setVisibility(View.VISIBLE);
        beautyControlView.setVisibility(View.VISIBLE);
        setBannerVisible(false);
    }

    /**
     * Convenience path with no preselected gift (gift id 0).
     */
    public void sendGift(SendGiftPerson chatRoomMember, int isContinue) {
        openGiftDialog(chatRoomMember, isContinue, 0);
    }

    /**
     * Builds the recipient list in three cases. A member not on the seat is the only recipient. A
     * member on the seat goes through addSeatPerson, which may add nobody. With no member, the
     * seat occupant is added with flag 1, without the empty-seat checks.
     */
    public void openGiftDialog(final SendGiftPerson chatRoomMember, int isContinue, int giftId) {
        Bundle bundle = new Bundle();
        ArrayList<SendGiftPerson> giftModes = new ArrayList<>();
        if (chatRoomMember != null && chatRoomMember.getIsInSeat() != 1) {
            bundle.putBoolean("isSingle", true);
            giftModes.add(chatRoomMember);
        } else if (chatRoomMember != null && chatRoomMember.getIsInSeat() == 1) {
            addSeatPerson(giftModes, chatRoomMember);
        } else {
            ChatRoomSeatInfo seatInfo = liveSeatView.getChatRoomSeatInfo();
            giftModes.add(buildSendGiftPerson(seatInfo.getAvatar(),
                    seatInfo.getUsername(), 0, seatInfo.getUid(), 1, 1));
        }

        //在房間內送禮物
        GameManager.getInstance().reset();
        GameManager.getInstance().setRoomType(2);
        // The recipient list reaches the dialog through CacheUtils under "open_give_gift_person",
        // not through the arguments Bundle, so it must be stored before the dialog is shown.
        CacheUtils.put("open_give_gift_person", giftModes);
        Bundle data = new Bundle();
        data.putString("intent_room_id", mChatRoomDetailInfo.getRoomId());
        data.putSerializable("ktSetting", mChatRoomDetailInfo.getAirdropOpenFlag());
        data.putInt("is_continue", isContinue);
        data.putString("intent_scenario", "直播间");
        data.putInt("intent_gift_id", giftId);
        // The dialog is created before the listener is attached, so any send only reaches this
        // activity after setListener below.
        giftDialog = (GiftDialogFragment) RoomBaseDialogFragment.showDialogWithBundle(mActivity, GiftDialogFragment.class, data);
        giftDialog.setListener(new GiftDialogFragment.OnGiftSendListener() {
            @Override
            public void onSendGift(SelfSendGiftInfo info) {
                LiveChatRoomActivity.setSelfSendGiftInfo(LiveChatRoomActivity.this, info);
                // Gifts from the warehouse hide the cost-type icon. Otherwise it shows the canned
                // icon when isCans is true and the diamond icon when it is false.
                if (LiveChatRoomActivity.getSelfSendGiftInfo(LiveChatRoomActivity.this).getIsWareHouse() == 1) {
                    LiveChatRoomActivity.getGiftTypeView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                } else {
                    LiveChatRoomActivity.getGiftTypeView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                    if (info.isCans()) {
                        LiveChatRoomActivity.getGiftTypeView(LiveChatRoomActivity.this)
                                .setImageResource(R.mipmap.ic_gift_canned_small);
                    } else {
                        LiveChatRoomActivity.getGiftTypeView(LiveChatRoomActivity.this)
                                .setImageResource(R.mipmap.icon_diamond);
                    }
                }
                LiveChatRoomActivity.getGiftAnimView(LiveChatRoomActivity.this)
                        .sendGiftWithCost(info, mChatRoomDetailInfo.getRoomId(), 3);
                ImageLoader.display(mActivity, info.getGiftIcon(),
                        LiveChatRoomActivity.getGiftIconView(LiveChatRoomActivity.this));
                // Ending a running animator first makes each send restart the combo window from
                // zero rather than stacking.
                if (LiveChatRoomActivity.getSeatAnimator(LiveChatRoomActivity.this).isRunning()) {
                    LiveChatRoomActivity.getSeatAnimator(LiveChatRoomActivity.this).end();
                }
                // Combo time comes in seconds and the animator needs milliseconds; a combo time of
                // 3 gives a 3000 ms window.
                LiveChatRoomActivity.getSeatAnimator(LiveChatRoomActivity.this).setDuration(info.getComboTime() * 1000);
                LiveChatRoomActivity.getSeatAnimator(LiveChatRoomActivity.this).start();
            }

            @Override
            public void onDismissed() {
                // Closing the dialog cancels any gift slide animations still running.
                LiveChatRoomActivity.getGiftAnimView(LiveChatRoomActivity.this).cancelSlideAnims();
            }
        });
    }

    /**
     * Queues a full-screen gift effect only when the room setting allows it. A threshold of -1
     * turns effects off, and a gift type must be above the threshold: with a threshold of 3, type
     * 3 is dropped and type 4 plays. The effect is also dropped when sender name, target name and
     * target id are all empty.
     */
    public void handleGiftEffect(String sourceAvatar, String sourceName, String sourceId, String targetName, String targetId, String giftIconUrl, String giftName, int giftType, int giftNum) {
        int strLimit = mChatRoomDetailInfo.getGiftEffectShow();
        if (strLimit == -1 || giftType <= strLimit) {
            return;
        }
        if (StringUtils.isEmpty(sourceName) && StringUtils.isEmpty(targetName) && StringUtils.isEmpty(targetId)) {
            return;
        }
        GiftFullScreenAnimInfo info = new GiftFullScreenAnimInfo(sourceAvatar, sourceName, sourceId, targetName, giftIconUrl, giftName, targetId);
        giftQueue.offer(info);
        playNextGiftAnim();
    }

    /**
     * Leaves the RTC channel, destroys the shared engine, clears the remembered last gift, tells
     * the session manager the room is left and clears the queue room id. If leaveChannel returns
     * nonzero, the guard flag stays false, so a later call runs the whole teardown again.
     */
    public void releaseResources() {
        if (isGiftAnimating) {
            return;
        }
        int res = MicStateHolder.rtcEngine.leaveChannel();
        if (res == 0) {
            isGiftAnimating = true;
        }
        MicStateHolder.rtcEngine.stopChannelMediaRelay();
        // RtcEngine.destroy is static and frees the process-wide engine, so
        // MicStateHolder.rtcEngine must not be used after this without creating a new engine.
        RtcEngine.destroy();
        GiftBalanceManager.getInstance().setLastGift(null);
        RoomSessionManager.getInstance().leaveRoom(mChatRoomDetailInfo.getRoomId());
        QueueManager.getInstance().setRoomId("");
    }

    /**
     * Asks for confirmation only while someone is broadcasting (seat uid not 0); otherwise it
     * closes at once.
     */
    public void handleLeave() {
        if (Integer.valueOf(liveSeatView.getChatRoomSeatInfo().getUid()) != 0) {
            if (isAdmin) {
                String hint;
                if (countdownState == 0) {
                    hint = "退出房间将结束PK\n倒计时还未结束退出PK？";
                } else {
                    hint = "你正在开播，确定离开？";
                }
                // The button labels are mapped crosswise: the submit slot shows 取消 and the cancel
                // slot shows 确定. That makes selectCancel the confirming choice that exits, while
                // selectSubmit does nothing.
                Bundle bundle = new Bundle();
                bundle.putString("intent_submit", "取消");
                bundle.putString("intent_cancel", "确定");
                bundle.putString("intent_content", hint);
                DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                dialog.setArguments(bundle);
                dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                    @Override
                    public void selectCancel() {
                        LiveChatRoomActivity.setExitRoom(LiveChatRoomActivity.this, true);
                        finish();
                    }

                    @Override
                    public void selectSubmit() {

                    }
                });
            } else {
                // Viewers pick between a full exit and minimizing. Both call setExitRoom before
                // finish(), with true for exit and false for minimize, and minimizing is also
                // reported to analytics.
                ChatRoomNavigator.getInstance().confirmLeave(mActivity, mChatRoomDetailInfo, isAdmin, new ChatRoomNavigator.ExitCallback() {
                    @Override
                    public void exitRoom() {
                        LiveChatRoomActivity.setExitRoom(LiveChatRoomActivity.this, true);
                        finish();
                    }

                    @Override
                    public void minimizeRoom() {
                        AnalyticsTracker.getInstance().trackRoomExit(mChatRoomDetailInfo, "最小化房间", 3);
                        LiveChatRoomActivity.setExitRoom(LiveChatRoomActivity.this, false);
                        finish();
                    }
                });
            }
        } else {
            finish();
        }
    }

    /**
     * Moves the input layout into the floating container and puts the given text into the box,
     * with the caret at its end, then opens the keyboard. The hint is cleared first so it cannot
     * show alongside the text.
     */
    public void showInput(String hint) {
        scheduleRefresh();
        inputParentLayout.removeAllViews();
        inputPanel.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(-1, -1);
        inputContainer.removeView(inputLayout);
        inputContainer.addView(inputLayout, llp);
        inputContainer.requestLayout();
        inputEditText.setHint("");
        if (!TextUtils.isEmpty(hint)) {
            inputEditText.setText(hint);
            inputEditText.setSelection(hint.length());
        }
        KeyboardUtils.show(inputEditText);
    }


    /**
     * Same re-parenting as showInput, but the argument becomes the hint and the box keeps its
     * text. The caret is placed at 0 and the keyboard is opened.
     */
    public void showInputWithHint(String hint) {
        scheduleRefresh();
        inputParentLayout.removeAllViews();
        inputPanel.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(-1, -1);
        inputContainer.removeView(inputLayout);
        inputContainer.addView(inputLayout, llp);
        inputContainer.requestLayout();
        if (!TextUtils.isEmpty(hint)) {
            inputEditText.setHint(hint);
        }
        inputEditText.requestFocus();
        inputEditText.setSelection(0);
        KeyboardUtils.show(inputEditText);
    }

    private EmoticonsEditText inputEditText;

    @Override
    public void finish() {
        // super.finish() only schedules the activity's destruction, so the cleanup below still
        // runs on this call.
        super.finish();
        // Only the host runs a local camera preview, so only the host stops it. The null check
        // covers an engine that is already gone.
        if (isAdmin) {
            RtcEngine rtcEngine = MicStateHolder.rtcEngine;
            if (rtcEngine != null) {
                rtcEngine.stopPreview();
            }

        }
        // True releases the RTC session and room. Otherwise the room is kept alive in
        // LiveRoomService with the room id, the host uid parsed as an int and the PK role. The
        // last sent gift is stored for later, the animator is paused, and the queue's room id is
        // cleared.
        if (isFinishing) {
            releaseResources();
        } else {
            LiveRoomService.startService(mChatRoomDetailInfo.getRoomId(), Integer.valueOf(mChatRoomDetailInfo.getRoomHostUid()),
                    currentPkRole);
            GiftBalanceManager.getInstance().setLastGift(selfSendGiftInfo);
            animatorSet.pause();
            QueueManager.getInstance().setRoomId("");
        }
        // Posted on both paths so subscribers learn the room screen is closing.
        RxBus.getDefault().post(new ChatRoomGuideEvent());
    }

    /**
     * Paused when the room is minimized in finish().
     */
    private AnimatorSet animatorSet;

}
