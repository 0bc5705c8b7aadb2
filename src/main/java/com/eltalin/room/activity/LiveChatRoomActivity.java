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
import com.eltalin.room.fragment.ChatRoomMasterActionDialogFragment;
import com.eltalin.room.fragment.RedPackOpenDialogFragment;
import com.eltalin.room.widget.VideoPkProgressView;
import com.eltalin.room.widget.VideoPkSeatView;
import com.xiaweizi.marquee.MarqueeTextView;

import common.BeautyEngineHolder;

import roomkit.RoomMusicSheet;
import navigation.ChatRoomNavigator;
import roomkit.RoomMessageSender;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import util.CacheUtils;
import util.ToastUtils;

import eventbus.BusEventListener;

import svga.SvgaParser;
import svga.SvgaLoader;

import video.VideoPreprocessor;
import android.view.SurfaceView;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eltalin.base.UserSession;
import com.eltalin.base.model.message.ChatRoomGiftComboAnimInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.message.IsFollowRequest;
import com.eltalin.base.network.entity.message.IsFollowResponse;
import com.eltalin.base.rxbus.chatroom.EmoijMsgEvent;
import com.eltalin.base.rxbus.chatroom.ShowGiftFullScreenAnimEvent;
import com.eltalin.base.rxbus.chatroom.ZhuanPanEvent;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;
import chatroom.QueueManager;
import config.DraftKeys;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import java.util.Objects;
import chat.CallMessage;
import model.ChatMessage;
import util.PreferenceStore;
import wd.MicStateHolder;
import turntable.TurnTableDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.ResultCallback;
import com.eltalin.base.dialog.CollectEmojiDialog;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore;
import com.eltalin.base.network.entity.chatroom.MagicChangeUserBean;
import com.eltalin.base.network.entity.gift.SendGiftObjectUser;
import com.eltalin.base.rxbus.chatroom.ChatRoomButtonClick;
import com.eltalin.base.rxbus.im.RefreshCollectEmojiEvent;
import com.eltalin.base.util.TAnimationDrawable;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsInputFilter;
import com.eltalin.network.response.EmojiHttpResponse;
import bus.BusEventAction;
import rj.GiftAnimFrames;
import beauty.FaceUnityStatusListener;
import ye.ChatRoomMsgClickListener;
import helper.EmojiCollectHelper;
import navigation.AccountNavigator;
import navigation.UnionNavigator;
import util.KeyboardUtils;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.TextureView;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketInfoEvent;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.room.gift.KtRecvDialogFragment;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.base.network.entity.main.AdvBannerEntity;
import com.eltalin.base.rxbus.chatroom.AutoConnectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomCollectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber;
import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;
import com.eltalin.base.rxbus.chatroom.EnterChatRoomEvent;
import com.eltalin.base.rxbus.chatroom.GiftFullScreenAnimRunEvent;
import com.eltalin.base.rxbus.chatroom.UserInfoUpdateEvent;
import event.AirdropActionEvent;
import gk.SeatManager;
import roomkit.ServiceConnector;
import giftmanager.GiftPanelState;
import helper.TextWatchHelper;
import render.FaceUnityRenderer;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import androidx.fragment.app.FragmentActivity;
import com.eltalin.base.network.entity.chatroom.GetFirstEnterRoomReward;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.chatroom.PkBossSeatResponse;
import com.eltalin.base.network.entity.chatroom.PkInfoResponse;
import com.eltalin.room.widget.VideoPkResultView;
import giftmanager.GiftBalanceManager;
import analytics.AnalyticsTracker;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import com.eltalin.base.network.entity.chatroom.ChatRoomCannotSpeakBean;
import com.eltalin.room.adapter.ViewPager2Adapter;
import com.eltalin.room.adapter.ViewPagerAdapter;
import roomkit.MusicPlayer;
import util.ScreenUtils;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.ChatRoomGiftDetail;
import com.eltalin.base.rxbus.chatroom.ChatRoomDismissEvent;
import navigation.ChatNavigator;
import android.content.ClipboardManager;
import android.os.RemoteException;
import android.view.MotionEvent;
import com.eltalin.base.network.entity.chatroom.AcceptPkBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomAuthChangeData;
import com.eltalin.base.network.entity.chatroom.ChatRoomCollectRoomBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomEmoijData;
import com.eltalin.base.network.entity.chatroom.ChatRoomHorn;
import com.eltalin.base.network.entity.chatroom.ChatRoomNobelBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomRedBagBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomRewardData;
import com.eltalin.base.network.entity.chatroom.ChatRoomSpeakInfo;
import com.eltalin.base.network.entity.chatroom.EndPkBean;
import com.eltalin.base.network.entity.chatroom.InvitePkBean;
import com.eltalin.base.network.entity.chatroom.KickOutRoomData;
import com.eltalin.base.network.entity.chatroom.SpeakLimitsBean;
import com.eltalin.base.network.entity.chatroom.VoteStartBean;
import manager.RoomImManager;
import manager.RoomServiceHolder;
import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.video.ChannelMediaInfo;
import io.agora.rtc2.video.ChannelMediaRelayConfiguration;
import util.AresLogger;
import roomkit.RoomInitializer;
import android.graphics.drawable.AnimationDrawable;
import com.eltalin.base.network.entity.chatroom.ChatRoomManagerInfo;
import com.eltalin.base.permission.PermissionHelper;
import roomcore.DanmuDefaults;
import emojicore.EmojiResolver;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;
import util.ActivityStack;
import util.DateUtils;
import util.StringUtils;
import util.TimeFormatter;
import model.DanmuMessage;
import svga.SvgaVideoItem;
import giftcombo.GiftComboHandler;
import giftcombo.GiftComboHandlerFactory;
import eventbus.EventBusHelper;
import android.os.Build;
import com.eltalin.base.rxbus.chatroom.ChatRoomGuideEvent;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.room.services.LiveRoomService;
import gk.ChatRoomTracker;
import chatroom.RoomSessionManager;
import io.agora.rtc2.Constants;
import util.LogUtils;
import eventbus.AppEvent;
import android.content.Intent;
import android.hardware.Sensor;
import android.provider.Settings;
import com.alibaba.android.arouter.launcher.ARouter;
import navigation.RechargeNavigator;
import com.eltalin.base.eventbus.chatroom.ChatRoomPhotoEvent;
import com.eltalin.base.network.entity.chatroom.HornResultEntity;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import com.eltalin.base.richtext.emoji.EmojiPanel;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.room.dialog.InvitePkDialog;
import com.eltalin.room.dialog.VideoRoomPkUserDialog;
import com.eltalin.room.services.ChatRoomService;
import util.DomainSwitcher;
import common.ImagePathUtil;
import picker.ImagePicker;
import preprocess.CallPreprocessorRegistry;
import navigation.WebNavigator;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.view.KeyEvent;
import io.agora.rtc2.IRtcEngineEventHandler;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, RoomMusicSheet.ActionListener,
        SensorEventListener {
    private EmoticonsEditText inputEditText;
    /**
     * Set only when initProgress resumes a pending combo for this room; it holds the gift whose
     * countdown is being shown.
     */
    /**
     * Written through the static setSelfSendGiftInfo accessor.
     */
    /**
     * Current gift selection used by the combo send button; while it is null, tapping that button
     * does nothing after the network and throttle checks.
     */
    private SelfSendGiftInfo selfSendGiftInfo;
    private View bubbleView;
    private TextView diamondCountTxt;
    private TextView rightCountText;
    private ImageView comboImage;
    // 房间最大人数
    private int maxAudienceSize;
    /**
     * Created in initRewardAnim with this activity as its argument, so it is null until that
     * method has run.
     */
    /**
     * startAnim uses this parser to load SVGA items from a URL or a local path.
     */
    private SvgaParser liveControlHelper;
    private EmojiPanel panelController;
    private SVGAImageView eruptView;
    private String url;
    private RelativeLayout animationLayout;
    private RelativeLayout pkContainer;
    private EmojiAdapter emojiAdapter;
    /**
     * 防止连点
     */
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
    private long openTime;
    private RelativeLayout pkResultLayout;
    private VideoPkSeatView leftPkSeatSmall;
    private FrontInfoResponse frontInfo;
    private VideoPkSeatView rightPkSeatSmall;
    private ViewGroup.LayoutParams videoLayoutParams;
    private LinearLayout leftPanel;
    /**
     * Optional server video config. When it is null, handleUserJoined falls back to hard-coded PK
     * frame, resolution and bitrate values.
     */
    private VideoChatRoomConfigResponse.OsMode osMode;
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
    /**
     * A new instance is created and added to the shared event dispatcher on every joinRoomChannel
     * call.
     */
    /**
     * onDestroy and onNewIntent remove this handler from MicStateHolder.eventDispatcher and then
     * null it, so removal runs at most once per handler instance.
     */
    protected AgoraEventHandler rtcEventHandler;
    private View pkMaskView;
    private MyLiveSeatView frontMicContainer;
    private View giftView;
    private CountDownTimer countDownTimer2;
    /**
     * 带有光晕效果的ID
     */
    private ShineRoomIdView roomIdView;
    private View videoLayout;
    private View landBg;
    private int gameType;
    private TextView roomName;
    private TextView memberNumText;
    private ImageView pkLeftIcon;
    private MarqueeTextView chatRoomNameView;
    private ImageView pkRightIcon;
    /**
     * Gift animation overlay view.
     */
    private SendGiftAnimView giftAnimView;
    private VideoPkProgressView pkProgressView;
    private TextView onlineCountView;
    private RecyclerView memberRecycler;
    private LinearLayout pkInfoLayout;
    /**
     * When this is non-null, handleTurnTableResult forwards game progress and results to the
     * dialog.
     */
    private turntable.TurnTableDialog turnTableGameDialog;
    private ChatRoomSimpleMemberListTwoAdapter roomUserListAdapter;
    private int pkLeftScore;
    private Bitmap mBitmap;
    private RecyclerView chatRecyclerView;
    private int pkRightScore;
    /**
     * Filled by ARouter injection from the route's extras, so it is set only after injection runs;
     * most methods here dereference it without a null check.
     */
    /**
     * Must stay non-private because ARouter injection writes it directly; it is used for the room
     * id throughout, so it must be set before any click handler runs.
     */
    /**
     * Filled by ARouter injection from the navigation extras. The seat, member, ad, gift and
     * invite code all take getRoomId from it, and loadSeatInfo later replaces its seat list.
     */
    /**
     * Injected by ARouter from the route's extras. refreshPkInfo, initProgress, showFreeWaggle and
     * showExitDialog all dereference it without a null check, so injection must happen before any
     * of them run.
     */
    /**
     * Filled by ARouter injection. initView, the fetchHostRunnable callback and the helpers all
     * dereference it without a null check, so injection has to happen before any of them run.
     */
    /**
     * ARouter fills this field by injection from the route extras. Every method below dereferences
     * it without a null check, so it must be set before any seat or message handling runs.
     */
    /**
     * Nearly every handler dereferences this without a null check, so it must be set before
     * messages or joins arrive.
     */
    /**
     * Injected by ARouter. Most handlers dereference it without a null check, so it must be set
     * before any event or send method runs.
     */
    /**
     * Filled by ARouter from the route's extras before installViews runs; nearly every method here
     * reads the room id or host uid from it, so it must be present.
     */
    /**
     * Room detail injected through ARouter. onClick reads it for the room id, speak limits, gag
     * flag, announcement, red bag config and box text, so it must be set before any click arrives.
     */
    /**
     * Filled by ARouter.inject, both at first launch and again in onNewIntent. The host uid is
     * compared as a string and also parsed with Integer.parseInt, so it must be a decimal int
     * string or those parses throw NumberFormatException.
     */
    /**
     * Filled by ARouter's Autowired injection; the red-envelope dialog reads its room id from this
     * object.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    // 聊天消息适配器
    private ChatRoomMsgAdapter chatMsgAdapter;
    private int pkMaxScore;
    /**
     * isAtBottom compares this with the last adapter index to decide whether the message list is
     * at its end.
     */
    // 消息列表当前的位置
    /**
     * Set to one past the last visible chat row on every touch, or to the item count when
     * appendMessages auto-scrolls.
     */
    private int currentPosition;
    private MarqueeTextView musicNameText;
    private ImageView musicStatus;
    /**
     * Source of findLastVisibleItemPosition for the touch and unread-count logic.
     */
    private SmoothScrollLayoutManager layoutManager;
    private AdvBannerView bannerView;
    private ImageView videoSwitchIcon;
    private RelativeLayout giftInfoLayout;
    private FrameLayout roomInfoLayout;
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
    private Space spacer;
    private ImageView combBkImg;
    private View pkCloseView;
    private View messageLayout;
    /**
     * Loaded from the progress_anim resource in initProgress and targeted at batterProgress; its
     * listener toggles the combo layout and the banner.
     */
    /**
     * Paused when the room is minimized in finish().
     */
    /**
     * Combo countdown animation. Each accepted send ends a running one and restarts it with the
     * gift's combo time, so quick repeated sends keep extending the combo window.
     */
    private AnimatorSet animatorSet;
    private Button actionButton;
    private Animation comboAnim;
    private String TAG = LiveChatRoomActivity.class.getSimpleName();
    /**
     * Selects which of the three message tabs is highlighted in updateTabSelection: 0 for
     * freeMsgText, 1 for smallHornText, 2 for bigHornText.
     */
    /**
     * Starts at 0; the shown code never changes it.
     */
    /**
     * sendChatMessage sends modes 1 and 2 as a horn through postSystemHorn. Every other value
     * sends ordinary room text.
     */
    private int chatMode = 0;
    private int defaultChatMode = 2;
    /**
     * Sent to the action dialog as mIsAnchor, so it decides which host-only actions the dialog
     * offers.
     */
    /**
     * Decides whether the PK user panel opens the admin action dialog or the plain user card, and
     * is passed to the room setting screen.
     */
    private boolean isAdmin = false;
    /**
     * Latch for playNextQueuedGift: once it is true, further calls play nothing until it is set
     * false again.
     */
    private boolean airDropPlaying = false;
    // 是否是坐席
    private boolean isInSeat = false;
    private boolean isLiveVideo = false;
    /**
     * Count of messages that arrived while the list was not at the bottom; clearUnread resets it
     * to zero.
     */
    /**
     * Counts turntable result messages that arrived while the chat list was not scrolled to the
     * bottom. buildNewMsgHint uses it for the new-message hint.
     */
    private int unreadCount = 0;
    private List<Music> musicList = new ArrayList<>();
    /**
     * When false and the room has an enter-room red bag config, the exit button shows a confirm
     * dialog instead of leaving at once.
     */
    /**
     * Read by onKeyDown: when false and the room has an enter-room red-packet config, the back key
     * opens the exit dialog instead of the normal back handling.
     */
    public boolean isForeground = false;
    /**
     * This field is separate from Activity.isFinishing(). The runnables below call the Activity
     * method, not this flag.
     */
    /**
     * Starts as true, so finish() tears the session down unless it is set to false before that
     * call.
     */
    /**
     * Chooses the onDestroy path. True clears shared room state and may leave the room. False
     * keeps the self-send gift info in GiftBalanceManager and pauses animatorSet.
     */
    private boolean isFinishing = true;
    int clickCount = 0;
    /**
     * Starts in DEFAULT mode until changed elsewhere.
     */
    /**
     * installViews overwrites this default with whatever is cached under "cache_chat_room_soure".
     */
    private IChatRoomService.RoomMode chatStatus = IChatRoomService.RoomMode.DEFAULT;
    /**
     * Rebuilt by resolveBoosSeat and holds at most one entry, the boss seat.
     */
    /**
     * Starts empty and is never null, so code that reads it can iterate without a check.
     */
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
    private FaceUnityRenderer beautyRenderManager = FaceUnityRenderer.getInstance();
    /**
     * Both callbacks are empty, so fps and tracking status reports from the beauty renderer are
     * dropped.
     */
    private FaceUnityStatusListener renderListener = new FaceUnityStatusListener() {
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
    /**
     * FIFO of airdrop gifts waiting their turn. playAirDropAnim polls it after each animation
     * ends, and public access lets other code enqueue while one is playing.
     */
    /**
     * Public and unsynchronized, so it should only be touched from the thread that owns this
     * activity's views.
     */
    /**
     * FIFO of pending air-drop gift batches. playNextQueuedGift removes the head with poll.
     */
    public Queue<KtQueueBean> ktQueue = new LinkedList<>();
    /**
     * Cleared before each queued air-drop plays.
     */
    private List<AirDropGiftBean> airDropGifts = new ArrayList<>();
    private boolean giftLoading = false;
    /**
     * Protected so subclasses can read or update the keyboard visibility flag.
     */
    /**
     * True while a finger is down or moving on the touched view, and false after ACTION_UP or
     * ACTION_CANCEL.
     */
    protected boolean isKeyboardShown = false;
    /**
     * Written through setCountTime by code that holds the activity instance.
     */
    /**
     * Passed to the red-bag dialog in its argument bundle each time showRedBagDialog builds one.
     */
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
            ChatRoomNavigator.getInstance().showFollowDialog(mActivity, mChatRoomDetailInfo.getRoomHostUid());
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
    /**
     * giftCountA holds the current member count, and giftCountB counts local updates since the
     * last server reload.
     */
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
            if (RoomMusicSheet.getInstance().isPlaying()) {
                MicStateHolder.rtcEngine.adjustAudioMixingVolume(com.eltalin.base.UserSession.getMusicVolume());
            }
        } else {
            // 不在视频状态时调用
            RoomMusicSheet.getInstance().refreshVolume();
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
        comboCountText.setText(String.valueOf((int) GiftBalanceManager.getInstance().getDiamond()));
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
    private void appendMessage(CallMessage message) {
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
            newMsgText.setText(buildNewMsgHint());
            newMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onSelectGifEvent(SelectGifEvent event) {
        // Type 3 loads the first page (offset 0, 10 items) of the chosen album into
        // EmojiListCallback. Type 4 sends the chosen emoji as a danmu. Any other type is ignored.
        if (event.getType() == 3) {
            BizLayer.getInstance().getMessageModule().album(event.getAlbum().getAid(), 0, 10, new EmojiListCallback(this));
        } else if (event.getType() == 4) {
            sendEmojiDanmu(event.getEmoji());
        }
    }

    private void sendEmojiDanmu(EmojiResponse emoji) {
        // The analytics event is recorded before the send, so it is logged even if the send fails.
        analytics.AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 3);
        RoomMessageSender.getInstance().sendEmoji(emoji, mChatRoomDetailInfo.getRoomId(), new rd.MessageCallback() {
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
        addSeatPerson(list, null);
        CacheUtils.put("SendGiftPersonList", list);
        // Overwrites isLiveVideo with the current PK state. updateAudioMixingVolume reads this
        // flag later, so opening the panel changes which volume path it takes.
        isLiveVideo = isPkActive();
        ChatRoomNavigator.getInstance().showBottomControlDialog(mActivity, mChatRoomDetailInfo, isAdmin, isLiveVideo, 1, isInPk, new BottomControlDialog.OnControlActionListener() {
            @Override
            public void onReverse() {
                // The RTC engine and the beauty engine both switch lens here, so the published
                // stream and the beauty pipeline stay on the same camera.
                MicStateHolder.rtcEngine.switchCamera();
                BeautyEngineHolder.BeautyEngineManager companion = BeautyEngineHolder.instance;
                companion.getHelper().switchCamera();
                // Mirroring is turned off for the front camera and on for the rear camera, after
                // checking the beauty engine's new lens.
                if (companion.getHelper().isFrontCamera()) {
                    seatHelper.setMirror(false);
                    MicStateHolder.rtcEngine.setLocalRenderMode(1, 2);
                } else {
                    seatHelper.setMirror(true);
                    MicStateHolder.rtcEngine.setLocalRenderMode(1, 2);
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
                GiftPanelState.getInstance().leaveGame(null);
                GiftPanelState.getInstance().notifyPanelState(2);
            }
        });
    }

    private void onLiveVideoSettingEvent(ChatRoomLiveVideoSettingEvent event) {
        applyVideoEncoderConfig();
    }

    private void onChatRoomJoinEvent(ChatRoomJoinEvent event) {
        // Only type 0 closes the screen. The isFinishing field is set before finish() is called.
        if (event.getState() == 0) {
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
            comboCountText.setText(GiftBalanceManager.getInstance().getCansBalance());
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
            chatRoomNameView.postDelayed(() -> startChatRoomNameMarquee(), 2000L);
        }
    }

    private void showTurnTableDialog(TurnTableGameInfo info) {
        // A new dialog is built on every call, using the cached bitmap as its background. It
        // cannot be dismissed by tapping outside it.
        turnTableGameDialog = new turntable.TurnTableDialog(mActivity);
        turnTableGameDialog.setBackgroundBitmap(mBitmap);
        turnTableGameDialog.setRoomId(mChatRoomDetailInfo.getRoomId());
        turnTableGameDialog.setCanceledOnTouchOutside(false);
        turnTableGameDialog.show();
        // Game info is passed after show().
        turnTableGameDialog.setGameInfo(info);
        turnTableGameDialog.setOnCloseListener(new turntable.TurnTableDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // Clearing the field on close means a later check for an open turntable sees none.
                turnTableGameDialog = null;
            }
        });
        turnTableGameDialog.setOnResultListener(new turntable.TurnTableDialog.OnResultListener() {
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
        freeMsgText.setBackgroundResource(R.drawable.chatroom_msg_unselected_bg);
        smallHornText.setBackgroundResource(R.drawable.chatroom_msg_unselected_bg);
        bigHornText.setBackgroundResource(R.drawable.chatroom_msg_unselected_bg);
        if (chatMode == 0) {
            freeMsgText.setBackgroundResource(R.drawable.chatroom_msg_selected_bg);
        } else if (chatMode == 1) {
            smallHornText.setBackgroundResource(R.drawable.chatroom_msg_selected_bg);
        } else if (chatMode == 2) {
            bigHornText.setBackgroundResource(R.drawable.chatroom_msg_selected_bg);
        }
    }

    /*
     * Live video chat room screen: the room detail injected through ARouter is turned into seat, PK,
     * music, notice and message views, and the Agora RtcEngine held in MicStateHolder is driven for
     * the local mic, remote audio, encoder settings and remote video rendering. Incoming chat messages
     * are parsed into CallMessage objects before they are appended. Bus event handlers only forward
     * each event's fields to a display method. Follow prompts are delayed runnables posted on views,
     * guarded by first-enter and host checks. Package-private static methods let other classes in the
     * package read private fields and call private methods of a given instance.
     */
    /**
     * Besides the bus listener, the activity acts as its own touch listener, action sheet listener and
     * sensor listener, so those callbacks all share this instance's fields.
     */
    private TextView hotValueView;
    private TextView pkTimerView;
    /**
     * Paired with pkLeftValue and pkRightValue below as the PK state read and written through the
     * static accessors.
     */
    private int pkDuration;
    private TextView followTipView;
    private ViewPager2 viewPager;
    private long enterTime;
    private RelativeLayout pkLayout;
    private VideoPkSeatView pkLeftSeatView;
    private VideoPkSeatView pkRightSeatView;
    private ViewGroup.LayoutParams originalLayoutParams;
    private LinearLayout topLayout;
    /**
     * Set only by showShareGuide, and stays null when building the guide throws.
     */
    private com.app.hubert.guide.core.b_2 guideHelper;
    private FrameLayout giftAnimLayout;
    private ImageView micToggleIcon;
    private FrameLayout mountAnimLayout;
    private View maskView;
    private LinearLayout bottomBar;
    private FrameLayout danmuLayout;
    private RoundImageView musicCoverView;
    private MyLiveSeatView liveSeatView;
    private TextView boxValueView;
    private int pkLeftValue;
    private Bitmap blurBitmap;
    private int pkRightValue;
    private MarqueeTextView musicNameView;
    private TextView noticeView;
    private RoundImageView hostAvatarView;
    private FrameLayout contentContainer;
    private TextView hostNameView;
    private RecyclerView recyclerView;
    private TextView hostIdView;
    private ImageView followButton;
    /**
     * Holds the number of chat messages the current user has sent today. sendChatMessage reloads
     * it from the day's cache entry before incrementing it.
     */
    int pendingGiftCount = 0;
    /**
     * Default column count of one, exposed through getColumnCount.
     */
    /**
     * Sent to the PK user dialog under the key wheatState.
     */
    private int columnCount = 1;
    /**
     * Receives raw video frames from the RTC engine and is bound to the beauty engine in
     * initLocalVideo; it is created here so that it exists before init() is called.
     */
    /**
     * Pauses in onPause and resumes in onResume, so its animation only runs while the screen is in
     * the foreground.
     */
    private VideoPreprocessor giftAnimator = new VideoPreprocessor();
    /**
     * Keyed by string so a ViewGroup can be looked up again instead of rebuilt.
     */
    /**
     * Map from string keys to view groups; it starts empty and nothing shown fills it.
     */
    private Map<String, ViewGroup> viewCache = new HashMap<>();

    /**
     * One of several static bridges that take the instance as their first argument and forward to
     * a private member, so other classes in the package can reach it.
     */
    static void accessUpdateSeatView(LiveChatRoomActivity activity, ChatRoomSeatInfo info, boolean enabled, boolean animate) {
        activity.showMasterActionDialog(info, enabled, animate);
    }

    /**
     * Asks the server whether the user follows the host, and only on a first entry by someone
     * other than the host. A reply of 0 schedules the follow dialog 30 seconds later; an error or
     * any other value schedules nothing.
     */
    private void requestFollowStatus() {
        if(!mChatRoomDetailInfo.isFirstEnter()){
            return;
        }

        if (mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid())){
            return;
        }
        IsFollowRequest isFollowRequest = new IsFollowRequest();
        isFollowRequest.setUserId(mChatRoomDetailInfo.getRoomHostUid());
        BizLayer.getInstance().getAccountModule().postIsFollow(isFollowRequest, new AresSubscriber<IsFollowResponse>() {
            @Override
            protected void onSuccess(IsFollowResponse data) {
                // Only the exact value 0 counts as not following.
                if (data.getIsFollow() == 0) {
                    getTitleText(LiveChatRoomActivity.this).postDelayed(fetchHostRunnable, 30000);
                }
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    private void onChatMessageEvent(CallMessage callMessage) {
        appendMessage(callMessage);
    }

    /**
     * Shows the bottom music bar only while RoomMusicSheet.musicState is non-zero and the
     * selected song is among the account's stored tracks, which supplies the cover and name. When
     * the state is 0 the cover's animation is also cleared, so it does not keep running on a
     * hidden view.
     */
    private void refreshMusicPanel() {
        if (bottomBar == null) {
            return;
        }
        if (RoomMusicSheet.musicState == 0) {
            bottomBar.setVisibility(View.GONE);
            if (musicCover != null) {
                musicCover.clearAnimation();
            }
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            String path = UserSession.getSelectedMusicPath();
            List<Music> list = ChatRoomDBHelper.getInstance().queryChatRoomMusicList(path);
            if (list != null && list.size() != 0) {
                Music music = list.get(0);
                ImageLoader.loadImage(mActivity, music.getAlbum(), musicCover, R.mipmap.icon_song_default);
                musicNameText.setText(music.getMusicName());
                // Names of 7 or more characters get a marquee 2 seconds later; a 6-character name
                // stays static.
                if (music.getMusicName().length() >= 7) {
                    musicNameText.postDelayed(() -> startMusicNameMarquee(), 2000);
                }
                // A linear interpolator keeps the cover animation at constant speed instead of
                // easing at each end.
                Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.float_widow_anim);
                LinearInterpolator lin = new LinearInterpolator();
                operatingAnim.setInterpolator(lin);
                musicCover.startAnimation(operatingAnim);
            } else {
                // A non-zero state with no stored tracks still hides the bar.
                bottomBar.setVisibility(View.GONE);
            }
        }
    }

    static FrameLayout getDanmuLayout(LiveChatRoomActivity activity) {
        return activity.danmuLayout;
    }

    static TextView getNoticeView(LiveChatRoomActivity activity) {
        return activity.noticeView;
    }

    static void accessUpdateNotice(LiveChatRoomActivity activity, String text) {
        activity.showDanmuLocal(text);
    }

    /**
     * Returns null for filtered messages, so callers must check the result before appending it.
     * For type 1 the content is itself JSON, and its "text" and "extra" fields replace the
     * message's own content and extra before extra is parsed into a ChatRoomChatMessage.
     */
    private CallMessage parseChatMessage(ChatMessage chatMessage) {
        String text = chatMessage.content;
        String extra = chatMessage.extra;
        // Type 1 carries text and extra packed together as JSON
        if (chatMessage.type == 1) {
            JSONObject object = JSON.parseObject(text);
            extra = object.getString("extra");
            text = object.getString("text");
        }
        ChatRoomChatMessage message = parseJson(extra, ChatRoomChatMessage.class);
        CallMessage callMessage = new CallMessage();
        callMessage.setType(chatMessage.type);
        callMessage.setContent(text);
        callMessage.setSender(chatMessage.sender);
        callMessage.setChatRoomChatMessage(message);
        // Messages with filter version "416" are dropped
        if (message != null && Objects.equals(message.getFilterVersion(), "416")) {
            return null;
        }
        // The filter check comes first, so a dropped enter message never changes the member count.
        if (message != null && message.isEnter()) {
            updateMemberCount(true);
        }
        return callMessage;
    }

    private void onEmojiEvent(EmoijMsgEvent event) {
        sendDefaultDanmu();
    }

    /**
     * Pushes the fixed seat count of 8 from getMaxSeatCount into RoomMessageSender.
     */
    private void applyAudioLevel() {
        int seatCount = getMaxSeatCount();
        RoomMessageSender.getInstance().setSeatCount(seatCount);
    }

    static FrameLayout getGiftAnimLayout(LiveChatRoomActivity activity) {
        return activity.giftAnimLayout;
    }

    static TextView getHotValueView(LiveChatRoomActivity activity) {
        return activity.hotValueView;
    }

    static void accessRefreshSeatList(LiveChatRoomActivity activity) {
        activity.updateRoomTitle();
    }

    /**
     * Valid only after liveSeatView has been given seat info, which resolveBoosSeat does when seat
     * 8 is present.
     */
    private String getSeatUid() {
        return liveSeatView.getChatRoomSeatInfo().getUid();
    }

    private void onTurnTableEvent(ZhuanPanEvent event) {
        loadTurnTableGame();
    }

    /**
     * Reads the shared muted flag and applies it in both the UI and the engine. Recording volume
     * goes to 0 when muted and back to 100 when unmuted. Only an admin's seat view shows the mute
     * badge, and its voice animation is stopped on mute.
     */
    private void refreshMicState() {
        boolean mute = !MicStateHolder.micEnabled;
        micToggleIcon.setImageResource(mute ? R.mipmap.icon_home_microphone_cannot : R.mipmap.icon_home_microphone);
        MicStateHolder.rtcEngine.adjustRecordingSignalVolume(mute ? 0 : 100);
        if (isAdmin) {
            liveSeatView.setIvChatroomSeatMuteState(mute);
            if (mute) {
                liveSeatView.stopVoiceAnimation();
            }
        }
    }

    static FrameLayout getMountAnimLayout(LiveChatRoomActivity activity) {
        return activity.mountAnimLayout;
    }

    static TextView getFollowTipView(LiveChatRoomActivity activity) {
        return activity.followTipView;
    }

    static void accessShowPanel(LiveChatRoomActivity activity, int index) {
        activity.chatMode = index;
        activity.updateTabSelection();
    }

    private int getMaxSeatCount() {
        return 8;
    }

    private void onDeviceRefresh() {
        showRedBagDialog();
    }

    /**
     * Muting remote audio stops all remote streams and sets the mixing playout volume to 0;
     * unmuting restores both, and 100 is the engine's default level. closeSound runs only on mute.
     */
    private void refreshRemoteMicState() {
        boolean mute = QueueManager.getInstance().isMuted();
        remoteMicIcon.setImageResource(mute ? R.mipmap.icon_remote_mic_close : R.mipmap.icon_remote_mic_open);
        MicStateHolder.rtcEngine.muteAllRemoteAudioStreams(mute);
        MicStateHolder.rtcEngine.adjustAudioMixingPlayoutVolume(mute ? 0 : 100);
        if (mute) {
            closeSound();
        }
    }

    static Runnable getFetchHostRunnable(LiveChatRoomActivity activity) {
        return activity.fetchHostRunnable;
    }

    static TextView getPkTimerView(LiveChatRoomActivity activity) {
        return activity.pkTimerView;
    }

    static void accessRefreshFollowState(LiveChatRoomActivity activity) {
        activity.requestFollowStatus();
    }

    /**
     * Caps the count at "99+" from 99 upward, so exactly 99 also reads "99+"; an unreadCount of 5
     * gives "5".
     */
    private String buildNewMsgHint() {
        if (unreadCount >= 99) {
            return String.format(getString(R.string.new_msg_coming), "99+");
        }
        return String.format(getString(R.string.new_msg_coming), "" + unreadCount);
    }

    /**
     * Any exception from handleLiveMessage is caught and discarded, so a malformed message ends
     * only its own handling and does not crash the screen.
     */
    private void onChatMessageSafe(ChatMessage chatMessage) {
        try {
            handleLiveMessage(chatMessage);
        } catch (Exception e) {
            e.toString();
        }
    }

    static List<DefaultDialogFragment> getDialogList(LiveChatRoomActivity activity) {
        return activity.dialogList;
    }

    static TextView getHostNameView(LiveChatRoomActivity activity) {
        return activity.hostNameView;
    }

    static void accessRefreshRoomInfo(LiveChatRoomActivity activity) {
        activity.loadSeatInfo();
    }

    private void onMountsEvent(MountsInfo data) {
        enqueueMount(data);
    }

    /**
     * rootView must already be set, or findViewById is called on null. The view found is stored in
     * titleView.
     */
    private void bindUnreadMsgView() {
        titleView = rootView.findViewById(R.id.tv_unread_msg);
    }

    static FrameLayout getVideoContainer(LiveChatRoomActivity activity) {
        return activity.videoContainer;
    }

    static TextView getHostIdView(LiveChatRoomActivity activity) {
        return activity.hostIdView;
    }

    private void onFullScreenGiftEvent(ShowGiftFullScreenAnimEvent event) {
        showGiftFullScreenAnim(event.getGiftName(), event.getGifPath(), event.getSpeContent(), event.getSvgaImage(), event.getMp4(), event.getSound_file(), event.getSvgaConfig(), event.getWorth(), event.getGiftNum());
    }

    // Falls back to the default frame rate, resolution and bitrate for any value the room config lacks
    private void applyVideoEncoderConfig() {
        // Defaults used when the preference lookup, the room config or number parsing fails.
        String resolution = "1280 x 720";
        String frameRate = "15";
        int bitrate = 2260;
        try {
            // Preference value 1, which is also the default, picks the entertainment config; any
            // other value picks the dance config.
            if(PreferenceStore.getInstance().getInt(DraftKeys.liveResolutionKey(), 1) == 1) {
                VideoChatRoomConfigResponse.Config entertainmentMode = osMode.getEntertainmentMode();
                frameRate = entertainmentMode.getFrame();
                resolution = entertainmentMode.getResolution();
                // A non-numeric bitrate throws here and is caught below. By then frameRate and
                // resolution already hold the config's values.
                bitrate = Integer.valueOf(entertainmentMode.getBitRate());
            } else {
                VideoChatRoomConfigResponse.Config danceMode = osMode.getDanceMode();
                frameRate = danceMode.getFrame();
                resolution = danceMode.getResolution();
                bitrate = Integer.valueOf(danceMode.getBitRate());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block always builds and applies a configuration, using config values
            // where they arrived and are non-empty and defaults for the rest.
            if (TextUtils.isEmpty(frameRate)) {
                frameRate = "15";
            }
            if (TextUtils.isEmpty(resolution)) {
                resolution = "1280 x 720";
            }
            if (bitrate == 0) {
                bitrate = 2260;
            }
            // Spaces are removed before splitting on "x": "1280 x 720" becomes ["1280", "720"],
            // which gives VideoDimensions(720, 1280), a 720-wide by 1280-high portrait frame. The
            // string must be in this form with integer parts, or parsing throws from the finally
            // block.
            resolution = resolution.replace(" ","");
            String[] res1 = resolution.split("x");
            VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                    new VideoEncoderConfiguration.VideoDimensions(Integer.parseInt(res1[1]), Integer.parseInt(res1[0])),
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                    bitrate,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
            // Overwrites the FPS_30 passed to the constructor with the configured rate, for
            // example 15.
            configuration.frameRate = Integer.parseInt(frameRate);
            MicStateHolder.rtcEngine.setVideoEncoderConfiguration(configuration);
        }
    }

    static MyLiveSeatView getLiveSeatView(LiveChatRoomActivity activity) {
        return activity.liveSeatView;
    }

    static VideoPkProgressView getPkProgressView(LiveChatRoomActivity activity) {
        return activity.pkProgressView;
    }

    private void setTitleText(String text) {
        boxValueView.setText(text);
    }

    /**
     * Same conversion as the finally block of applyVideoEncoderConfig, with no fallbacks: callers
     * must pass a numeric frame rate and a "H x W" resolution string.
     */
    private void applyEncoderSettings(String frameRate, String resolution, int bitrate) {
        resolution = resolution.replace(" ", "");
        String[] res1 = resolution.split("x");
        VideoEncoderConfiguration configuration = new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(Integer.parseInt(res1[1]), Integer.parseInt(res1[0])),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                bitrate,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        configuration.frameRate = Integer.parseInt(frameRate);
        MicStateHolder.rtcEngine.setVideoEncoderConfiguration(configuration);
    }

    static boolean isInPk(LiveChatRoomActivity activity) {
        return activity.isInPk;
    }

    static View getMaskView(LiveChatRoomActivity activity) {
        return activity.maskView;
    }

    private void onGiftComboEvent(ChatRoomGiftComboAnimInfo info) {
        showSendGiftAnim(Integer.parseInt(info.getGiftId()), info.getFromNick(), info.getFromAvatar(), info.getToNick(), info.getGiftIcon(),
                info.getGiftUnit(), info.getGiftNum(), info.getSound_file(), info.getGiftName());
    }

    /**
     * Removing the old views first keeps exactly one renderer in the container. targetSeat is
     * passed as the remote uid argument of VideoCanvas. Hidden render mode fills the container and
     * crops the overflow, and the z-order calls place the surface above other views.
     */
    private void setupRemoteVideoView(ViewGroup container, int targetSeat) {
        container.removeAllViews();
        SurfaceView surfaceView = RtcEngine.CreateRendererView(mActivity.getApplicationContext());
        surfaceView.setZOrderOnTop(true);
        surfaceView.setZOrderMediaOverlay(true);
        container.addView(surfaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        VideoCanvas canvas = new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, targetSeat);
        MicStateHolder.rtcEngine.setupRemoteVideo(canvas);
    }

    static boolean isAdmin(LiveChatRoomActivity activity) {
        return activity.isAdmin;
    }

    static int getPkDuration(LiveChatRoomActivity activity) {
        return activity.pkDuration;
    }

    /**
     * Rebuilds seatInfoList from the room's seats and resets every seat's boss flag first. Only
     * seat ids 7 to 9 are examined. Seat 7 becomes the boss seat only when the room has more than
     * one seat, and seat 8 is bound to liveSeatView. With seatNum 2 and seats 7 and 8, the list
     * ends as [seat 7] and the live seat view shows seat 8. With seatNum 1, the list stays empty.
     */
    private void resolveBoosSeat() {
        seatInfoList.clear();
        int seatNum = mChatRoomDetailInfo.getSeatNum();
        // When there are no seat infos the list is left empty and liveSeatView keeps its previous
        // seat.
        if (mChatRoomDetailInfo.getSeatInfos() == null) {
            return;
        }
        ChatRoomSeatInfo bossInfo = null;
        for (int i = 0, n = mChatRoomDetailInfo.getSeatInfos().size(); i < n; i++) {
            ChatRoomSeatInfo info = mChatRoomDetailInfo.getSeatInfos().get(i);
            info.setBoosSeat(false);
            // Seat 9 passes this range check but matches neither branch below, so it is skipped.
            if (info.getSeatId() < 7 || info.getSeatId() > 9) {
                continue;
            }

            if (info.getSeatId() == 7) {
                if (seatNum > 1) {
                    info.setBoosSeat(true);
                    bossInfo = info;
                }
            }
            if (info.getSeatId() == 8) {
                liveSeatView.setChatRoomSeatInfo(info);
            }
        }
        // If seat 7 appears more than once, only the last one is kept, so at most one boss seat is
        // added.
        if (bossInfo != null) {
            seatInfoList.add(bossInfo);
        }
    }

    private void onTurnTableGame(TurnTableGameInfo gameInfo) {
        handleTurnTableResult(gameInfo);
    }

    /**
     * Rotates between 0 and 20 degrees. CycleInterpolator(repeatCount) swings the angle back and
     * forth repeatCount times within each 700 ms run, and the run repeats without end after a 500
     * ms start offset.
     */
    private Animation createRotateAnimation(int repeatCount) {
        Animation rotateAnimation = null;
        rotateAnimation = new RotateAnimation(0, 20,
                Animation.RESTART, 50f,
                Animation.RESTART, 50f);
        rotateAnimation.setInterpolator(new CycleInterpolator(repeatCount));
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(700);
        rotateAnimation.setStartOffset(500);
        return rotateAnimation;
    }

    static boolean isInSeat(LiveChatRoomActivity activity) {
        return activity.isInSeat;
    }

    static int getColumnCount(LiveChatRoomActivity activity) {
        return activity.columnCount;
    }

    /**
     * turnTableGameDialog may be null before it is created, so pausing or resuming is skipped until
     * then.
     */
    private void updateDanmakuPlayback(boolean pause) {
        if (turnTableGameDialog != null) {
            turnTableGameDialog.setPaused(pause);
        }
    }

    /**
     * Same first-enter and not-host checks as requestFollowStatus, but it decides from the room's
     * favorited flag without a server call, and it posts iconRunnable after 60 seconds.
     */
    private void scheduleFollowPrompt() {
        if (!mChatRoomDetailInfo.isFirstEnter()) {
            return;
        }
        if (mChatRoomDetailInfo.isFavorited()) {
            return;
        }

        if (mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid())) {
            return;
        }

        roomIdView.postDelayed(iconRunnable, 60000);
    }

    static ImageView getFollowButton(LiveChatRoomActivity activity) {
        return activity.followButton;
    }

    static void setPkRightValue(LiveChatRoomActivity activity, int value) {
        activity.pkRightValue = value;
    }

    /*
     * Hosts a live video chat room screen: it binds views from rootView and overlayLayout, and routes
     * most clicks and touches back to the activity itself. It drives the chat message list, the text
     * input with emoji suggestions, gift and mount animations, the host seat and red-envelope
     * grabbing. Whether the user is the host (isAdmin) decides which controls are shown, so isAdmin must
     * be set before initChatMessageViews runs. The init methods also assume rootView and overlayLayout
     * are already assigned. Network work goes through BizLayer modules, whose AresSubscriber callbacks
     * update the UI when replies arrive; package-level static accessors let helper code reach private
     * fields through an activity instance.
     */
    private TextView freeMsgText, titleText, smallHornText, bigHornText;
    private ImageView arrowIcon;
    private Runnable runnable;
    private VideoPkSeatView pkSeatView;
    private ImageView giftImage;
    private View emptyView;
    private TextView unreadCountText;
    private ViewStub bottomViewStub;
    private FrameLayout localVideoContainer;
    private View closeView, chatView;
    private TextView gameCountdownText;
    private ImageView pkIcon;
    private ImageView voiceIcon;
    private TextView userListCount;
    private LinearLayout hostLayout, chatLayout;
    // 房间成员适配器
    private ChatRoomSimpleMemberListTwoAdapter memberAdapter;
    /**
     * Cached default avatar. Once it is non-null, loadDefaultBitmap returns at once, so the image
     * loads only once per activity.
     */
    private Bitmap avatarBitmap;
    private ImageView bottomIcon;
    private TextView newMsgText;
    private FrameLayout overlayLayout;
    private LinearLayout newMsgLayout;
    private RelativeLayout bannerLayout;
    private RecyclerView emojiRecyclerView;
    private Space keyboardSpace;
    private View outsideView;
    private Button sendButton;
    /**
     * Tag built from the class name, for log calls.
     */
    /**
     * Holds the simple class name for logging; nothing in the shown code reads it.
     */
    /**
     * Holds the simple class name, so the value follows the class if it is renamed.
     */
    private String logTag = LiveChatRoomActivity.class.getSimpleName();
    // 如果是房主，是否正在pk中
    /**
     * While true, the PK invite button only shows a toast instead of opening the invite dialog.
     */
    private boolean isBannerHidden = false, isInPk = false;
    private FaceUnityStatusListener faceStatusListener = new FaceUnityStatusListener() {

        @Override
        public void onFpsChanged(double fps, double callBackFps) {

        }

        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {

        }
    };
    /**
     * Defaults to 10 messages.
     */
    private int maxMsgCount = 10;

    /**
     * The room's views that the init methods look up: the room's page (liveRoomLayout) holds the chat list,
     * input, gift and seat views (rootView, overlayLayout and giftLayout2 name that one page),
     * and its message list is bound with the danmu strip above it.
     */
    private void initChatList() {
        FrameLayout content = liveRoomLayout;
        rootView = content;
        overlayLayout = content;
        giftLayout2 = content;
        initChatMessageViews();
        initDanmuView();
    }

    /**
     * The live room's PK and broadcast views under the names the room's code reads them by: the same
     * views initView bound from the room layout and the overlay.
     */
    private void initPkSeats() {
        localVideoContainer = flMicContainer2;
        liveStartLayout = liveStartView;
        liveDataLayout = liveDataView;
        leftPkSeat = pkSeatLeft;
        pkRightSeat = pkSeatLeftCopy;
        secondPkSeatRight = pkSeatRightCopy;
        pkCloseView = ivClose;
        effectContainer = flMicContainer3;
        gameCountdownText = tvLiveEndTip;
        titleText = mTvHotValue;
        roomIdView = mRoomIdView;
        batterPanel = mLiveEnd;
        hostPanel = hostLayout;
        chatroomMsgEdit = inputEditText;
        inputEdt = inputEditText;
        mView = rootView;
        chatRoomMsgAdapter = chatMsgAdapter;
        countdownLayout = pkSeatLayout;
        bottomLayout = pkSeatLayoutCopy;
        leftPanel = llPkResult;
        pkLayout = rlPkUser;
        // the PK's opponent, progress, time and badges, which an accepted PK shows (handleLiveMessage, startCountdownTimer)
        headIcon = rivPkHead;
        pkCountDownContentView = tvPkName;
        videoPkProgressView = myProgressBar;
        pkProgressView = myProgressBar;
        pkHintText = tvGameTime;
        bubbleView = ivPking;
        pkLeftIcon = ivPkResultLeft;
        pkRightIcon = ivPkResultRight;
        // the host's live start (tv_live_start's answer) closes the beauty panel and shows the audience row
        pkPanel = meiYanContainer;
        pkInfoPanel = liveDataView;
        videoVoiceIv = voiceIcon; // iv_video_voice, whose tap switches its picture
    }

    /** The unread messages' badge. */
    private void showUnreadBinding() {
        unreadCountText = rootView.findViewById(R.id.tv_unread_msg);
    }

    /**
     * Danmu overlay, looked up inside rootView, so rootView must already be inflated.
     */
    private void initDanmuView() {
        danmuView = rootView.findViewById(R.id.danmaku_view);
    }

    /**
     * Sets the flag before finish() so anything that runs during teardown sees the room as
     * closing.
     */
    private void exitRoom() {
        isFinishing = true;
        finish();
    }

    /**
     * Shows the badge only for a positive count, and caps the text at "99+". Example: 5 shows "5",
     * 150 shows "99+", 0 hides the badge.
     */
    private void updateUnreadCount(int count) {
        unreadCountText.setVisibility(count>0?View.VISIBLE:View.GONE);
        if (count > 99) {
            unreadCountText.setText( "99+");
        } else {
            unreadCountText.setText( String.valueOf(count));
        }
    }

    /**
     * Binds the message list and the host or audience control bar, then attaches the adapter
     * listener that handles every kind of message tap.
     */
    private void initChatMessageViews() {
        newMsgText = rootView.findViewById(R.id.tv_new_msg);
        newMsgLayout = rootView.findViewById(R.id.ll_new_msg);
        chatRecyclerView = rootView.findViewById(R.id.rv_chat_room_msg);
        // Adapter updates never change the list's own size, so RecyclerView can skip a full
        // relayout on each new message.
        chatRecyclerView.setHasFixedSize(true);
        chatRecyclerView.setOnTouchListener(this);
        layoutManager = new SmoothScrollLayoutManager(this);
        // Stacking from the end keeps a short list pinned to the bottom, next to the input, with
        // the newest message last.
        layoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(layoutManager);
        chatMsgAdapter = new ChatRoomMsgAdapter(mActivity);
        chatRecyclerView.setAdapter(chatMsgAdapter);
        chatRecyclerView.setOnClickListener(this);
        pkIcon = rootView.findViewById(R.id.iv_video_pk);
        pkIcon.setOnClickListener(this);
        hostLayout = rootView.findViewById(R.id.layout_host);
        voiceIcon = rootView.findViewById(R.id.iv_video_voice);
        chatLayout = rootView.findViewById(R.id.ll_chatroom_chat);
        remoteMicIcon = rootView.findViewById(R.id.iv_mic_remote_mute);
        chatLayout.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        rootView.findViewById(R.id.iv_video_beauty).setOnClickListener(this);
        rootView.findViewById(R.id.iv_setting).setOnClickListener(this);
        rootView.findViewById(R.id.iv_video_chat).setOnClickListener(this);
        // The host gets host controls and the PK button; audience members get the chat bar and the
        // remote mic button instead.
        if (isAdmin) {
            hostLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
            pkIcon.setVisibility(View.VISIBLE);
            remoteMicIcon.setVisibility(View.GONE);
        } else {
            hostLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            pkIcon.setVisibility(View.GONE);
            remoteMicIcon.setVisibility(View.VISIBLE);
        }
        micToggleIcon = rootView.findViewById(R.id.iv_my_mic);
        rootView.findViewById(R.id.fl_message_list).setOnClickListener(this);
        micToggleIcon.setOnClickListener(this);
        remoteMicIcon.setOnClickListener(this);
        newMsgLayout.setOnClickListener(this);

        // One listener serves all message rows; each callback gets the row position and its
        // CallMessage.
        chatMsgAdapter.setListener(new ChatRoomMsgClickListener() {
            @Override
            public void onSayHi(int position, final CallMessage  message, ResultCallback<Boolean>callback) {
                final String uid = message.getUserInfo().getUid();
                // The 1 passed with the uid is given to greet as is; the reply drives a toast or
                // an error dialog.
                BizLayer.getInstance().getMineModule().greet(uid, 1, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtils.show("打招呼成功");
                        // Stores FALSE under a key joining the current user id, "sayHi" and the
                        // target uid, e.g. user 10 greeting user 20 gives "10sayHi20", so the flag
                        // is tracked per pair.
                        PreferenceStore.getInstance().put(UserSession.getUserId() + "sayHi" + uid, Boolean.FALSE);
                        // Tells the adapter the greeting succeeded so it can update that row.
                        callback.call(true);
                    }

                    @Override
                    protected void onError(int requestCode, String errorMsg) {
                        // Default error handling runs first; the dialog below is added only for
                        // code 754.
                        super.onError(requestCode, errorMsg);
                        if (requestCode == 754) {
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_title", "温馨提示");
                            bundle.putString("intent_cancel", "下次再说");
                            bundle.putString("intent_submit", "前往设置");
                            bundle.putString("intent_content", "前往\"我的\"-\"聊天设置\"页面自定义打\n招呼文案后方可快捷打招呼");
                            bundle.putBoolean("intent_show_close", true);
                            // The dialog reads its title, button texts, body and close-button flag
                            // from these bundle keys.
                            final DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class, bundle);
                            dialog.setArguments(bundle);
                            // Cancel only closes the dialog; submit opens chat settings first,
                            // then closes it.
                            dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                                @Override
                                public void selectCancel() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void selectSubmit() {
                                    AccountNavigator.openChatSetting(3, 0);
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                });
            }

            @Override
            public void onMagicChangeClick(int position, CallMessage  message) {
                // Hides the keyboard so the gift panel is not covered by it.
                KeyboardUtils.hideSoftInput(mActivity);
                MagicChangeUserBean user = message.getMagicChangeUser();
                SendGiftObjectUser sendGiftObjectUser = new SendGiftObjectUser();
                sendGiftObjectUser.setAvatar(user.getAvatar());
                sendGiftObjectUser.setUid(user.getUid());
                sendGiftObjectUser.setUserName(user.getNickName());
                // The gift target is built from the message's magic user (avatar, nickname, uid)
                // together with the fixed values -1, 1 and 0.
                sendGift(buildSendGiftPerson(user.getAvatar(), user.getNickName(), -1, user.getUid(), 1, 0), 0);
            }

            @Override
            public boolean onAtUser(int position, CallMessage  message) {
                // Returning false reports the text tap as not handled.
                return false;
            }

            @Override
            public void onGiftClick(int position, CallMessage message) {
                KeyboardUtils.hideSoftInput(mActivity);
                // Opens the gift panel with no target person, preselecting the gift id carried by
                // the reward message.
                openGiftDialog(null, 0, message.getChatRoomRewardData().getGiftId());
            }

            @Override
            public void onOpenLink(int position, CallMessage  message) {
                KeyboardUtils.hideSoftInput(mActivity);
                WebNavigator.open(message.getContent());
            }

            @Override
            public void onAvatarClick(int position, final CallMessage  message, boolean checked) {
                KeyboardUtils.hideSoftInput(mActivity);
                // Ignores taps whose user is missing, whose uid is empty or whose uid is "-1".
                if(message == null || message.getUserInfo() == null || TextUtils.isEmpty(message.getUserInfo().getUid()) || "-1".equals(message.getUserInfo().getUid())){
                    return;
                }
                final String uid = message.getUserInfo().getUid();
                // An unchecked tap opens the user card at once; a checked tap first asks the
                // server for that user's seat info.
                if(!checked){
                    ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(), uid);
                } else {
                    BizLayer.getInstance().getChatRoomModule().getInfoByPubScreen(mChatRoomDetailInfo.getRoomId(), uid, new AresSubscriber<ChatRoomSeatInfo>() {
                        @Override
                        protected void onSuccess(ChatRoomSeatInfo data) {
                            // A null reply leads to the user card; otherwise the seat is
                            // updated when isOnSeat holds, and the user card opens when it does
                            // not.
                            if (data == null) {
                                showUserCard(LiveChatRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(), uid);
                            } else {
                                if (isOnSeat(LiveChatRoomActivity.this)) {//已上麦
                                    callShowMasterActionDialog(LiveChatRoomActivity.this, data, false, true);
                                } else {
                                    ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(), uid);
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public boolean onEmojiLongClick(int position, final CallMessage callMessage) {
                // Messages without an emoji return false, so the long press is not consumed.
                if (callMessage.getEmoji() == null) {
                    return false;
                }
                CollectEmojiDialog collectEmojiDialog = (CollectEmojiDialog) BaseDialogFragment.showDialog(mActivity, CollectEmojiDialog.class);
                collectEmojiDialog.setListener(new CollectEmojiDialog.CollectListener() {
                    @Override
                    public void onCollect() {
                        // collect reports success; only then is the refresh event posted, so other
                        // listeners reload the collected emoji list.
                        boolean collect = EmojiCollectHelper.collect(callMessage.getEmoji());
                        if (collect) {
                            RxBus.getDefault().post(new RefreshCollectEmojiEvent());
                            ToastUtils.show("收藏成功");
                        }
                    }
                });
                // Returning true consumes the long press so no other action fires.
                return true;
            }

            @Override
            public void onRedBagClick(int position, CallMessage message) {
                // A null message is ignored; getRedBag() is then read with no further check.
                if (message == null) {
                    return;
                }

                KeyboardUtils.hideSoftInput(mActivity);
                String redBagId = message.getRedBag().getRedBagId();
                // The progress shown here is closed in GrabRedEnvelopeSubscriber.onFinallyEnd, so
                // it closes on success and on error alike.
                showMProgress();
                final GrabRedEnvelopeSubscriber subscriber = new GrabRedEnvelopeSubscriber(redBagId);
                BizLayer.getInstance().getChatRoomModule().postGrabChatRoomRedBagStatus(redBagId, mChatRoomDetailInfo.getRoomId(), subscriber);
            }
        });
    }

    /**
     * Carries the red envelope id, because the dialog for an ungrabbed envelope needs it alongside
     * the room id.
     */
    /**
     * Result handler for one envelope's grab check; the envelope id is kept so the open dialog can
     * be given it later.
     */
    private class GrabRedEnvelopeSubscriber extends AresSubscriber<GrabRedEnvelopeBefore> {

        private String redPackId;

        public GrabRedEnvelopeSubscriber(String redPackId) {
            this.redPackId = redPackId;
        }

        @Override
        protected void onSuccess(GrabRedEnvelopeBefore grabRedEnvelopeBefore) {
            // An envelope already grabbed opens the receive result screen with the returned info;
            // otherwise the open dialog gets the envelope id and room id.
            if (grabRedEnvelopeBefore.isIs_grabbed()) {//已抢过，打开领取结果
                ChatRoomRedPackReceiveActivity.start(mActivity, grabRedEnvelopeBefore.getInfo());
            } else {//未抢过，打开红包
                Bundle bundle = new Bundle();
                bundle.putString("key_argument_redpack_id", redPackId);
                bundle.putString("key_argument_room_id", mChatRoomDetailInfo.getRoomId());
                BaseDialogFragment.showDialog(mActivity, RedPackOpenDialogFragment.class, bundle);
            }
        }

        @Override
        protected void onFinallyEnd() {
            // Runs after both success and error, which is why closing the progress belongs here
            // rather than in onSuccess.
            super.onFinallyEnd();
            closeProgress();
        }
    }

    /**
     * These static accessors read and write private fields through a given activity instance, for
     * code that holds the activity but not the field.
     */
    static ImageView getAnimationIcon(LiveChatRoomActivity activity) {
        return activity.animationIcon;
    }

    static void setCountTime(LiveChatRoomActivity activity, long countTime) {
        activity.countTime = countTime;
    }

    static ImageView getPkLeftIcon(LiveChatRoomActivity activity) {
        return activity.pkLeftIcon;
    }

    static void setAvatarBitmap(LiveChatRoomActivity activity, Bitmap bitmap) {
        activity.avatarBitmap = bitmap;
    }

    static ImageView getArrowIcon(LiveChatRoomActivity activity) {
        return activity.arrowIcon;
    }

    static void setInPk(LiveChatRoomActivity activity, boolean inPk) {
        activity.isInPk = inPk;
    }

    static ImageView getBottomIcon(LiveChatRoomActivity activity) {
        return activity.bottomIcon;
    }

    static void setBannerHidden(LiveChatRoomActivity activity, boolean hidden) {
        activity.isBannerHidden = hidden;
    }

    /**
     * Binds the gift and mount animation views inside overlayLayout, so that layout must be
     * assigned first.
     */
    private void initGiftViews() {
        giftAnimView = overlayLayout.findViewById(R.id.view_self_send_gift);
        fullScreenAnim = overlayLayout.findViewById(R.id.fl_anim_container);
        LiveChatRoomActivity activity = this;
        enterRoomAnimView = overlayLayout.findViewById(R.id.fl_enter_room_mounts);
        // When one entry-mount animation ends, playNextMount is called, so queued mounts play one
        // after another.
        enterRoomAnimView.setAnimEndListener(()->activity.playNextMount());
        giftImage = rootView.findViewById(R.id.iv_gift);
        // The frame animation is bound to this activity's lifecycle and plays the frames from
        // DisplayMetricsHelper on the gift button, started with true and 50.
        TAnimationDrawable drawable = new TAnimationDrawable(getLifecycle());
        drawable.setFrames(giftImage, GiftAnimFrames.get());
        drawable.start(true, 50, null);
        giftImage.setOnClickListener(this);

        // Runs after the views above are bound, since initGiftAnim may use them.
        initGiftAnim();

    }

    /**
     * Sets a 6000 duration on the room name, then calls h().
     */
    private void startChatRoomNameMarquee() {
        chatRoomNameView.setRndDuration(6000);
        chatRoomNameView.h();
    }

    /**
     * The host seat, filled from the seats that the join answered (seat 8: who broadcasts), so that
     * installViews tells a broadcasting room from an ended one.
     */
    private void initSeatView() {
        initHostSeat();
        resolveBoosSeat();
    }

    /**
     * The host seat comes from overlayLayout, and the seat view also gets the host SVGA view.
     */
    private void initHostSeat() {
        liveSeatView = overlayLayout.findViewById(R.id.hostSeatView);
        liveSeatView.setSvgHost((SVGAImageView) overlayLayout.findViewById(R.id.svg_host));
        // Starts from a seat info built with 8, so getChatRoomSeatInfo returns an object even
        // before server data arrives.
        liveSeatView.setChatRoomSeatInfo(new ChatRoomSeatInfo(8));
        liveSeatView.setOnSeatClickListener(new MyLiveSeatView.OnSeatClickListener() {
            @Override
            public void onClick(View view) {
                // The user card opens 500 ms after the tap. The seat uid is read when the
                // runnable runs, so a seat update within that delay is picked up.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showUserCard(LiveChatRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(),
                                getLiveSeatView(LiveChatRoomActivity.this).getChatRoomSeatInfo().getUid());
                    }
                }, 500L);
            }
        });
    }

    /**
     * Sets a 6000 duration on the music name, then calls h(), as for the room name.
     */
    private void startMusicNameMarquee() {
        musicNameText.setRndDuration(6000);
        musicNameText.h();
    }

    /**
     * Only the "more" button event opens the more menu; other ChatRoomButtonClick events are
     * ignored.
     */
    private void observeChatRoomButtons() {
        observerRxBus(ChatRoomButtonClick.class, new BusEventAction<ChatRoomButtonClick>() {
            @Override
            public void call(ChatRoomButtonClick value) {
                if ("more".equals(value.getType())) {
                    showMoreMenu(LiveChatRoomActivity.this);
                }
            }
        });
    }

    /**
     * Scrolls to the newest message first, then zeroes the count and hides the new-message bar.
     */
    private void clearUnread() {
        scrollMsgToBottom();
        unreadCount = 0;
        newMsgLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the input area (edit box, send button, horn options and emoji suggestion row) and
     * wires how text and focus changes drive them.
     */
    private void initChatInputViews() {
        bannerView = rootView.findViewById(R.id.advBannerView);

        inputParentLayout = rootView.findViewById(R.id.fl_chat_room_msg_container);

        inputLayout = rootView.findViewById(R.id.layout_chat_room_msg);
        inputPanel = rootView.findViewById(R.id.layout_chatroom_edit);

        emojiRecyclerView = rootView.findViewById(R.id.rl_emoji);

        inputContainer = rootView.findViewById(R.id.fl_msg_container);

        keyboardSpace = rootView.findViewById(R.id.key_board_height);
        spacer = keyboardSpace; // the spacer that setInputAreaHeight sizes to the keyboard

        outsideView = rootView.findViewById(R.id.view_out);
        sendButton = rootView.findViewById(R.id.chatroom_msg_sendbutton);
        inputEditText = rootView.findViewById(R.id.chatroom_msg_edit);
        // The emoticon filter is applied to everything typed or pasted into the edit box.
        inputEditText.addEmoticonFilter(new EmoticonsInputFilter());
        freeMsgText = rootView.findViewById(R.id.tv_free);
        smallHornText = rootView.findViewById(R.id.tv_small_horn);
        bigHornText = rootView.findViewById(R.id.tv_big_horn);
        // This local horizontal manager is for the emoji row only; it shadows the field of the
        // same name, which still belongs to the chat list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        emojiRecyclerView.setLayoutManager(layoutManager);
        emojiAdapter = new EmojiAdapter(0);
        emojiRecyclerView.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped suggestion is looked up by position and passed to
                // handleEmojiResponse.
                sendEmojiDanmu(getEmojiAdapter(LiveChatRoomActivity.this).getItem(position));
            }
        });

        freeMsgText.setOnClickListener(this);
        smallHornText.setOnClickListener(this);
        bigHornText.setOnClickListener(this);
        rootView.findViewById(R.id.iv_edit_del).setOnClickListener(this);
        rootView.findViewById(R.id.iv_emoij).setOnClickListener(this);
        rootView.findViewById(R.id.iv_photo).setOnClickListener(this);
        outsideView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Touches on the edit box go to onEditTouch, whose return value decides whether the touch
        // is consumed.
        inputEditText.setOnTouchListener((view, motionEvent) -> {
            return onEditTouch(view, motionEvent);
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so input of only spaces counts as empty.
                String textTrim = editable.toString().trim();
                // Send is enabled only while the trimmed text has at least one character, e.g. " a
                // " enables it and "   " disables it.
                if (textTrim.length() >= 1) {
                    getSendButton(LiveChatRoomActivity.this).setEnabled(true);
                } else {
                    getSendButton(LiveChatRoomActivity.this).setEnabled(false);
                }

                // Empty text hides the suggestion row without a network call; any other text
                // starts an emoji search.
                if (TextUtils.isEmpty(textTrim)) {
                    getEmojiRecyclerView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                } else {
                    // Every text change sends a search of the untrimmed text with 0, 0 and 10.
                    BizLayer.getInstance().getMessageModule().search(editable.toString(), 0, 0, 10, new AresSubscriber<EmojiHttpResponse<List<EmojiResponse>>>() {
                        @Override
                        protected void onSuccess(EmojiHttpResponse<List<EmojiResponse>> listEmojiHttpResponse) {
                            List<EmojiResponse> emojiResponseList = listEmojiHttpResponse.data;
                            // A null or empty result hides the row; otherwise the adapter gets the
                            // new list and the row is shown.
                            if (emojiResponseList == null || emojiResponseList.size() == 0) {
                                getEmojiRecyclerView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                            } else {
                                getEmojiAdapter(LiveChatRoomActivity.this).setList(emojiResponseList);
                                getEmojiRecyclerView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus the top layout and the emoji panel are hidden, and the window switches
                // to adjust-resize so the input stays above the keyboard.
                if (hasFocus) {
                    LiveChatRoomActivity.getTopLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    LiveChatRoomActivity.getRootView(LiveChatRoomActivity.this).findViewById(R.id.ll_emoji).setVisibility(View.GONE);
                } else {
                    // On losing focus the top layout comes back only when the bottom layout is
                    // visible; otherwise it stays hidden.
                    if (LiveChatRoomActivity.getBottomLayout(LiveChatRoomActivity.this).getVisibility() == View.VISIBLE) {
                        LiveChatRoomActivity.getTopLayout(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /*
     * Runs the live video chat room screen. It loads the room's seats, online members, ads and music
     * panel through BizLayer, and reacts to room, gift and airdrop events subscribed on the RxBus. For
     * the local camera, the Agora engine in MicStateHolder feeds frames through a VideoPreprocessor
     * bound to the beauty engine. Airdrop gifts play one at a time from ktQueue: each finished SVGA
     * animation either opens the receive dialog or starts the next queued entry. Package-level static
     * accessors give listeners and helpers access to private fields. Most loaders read the room id
     * from mChatRoomDetailInfo, so it must be injected before they run.
     */
    private RecyclerView memberRecyclerView;
    private RelativeLayout countdownLayout;
    private View fullscreenView;
    private RelativeLayout bottomLayout;
    /**
     * -1 means no state has been set; setSelectedSeat is the only shown writer.
     */
    /**
     * Starts at -1 and is set to 1 when startPunishCountdown starts a timer.
     */
    /**
     * Stays at -1 until changed; handleLeave shows the PK-countdown warning only when it is 0.
     */
    /**
     * Read by the PK close button: 0 asks for confirmation first, and any other value, including
     * the initial -1, stops the media relay directly.
     */
    /**
     * Starts at -1 and is set to 0 when startCountdownTimer begins a countdown.
     */
    private int countdownState = -1;
    /**
     * Kept so that showRedBagDialog can return early when a dialog is already showing, instead of
     * opening a second one.
     */
    private ChatRoomMoney moneyDialog;
    /**
     * Number-bounce animation loaded in initProgress; the combo button's gift icon plays it on every
     * combo send that passes the stock or balance check.
     */
    private Animation animation;
    /**
     * State of the seat last opened in the master action dialog: 0 empty, 1 occupied, 2 blocked
     * (sent as mSeatType). Video PK reuses it through setPkRemoteUid for the joined remote uid,
     * and -1 once that user is offline.
     */
    private int seatType = -1;
    private View headerView;
    private View footerView;
    private ViewGroup.LayoutParams layoutParams;
    private ServiceConnector roomComponent;
    private int micSeatCount;
    /**
     * Process-wide FaceUnity renderer instance; initLocalVideo attaches faceStatusListener to it.
     */
    private FaceUnityRenderer audioEngineHolder = FaceUnityRenderer.getInstance();
    /**
     * Starts at 0; in this code it is written only through the static setRetryCount.
     */
    /**
     * Reset to 0 in onNewIntent so a newly routed room starts with a fresh retry budget.
     */
    private int retryCount = 0;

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
     * reach private fields; this one returns pkRightIcon.
     */
    static ImageView getPkRightIcon(LiveChatRoomActivity activity) {
        return activity.pkRightIcon;
    }

    static void setLiveController(LiveChatRoomActivity activity, EmojiPanel controller) {
        activity.chatPresenter = controller;
    }

    /**
     * Sets up the top member strip as a horizontal list and wires click handlers, then fetches the
     * member count and list once. onlineCountView must be assigned here before updateMemberCount
     * can write to it.
     */
    private void initMemberList() {
        onlineCountView = rootView.findViewById(R.id.tv_people_number);
        onlineCountView.setOnClickListener(this);
        rootView.findViewById(R.id.layout_heat).setOnClickListener(this);
        memberRecyclerView = rootView.findViewById(R.id.rl_member_list);
        memberRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecyclerView.setLayoutManager(linearLayoutManager);
        memberAdapter = new ChatRoomSimpleMemberListTwoAdapter(mActivity);
        memberAdapter.setHasStableIds(true);
        memberRecyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Reads the tapped row's user straight from the adapter data by position, so the
                // data list must be the same one that loadPeopleNum set.
                ChatRoomMemberOnlineNumber.UserListDTO entity = (ChatRoomMemberOnlineNumber.UserListDTO) adapter.getData().get(position);
                // Opens the user card for the tapped user in this room.
                showUserCard(LiveChatRoomActivity.this, LiveChatRoomActivity.this.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), entity.getUid());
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
        bottomBar = rootView.findViewById(R.id.ll_music);
        musicCover = rootView.findViewById(R.id.riv_music);
        musicNameText = rootView.findViewById(R.id.tv_music_name);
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
        ImageLoader.load(LiveChatRoomActivity.this, R.mipmap.default_photo, 140, 140, new ImageLoader.LoadCallback() {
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

    static void setRoomComponent(LiveChatRoomActivity activity, ServiceConnector component) {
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
        observeChatRoomButtons();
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
            SvgaLoader.loadAsset(LiveChatRoomActivity.this, "normal" + ".svga", svgaImageView);
        } else if (giftInfo.getGiftName().equals("超级空投")) {
            SvgaLoader.loadAsset(LiveChatRoomActivity.this, "super" + ".svga", svgaImageView);
        }
        svgaImageView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
            @Override
            public void onFinished() {
                GiftPanelState.instance().refreshGiftStock(2,
                        0, 1, "");
                getAirDropGifts(LiveChatRoomActivity.this).addAll(airDropGiftBeans);
                SeatManager.getInstance().setAirDropGifts(getAirDropGifts(LiveChatRoomActivity.this));
                // With nothing queued, the airdrop sequence ends: airDropPlaying is cleared
                // and the receive dialog opens. Otherwise the head of ktQueue is shown next, which
                // starts another animation and callback, so queued drops play one after another.
                if (ktQueue.size() == 0){
                    setAirDropPlaying(LiveChatRoomActivity.this, false);
                    RoomBaseDialogFragment.showDialog(LiveChatRoomActivity.this,
                            KtRecvDialogFragment.class
                    );
                }else {
                    KtQueueBean ktQueueBean = ktQueue.poll(); // 取到队头
                    callPlayAirDropAnim(LiveChatRoomActivity.this, ktQueueBean.getSendGiftInfo(), ktQueueBean.getAirDropGifts());
                }
            }

            @Override
            public void onStep(int i, double v) {
            }

            @Override
            public void onRepeat() {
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
                RoomMessageSender.getInstance().sendGift(giftInfo, mChatRoomDetailInfo.getRoomId(), null);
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
                        // calls below read the seats from it. They run in a fixed order: boss seat,
                        // chat, seat reset, room title.
                        mChatRoomDetailInfo.setSeatInfos(value);
                        callResolveBoosSeat(LiveChatRoomActivity.this);
                        triggerChatRefresh(LiveChatRoomActivity.this);
                        triggerSeatReset(LiveChatRoomActivity.this);
                        callUpdateRoomTitle(LiveChatRoomActivity.this);
                    }
                });
    }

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

    static void setPkRemoteUid(LiveChatRoomActivity activity, int i) {
        activity.seatType = i;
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
                        giftCountA = value.getCount();
                        getOnlineCountText(LiveChatRoomActivity.this).setText(String.valueOf(giftCountA));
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
        giftAnimator.loadResources();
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
        final BeautyEngineHolder.BeautyEngineManager engineManager = BeautyEngineHolder.instance;
        engineManager.getHelper().initBeauty(giftAnimator);
        engineManager.getHelper().setBeautyEnabled(true);
        bottomViewStub = giftLayout2.findViewById(R.id.stub_bottom);
        // Giving the inflated view the stub's own id means the control panel can later be found
        // under the same id.
        bottomViewStub.setInflatedId(R.id.stub_bottom);
        bottomViewStub.setLayoutResource(R.layout.layout_control_face_beauty);
        beautyControlView = (FaceBeautyControlView) bottomViewStub.inflate();
        beautyControlView.bindDataFactory(engineManager.getHelper().getFaceBeautyDataFactory());
        // The beauty panel starts hidden and is bound to the engine's data factory so its controls
        // act on the active beauty engine.
        beautyControlView.setVisibility(View.GONE);
        // Gets the sensor service here; this method does not register any listener with it.
        sensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
    }

    /*
     * Drives the live chat room's PK match display and gift-combo countdown. refreshPkInfo fetches the
     * room's PK state and branches on its status. With no match it asks for a room refresh. During a
     * match it feeds vote counts and a countdown into the progress view. After a match it shows win,
     * loss or draw icons, then loads rank lists into four seat views. showPkResult plays a result
     * overlay on giftLayout2, initProgress binds the combo widgets and may resume a pending combo, and
     * the exit, dialog and delayed-popup helpers go through ChatRoomNavigator.
     */
    /**
     * @Description: 房间聊天页
     */
    private ImageView batterIcon;
    private String pkOpponentUid;
    private View pkPanel;
    private View pkInfoPanel;
    private TextView bannerTextView;
    /**
     * Used together with keyboardTopY to hold keyboard geometry; neither is read in the code here.
     */
    private int keyboardHeight;
    /**
     * Window Y of the mic container's bottom edge, set on layout; showPkResult places the result
     * overlay by it.
     */
    private int micContainerBottom;
    private int keyboardTopY;
    private ImageView resultLeftIcon;
    private ImageView resultRightIcon;
    private RelativeLayout batterLayout;
    private DonutProgress batterProgress;
    private TextView diamondNumText;
    /**
     * Defaults to 300 * 1000 = 300000 ms, five minutes. refreshPkInfo overwrites it with the
     * server's remaining time when a match is running.
     */
    private long pkCountdownMillis = 300 * 1000;

    private void refreshPkInfo() {
        // Result arrives asynchronously, so the activity and its views may already be gone; any
        // exception in the handler is swallowed by the surrounding try.
        BizLayer.getInstance().getChatRoomModule().getPkInfo(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<PkInfoResponse>() {

            @Override
            protected void onSuccess(PkInfoResponse pkInfo) {
                try {
                    // Both players are required because every branch below reads either userOne or
                    // userTwo.
                    if (pkInfo == null || pkInfo.getUserOne() == null || pkInfo.getUserTwo() == null) {
                        return;
                    }
                    int status = pkInfo.getStatus();
                    // Status is recorded before branching: -1 means no match, 0 means a match in
                    // progress, 1 means a finished match.
                    LiveChatRoomActivity.setSelectedSeat(LiveChatRoomActivity.this, status);
                    //如果是没有pk，刷新接口
                    if (status == -1) {
                        LiveChatRoomActivity.triggerRoomRefresh(LiveChatRoomActivity.this);
                    } else if (status == 0) {
                        //如果是pk中，显示数据
                        long countDown = pkInfo.getRemainSeconds() * 1000;
                        int userOneNum = pkInfo.getUserOne().getVoteNum();
                        int userTwoNum = pkInfo.getUserTwo().getVoteNum();
                        LiveChatRoomActivity.setPkCountdownMillis(LiveChatRoomActivity.this, countDown);
                        // Reset comes before add so the bar shows the absolute vote totals from
                        // this response rather than adding them to earlier values.
                        LiveChatRoomActivity.getPkProgressView(LiveChatRoomActivity.this).resetProgress();
                        LiveChatRoomActivity.getPkProgressView(LiveChatRoomActivity.this).addProgress(userOneNum, userTwoNum);
                        // Starts the timer only after pkCountdownMillis has been set on the line
                        // above, so the timer reads the new value.
                        LiveChatRoomActivity.this.startCountdownTimer();
                    } else if (status == 1) {
                        // A winner uid of 0 marks a draw, so both sides get the draw image.
                        if (pkInfo.getWinnerUid() == 0) {
                            LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_draw);
                            LiveChatRoomActivity.getPkRightIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_draw);
                        } else if (TextUtils.equals(String.valueOf(pkInfo.getWinnerUid()), UserSession.getUid())) {
                            LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_victory);
                            LiveChatRoomActivity.getPkRightIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_fail);
                        } else {
                            LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_fail);
                            LiveChatRoomActivity.getPkRightIcon(LiveChatRoomActivity.this).setImageResource(R.mipmap.pk_result_victory);
                        }
                        LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                        LiveChatRoomActivity.getPkRightIcon(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                        // Passes the remaining time in milliseconds; for example, 10 seconds
                        // becomes 10000.
                        LiveChatRoomActivity.callStartPunishCountdown(LiveChatRoomActivity.this, pkInfo.getRemainSeconds() * 1000);
                    }
                    if (pkInfo.getUserTwo() != null) {
                        //被pk老板信息
                        LiveChatRoomActivity.setPkOpponentUid(LiveChatRoomActivity.this, pkInfo.getUserTwo().getUid());
                        // The opponent's avatar and nickname are filled in for every status,
                        // including -1, after the status branches above.
                        ImageLoader.loadAvatar(mActivity, pkInfo.getUserTwo().getAvatar(), LiveChatRoomActivity.getHostAvatar(LiveChatRoomActivity.this));
                        LiveChatRoomActivity.getSubtitleText(LiveChatRoomActivity.this).setText(pkInfo.getUserTwo().getNickName());
                    }
                    // Rank lists are only fetched while a match is running or just finished; with
                    // no match the seat views keep their old contents.
                    if (status == 0 || status == 1) {
                        BizLayer.getInstance().getChatRoomModule().getRankList(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<List<PkBossSeatResponse>>() {
                            @Override
                            protected void onSuccess(List<PkBossSeatResponse> topRankLists) {
                                // A null list leaves all four seat views unchanged; null entries
                                // inside the list are skipped one by one.
                                if (topRankLists == null) {
                                    return;
                                }
                                for (PkBossSeatResponse pkBossSeatResponse : topRankLists) {
                                    if (pkBossSeatResponse == null)
                                        continue;
                                    // An entry whose room id equals this room fills seat views one
                                    // and three. Every other entry fills two and four, so with
                                    // several foreign entries the last one processed wins.
                                    if (TextUtils.equals(mChatRoomDetailInfo.getRoomId(), pkBossSeatResponse.getRoomId())) { //显示左边排行榜
                                        LiveChatRoomActivity.getPkSeatOne(LiveChatRoomActivity.this).setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                                        LiveChatRoomActivity.getPkSeatThree(LiveChatRoomActivity.this).setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                                    } else {
                                        LiveChatRoomActivity.getPkSeatTwo(LiveChatRoomActivity.this).setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                                        LiveChatRoomActivity.getPkSeatFour(LiveChatRoomActivity.this).setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 显示弹窗
     *
     * @param mActivity 当前页
     * @param mTitle    标题
     * @param mContent  文字内容
     */
    private void showDefaultDialog(FragmentActivity mActivity, String mTitle, String mContent) {
        // Passes an empty button text, room id -1 and dialog type 3, so callers only need to
        // supply the title and content.
        showRoomDialog(mActivity, mTitle, mContent, "", -1, 3);
    }

    static View getPkInfoPanel(LiveChatRoomActivity activity) {
        return activity.pkInfoPanel;
    }

    static void setPkCountdownMillis(LiveChatRoomActivity activity, long millis) {
        activity.pkCountdownMillis = millis;
    }

    /**
     * The result depends only on isRoomAdmin; no PK state is consulted.
     */
    private boolean isPkActive() {

        if (isRoomAdmin()) {
            return true;
        }
        return false;
    }

    private void showFreeWaggle() {
        if (mChatRoomDetailInfo.getFreeWaggleConfig() != null) {
            // Posted on mHandler, whose pending tasks are dropped when the screen is destroyed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ChatRoomNavigator.getInstance().showWaggle(mActivity, mChatRoomDetailInfo.getFreeWaggleConfig());
                }
            }, mChatRoomDetailInfo.getFreeWaggleConfig().getSpringWasher() * 1000);
        }
    }

    /**
     * @param mTitle   标题
     * @param mContent 文字内容
     * @param btnText  按钮内容
     * @param type     对话框类型
     */
    private void showRoomDialog(FragmentActivity mActivity, String mTitle,
                                String mContent, String btnText,
                                int roomId, final int type) {
        TextUtils.isEmpty(btnText);
        // The room id and type are forwarded unchanged, along with a fixed false flag.
        ChatRoomNavigator.getInstance().showDialog(mActivity, mTitle, mContent, btnText, roomId, type, false);
    }

    static View getPkPanel(LiveChatRoomActivity activity) {
        return activity.pkPanel;
    }

    static void setPkOpponentUid(LiveChatRoomActivity activity, String uid) {
        activity.pkOpponentUid = uid;
    }

    private boolean isSelfSpeakClosed() {
        String uid = UserSession.getUid();
        // True only when the seat's occupant is the logged-in user and that seat is marked
        // close-speak. The seat info and its uid must be non-null, because equals is called on the
        // seat's uid.
        return liveSeatView.getChatRoomSeatInfo().getUid().equals(uid) && liveSeatView.getChatRoomSeatInfo().isCloseSpeak();
    }

    /**
     * 显示离房提示框
     */
    private void showExitDialog() {
        ChatRoomNavigator.getInstance().showExit(mActivity, mChatRoomDetailInfo, new ChatRoomNavigator.ExitListener() {
            @Override
            public void onExit() {
                // Leaving the room fully sets isFinishing to true, while minimizing sets it to
                // false.
                LiveChatRoomActivity.setExitRoom(LiveChatRoomActivity.this, true);
                finish();
            }

            @Override
            public void onMinimize() {
                LiveChatRoomActivity.setExitRoom(LiveChatRoomActivity.this, false);
                AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "最小化房间", 3);
                // Requires getEnterRoomRedbagConfig() to be non-null. The reward request is fired
                // and the activity finishes right away without waiting; both callbacks take no
                // further action.
                BizLayer.getInstance().getChatRoomModule().getFirstenterroomreward(mChatRoomDetailInfo.getEnterRoomRedbagConfig().getToken(), LiveChatRoomActivity.callGetMaxSeatCount(LiveChatRoomActivity.this), new AresSubscriber<GetFirstEnterRoomReward>() {
                    @Override
                    protected void onSuccess(GetFirstEnterRoomReward object) {
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        super.onError(errorCode, errorMsg);
                    }
                });
                finish();
            }
        });
    }

    private void showPkResult(int winnerUid, int remainSeconds) {
        // The overlay is created fresh on each call and fills giftLayout2; it removes itself 300
        // ms after its animation ends.
        VideoPkResultView resultView = new VideoPkResultView(mActivity);
        resultView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        giftLayout2.addView(resultView);
        resultView.setOnAnimationFinishListener(new VideoPkResultView.OnAnimationFinishListener() {
            @Override
            public void onAnimationEnd() {
                // Both result icons are revealed only after the overlay animation finishes, and
                // the right result icon gets the scale animation.
                LiveChatRoomActivity.getResultLeftIcon(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                LiveChatRoomActivity.getPkRightIcon(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                LiveChatRoomActivity.getPkRightIcon(LiveChatRoomActivity.this)
                        .startAnimation(LiveChatRoomActivity.getScaleAnimation(LiveChatRoomActivity.this));
                LiveChatRoomActivity.getGiftLayout2(LiveChatRoomActivity.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LiveChatRoomActivity.getGiftLayout2(LiveChatRoomActivity.this).removeView(resultView);
                    }
                }, 300L);
            }
        });
        // resultType is 3 for a draw, 1 when the winner is the seat occupant and 2 otherwise.
        int resultType;
        if (winnerUid == 0) {
            resultLeftIcon.setImageResource(R.mipmap.pk_result_draw);
            resultRightIcon.setImageResource(R.mipmap.pk_result_draw);
            resetPkStatus();
            resultType = 3;
        } else if (TextUtils.equals(String.valueOf(winnerUid), liveSeatView.getChatRoomSeatInfo().getUid())) {
            resultLeftIcon.setImageResource(R.mipmap.pk_result_victory);
            resultRightIcon.setImageResource(R.mipmap.pk_result_fail);
            // Win and loss both start the punish countdown with the remaining time in
            // milliseconds, for example 60 seconds becomes 60000; a draw shows the draw result
            // instead.
            startPunishCountdown(remainSeconds * 1000);
            resultType = 1;
        } else {
            resultLeftIcon.setImageResource(R.mipmap.pk_result_fail);
            resultRightIcon.setImageResource(R.mipmap.pk_result_victory);
            startPunishCountdown(remainSeconds * 1000);
            resultType = 2;
        }
        // The overlay is offset by dp_10 and by micContainerBottom minus dp_5, so that field must be
        // set before this runs for the overlay to line up.
        resultView.playResult(resultType, (int) getResources().getDimension(R.dimen.dp_10),
                micContainerBottom - (int) getResources().getDimension(R.dimen.dp_5));
    }

    private void initProgress() {
        // rootView must already be inflated; every widget below is looked up from it, and the
        // layout starts hidden until a combo is active.
        batterLayout = rootView.findViewById(R.id.rl_batter);
        batterIcon = rootView.findViewById(R.id.iv_icon);
        batterProgress = rootView.findViewById(R.id.donut_progress);
        diamondNumText = rootView.findViewById(R.id.tv_diamond_num);
        giftIcon = rootView.findViewById(R.id.iv_gift_icon);
        comboCountText = rootView.findViewById(R.id.tv_combo);
        // A starting degree of 270 makes the ring drain from the top.
        batterProgress.setRotation(270);
        batterLayout.setVisibility(View.GONE);
        batterLayout.setOnClickListener(this);
        // The typeface is loaded from assets each time this method runs.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/num2.ttf");
        comboCountText.setTypeface(typeface);
        animation = AnimationUtils.loadAnimation(mActivity, com.eltalin.base.R.anim.anim_num_batter);
        // A pending combo is resumed only when this room is the queue manager's current room;
        // otherwise the stored combo state is cleared.
        if (mChatRoomDetailInfo.getRoomId().equals(QueueManager.getInstance().getCurrentRoomId())) {
            SelfSendGiftInfo info = GiftBalanceManager.getInstance().getSelfSendGiftInfo();
            if (info != null) {
                GiftBatterInfo batterInfo = GiftBalanceManager.getInstance().getBatterInfo(info.getGiftId());
                if (batterInfo != null) {
                    selfSendGiftInfo = info;
                    batterLayout.setVisibility(View.VISIBLE);
                    // 多人同送时按人数累计连击数
                    int count = info.getList() != null && info.getList().size() > 0 ? info.getList().size() : 1;
                    comboCountText.setText("x " + info.getGiftNum() * count);
                    // For example, a time of 3000 and a combo time of 3 give 3000 / 3 / 10 = 100.
                    // The ring then animates from that value down to 0.
                    float progress = (float) batterInfo.getTime() / info.getComboTime() / 10.0F;
                    ObjectAnimator animator = ObjectAnimator.ofFloat(batterProgress, "progress", new float[]{progress, 0.0F});
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(animator);
                    // getTime() sets the animation length in milliseconds, so the ring empties
                    // exactly when the remaining combo time runs out.
                    set.setDuration(batterInfo.getTime());
                    set.start();
                    ImageLoader.loadImage(mActivity, info.getGiftIcon(), giftIcon);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // Hides the combo layout when the countdown ends and shows the banner
                            // only if the banner has data; the start callback does the reverse, so
                            // the two are not shown together.
                            LiveChatRoomActivity.getBatterLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                            if (LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).getDataSize() > 0) {
                                LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            LiveChatRoomActivity.getBatterLayout(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                            if (LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).getDataSize() > 0) {
                                LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        } else {
            // Leaving a different room's combo state in place would let it resume in this room, so
            // it is cleared here.
            GiftBalanceManager.getInstance().clear();
        }
        (animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mActivity, com.eltalin.base.R.anim.progress_anim))
                .setTarget(batterProgress);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                LiveChatRoomActivity.getBatterLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                if (LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).getDataSize() > 0) {
                    LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                LiveChatRoomActivity.getBatterLayout(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                if (LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).getDataSize() > 0) {
                    LiveChatRoomActivity.getAdvBannerView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRewardAnim() {
        (eruptView = (SVGAImageView) giftLayout2.findViewById(com.eltalin.base.R.id.erupt)).setLoops(1);
        eruptView.setClearsAfterStop(true);
        // Takes this activity as its argument; the resulting helper is kept in liveControlHelper.
        liveControlHelper = new SvgaParser(this);
    }

    /*
     * Builds the live video chat room screen and updates it as room state changes. initView inflates
     * the room layout and hosts it as the only page of a vertical ViewPager2 with swiping turned off.
     * It inflates a separate overlay and places it as page 1 of a horizontal ViewPager whose page 0 is
     * blank, so the user can swipe the overlay aside. It sizes the PK area from the screen width,
     * wires click handlers, and positions seats once the mic container has a window position. Nearly
     * every step reads the autowired mChatRoomDetailInfo, so that field must be filled before initView
     * runs. Package-level static accessors let helpers that receive the activity read or write its
     * private fields.
     */
    private View mLiveEnd;
    private TextView tvCount2;
    private TextView tvLiveEndTip;
    private ImageView mCurrentGiftIcon;
    private RelativeLayout rlPersonGift;
    /**
     * Task posted on mHandler that a tap on the red bag layout cancels before the red bag dialog
     * opens.
     */
    private Runnable mRunnable;
    private RelativeLayout pkSeatLayout;
    private VideoPkSeatView pkSeatLeft;
    private ViewPager mViewPager;
    private ViewPager2 giftViewPager;
    private View mEmojiView;
    private ImageView mBgImg;
    private RelativeLayout pkSeatLayoutCopy;
    private VideoPkSeatView pkSeatLeftCopy;
    private VideoPkSeatView pkSeatRightCopy;
    /**
     * Holds mEmptyView's layout params, whose height initView derives from the screen width.
     */
    private ViewGroup.LayoutParams params;
    private LinearLayout ll_pk;
    private LinearLayout llPkResult;
    private FrameLayout flMicContainer;
    private FrameLayout flMicContainer3;
    private View mEmptyView;
    private SensorManager mSensorManager;
    private FrameLayout flMicContainer2;
    private FrameLayout flPkParent;
    private View liveStartView;
    private View liveDataView;
    private View meiYanContainer;
    private View ivMeiYan;
    private View ivMeiYanClose;
    private ShineRoomIdView mRoomIdView;
    private View tvLiveStart;
    private TextView mTvHotValue;
    private View ivLiveClose;
    private TextView tvBoxValue;
    private MarqueeTextView chatRoomNameTextView;
    private VideoPkProgressView myProgressBar;
    private LinearLayout llBottom;
    private LinearLayout llgift;
    private TurnTableDialog turnTableDialog;
    private Bitmap bitmap;

    private ChatRoomMsgAdapter chatRoomMsgAdapter;
    private ImageView ivPkResultLeft;
    private ImageView ivPkResultRight;
    private RelativeLayout rlRedLayout;
    private FrameLayout liveRoomLayout;
    private TextView countText2;
    private ScaleAnimation scaleAnimation;
    private RoundImageView rivPkHead;
    private TextView tvPkName;
    private RelativeLayout rlPkUser;
    private TextView tvGameTime;
    private View ivPking;
    private View ivClose;
    private ImageView ivPkCannot;
    /**
     * Taken from the AudioEngine singleton when the activity object is constructed, not in a
     * lifecycle callback.
     */
    private MusicPlayer audioEngine = MusicPlayer.getInstance();
    private boolean isPkStart = false;
    protected boolean isShowKeyboard = false;

    /**
     * Binds every view from the two inflated layouts, sizes the PK area, sets up both pagers and
     * the red-packet countdown, and loads the background last. It must run after
     * mChatRoomDetailInfo is injected.
     */
    private void initView() {
        giftViewPager = findViewById(R.id.viewpager2);
        giftViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        // A single empty-string item gives the ViewPager2 adapter exactly one page, and that page
        // shows liveRoomLayout. The offscreen limit is then list.size(), which is 1.
        List<String> list = new ArrayList<>();
        list.add("");
        // Inflated with no parent, so the root's XML layout params only take effect once
        // ViewPager2Adapter attaches it.
        liveRoomLayout = (FrameLayout) LayoutInflater.from(mActivity).inflate(R.layout.layout_live_chat_room, null);
        ViewPager2Adapter viewPagerAdapter = new ViewPager2Adapter(mActivity, list, liveRoomLayout);
        giftViewPager.setAdapter(viewPagerAdapter);
        giftViewPager.setOffscreenPageLimit(list.size());
        // Combined with the vertical orientation, this keeps the single room page fixed. Users
        // can't drag it.
        giftViewPager.setUserInputEnabled(false);

        // The overlay with the exit button, hot value, box value, red-packet widget and menu
        // button. It becomes page 1 of mViewPager further down.
        mEmojiView = LayoutInflater.from(mActivity).inflate(R.layout.layout_live_chat_room_base, null);
        mLiveEnd = liveRoomLayout.findViewById(R.id.fl_live_end_container);
        tvLiveEndTip = liveRoomLayout.findViewById(R.id.tv_live_end_tip);
        myProgressBar = liveRoomLayout.findViewById(R.id.video_progress);
        mEmojiView.findViewById(R.id.iv_exit).setOnClickListener(this);
        tvGameTime = liveRoomLayout.findViewById(R.id.tv_pk_time);
        ivPking = liveRoomLayout.findViewById(R.id.iv_pking);
        ivClose = liveRoomLayout.findViewById(R.id.iv_pk_close);
        ivPkCannot = liveRoomLayout.findViewById(R.id.iv_ban_wheat);
        ivClose.setOnClickListener(this);
        ivLiveClose = liveRoomLayout.findViewById(R.id.iv_live_close);
        flPkParent = liveRoomLayout.findViewById(R.id.fl_pk_parent);
        pkSeatLayoutCopy = liveRoomLayout.findViewById(R.id.layout_pk_seat_copy);
        pkSeatLeftCopy = liveRoomLayout.findViewById(R.id.pk_seat_left_copy);
        pkSeatRightCopy = liveRoomLayout.findViewById(R.id.pk_seat_right_copy);
        ll_pk = liveRoomLayout.findViewById(R.id.ll_pk);
        llPkResult = liveRoomLayout.findViewById(R.id.layout_pk_result);
        mEmptyView = mEmojiView.findViewById(R.id.view_empty);

        ViewGroup.LayoutParams layoutParams = ll_pk.getLayoutParams();
        ViewGroup.LayoutParams layoutParamsParent = flPkParent.getLayoutParams();
        params = mEmptyView.getLayoutParams();
        FrameLayout.LayoutParams frameLayoutParamsParent = (FrameLayout.LayoutParams) pkSeatLayoutCopy.getLayoutParams();

        // Each height starts from 89% of the screen width, truncated to int before dp offsets are
        // added. With a 1080 px width, 0.89 × 1080 = 961.2, which becomes 961. So the PK row is
        // 961, the parent is 961 + dp_14, the empty view is 961 − dp_100, and the copy seat
        // layout's topMargin is the parent height + dp_128.
        layoutParamsParent.height = (int) (ScreenUtils.getScreenWidth() * 0.89f) + (int) getResources().getDimension(R.dimen.dp_14);
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * 0.89f);
        params.height = (int) (ScreenUtils.getScreenWidth() * 0.89f) - (int) getResources().getDimension(R.dimen.dp_100);
        // This changes the copy seat layout's existing params object in place, whereas the three
        // params above are passed back through setLayoutParams.
        frameLayoutParamsParent.topMargin = layoutParamsParent.height + (int) getResources().getDimension(R.dimen.dp_128);

        // Passing the edited params back through setLayoutParams requests a new layout, so the new
        // heights are applied.
        ll_pk.setLayoutParams(layoutParams);
        mEmptyView.setLayoutParams(params);
        flPkParent.setLayoutParams(layoutParamsParent);

        flMicContainer2 = liveRoomLayout.findViewById(R.id.fl_local_video);
        flMicContainer = liveRoomLayout.findViewById(R.id.fl_remote_one);
        pkSeatLayout = liveRoomLayout.findViewById(R.id.layout_pk_seat);
        pkSeatLeft = liveRoomLayout.findViewById(R.id.pk_seat_left);
        pkSeatRight = liveRoomLayout.findViewById(R.id.pk_seat_right);
        // Left seat views get mode 1 and right seat views mode 2. The copy views are set the same
        // way as the originals.
        pkSeatLeft.setMode(1);
        pkSeatRight.setMode(2);
        pkSeatLeftCopy.setMode(1);
        pkSeatRightCopy.setMode(2);
        // Both sides open the same user card for this room, passing the id of the seat that
        // was tapped.
        pkSeatLeft.setOnItemClickListener(new VideoPkSeatView.OnSeatClickListener() {
            @Override
            public void onSeatClick(String seatId) {
                showUserCard(LiveChatRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(), seatId);
            }
        });
        pkSeatRight.setOnItemClickListener(new VideoPkSeatView.OnSeatClickListener() {
            @Override
            public void onSeatClick(String seatId) {
                showUserCard(LiveChatRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(), seatId);
            }
        });
        View llRightView = mEmojiView.findViewById(R.id.ll_right_view);
        flMicContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregisters itself through getMicContainer, then reads that container's window
                // Y. setMicContainerTop gets the top, setMicContainerBottom gets the bottom (top plus
                // height), and setHalfScreenWidth gets half the screen width.
                getMicContainer(LiveChatRoomActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                getMicContainer(LiveChatRoomActivity.this).getLocationInWindow(location);
                int y = location[1]; // 获取Y轴位置
                setMicContainerTop(LiveChatRoomActivity.this, y);
                setMicContainerBottom(LiveChatRoomActivity.this, y + getMicContainer(LiveChatRoomActivity.this).getHeight());
                setHalfScreenWidth(LiveChatRoomActivity.this, ScreenUtils.getScreenWidth() / 2);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llRightView.getLayoutParams();
                // The overlay's right column gets a top margin equal to getMicContainerTop's value.
                // The params object is edited in place.
                layoutParams.setMargins(0, getMicContainerTop(LiveChatRoomActivity.this), 0, 0);

            }
        });

        // Runs the same positioning again 200 ms after posting, so the values are read again after
        // layout changes that land shortly after the first pass.
        flMicContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                int[] location = new int[2];
                getMicContainer(LiveChatRoomActivity.this).getLocationInWindow(location);
                int y = location[1]; // 获取Y轴位置
                setMicContainerTop(LiveChatRoomActivity.this, y);
                setMicContainerBottom(LiveChatRoomActivity.this, y + getMicContainer(LiveChatRoomActivity.this).getHeight());
                setHalfScreenWidth(LiveChatRoomActivity.this, ScreenUtils.getScreenWidth() / 2);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) llRightView.getLayoutParams();
                layoutParams.setMargins(0, getMicContainerTop(LiveChatRoomActivity.this), 0, 0);
            }
        }, 200);
        flMicContainer3 = liveRoomLayout.findViewById(R.id.fl_remote_two);

        ivPkResultLeft = liveRoomLayout.findViewById(R.id.iv_pk_result_left);
        ivPkResultRight = liveRoomLayout.findViewById(R.id.iv_pk_result_right);
        rivPkHead = liveRoomLayout.findViewById(R.id.riv_pk_head);
        tvPkName = liveRoomLayout.findViewById(R.id.tv_pk_name);
        rlPkUser = liveRoomLayout.findViewById(R.id.layout_pk_user);
        rlPkUser.setOnClickListener(this);
        // Grows from zero to full size around the view's centre, because both pivots are 0.5
        // relative to itself. It lasts 400 ms.
        scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);
        meiYanContainer = liveRoomLayout.findViewById(R.id.ll_meiyan_container);
        emojiPanel = meiYanContainer; // the beauty panel that showEmojiPanel opens and hideInputPanel closes

        liveDataView = liveRoomLayout.findViewById(R.id.ll_live_data);
        mViewPager = liveRoomLayout.findViewById(R.id.view_pager);
        liveStartView = liveRoomLayout.findViewById(R.id.ll_live_start);
        ivMeiYan = liveRoomLayout.findViewById(R.id.iv_live_meiyan);
        tvLiveStart = liveRoomLayout.findViewById(R.id.tv_live_start);
        ivMeiYanClose = liveRoomLayout.findViewById(R.id.view_meiyan_close);

        ivLiveClose.setOnClickListener(this);
        tvLiveStart.setOnClickListener(this);
        ivMeiYanClose.setOnClickListener(this);
        ivMeiYan.setOnClickListener(this);

        rlPersonGift = mEmojiView.findViewById(R.id.rl_relieve_magic);
        backgroundImage = liveRoomLayout.findViewById(R.id.iv_background);
        mRoomIdView = liveRoomLayout.findViewById(R.id.room_id_tv);
        mTvHotValue = mEmojiView.findViewById(R.id.tv_hot_value);
        tvBoxValue = mEmojiView.findViewById(R.id.tv_box_value);
        chatRoomNameView = liveRoomLayout.findViewById(R.id.tv_chatroom_name);
        svgaImageView = liveRoomLayout.findViewById(R.id.svgaKtLocal);
        rlRedLayout = mEmojiView.findViewById(R.id.rl_red_layout);
        countText2 = mEmojiView.findViewById(R.id.tv_red_get);
        bottomText = mEmojiView.findViewById(R.id.tv_red_time);
        heatView = mEmojiView.findViewById(R.id.tv_heat);
        bottomIcon = mEmojiView.findViewById(R.id.iv_chatroom_more);
        rlRedLayout.setOnClickListener(this);

        rlPersonGift.setOnClickListener(this);
        liveRoomLayout.findViewById(R.id.room_id_layout).setOnClickListener(this);
        mEmojiView.findViewById(R.id.ll_gonggao).setOnClickListener(this);
        bottomIcon.setOnClickListener(this);
        liveRoomLayout.findViewById(R.id.iv_collect_room).setOnClickListener(this);
        mEmojiView.findViewById(R.id.ll_hot_human).setOnClickListener(this);
        mEmojiView.findViewById(R.id.ll_box_gift_value).setOnClickListener(this);
        List<View> pageViews = new ArrayList<>();

        // Page 0 is a blank View and page 1 is the overlay. Starting on item 1 shows the overlay,
        // and swiping toward page 0 reveals an uncluttered room. An offscreen limit of 2 keeps
        // both pages alive.
        pageViews.add(new View(mActivity));
        pageViews.add(mEmojiView);

        mViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        mViewPager.setOffscreenPageLimit(pageViews.size());
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Runs on every scroll-state change, including the start of a drag, so the chat
                // keyboard never stays open while pages move.
                KeyboardUtils.hideKeyboard(LiveChatRoomActivity.getInputEditText(LiveChatRoomActivity.this));
            }
        });

        // The collect button shows only when the room is not yet favorited and the current user is
        // not the host.
        if (mChatRoomDetailInfo.isFavorited() || mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid())) {
            liveRoomLayout.findViewById(R.id.iv_collect_room).setVisibility(View.GONE);
        } else {
            liveRoomLayout.findViewById(R.id.iv_collect_room).setVisibility(View.VISIBLE);
        }
        if (mChatRoomDetailInfo.isHasEnchanted()) {
            rlPersonGift.setVisibility(View.VISIBLE);
        } else {
            rlPersonGift.setVisibility(View.GONE);
        }

        // The room id is shown with an "ID:" prefix, together with the shine id, a translucent
        // white colour string and size 10.
        mRoomIdView.setRoomId(String.format("ID:%s", mChatRoomDetailInfo.getRoomId()), mChatRoomDetailInfo.getShineId(), "#99FFFFFF", 10);
        setMarqueeText(mChatRoomDetailInfo.getRoomName());
        mTvHotValue.setText(String.format("人气值%s", mChatRoomDetailInfo.getPopularity()));
        tvBoxValue.setText(String.valueOf(mChatRoomDetailInfo.getBoxIntegral()));
        // The whole red-packet flow runs only when the room has an entry red-bag config. Otherwise
        // rlRedLayout keeps its layout default.
        if (mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
            rlRedLayout.setVisibility(View.VISIBLE);
            rlRedLayout.setAnimation(createRotateAnimation(3));

            mRunnable = () -> {
                onDeviceRefresh();
            };

            // The config value is in seconds and is multiplied into milliseconds. For example, 5
            // gives a 5000 ms delay before onDeviceRefresh runs on mHandler.
            mHandler.postDelayed(mRunnable, mChatRoomDetailInfo.getEnterRoomRedbagConfig().getSpringWasher() * 1000);
            // Counts down getGetTime seconds with a 1 s tick. For example, 10 gives 10000 ms. A
            // tick with 9400 ms left stores 9, because the integer division truncates.
            countDownTimer = new CountDownTimer(mChatRoomDetailInfo.getEnterRoomRedbagConfig().getGetTime() * 1000, 1000) {

                public void onTick(long millisUntilFinished) {
                    setCountdownSeconds(LiveChatRoomActivity.this, millisUntilFinished / 1000);
                    // The label shows whatever getLastActionTime returns, followed by "s".
                    getCountText(LiveChatRoomActivity.this).setText(getLastActionTime(LiveChatRoomActivity.this) + "s");
                }

                @Override
                public void onFinish() {
                    // When the timer ends, the stored seconds are set to 0, the count text is
                    // hidden, and the title is switched to the claim-now label with 4 dp
                    // horizontal and 2 dp vertical padding.
                    setCountdownSeconds(LiveChatRoomActivity.this, 0);
                    getCountText(LiveChatRoomActivity.this).setVisibility(View.GONE);
                    getTitleText2(LiveChatRoomActivity.this).setText("立即领取");
                    getTitleText2(LiveChatRoomActivity.this).setPadding(ScreenUtils.dp2px(4f), ScreenUtils.dp2px(2f), ScreenUtils.dp2px(4f), ScreenUtils.dp2px(2f));
                }
            }.start();
        }
        // Runs last, after every view field above has been bound.
        loadRoomBackground();
    }

    /**
     * Gives package-level helpers access to the PK row container.
     */
    static LinearLayout getPkLayout(LiveChatRoomActivity activity) {
        return activity.ll_pk;
    }

    /**
     * Lets helpers store the OS mode from the video room config response.
     */
    static void setOsMode(LiveChatRoomActivity activity, VideoChatRoomConfigResponse.OsMode mode) {
        activity.osMode = mode;
    }

    /**
     * Returns true whenever the adapter holds 3 items or fewer. Above that, it returns true only
     * when currentPosition is the last index. With 10 items, position 9 gives true and position 8
     * gives false.
     */
    private boolean isAtBottom() {
        if (chatRoomMsgAdapter.getItemCount() <= 3) {
            return true;
        } else if (chatRoomMsgAdapter.getItemCount() == 0
                || currentPosition == chatRoomMsgAdapter.getItemCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * Mutes through the seat view first, then logs the action against the room with event type 3.
     */
    private void closeSound() {
        liveSeatView.closeVoice();
        AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "关闭声音", 3);
    }

    /**
     * Opens the master action dialog for the seat and passes false as its third argument.
     */
    private void refreshSeatInfo(ChatRoomSeatInfo seatInfo, boolean isMyUid) {
        showMasterActionDialog(seatInfo, isMyUid, false);
    }

    static EmojiPanel getChatPresenter(LiveChatRoomActivity activity) {
        return activity.chatPresenter;
    }

    /**
     * Lets helpers outside the activity reset or advance the retry counter.
     */
    static void setRetryCount(LiveChatRoomActivity activity, int retryCount) {
        activity.retryCount = retryCount;
    }

    /**
     * True for user types 1 or 2 in this room, or when the logged-in user is a super admin,
     * whatever the room's user type.
     */
    private boolean isRoomAdmin() {
        return mChatRoomDetailInfo.getUserType() == 1 || mChatRoomDetailInfo.getUserType() == 2 || UserSession.getInstance().getUserInfo().isSuperAdmin();
    }

    /**
     * Messages whose elapsed value is over 3500 are dropped. So 3500 is handled and 4000 is
     * ignored. Newer messages are parsed into a mute bean.
     */
    private void handleCannotSpeak(ChatMessage message) {
        if (message.elapsedTime > 3500) {
            return;
        }
        ChatRoomCannotSpeakBean cannotSpeakBean = parseJson(message.data, ChatRoomCannotSpeakBean.class);
        // When the target is the current user, the local gag flag is updated and a toast is shown.
        // Status 1 gives the muted message, and any other status gives the unmuted message.
        if (cannotSpeakBean.getTargetUserId().equals(UserSession.getUid())) {
            mChatRoomDetailInfo.setGagFlag(cannotSpeakBean.getStatus() == 1);
            ToastUtils.showToast(cannotSpeakBean.getStatus() == 1 ? "您已被禁言" : "禁言状态已被解除");
        }
        // This check is separate from the one above. If the target also sits in liveSeatView, that
        // seat's send-message flag is updated too, even when the target is the current user.
        if (liveSeatView.getChatRoomSeatInfo().getUid().equals(cannotSpeakBean.getTargetUserId())) {
            liveSeatView.getChatRoomSeatInfo().setCloseSendMessage(cannotSpeakBean.getStatus() == 1);
        }
    }

    /*
     * Runs the live chat room screen that is registered under an ARouter path. Tapping a seat goes to
     * showMasterActionDialog. It reads the seat state and the room details from mChatRoomDetailInfo
     * and packs them into a Bundle for the action dialog. It then maps the action string the dialog
     * returns to a permission, seat, navigation or network call. Incoming room messages are parsed
     * into a CallMessage and added to the chat list. Static accessors give code holding an instance
     * access to private fields such as the adapters, the mic container's position and the self-sent gift info.
     */
    /**
     * The ARouter route path is the key other modules use to open this activity, so changing it breaks
     * every navigation that uses the old string.
     */
    private FrameLayout leftFrame;
    private MyLiveSeatView seatView;
    private RecyclerView messageRecyclerView;
    /**
     * Starts at -1 before any role is assigned.
     */
    /**
     * Passed to LiveRoomService when the room is minimized, so the service gets -1 if no PK role
     * was ever set.
     */
    private int currentPkRole = -1;
    /**
     * Written only through the static setMicContainerTop accessor.
     */
    private int micContainerTop;
    private int counter = 0;
    private boolean pkVideoEnabled = false;

    /**
     * Builds the argument Bundle for ChatRoomMasterActionDialogFragment from the tapped seat and
     * the room info, then shows the dialog. withMagicInfo adds the magic-change fields only when
     * the room also grants magic authority. byPublicScreen is passed on unchanged as
     * isByPubScreen.
     */
    private void showMasterActionDialog(ChatRoomSeatInfo chatRoomSeatInfo, boolean withMagicInfo, boolean byPublicScreen) {
        Bundle bundle = new Bundle();
        // The seat state is reset to 0 (empty) first, so a previous seat's value never carries
        // over. A blocked seat takes 2 even if it has an occupant. Otherwise a uid above zero
        // gives 1. Integer.parseInt throws NumberFormatException if the uid is not a decimal
        // integer.
        this.seatType = 0;
        if (chatRoomSeatInfo.isSeatBlocked()) {
            this.seatType = 2;
        } else if (Integer.parseInt(chatRoomSeatInfo.getUid()) > 0) {
            this.seatType = 1;
        }
        bundle.putInt("mRoomType", this.mChatRoomDetailInfo.getRoomType());
        bundle.putInt("mSeatType", this.seatType);
        bundle.putInt("mPowerRole", this.mChatRoomDetailInfo.getUserType());
        bundle.putBoolean("mIsAnchor", this.isAdmin);
        bundle.putBoolean("mIsInSeat", this.isInSeat);
        bundle.putBoolean("isByPubScreen", byPublicScreen);
        // A seatId of -1 means the user is not on a seat, so any other id sets this flag to true.
        bundle.putBoolean("userIsOnSear", chatRoomSeatInfo.getSeatId() != -1);
        bundle.putBoolean("mCanSendMessage", chatRoomSeatInfo.isCloseSendMessage());
        bundle.putStringArrayList("mPrivilegeList", this.mChatRoomDetailInfo.getPrivilegeList());
        bundle.putInt("seatId", chatRoomSeatInfo.getSeatId());

        // Occupant-specific keys are added only when a user sits in the seat. For an empty or
        // blocked seat, the dialog gets no mCanSpeak, mIsMySelf or grade.
        if (Integer.parseInt(chatRoomSeatInfo.getUid()) > 0) {
            bundle.putBoolean("mCanSpeak", !chatRoomSeatInfo.isCloseSpeak());
            bundle.putBoolean("mCanPlayMusic", chatRoomSeatInfo.isMusic());
            bundle.putBoolean("mIsMySelf", UserSession.getUserId().equals(chatRoomSeatInfo.getUid()));
            bundle.putInt("mSeatUserType", chatRoomSeatInfo.getGrade());
            // Both conditions are needed: a room without magic authority never gets magicChangeUid
            // or uid, even when withMagicInfo is true.
            if (this.mChatRoomDetailInfo.getHasMagicAuthority() && withMagicInfo) {
                bundle.putInt("magicChangeUid", chatRoomSeatInfo.getMagicChangeUid());
                bundle.putString("uid", chatRoomSeatInfo.getUid());
            }
        }
        ChatRoomMasterActionDialogFragment chatRoomMasterActionDialogFragment = (ChatRoomMasterActionDialogFragment) RxBaseDialogFragment.showDialogWithArgs(this.mActivity, ChatRoomMasterActionDialogFragment.class, bundle);
        // showDialogWithArgs can return null, for example if no dialog was shown, and then no
        // result callback is attached.
        if (chatRoomMasterActionDialogFragment != null) {
            chatRoomMasterActionDialogFragment.setCallback(new RxBaseDialogFragment.ResultCallback() {
                @Override
                public void onResult(String... strArr) {
                    // A dismiss event is posted before any action runs, so listeners close their
                    // seat popups whatever the result was, including unknown result codes.
                    RxBus.getDefault().post(new ChatRoomDismissEvent());
                    String str;
                    switch (strArr[0]) {
                        case "result_mute":
                            // Toggles speaking: it sends 1 when speaking is currently open and 0
                            // when it is already closed, with permission kind 1. For example,
                            // isCloseSpeak() false gives updateSeatPermission(1, 1, seatId,
                            // roomId).
                            SeatManager.getInstance().updateSeatPermission(!chatRoomSeatInfo.isCloseSpeak() ? 1 : 0, 1, chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                            break;
                        case "result_disable_sit":
                            // Toggles the seat block with permission kind 2. It sends 0 when
                            // seatType is 2 (blocked) and 1 otherwise, using the seatType left
                            // by the last dialog.
                            SeatManager.getInstance().updateSeatPermission(LiveChatRoomActivity.getSeatType(LiveChatRoomActivity.this) != 2 ? 1 : 0, 2, chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                            break;
                        case "result_open_music_permission":
                            // Toggles music permission with kind 3. It sends 1 when music is
                            // currently off.
                            SeatManager.getInstance().updateSeatPermission(!chatRoomSeatInfo.isMusic() ? 1 : 0, 3, chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                            break;
                        case "result_im_chat":
                            ChatNavigator.startConversation(chatRoomSeatInfo.getUid(), chatRoomSeatInfo.getUsername());
                            break;
                        case "result_send_gift":
                            LiveChatRoomActivity liveChatRoomActivity4 = LiveChatRoomActivity.this;
                            // Opens the gift dialog aimed at this seat's user. The last flag
                            // passed to buildSendGiftPerson is 1 only for a real seat (seatId >=
                            // 0), and the seat effect URL is attached to the recipient.
                            liveChatRoomActivity4.sendGift(liveChatRoomActivity4.buildSendGiftPerson(chatRoomSeatInfo.getAvatar(), chatRoomSeatInfo.getUsername(), 0, chatRoomSeatInfo.getUid(), 1, chatRoomSeatInfo.getSeatId() >= 0 ? 1 : 0).setSeatEffectUrl(chatRoomSeatInfo.getSeatEffectUrl()), 0);
                            break;
                        case "result_look_info":
                            LiveChatRoomActivity liveChatRoomActivity3 = LiveChatRoomActivity.this;
                            LiveChatRoomActivity.showUserCard(liveChatRoomActivity3, liveChatRoomActivity3.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid(), chatRoomSeatInfo.getSeatEffectUrl(), 1, 3);
                            break;
                        case "result_set_observer":
                            // Moves the seat's user off to observer by passing their uid
                            // explicitly, unlike the up/down-mic action, which passes null.
                            SeatManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), true, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid());
                            break;
                        case "result_set_to_leave_room":
                            ChatRoomNavigator.getInstance().kickOut(LiveChatRoomActivity.this.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid());
                            break;
                        case "result_set_to_manager":
                            // The first argument is true for grade 2 or 3. A grade-3 user is also
                            // switched off their seat after the manager call.
                            SeatManager.getInstance().setManager(chatRoomSeatInfo.getGrade() == 2 || chatRoomSeatInfo.getGrade() == 3, chatRoomSeatInfo.getUid(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getSeatId());
                            if (chatRoomSeatInfo.getGrade() == 3) {
                                SeatManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), true, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid());
                                break;
                            }
                            break;
                        case "result_set_to_seat":
                            ChatRoomNavigator.getInstance().inviteToSeat(LiveChatRoomActivity.this.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getSeatId());
                            break;
                        // Decides between switching the seat directly and requesting it. A
                        // non-boss seat always switches. A boss seat switches only for user type
                        // 1, a super admin, or when callIsRoomAdmin reports true. Anyone else goes
                        // through requestSeat with type 2. Every switchSeat branch passes a null
                        // uid.
                        case "result_set_to_up_down_mai":
                            if (!chatRoomSeatInfo.isBoosSeat()) {
                                str = null;
                                SeatManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.callIsRoomAdmin(LiveChatRoomActivity.this), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), str);
                                break;
                            } else if (LiveChatRoomActivity.this.mChatRoomDetailInfo.getUserType() == 1 || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                                str = null;
                                SeatManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.callIsRoomAdmin(LiveChatRoomActivity.this), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), str);
                                break;
                            } else if (LiveChatRoomActivity.callIsRoomAdmin(LiveChatRoomActivity.this)) {
                                str = null;
                                SeatManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.callIsRoomAdmin(LiveChatRoomActivity.this), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), str);
                                break;
                            } else {
                                ChatRoomNavigator.getInstance().openMicApply(LiveChatRoomActivity.this.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), 2, 0);
                                break;
                            }
                        case "message_mute":
                            // Passes the current isCloseSendMessage state, so the manager receives
                            // the existing mute state for this user and seat.
                            SeatManager.getInstance().setMessageMute(chatRoomSeatInfo.isCloseSendMessage(), chatRoomSeatInfo.getUid(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getSeatId());
                            break;
                        case "magic_change":
                            // Opens the magic change list dialog with the target user's id,
                            // avatar, name and the room id.
                            Bundle fragmentArgs = new Bundle();
                            fragmentArgs.putString("userId", chatRoomSeatInfo.getUid());
                            fragmentArgs.putString("roomId", LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                            fragmentArgs.putString("avatar", chatRoomSeatInfo.getAvatar());
                            fragmentArgs.putString("username", chatRoomSeatInfo.getUsername());
                            BaseDialogFragment.showDialog(LiveChatRoomActivity.this.mActivity, com.eltalin.room.dialog.MagicChangeListDialog.class, fragmentArgs);
                            break;
                        case "relieve_magic":
                            // The progress indicator is shown before the magicChanges request.
                            // onFinallyEnd closes it on both success and failure, and only success
                            // shows a toast.
                            LiveChatRoomActivity.this.showMProgress("正在解除魔法...");

                            BizLayer.getInstance().getChatRoomModule().magicChanges(0, 1, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid(), 2, new AresSubscriber() {
                                @Override
                                protected void onSuccess(Object o) {
                                    ToastUtils.show("解除魔法成功");
                                }

                                @Override
                                protected void onFinallyEnd() {
                                    super.onFinallyEnd();
                                    LiveChatRoomActivity.this.closeProgress();
                                }
                            });
                            break;
                        case "parody_speech":
                            // The start time is recorded before the request, so the response
                            // handler can measure how long the front info took to arrive.
                            final long currentTimeMillis = System.currentTimeMillis();
                            LiveChatRoomActivity.this.showMProgress("正在获取用户信息...");
                            BizLayer.getInstance().getChatRoomModule().getFrontInfo(LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid(), new AresSubscriber<FrontInfoResponse>() {
                                @Override
                                protected void onSuccess(FrontInfoResponse frontInfoResponse) {
                                    // The front info is stored before the input is shown, so the
                                    // imitation data is ready when the user types.
                                    LiveChatRoomActivity.setFrontInfo(LiveChatRoomActivity.this, frontInfoResponse);
                                    // 请求太快时延迟提示，等待键盘弹出
                                    if (System.currentTimeMillis() - currentTimeMillis > 200) {
                                        LiveChatRoomActivity.this.showInputWithHint("将模仿" + chatRoomSeatInfo.getUsername() + "发言，收起键盘取消模仿");
                                    } else {
                                        LiveChatRoomActivity.this.mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                LiveChatRoomActivity.this.showInputWithHint("将模仿" + chatRoomSeatInfo.getUsername() + "发言，收起键盘取消模仿");
                                            }
                                        }, 200);
                                    }
                                }

                                @Override
                                protected void onFinallyEnd() {
                                    // The progress indicator is closed here on every outcome. On
                                    // failure, no input hint is shown.
                                    LiveChatRoomActivity.this.closeProgress();
                                    super.onFinallyEnd();
                                }
                            });
                            break;
                        // shape_shifting and unknown codes do nothing beyond the dismiss event
                        // already posted.
                        case "shape_shifting":
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Static accessor that lets code holding an instance reach the private chat adapter.
     */
    static ChatRoomMsgAdapter getMsgAdapter(LiveChatRoomActivity liveChatRoomActivity) {
        return liveChatRoomActivity.chatMsgAdapter;
    }

    static void setSelfSendGiftInfo(LiveChatRoomActivity liveChatRoomActivity, SelfSendGiftInfo selfSendGiftInfo) {
        liveChatRoomActivity.selfSendGiftInfo = selfSendGiftInfo;
    }

    /**
     * Treats the list as at the bottom when it has two or fewer items or when currentPosition
     * equals the item count. For example, with 10 items, position 10 counts as at the bottom and
     * position 9 does not.
     */
    private boolean isListAtBottom() {
        return this.chatMsgAdapter.getItemCount() <= 2 || this.chatMsgAdapter.getItemCount() == 0 || this.currentPosition == this.chatMsgAdapter.getItemCount();
    }


    /**
     * Converts one raw room message into a CallMessage. messageData becomes the chat body and
     * giftData becomes the gift detail, while type and sender are copied as they are. The result
     * is handed to addChatMessage.
     */
    private void handleRoomMessage(ChatMessage chatMessage) {
        String str = chatMessage.data;
        ChatRoomChatMessage chatRoomChatMessage = parseJson(chatMessage.extra, ChatRoomChatMessage.class);
        // giftData is passed through fastjson's JSON.toJSON before being parsed into
        // ChatRoomGiftDetail.
        ChatRoomGiftDetail chatRoomGiftDetail = parseJson(JSON.toJSON(str).toString(), ChatRoomGiftDetail.class);
        CallMessage callMessage = new CallMessage();
        callMessage.setType(chatMessage.type);
        callMessage.setSender(chatMessage.sender);
        callMessage.setGiftDetail(chatRoomGiftDetail);
        callMessage.setChatRoomChatMessage(chatRoomChatMessage);
        addChatMessage(callMessage);
    }

    static ChatRoomSimpleMemberListTwoAdapter getMemberAdapter(LiveChatRoomActivity liveChatRoomActivity) {
        return liveChatRoomActivity.memberAdapter;
    }

    /**
     * Stores the mic container's window Y (its top) into the private micContainerTop field.
     */
    static void setMicContainerTop(LiveChatRoomActivity liveChatRoomActivity, int top) {
        liveChatRoomActivity.micContainerTop = top;
    }

    /**
     * True only when the given id equals the logged-in user's id, compared as strings.
     */
    private boolean isCurrentUser(String str) {
        return UserSession.getUserId().equals(str);
    }

    /*
     * Runs a live video chat room screen. It joins the RTC channel and the room IM, then sorts each
     * incoming room message by its integer type into chat-list lines, seat updates, vote and PK
     * progress, reward animations, kicks and privilege changes. PK state lives in fields such as
     * pkStatus, isPk, pkCountdownMillis and the four VideoPkSeatView instances (left and right, in the
     * main and window layouts), which the handlers always update in pairs. Static accessors let other
     * classes read or write chosen private fields when given the activity. Entry mount animations wait
     * in a queue and play one at a time.
     */
    /**
     * Registered under this route path so the router can open it by path; the detail info field below
     * is marked for the router's autowiring.
     */
    private EmoticonsEditText inputEdt;
    private View videoPkHintView;
    private TextView videoPkHintTextView;
    /**
     * Set from the accepted PK's vote id when a PK is accepted, or from outside through
     * setPkStatus.
     */
    private int pkStatus;
    private String beInvitedUid;
    private RelativeLayout mCountdownView;
    private VideoPkSeatView leftSeatView;
    private VideoPkSeatView rightSeatView;
    private RelativeLayout mVideoPkBottomLayout;
    private VideoPkSeatView windowLeftSeatView;
    private VideoPkSeatView windowRightSeatView;
    private LinearLayout leftView;
    private LinearLayout giftLayout3;
    private TextView tvName;
    private ShineRoomIdView shineView;
    private TextView tvRoomID;
    private TextView tvCount;
    private VideoPkProgressView videoPkProgressView;
    private RoomInitializer roomController;
    private RecyclerView chat_listview;

    private ChatRoomMsgAdapter adapter;
    private int roomState;
    private ImageView effectHead;
    private ImageView pkLeftStartView;
    private FrameLayout rightView;
    private RoundImageView headIcon;
    private TextView pkCountDownContentView;
    private TextView pkTipView;
    private View videoPkBottomView;
    private Space viewSpace;
    private ImageView animSign;
    private boolean isPk = false;
    /**
     * Set to true right before every finish() call in this class, including a kick and a failed
     * channel join.
     */
    private boolean isonClosed = true;
    /**
     * Starts at -1, resetPkStatus puts it back to -1, and getPKStatus exposes it.
     */
    private int countdownStatus = -1;
    /**
     * Each PK invite dialog is added here when it is shown; nothing in this class removes entries.
     */
    private List<DefaultDialogFragment> dialogs = new ArrayList<>();
    private int lineCount = 1;
    /**
     * Read through getCurrentSeatIndex, so that accessor returns this PK field and not a seat view
     * value.
     */
    private int currentPkStatus = -1;
    private Map<String, ViewGroup> layoutMap = new HashMap<>();
    private boolean taskRunning = false;
    /**
     * FIFO of entry mounts; playNextMount polls one entry per call.
     */
    private Queue<MountsInfo> mountsInfoQueue = new LinkedList<>();
    private long alTime = 0;
    private Queue<GiftFullScreenAnimInfo> giftFullScreenInfoQueue = new LinkedList<>();

    /**
     * Opens the host's page for this room's host uid, but does nothing if the activity is already
     * finishing, so a posted run cannot start a page from a closing screen.
     */
    private Runnable getChatRoomHost = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing()) {
                return;
            }
            ChatRoomNavigator.getInstance().openHostPage(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };

    // Most handlers skip messages delivered more than 3500 ms late
    private void handleLiveMessage(ChatMessage tIOMessage) {
        // Dispatch is by the numeric message type; any type without a case reaches default and is
        // dropped.
        switch (tIOMessage.type) {
            case 1:
                // A late horn is dropped entirely; a timely one appears both as a danmu and as a
                // chat-list line.
                if (tIOMessage.elapsedTime > 3500L) return;
                ChatRoomHorn horn = parseJson(tIOMessage.data, ChatRoomHorn.class);
                showDanmuLocal(horn.getMessage());
                addChatMessage(parseChatMessage(tIOMessage));
                break;
            case 2:
                // Seat on, seat off, seat response and seat init are passed on whatever their
                // delay; this switch applies no lateness check to them.
                onSeatTaken(tIOMessage);
                break;
            case 3:
                onSeatCleared(tIOMessage);
                break;
            case 4:
                onIgnoredSeatEvent(tIOMessage);
                break;
            case 5:
                onIgnoredRoomEvent(tIOMessage);
                break;
            case 6:
                handleSeatMusic(tIOMessage);
                break;
            case 7:
                ignoreTimedMessage(tIOMessage);
                break;
            case 8:
                ChatRoomRedBagBean redBagBean = parseJson(tIOMessage.data, ChatRoomRedBagBean.class);
                // The nickname replaces the raw data before parseChatMessage, so the chat line
                // shows the nickname while the full red-bag bean is attached to the message.
                tIOMessage.data = redBagBean.getNickName();
                CallMessage callMessage = parseChatMessage(tIOMessage);
                callMessage.setRedBag(redBagBean);
                addChatMessage(callMessage);
                break;
            case 9:
                ChatRoomNobelBean nobelBean = parseJson(tIOMessage.data, ChatRoomNobelBean.class);
                CallMessage nobelMsg = parseChatMessage(tIOMessage);
                nobelMsg.setNobel(nobelBean);
                addChatMessage(nobelMsg);
                break;
            case 10:
                onManagerStatusChanged(tIOMessage);
                break;
            case 11:
                if (tIOMessage.elapsedTime > 3500L) return;
                VoteStartBean voteStartBean = parseJson(tIOMessage.data, VoteStartBean.class);
                // Any status other than 1 makes init true, and that same flag goes to every
                // updateVoteProgress call below.
                boolean init = voteStartBean.getStatus() != 1;

                boolean hit = false;
                // Merges the host seat into the vote list when it exists and its uid is not "0". A
                // matching entry takes the host's vote count; if no entry matches, the host is
                // appended. For example, entries A and B plus host C give A, B, C.
                if (voteStartBean.getHostSeat() != null && !"0".equals(voteStartBean.getHostSeat().getUid())) {
                    for (VoteStartBean.VoteInfo voteInfo : voteStartBean.getVoteInfos()) {
                        if (voteInfo.getUid().equals(voteStartBean.getHostSeat().getUid())) {
                            voteInfo.setVoteNum(voteStartBean.getHostSeat().getVoteNum());
                            hit = true;
                        }
                    }

                    if (!hit) {
                        voteStartBean.getVoteInfos().add(voteStartBean.getHostSeat());
                    }
                }

                ArrayList<VoteStartBean.VoteInfo> voteInfos = voteStartBean.getVoteInfos();
                for (int i = 0; i < voteInfos.size(); i++) {
                    updateVoteProgress(voteInfos.get(i), init);
                }

                // A seat list whose room id equals this room goes to both left views, and any
                // other room's list goes to both right views; null entries are skipped.
                for (PkBossSeatResponse pkBossSeatResponse : voteStartBean.getSeats()) {
                    if (pkBossSeatResponse == null) {
                        continue;
                    }

                    if (TextUtils.equals(mChatRoomDetailInfo.getRoomId(), pkBossSeatResponse.getRoomId())) {
                        leftSeatView.setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                        windowLeftSeatView.setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                    } else {
                        rightSeatView.setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                        windowRightSeatView.setPkSeatInfoList(pkBossSeatResponse.getSeatList());
                    }
                }

                break;
            case 12:
                if (tIOMessage.elapsedTime > 3500L) return;
                SpeakLimitsBean speakLimitsBean = parseJson(tIOMessage.data, SpeakLimitsBean.class);
                // Only the stored limit changes here; no view is updated in this case.
                mChatRoomDetailInfo.setSpeakLimits(speakLimitsBean.getStatus());
                break;
            case 14:
                if (tIOMessage.elapsedTime > 3500L) return;
                KickOutRoomData kickOutroom = parseJson(tIOMessage.data, KickOutRoomData.class);
                // A kick aimed at another user is ignored; only the targeted user sees the toast
                // and has the activity closed.
                if (!UserSession.getUid().equals(kickOutroom.getTargetUserId()))
                    return;

                ToastUtils.show("您已被管理员踢出房间");
                isonClosed = true;
                finish();

                break;
            case 15:
                // Message type 15 triggers a room detail refresh with false.
                loadSeatInfo();
                break;
            case 16:
                handleCannotSpeak(tIOMessage);
                break;
            case 17:
                // The collect-room tip is shown only to room admins, users whose type is 1, or
                // super admins; everyone else skips it.
                if (!isAdmin && mChatRoomDetailInfo.getUserType() != 1
                        && !UserSession.getLoginInfo().getUserInfo().isSuperAdmin()) {
                    break;
                }
                tIOMessage.data = parseJson(tIOMessage.data, ChatRoomCollectRoomBean.class).getTips();
                addChatMessage(parseChatMessage(tIOMessage));
                break;
            case 20:
                if (tIOMessage.elapsedTime > 3500L) return;
                ChatRoomRewardData chatRoomRewardData = parseJson(tIOMessage.data, ChatRoomRewardData.class);
                if (chatRoomRewardData == null)
                    return;
                // The coin-drop animation plays only for the rewarded user and only with a
                // non-empty URL. The reward banner is shown to everyone, and a type-20 chat line
                // is added only when the blue message is not empty.
                if (chatRoomRewardData.getRewardUid().equals(UserSession.getUid()) && !TextUtils.isEmpty(chatRoomRewardData.getCoinDropUrl())) {
                    startAnim(chatRoomRewardData.getCoinDropUrl());
                }
                giftAnimView.showRoomReward(chatRoomRewardData);
                if (!TextUtils.isEmpty(chatRoomRewardData.getBlueMsg())) {
                    CallMessage rewardMsg = new CallMessage();
                    rewardMsg.setContent(chatRoomRewardData.getBlueMsg());
                    rewardMsg.setChatRoomRewardData(chatRoomRewardData);
                    rewardMsg.setType(20);
                    addChatMessage(rewardMsg);
                }
                break;
            case 102:
            case 103:
                CallMessage outMsg = parseChatMessage(tIOMessage);
                addChatMessage(outMsg);
                break;
            case 25:
                // A PK invite is shown only to admins, only when it is timely, and only when no PK
                // is running. Refusing or accepting is left to InvitePkActionListener.
                if (!isAdmin) return;
                if (tIOMessage.elapsedTime > 3500L) return;
                if (isPk) return;
                InvitePkBean invitePkBean = parseJson(tIOMessage.data, InvitePkBean.class);
                Bundle bundle = new Bundle();
                bundle.putString("intent_cancel", "拒绝");
                bundle.putString("intent_submit", "接受");
                bundle.putInt("intent_expired", invitePkBean.getExpired());
                bundle.putString("intent_content", invitePkBean.getMsg());
                // The dialog is shown first and receives its bundle and listener afterwards; it is
                // also tracked in dialogs.
                DefaultDialogFragment defaultDialogFragment = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class);
                dialogs.add(defaultDialogFragment);
                defaultDialogFragment.setArguments(bundle);
                defaultDialogFragment.setActionListener(new PkInviteDialogListener(this, invitePkBean, defaultDialogFragment));
                break;
            case 26:
                if (!isAdmin) return;
                if (tIOMessage.elapsedTime > 3500L) return;
                AcceptPkBean acceptPkBean = parseJson(tIOMessage.data, AcceptPkBean.class);
                // The code returns when a PK is already running or the type is not 1; the server
                // message is toasted only in the second case.
                if (isPk || acceptPkBean.getType() != 1) {
                    if (acceptPkBean.getType() != 1) {
                        ToastUtils.show(acceptPkBean.getMsg());
                    }
                    return;
                }
                // Stores the PK identity and duration, fills the opponent avatar and name, resets
                // the progress bar, then starts the countdown and relays media into the opponent's
                // room.
                pkStatus = acceptPkBean.getVoteId();
                pkCountdownMillis = acceptPkBean.getPkTotalTime() * 1000;
                beInvitedUid = String.valueOf(acceptPkBean.getBeInvitedUid());
                ImageLoader.loadImage(mActivity, acceptPkBean.getBeInvitedUserInfo().getAvatar(), headIcon);
                pkCountDownContentView.setText(acceptPkBean.getBeInvitedUserInfo().getNickName());
                videoPkProgressView.resetProgress();
                startCountdownTimer();
                startChannelRelay(acceptPkBean.getRoomId());

                break;
            case 27:
                if (tIOMessage.elapsedTime > 3500L) return;
                EndPkBean endPkBean = parseJson(tIOMessage.data, EndPkBean.class);
                // Hides the PK countdown and bottom layout and puts the seat views back to modes 1
                // and 2, the same as resetPkStatus does, without touching its other views.
                mCountdownView.setVisibility(View.GONE);
                mVideoPkBottomLayout.setVisibility(View.GONE);
                leftSeatView.setMode(1);
                rightSeatView.setMode(2);
                windowLeftSeatView.setMode(1);
                windowRightSeatView.setMode(2);
                // After 500 ms, with PK video on, the PK result is shown with the winner
                // and penalty time. Otherwise the selected seat is cleared to -1, and a user who
                // is on a seat gets a win or loss toast, chosen by comparing the winner id with
                // their own uid.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isPkVideoEnabled(LiveChatRoomActivity.this)) {
                            callShowPkResult(LiveChatRoomActivity.this, endPkBean.getWinnerId(), endPkBean.getPenaltyTime());
                        } else {
                            setSelectedSeat(LiveChatRoomActivity.this, -1);
                            if (isOnSeat(LiveChatRoomActivity.this)) {
                                if (TextUtils.equals(String.valueOf(endPkBean.getWinnerId()), UserSession.getUid())) {
                                    ToastUtils.show("恭喜你赢得本次pk～");
                                } else {
                                    ToastUtils.show("很遗憾，对方胜利～");
                                }
                            }
                        }
                    }
                }, 500);
                break;
            case 28:
                if (tIOMessage.elapsedTime > 3500L) return;
                // Shows the hint overlay with the ended-live text; nothing hides it again in this
                // switch.
                videoPkHintView.setVisibility(View.VISIBLE);
                videoPkHintTextView.setText("- 直播已结束 -");
                break;
            case 23:
                if (tIOMessage.elapsedTime > 3500L) return;
                // A parse failure is swallowed and the message is dropped; privileges are replaced
                // only when the change targets the current user.
                try {
                    ChatRoomAuthChangeData authChangeData = parseJson(tIOMessage.data, ChatRoomAuthChangeData.class);
                    if (authChangeData.getUid().equals(UserSession.getUid())) {
                        mChatRoomDetailInfo.setPrivilegeList(authChangeData.getPrivilegeList());
                    }
                } catch (Exception e) {
                    return;
                }
                break;
            case 104:
                ChatRoomEmoijData chatRoomEmoijData = parseJson(tIOMessage.data, ChatRoomEmoijData.class);
                tIOMessage.data = chatRoomEmoijData.getText();
                CallMessage emojMsg = parseChatMessage(tIOMessage);
                emojMsg.setDiceResult(chatRoomEmoijData.getGameResult());
                // This case uses a strict less-than, so a delay of exactly 3500 only appends the
                // message here, while the other cases treat 3500 as timely. Timely emoji go
                // through handleEmojiMessage and late ones are only appended.
                if (tIOMessage.elapsedTime < 3500L) {
                    handleEmojiMessage(emojMsg);
                } else {
                    addChatMessage(emojMsg);
                }
                break;
            case 108:
                EmojiResponse emojiResponse = parseJson(tIOMessage.data, EmojiResponse.class);
                // The GIF thumb URL becomes the message data before parsing, and the full emoji
                // response is attached afterwards.
                tIOMessage.data = emojiResponse.getThumb().getGif();
                CallMessage emojiMsg = parseChatMessage(tIOMessage);
                emojiMsg.setEmoji(emojiResponse);
                addChatMessage(emojiMsg);
                break;
            case 140:
            // Types 140 and 141 share one handler.
            case 141:
                handleRoomMessage(tIOMessage);
                break;
            default:
                break;
        }
    }


    /**
     * The bundle is built before the already-showing check, so when a dialog is up the new bundle
     * is simply discarded.
     */
    private void showRedBagDialog() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("enterRoomRedbagConfig", mChatRoomDetailInfo.getEnterRoomRedbagConfig());
        bundle.putLong("countTime", countTime);
        if (moneyDialog != null && moneyDialog.isShowing()) {
            return;
        }
        moneyDialog = (ChatRoomMoney) BaseDialogFragment.showDialog(mActivity, ChatRoomMoney.class, bundle);
        moneyDialog.setCallback(new ChatRoomMoney.OnRedbagOpenedListener() {
            @Override
            public void onRedbagOpened(boolean callback) {
                // isForeground mirrors the callback flag. When the flag is true, the gift layout's
                // running animation is cleared and removed before the layout is hidden.
                isForeground = callback;
                if (callback) {
                    getGiftLayout(LiveChatRoomActivity.this).clearAnimation();
                    getGiftLayout(LiveChatRoomActivity.this).setAnimation(null);
                    getGiftLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    private void joinRoomChannel(boolean isLiveVideo) {
        mChatRoomDetailInfo.getRoomId().equals(QueueManager.getInstance().getRoomId());

        // Notifies the remote room service only if it is bound; a RemoteException is printed and
        // the join goes on.
        if (RoomServiceHolder.getInstance().getService() != null) {
            try {
                RoomServiceHolder.getInstance().getService().notifyRoomJoined(mChatRoomDetailInfo.getRoomId(),
                        mChatRoomDetailInfo.getRoomType(), isLiveVideo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Leaves any previous channel and releases the action sheet player before registering a
        // new event handler, so state from an earlier room is not carried into this join.
        MicStateHolder.rtcEngine.leaveChannel();
        RoomMusicSheet.getInstance().release();

        rtcEventHandler = new AgoraEventHandler();
        MicStateHolder.eventHandlers.add(rtcEventHandler);
        MicStateHolder.rtcEngine.enableAudio();
        MicStateHolder.rtcEngine.adjustRecordingSignalVolume(200);
        // The three engine parameters are applied only when the boolean preference
        // "shengka_module" is true.
        if (PreferenceStore.getInstance().getBoolean("shengka_module", false)) {
            MicStateHolder.rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
            MicStateHolder.rtcEngine.setParameters("{\"che.audio.enable.ns\":true}");
            MicStateHolder.rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
        }
        MicStateHolder.rtcEngine.enableVideo();

        // Auto-subscribes to remote audio and video so other broadcasters' streams arrive without
        // separate subscribe calls.
        ChannelMediaOptions channelMediaOptions = new ChannelMediaOptions();
        channelMediaOptions.autoSubscribeAudio = true;
        channelMediaOptions.autoSubscribeVideo = true;

        // The RTC uid comes from the account id parsed as an int, so a non-numeric accid throws
        // NumberFormatException here.
        int ret = MicStateHolder.rtcEngine.joinChannel(mChatRoomDetailInfo.getAgoraToken(),
                mChatRoomDetailInfo.getRoomId(),
                Integer.parseInt(UserSession.getLoginInfo().getUserInfo().getAccid()),
                channelMediaOptions);
        // A non-zero return counts as failure: the user sees a toast and the activity closes
        // before IM is opened.
        if (ret != 0) {
            ToastUtils.show("加入频道失败");
            isonClosed = true;
            finish();
            return;
        }
        // In-ear monitoring is turned off in both the shared flag and the engine, so the two stay
        // in agreement after each join.
        MicStateHolder.inEarMonitoring = false;
        MicStateHolder.rtcEngine.enableInEarMonitoring(false);
        MicStateHolder.rtcEngine.adjustPlaybackSignalVolume(200);
        AresLogger.log(logTag, "加入频道" + mChatRoomDetailInfo.getRoomId() + "成功");
        // Room IM is opened only after a successful channel join, and the system and announcement
        // lines are appended after that.
        openRoomIm();

        // The system message goes in as type 101 with chat tag type 2; the announcement goes in as
        // type -100 with a fixed prefix.
        CallMessage callMessage = new CallMessage();
        callMessage.setContent(mChatRoomDetailInfo.getSystempMsg());
        ChatRoomChatMessage chatMessage = new ChatRoomChatMessage();
        chatMessage.setChatTagType(2);
        callMessage.setChatRoomChatMessage(chatMessage);
        callMessage.setType(101);
        addChatMessage(callMessage);

        CallMessage announcement = new CallMessage();
        announcement.setContent("房间公告：" + mChatRoomDetailInfo.getAnnouncement());
        announcement.setType(-100);
        addChatMessage(announcement);
    }

    /**
     * Copies the shine id when it is positive and the room id otherwise. For example, a shine id
     * of 8888 copies "8888", while 0 copies getRoomId().
     */
    private void copyRoomId() {
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(mChatRoomDetailInfo.getShineId() > 0 ? (mChatRoomDetailInfo.getShineId() + "") : mChatRoomDetailInfo.getRoomId());
        ToastUtils.show("复制成功");
    }

    /**
     * Relays this room's stream into the PK room. The source uses an empty token and uid 0, and
     * the destination uses the PK room id and this user's account id as the uid; calling it again
     * updates an existing relay.
     */
    private void startChannelRelay(String pkRoomId) {
        int uid = Integer.parseInt(UserSession.getLoginInfo().getUserInfo().getAccid());
        ChannelMediaInfo srcChannelInfo = new ChannelMediaInfo(mChatRoomDetailInfo.getRoomId(), "", 0);
        ChannelMediaRelayConfiguration channelMediaRelayConfiguration = new ChannelMediaRelayConfiguration();
        channelMediaRelayConfiguration.setSrcChannelInfo(srcChannelInfo);
        ChannelMediaInfo destChannelInfo = new ChannelMediaInfo(String.valueOf(pkRoomId), "", uid);
        channelMediaRelayConfiguration.setDestChannelInfo(String.valueOf(pkRoomId), destChannelInfo);
        MicStateHolder.rtcEngine.startOrUpdateChannelMediaRelay(channelMediaRelayConfiguration);
    }

    /**
     * Static package-level accessors like this one let helper classes such as listeners read or
     * set private activity state when given the instance.
     */
    static SendGiftAnimView getGiftAnimView(LiveChatRoomActivity activity) {
        return activity.giftAnimView;
    }

    static void setPkStatus(LiveChatRoomActivity activity, int status) {
        activity.pkStatus = status;
    }

    static RoomInitializer getRoomController(LiveChatRoomActivity activity) {
        return activity.roomController;
    }

    static void setLineCount(LiveChatRoomActivity activity, int lineCount) {
        activity.lineCount = lineCount;
    }

    /**
     * Hands the room detail to the shared IM manager to enter the room's message channel.
     */
    private void openRoomIm() {
        RoomImManager.getInstance().enter(mActivity, mChatRoomDetailInfo);
    }

    private void ignoreTimedMessage(ChatMessage tIOMessage) {
        long delay = tIOMessage.elapsedTime;
    }

    /**
     * Returns the PK UI to its idle state. It sets countdownStatus to -1, hides the PK bottom,
     * countdown and effect views, puts the left and right seat views into modes 1 and 2 in both
     * layouts, and sets the idle tip text.
     */
    private void resetPkStatus() {
        countdownStatus = -1;
        videoPkBottomView.setVisibility(View.GONE);
        mCountdownView.setVisibility(View.GONE);
        mVideoPkBottomLayout.setVisibility(View.GONE);
        leftSeatView.setMode(1);
        rightSeatView.setMode(2);
        windowLeftSeatView.setMode(1);
        windowRightSeatView.setMode(2);
        pkTipView.setText("闲聊中");
        effectHead.setVisibility(View.GONE);
        pkLeftStartView.setVisibility(View.GONE);
    }

    static int getCurrentSeatIndex(LiveChatRoomActivity activity) {
        return activity.currentPkStatus;
    }

    static void setRoomState(LiveChatRoomActivity activity, int roomState) {
        activity.roomState = roomState;
    }

    /**
     * Makes the input field focusable on the first touch when it is not focused. Returning false
     * lets the touch keep its normal handling.
     */
    private boolean onEditTouch(View view, MotionEvent motionEvent) {
        if (!inputEdt.isFocused()) {
            inputEdt.setFocusable(true);
            inputEdt.setFocusableInTouchMode(true);
        }
        return false;
    }

    private void handleSeatMusic(ChatMessage ChatMessage) {
        ChatRoomSpeakInfo chatRoomSpeakInfo = parseJson(ChatMessage.data, ChatRoomSpeakInfo.class);
        // The chat line comes from the open or close string resource with the seat id filled in,
        // and it is appended whatever the delay.
        ChatMessage.data = String.format(getString(chatRoomSpeakInfo.isStatus() ? R.string.open_seat_music : R.string.close_seat_music), chatRoomSpeakInfo.getSeatId());
        addChatMessage(parseChatMessage(ChatMessage));
        // Only seat id 8 updates local state, and only when the message arrived less than 3500 ms
        // late.
        if (chatRoomSpeakInfo.getSeatId() == 8) {
            if (ChatMessage.elapsedTime >= 3500L) {
                return;
            }
            liveSeatView.getChatRoomSeatInfo().setMusic(chatRoomSpeakInfo.isStatus());
            // When seat 8 belongs to the current user, isLiveVideo follows the music status;
            // turning it off stops the action sheet player and refreshes the music panel.
            if (liveSeatView.getChatRoomSeatInfo().getUid().equals(UserSession.getUid())) {
                isLiveVideo = chatRoomSpeakInfo.isStatus();
                if (!isLiveVideo) {
                    RoomMusicSheet.getInstance().stop();
                    refreshMusicPanel();
                }
            }
        }
    }

    /**
     * Nothing changes while an animation is playing, and the view is hidden when the queue is
     * empty. Otherwise one entry is polled, and a null entry makes it recurse to the next. Each
     * poll shrinks the queue, so the recursion ends; for example, a queue of null then m1 skips
     * the null and plays m1.
     */
    private void playNextMount() {
        if (enterRoomAnimView.isPlaying()) {
            return;
        }
        if (mountsInfoQueue.size() == 0) {
            enterRoomAnimView.setVisibility(View.GONE);
        } else {
            enterRoomAnimView.setVisibility(View.VISIBLE);
            MountsInfo mounts = mountsInfoQueue.poll();
            if (null != mounts) {
                enterRoomAnimView.play(mounts.getUrl(), mounts.getSvgaConfig());
            } else {
                playNextMount();
            }
        }
    }

    /**
     * Returns countdownStatus, which is -1 after resetPkStatus.
     */
    static int getPKStatus(LiveChatRoomActivity activity) {
        return activity.countdownStatus;
    }

    /**
     * Lets outside code open the accept-PK dialog on the given activity.
     */
    static void pkStart(LiveChatRoomActivity activity) {
        activity.startCountdownTimer();
    }

    /*
     * Runs a live chat room screen built around one seat view for seat 8, a PK vote bar, a full-screen
     * gift animation queue, a chat list and a danmu strip. Bus topics and room messages arrive through
     * handler methods, which parse the message payload, update the seat info held by liveSeatView and
     * then call refreshLiveStatus. Every chat entry passes through addChatMessage, then
     * addChatMessages, then appendMessages. Full-screen gifts wait in giftQueue and are shown one at a
     * time by playNextGiftAnim. State is shared with other classes through the MicStateHolder statics
     * and through static accessors that take the activity as a parameter.
     */
    private View batterPanel;
    private View rootView,emojiPanel;
    private AnimatorSet giftAnimatorSet;
    private RelativeLayout headerLayout;

    private View bottomView;
    private VideoPkSeatView pkRightSeat,leftPkSeatCopy,rightPkSeatCopy;

    /**
     * A FIFO of full-screen animations that are waiting to play. playNextGiftAnim polls at most
     * one item each time a run event arrives.
     */
    /**
     * Same FIFO pattern for full-screen gift effects, filled by handleGiftEffect and drained by
     * playNextGiftAnim.
     */
    private Queue<GiftFullScreenAnimInfo> giftQueue = new LinkedList<>();
    /**
     * Despite its name, releaseResources uses this as its "already left the channel" guard. It
     * becomes true only after leaveChannel returns 0, and from then on later calls return early.
     */
    /**
     * While true, onDestroy resets shared state but skips leaveRoom.
     */
    private boolean isGiftAnimating=false;

    /**
     * Other classes read it through the static getPkInvitedUid bridge.
     */
    private String pkInvitedUid;

    /**
     * Copies the type, url, message and SVGA config from the enter event into a MountsInfo and
     * passes it to showMountsAnim.
     */
    private void handleEnterChatRoomEvent(EnterChatRoomEvent event) {
        enqueueMount(new MountsInfo(event.getType(), event.getUrl(), event.getMessage(), event.getSvgaConfig()));
    }

    /**
     * When isSelfSpeakClosed reports a mute imposed by a manager, this only shows a toast.
     * Otherwise it flips the process-wide MicStateHolder.micMuted flag and lets refreshMicState
     * apply the new state.
     */
    private void toggleMic() {
        if (isSelfSpeakClosed()) {
            ToastUtils.showToast("已被管理员禁麦");
            return;
        }
        MicStateHolder.micEnabled = !MicStateHolder.micEnabled;
        refreshMicState();
    }

    /**
     * Shows one queued animation at a time and returns while the view is still playing, so
     * animations never overlap. An alpha video wins over a GIF, and a GIF wins over SVGA. The GIF
     * or SVGA path must also contain ".gif" or ".svga". For example, an item whose only value is a
     * gifPath of "a.png" passes the outer check but matches no branch, so the method recurses to
     * the next item.
     */
    private void playNextGiftAnim() {
        // Returning here leaves the queue untouched. The next GiftFullScreenAnimRunEvent tries
        // again.
        if (fullScreenAnim.isPlaying()) return;

        if (giftQueue.size() == 0) return;

        GiftFullScreenAnimInfo item = giftQueue.poll();
        // The outer check requires at least one non-empty source. A null poll result or an item
        // with no sources falls through to clearing and hiding the view.
        if (item != null && (!TextUtils.isEmpty(item.getGifPath()) || !TextUtils.isEmpty(item.getSvgaImage())|| !TextUtils.isEmpty(item.getAlphaVideoUrl()))) {
            if (!StringUtils.isEmpty(item.getAlphaVideoUrl())) {
                fullScreenAnim.setVisibility(View.VISIBLE);
                fullScreenAnim.play(null, null, null, null, item.getSoundFile(), null,item.getAlphaVideoUrl());
            } else if (!StringUtils.isEmpty(item.getGifPath()) && item.getGifPath().contains(".gif")) {
                fullScreenAnim.setVisibility(View.VISIBLE);
                fullScreenAnim.play(null, null, item.getGifPath(), null, item.getSoundFile(), null,null);
            } else if (!StringUtils.isEmpty(item.getSvgaImage()) && item.getSvgaImage().contains(".svga")) {
                fullScreenAnim.setVisibility(View.VISIBLE);
                fullScreenAnim.play(item.getGiftName(), item.getSpeContent(), null, item.getSvgaImage(), item.getSoundFile(), item.getSvgaConfig(),null);
            }else
                playNextGiftAnim();
        } else {
            // Removing the child views and hiding the container resets the view when nothing is
            // left to play. Any exception here is swallowed.
            try {
                fullScreenAnim.removeAllViews();
                fullScreenAnim.setVisibility(View.GONE);
            }catch (Exception e){}
        }

    }

    /**
     * A static bridge that lets other classes read this private field when they are given an
     * activity instance.
     */
    static String getPkInvitedUid(LiveChatRoomActivity activity) {
        return activity.pkInvitedUid;
    }

    static void callShowTurnTableGame(LiveChatRoomActivity activity, TurnTableGameInfo info) {
        activity.showTurnTableDialog(info);
    }

    /**
     * Ignores the event's contents and asks the GiftPanelState singleton to reload the game.
     */
    private static void refreshPacketInfo(UpdatePacketInfoEvent event) {
        GiftPanelState.instance().loadGiftList();
    }

    /**
     * Only handles type 104 messages for seat 8 and ignores everything else. The emoji resource id
     * comes from EmojiResolver based on the message text.
     */
    private void handleEmojiMessage(CallMessage data) {
        if (data.getItemType() == 104) {
            int seatId = data.getUserInfo().getSeatId();
            int emojiId;
            final String text = data.getContent();
            if (seatId == 8) {
                emojiId = EmojiResolver.getResId(data.getContent());
                liveSeatView.getIvHostEmoij().setVisibility(View.VISIBLE);
                // The dice tag is shown by starting the resource as an AnimationDrawable, so that
                // resource must inflate to an animation drawable or the cast fails. Other emojis
                // load through ImageLoader and are also added to the chat list.
                if (text.equals("[摇骰子]") ) {
                    liveSeatView.getIvHostEmoij().setImageResource(emojiId);
                    AnimationDrawable animationDrawable = (AnimationDrawable) liveSeatView.getIvHostEmoij().getDrawable();
                    animationDrawable.start();
                }else {
                    ImageLoader.loadImage( mActivity, emojiId, liveSeatView.getIvHostEmoij());
                    addChatMessage(data);
                }
                // After 1500 ms the emoji image is hidden again. For the dice tag, the original
                // message is reposted on RxBus at that moment, after the roll has played.
                liveSeatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (text.equals("[摇骰子]") ) {
                            RxBus.getDefault().post(data);
                        }
                        getLiveSeatView(LiveChatRoomActivity.this).getIvHostEmoij().setVisibility(View.GONE);

                    }
                }, 1500);
            }
        }
    }

    static VideoPkSeatView getLeftPkSeat(LiveChatRoomActivity activity) {
        return activity.leftPkSeat;
    }

    static String callBuildRoomText(LiveChatRoomActivity activity) {
        return activity.buildNewMsgHint();
    }

    /**
     * Stores the auto-connect setting from the event on the shared room detail, so later code
     * reads the updated value.
     */
    private void onAutoConnectEvent(AutoConnectEvent event){
        mChatRoomDetailInfo.setAutoConnectSeat(event.getAutoConnect());
    }
    /**
     * Flips the room's sound muted flag (QueueManager's, which refreshRemoteMicState reads) and then
     * refreshes the remote mic state to match.
     */
    private void toggleEarReturn() {
        QueueManager.getInstance().setMuted(!QueueManager.getInstance().isMuted());
        refreshRemoteMicState();
    }

    /**
     * Shows the PK, countdown and close views and marks countdownState as 1. Any earlier timer is
     * cancelled first so that only one countdown ever updates the hint.
     */
    private void startPunishCountdown(int ms){
        pkCloseView.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.VISIBLE);
        pkLayout.setVisibility(View.VISIBLE);
        countdownState=1;
        if (countDownTimer2!=null)
            countDownTimer2.cancel();
        // Ticks every 1000 ms for ms milliseconds in total. Each tick writes the remaining time to
        // the hint using an mm:ss pattern, and onFinish asks for a room refresh.
        countDownTimer2=new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getPkHintText(LiveChatRoomActivity.this).setText("惩罚时间 " + TimeFormatter.format(millisUntilFinished, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }

            @Override
            public void onFinish() {
                triggerRoomRefresh(LiveChatRoomActivity.this);
            }
        };
        countDownTimer2.start();
    }
    /**
     * Picks the loader by prefix: anything starting with "http" (which includes https) is loaded
     * as a URL, and everything else is loaded as a file path. The url must be non-null.
     */
    private void startAnim(String url){
        try {
            if (url.startsWith("http")) {

                // Building the URL is the only step that can throw MalformedURLException. The
                // catch below prints that exception and does nothing else.
                URL downloadUrl = new URL(url);
             liveControlHelper.decodeFromUrl(downloadUrl, new SvgaParser.SvgaLoadCallback() {
                 @Override
                 public void onComplete(SvgaVideoItem videoItem) {
                     // Only this remote branch makes the SVGA view visible before the item is set
                     // and started.
                     getGiftSvgaView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                     getGiftSvgaView(LiveChatRoomActivity.this).setVideoItem(videoItem);
                     getGiftSvgaView(LiveChatRoomActivity.this).startAnimation();
                 }

                 @Override
                 public void onError() {

                 }
             });
            }else {
                liveControlHelper.loadFromPath(url,   new SvgaParser.SvgaLoadCallback() {
                    @Override
                    public void onComplete(SvgaVideoItem videoItem) {
                        getGiftSvgaView(LiveChatRoomActivity.this).setVideoItem(videoItem);
                        getGiftSvgaView(LiveChatRoomActivity.this).startAnimation();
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

    static VideoPkSeatView getLeftPkSeatCopy(LiveChatRoomActivity activity) {
        return activity.leftPkSeatCopy;
    }

    static int callGetMaxSeatCount(LiveChatRoomActivity activity) {
        return activity.getMaxSeatCount();
    }

    /**
     * Holds the activity through a WeakReference so the posted runnable does not keep a finished
     * activity alive. If the activity has been collected, or the event is null, run does nothing.
     */
    static class CollectStatusRunnable implements Runnable{
        WeakReference<LiveChatRoomActivity> actyRef;
        CollectChatRoomStatusEvent event;
        public CollectStatusRunnable(LiveChatRoomActivity activity, CollectChatRoomStatusEvent event){
            actyRef=new WeakReference<LiveChatRoomActivity>(activity);
            this.event=event;
        }
        @Override
        public void run() {
            LiveChatRoomActivity thiz=actyRef.get();
            if (thiz!=null&&event!=null) {
                thiz.updateCollectState(event.type);
            }
        }
    }
    /**
     * Moves the collect-status update onto the UI thread, because the bus event may arrive on
     * another thread.
     */
    private void onCollectStatusChanged(CollectChatRoomStatusEvent event){
        mActivity.runOnUiThread(new CollectStatusRunnable(LiveChatRoomActivity.this,event));
    }

    /**
     * Drops messages whose sendTime is 3500 (500 * 7) or more. Otherwise it parses the seat that
     * was vacated and builds an empty seat info with the same id.
     */
    private void onSeatCleared(ChatMessage data) {
        if (data.elapsedTime >= 500  *7) {
            return;
        }
        //有人下麦
        ChatRoomSeatInfo receiveInfo = parseJson(data.data, ChatRoomSeatInfo.class);
        ChatRoomSeatInfo info = new ChatRoomSeatInfo(receiveInfo.getSeatId());
        String uid="";
        // Only seat 8 is reset here. The previous occupant's uid is saved first so the check below
        // can tell whether the current user was the one who left.
        if (receiveInfo.getSeatId() == 8) {
            uid = liveSeatView.getChatRoomSeatInfo().getUid();
            liveSeatView.setChatRoomSeatInfo(info);
            liveSeatView.setIvChatroomSeatMuteState(false);
        }
        refreshLiveStatus();
        if (uid.equals(UserSession.getUid())){
            onEmptyHandler();
        }
    }

    static VideoPkSeatView getPkRightSeat(LiveChatRoomActivity activity) {
        return activity.pkRightSeat;
    }

    static void callRefreshRoomViews(LiveChatRoomActivity activity) {
        activity.refreshLiveStatus();
    }

    private void onMemberOnline2(ChatRoomMemberOnlineInfo event){
       onMemberOnline(event);
    }
    /**
     * Uses the same 3500 sendTime cutoff as onSeatCleared. A new occupant of seat 8 hides
     * batterPanel and replaces the seat info shown by liveSeatView.
     */
    private void onSeatTaken(ChatMessage data) {
        if (data.elapsedTime >= 500  *7) {
            return;
        }
        //有人上麦
        final ChatRoomSeatInfo receiveInfo = parseJson(data.data, ChatRoomSeatInfo.class);
        if (receiveInfo.getSeatId() == 8) {
            batterPanel.setVisibility(View.GONE);
            liveSeatView.setChatRoomSeatInfo(receiveInfo);
        }
        refreshLiveStatus();
        // When the new occupant is the current user, this marks isInSeat and asks for the
        // record-audio and modify-audio-settings permissions from the top activity in
        // ActivityStack. Granting them triggers a seat reset.
        if (receiveInfo.getUid().equals(UserSession.getUid())) {
            isInSeat=true;
            PermissionHelper helper = PermissionHelper.getInstance();
            String[] perms;
             perms =new String[]{ "android.permission.RECORD_AUDIO","android.permission.MODIFY_AUDIO_SETTINGS"};
            helper.request(ActivityStack.getInstance().currentActivity(), perms,
                    "聊天室中的语音",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void notOpen(List<String> deniedPermissions, String tip) {
                            SeatManager.getInstance().requestSeat(getMaxSeatCount(), true, mChatRoomDetailInfo.getRoomId(), null);

                        }

                        @Override
                        public void open(List<String> permissions) {
                            triggerSeatReset(LiveChatRoomActivity.this);
                        }
                    });
        }

    }

    /**
     * A null vote is ignored. A vote whose uid matches the seat 8 occupant (when that uid is not
     * "0") updates the occupant's vote data and the left bar, and any other vote moves the right
     * bar. For example, with occupant "42", a vote from uid "42" with 10 votes sets the left bar
     * to 10, while a vote from uid "7" sets the right bar.
     */
    private void updateVoteProgress(VoteStartBean.VoteInfo vote, boolean startVoteFlag) {
        if (vote == null) return;
        if (vote.getUid().equals(liveSeatView.getChatRoomSeatInfo().getUid()) && !TextUtils.equals(liveSeatView.getChatRoomSeatInfo().getUid(), "0") ){
            liveSeatView.getChatRoomSeatInfo().setVoteNum(vote.getVoteNum());
            liveSeatView.getChatRoomSeatInfo().setStartVoteFlag(startVoteFlag);
            pkProgressView.setLeftProgress(vote.getVoteNum());
        }else  {
            pkProgressView.setRightProgress(vote.getVoteNum());
        }
    }

    static VideoPkSeatView getRightPkSeatCopy(LiveChatRoomActivity activity) {
        return activity.rightPkSeatCopy;
    }

    static void callRefreshRoomData(LiveChatRoomActivity activity) {
        activity.loadSeatInfo();
    }

    private void onCollectEvent(ChatRoomCollectEvent event){
        updateCollectState(event.type);
    }
    private void onIgnoredSeatEvent(ChatMessage data){

    }

    /**
     * Subscribes this activity to each named topic through EventBusHelper. A topic left out of
     * this list never reaches the listener.
     */
    private void registerMessageListeners() {
        EventBusHelper.register("chat_room_message", this);
        EventBusHelper.register("chat_room_mounts", this);
        EventBusHelper.register("chat_room_full_screen_anim", this);
        EventBusHelper.register("chat_room_box_integral", this);
        EventBusHelper.register("chat_room_gift_combo", this);
        EventBusHelper.register("chat_room_fate_wheel_update", this);
        EventBusHelper.register("chat_room_fate_wheel_close", this);
        EventBusHelper.register("chat_room_message_unread_count", this);
        EventBusHelper.register("amount_change", this);

        EventBusHelper.register("start_calling", this);
        EventBusHelper.register("exit_app", this);
    }

    static VideoPreprocessor getGiftAnimator(LiveChatRoomActivity activity) {
        return activity.giftAnimator;
    }

    static void callApplyRoomState(LiveChatRoomActivity activity, boolean state) {
        activity.setBannerVisible(state);
    }

    private void onGiftAnimRun(GiftFullScreenAnimRunEvent event){
        playNextGiftAnim();
    }

    /**
     * Sends a danmu using the text and color supplied by DanmuDefaults.
     */
    private void sendDefaultDanmu() {
        sendEmojiMessage(DanmuDefaults.getText(), DanmuDefaults.getColor());
    }

    /**
     * Only a win with non-empty show_content adds a type 130 line to the chat list. If the list is
     * scrolled up, unreadCount grows and newMsgLayout shows the hint; otherwise the list scrolls to
     * the bottom on the UI thread.
     */
    private void handleTurnTableResult(TurnTableGameInfo gameInfo) {
        if (gameInfo.getNow_info().is_winner && gameInfo.getNow_info().show_content != null && gameInfo.getNow_info().show_content.length() > 0) {
            CallMessage msg = new CallMessage();
            msg.setType(130);
            msg.setContent(gameInfo.getNow_info().show_content);
            msg.setTextColor("#009BFC");
            addChatMessage(msg);
            if (!isAtBottom()) {
                newMsgText.setText(buildNewMsgHint());
                newMsgLayout.setVisibility(View.VISIBLE);
            }else {
                mActivity.runOnUiThread(() -> scrollMsgToBottom());
            }

        }
        // A status of 1 for a player who did not win shows progress. A status of 2, or any win,
        // shows the result. So status 1 with is_winner set goes to showGameResult.
        if (turnTableGameDialog != null) {
            if (gameInfo.getStatus() == 1 && !gameInfo.getNow_info().is_winner) {
                turnTableGameDialog.showGameProgress(gameInfo);
            }else if (gameInfo.getStatus() == 2 || gameInfo.getNow_info().is_winner){
                turnTableGameDialog.showGameResult(gameInfo);
            }

        }
    }

    static AnimatorSet getGiftAnimatorSet(LiveChatRoomActivity activity) {
        return activity.giftAnimatorSet;
    }

    static void callReloadRoom(LiveChatRoomActivity activity) {
        activity.loadSeatInfo();
    }

    /**
     * Keeps only a weak reference to the activity, so a late network reply after the screen closes
     * does nothing.
     */
    private static class RefreshUserInfoCallback extends AresSubscriber<Object> {
        WeakReference<LiveChatRoomActivity> ref;
        public RefreshUserInfoCallback(LiveChatRoomActivity activity){
            ref=new WeakReference<LiveChatRoomActivity>(activity);
        }
        @Override
        protected void onSuccess(Object data) {
            LiveChatRoomActivity thiz = ref.get();
            if (thiz!=null)
                thiz.refreshLiveStatus();
        }
    }
    /**
     * Reloads the current user's info and refreshes the live status once the request succeeds.
     */
    private void onUserInfoUpdate(UserInfoUpdateEvent event){
        BizLayer.getInstance().getMineModule().getMineUserInfo(new com.eltalin.room.activity.RefreshUserInfoCallback(this));
    }

    /**
     * Role changes apply only when sendTime is below 3500. The current user becomes user type 2
     * when status is true and 0 otherwise, and the seat 8 occupant's grade follows the same rule.
     */
    private void onManagerStatusChanged(ChatMessage data) {
        ChatRoomManagerInfo managerInfo = parseJson(data.data, ChatRoomManagerInfo.class);
        if (data.elapsedTime < 500  *7) {
            if (managerInfo.getUid().equals(UserSession.getUid())) {
                if (managerInfo.isStatus()) {
                    mChatRoomDetailInfo.setUserType(2);
                } else {
                    mChatRoomDetailInfo.setUserType(0);
                }
            }
            if (liveSeatView.getChatRoomSeatInfo().getUid().equals(managerInfo.getUid())) {
                if (managerInfo.isStatus()) {
                    liveSeatView.getChatRoomSeatInfo().setGrade(2);
                }else
                liveSeatView.getChatRoomSeatInfo().setGrade(0);
            }
        }
        // The payload is overwritten only after it has been parsed. The manager's content is then
        // added to the chat list even for messages that were too old to change roles.
        data.data=managerInfo.getContent();
        addChatMessage(parseChatMessage(data));
    }
    /**
     * When the occupant has an avatar, the marquee shows the occupant's name, a hyphen and the
     * room name, for example "Ann-Music". Otherwise it shows the room name alone. refreshView
     * always runs at the end.
     */
    private void updateRoomTitle() {
        if (!TextUtils.isEmpty(liveSeatView.getChatRoomSeatInfo().getMagicChangeEffectUrl())) {

        } else if (!TextUtils.isEmpty(liveSeatView.getChatRoomSeatInfo().getAvatar())) {
            setMarqueeText(liveSeatView.getChatRoomSeatInfo().getUsername() + "-" + mChatRoomDetailInfo.getRoomName());
        } else {
            setMarqueeText(mChatRoomDetailInfo.getRoomName());

        }
        liveSeatView.refreshView();
    }

    static String getLogTag(LiveChatRoomActivity activity) {
        return activity.logTag;
    }

    static RoundImageView getAvatarView(LiveChatRoomActivity activity) {
        return activity.avatarView;
    }

    static void callReloadSeats(LiveChatRoomActivity activity) {
        activity.loadSeatInfo();
    }

    /**
     * Shows the event's notice text, with no title argument.
     */
    private void onChatRoomEvent(AirdropActionEvent event){
        showDefaultDialog(mActivity, null, event.getNotice());
    }

    private void onIgnoredRoomEvent(ChatMessage data) {
    }

    private void onBlankAction() {
    }

    static AdvBannerView getBannerView(LiveChatRoomActivity activity) {
        return activity.bannerView;
    }

    static void callShowEmojiResponse(LiveChatRoomActivity activity, EmojiResponse response) {
        activity.sendEmojiDanmu(response);
    }

    /**
     * Skips events with an empty room id, a null gift, or gift type id 1397. The factory chooses a
     * handler from the gift type, and a null handler means the combo is ignored.
     */
    private void onGiftComboFinish(GiftComboFinishEvent event){
        if (!TextUtils.isEmpty(event.getRoomId())&&event.getGiftInfo()!=null&&event.getGiftInfo().getTypeId()!=1397){
            GiftComboHandler handler= GiftComboHandlerFactory.getHandler(event.getGiftInfo().getType());
            if (handler!=null)
                handler.handle(this,mChatRoomDetailInfo,event.getGiftInfo(),false);
        }
    }

    private void onEmptyHandler(){
    }

    /**
     * Adds a danmu item to the local view only. Nothing is sent to the server.
     */
    public void showDanmuLocal(String content) {
        danmuView.addDanmu(new DanmuMessage(content, null), false, 0);
    }

    /**
     * Waits 300 ms on mHandler before refreshing the chat list.
     */
    public void scheduleRefresh() {
        mHandler.postDelayed(()->refreshChatList(this),300);
    }

    /**
     * When chatRecyclerView is null, the messages are dropped.
     */
    public void addChatMessages(final List<CallMessage> messages) {
        if (chatRecyclerView != null) {
            if (chatRecyclerView.isComputingLayout()) {
                // The adapter must not change while RecyclerView is computing a layout, so defer it.
                chatRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        appendMessages(messages);
                    }
                });
            } else {
                appendMessages(messages);
            }
        }
    }

    /**
     * Applies the audio level and records the send before passing the text to RoomMessageSender
     * for this room.
     */
    public void sendDanmuText(String content) {
        applyAudioLevel();
        AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 3);
        RoomMessageSender.getInstance().sendDanmu(content, mChatRoomDetailInfo.getRoomId(), null);
    }

    /**
     * Ignores a null message and wraps any other message in a one-item list, so single and batch
     * messages take the same deferred-layout path.
     */
    public void addChatMessage(CallMessage callMessage) {
        if (null == callMessage)
            return;
        final List<CallMessage> list = new ArrayList<>();
        list.add(callMessage);
        addChatMessages(list);
    }

    /**
     * Goes through the same audio-level and tracking steps as sendDanmuText, then sends the emoji
     * code and color through RoomMessageSender.
     */
    public void sendEmojiMessage(String emojiCode, int color) {
        applyAudioLevel();
        AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 3);

        RoomMessageSender.getInstance().sendEmoji(emojiCode, color, mChatRoomDetailInfo.getRoomId(), null);
    }

         /**
          * chatMode is copied once at the start, so the whole send uses the same mode. Only the
          * non-horn path counts toward the daily send-message task.
          */
         public void sendChatMessage(final String msg) {
            int targetId = 0;
            String inputText = msg;
            // Strip bidirectional override characters from the message
            if (inputText.contains("\u202E") || inputText.contains("\u202D")) {
                inputText = inputText.replaceAll("\u202E", "");
                inputText = inputText.replaceAll("\u202D", "");
            }
            final int mode = chatMode;
            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 3);

             // The text is sent with the colorful font, together with frontInfo when one is set
             // and without it otherwise.
             if (mode != 1 && mode != 2) {
                 if (frontInfo != null)
                        RoomMessageSender.getInstance().sendChatText(inputText, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getColorfulFont(), frontInfo,null);
                 else
                     RoomMessageSender.getInstance().sendPlainText(inputText, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getColorfulFont(), null);
                // This early return compares the in-memory count from earlier sends. Once the task
                // number is reached, no further cache writes happen.
                if (pendingGiftCount >= mChatRoomDetailInfo.getSendMsgTaskNum()) {
                    return;
                }

                // The cache key combines the user id and today's date, so the count starts again
                // each day and is kept separately for each user.
                String finishSendTaskCacheKey = "sendMsgTaskNum__" + UserSession.getUid() + "__" + DateUtils.today();
                Object sendMsgTaskNum = CacheUtils.get(finishSendTaskCacheKey);
                if (sendMsgTaskNum != null) {
                    pendingGiftCount = (int) sendMsgTaskNum;
                }
                CacheUtils.put(finishSendTaskCacheKey, ++pendingGiftCount);

                // Completion is reported only on the exact send that reaches the target. For
                // example, with a target of 3 and a cached value of 2, this send makes it 3 and
                // reports; the next send returns early at the check above.
                if (pendingGiftCount == mChatRoomDetailInfo.getSendMsgTaskNum()) {
                    BizLayer.getInstance().getChatRoomModule().completeSendMsgTask(new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object data) {
                        }
                    });
                }

            } else {
                 // The horn targets frontInfo's uid when one is set and 0 otherwise.
                 if (frontInfo != null)
                        targetId = frontInfo.getTargetUid();
                    BizLayer.getInstance().getChatRoomModule().postSystemHorn(mChatRoomDetailInfo.getRoomId(), inputText, mode, mChatRoomDetailInfo.getChatAirUrl(), targetId, new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object data) {

                    }
                });
            }

        }

    /**
     * Resizes the spacer under the input area. A height of 0, while the edit layout is visible and
     * the emoji panel is hidden, restores the normal chat layout.
     */
    public void setInputAreaHeight(int height) {
        final ViewGroup.LayoutParams lp = spacer.getLayoutParams();
        lp.height = height;
        spacer.setLayoutParams(lp);
        if (height ==0 && rootView.findViewById(R.id.layout_chatroom_edit).getVisibility() == View.VISIBLE && rootView.findViewById(R.id.ll_emoji).getVisibility() == View.GONE) {
            resetFrontInfo();
        }
    }

    /**
     * Hides the beauty and emoji panels and shows the banner again. It always returns true.
     */
    protected boolean hideInputPanel(boolean byUser) {
        beautyControlView.setVisibility(View.GONE);
        emojiPanel.setVisibility(View.GONE);
        setBannerVisible(true);

        return true;
    }
    /**
     * Does nothing unless MicStateHolder.currentSeat is set. Otherwise it attaches the seat's
     * remote video to the local container.
     */
    public void showSeatEffect(int seatId){
        if (MicStateHolder.currentSeat!=null) {
            setupRemoteVideoView(localVideoContainer,

                    seatId);
        }
    }

    /**
     * Copies each argument into a new SendGiftPerson. isSelected and isInSeat are stored as ints,
     * not booleans.
     */
    public SendGiftPerson buildSendGiftPerson(String avatar, String userName, int index, String userId, int isSelected, int isInSeat){
        SendGiftPerson person=new SendGiftPerson();
        person.setAvatar(avatar);
        person.setUserName(userName);
        person.setSeatIndex(index);
        person.setUid(userId);
        person.setIsSelected(isSelected);
        person.setIsInSeat(isInSeat);
        return person;
    }

    /*
     * Runs the screen for a live video chat room, for both the host and viewers. ARouter injects the
     * room details, and installViews uses them to set up shared singletons, the views and the RTC
     * client role. onBusEvent takes app-wide events, reads their payloads and moves every UI change
     * onto the main thread. Sending a gift flows from openGiftDialog through the dialog's listener
     * into the combo animation. Mount and full-screen gift effects wait in FIFO queues. Leaving goes
     * through handleLeave and then finish(), which either tears the RTC session down in
     * releaseResources or hands the room to a background service.
     */
    protected roomkit.RoomKeepAlive roomDelegate;
    /**
     * handleGiftEffect declares a local of the same name, so this field is never read there.
     */
    private int strLimit = 2;
    private FrameLayout inputContainer;
    private FrameLayout inputParentLayout;
    private FrameLayout inputLayout;
    private LinearLayout inputPanel;

    public GiftDialogFragment giftDialog;
    private ImageView followView, backgroundImage, animationIcon;
    private View hostPanel;
    private int halfScreenWidth;
    private VideoPkSeatView secondPkSeatRight;
    private AdvBannerView advBannerView;

    /**
     * RoomMusicSheet listener callback, registered in installViews; it only redraws the music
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
        if ("chat_room_message".equals(event.getName())) {
            final ChatMessage message = event.getData().getParcelable("data_chat_room_message");
            if (null == message) {
                return;
            }
            runOnUiThread(() -> onChatMessageSafe(message));
        } else if ("chat_room_mounts".equals(event.getName())) {
            // The mount payload is passed on without a null check, unlike the other branches.
            final MountsInfo mountsInfo = (MountsInfo) event.getData().getSerializable("data_chat_room_mounts");
            runOnUiThread(() -> onMountsEvent(mountsInfo));
        } else if ("chat_room_full_screen_anim".equals(event.getName())) {
            final ShowGiftFullScreenAnimEvent evt = (ShowGiftFullScreenAnimEvent) event.getData().getSerializable("data_chat_room_full_screen_anim");
            if (evt == null) {
                return;
            }
            runOnUiThread(() -> onFullScreenGiftEvent(evt));
        } else if ("chat_room_box_integral".equals(event.getName())) {
            //礼物宝箱积分变化
            final String boxIntegral = event.getData().getString("data_chat_room_box_integral");
            // An empty or missing integral string leaves the title unchanged.
            if (!TextUtils.isEmpty(boxIntegral)) {
                runOnUiThread(() -> setTitleText(boxIntegral));
            }
        } else if ("chat_room_gift_combo".equals(event.getName())) {
            //连击效果
            final ChatRoomGiftComboAnimInfo info = event.getData().getParcelable("data_chat_room_gift_combo");
            if (info == null) {
                return;
            }
            runOnUiThread(() -> onGiftComboEvent(info));
        } else if ("chat_room_fate_wheel_update".equals(event.getName())) {
            final TurnTableGameInfo info = (TurnTableGameInfo) event.getData().getSerializable("data_chat_room_fate_wheel_update");
            if (info == null) {
                return;
            }
            runOnUiThread(() -> onTurnTableGame(info));
        } else if ("chat_room_fate_wheel_close".equals(event.getName())) {
            // getBoolean yields false when the key is absent, so a close event without the flag
            // still reaches updateDanmakuPlayback with false.
            boolean refresh = event.getData().getBoolean("data_chat_room_fate_wheel_close");
            runOnUiThread(() -> updateDanmakuPlayback(refresh));
        } else if ("chat_room_message_unread_count".equals(event.getName())) {
            // getInt yields 0 for a missing key, so an event without a count shows zero unread.
            final int unread = event.getData().getInt("data_message_unread_count");
            runOnUiThread(() -> updateUnreadCount(unread));
        } else if ("amount_change".equals(event.getName())) {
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
        } else if ("start_calling".equals(event.getName())
                || "exit_app".equals(event.getName())) {
            runOnUiThread(() -> exitRoom());
        }
    }

    @Override
    public void installViews() {
        QueueManager.getInstance().setRoomId(mChatRoomDetailInfo.getRoomId());
        chatStatus = (IChatRoomService.RoomMode) CacheUtils.get("cache_chat_room_soure");
        // The current user is the host exactly when the room's host uid equals the session uid;
        // this flag picks every host/viewer branch below and in finish().
        isAdmin = mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid());
        RoomMusicSheet.getInstance().registerListener(this);
        ChatRoomTracker.getInstance().start();
        // Bus listeners are registered before the views exist; any handler that fires early still
        // goes through runOnUiThread.
        registerMessageListeners();
        // Room type 2 is the value used for this live room; openGiftDialog sets it again after
        // resetting GiftPanelState.
        GiftPanelState.getInstance().setRoomType(2);
        // The rooms' RTC engine, created on the first room entered (as the voice room does).
        RoomInitializer.getInstance().init(mChatRoomDetailInfo);
        RoomMessageSender.getInstance().setRoomInfo(mChatRoomDetailInfo);
        setFullScreen(true, R.color.white);
        setAndroidNativeLightStatusBar(false);
        initView();
        initChatList();
        initProgress();
        initChatInputViews();
        initRewardAnim();
        initGiftViews();
        initMemberList();
        initSeatView();
        initPkSeats();
        if (mChatRoomDetailInfo.isRussianWheel()) {
            loadTurnTableGame();
        }
        loadSeatInfo();
        loadVideoChatConfig();
        initMusicView();
        scheduleFollowPrompt();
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
                        // Status 2 with an existing turntable dialog updates the game in place (show, seat
                        // bitmap, new info) instead of opening the dialog again.
                        if (LiveChatRoomActivity.getTurnTableGameDialog(LiveChatRoomActivity.this) != null
                                && chatRoomGameInfo.getStatus() == 2) {
                            LiveChatRoomActivity.getTurnTableGameDialog(LiveChatRoomActivity.this).show();
                            LiveChatRoomActivity.getTurnTableGameDialog(LiveChatRoomActivity.this)
                                    .setSeatBitmap(LiveChatRoomActivity.getAvatarBitmap(LiveChatRoomActivity.this));
                            LiveChatRoomActivity.getTurnTableGameDialog(LiveChatRoomActivity.this).updateInfo(chatRoomGameInfo);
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
        KeyboardUtils.hideKeyboard(inputEditText);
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
        if (!UserSession.isShowCar()) {
            return;
        }
        mountsInfoQueue.offer(mountsInfo);
        AresLogger.log("TYPE_MSG", "坐骑消息" + mountsInfo.toString());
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
        GiftPanelState.getInstance().reset();
        GiftPanelState.getInstance().setRoomType(2);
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
                ImageLoader.loadImage(mActivity, info.getGiftIcon(),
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
     * A full-screen gift effect the room announced (its GIF, SVGA with config and special text, or
     * alpha video, with its sound) waits its turn behind the earlier ones.
     */
    private void showGiftFullScreenAnim(String giftName, String gifPath, String speContent, String svgaImage, String mp4,
                                        String soundFile, String svgaConfig, int worth, int giftNum) {
        GiftFullScreenAnimInfo info = new GiftFullScreenAnimInfo();
        info.setGiftName(giftName);
        info.setGifPath(gifPath);
        info.setSpeContent(speContent);
        info.setSvgaImage(svgaImage);
        info.setAlphaVideoUrl(mp4);
        info.setSoundFile(soundFile);
        info.setSvgaConfig(svgaConfig);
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
        GiftBalanceManager.getInstance().setSelfSendGiftInfo(null);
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
                ChatRoomNavigator.getInstance().showExit(mActivity, mChatRoomDetailInfo, new ChatRoomNavigator.ExitListener() {
                    @Override
                    public void onExit() {
                        LiveChatRoomActivity.setExitRoom(LiveChatRoomActivity.this, true);
                        finish();
                    }

                    @Override
                    public void onMinimize() {
                        AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "最小化房间", 3);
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
        KeyboardUtils.showKeyboard(inputEditText);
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
        KeyboardUtils.showKeyboard(inputEditText);
    }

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
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(selfSendGiftInfo);
            animatorSet.pause();
            QueueManager.getInstance().setRoomId("");
        }
        // Posted on both paths so subscribers learn the room screen is closing.
        RxBus.getDefault().post(new ChatRoomGuideEvent());
    }

    /*
     * Runs the live video chat room screen. On creation it sets up the window, the keyboard mode and
     * bus events. After that, a single click dispatcher handles every tapped view: it opens navigators
     * and dialogs, sends text, image, emoji and gift messages, and drives the live start, mic and PK
     * controls. Most branches read the injected room detail object for the room id and permissions.
     * They pass work to shared singletons such as the seat state manager, the business layer's chat
     * room module and the mic state holder. Activity results send picked images back into the room,
     * and gift combo sending keeps its throttle time, animation and stock or balance checks in fields
     * of this activity.
     */
    /**
     * Registered with ARouter under this path, so other modules open the screen by path, and ARouter
     * fills the Autowired room detail field when injection runs for this activity.
     */
    /**
     * Chat text input. The send button reads and clears it, the delete button backspaces it, and
     * the emoji and photo buttons take focus away from it.
     */
    private EmoticonsEditText chatroomMsgEdit;

    private TextView roomTitleText;

    private SvgaParser liveGiftSvgaParser;

    private EmojiPanel chatPresenter;

    /**
     * User id of the PK opponent; the PK user panel refuses to open while it is null or empty.
     */
    private String invitedUid;

    private RelativeLayout emojiLayout;

    /**
     * Root view searched by id for the edit layout and the emoji panel; their visibility decides
     * how the chat, outside-area, emoji and photo taps behave.
     */
    private View mView;

    private ImageView moreIcon;

    private FrameLayout giftFullLayout;

    private View videoEmptyView;

    private ShineRoomIdView marqueeRoomIdTv;

    private View controlsTopView;

    private TextView hotHumanNumText;

    private TextView gongGaoTextView;

    private ImageView videoVoiceIv;

    private LinearLayout titleLayout;

    private RoundImageView mPkImage;

    private FrameLayout videoMatching;

    private int defaultChatroomType = 2;

    /**
     * Cleared only when the overlay permission result comes back granted, just before finish.
     */
    private boolean isControlExit = true;

    private VideoPreprocessor videoPreprocessor = new VideoPreprocessor();

    private int pageIndex = 0;

    private boolean isFullScreenAnimPlaying = false;

    /**
     * Full screen gift animations kept in first-in first-out order, backed by a LinkedList.
     */
    private Queue<GiftFullScreenAnimInfo> fullScreenGiftQueue = new LinkedList<>();

    int sensorState = 0;

    /**
     * Packs the sender, receiver and gift details into one SendGiftAnimViewInfo and hands it to
     * giftAnimView. The type argument comes first here but goes last to the constructor.
     */
    public void showSendGiftAnim(int type, String sendUserAvatar, String sendUserName, String receiveUserName,
            String giftIconUrl, String gifeName, int giftCount, String lottieUrl, String svgaUrl) {
        SendGiftAnimViewInfo animViewInfo =
                new SendGiftAnimViewInfo(sendUserAvatar, sendUserName, receiveUserName, giftIconUrl, gifeName, giftCount,
                        lottieUrl, svgaUrl, type);

        giftAnimView.showGiftAnim(animViewInfo);

    }

    /**
     * Receives the soft keyboard height and, after the base handling, sizes the input area to
     * match; the ADJUST_RESIZE mode set in onCreate is what makes the window respond to the
     * keyboard.
     */
    @Override
    public void mSoftInputHeight(int softInputHeight) {
        super.mSoftInputHeight(softInputHeight);
        setInputAreaHeight(softInputHeight);
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Handles three results. Code 21 comes from the image picker started by the photo button, and
     * its path becomes a room image message. Code 22 turns a picked path into a ChatRoomPhotoEvent
     * for other listeners. Code 273 leaves the screen, but only when overlay permission is now
     * granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            // Without an Intent there is no path to read, so nothing is tracked or sent.
            if (data == null) {
                return;
            }

            String imagePath = ImagePathUtil.getPath(data);
            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 3);

            // Sends the picked file as an image message to the current room through the shared
            // seat state manager.
            RoomMessageSender.getInstance()
                    .sendImageMessage(imagePath, mChatRoomDetailInfo.getRoomId(), null);

        } else if (requestCode == 22) {
            if (data == null) {
                return;
            }
            // The path is not sent here; posting the event lets whichever listener asked for the
            // photo consume it.
            String imagePath = ImagePathUtil.getPath(data);
            org.greenrobot.eventbus.EventBus.getDefault().post(new ChatRoomPhotoEvent(imagePath));
        } else if (requestCode == 273 && Settings.canDrawOverlays(mActivity)) {
            // 悬浮窗权限已授予
            isControlExit = false;
            // Leaves the room screen once overlay permission is in place.
            finish();
        }
    }

    /**
     * Single dispatcher for every clickable view, keyed on the view id, with base class handling
     * run first. Each branch either navigates, toggles a panel or calls the business layer with
     * the room id from mChatRoomDetailInfo.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_exit) {
            // The confirm dialog appears only when the screen is not marked foreground and the
            // room offers an enter-room red bag; in every other case exitRoom runs at once.
            if (!isForeground && mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
                showExitDialog();
            } else {
                exitRoom();
            }

        } else if (id == R.id.ll_gonggao) {
            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "查看房间公告", 3);

            // Edit rights in the announcement follow isRoomAdmin, and the text comes from the room
            // detail.
            ChatRoomNavigator.getInstance()
                    .showAnnouncement(mActivity, mChatRoomDetailInfo.getRoomId(), isRoomAdmin(),
                            mChatRoomDetailInfo.getAnnouncement());

        } else if (id == R.id.iv_setting) {
            // 房间设置
            ChatRoomNavigator.getInstance()
                    .showRoomSetting(mActivity, mChatRoomDetailInfo, isAdmin,
                            mChatRoomDetailInfo.getHasMagicAuthority(),
                            mChatRoomDetailInfo.isHasHallucinationAuthority(),
                            mChatRoomDetailInfo.getRoomId(),
                            3);


        } else if (id == R.id.iv_chatroom_more) {
            // 更多
            showBottomControlDialog();


        } else if (id == R.id.iv_collect_room) {
            // 关注
            postCollectRoom(1);
        } else if (id == R.id.ll_hot_human) {
            // 进入该房间热度列表
            ChatRoomNavigator.getInstance()
                    .showHotList(mActivity, mChatRoomDetailInfo.getRoomId());
        } else if (id == R.id.ll_chatroom_chat || id == R.id.iv_video_chat) {
            // Speaking rules apply only when getIsSpeak is 0. Limit 2 blocks everyone, limit 1
            // blocks everyone except room admins, and any other limit falls back to the user's own
            // gag flag. Example: isSpeak 0 and limit 1 lets an admin through without a gag check,
            // while a non-admin gets the room muted toast.
            if (mChatRoomDetailInfo.getIsSpeak() == 0) {
                if (mChatRoomDetailInfo.getSpeakLimits() == 2) {
                    ToastUtils.show("该房间已被禁言");
                    return;
                }
                if (mChatRoomDetailInfo.getSpeakLimits() == 1) {
                    if (!isRoomAdmin()) {
                        ToastUtils.show("该房间已被禁言");
                        return;
                    }
                } else {
                    if (mChatRoomDetailInfo.isGagFlag()) {
                        ToastUtils.show("您已被禁言");
                        return;
                    }

                }
            }

            // Opens the input only while it is hidden, so a second tap with the input already open
            // does nothing.
            if (mView.findViewById(R.id.layout_chatroom_edit).getVisibility() == View.GONE) {
                showInput("");
            }
        } else if (id == R.id.rv_chat_room_msg || id == R.id.view_out) {
            // Tapping the message list or the outside view closes the input only if it is showing.
            if (mView.findViewById(R.id.layout_chatroom_edit).getVisibility() == View.VISIBLE) {
                resetFrontInfo();
            }
        } else if (id == R.id.chatroom_msg_sendbutton) {
            String text = chatroomMsgEdit.getText().toString();
            if (TextUtils.isEmpty(text)) {
                MicStateHolder.rtcEngine.stopChannelMediaRelay();
                return;
            }
            // The field is cleared before sending, and the game result is set to -1, so a typed
            // message carries no game outcome left over from an earlier game emoji.
            chatroomMsgEdit.setText("");

            RoomMessageSender.getInstance()
                    .getSendConfig()
                    .setGameResult(-1);
            sendChatMessage(text);
        } else if (id == R.id.tv_people_number || id == R.id.layout_heat) {
            // 在线人数/热度
            loadPeopleNum();
            // Refreshes the people count, then opens the online user list with the noble flag and
            // the noble advert URL from the room detail.
            ChatRoomNavigator.getInstance()
                    .showOnlineUsers(mActivity, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getIsNoble(),
                            mChatRoomDetailInfo.getNobleAdvUrl());
        } else if (id == R.id.iv_edit_del) {
            chatroomMsgEdit.performDelete();
        } else if (id == R.id.iv_emoij) {
            // Works as a toggle. If the emoji panel is hidden, the keyboard closes and focus moves
            // to the panel. If it is showing, focus and the keyboard return to the edit field and
            // the panel hides.
            if (mView.findViewById(R.id.ll_emoji).getVisibility() == View.GONE) {
                KeyboardUtils.hideKeyboard(chatroomMsgEdit);
                chatroomMsgEdit.clearFocus();
                mView.findViewById(R.id.ll_emoji).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.ll_emoji).requestFocus();
                // 延迟初始化表情面板
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Runs 300 ms after the panel is shown. The helper is created, given its
                        // listener and attached only once; later taps find it non-null and reuse
                        // it.
                        if (getChatPresenter(LiveChatRoomActivity.this) == null) {
                            setChatPresenter(LiveChatRoomActivity.this, new EmojiPanel());
                            getChatPresenter(LiveChatRoomActivity.this)
                                    .setSelectListener(new EmojiPanel.EmojiSelectListener() {
                                @Override
                                public void selectEmoji(String emojiString, String emojiAnimUrl, int gameResult, int emojiType) {
                                    // Type 1 is text emoji. The coin, mic order and
                                    // rock-paper-scissors game emoji close the input and are sent
                                    // at once with their game result; any other type 1 emoji is
                                    // inserted into the text. Every other type closes the input
                                    // and sends the animation URL as danmu, with the game result
                                    // set to -1.
                                    if (emojiType == 1) {
                                        if (emojiString.contains("游戏硬币") || emojiString.contains("游戏排麦序") ||
                                                emojiString.contains("游戏猜拳")) {
                                            LiveChatRoomActivity.this.resetFrontInfo();
                                            RoomMessageSender.getInstance()
                                                    .getSendConfig()
                                                    .setGameResult(gameResult);
                                            LiveChatRoomActivity.this.sendChatMessage(emojiString);
                                        } else {
                                            // Inserts at the selection start; with no selection
                                            // this is the cursor position, so the emoji lands
                                            // where the user is typing.
                                            int index = getMsgEditText(LiveChatRoomActivity.this).getSelectionStart();
                                            getMsgEditText(LiveChatRoomActivity.this).getText().insert(index, emojiString);
                                        }
                                    } else {
                                        LiveChatRoomActivity.this.resetFrontInfo();
                                        RoomMessageSender.getInstance()
                                                .getSendConfig()
                                                .setGameResult(-1);
                                        LiveChatRoomActivity.this.sendDanmuText(emojiAnimUrl);
                                    }

                                }

                                // Big emoji selections are ignored by this listener.
                                @Override
                                public void selectBigEmoji(EmojiData data) {

                                }
                            });
                            // Attaches the helper to the emoji panel found under the content root,
                            // so the panel only gets its contents on first use.
                            getChatPresenter(LiveChatRoomActivity.this).init(LiveChatRoomActivity.this.mActivity,
                                    getContentRoot(LiveChatRoomActivity.this).findViewById(R.id.ll_emoji));
                        }
                    }
                }, 300);

            } else {
                chatroomMsgEdit.requestFocus();
                KeyboardUtils.showKeyboard(chatroomMsgEdit);
                mView.findViewById(R.id.ll_emoji).setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_photo) {
            // Closes an open input before picking; request code 21 matches the onActivityResult
            // branch that sends the image as a room message.
            if (mView.findViewById(R.id.layout_chatroom_edit).getVisibility()
                    == View.VISIBLE) {

                chatroomMsgEdit.clearFocus();
                resetFrontInfo();
            }
            ImagePicker.with(mActivity, 21).start(false, "聊天室中发送图片");

        } else if (id == R.id.tv_free) {
            // Mode tabs set chatMode to 0 for free chat, 1 for small horn and 2 for big
            // horn, and updateTabSelection redraws from that value.
            chatMode = 0;
            updateTabSelection();
        } else if (id == R.id.tv_small_horn) {
            // 小喇叭
            chatMode = 1;
            updateTabSelection();
        } else if (id == R.id.tv_big_horn) {

            // Fetches today's free big horn count and shows it as the input hint, clearing the
            // hint when none are left; for example, 3 free uses gives a hint containing 3. The
            // mode switches to 2 right away and does not wait for the reply.
            BizLayer.getInstance()
                    .getChatRoomModule()
                    .getHornFreeNum(new AresSubscriber<HornResultEntity>() {

                @Override
                protected void onSuccess(HornResultEntity data) {
                    if (data.getHornFreeNum() > 0) {
                        getMsgEditText(LiveChatRoomActivity.this)
                                .setHint("今日大喇叭剩余免费" + data.getHornFreeNum() + "次");
                    } else {
                        getMsgEditText(LiveChatRoomActivity.this).setHint("");
                    }
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    // Runs after both success and failure, so the progress indicator always
                    // closes.
                    LiveChatRoomActivity.this.closeProgress();
                }
            });
            // 大喇叭
            chatMode = 2;
            updateTabSelection();
        } else if (id == R.id.iv_gift) {
            // 礼物
            sendGift(null, 0);
        } else if (id == R.id.iv_my_mic) {
            toggleMic();
        } else if (id == R.id.iv_mic_remote_mute) {
            toggleEarReturn();
        } else if (id == R.id.ll_new_msg) {
            // Scrolls to the newest message, zeroes the unread count and hides the bar, then
            // rebuilds the hint text from that count.
            clearUnread();
            newMsgText.setText(buildNewMsgHint());
        } else if (id == R.id.ll_box_gift_value) {
            WebNavigator.open(mChatRoomDetailInfo.getBoxText());
        } else if (id == R.id.room_id_layout) {
            copyRoomId();
        } else if (id == R.id.fl_message_list) {

            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "查看消息", 3);
            ChatNavigator.openChat();
        } else if (id == R.id.ll_music) {

            ChatRoomNavigator.getInstance()
                    .showMusic(mActivity, mChatRoomDetailInfo.getRoomId());
        } else if (id == R.id.rl_red_layout) {
            // Cancels the pending task before opening the red bag dialog so it cannot fire
            // afterwards; the null checks cover the case where nothing was posted.
            if (mRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(mRunnable);
            }
            showRedBagDialog();
        } else if (id == R.id.rl_relieve_magic) {
            // Sends the magic change request for this room with argument 1; a successful reply is
            // not acted on here.
            BizLayer.getInstance()
                    .getChatRoomModule()
                    .sendMessageForMagicChanges(mChatRoomDetailInfo.getRoomId(), 1,
                    new AresSubscriber() {

                        @Override
                        protected void onSuccess(Object data) {

                        }
                    });

        } else if (id == R.id.rl_batter) {
            // Combo send path: it needs a network connection, drops taps that come too close
            // together, then checks gift stock or wallet balance before sending.
            if (!DomainSwitcher.isNetworkConnected()) {
                ToastUtils.show("网络未连接");
                return;
            }

            // 100ms 内的重复点击不处理
            if (System.currentTimeMillis() - lastGiftClickTime < 100) {
                return;
            }
            // The timestamp moves only on taps that pass. For example, with taps at 0, 60 and 120
            // ms, the first and third pass and the second is dropped, since 60 < 100 and 120 ≥
            // 100.
            lastGiftClickTime = System.currentTimeMillis();

            // Local copy, so the checks and the send all use one snapshot of the field.
            SelfSendGiftInfo sendGiftInfo = selfSendGiftInfo;
            if (sendGiftInfo != null) {
                // Warehouse gifts, with isWareHouse 1, are paid from the stock shown in
                // diamondNumText. The amount needed is gift count × receivers, counting one receiver
                // when the list is null or empty. Example: 3 in stock, giftNum 2 and two receivers
                // needs 4, so the shortage toast shows.
                if (sendGiftInfo.getIsWareHouse() == 1) {
                    float giftNum = Float.valueOf(diamondNumText.getText()
                            .toString()
                            .trim());
                    int userNum = 0;
                    if (sendGiftInfo.getList() != null && sendGiftInfo.getList()
                            .size() > 0) {
                        userNum = sendGiftInfo.getList()
                                .size();
                    } else {
                        userNum = 1;
                    }
                    if (giftNum >= sendGiftInfo.getGiftNum() * userNum) {
                        // 发送礼物
                        giftAnimView.sendGiftWithCost(sendGiftInfo, mChatRoomDetailInfo.getRoomId(), 3);
                        giftIcon.startAnimation(animation);
                        // A running combo animation is ended first so the countdown restarts
                        // fresh; comboTime is in seconds and is converted to ms, so comboTime 3
                        // gives 3000 ms.
                        if (animatorSet.isRunning()) {
                            animatorSet.end();
                        }

                        animatorSet.setDuration(sendGiftInfo.getComboTime() * 1000);
                        animatorSet.start();
                    } else {
                        ToastUtils.show("您的礼物数量不足");
                    }
                } else {
                    // Other gifts cost worth × count × receivers against the wallet balance.
                    // Example: worth 10, count 2 and three receivers needs 60.
                    if (GiftBalanceManager.getInstance().getBalance()
                            >= sendGiftInfo.getWorth() * sendGiftInfo.getGiftNum() * sendGiftInfo.getList().size()) {
                        giftAnimView.sendGiftWithCost(sendGiftInfo, mChatRoomDetailInfo.getRoomId(), 3);
                        giftIcon.startAnimation(animation);
                        if (animatorSet.isRunning()) {
                            animatorSet.end();
                        }
                        animatorSet.setDuration(sendGiftInfo.getComboTime() * 1000);
                        animatorSet.start();
                    } else {
                        AnalyticsTracker.getInstance().trackUmoneyNotEnough(sendGiftInfo.getList().get(0),
                                sendGiftInfo.getUserName(), "直播间送礼");
                        RechargeNavigator.openRecharge(6, false);
                    }
                }

            }
        } else if (id == R.id.iv_live_meiyan) {
            showEmojiPanel("effect", true);
        } else if (id == R.id.view_meiyan_close) {
            hideInputPanel(false);
        } else if (id == R.id.tv_live_start) {


            // On success the host is marked in seat with index 1, the PK and start panels are
            // hidden, the PK info panel is shown, the mic switch is updated and danmu starts.
            // After that the seat state and chat list refresh. The danmu view is null-checked
            // before use.
            BizLayer.getInstance().getChatRoomModule().startLive(mChatRoomDetailInfo.getRoomId(),
                    new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object data) {
                            setInSeat(LiveChatRoomActivity.this, true);
                            setSelectedIndex(LiveChatRoomActivity.this, 1);
                            getPkPanel(LiveChatRoomActivity.this).setVisibility(View.GONE);


                            getLiveStartLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                            getPkInfoPanel(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                            updateMicSwitch(LiveChatRoomActivity.this, false);
                            if (getDanmuView(LiveChatRoomActivity.this) != null) {
                                getDanmuView(LiveChatRoomActivity.this).setPlaying(true);
                            }
                            resetSeatState(LiveChatRoomActivity.this);
                            refreshChatList(LiveChatRoomActivity.this);


                        }
                    });


        } else if (id == R.id.iv_video_pk) {

            // While a PK is running, the invite dialog is not opened; otherwise it opens with the
            // room id in its bundle.
            if (this.isInPk) {
                ToastUtils.show("连麦中");

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("roomId", mChatRoomDetailInfo.getRoomId());
                BaseDialogFragment.showDialog(mActivity,
                        InvitePkDialog.class, bundle);
            }

        } else if (id == R.id.iv_video_voice) {
            // 开麦闭麦

            if (!MicStateHolder.micEnabled) {
                videoVoiceIv.setImageResource(R.mipmap.icon_video_voice);
            } else {
                videoVoiceIv.setImageResource(R.mipmap.icon_video_mute_new);
            }
            // The icon is chosen from the old value before the flag flips. For example, when muted
            // is true the voice icon is shown and the flag becomes false, and then refreshMicState
            // applies the new state.
            MicStateHolder.micEnabled = !MicStateHolder.micEnabled;
            refreshMicState();

        } else if (id == R.id.iv_video_beauty) {

            showEmojiPanel("effect", true);


        } else if (id == R.id.iv_live_close) {
            finish();

        } else if (id == R.id.iv_pk_close) {
            // With countdownState 0 a confirm dialog warns that ending the PK gives the other side
            // the win; any other state stops the relay at once without asking.
            if (this.countdownState != 0) {
                MicStateHolder.rtcEngine.stopChannelMediaRelay();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("intent_cancel", "取消");
                bundle.putString("intent_submit", "结束PK");
                bundle.putString(
                        "intent_content",
                        "正在连线pk中，主动结束将判定对方胜利哦～");
                DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity,
                        DefaultDialogFragment.class);
                dialog.setArguments(bundle);
                dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                    @Override
                    public void selectCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void selectSubmit() {

                        // The server's endPK is called, with the remote uid, only when getRoomIdOf
                        // returns 0, and the relay stops after that call succeeds. Otherwise the
                        // relay stops locally with no request.
                        if (getRoomIdOf(LiveChatRoomActivity.this) == 0) {
                            BizLayer.getInstance()
                                    .getChatRoomModule()
                                    .endPK(mChatRoomDetailInfo.getRoomId(),
                                            getPkRemoteUid(LiveChatRoomActivity.this),
                                            new AresSubscriber<Object>() {

                                                // Dismissing here closes the dialog whether endPK
                                                // succeeded or failed.
                                                @Override
                                                protected void onFinallyEnd() {
                                                    super.onFinallyEnd();
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                protected void onSuccess(Object object) {
                                                    MicStateHolder.rtcEngine.stopChannelMediaRelay();
                                                }
                                            });
                        } else {
                            MicStateHolder.rtcEngine.stopChannelMediaRelay();
                        }

                    }
                });
            }
        } else if (id == R.id.layout_pk_user) {

            // The keyboard is hidden first so the dialog or card does not open under it.
            KeyboardUtils.hideKeyboard(chatroomMsgEdit);

            if (TextUtils.isEmpty(invitedUid)) {
                ToastUtils.show("获取用户信息失败");
                return;
            }

            // Admins get an action dialog to view the user card or silence the opponent; other
            // users go straight to the opponent's user card.
            if (isAdmin) {

                Bundle bundle = new Bundle();

                bundle.putInt("wheatState", columnCount);
                VideoRoomPkUserDialog dialog = (VideoRoomPkUserDialog) BaseDialogFragment.showDialog(mActivity,
                        VideoRoomPkUserDialog.class, bundle);

                dialog.setListener(new VideoRoomPkUserDialog.PkUserListener() {

                    @Override
                    public void onLookInfo() {

                        ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(),
                                getPkOpponentUid(LiveChatRoomActivity.this));
                    }

                    @Override public void onSilence() {
                        // Sends the kick rule with value 2 and the current layout mode. On success
                        // it flips the PK mode: layout 1 shows the right icon and sets PK mode 0,
                        // and any other layout hides the icon and sets mode 1.
                        BizLayer.getInstance().getChatRoomModule()
                                .pkKickingRule(mChatRoomDetailInfo.getRoomId(), getPkOpponentUid(LiveChatRoomActivity.this),
                                        getLayoutMode(LiveChatRoomActivity.this), 2,
                                        new AresSubscriber() {
                                            @Override
                                            protected void onSuccess(Object data) {
                                                if (getLayoutMode(LiveChatRoomActivity.this) == 1) {
                                                    getRightIconView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                                                    setPkMode(LiveChatRoomActivity.this, 0);
                                                } else {
                                                    getRightIconView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                                                    setPkMode(LiveChatRoomActivity.this, 1);
                                                }

                                            }
                                        });

                    }
                });

            } else {
                ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(), invitedUid);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is added before super.onCreate, so the flag is on the window from the
        // start of the live session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Initialises the shared call preprocessor registry before any room action can use it.
        CallPreprocessorRegistry.getInstance().init();
        // Resizing for the keyboard lets the layout shrink above it, which works together with
        // mSoftInputHeight sizing the input area.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registers this screen for bus events, as required by its BusEventListener role.
        registerRxBus();
        // Both the chat room service and the live room service are stopped when this screen is
        // created.
        ChatRoomService.stopService();
        LiveRoomService.stopService();
    }

    /*
     * Runs a live video chat room screen. It reacts to RTC user join and leave callbacks by reshaping
     * the seat, PK and message layouts. It also keeps a chat list with an unread badge, runs a
     * host-away countdown, plays queued air-drop gifts and feeds accelerometer-based rotation to the
     * call preprocessor. onResume and onPause pair up to start and stop the sensor, camera preview and
     * animation. onNewIntent leaves the current room, re-injects the routed room info and rebuilds the
     * views, so one instance can switch rooms. Shared singletons such as MicStateHolder, GiftPanelState
     * and GiftBalanceManager hold room state beyond the activity, and onDestroy resets them only when
     * isFinishing is true.
     */
    private FaceBeautyControlView faceBeautyControlView;
    private int remoteUid;
    private TextView countdownText;
    private RelativeLayout contentLayout;
    private TextView hintText;
    private FrameLayout previewContainer;
    private String tag = LiveChatRoomActivity.class.getSimpleName();
    private int currentPkIndex = -1;



    private LinearLayout bottomBarLayout;
    /**
     * Time taken at ACTION_DOWN, used on ACTION_UP to tell a quick tap from a press.
     */
    private long lastEnterTime = 0;

    /**
     * Logs RTC engine callbacks and holds the layout logic for remote users joining and going
     * offline. Each callback first calls the super implementation and then adds its own work.
     */
    /**
     * Its callbacks post seat and UI changes to the main thread through runOnUiThread.
     */
    protected class AgoraEventHandler extends IRtcEngineEventHandler {
        @Override
        public void onUserEnableLocalVideo(int uid, boolean enabled) {
            super.onUserEnableLocalVideo(uid, enabled);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onUserEnableLocalVideo\t\tuid:" + uid + "\t\tenabled:" + enabled);
        }

        @Override
        public void onRemoteVideoStateChanged(final int uid, int state, int reason, int elapsedTime) {
            super.onRemoteVideoStateChanged(uid, state, reason, elapsedTime);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onRemoteVideoStateChanged\t\t\tuid:" + uid + "\t\tstate:" + state + "\t\treason:" + reason + "\t\telapsed:" + elapsedTime);
        }



        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            super.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }

        @Override
        public void onChannelMediaRelayStateChanged(int state, int code) {

        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {

        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onJoinChannelSuccess\t\t" + uid);
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            super.onRemoteVideoStats(stats);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onRemoteVideoStats\t\t" + stats.uid);
        }

        /**
         * Rebuilds the layout when a remote user joins. A non-host uid is stored as the PK remote
         * uid. The value passed to setSelectedIndex is the current getVideoPkRound plus one, and
         * the round is read again afterwards to choose between the PK layout and the single
         * layout.
         */
        private void handleUserJoined(int uid) {
            if (!mChatRoomDetailInfo.getRoomHostUid().equals("" + uid)) {
                setPkRemoteUid(LiveChatRoomActivity.this, uid);
            }
            getLiveEndView(LiveChatRoomActivity.this).setVisibility(View.GONE);
            AresLogger.debug(getLogTag(LiveChatRoomActivity.this), "onUserJoined\t\t" + uid);
            setSelectedIndex(LiveChatRoomActivity.this,getVideoPkRound(LiveChatRoomActivity.this) + 1);
            // From round 2 on, PK video is enabled and the encoder settings come from osMode's PK
            // mode, or else from defaults. The seat root then takes 89% of screen height, e.g.
            // 1780 px on a 2000 px screen.
            if (getVideoPkRound(LiveChatRoomActivity.this) >= 2 ) {
                setPkVideoEnabled(LiveChatRoomActivity.this, true);
                setSelectedIndex(LiveChatRoomActivity.this, 2);

                if (getOsMode(LiveChatRoomActivity.this) != null) {
                    callApplyEncoderSettings(LiveChatRoomActivity.this, getOsMode(LiveChatRoomActivity.this).getPkMode().getFrame(), getOsMode(LiveChatRoomActivity.this).getPkMode().getResolution(), getOsMode(LiveChatRoomActivity.this).getPkMode().getBitRate());
                } else {
                    callApplyEncoderSettings(LiveChatRoomActivity.this, "10", "640 x 360", 1000);
                }
                getLayoutParams2(LiveChatRoomActivity.this).height = (int) ((ScreenUtils.getScreenHeight() * 0.89f));
                getSeatRoot(LiveChatRoomActivity.this).setLayoutParams(getLayoutParams2(LiveChatRoomActivity.this));
            }else {
                // Below round 2, the seat root is 89% of screen height minus dp_100, which leaves
                // room for content under the seats.
                getLayoutParams2(LiveChatRoomActivity.this).height = (int) ((ScreenUtils.getScreenHeight() * 0.89f))
                        - (int) (getResources().getDimension(R.dimen.dp_100));
                getSeatRoot(LiveChatRoomActivity.this).setLayoutParams(getLayoutParams2(LiveChatRoomActivity.this));

            }


            // With PK video on, the message layout becomes a panel 89% of screen height tall and
            // half the screen height wide, placed dp_143 from the top. On a 2000 px screen that is
            // 1780 by 1000 px.
            if (isPkVideoEnabled(LiveChatRoomActivity.this)) {
                if (!isOnSeat(LiveChatRoomActivity.this)) {
                    refreshSeatInfo(LiveChatRoomActivity.this);
                }
                getEffectContainer(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                getPkContainer(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getMsgLayout(LiveChatRoomActivity.this).getLayoutParams();
                layoutParams.height = (int) ((ScreenUtils.getScreenHeight() * 0.89f));
                layoutParams.width = ScreenUtils.getScreenHeight() / 2;
                layoutParams.setMargins(0, ScreenUtils.getDimensionPixelSize(R.dimen.dp_143), 0, 0);
                getMsgLayout(LiveChatRoomActivity.this).setLayoutParams(layoutParams);
                callSetupRemoteVideoView(LiveChatRoomActivity.this, getGiftContainer(LiveChatRoomActivity.this), getCurrentSeatIndex(LiveChatRoomActivity.this));
            }else {
                getEffectContainer(LiveChatRoomActivity.this).setVisibility(View.INVISIBLE);
                getTopLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getBottomLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkContainer(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkSeatOne(LiveChatRoomActivity.this).setMode(1);
                getPkSeatTwo(LiveChatRoomActivity.this).setMode(2);
                getPkSeatThree(LiveChatRoomActivity.this).setMode(1);
                getPkSeatFour(LiveChatRoomActivity.this).setMode(2);
                getMsgLayout(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                showSeatEffect(Integer.parseInt(mChatRoomDetailInfo.getRoomHostUid()));
            }
        }

        /**
         * Undoes a join. It clears the PK remote uid to -1, passes the round minus one to
         * setSelectedIndex, and below round 2 turns PK video off and reapplies live video
         * settings. The host leaving and a guest leaving then take different cleanup paths.
         */
        private void handleUserOffline(int uid) {
            setPkRemoteUid(LiveChatRoomActivity.this, -1);
            setSelectedIndex(LiveChatRoomActivity.this,getVideoPkRound(LiveChatRoomActivity.this) - 1);
            if (getVideoPkRound(LiveChatRoomActivity.this) < 2) {
                setPkVideoEnabled(LiveChatRoomActivity.this, false);
                refreshLiveVideoSetting(LiveChatRoomActivity.this);
                getLayoutParams2(LiveChatRoomActivity.this).height = (int) ((ScreenUtils.getScreenHeight() * 0.89f))
                        - (int) (getResources().getDimension(R.dimen.dp_100));
                getSeatRoot(LiveChatRoomActivity.this).setLayoutParams(getLayoutParams2(LiveChatRoomActivity.this));

            }else {
                getLayoutParams2(LiveChatRoomActivity.this).height = (int) ((ScreenUtils.getScreenHeight() * 0.89f));
                getSeatRoot(LiveChatRoomActivity.this).setLayoutParams(getLayoutParams2(LiveChatRoomActivity.this));

            }
            // The host leaving shows the live-end view and a host-away message, empties the message
            // layout, unbinds the host's remote video with a canvas that has a null view, and
            // stops channel media relay.
            if (uid == Integer.parseInt(mChatRoomDetailInfo.getRoomHostUid())) {
                getLiveEndView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                getEffectContainer(LiveChatRoomActivity.this).setVisibility(View.INVISIBLE);
                getTopLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getBottomLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkContainer(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkSeatOne(LiveChatRoomActivity.this).setMode(1);
                getPkSeatTwo(LiveChatRoomActivity.this).setMode(2);
                getPkSeatThree(LiveChatRoomActivity.this).setMode(1);
                getPkSeatFour(LiveChatRoomActivity.this).setMode(2);
                getGameCountdownText(LiveChatRoomActivity.this).setText("- 主播暂时离开了 -");
                getMsgLayout(LiveChatRoomActivity.this).removeAllViews();
                VideoCanvas canvas = new VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, uid);
                MicStateHolder.rtcEngine.setupRemoteVideo(canvas);
                MicStateHolder.rtcEngine.stopChannelMediaRelay();

            } else {
                getEffectContainer(LiveChatRoomActivity.this).setVisibility(View.INVISIBLE);
                getTopLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getBottomLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkContainer(LiveChatRoomActivity.this).setVisibility(View.GONE);
                getPkSeatOne(LiveChatRoomActivity.this).setMode(1);
                getPkSeatTwo(LiveChatRoomActivity.this).setMode(2);
                getPkSeatThree(LiveChatRoomActivity.this).setMode(1);
                getPkSeatFour(LiveChatRoomActivity.this).setMode(2);
                MicStateHolder.rtcEngine.stopChannelMediaRelay();
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getMsgLayout(LiveChatRoomActivity.this).getLayoutParams();
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.setMargins(0, 0, 0, 0);
                getMsgLayout(LiveChatRoomActivity.this).setLayoutParams(layoutParams);
                if (getMicContainer(LiveChatRoomActivity.this) != null) {
                    getMicContainer(LiveChatRoomActivity.this).removeAllViews();
                }
                if (getGiftContainer(LiveChatRoomActivity.this) != null) {
                    getGiftContainer(LiveChatRoomActivity.this).removeAllViews();
                }

                VideoCanvas canvas2 = new VideoCanvas(null, Constants.RENDER_MODE_HIDDEN, uid);
                MicStateHolder.rtcEngine.setupRemoteVideo(canvas2);
            }
        }

        @Override
        public void onUserMuteAudio(final int uid, boolean muted) {
            // The session id is a string, so it is parsed to compare with Agora's int uid; other
            // users' mute events are ignored.
            if (uid != Integer.parseInt(UserSession.getUserId())) {
                return;
            }
            if (muted) {
                String lastMuteUid = LiveChatRoomActivity.callGetSeatUid(LiveChatRoomActivity.this);
                // The seat view is told only when the uid's string form matches the live seat's
                // uid from getSeatUid.
                if (String.valueOf(uid).equals(lastMuteUid)) {
                    LiveChatRoomActivity.getLiveSeatView(LiveChatRoomActivity.this).onLocalAudioMuted();
                }
            }
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            LiveChatRoomActivity.getLogTag(LiveChatRoomActivity.this);
            new StringBuilder().append("onUserJoined->").append(uid);
            LiveChatRoomActivity.this.mActivity.runOnUiThread(() -> handleUserJoined(uid));
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            AresLogger.log(LiveChatRoomActivity.getLogTag(LiveChatRoomActivity.this), "onUserOffline\t\t" + uid);
            LiveChatRoomActivity.this.mActivity.runOnUiThread(() -> handleUserOffline(uid));
        }
    }

    /**
     * Tears down in order: the countdown is cancelled first, then a host stops the live stream on
     * the server, then shared state is reset or kept depending on isFinishing. Listeners, the RTC
     * handler, animations and posted runnables are released next. The beauty preprocessor is
     * unregistered before its engine is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.countDownTimer2 != null) {
            this.countDownTimer2.cancel();
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // 主播身份时通知服务器停止直播
        if (isAdmin) {
            // The result is ignored. The request is fire-and-forget, since the activity is going
            // away.
            BizLayer.getInstance().getChatRoomModule().stopLive(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object result) {
                }
            });
        }
        if (isFinishing) {
            // Resets the room-scoped singletons so the next room does not see this room's id, mic
            // state, gift info, seats or game listener.
            QueueManager.getInstance().setRoomId("");
            MicStateHolder.getInstance().reset();
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(null);
            GiftPanelState.getInstance().setSeats(new int[]{-1, -1, -1, -1});
            GiftPanelState.getInstance().setListener(null);
            if (!isGiftAnimating) {
                releaseResources();
            }
            GiftBalanceManager.getInstance().clear();
        } else {
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(selfSendGiftInfo);
            animatorSet.pause();
        }
        EventBusHelper.unregister(this);
        RoomMusicSheet.getInstance().removeListener(this);
        if (this.rtcEventHandler != null) {
            MicStateHolder.eventHandlers.remove(this.rtcEventHandler);
            this.rtcEventHandler = null;
        }
        if (this.giftAnimView != null) {
            this.giftAnimView.cancelSlideAnims();
            this.giftAnimView.setVisibility(View.GONE);
        }
        // Stop and clean-up errors from the full-screen animation are swallowed so the rest of the
        // teardown still runs.
        if (fullScreenAnim != null) {
            try {
                fullScreenAnim.stop();
                fullScreenAnim.removeAllViews();
                fullScreenAnim.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
        enterRoomAnimView.stop();
        enterRoomAnimView.removeAllViews();
        enterRoomAnimView.setVisibility(View.GONE);
        if (musicCover != null) {
            musicCover.clearAnimation();
        }
        // Runnables are removed from the same views they were posted on. Otherwise they would
        // still be queued after destroy.
        titleText.removeCallbacks(fetchHostRunnable);
        roomIdView.removeCallbacks(iconRunnable);
        danmuView.release();
        CallPreprocessorRegistry.getInstance().unregister(BeautyEngineHolder.instance.getHelper().getFaceBeautyDataFactory());
        BeautyEngineHolder.instance.getHelper().releaseBeauty();

    }

    /**
     * Always consumes the back key by returning true, so the activity never finishes through the
     * default back handling. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isForeground && mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
                showExitDialog();
            } else {
                handleLeave();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Switches rooms inside the same instance. It leaves the old room and detaches the old RTC
     * handler first. setIntent must come before ARouter.inject so that inject reads the new extras
     * into mChatRoomDetailInfo. installViews then rebuilds everything against the new room.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        releaseResources();
        if (this.rtcEventHandler != null) {
            MicStateHolder.eventHandlers.remove(this.rtcEventHandler);
            this.rtcEventHandler = null;
        }
        setIntent(intent);
        retryCount = 0;
        ARouter.getInstance().inject(this);
        installViews();
    }

    /**
     * Pairs with onResume: gift animation, camera preview and sensor updates stop while the screen
     * is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (giftAnimator != null) {
            giftAnimator.setProcessEnabled(false);
        }
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.stopPreview();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (danmuView != null) {
            danmuView.setPlaying(true);
        }
        if (sensorManager != null) {
            // Android's Sensor.TYPE_ACCELEROMETER is 1 and SENSOR_DELAY_NORMAL is 3, so this
            // registers the default accelerometer at the normal rate. It is unregistered again in
            // onPause.
            Sensor defaultSensor = sensorManager.getDefaultSensor(1);
            sensorManager.registerListener(this, defaultSensor, 3);
        }
        if (giftAnimator != null) {
            giftAnimator.setProcessEnabled(true);
        }
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.startPreview();
        }
        // Refreshes the music panel and the game and gift-balance managers on every return to the
        // foreground, since their state may have changed while the screen was paused.
        refreshMusicPanel();
        GiftPanelState.getInstance().loadGiftList();
        GiftBalanceManager.getInstance().refresh();
    }

    /**
     * Turns gravity direction into a rotation for the preprocessor. Nothing changes unless x or y
     * exceeds 3.0 in magnitude, so a device lying flat keeps its last rotation. The axis with the
     * larger magnitude decides: x = 9.5 gives 0, x = -9.5 gives 180, y = 9.6 gives 90 and y = -9.6
     * gives 270.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (Math.abs(x) > 3.0f || Math.abs(y) > 3.0f) {
                if (Math.abs(x) > Math.abs(y)) {
                    if (x > 0.0f) {
                        audioEngineHolder.setRotation(0);
                    } else {
                        audioEngineHolder.setRotation(180);
                    }
                } else {
                    if (y > 0.0f) {
                        audioEngineHolder.setRotation(90);
                    } else {
                        audioEngineHolder.setRotation(270);
                    }
                }
            }
        }
    }

    /**
     * Tracks chat-list touches and always returns false, so the event still reaches the view's own
     * scrolling and click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // SystemClock.currentThreadTimeMillis counts milliseconds the calling thread has
                // been running, and ACTION_UP measures its delta from here.
                lastEnterTime = SystemClock.currentThreadTimeMillis();
                isKeyboardShown = true;
                currentPosition = layoutManager.findLastVisibleItemPosition() + 1;

                break;
            case MotionEvent.ACTION_MOVE:
                isKeyboardShown = true;
                currentPosition = layoutManager.findLastVisibleItemPosition() + 1;

                break;
            case MotionEvent.ACTION_UP:
                long timeSub = SystemClock.currentThreadTimeMillis() - lastEnterTime;
                // A press shorter than 20 ms by that clock is treated as a tap and forwarded with
                // performClick.
                if (timeSub < 20) {
                    v.performClick();
                }
                isKeyboardShown = false;
                currentPosition = layoutManager.findLastVisibleItemPosition() + 1;
                break;
            case MotionEvent.ACTION_CANCEL:
                isKeyboardShown = false;
                currentPosition = layoutManager.findLastVisibleItemPosition() + 1;
                break;
            default:
                break;
        }
        // With two or fewer messages, the unread badge is left as it is.
        if (chatMsgAdapter.getItemCount() <= 2) {
            return false;
        }
        // Scrolling or touching down to the newest message clears the unread count and hides the
        // new-message bar.
        if (isListAtBottom()) {
            unreadCount = 0;
            newMsgLayout.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * 开始倒计时
     */
    public void startCountdownTimer() {
        // Resets the countdown state and column count, shows the countdown and bottom layouts and
        // hides the PK icons before the timer starts.
        countdownState = 0;
        columnCount = 1;
        bubbleView.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        pkLeftIcon.setVisibility(View.GONE);
        pkRightIcon.setVisibility(View.GONE);
        // Any earlier countdown is cancelled so that only one timer updates the text at a time.
        if (this.countDownTimer2 != null) {
            this.countDownTimer2.cancel();
        }
        // 每秒把剩余毫秒格式化为mm:ss显示
        this.countDownTimer2 = new CountDownTimer(pkCountdownMillis, 1000) {
            @Override
            public void onTick(long ms) {
                getPkHintText(LiveChatRoomActivity.this).setText(TimeFormatter.format(ms, new SimpleDateFormat("mm:ss", Locale.getDefault())));
            }

            @Override
            public void onFinish() {
                getCountdownView(LiveChatRoomActivity.this).setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * 播放队列中的下一个空投礼物动画
     */
    public void playNextQueuedGift() {
        if (!this.airDropPlaying) {
            this.airDropPlaying = true;
            airDropGifts.clear();
            KtQueueBean bean = ktQueue.poll();
            playAirDropAnim(bean.getSendGiftInfo(), bean.getAirDropGifts());
        }
    }

    @Override
    public void onMusicChanged(int index, Music music) {
        refreshMusicPanel();
    }

    /**
     * Adds messages at the end of the chat list and either follows them or counts them as unread.
     * An empty list returns before any change, so it never bumps the badge.
     */
    public void appendMessages(List<CallMessage> msgs) {
        if (msgs.size() == 0) {
            return;
        }
        chatMsgAdapter.addData(chatMsgAdapter.getItemCount(), msgs);
        // Scrolls to getItemCount, one past the last index, to reach the newest message.
        if (isAtBottom()) {
            currentPosition = chatMsgAdapter.getItemCount();
            chatRecyclerView.smoothScrollToPosition(chatMsgAdapter.getItemCount());
        } else {
            // The count goes up once per call, not once per message: a batch of three messages
            // adds 1.
            unreadCount++;
            newMsgText.setText(buildNewMsgHint());
            newMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps fastjson parsing and returns null for malformed JSON or a type mismatch instead of
     * throwing, so callers must check for null.
     */
    public <T> T parseJson(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /*
     * Runs the live chat room screen, routed by ARouter, linking a seat view, red-envelope handling
     * and Agora RTC callbacks. A grab-check request for a red envelope goes through
     * GrabRedEnvelopeSubscriber, which either opens the receive screen or shows the open dialog for
     * that envelope and room. AgoraEventHandler receives RTC events and forwards joins, leaves and the
     * local user's mute to the activity. The room details injected into mChatRoomDetailInfo must be
     * present before the dialog path runs, since that path reads the room id from them.
     */
    int stateValue = 0;

    // The static accessors its inner classes and helpers name on the activity (the bridges a
    // compiler writes for private members), each reading or writing the field or calling the
    // method the caller works on.
    static Button getSendButton(LiveChatRoomActivity activity) {
        return activity.sendButton;
    }

    static AdvBannerView getAdvBannerView(LiveChatRoomActivity activity) {
        return activity.bannerView;
    }

    static List<AirDropGiftBean> getAirDropGifts(LiveChatRoomActivity activity) {
        return activity.airDropGifts;
    }

    static RelativeLayout getBatterLayout(LiveChatRoomActivity activity) {
        return activity.batterLayout;
    }

    static View getLiveEndView(LiveChatRoomActivity activity) {
        return activity.mLiveEnd;
    }

    static View getContentRoot(LiveChatRoomActivity activity) {
        return activity.rootView;
    }

    static TextView getCountText(LiveChatRoomActivity activity) {
        return activity.countText2;
    }

    static RelativeLayout getCountdownView(LiveChatRoomActivity activity) {
        return activity.mCountdownView;
    }

    static DanmuView getDanmuView(LiveChatRoomActivity activity) {
        return activity.danmuView;
    }

    static FrameLayout getEffectContainer(LiveChatRoomActivity activity) {
        return activity.effectContainer;
    }

    static EmojiAdapter getEmojiAdapter(LiveChatRoomActivity activity) {
        return activity.emojiAdapter;
    }

    static RecyclerView getEmojiRecyclerView(LiveChatRoomActivity activity) {
        return activity.emojiRecyclerView;
    }

    static TextView getGameCountdownText(LiveChatRoomActivity activity) {
        return activity.gameCountdownText;
    }

    static turntable.TurnTableDialog getTurnTableGameDialog(LiveChatRoomActivity activity) {
        return activity.turnTableGameDialog;
    }

    static FrameLayout getGiftContainer(LiveChatRoomActivity activity) {
        return activity.flMicContainer3;
    }

    static ImageView getGiftIconView(LiveChatRoomActivity activity) {
        return activity.giftIcon;
    }

    static FrameLayout getGiftLayout(LiveChatRoomActivity activity) {
        return activity.giftLayout;
    }

    static FrameLayout getGiftLayout2(LiveChatRoomActivity activity) {
        return activity.giftLayout2;
    }

    static SVGAImageView getGiftSvgaView(LiveChatRoomActivity activity) {
        return activity.eruptView;
    }

    static ImageView getGiftTypeView(LiveChatRoomActivity activity) {
        return activity.batterIcon;
    }

    static com.app.hubert.guide.core.b_2 getGuideHelper(LiveChatRoomActivity activity) {
        return activity.guideHelper;
    }

    static RoundImageView getHostAvatar(LiveChatRoomActivity activity) {
        return activity.rivPkHead;
    }

    static EmoticonsEditText getInputEditText(LiveChatRoomActivity activity) {
        return activity.inputEditText;
    }

    static long getLastActionTime(LiveChatRoomActivity activity) {
        return activity.countTime;
    }

    static int getLayoutMode(LiveChatRoomActivity activity) {
        return activity.columnCount;
    }

    static View getLiveStartLayout(LiveChatRoomActivity activity) {
        return activity.liveStartLayout;
    }

    static FrameLayout getMicContainer(LiveChatRoomActivity activity) {
        return activity.flMicContainer;
    }

    static EmoticonsEditText getMsgEditText(LiveChatRoomActivity activity) {
        return activity.inputEditText;
    }

    static FrameLayout getMsgLayout(LiveChatRoomActivity activity) {
        return activity.localVideoContainer;
    }

    static String callGetSeatUid(LiveChatRoomActivity activity) {
        return activity.getSeatUid();
    }

    static VideoChatRoomConfigResponse.OsMode getOsMode(LiveChatRoomActivity activity) {
        return activity.osMode;
    }

    static int getSeatType(LiveChatRoomActivity activity) {
        return activity.seatType;
    }

    static View getPkContainer(LiveChatRoomActivity activity) {
        return activity.flPkParent;
    }

    static TextView getPkHintText(LiveChatRoomActivity activity) {
        return activity.pkHintText;
    }

    static TextView getOnlineCountText(LiveChatRoomActivity activity) {
        return activity.onlineCountView;
    }

    static VideoPkSeatView getPkSeatOne(LiveChatRoomActivity activity) {
        return activity.pkSeatLeft;
    }

    static VideoPkSeatView getPkSeatTwo(LiveChatRoomActivity activity) {
        return activity.pkSeatRight;
    }

    static VideoPkSeatView getPkSeatThree(LiveChatRoomActivity activity) {
        return activity.pkSeatLeftCopy;
    }

    static VideoPkSeatView getPkSeatFour(LiveChatRoomActivity activity) {
        return activity.pkSeatRightCopy;
    }

    static ImageView getResultLeftIcon(LiveChatRoomActivity activity) {
        return activity.ivPkResultLeft;
    }

    static ImageView getRightIconView(LiveChatRoomActivity activity) {
        return activity.ivPkCannot;
    }

    static int getRoomIdOf(LiveChatRoomActivity activity) {
        return activity.stateValue;
    }

    static ScaleAnimation getScaleAnimation(LiveChatRoomActivity activity) {
        return activity.scaleAnimation;
    }

    static AnimatorSet getSeatAnimator(LiveChatRoomActivity activity) {
        return activity.animatorSet;
    }

    static Bitmap getAvatarBitmap(LiveChatRoomActivity activity) {
        return activity.avatarBitmap;
    }

    static int getMicContainerTop(LiveChatRoomActivity activity) {
        return activity.micContainerTop;
    }

    static TextView getSeatCountText(LiveChatRoomActivity activity) {
        return activity.comboCountText;
    }

    static int getPkRemoteUid(LiveChatRoomActivity activity) {
        return activity.seatType;
    }

    static LinearLayout getSeatRoot(LiveChatRoomActivity activity) {
        return activity.ll_pk;
    }

    static SelfSendGiftInfo getSelfSendGiftInfo(LiveChatRoomActivity activity) {
        return activity.selfSendGiftInfo;
    }

    static String getPkOpponentUid(LiveChatRoomActivity activity) {
        return activity.pkOpponentUid;
    }

    static TextView getSubtitleText(LiveChatRoomActivity activity) {
        return activity.tvPkName;
    }

    static TextView getTitleText(LiveChatRoomActivity activity) {
        return activity.titleText;
    }

    static TextView getTitleText2(LiveChatRoomActivity activity) {
        return activity.bottomText;
    }

    static int getVideoPkRound(LiveChatRoomActivity activity) {
        return activity.counter;
    }

    static boolean isPkVideoEnabled(LiveChatRoomActivity activity) {
        return activity.pkVideoEnabled;
    }

    static boolean isOnSeat(LiveChatRoomActivity activity) {
        return activity.isInSeat;
    }

    static boolean callIsRoomAdmin(LiveChatRoomActivity activity) {
        return activity.isRoomAdmin();
    }

    static void setCountdownSeconds(LiveChatRoomActivity activity, long seconds) {
        activity.countTime = seconds;
    }

    /**
     * Writes the isFinishing field declared above (default true). This field is separate from
     * Activity.isFinishing().
     */
    static void setExitRoom(LiveChatRoomActivity activity, boolean exit) {
        activity.isFinishing = exit;
    }

    static void setInSeat(LiveChatRoomActivity activity, boolean inSeat) {
        activity.isInSeat = inSeat;
    }

    static void setAirDropPlaying(LiveChatRoomActivity activity, boolean playing) {
        activity.airDropPlaying = playing;
    }

    static void setPkMode(LiveChatRoomActivity activity, int mode) {
        activity.columnCount = mode;
    }

    static void setHalfScreenWidth(LiveChatRoomActivity activity, int centerX) {
        activity.halfScreenWidth = centerX;
    }

    static void setPkVideoEnabled(LiveChatRoomActivity activity, boolean enabled) {
        activity.pkVideoEnabled = enabled;
    }

    static void setSelectedIndex(LiveChatRoomActivity activity, int round) {
        activity.counter = round;
    }

    static void callStartPunishCountdown(LiveChatRoomActivity activity, long penaltyMillis) {
        activity.startPunishCountdown((int) penaltyMillis);
    }

    static void callShowPkResult(LiveChatRoomActivity activity, long winnerUid, int penaltySeconds) {
        activity.showPkResult((int) winnerUid, penaltySeconds);
    }

    static void callApplyEncoderSettings(LiveChatRoomActivity activity, String frameRate, String resolution, int bitrate) {
        activity.applyEncoderSettings(frameRate, resolution, bitrate);
    }

    static void refreshLiveVideoSetting(LiveChatRoomActivity activity) {
        activity.applyVideoEncoderConfig();
    }

    static void onVideoPermissionGranted(LiveChatRoomActivity activity) {
        activity.initLocalVideo();
        activity.joinRoomChannel(true);
    }

    static void showTurnTableGame(LiveChatRoomActivity activity, TurnTableGameInfo info) {
        activity.showTurnTableDialog(info);
    }

    static void callPlayAirDropAnim(LiveChatRoomActivity activity, SelfSendGiftInfo giftInfo, List<AirDropGiftBean> gifts) {
        activity.playAirDropAnim(giftInfo, gifts);
    }

    static void callShowMasterActionDialog(LiveChatRoomActivity activity, ChatRoomSeatInfo info, boolean withMagicInfo, boolean byPublicScreen) {
        activity.showMasterActionDialog(info, withMagicInfo, byPublicScreen);
    }

    static void showUserCard(LiveChatRoomActivity activity, FragmentActivity context, String roomId, String uid) {
        ChatRoomNavigator.getInstance().showUserCard(context, roomId, uid);
    }

    static void showUserCard(LiveChatRoomActivity activity, FragmentActivity context, String roomId, String uid, String seatEffectUrl, int seatNo, int from) {
        ChatRoomNavigator.getInstance().showUserCard(context, roomId, uid);
    }

    /** The room's more menu (share, report, settings, quit) of the live room (kind 3). */
    static void showMoreMenu(LiveChatRoomActivity activity) {
        ChatRoomDetailInfo detail = activity.mChatRoomDetailInfo;
        ChatRoomNavigator.getInstance().showShare(activity, detail, activity.isAdmin, detail.getHasMagicAuthority(),
                detail.isHasHallucinationAuthority(), detail.getRoomId(), 3);
    }

    static void callResolveBoosSeat(LiveChatRoomActivity activity) {
        activity.resolveBoosSeat();
    }

    static void triggerChatRefresh(LiveChatRoomActivity activity) {
        activity.refreshLiveStatus();
    }

    static void triggerSeatReset(LiveChatRoomActivity activity) {
        activity.refreshMicState();
    }

    static void callUpdateRoomTitle(LiveChatRoomActivity activity) {
        activity.updateRoomTitle();
    }

    static void triggerRoomRefresh(LiveChatRoomActivity activity) {
        activity.loadSeatInfo();
    }

    static void resetSeatState(LiveChatRoomActivity activity) {
        activity.refreshMicState();
    }

    static void refreshChatList(LiveChatRoomActivity activity) {
        activity.refreshLiveStatus();
    }

    static void updateMicSwitch(LiveChatRoomActivity activity, boolean enabled) {
        MicStateHolder.setMicEnabled(activity, enabled);
        activity.refreshMicState();
    }

    static void setChatPresenter(LiveChatRoomActivity activity, EmojiPanel panel) {
        activity.chatPresenter = panel;
    }

    static void setMicContainerBottom(LiveChatRoomActivity activity, int bottom) {
        activity.micContainerBottom = bottom;
    }

    static void refreshSeatInfo(LiveChatRoomActivity activity) {
        activity.loadSeatInfo();
    }

    static void callSetupRemoteVideoView(LiveChatRoomActivity activity, FrameLayout container, int uid) {
        activity.setupRemoteVideoView(container, uid);
    }

    static void callStartChannelRelay(LiveChatRoomActivity activity, String pkRoomId) {
        activity.startChannelRelay(pkRoomId);
    }

    static RecyclerView getGiftRecyclerView(LiveChatRoomActivity activity) {
        return activity.emojiRecyclerView;
    }
}
