/*
 * Drives the live video chat room screen: it holds the room's views, adapters, timers and effect
 * queues, and its handler methods take event objects to update balances, seat info, the message
 * list and room state. Room data lives in mChatRoomDetailInfo, which routing injection fills and
 * which enterChatRoom replaces on success. Most handlers and runnables read the room ID or host
 * UID from it, so they expect it to be non-null. New chat messages go through appendMessage, which
 * either follows the list to the bottom or counts unread messages. Dialogs such as the bottom
 * control panel and the turntable are opened from here, and their callbacks feed back into RTC
 * camera state, game panel state and the message list.
 */
package com.eltalin.room.activity;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.adapter.EmojiAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.gift.UpdateCansEvent;
import com.eltalin.base.eventbus.gift.UpdateDiamondEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketNumEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.KtQueueBean;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.chatroom.VideoChatRoomConfigResponse;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomJoinEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomLiveVideoSettingEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomRefreshSeatInfo;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.base.rxbus.main.RongYunReconnectEvent;
import com.eltalin.base.widget.adv.AdvBannerView;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.chatroom.EnterRoomFullScreenAnimView;
import com.eltalin.base.widget.chatroom.FullScreenAnimView;
import com.eltalin.base.widget.danmu.DanmuView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListTwoAdapter;
import com.eltalin.room.dialog.BottomControlDialog;
import com.eltalin.room.dialog.ChatRoomMoney;
import com.eltalin.room.gift.GiftDialogFragment;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkProgressView;
import com.eltalin.room.widget.VideoPkSeatView;
import com.xiaweizi.marquee.MarqueeTextView;

import beautyengine.BeautyEngineHolder;

import roomhelper.ActionSheetDialog;
import roomhelper.ChatRoomNavigator;
import roomhelper.RoomSeatStateManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import utils.CacheUtils;
import utils.ToastUtils;

import listener.BusEventListener;

import svga.SvgaParser;

import video.VideoPreprocessor;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener,
        SensorEventListener {
    private EmoticonsEditText inputEditText;
    private SelfSendGiftInfo selfSendGiftInfo;
    private View bubbleView;
    private TextView bannerText;
    private TextView diamondCountTxt;
    private TextView rightCountText;
    private TextView countText;
    private ImageView comboImage;
    // 房间最大人数
    private int maxAudienceSize;
    private TextView thirdTabText;
    private SvgaParser liveControlHelper;
    private panel.PanelController panelController;
    private SVGAImageView eruptView;
    private String url;
    private RelativeLayout animationLayout;
    private Runnable pendingRunnable;
    private RelativeLayout pkContainer;
    private EmojiAdapter emojiAdapter;
    private long lastGiftClickTime;
    private VideoPkSeatView leftPkSeat;
    private DanmuView danmuView;
    private ChatRoomMoney chatRoomMoney;
    private VideoPkSeatView pkSeatRight;
    public GiftDialogFragment giftFragment;
    private CountDownTimer countDownTimer;
    private TextView pkHintText;
    protected FullScreenAnimView fullScreenAnim;
    private ViewPager emojiVP;
    private EnterRoomFullScreenAnimView enterRoomAnimView;
    private ViewPager2 giftPager;
    private ImageView closeImage;
    public SVGAImageView svgaImageView;
    private View micLayout;
    private ImageView backgroundImage;
    private long openTime;
    private RelativeLayout pkResultLayout;
    private VideoPkSeatView leftPkSeatSmall;
    private FrontInfoResponse frontInfo;
    private VideoPkSeatView rightPkSeatSmall;
    private ViewGroup.LayoutParams videoLayoutParams;
    private LinearLayout leftPanel;
    private VideoChatRoomConfigResponse.OsMode osMode;
    private LinearLayout bottomLayout;
    private com.app.hubert.guide.core.b_2 guideController;
    private FrameLayout frameContainer;
    private ImageView cameraIcon;//摄像头
    private FrameLayout videoContainer;
    private ImageView remoteMicIcon;
    private View liveDataLayout;
    private SensorManager sensorManager;
    private TextView heatView;
    private FrameLayout fullScreenLayout;
    private ViewStub beautyStub;
    private LinearLayout gameBar;
    private FrameLayout fullScreenLayout2;
    private FaceBeautyControlView beautyControlView;
    private RoundImageView avatarView;
    private View liveStartLayout;
    private View pkStartLayout;
    private View pkEndLayout;
    protected AgoraEventHandler rtcEventHandler;
    private View pkMaskView;
    private MyLiveSeatView frontMicContainer;
    private View giftView;
    private CountDownTimer countDownTimer2;
    private ShineRoomIdView roomIdView;
    private View videoLayout;
    private View landBg;
    private int gameType;
    private TextView roomName;
    private TextView memberNumText;
    private ImageView pkLeftIcon;
    private MarqueeTextView chatRoomNameView;
    private ImageView pkRightIcon;
    private SendGiftAnimView giftAnimView;
    private VideoPkProgressView pkProgressView;
    private TextView onlineCountView;
    private LinearLayout batterLayout;
    private RecyclerView memberRecycler;
    private LinearLayout pkInfoLayout;
    private turntable.TurnTableDialog chatRoomSession;
    private ChatRoomSimpleMemberListTwoAdapter roomUserListAdapter;
    private int pkLeftScore;
    private Bitmap mBitmap;
    private RecyclerView chatRecyclerView;
    private int pkRightScore;
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private ChatRoomMsgAdapter chatMsgAdapter;
    private int pkMaxScore;
    private int currentPosition;
    private MarqueeTextView musicNameText;
    private ImageView musicStatus;
    private SmoothScrollLayoutManager layoutManager;
    private AdvBannerView bannerView;
    private ImageView videoSwitchIcon;
    private TextView msgCountText;
    private RelativeLayout giftInfoLayout;
    private FrameLayout roomInfoLayout;
    private LinearLayout bottomBar2;
    private TextView titleView;
    private ScaleAnimation scaleAnim;
    private FrameLayout giftLayout;
    private TextView giftCountText;
    private RoundImageView musicCover;
    private FrameLayout giftLayout2;
    private ImageView giftIcon;
    private TextView bottomText;
    private LinearLayout liveLayout;
    private RelativeLayout comboLayout;
    private RelativeLayout liveControlLayout;
    private RecyclerView giftRecycler;
    private DonutProgress comboProgress;
    private TextView inviteNameView;
    private FrameLayout effectContainer;
    private TextView comboCountText;
    private View bottomBar;
    private Space spacer;
    private ImageView combBkImg;
    private View pkCloseView;
    private View messageLayout;
    private AnimatorSet animatorSet;
    private Button actionButton;
    private Animation comboAnim;
    private ImageView animationIcon;
    private String TAG = LiveChatRoomActivity.class.getSimpleName();
    /**
     * Selects which of the three message tabs is highlighted in updateTabSelection: 0 for
     * bannerText, 1 for countText, 2 for thirdTabText.
     */
    private int chatMode = 0;
    private int defaultChatMode = 2;
    private boolean isAdmin = false;
    private boolean followChecked = false;
    private boolean isInSeat = false;
    private boolean isLiveVideo = false;
    // 如果是房主，是否正在pk中
    private boolean isInPk = false;
    private int unreadCount = 0;
    private List<Music> musicList = new ArrayList<>();
    public boolean isForeground = false;
    /**
     * This field is separate from Activity.isFinishing(). The runnables below call the Activity
     * method, not this flag.
     */
    private boolean isFinishing = true;
    int clickCount = 0;
    private IChatRoomService.RoomMode chatStatus = IChatRoomService.RoomMode.DEFAULT;
    private List<ChatRoomSeatInfo> seatInfoList = new ArrayList<>();
    /**
     * 300000 ms is five minutes.
     */
    private long pkTimeoutMs = 300000L;
    private int currentRole = -1;
    private List<DefaultDialogFragment> dialogList = new ArrayList<>();
    private int selectedPage = 1;
    /**
     * Its mirror flag is flipped in onReverse whenever the camera changes lens.
     */
    private VideoPreprocessor seatHelper = new VideoPreprocessor();
    private beautyrender.BeautyRenderManager beautyRenderManager = beautyrender.BeautyRenderManager.getInstance();
    /**
     * Both callbacks are empty, so fps and tracking status reports from the beauty renderer are
     * dropped.
     */
    private beautycallback.RenderStateListener renderListener = new beautycallback.RenderStateListener() {
        @Override
        public void onFpsChanged(double fps, double renderTime) {}

        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum processor, int status) {}
    };
    private int pageSize = 10;
    private int batterNum = 0;
    private int hostRole = -1;
    private Map<String, ViewGroup> videoViewMap = new HashMap<>();
    /**
     * LinkedList used as a Queue gives first-in, first-out order. The mount and full-screen effect
     * queues below behave the same way.
     */
    public Queue<KtQueueBean> ktQueue = new LinkedList<>();
    private List<AirDropGiftBean> airDropGifts = new ArrayList<>();
    private boolean giftLoading = false;
    private Queue<MountsInfo> mountsQueue = new LinkedList<>();
    protected boolean isKeyboardShown = false;
    private long countTime = 0L;
    private Queue<GiftFullScreenAnimInfo> fullScreenEffects = new LinkedList<>();
    /**
     * May run after a delay, so it first checks whether the Activity is finishing. This avoids
     * opening the host card on a screen that is closing.
     */
    private Runnable fetchHostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing()) return;
            ChatRoomNavigator.getInstance().showHostCard(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };
    /**
     * Same finishing guard as above, then opens the room card with the room ID and icon.
     */
    private Runnable iconRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing()) return;
            ChatRoomNavigator.getInstance().showRoomCard(mActivity, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getIcon());
        }
    };
    private boolean isBannerHidden = false;
    int giftCountA = 0;
    int giftCountB = 0;

    /**
     * After the IM connection comes back, the room is entered again with diversionType "4".
     * Nothing happens when no room detail is held yet.
     */
    private void onRongYunReconnect(RongYunReconnectEvent event) {
        if (mChatRoomDetailInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("diversionType", "4");
            enterChatRoom(mChatRoomDetailInfo.getRoomId(), params);
        }
    }

    /**
     * 滚动消息列表到底部
     */
    private void scrollMsgToBottom() {
        // While the soft keyboard is up, the list is not moved, so the view the user is typing
        // against stays put.
        if (isKeyboardShown) return;
        // currentPosition stores the item count rather than the last index. For example, with 20
        // messages it becomes 20.
        chatRecyclerView.smoothScrollToPosition(chatMsgAdapter.getItemCount());
        currentPosition = chatMsgAdapter.getItemCount();
    }

    private void onChatRoomRefreshSeatInfo(ChatRoomRefreshSeatInfo event) {
    }

    /**
     * 更新音效人声效果
     */
    private void updateAudioMixingVolume() {
        // In video mode, only the RTC engine's mixing volume is changed, and only while music is
        // playing. Otherwise the dialog's own volume refresh is used.
        if (isLiveVideo) {
            if (ActionSheetDialog.getInstance().isPlaying()) {
                rtc.MicStateHolder.rtcEngine.adjustAudioMixingVolume(com.eltalin.base.UserSession.getMusicVolume());
            }
        } else {
            // 不在视频状态时调用
            ActionSheetDialog.getInstance().refreshVolume();
        }
    }

    /**
     * 刷新钻石余额数
     *
     * @param event
     */
    private void onUpdateDiamondEvent(UpdateDiamondEvent event) {
        // The int cast drops any fraction or range the balance type holds beyond int. For example,
        // a diamond value of 12.9 would show as "12".
        comboCountText.setText(String.valueOf((int) manager.GiftBalanceManager.getInstance().getDiamond()));
    }

    /**
     * 更新页面数据
     */
    private void refreshLiveStatus() {
        // Blank-area handling runs first, then the title refresh, then the volume sync, so the
        // audio mode reflects the current isLiveVideo flag.
        onBlankAction();
        updateRoomTitle();
        updateAudioMixingVolume();
    }

    /**
     * 添加一条新消息
     *
     * @param message
     */
    private void appendMessage(chatmessage.CallMessage message) {
        // Inserting at index getItemCount() appends the message after the last one.
        chatMsgAdapter.addItem(chatMsgAdapter.getItemCount(), message);
        // If the user is already at the bottom, the list follows the new message. Otherwise the
        // view is left where it is, and the unread count and hint bar grow instead.
        if (isAtBottom()) {
            currentPosition = chatMsgAdapter.getItemCount();
            chatRecyclerView.smoothScrollToPosition(chatMsgAdapter.getItemCount());
        } else {
            // 未读消息提示
            unreadCount++;
            msgCountText.setText(buildNewMsgHint());
            bottomBar2.setVisibility(View.VISIBLE);
        }
    }

    private void onSelectGifEvent(SelectGifEvent event) {
        // Type 3 loads the first page (offset 0, 10 items) of the chosen album into
        // EmojiListCallback. Type 4 sends the chosen emoji as a danmu. Any other type is ignored.
        if (event.getType() == 3) {
            BizLayer.getInstance().getMessageModule().album(event.getAlbums().getAid(), 0, 10, new EmojiListCallback(this));
        } else if (event.getType() == 4) {
            sendEmojiDanmu(event.getEmoji());
        }
    }

    private void sendEmojiDanmu(EmojiResponse emoji) {
        // The analytics event is recorded before the send, so it is logged even if the send fails.
        analytics.AnalyticsTracker.getInstance().trackEvent(mChatRoomDetailInfo, "发送弹幕", 3);
        RoomSeatStateManager.getInstance().sendEmoji(emoji, mChatRoomDetailInfo.getRoomId(), new callback.MessageCallback() {
            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onSuccess() {
                // On success, the input is cleared and giftRecycler is hidden.
                inputEditText.setText("");
                giftRecycler.setVisibility(View.GONE);
            }
        });
    }

    private void showBottomControlDialog() {
        // Collects gift recipients and caches them under "SendGiftPersonList" before the dialog is
        // shown.
        ArrayList<SendGiftPerson> list = new ArrayList<>();
        collectGiftPersons(list, null);
        CacheUtils.put("SendGiftPersonList", list);
        // Overwrites isLiveVideo with the current PK state. updateAudioMixingVolume reads this
        // flag later, so opening the panel changes which volume path it takes.
        isLiveVideo = isPkActive();
        ChatRoomNavigator.getInstance().showBottomControlDialog(mActivity, mChatRoomDetailInfo, isAdmin, isLiveVideo, 1, isInPk, new BottomControlDialog.OnControlActionListener() {
            @Override
            public void onReverse() {
                // The RTC engine and the beauty engine both switch lens here, so the published
                // stream and the beauty pipeline stay on the same camera.
                rtc.MicStateHolder.rtcEngine.switchCamera();
                BeautyEngineHolder.Companion companion = BeautyEngineHolder.Companion;
                companion.getInstance().switchCamera();
                // Mirroring is turned off for the front camera and on for the rear camera, after
                // checking the beauty engine's new lens.
                if (companion.getInstance().isFrontCamera()) {
                    seatHelper.setMirror(false);
                    rtc.MicStateHolder.rtcEngine.setLocalRenderMode(1, 2);
                } else {
                    seatHelper.setMirror(true);
                    rtc.MicStateHolder.rtcEngine.setLocalRenderMode(1, 2);
                }
            }

            @Override
            public void onClearScreen() {
                // Only the local adapter's messages are cleared. Nothing is sent to the room.
                chatMsgAdapter.clearData();
            }

            @Override
            public void dismiss() {
                // On dismiss, the game manager is told the panel closed and is given panel state
                // 2.
                manager.GameManager.getInstance().onPanelDismiss();
                manager.GameManager.getInstance().notifyPanelState(2);
            }
        });
    }

    private void onLiveVideoSettingEvent(ChatRoomLiveVideoSettingEvent event) {
        applyVideoEncoderConfig();
    }

    private void onChatRoomJoinEvent(ChatRoomJoinEvent event) {
        // Only type 0 closes the screen. The isFinishing field is set before finish() is called.
        if (event.getType() == 0) {
            isFinishing = true;
            finish();
        }
    }

    private void loadRoomBackground() {
        // An animated GIF background takes priority. Otherwise the static background loads, with
        // the default live background as placeholder.
        if (!TextUtils.isEmpty(mChatRoomDetailInfo.getBackgroundForGif())) {
            com.eltalin.imageloader.ImageLoader.loadGif(mActivity, mChatRoomDetailInfo.getBackgroundForGif(), backgroundImage);
        } else {
            com.eltalin.imageloader.ImageLoader.loadImage(mActivity, mChatRoomDetailInfo.getBackground(), backgroundImage, R.mipmap.chatroom_live_default_bg);
        }
    }

    /**
     * 修改已选礼物的显示
     *
     * @param event
     */
    private void onUpdateCansEvent(UpdateCansEvent event) {
        SelfSendGiftInfo info = selfSendGiftInfo;
        // The can balance is shown only when a gift is selected and it is not a warehouse gift
        // (isWareHouse 0). With no selection, nothing changes.
        if (info != null && info.getIsWareHouse() == 0) {
            comboCountText.setText(manager.GiftBalanceManager.getInstance().getCans());
        }
    }

    /**
     * 点击在线成员，本人与他人弹出不同的窗口
     *
     * @param event
     */
    private void onMemberOnline(ChatRoomMemberOnlineInfo event) {
        // Seat 8 takes its info from the front mic container. Any other non-negative seat leaves a
        // fresh, empty ChatRoomSeatInfo. A negative seat builds a listener entry from the event's
        // user fields, with seatId -1 and voteNum -1.
        int seatId = event.getSeatId();
        ChatRoomSeatInfo seatInfo = new ChatRoomSeatInfo();
        if (seatId >= 0) {
            if (seatId == 8) {
                seatInfo = frontMicContainer.getChatRoomSeatInfo();
            }
        } else {
            seatInfo.setAvatar(event.getAvatar());
            seatInfo.setCloseSpeak(false);
            seatInfo.setGrade(event.getUserType());
            seatInfo.setMusic(false);
            seatInfo.setSeatId(-1);
            seatInfo.setStartVoteFlag(false);
            seatInfo.setUid(event.getUid());
            seatInfo.setUsername(event.getNickName());
            seatInfo.setVoteNum(-1);
            seatInfo.setSeatBlocked(false);
            seatInfo.setCloseSendMessage(false);
        }
        // Tapping yourself opens the default dialog for your own UID. Tapping anyone else goes to
        // refreshSeatInfo with false.
        if (seatInfo.getUid().equals(com.eltalin.base.UserSession.getUid())) {
            showDefaultDialog(mActivity, mChatRoomDetailInfo.getRoomId(), seatInfo.getUid());
        } else {
            refreshSeatInfo(seatInfo, false);
        }
    }

    private void postCollectRoom(int type) {
        // The progress indicator is shown before the request, and onFinallyEnd closes it whether
        // the call succeeds or fails.
        showMProgress();
        BizLayer.getInstance().getChatRoomModule().postCollectMyRoom(type, mChatRoomDetailInfo.getRoomId(), new AresSubscriber<HttpResponse>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(HttpResponse response) {
                // The local favorite state changes only after the server accepts the request.
                updateCollectState(type);
            }
        });
    }

    private void onUpdatePacketNumEvent(UpdatePacketNumEvent event) {
        // This handler assumes a gift is already selected. It updates the count only for a
        // warehouse gift (isWareHouse 1) whose ID matches the event's gift.
        if (selfSendGiftInfo.getIsWareHouse() == 1 && selfSendGiftInfo.getGiftId() == event.getGift().getGift()) {
            comboCountText.setText(String.valueOf(event.getGift().getCounts()));
        }
    }

    private void setMarqueeText(String text) {
        chatRoomNameView.setText(text);
        // Names of 7 or more characters schedule resetMarqueeText after 2000 ms. For example, a
        // 6-character name is set once and left alone.
        if (text.length() >= 7) {
            chatRoomNameView.postDelayed(() -> resetMarqueeText(), 2000L);
        }
    }

    private void showTurnTableDialog(TurnTableGameInfo info) {
        // A new dialog is built on every call, using the cached bitmap as its background. It
        // cannot be dismissed by tapping outside it.
        chatRoomSession = new turntable.TurnTableDialog(mActivity);
        chatRoomSession.setBackgroundBitmap(mBitmap);
        chatRoomSession.setRoomId(mChatRoomDetailInfo.getRoomId());
        chatRoomSession.setCanceledOnTouchOutside(false);
        chatRoomSession.show();
        // Game info is passed after show().
        chatRoomSession.setGameInfo(info);
        chatRoomSession.setOnCloseListener(new turntable.TurnTableDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // Clearing the field on close means a later check for an open turntable sees none.
                chatRoomSession = null;
            }
        });
        chatRoomSession.setOnResultListener(new turntable.TurnTableDialog.OnResultListener() {
            @Override
            public void onResult(String result) {}
        });
    }

    /**
     * 被@选择的消息
     *
     * @param event
     */
    private void onAltUserEvent(AltUserEvent event) {
        // The @ mention is applied 500 ms later through the handler, not immediately.
        mHandler.postDelayed(new AtUserRunnable(this, event), 500L);
    }

    private void updateCollectState(int type) {
        // Type 1 marks the room favorited and hides the collect icon. Any other value un-favorites
        // it and shows the icon again.
        if (type == 1) {
            mChatRoomDetailInfo.setFavorited(true);
            roomInfoLayout.findViewById(R.id.iv_collect_room).setVisibility(View.GONE);
        } else {
            mChatRoomDetailInfo.setFavorited(false);
            roomInfoLayout.findViewById(R.id.iv_collect_room).setVisibility(View.VISIBLE);
        }
    }

    private void enterChatRoom(String roomId, Map<String, String> params) {
        BizLayer.getInstance().getChatRoomModule().postEnterChatRoom(roomId, params, new AresSubscriber<ChatRoomDetailInfo>() {
            @Override
            protected void onSuccess(ChatRoomDetailInfo detailInfo) {
                // The whole room detail is replaced. Fields changed locally, such as the favorite
                // flag or announcement, are overwritten by the server's values.
                mChatRoomDetailInfo = detailInfo;
            }

            @Override
            protected void onError(int code, String message) {
                // 913、947 不提示
                if (code != 913 && code != 947) {
                    ToastUtils.show(message);
                }
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
            }
        });
    }

    private void onEditInfoRequest(ChatRoomEditInfoRequest request) {
        // An empty announcement in the request leaves the current one unchanged.
        if (!TextUtils.isEmpty(request.getAnnouncement())) {
            mChatRoomDetailInfo.setAnnouncement(request.getAnnouncement());
        }
    }

    private void updateTabSelection() {

        // All three tabs are reset to unselected first, then one is highlighted. A chatMode
        // outside 0 to 2 leaves all three unselected.
        bannerText.setBackgroundResource(R.drawable.chatroom_msg_unselected_bg);
        countText.setBackgroundResource(R.drawable.chatroom_msg_unselected_bg);
        thirdTabText.setBackgroundResource(R.drawable.chatroom_msg_unselected_bg);
        if (chatMode == 0) {
            bannerText.setBackgroundResource(R.drawable.chatroom_msg_selected_bg);
        } else if (chatMode == 1) {
            countText.setBackgroundResource(R.drawable.chatroom_msg_selected_bg);
        } else if (chatMode == 2) {
            thirdTabText.setBackgroundResource(R.drawable.chatroom_msg_selected_bg);
        }
    }
}
