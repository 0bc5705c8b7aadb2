/*
 * Receives live room messages for a game chat room and routes each one by its numeric type to a
 * handler. The handler parses the message's JSON into a bean, updates the shared room detail
 * object, and refreshes the matching views: background, seats, votes, privileges or the embedded
 * game web view. Most handlers also append a CallMessage to the chat list through addMessage. Many
 * types are ignored when their delay is over 3500 ms, so a late delivery changes nothing. The
 * class also opens the enter-room red bag dialog, tracks whether it was received, and keeps two
 * runnables that open the host or room card when the activity is still alive.
 */
package com.eltalin.room.activity;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.adapter.EmojiAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.ProtectionOfMinorsDialog;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChangeChatRoomBackgroundData;
import com.eltalin.base.network.entity.chatroom.ChatRoomAuthChangeData;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomCollectRoomBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomConversionData;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.GetFirstEnterRoomReward;
import com.eltalin.base.network.entity.chatroom.ChatRoomEmoijData;
import com.eltalin.base.network.entity.chatroom.ChatRoomGiftDetail;
import com.eltalin.base.network.entity.chatroom.ChatRoomHorn;
import com.eltalin.base.network.entity.chatroom.ChatRoomNobelBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomRedBagBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomRewardData;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.KickOutRoomData;
import com.eltalin.base.network.entity.chatroom.KtQueueBean;
import com.eltalin.base.network.entity.chatroom.MagicChangeUserBean;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SpeakLimitsBean;
import com.eltalin.base.network.entity.chatroom.UpdateRoomTypeResponse;
import com.eltalin.base.network.entity.chatroom.VoteStartBean;
import com.eltalin.base.network.entity.chatroom.game.ChatRoomChangeData;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.rxbus.chatroom.AutoConnectEvent;
import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;
import com.eltalin.base.rxbus.chatroom.UpdateMicEvent;
import com.eltalin.base.widget.adv.AdvBannerView;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.chatroom.EnterRoomFullScreenAnimView;
import com.eltalin.base.widget.chatroom.FullScreenAnimView;
import com.eltalin.base.widget.danmu.DanmuView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListAdapter;
import com.eltalin.room.adapter.GameRoomSeatAdapter;
import com.eltalin.room.dialog.ChatRoomMoney;
import com.eltalin.room.gift.GiftDialogFragment;
import com.eltalin.room.widget.MySeatView;
import com.xiaweizi.marquee.MarqueeTextView;
import turntable.TurnTableDialog;
import roomkit.RoomMusicSheet;
import navigation.ChatRoomNavigator;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import util.ToastUtils;

import eventbus.BusEventListener;


import sb.SvgaParser;
import svga.SvgaLoader;

import chat.CallMessage;
import model.ChatMessage;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomSpeakInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomThroneMessageData;
import com.eltalin.base.network.entity.chatroom.LineUpOnSeatInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.rxbus.call.StartCallingEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomCollectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.rxbus.chatroom.GiftFullScreenAnimRunEvent;
import com.eltalin.base.rxbus.chatroom.UserInfoUpdateEvent;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;
import com.eltalin.room.dialog.BottomControlDialog;
import eventbus.EventBusHelper;
import gk.SeatManager;
import emojicore.EmojiResolver;
import chatroom.QueueManager;
import util.CacheUtils;
import util.StringUtils;
import giftmanager.GiftPanelState;
import wd.MicStateHolder;
import giftcombo.GiftComboHandler;
import giftcombo.GiftComboHandlerFactory;
import event.AirdropActionEvent;
import android.Manifest;
import androidx.fragment.app.FragmentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.eventbus.gift.UpdateCansEvent;
import com.eltalin.base.eventbus.gift.UpdateDiamondEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketNumEvent;
import com.eltalin.base.network.entity.chatroom.ChatRoomManagerInfo;
import com.eltalin.base.network.entity.message.IsFollowRequest;
import com.eltalin.base.network.entity.message.IsFollowResponse;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.chatroom.ChatRoomJoinEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomRefreshSeatInfo;
import com.eltalin.base.rxbus.chatroom.GameLoadCompleteEvent;
import com.eltalin.base.rxbus.chatroom.ShowShareDialogEvent;
import com.eltalin.base.rxbus.chatroom.SmallWindowClose;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.base.rxbus.main.RongYunReconnectEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import util.ActivityStack;
import util.AresLogger;
import roommanager.RoomNoticeStore;
import giftmanager.GiftBalanceManager;
import com.eltalin.base.base.ResultCallback;
import com.eltalin.base.dialog.CollectEmojiDialog;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.chatroom.ChatRoomBackgroundEvent;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore;
import com.eltalin.base.network.entity.gift.SendGiftObjectUser;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomButtonClick;
import com.eltalin.base.rxbus.chatroom.ShowGiftFullScreenAnimEvent;
import com.eltalin.base.rxbus.im.RefreshCollectEmojiEvent;
import com.eltalin.base.util.TAnimationDrawable;
import com.eltalin.room.fragment.RedPackOpenDialogFragment;
import bus.BusEventAction;
import helper.GameDataManager;
import helper.EmojiCollectHelper;
import roomkit.RoomMessageSender;
import util.KeyboardUtils;
import util.PreferenceStore;
import rd.MessageCallback;
import rj.GiftAnimFrames;
import navigation.AccountNavigator;
import ye.ChatRoomMsgClickListener;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.eltalin.base.model.message.ChatRoomGiftComboAnimInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsInputFilter;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;
import manager.RoomServiceHolder;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.webkit.WebSettings;
import androidx.recyclerview.widget.GridLayoutManager;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.eltalin.base.eventbus.gift.UpdatePacketInfoEvent;
import com.eltalin.base.network.entity.chatroom.GiftBatterInfo;
import com.eltalin.base.network.entity.gift.SendGiftResult;
import com.eltalin.base.rxbus.chatroom.EmoijMsgEvent;
import com.eltalin.base.rxbus.chatroom.EnterChatRoomEvent;
import com.eltalin.base.rxbus.chatroom.ZhuanPanEvent;
import com.eltalin.base.widget.webview.GameJavaScriptInterface;
import util.ScreenUtils;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.ChatRoomCannotSpeakBean;
import com.eltalin.base.network.entity.login.UserLoginInfo;
import com.eltalin.base.network.entity.main.AdvBannerEntity;
import com.eltalin.room.gift.KtRecvDialogFragment;
import helper.TextWatchHelper;
import cache.CacheManager;
import download.GameDownloader;
import roomkit.ServiceConnector;
import roomkit.RoomInitializer;
import analytics.AnalyticsTracker;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import util.GameFileHelper;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import android.view.ViewGroup;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomDismissEvent;
import com.eltalin.room.dialog.MagicChangeListDialog;
import com.eltalin.room.fragment.ChatRoomMasterActionDialogFragment;
import model.DanmuMessage;
import roomcore.DanmuDefaults;
import manager.RoomImManager;
import util.DateUtils;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.ICommonService;
import com.eltalin.base.eventbus.chatroom.ChatRoomPhotoEvent;
import com.eltalin.base.network.entity.chatroom.HornResultEntity;
import emojicore.EmojiManager;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.rxbus.chatroom.ChatRoomGuideEvent;
import com.eltalin.room.adapter.ViewPager2Adapter;
import com.eltalin.room.dialog.SelectGameTypeDialog;
import com.eltalin.room.services.ChatRoomService;
import common.ImagePathUtil;
import gk.ChatRoomTracker;
import chatroom.RoomSessionManager;
import util.LogUtils;
import util.DomainSwitcher;
import eventbus.AppEvent;
import com.eltalin.base.richtext.emoji.EmojiPanel;
import org.greenrobot.eventbus.EventBus;
import navigation.RoomPageNavigator;
import navigation.ChatNavigator;
import navigation.WebNavigator;
import navigation.RechargeNavigator;
import android.os.SystemClock;
import android.view.KeyEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomPlayEndEvent;
import com.eltalin.base.widget.MyWaveView;
import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * Registered with ARouter under "/room/GameRoomActivity". It serves as its own bus event listener,
 * touch listener and action sheet listener, so all those callbacks arrive on this same instance.
 */
@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, RoomMusicSheet.ActionListener {
    private LinearLayout llMenu;
    private TextView tvRedbagCount;
    private FrameLayout chatRoomMsgLayoutWrapper;
    private RelativeLayout rlEnterRedbag;
    private FrameLayout flGameContainer;
    private DonutProgress enterRoomRedbagPB;
    private LinearLayout llMenu2;
    private TextView tvRedbagTime;
    private ImageView giftImg;
    private FrameLayout flBottom;
    private AnimatorSet heartRateAni;
    private Space bottomSpace;
    private Animation redbagAnimation;
    private View blankView;
    /**
     * getIsWareHouse() picks the balance shown in diamondNumText: 0 shows diamonds or cans, 1
     * shows the packet count of the selected gift.
     */
    /**
     * Set only by initProgress when a resumable combo is found. sendComboGift dereferences it
     * through getSelfSendGiftInfo, so it must be assigned before that callback runs.
     */
    /**
     * The gift that combo clicks resend; while it is null a combo click does nothing. On a
     * temporary leave it is handed to GiftBalanceManager, and on a full exit that holder is
     * cleared to null instead.
     */
    private SelfSendGiftInfo selfSendGiftInfo;
    private Button btnSend;
    private TextView tvSendEmoji;
    private EmoticonsEditText etMessage;
    private ImageView ivMenu;
    private TextView tvMessageCount;
    private SvgaParser svgaParser;
    private TextView tvRoomName;
    private SVGAImageView svgaImageView;
    private TextView tvMemberCount;
    private RelativeLayout llRedPackLayout;
    private ServiceConnector roomPresenter;
    private Runnable redbagRunnable;
    private long redbagCountTime;
    /**
     * Holds the last red bag dialog that was shown, so showEnterRoomRedbagDialog can refuse to
     * open a second one while this one is still showing.
     */
    private ChatRoomMoney chatRoomMoney;
    /**
     * Created and started only when the room has an enter-room red-bag config; in every other case
     * it stays null.
     */
    private CountDownTimer countDownTimer;
    private EmojiAdapter emojiAdapter;
    private DanmuView danmuView;
    public GiftDialogFragment giftDialogFragment;
    public SVGAImageView svgaImageViewGift;
    protected FullScreenAnimView fullScreenAnimView;
    private EnterRoomFullScreenAnimView enterRoomAnimView;
    /**
     * Despite the name, holds the time of the last accepted combo click. A click within 100 ms of
     * it is dropped: a click at 1000 ms after one at 950 ms is ignored.
     */
    private long enterTime;
    private ImageView ivBottom;
    private View emptyView;
    private ImageView mClose;
    private FrontInfoResponse frontInfoResponse;
    private View maskView;
    private ViewPager2 viewPager;
    protected EngineEventHandler engineEventHandler;
    private RoundImageView avatarImage;
    /**
     * The host view always holds seat id 8 and the guest view seat id 9; all other seat ids live
     * in seatAdapter.
     */
    /**
     * openGiftDialogWithGift compares cached recipients with the uids in these two views,
     * alongside the seat adapter rows.
     */
    private MySeatView hostSeatView;
    private ImageView ivPkPlay;
    private MySeatView guestSeatView;
    private ImageView imgSwitch;
    private LinearLayout llMenu3;
    private ImageView switchButton;
    private TextView btnApply;
    private RecyclerView rvEmoji;
    private LinearLayout llMenu4;
    private View topView;
    private TextView tvNotice;
    private View bottomView;
    /**
     * ARouter fills this from the route's extras. ARouter's injection needs the field to be
     * non-private, which is why it has package visibility.
     */
    /**
     * Only passed to GameDataManager in installViews.
     */
    @Autowired
    boolean isCreateRoom;
    private ShineRoomIdView roomIdView;
    private WebView gameWebView;
    private TextView tvRoomId;
    private TextView tvGameTitle;
    private TextView tvOnlineCount;
    private MarqueeTextView tvRoomTitle;
    private int gameHeight;
    /**
     * Room detail object shared by every handler below. Branches write speak limits, background,
     * privileges, seat count, magic authority and game info into it before calling the matching
     * refresh. It is used without a null check, so injection must have set it before any message
     * arrives.
     */
    /**
     * Filled by ARouter field injection. The handlers dereference it without null checks, so it
     * must be set before any of them run.
     */
    /**
     * Filled by ARouter injection when the route opens, and replaced when enterChatRoom succeeds.
     */
    /**
     * ARouter fills this field from the route's extras, and nothing here checks it for null. Every
     * request in this class takes its room id from this object.
     */
    /**
     * Room detail read by nearly every method. The router fills it from the launching route's
     * extras, and this class then changes it in place: the favorite flag, the seat list and the
     * seat-queue status.
     */
    /**
     * Marked for ARouter to inject from the route's extras.
     */
    /**
     * Filled by ARouter injection and used without null checks by installViews, onClick, finish
     * and leaveRtcRoom, so it must be set before the views are installed.
     */
    /**
     * Filled by ARouter injection, and filled again in onNewIntent after setIntent. Most methods
     * below dereference it without a null check, so it must be set before they run.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private RecyclerView seatRecycler;
    /**
     * Holds the regular seats only; seats 8 and 9 live in hostSeatView and guestSeatView instead,
     * as onMemberClick shows.
     */
    private GameRoomSeatAdapter seatAdapter;
    private SendGiftAnimView sendGiftAnimView;
    private TextView tvHostName;
    private RecyclerView memberRecycler;
    private ImageView imgMicSwitch;
    /**
     * The turntable dialog while it is shown. onTurnTableUpdate forwards game updates only when
     * this field is non-null.
     */
    private TurnTableDialog turnTableDialog;
    private ChatRoomSimpleMemberListAdapter memberAdapter;
    private ImageView ivShare;
    private Bitmap bitmap;
    private RecyclerView chatMsgRecycler;
    private TextView tvFollow;
    /**
     * msgAdapter feeds msgRecycler and gameMsgAdapter feeds gameMsgList; scrollMessagesToBottom
     * moves both lists together.
     */
    private ChatRoomMsgAdapter msgAdapter;
    private LinearLayout llChatRoomRewardTips;
    /**
     * appendToChatList adds every message to both adapters at the end, so the two lists grow in
     * step. msgAdapter's count is the one used for scrolling.
     */
    private ChatRoomMsgAdapter chatMsgAdapter;
    private RoundImageView hostAvatar;
    private int seatCount;
    private MarqueeTextView tvNoticeMarquee;
    private SmoothScrollLayoutManager layoutManager;
    private AdvBannerView bannerView;
    private SmoothScrollLayoutManager chatLayoutManager;
    private RelativeLayout rlTopBar;
    private TextView tvInput;
    private TextView tvRewardTips;
    private String tag = GameRoomActivity.class.getSimpleName();
    private int currentPage = 0;
    private int spanCount = 2;
    /**
     * Set only by checkOwnerStatus: true when the current account's accid equals the room owner's.
     * It is also passed to the control dialog, and it lets onLineUpMessage show the queue count.
     */
    //判断是否管理员
    /**
     * When true, the mic button shows the queue count and updateMicState mirrors the mute state
     * onto the host seat.
     */
    /**
     * With userType 1 or the super-admin flag, setting this makes updateApplyButton show the
     * apply-queue count instead of the leave label.
     */
    /**
     * Extra admin grant that is OR-ed into both isRoomManager and updateManagerFlag.
     */
    /**
     * Passed unchanged to the room settings screen in onClick.
     */
    private boolean adminFlag = false;
    /**
     * Read by the seat click handlers to refuse a second seat. By the time it is passed to
     * changeSeat it is always false, because a true value returns early.
     */
    /**
     * Set by updateSpeakerState and handleSeatUp; updateAudioRole reads it to pick the RTC role
     * and whether local audio is muted.
     */
    /**
     * Chooses between the on-seat and off-seat labels in updateMicButtonText.
     */
    /**
     * onSeatClicked reads this to refuse a second seat: a seated user who taps an empty seat gets
     * a toast instead of an upSeat call.
     */
    /**
     * Read by canPlayMusic. When it is false, music is allowed only through a grade-1 seat the
     * user holds.
     */
    private boolean isOnSeat = false;
    private boolean hasSendPKGift = false;
    private int musicIndex = 0;
    private List<Music> musicList = new ArrayList<>();
    /**
     * Public so other code can set it. While it is false and the room has an enter-room red bag
     * config, the exit button opens the exit confirm (showExitDialog) as well.
     */
    /**
     * While this is false and the room has an enter-room red packet config, the back key shows
     * showExitDialog as well.
     */
    public boolean hasEnterRedbag = false;
    /**
     * Starts as true, and the kick-out branch sets it to true again right before finish().
     */
    /**
     * Set to true by onStartCalling just before the activity finishes.
     */
    /**
     * onJoinEvent sets this to true just before it calls finish() for a type 2 event.
     */
    /**
     * True by default, so finish leaves the room fully. It becomes false only when overlay
     * permission comes back granted, which makes finish take the floating-window branch.
     */
    /**
     * Picks the onDestroy branch: true clears shared room state, false keeps the self-gift info in
     * GiftBalanceManager.
     */
    private boolean shouldExit = true;
    int giftCount = 0;
    private IChatRoomService.RoomMode roomMode = IChatRoomService.RoomMode.DEFAULT;
    /**
     * refreshSeatList clears and refills this single instance on each call rather than allocating
     * a new list, then hands it to GameDataManager and the seat adapter.
     */
    /**
     * Only isSelfGradeOneSeat scans this list; the other seat lookups use seatAdapter's data
     * instead.
     */
    private List<ChatRoomSeatInfo> seatInfoList = new ArrayList<>();
    private int seatLimit = 10;
    /**
     * Public FIFO queue backed by a LinkedList, so other classes can add and poll entries in
     * arrival order.
     */
    public Queue<KtQueueBean> micQueue = new LinkedList<>();
    private List<AirDropGiftBean> airDropGiftBeans = new ArrayList<>();
    private boolean isPlayingAirDrop = false;
    private Queue<MountsInfo> mountsInfoQueue = new LinkedList<>();
    protected boolean isMicroEnable = false;
    private long lastEmojiTime = 0L;
    private Queue<GiftFullScreenAnimInfo> fullScreenAnimInfoQueue = new LinkedList<>();
    /**
     * Opens the host's user card from a posted runnable. It checks isFinishing() first because the
     * runnable can fire after the activity has begun closing, and the card needs a live activity.
     */
    private Runnable showHostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing()) {
                return;
            }
            // The host uid is read when the runnable runs, not when it is created, so it reflects
            // the current room detail.
            ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getRoomHostUid());
        }
    };
    /**
     * Opens the room card. The room id and icon are read at run time, so values changed by a
     * room-type update (type 30) are already used.
     */
    private Runnable showRoomRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing()) {
                return;
            }

            ChatRoomNavigator.getInstance().showRoomCard(mActivity, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getIcon());
        }
    };
    /**
     * Local online count. updateMemberNumber adjusts it by one per event, and refreshOnlineCount
     * resets it to the server total.
     */
    int memberCount = 0;
    int memberCountRefreshInterval = 0;

    /**
     * Stores the seat type in the view's tag next to the new text, so the label and the seat type
     * it refers to always change together.
     */
    private void updateMicText(UpdateMicEvent event) {
        applyText.setText(event.getContent());
        applyText.setTag(event.getSeatType());
    }

    /**
     * Builds a CallMessage for types 140 and 141. Its chat payload comes from the message's extra
     * field, and its gift detail comes from the content field. Type and uid are copied straight
     * from the incoming message before it is appended.
     */
    private void dispatchChatMessage(ChatMessage chatMessage) {
        String msgJson = chatMessage.content;
        ChatRoomChatMessage roomMessage = parseJson(chatMessage.extra, ChatRoomChatMessage.class);

        // The content string goes through JSON.toJSON(...).toString() before it is parsed as a
        // ChatRoomGiftDetail.
        ChatRoomGiftDetail chatRoomGiftDetail = parseJson(JSON.toJSON(msgJson).toString(),
                ChatRoomGiftDetail.class);
        CallMessage callMessage = new CallMessage();
        callMessage.setType(chatMessage.type);
        callMessage.setSender(chatMessage.sender);
        callMessage.setGiftDetail(chatRoomGiftDetail);
        callMessage.setChatRoomChatMessage(roomMessage);
        addMessage(callMessage);
    }

    private void onAutoConnectEvent(AutoConnectEvent event) {
        mChatRoomDetailInfo.setAutoConnectSeat(event.getAutoConnect());
    }

    /**
     * Central dispatch on chatMessage.type. Types without a case, such as 18, 25 to 28 or 31, fall
     * to default and are dropped. Delay guard: for types 1, 11, 12, 14, 15, 19, 20, 21, 23, 24 and
     * 32, a delay of 3500 still passes, while 3501 returns before anything is parsed or changed.
     */
    private void handleRoomMessage(ChatMessage chatMessage) {
        switch (chatMessage.type) {
            case 1:
                // A late horn message is dropped completely. It is neither shown as a horn nor
                // added to the chat list.
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                showDanmu(parseJson(chatMessage.content, ChatRoomHorn.class).getMessage());
                addMessage(buildMessage(chatMessage));
                break;
            case 2:
                handleSeatUp(chatMessage);
                break;
            case 3:
                handleSeatDown(chatMessage);
                break;
            case 4:
                handleSeatStatus(chatMessage);
                break;
            case 5:
                handleSpeakStatus(chatMessage);
                break;
            case 6:
                onSeatMusicMessage(chatMessage);
                break;
            case 7:
                onLineUpMessage(chatMessage);
                break;
            case 8: {
                ChatRoomRedBagBean chatRoomRedBagBean = parseJson(chatMessage.content, ChatRoomRedBagBean.class);
                // The content is overwritten with the sender's nickname, so buildCallMessage uses
                // the name as the text. The full red bag bean rides along through setRedBagBean.
                chatMessage.content = chatRoomRedBagBean.getNickName();
                CallMessage redBagMessage = buildMessage(chatMessage);
                redBagMessage.setRedBag(chatRoomRedBagBean);
                addMessage(redBagMessage);
                break;
            }
            case 9: {
                ChatRoomNobelBean chatRoomNobelBean = parseJson(chatMessage.content, ChatRoomNobelBean.class);
                CallMessage nobelMessage = buildMessage(chatMessage);
                nobelMessage.setNobel(chatRoomNobelBean);
                addMessage(nobelMessage);
                break;
            }
            case 10:
                handleManagerChange(chatMessage);
                break;
            case 11: {
                // 投票
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                VoteStartBean voteStartBean = parseJson(chatMessage.content, VoteStartBean.class);
                // Any status other than 1 counts as finished. For example, status 0 and status 2
                // both mark every vote as over.
                boolean isVoteOver = voteStartBean.getStatus() != 1;
                // Merges the host seat into the voter list. It is skipped when the host seat is
                // null or its uid is "0". Example: voters [A:3, B:5] and host H:7 give [A:3, B:5,
                // H:7]. If the host is A with 9 votes, A's count becomes 9 and nothing is
                // appended.
                if (voteStartBean.getHostSeat() != null && !"0".equals(voteStartBean.getHostSeat().getUid())) {
                    boolean bHostSeatInVotingList = false;
                    for (VoteStartBean.VoteInfo voteInfo : voteStartBean.getVoteInfos()) {
                        if (voteInfo.getUid().equals(voteStartBean.getHostSeat().getUid())) {
                            voteInfo.setVoteNum(voteStartBean.getHostSeat().getVoteNum());
                            bHostSeatInVotingList = true;
                        }
                    }
                    if (!bHostSeatInVotingList) {
                        voteStartBean.getVoteInfos().add(voteStartBean.getHostSeat());
                    }
                }

                ArrayList<VoteStartBean.VoteInfo> voteInfos = voteStartBean.getVoteInfos();
                for (int i = 0; i < voteInfos.size(); i++) {
                    updateVoteInfo(voteInfos.get(i), isVoteOver);
                }
                // One full adapter refresh after every voter has been updated, so all seats show
                // the new vote state together.
                seatAdapter.notifyDataSetChanged();
                break;
            }
            case 12: {
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                SpeakLimitsBean speakLimitsBean = parseJson(chatMessage.content, SpeakLimitsBean.class);
                // Only the status value is stored here; this branch refreshes no view.
                mChatRoomDetailInfo.setSpeakLimits(speakLimitsBean.getStatus());
                break;
            }
            case 13: {
                ChangeChatRoomBackgroundData data = parseJson(chatMessage.content, ChangeChatRoomBackgroundData.class);
                // The new background URL is written to the room detail, and refreshBackground() is
                // called after that.
                mChatRoomDetailInfo.setBackground(data.getBkgUrl());
                loadBackground();
                break;
            }
            case 14: {
                // 踢出房间
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                KickOutRoomData kickOutRoomData = parseJson(chatMessage.content, KickOutRoomData.class);
                // Only the user named as target leaves; every other client ignores the message.
                // The session uid is the receiver of equals, so a null target id simply does not
                // match.
                if (UserSession.getUid().equals(kickOutRoomData.getTargetUserId())) {
                    ToastUtils.show("您已被管理员踢出房间");
                    shouldExit = true;
                    finish();
                }
                break;
            }
            case 15:
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                // A type-15 message that is not late triggers a member number update with the
                // argument false.
                updateMemberNumber(false);
                break;
            case 16:
                onCannotSpeakEvent(chatMessage);
                break;
            case 17:
                // The collect tip is shown only when adminFlag is set, the user type is 1, or the
                // account is a super admin. Every other user drops the message. When shown, the
                // content is replaced by the tip text before the message is built.
                if (adminFlag || mChatRoomDetailInfo.getUserType() == 1 || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                    ChatRoomCollectRoomBean collectData = parseJson(chatMessage.content, ChatRoomCollectRoomBean.class);
                    chatMessage.content = collectData.getTips();
                    addMessage(buildMessage(chatMessage));
                }
                break;
            case 19: {
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                MagicChangeUserBean magicChangeUserBean = parseJson(chatMessage.content, MagicChangeUserBean.class);
                // Sub-types 3 and 4 grant and revoke magic authority, and 0 and 2 show and hide
                // the red pack layout. Each of these acts only when the message's uid is the
                // current user. The two checks below run for every client.
                if (magicChangeUserBean.getMessageType() == 3 && !TextUtils.isEmpty(magicChangeUserBean.getUid()) && magicChangeUserBean.getUid().equals(UserSession.getUid())) {
                    mChatRoomDetailInfo.setHasMagicAuthority(true);
                }
                if (magicChangeUserBean.getMessageType() == 4 && !TextUtils.isEmpty(magicChangeUserBean.getUid()) && magicChangeUserBean.getUid().equals(UserSession.getUid())) {
                    mChatRoomDetailInfo.setHasMagicAuthority(false);
                }
                if (magicChangeUserBean.getMessageType() == 0
                        && !TextUtils.isEmpty(magicChangeUserBean.getUid()) && magicChangeUserBean.getUid().equals(UserSession.getUid())) {
                    bannerLayout.setVisibility(View.VISIBLE);
                }
                if (magicChangeUserBean.getMessageType() == 2 && !TextUtils.isEmpty(magicChangeUserBean.getUid()) && magicChangeUserBean.getUid().equals(UserSession.getUid())) {
                    bannerLayout.setVisibility(View.GONE);
                    ToastUtils.show("您的魔法被解除了");
                }
                // Seats are refreshed for sub-types 0 and 2, and a magic chat line is added for 0
                // and 1, whoever the target is.
                if (magicChangeUserBean.getMessageType() == 0 || magicChangeUserBean.getMessageType() == 2) {
                    loadSeatInfo();
                }
                if (magicChangeUserBean.getMessageType() == 0 || magicChangeUserBean.getMessageType() == 1) {
                    addMessage(buildMagicMessage(magicChangeUserBean));
                }
                break;
            }
            case 20: {
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                ChatRoomRewardData chatRoomRewardData = parseJson(chatMessage.content, ChatRoomRewardData.class);
                // The reward bean is checked for null, and a null result leaves the branch before
                // any view is touched.
                if (chatRoomRewardData == null) {
                    return;
                }
                // The coin-drop animation plays only for the rewarded user and only with a
                // non-empty URL. The reward banner below is shown to everyone, and a non-empty
                // blue text adds a type-20 chat line.
                if (chatRoomRewardData.getRewardUid().equals(UserSession.getUid())) {
                    if (!TextUtils.isEmpty(chatRoomRewardData.getCoinDropUrl())) {
                        startAnim(chatRoomRewardData.getCoinDropUrl());
                    }
                }
                sendGiftAnimView.showRoomReward(chatRoomRewardData);
                if (!TextUtils.isEmpty(chatRoomRewardData.getBlueMsg())) {
                    CallMessage callMessage = new CallMessage();
                    callMessage.setContent(chatRoomRewardData.getBlueMsg());
                    callMessage.setChatRoomRewardData(chatRoomRewardData);
                    callMessage.setType(20);
                    addMessage(callMessage);
                }
                break;
            }
            case 21:
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                // Any exception here, such as malformed JSON or a null uid array, is caught and
                // ignored. The message then has no further effect, and handling of later messages
                // goes on normally.
                try {
                    ChatRoomConversionData chatRoomConversionData = parseJson(chatMessage.content, ChatRoomConversionData.class);
                    if (chatRoomConversionData.isIsRefreshSeatInfo()) {
                        loadSeatInfo();
                    }
                    if (chatRoomConversionData.getUidArray().contains(UserSession.getUid())) {
                        ToastUtils.show(chatRoomConversionData.getTipText());
                    }
                } catch (Exception e) {
                }
                break;
            case 22:
                onThroneMessage(chatMessage);
                break;
            case 23:
                //权限变更
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                try {
                    ChatRoomAuthChangeData authChangeData = parseJson(chatMessage.content, ChatRoomAuthChangeData.class);
                    // The privilege list is replaced only for the targeted user, but
                    // refreshPrivilege() runs on every client. Exceptions are swallowed just as in
                    // type 21.
                    if (authChangeData.getUid().equals(UserSession.getUid())) {
                        mChatRoomDetailInfo.setPrivilegeList(authChangeData.getPrivilegeList());
                    }
                    updateManagerFlag();
                } catch (Exception e) {
                }
                break;
            case 24: {
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                ChatRoomChangeData roomChangeData = parseJson(chatMessage.content, ChatRoomChangeData.class);
                // Seat count and background are written first, then the background is refreshed
                // and the seat list is reloaded.
                mChatRoomDetailInfo.setSeatNum(roomChangeData.getSeatNum());
                mChatRoomDetailInfo.setBackground(roomChangeData.getBackgroundUrl());
                loadBackground();
                // isOnSeat is cleared unless the current user's uid matches the uid of the seat
                // shown by guestSeatView. After that, loadSeatInfoList(true) rebuilds the seats
                // for the new configuration.
                if (!UserSession.getUid().equals(guestSeatView.getChatRoomSeatInfo().getUid())) {
                    isOnSeat = false;
                }
                loadSeatInfoList(true);
                break;
            }
            case 29:
                loadSeatInfo();
                break;
            case 30: {
                // This branch parses extra, not content. The game id becomes a string through "" +
                // and the room id through String.valueOf. For example, a numeric room id 123 is
                // stored as "123".
                UpdateRoomTypeResponse response = parseJson(chatMessage.extra, UpdateRoomTypeResponse.class);
                mChatRoomDetailInfo.setRoomName(response.getRoomName());
                mChatRoomDetailInfo.setIcon(response.getIcon());
                mChatRoomDetailInfo.setGameId(response.getGameId());
                mChatRoomDetailInfo.setRoomId(String.valueOf(response.getRoomId()));
                mChatRoomDetailInfo.setGameVersion(response.getGameVersion());
                mChatRoomDetailInfo.setSourceUrl(response.getSourceUrl());
                showMarqueeText(mChatRoomDetailInfo.getRoomName());
                ImageLoader.loadImage(mActivity, mChatRoomDetailInfo.getIcon(), avatarImage);
                // The onExitGame JavaScript call is queued on the web view rather than run inline.
                // loadGame() is then called at once in this same pass.
                gameWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        gameWebView.loadUrl("javascript:onExitGame()");
                    }
                });
                loadGameResource();
                break;
            }
            case 32: {
                if (chatMessage.elapsedTime > 3500L) {
                    return;
                }
                // The content is parsed as a plain JSONObject. The minors-protection dialog opens
                // only when its "uid" field equals the session uid.
                JSONObject object = JSON.parseObject(chatMessage.content);
                if (TextUtils.equals(UserSession.getUid(), object.getString("uid"))) {
                    BaseDialogFragment.showDialog(mActivity, ProtectionOfMinorsDialog.class);
                }
                break;
            }
            case 102:
            case 103:
                addMessage(buildMessage(chatMessage));
                break;
            case 104: {
                ChatRoomEmoijData chatRoomEmoijData = parseJson(chatMessage.content, ChatRoomEmoijData.class);
                chatMessage.content = chatRoomEmoijData.getText();
                CallMessage callMessage = buildMessage(chatMessage);
                callMessage.setDiceResult(chatRoomEmoijData.getGameResult());
                // This is the reverse of the delay guards: a delay under 3500 goes to the dice
                // animation path, and 3500 or more is only added to the chat. For example, delay
                // 3499 animates and delay 3500 just appends.
                if (chatMessage.elapsedTime < 3500L) {
                    onDiceEmojiMessage(callMessage);
                } else {
                    addMessage(callMessage);
                }
                break;
            }
            case 108: {
                EmojiResponse emojiResponse = parseJson(chatMessage.content, EmojiResponse.class);
                // The GIF thumbnail URL becomes the message text, and the full emoji response is
                // attached for rendering.
                chatMessage.content = emojiResponse.getThumb().getGif();
                CallMessage callMessage = buildMessage(chatMessage);
                callMessage.setEmoji(emojiResponse);
                addMessage(callMessage);
                break;
            }
            case 140:
            case 141:
                dispatchChatMessage(chatMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the enter-room red bag dialog, passing the room's red bag config and the current
     * countdown value as arguments.
     */
    private void showEnterRoomRedbagDialog() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("enterRoomRedbagConfig", mChatRoomDetailInfo.getEnterRoomRedbagConfig());
        bundle.putLong("countTime", redbagCountTime);
        BaseDialogFragment fragment = chatRoomMoney;
        // The bundle has already been built, but nothing is shown while the previous dialog is
        // still visible, so there is never more than one open.
        if (fragment != null && fragment.isShowing()) {
            return;
        }
        (chatRoomMoney = (ChatRoomMoney) BaseDialogFragment.showDialog(mActivity, ChatRoomMoney.class, bundle))
                .setCallback(new ChatRoomMoney.OnRedbagOpenedListener() {
            @Override
            public void onRedbagOpened(boolean received) {
                // The received flag is stored whether it is true or false. Only on true is the red
                // bag layout's animation cleared and detached, and the layout set to GONE, so it
                // stops and disappears.
                GameRoomActivity activity = GameRoomActivity.this;
                activity.hasEnterRedbag = received;
                if (received) {
                    GameRoomActivity.getBottomRelative(activity).clearAnimation();
                    GameRoomActivity.getBottomRelative(GameRoomActivity.this).setAnimation(null);
                    GameRoomActivity.getBottomRelative(GameRoomActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    private void onCollectStatusEvent(CollectChatRoomStatusEvent collectChatRoomStatusEvent) {
        // setCollectStatus is run through runOnUiThread, so it is applied on the main thread
        // whichever thread delivers the event.
        mActivity.runOnUiThread(() -> mChatRoomDetailInfo.setFavorited(collectChatRoomStatusEvent.type == 1));
    }

    /*
     * Runs a voice chat room screen built from two fixed seat views (hostSeatView and guestSeatView),
     * a seat list adapter for the other seats, two chat lists that receive every message, and queues
     * of entrance and full-screen gift animations. Room and bus messages reach the on… handlers, which
     * parse the payload and update seat state, the apply-for-seat label and the chat lists. The apply
     * label's text also serves as state: onLineUpMessage writes it, and onSeatActionClick matches on
     * it to choose a dialog or a seat change. Animations play one at a time, and each play method
     * polls its queue only when its view is idle.
     */
    /**
     * Reloaded from isSeatMusicEnabled before the control dialog opens. onSeatMusicMessage also
     * overwrites it through an assignment inside its conditions, but only when the seat belongs to
     * the current user, because && short-circuits.
     */
    private boolean musicEnabled = false;
    private Bitmap blurBitmap;
    private SvgaParser bannerHelper;
    private View rootView, pendingView;
    private long countTime;
    /**
     * Shown through getUnreadText, which caps the display at 99+.
     */
    /**
     * Cleared together with hiding newMsgLayout in resetSeatState, so the counter and the
     * new-message bar are reset at the same time.
     */
    /**
     * Reset to 0 when the new-message bar is tapped, just before the hint text is rebuilt from it.
     */
    /**
     * Goes up by one for each appended batch that arrives while the list is not at the bottom.
     * onTouch resets it to 0 once the list is near the bottom.
     */
    private int unreadCount = 0;
    /**
     * Mirrors the cached per-day count of sent messages, so the task check can return early
     * without reading the cache.
     */
    int lastSeatId = 0;
    private LinearLayout hostVoteLayout, guestVoteLayout;
    private TextView hostVoteText, guestVoteText;
    /**
     * Collects the gifts of every finished air drop. After each animation the whole accumulated
     * list is submitted, not only the latest batch.
     */
    /**
     * Cleared before each airdrop animation starts, so entries never carry over from the previous
     * one.
     */
    private List<AirDropGiftBean> airDropGifts = new ArrayList<>();
    /**
     * Entrance animations waiting to play, in FIFO order. Only playNextMounts consumes this queue.
     */
    /**
     * Both queues are LinkedList-backed FIFOs, so poll() returns null rather than throwing when a
     * queue is empty.
     */
    /**
     * A FIFO of mount animations. enqueueMountMessage adds to the tail of mountsQueue, which
     * playNextMounts reads, and equal entries are queued twice.
     */
    private Queue<MountsInfo> mountsQueue = new LinkedList<>();
    /**
     * Full-screen gift animations waiting to play. Only playNextGiftAnim polls this queue, and it
     * takes one entry per call.
     */
    /**
     * A FIFO queue: enqueueFullScreenGift offers each effect at the tail and then calls
     * playNextGiftAnim.
     */
    private Queue<GiftFullScreenAnimInfo> fullScreenGiftQueue = new LinkedList<>();
    //聊天列表
    /**
     * appendMessages adds every batch to both lists. It scrolls gameMsgList by gameMsgAdapter's
     * count and msgRecycler by msgAdapter's count, so each adapter pairs with one of these lists.
     */
    private RecyclerView gameMsgList, msgRecycler;
    /**
     * Set to msgAdapter's item count each time a new message auto-scrolls the lists.
     */
    /**
     * Holds msgAdapter's item count as of the last auto-scroll.
     */
    /**
     * Compared with the adapter's item count by isAtBottomThreshold3 and isListNearBottom.
     */
    /**
     * Holds the last visible item position plus one. For example, if the last visible index is 9,
     * the value is 10.
     */
    private int chatMsgCount;
    private TextView hintText;
    private TextView comboText;
    private Animation batterAnimation;
    private FrameLayout giftContainer;
    /**
     * Inflated from progress_anim and aimed at donutProgress. It drives the ring for combos
     * started after entry, while initProgress builds a one-off set for a restored combo.
     */
    /**
     * Each combo click restarts it with a duration taken from the gift's combo time; finish pauses
     * it on a temporary leave.
     */
    private AnimatorSet comboAnimator;

    private TextView levelText;
    private Space spacer;

    private EmoticonsEditText inputEditText;

    // 宝座消息，只显示给指定的用户
    private void onThroneMessage(ChatMessage chatMessage) {
        try {
            // A failed parse, or a null uid list, throws into the empty catch below, so a
            // malformed throne message is dropped without any trace.
            ChatRoomThroneMessageData messageData = parseJson(chatMessage.data, ChatRoomThroneMessageData.class);
            if (messageData.getUidArr().contains(UserSession.getCurrentUid())) {
                CallMessage callMessage = new CallMessage();
                // The ChatRoomChatMessage must be attached first, because the chat tag type is
                // stored on it through getChatMessage().
                callMessage.setChatRoomChatMessage(new ChatRoomChatMessage());
                callMessage.setType(chatMessage.type);
                callMessage.setContent(messageData.getMsg());
                callMessage.setTextColor(messageData.getFontColor());
                callMessage.getChatRoomChatMessage().setChatTagType(messageData.getChatTagType());
                addMessage(callMessage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts at most one entrance animation per call, and only when the view is not already
     * playing and the queue is non-empty.
     */
    private void playNextMounts() {
        if (enterRoomAnimView.isPlaying()) {
            return;
        }
        if (mountsQueue.size() != 0) {
            enterRoomAnimView.setVisibility(View.VISIBLE);
            MountsInfo mountsInfo = mountsQueue.poll();
            if (mountsInfo != null) {

                enterRoomAnimView.play(mountsInfo.getUrl(),
                        mountsInfo.getSvgaConfig());
            } else {
                // LinkedList accepts null elements, so a null entry is skipped by recursing. Each
                // call removes one element, so the recursion stops when the queue is empty.
                playNextMounts();
            }
        } else {
            enterRoomAnimView.setVisibility(View.GONE);
        }
    }

    /**
     * 添加到聊天列表
     *
     * @param callMessage
     */
    private void appendToChatList(CallMessage callMessage) {
        msgAdapter.addItem(msgAdapter.getItemCount(), callMessage);
        gameMsgAdapter.addItem(gameMsgAdapter.getItemCount(), callMessage);
        // When at the bottom, both lists scroll to msgAdapter's count. Otherwise the message is
        // counted as unread: for example, with 3 unread messages the counter becomes 4 and the
        // hint text and new-message bar are refreshed.
        if (isAtBottomThreshold3()) {
            chatMsgCount = msgAdapter.getItemCount();
            msgRecycler.smoothScrollToPosition(msgAdapter.getItemCount());
            gameMsgList.smoothScrollToPosition(msgAdapter.getItemCount());

        } else {
            unreadCount++;
            newMsgText.setText(getUnreadText());
            newMsgLayout.setVisibility(View.VISIBLE);

        }
    }

    private void onMemberOnline(ChatRoomMemberOnlineInfo info) {
        onMemberClick(info);
    }

    private void copyRoomId() {
        String text = "";
        // A positive shineId is preferred over roomId. For example, shineId 0 falls back to the
        // roomId string.
        if (mChatRoomDetailInfo.getShineId() > 0) {
            text = String.valueOf(mChatRoomDetailInfo.getShineId());
        } else {
            text = mChatRoomDetailInfo.getRoomId();
        }
        ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(text);
        ToastUtils.show("复制成功");

    }

    /**
     * Tries the media types in a fixed priority order: alpha video first, then GIF, then SVGA. GIF
     * needs a path containing ".gif" and SVGA needs a path containing ".svga". An entry that fails
     * every check is skipped, and the next entry is polled.
     */
    private void playNextGiftAnim() {
        // 如果正在执行动画或者队列为空,返回
        if (fullScreenAnimView.isPlaying() || fullScreenGiftQueue.size() == 0) {
            return;
        }
        //取出队列中一个动画
        GiftFullScreenAnimInfo piece = fullScreenGiftQueue.poll();

        // This branch catches a null entry or one with all three media fields empty. Such an entry
        // clears and hides the view and ends the chain without trying later queued entries.
        if (piece == null || (TextUtils.isEmpty(piece.getGifPath()) && TextUtils.isEmpty(piece.getSvgaImage()) && TextUtils.isEmpty(piece.getAlphaVideoUrl()))) {
            //没有礼物动画
            try {
                // Exceptions while clearing the view are ignored on purpose, so the early return
                // always happens.
                fullScreenAnimView.removeAllViews();
                fullScreenAnimView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            return;
        }

        //视频判断是不是有透明视频
        if (!StringUtils.isEmpty(piece.getAlphaVideoUrl())) {
            //处理视频动画
            fullScreenAnimView.setVisibility(View.VISIBLE);
            fullScreenAnimView.play(null, null, null, null,
                    piece.getSoundFile(), null, piece.getAlphaVideoUrl());
        } else if (!StringUtils.isEmpty(piece.getGifPath()) && piece.getGifPath().contains(".gif")) {
            //处理Gif动画
            fullScreenAnimView.setVisibility(View.VISIBLE);
            fullScreenAnimView.play(null, null, piece.getGifPath(), null,
                    piece.getSoundFile(), null, null);
        } else if (!StringUtils.isEmpty(piece.getSvgaImage()) && piece.getSvgaImage().contains(".svga")) {
            //处理SVGA动画
            fullScreenAnimView.setVisibility(View.VISIBLE);
            fullScreenAnimView.play(piece.getGiftName(), piece.getSpeContent(), null, piece.getSvgaImage(),
                    piece.getSoundFile(), piece.getSvgaConfig(), null);
        } else {
            // Example: gifPath "a.png" with empty SVGA and video fields is not all-empty, yet it
            // matches no branch and lands here. The recursion ends when the size check sees an
            // empty queue.
            playNextGiftAnim();//本地没有动画url，继续寻找
        }

    }

    private void openControlDialog() {
        // The gift recipients are collected and stored in CacheUtils under "SendGiftPersonList"
        // before the dialog opens.
        ArrayList<SendGiftPerson> sendGiftPersonList = new ArrayList<>();
        collectSeatGiftPersons(sendGiftPersonList, null);
        //存储礼物对象
        CacheUtils.put("SendGiftPersonList", sendGiftPersonList);
        musicEnabled = canPlayMusic();
        ChatRoomNavigator.getInstance().showBottomControlDialog(
                mActivity,
                mChatRoomDetailInfo,
                adminFlag,
                musicEnabled,
                2,
                false,
                new BottomControlDialog.OnControlActionListener() {
                    @Override
                    public void onReverse() {
                    }

                    @Override
                    public void onClearScreen() {
                        // Clear-screen empties both chat adapters through their accessor helpers.
                        getChatMsgAdapter(GameRoomActivity.this).clearData();
                        getGameMsgAdapter(GameRoomActivity.this).clearData();
                    }

                    @Override
                    public void dismiss() {
                        // On dismiss, GiftPanelState is refreshed and its source is set again.
                        GiftPanelState.getInstance().leaveGame(null);
                        GiftPanelState.getInstance().notifyPanelState(2);
                    }
                }
        );
    }

    private void onCollectEvent(ChatRoomCollectEvent event) {
        setFavoriteState(event.type);
    }

    // 上麦排队消息
    private void onLineUpMessage(ChatMessage chatMessage) {
        // Messages with elapsed of 3500 or more are ignored entirely, so the shared queue count is
        // not updated for them either.
        if (chatMessage.elapsedTime >= 3500L) {
            return;
        }
        LineUpOnSeatInfo lineUpInfo = parseJson(chatMessage.data, LineUpOnSeatInfo.class);
        // The queue count lives in the QueueManager singleton, so later readers such as the admin
        // label see this value.
        QueueManager.getInstance().setQueueSize(lineUpInfo.getPeopleNumOnQueue());
        if (lineUpInfo.getUid().equals(UserSession.getCurrentUid())) {
            if (lineUpInfo.getStatus() == 1) {
                // The seat type is stored as an Integer tag on the label, because
                // onSeatActionClick unboxes it when it opens the line-up dialog.
                applyText.setTag(Integer.valueOf(lineUpInfo.getSeatType()));
                applyText.setText("排队中");
                // Calling the click handler right after setting the "排队中" text sends it into its
                // line-up branch, so the dialog opens automatically for the current user.
                onSeatActionClick();
            } else {
                applyText.setText("申请上麦");
            }
        } else if (mChatRoomDetailInfo.getUserType() == 1 || adminFlag || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
            // Other users' queue messages change the label only for viewers with userType 1,
            // admins or super admins. For example, a count of 3 shows as "申请队列3".
            applyText.setText("申请队列" + QueueManager.getInstance().getQueueSize());
        }
    }

    private void onFullScreenAnimRun(GiftFullScreenAnimRunEvent event) {
        playNextGiftAnim();
    }

    private void onSeatActionClick() {
        // The label text decides the action by substring match, checked in order: leave-seat text,
        // queue-list text, in-queue text, then the apply dialog for anything else.
        String applyContent = applyText.getText().toString();
        if (applyContent.contains("下麦")) {
            SeatManager.getInstance().requestSeat(findSelfSeatId(), true, mChatRoomDetailInfo.getRoomId(), null);
        } else if (applyContent.contains("申请队列")) {
            ChatRoomNavigator.getInstance().showQueueListDialog(mActivity, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getAutoConnectSeat());
        } else if (applyContent.contains("排队中")) {
            // The tag must hold an Integer, as onLineUpMessage stores it. A null tag throws
            // NullPointerException when it is unboxed to int.
            int type = (int) applyText.getTag();
            ChatRoomNavigator.getInstance().showLineUpDialog(mActivity, mChatRoomDetailInfo.getRoomId(), type);
        } else {
            ChatRoomNavigator.getInstance().showApplySeatDialog(mActivity, mChatRoomDetailInfo.getRoomId());
        }


    }

    // 更新坑位上的投票信息
    private void updateVoteInfo(VoteStartBean.VoteInfo voteInfo, boolean isStart) {
        // Only the first adapter seat whose uid matches is updated. A uid of "0" marks an empty
        // seat and never matches.
        List<ChatRoomSeatInfo> seats = seatAdapter.getData();
        String uid = voteInfo.getUid();
        int voteNum = voteInfo.getVoteNum();
        for (int i = 0; i < seats.size(); i++) {
            ChatRoomSeatInfo seat = seats.get(i);
            if (!"0".equals(seat.getUid()) && seat.getUid().equals(uid)) {
                seat.setStartVoteFlag(isStart);
                seat.setVoteNum(voteNum);
                break;
            }
        }
        // The host and guest seats are not in the adapter list, so their seat info and vote views
        // are updated separately.
        if (voteInfo.getUid().equals(hostSeatView.getChatRoomSeatInfo().getUid())
                && !TextUtils.equals(hostSeatView.getChatRoomSeatInfo().getUid(), "0")) {
            hostVoteText.setText(String.valueOf(voteInfo.getVoteNum()));
            hostSeatView.getChatRoomSeatInfo().setVoteNum(voteInfo.getVoteNum());
            hostSeatView.getChatRoomSeatInfo().setStartVoteFlag(isStart);
            hostVoteLayout.setVisibility(isStart ? View.VISIBLE : View.GONE);
        }
        if (voteInfo.getUid().equals(guestSeatView.getChatRoomSeatInfo().getUid())) {
            guestVoteText.setText(String.valueOf(voteInfo.getVoteNum()));
            guestSeatView.getChatRoomSeatInfo().setVoteNum(voteInfo.getVoteNum());
            guestSeatView.getChatRoomSeatInfo().setStartVoteFlag(isStart);
            guestVoteLayout.setVisibility(isStart ? View.VISIBLE : View.GONE);
        }
    }

    private void handleHostSeatClick() {
        // The uid string is parsed as an Integer, so a non-numeric uid throws
        // NumberFormatException. 0 means the seat is free, and a negative value does nothing.
        if (Integer.valueOf(hostSeatView.getChatRoomSeatInfo().getUid()) == 0) {
            if (isOnSeat) {
                ToastUtils.show("您已在座位上了");
                return;
            }
            SeatManager.getInstance().requestSeat(hostSeatView.getChatRoomSeatInfo().getSeatId(), isOnSeat, mChatRoomDetailInfo.getRoomId(), null);
        } else if (Integer.valueOf(hostSeatView.getChatRoomSeatInfo().getUid()) > 0) {
            ChatRoomSeatInfo seatInfo = hostSeatView.getChatRoomSeatInfo();
            // Clicking an occupied host seat hands its info to setSeatSpeakingState.
            setSeatSpeakingState(seatInfo, true);
        }
    }

    private void onUserInfoUpdate(UserInfoUpdateEvent event) {
        BizLayer.getInstance().getMineModule().getMineUserInfo(new UserInfoSubscriber(this));
    }

    // 坑位音乐开关消息
    private void onSeatMusicMessage(ChatMessage chatMessage) {
        ChatRoomSpeakInfo speakInfo = parseJson(chatMessage.data, ChatRoomSpeakInfo.class);
        // The payload is replaced with a formatted notice that uses the seat's 1-based position.
        // For example, adapter position 2 is shown as 3.
        chatMessage.data = String.format(getString(speakInfo.isStatus() ? R.string.open_seat_music : R.string.close_seat_music),
                Integer.valueOf(seatAdapter.indexOfSeatId(speakInfo.getSeatId()) + 1));
        // The notice is added to the chat even for old messages, because the elapsed check only
        // guards the seat state updates below.
        addMessage(buildMessage(chatMessage));
        // Seat id 8 updates hostSeatView and seat id 9 updates guestSeatView. Every other id goes
        // through seatAdapter.
        if (speakInfo.getSeatId() == 8) {
            if (chatMessage.elapsedTime >= 3500L) {
                return;
            }
            hostSeatView.getChatRoomSeatInfo().setMusic(speakInfo.isStatus());
            if (hostSeatView.getChatRoomSeatInfo().getUid().equals(UserSession.getCurrentUid()) && !(musicEnabled = speakInfo.isStatus())) {
                // When the current user's own seat music is switched off, the action sheet is
                // released and onSeatMusicClosed runs.
                RoomMusicSheet.getInstance().release();
                updateMusicPanel();
            }
        } else if (speakInfo.getSeatId() == 9) {
            if (chatMessage.elapsedTime >= 3500L) {
                return;
            }
            guestSeatView.getChatRoomSeatInfo().setMusic(speakInfo.isStatus());
            guestSeatView.refreshSeat();
            if (guestSeatView.getChatRoomSeatInfo().getUid().equals(UserSession.getCurrentUid()) && !(musicEnabled = speakInfo.isStatus())) {
                RoomMusicSheet.getInstance().release();
                updateMusicPanel();
            }
        } else if (chatMessage.elapsedTime < 3500L) {
            seatAdapter.findSeatById(speakInfo.getSeatId()).setMusic(speakInfo.isStatus());
            seatAdapter.refreshSeatItem(speakInfo.getSeatId());
            if (seatAdapter.findSeatById(speakInfo.getSeatId()).getUid().equals(UserSession.getCurrentUid()) && !(musicEnabled = speakInfo.isStatus())) {
                RoomMusicSheet.getInstance().release();
                updateMusicPanel();
            }
        }
    }

    /**
     * Subscribes this activity to each named channel through EventBusHelper. Messages on channels
     * not listed here never reach its handlers.
     */
    private void registerChatRoomListeners() {
        //注册聊天室相关消息监听
        EventBusHelper.register("chat_room_message", GameRoomActivity.this);
        EventBusHelper.register("chat_room_mounts", GameRoomActivity.this);
        EventBusHelper.register("chat_room_full_screen_anim", GameRoomActivity.this);
        EventBusHelper.register("chat_room_box_integral", GameRoomActivity.this);
        EventBusHelper.register("chat_room_gift_combo", GameRoomActivity.this);
        EventBusHelper.register("chat_room_fate_wheel_update", GameRoomActivity.this);
        EventBusHelper.register("chat_room_fate_wheel_close", GameRoomActivity.this);
        EventBusHelper.register("chat_room_message_unread_count", GameRoomActivity.this);
        EventBusHelper.register("amount_change", GameRoomActivity.this);


    }

    private void handleGuestSeatClick() {
        if (Integer.valueOf(guestSeatView.getChatRoomSeatInfo().getUid()) == 0) {
            // Unlike the host seat, an empty guest seat can be taken only when isPrivilege("1")
            // holds. Otherwise the click does nothing.
            if (mChatRoomDetailInfo.isPrivilege("1")) {
                if (isOnSeat) {
                    ToastUtils.show("您已在座位上了");
                    return;
                }
                SeatManager.getInstance().requestSeat(guestSeatView.getChatRoomSeatInfo().getSeatId(), isOnSeat, mChatRoomDetailInfo.getRoomId(), null);
            }
        } else if (Integer.valueOf(guestSeatView.getChatRoomSeatInfo().getUid()) > 0) {
            ChatRoomSeatInfo seatInfo = guestSeatView.getChatRoomSeatInfo();
            setSeatSpeakingState(seatInfo, true);
        }
    }

    private void onStartCalling(StartCallingEvent event) {
        // shouldExit is set before finish() so that later exit handling sees it.
        shouldExit = true;
        finish();
    }

    private void toggleMicMute() {
        // A user muted through isSelfSpeakClosed cannot unmute themselves. They only get a toast.
        if (isSelfSpeakClosed()) {
            ToastUtils.show("已被管理员禁麦");
            return;
        }
        // MicStateHolder.micEnabled is a static flag, so this toggle is seen by every reader of that
        // class. updateMicState then applies it.
        MicStateHolder.micEnabled = !MicStateHolder.micEnabled;
        updateMicState();
    }

    // 转盘游戏状态更新
    private void onTurnTableUpdate(TurnTableGameInfo gameInfo) {
        // Only a winning update with non-empty show_content adds a chat line, with type 130 and a
        // fixed blue font color.
        if (gameInfo.getNow_info().is_winner && gameInfo.getNow_info().show_content != null
                && gameInfo.getNow_info().show_content.length() > 0) {
            CallMessage callMessage = new CallMessage();
            callMessage.setType(130);
            callMessage.setContent(gameInfo.getNow_info().show_content);
            callMessage.setTextColor("#009BFC");
            addMessage(callMessage);
            if (!isAtBottomThreshold3()) {
                newMsgText.setText(getUnreadText());
                newMsgLayout.setVisibility(View.VISIBLE);
            } else {
                // Scrolling is posted through runOnUiThread, so it runs on the main thread
                // whichever thread delivered the update.
                mActivity.runOnUiThread(() -> scrollMessagesToBottom());
            }
        }
        if (turnTableDialog != null) {
            // A running game (status 1) that has no winner updates the dialog. Status 2, or any
            // winner, shows the result. For example, status 1 with is_winner true goes to
            // showResult.
            if (gameInfo.getStatus() == 1 && !gameInfo.getNow_info().is_winner) {
                turnTableDialog.showGameProgress(gameInfo);
            } else if (gameInfo.getStatus() == 2 || gameInfo.getNow_info().is_winner) {
                turnTableDialog.showGameResult(gameInfo);
            }
        }
    }

    // 收藏或取消收藏房间
    private void collectRoom(int type) {
        // The progress indicator is closed in onFinallyEnd. onCollectSuccess runs only when the
        // request succeeds, and it receives the same type that was requested.
        showMProgress();
        BizLayer.getInstance().getChatRoomModule()
                .postCollectMyRoom(type, mChatRoomDetailInfo.getRoomId(), new AresSubscriber<HttpResponse>() {
                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(HttpResponse response) {
                        GameRoomActivity.this.setFavoriteState(type);
                    }
                });
    }

    private void onAirdropAction(AirdropActionEvent event) {
        openGiftDialog(null, event.getAction());
    }

    private void onDiceEmojiMessage(CallMessage event) {
        // Only type 104 is handled. Seat 8 uses hostSeatView, seat 9 uses guestSeatView, and any
        // other seat goes through seatAdapter.
        if (event.getItemType() == 104) {
            int seatNum = event.getChatRoomChatMessage().getSeatId();
            String emoijiText = event.getContent();
            if (seatNum == 8) {
                int emojiRes = EmojiResolver.getResId(event.getContent());
                hostSeatView.getIvHostEmoij().setVisibility(View.VISIBLE);
                // The dice emoji is set as a resource and cast to AnimationDrawable, so its
                // resource must be an animation drawable. The dice emoji is not added to the chat
                // here.
                if (emoijiText.equals("[摇骰子]")) {
                    hostSeatView.getIvHostEmoij().setImageResource(emojiRes);
                    AnimationDrawable animationDrawable = (AnimationDrawable) hostSeatView.getIvHostEmoij().getDrawable();
                    animationDrawable.start();
                } else {
                    ImageLoader.load(mActivity, emojiRes, hostSeatView.getIvHostEmoij());
                    addMessage(event);
                }
                // After 1500 ms the dice event is reposted on RxBus and the emoji view is hidden.
                // Other emoji only hide, because they were already added to the chat.
                hostSeatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (emoijiText.equals("[摇骰子]")) {
                            RxBus.getDefault().post(event);
                        }
                        accessHostSeatView(GameRoomActivity.this).getIvHostEmoij().setVisibility(View.GONE);
                    }
                }, 1500);
            } else if (seatNum == 9) {
                int emojiRes = EmojiResolver.getResId(event.getContent());
                guestSeatView.getIvHostEmoij().setVisibility(View.VISIBLE);
                if (emoijiText.equals("[摇骰子]")) {
                    guestSeatView.getIvHostEmoij().setImageResource(emojiRes);
                    AnimationDrawable animationDrawable = (AnimationDrawable) guestSeatView.getIvHostEmoij().getDrawable();
                    animationDrawable.start();
                } else {
                    ImageLoader.load(mActivity, emojiRes, guestSeatView.getIvHostEmoij());
                    addMessage(event);
                }
                guestSeatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (emoijiText.equals("[摇骰子]")) {
                            RxBus.getDefault().post(event);
                        }
                        getGuestSeatView(GameRoomActivity.this).getIvHostEmoij().setVisibility(View.GONE);
                    }
                }, 1500);
            } else {
                ChatRoomSeatInfo seatInfo = seatAdapter.findSeatById(seatNum);
                // A seat with a non-negative id stores the emoji and message for the adapter to
                // show, and only non-dice emoji also go to the chat. A negative id just adds the
                // message to the chat.
                if (seatInfo.getSeatId() >= 0) {
                    seatInfo.setEmoijPath(event.getContent());
                    seatInfo.setChatRoomMsgBean(event);
                    seatAdapter.setData(seatNum, seatInfo);
                    if (!emoijiText.equals("[摇骰子]")) {
                        addMessage(event);
                    }
                } else {
                    addMessage(event);
                }
            }
        }
    }

    // 刷新房主坑位及房间标题
    private void refreshHostSeat() {
        ChatRoomSeatInfo hostSeat = hostSeatView.getChatRoomSeatInfo();
        // The title and vote views are left alone while a magic change effect URL is set. A
        // non-empty avatar means the seat is occupied, and the title becomes "name-room", for
        // example "A-B".
        if (TextUtils.isEmpty(hostSeat.getMagicChangeEffectUrl())) {
            if (!TextUtils.isEmpty(hostSeat.getAvatar())) {
                showMarqueeText(hostSeat.getUsername() + "-" + mChatRoomDetailInfo.getRoomName());
                hostVoteLayout.setVisibility(hostSeat.isStartVoteFlag() ? View.VISIBLE : View.GONE);
                hostVoteText.setText(String.valueOf(hostSeat.getVoteNum()));
            } else {
                showMarqueeText(mChatRoomDetailInfo.getRoomName());
                hostVoteLayout.setVisibility(View.GONE);
            }
        }
        // The host seat view is refreshed in every case, even when the title is not touched.
        hostSeatView.refreshSeat();
    }

    private void showTurnTableDialog(TurnTableGameInfo gameInfo) {
        // A new dialog is built on every call, and the field holds the latest one.
        turnTableDialog = new TurnTableDialog(mActivity);
        turnTableDialog.setBackgroundBitmap(blurBitmap);
        turnTableDialog.setRoomId(mChatRoomDetailInfo.getRoomId());
        turnTableDialog.setCanceledOnTouchOutside(false);
        turnTableDialog.show();
        // The game info is set after show(), with the background, room id and outside-touch
        // setting already applied.
        turnTableDialog.setGameInfo(gameInfo);
        turnTableDialog.setOnCloseListener(new TurnTableDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // On close, setTurnTableDialog clears the reference, so onTurnTableUpdate stops
                // forwarding updates.
                setTurnTableDialog(GameRoomActivity.this, null);
            }
        });
        turnTableDialog.setOnResultListener(new TurnTableDialog.OnResultListener() {
            @Override
            public void onResult(String result) {
            }
        });
    }

    private void onGiftComboFinish(GiftComboFinishEvent event) {
        // A combo is handled only when it has a room id and gift info, and its typeId is not 1397.
        // A gift type with no handler from the factory is ignored.
        if (!TextUtils.isEmpty(event.getRoomId()) && event.getGiftInfo() != null
                && event.getGiftInfo().getTypeId() != 1397) {
            GiftComboHandler handler = GiftComboHandlerFactory.getHandler(event.getGiftInfo().getType());
            if (handler != null) {
                handler.handle(this, mChatRoomDetailInfo, event.getGiftInfo(), false);
            }
        }
    }

    private void toggleQueueLock() {
        // Flips the shared lock in the QueueManager singleton, then calls refreshMicMute to update
        // the display.
        QueueManager.getInstance().setMuted(!QueueManager.getInstance().isMuted());
        refreshMicMute();
    }

    //检测当前登录账号是否为房主
    private void checkOwnerStatus() {
        String ownerId = getHostSeatUid();
        String accid = UserSession.getInstance().getUserInfo().getAccid();
        // An empty owner id always clears adminFlag. The accid match is exact and case-sensitive.
        if (!TextUtils.isEmpty(ownerId) && ownerId.equals(accid)) {
            adminFlag = true;
        } else {
            adminFlag = false;
        }
    }

    /*
     * Runs a game voice room: incoming seat, speaking, seat-lock and manager messages update the host
     * seat (id 8), the guest seat (id 9) and the adapter-backed seat list. Most handlers then call
     * refreshAllStates to recompute the user's own state, and some also tell the embedded WebView game
     * through javascript calls. The audio role and local mute follow isOnSeat and adminFlag through
     * MicStateHolder.rtcEngine. mChatRoomDetailInfo is read by almost every handler, so it must be set
     * before messages or bus events arrive. A new copy replaces it after re-entering the room. Static
     * access methods near the end let other classes reach private members.
     */
    /**
     * Routed as /room/GameRoomActivity; it receives bus events, touch events and action-sheet
     * callbacks, and keeps all room state in the fields below.
     */
    /**
     * Passed unchanged to the share dialog as the room layout type.
     */
    private int layoutType = 2;
    private LinearLayout gameBar;
    private RelativeLayout rootLayout;

    private ImageView themeImage;
	public SVGAImageView giftSvgaView;
	private SVGAImageView eruptView;
    private TextView diamondNumText;
    private ImageView micIcon;
    private RecyclerView seatRecyclerView;
    public boolean isDraw;
    protected boolean pauseAutoScroll = false;

    private ChatRoomMoney moneyDialog;

    /**
     * Air drops that arrive while one is already playing. The completion override in
     * playAirDropAnim polls one entry at a time, so drops play in arrival order.
     */
    /**
     * Pending airdrop entries; playNextAirDrop takes them from the head, first in, first out.
     */
    public Queue<KtQueueBean> ktQueue = new LinkedList<>();

    private Runnable pendingTask;

    private long lastActionTime = 0L;

    /**
     * Posts the enter request; success only swaps in the new details object and does not refresh
     * any views.
     */
    private void enterChatRoom(String roomId, Map<String, String> params) {
        BizLayer.getInstance().getChatRoomModule().postEnterChatRoom(roomId, params,
                new AresSubscriber<ChatRoomDetailInfo>() {
                    @Override
                    protected void onSuccess(ChatRoomDetailInfo chatRoomInfo) {
                        mChatRoomDetailInfo = chatRoomInfo;

                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Error codes 913 and 947 end quietly; any other code shows the server
                        // message as a toast.
                        if (code == 913 || code == 947) {
                            return;
                        }
                        ToastUtils.show(msg);
                    }


                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                    }
                });
    }

    /**
     * Re-enters only when a room is already known, passing diversionType "4" so the request
     * carries the reconnect path.
     */
    private void onReconnect(RongYunReconnectEvent event) {
        if (mChatRoomDetailInfo != null) {
            Map<String, String> hs = new HashMap<>();
            hs.put("diversionType", "4");
            enterChatRoom(mChatRoomDetailInfo.getRoomId(), hs);
        }
    }

    /**
     * 下座消息：重置坑位并通知游戏页面
     * @param message 消息体
     */
    private void handleSeatDown(final ChatMessage message) {
        // Only messages with elapsed under 3500 are applied; older seat-down messages are dropped
        // completely, with no chat line.
        if (message.elapsedTime < 3500 ) {
            ChatRoomSeatInfo chatRoomSeatInfo = parseJson(message.content, ChatRoomSeatInfo.class);
            // A new info object carrying only the seat id stands for an empty seat at that
            // position.
            final ChatRoomSeatInfo seatInfo = new ChatRoomSeatInfo(chatRoomSeatInfo.getSeatId());
            String uid;
            // The host seat takes the empty info and has its mute icon cleared; the uid it held is
            // kept for the self check below.
            if (chatRoomSeatInfo.getSeatId() == 8) {
                uid = hostSeatView.getChatRoomSeatInfo().getUid();
                hostSeatView.setChatRoomSeatInfo(seatInfo);
                hostSeatView.setIvChatroomSeatMuteState(false);
            } else if (chatRoomSeatInfo.getSeatId() == 9) {
                // The guest seat takes the parsed message body instead of the empty info, and the
                // whole seat list is then reloaded from the server.
                uid = guestSeatView.getChatRoomSeatInfo().getUid();
                guestSeatView.setChatRoomSeatInfo(chatRoomSeatInfo);
                guestSeatView.setIvChatroomSeatMuteState(false);
                reloadSeatList();
            } else if (chatRoomSeatInfo.getSeatId() >= 0) {
                // For list seats, if the leaving user is the current user and seat music is on,
                // the music stops before the seat is cleared.
                uid = seatAdapter.findSeatById(chatRoomSeatInfo.getSeatId()).getUid();
                if (uid.equals(UserSession.getUid())) {
                    if (canPlayMusic()) {
                        RoomMusicSheet.getInstance().stop();
                        updateMusicPanel();
                    }
                }
                seatAdapter.setData(chatRoomSeatInfo.getSeatId(), seatInfo);
                // Runs through post so the JavaScript call happens on the WebView's thread; the
                // leaving uid goes into the onSeatDown argument.
                gameWebView.post(new Runnable() {
					@Override
					public void run() {
						getGameWebView(GameRoomActivity.this).loadUrl("javascript:onSeatDown('" + uid + "')");
					}
				});
            } else {
                // A negative seat id changes no seat.
                uid = "";
            }
            // Runs after the seat views change, so the recomputed owner, speaker, music and vote
            // states see the user already gone.
            refreshAllStates();

            // When the user left a seat, the apply button reads 申请上麦 for plain members and 申请队列
            // plus the queue size for room owners (userType 1), admins and super admins.
            if (uid.equals(UserSession.getUid())) {
                // updateAudioRole runs only when post returns true, meaning the text update was
                // queued, so the audio downgrade happens at once rather than after the label
                // changes.
                if (applyText.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatRoomDetailInfo.getUserType() != 1 && !adminFlag
                                && !UserSession.getInstance().getUserInfo().isSuperAdmin()) {

                            getApplyText(GameRoomActivity.this).setText("申请上麦");
                        } else {
                            getApplyText(GameRoomActivity.this).
                                    setText("申请队列" + QueueManager.getInstance().getQueueSize());
                        }
                    }
                })) {
                    //马上根据状态，去判断本地麦克风的状态
                    updateAudioRole();
                }
            }
        }
    }

    /**
     * 更新投票栏的显示状态
     */
		private void updateVoteState() {
        // The vote bar is hidden first and shown again only when the guest seat has an avatar and
        // a vote has started.
        bottomBar2.setVisibility(View.GONE);

				// The pending view hides only when the user lacks privilege "1" and the guest seat
				// uid is "0"; otherwise it shows the guest's vote count.
				if ((!mChatRoomDetailInfo.isPrivilege("1")) && "0".equals(guestSeatView.getChatRoomSeatInfo().getUid())) {
            pendingView.setVisibility(View.GONE);
        } else {
            pendingView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(guestSeatView.getChatRoomSeatInfo().getAvatar())) {
                bottomBar2.setVisibility(guestSeatView.getChatRoomSeatInfo().isStartVoteFlag() ?
                        View.VISIBLE : View.GONE);
                countView.setText(String.valueOf(guestSeatView.getChatRoomSeatInfo().getVoteNum()));
            }
            guestSeatView.refreshSeat();
		}
	}

	/**
	 * Asks for follow status only on a first visit and only when the user is not the host.
	 */
	private void checkFollowHost() {
		//非第一次访问的用户进入房间则不请求关注状态的接口
		if (!mChatRoomDetailInfo.isFirstEnter()) {
			return;
		}
        if (!mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid())) {
            IsFollowRequest request = new IsFollowRequest();
            request.setUserId(mChatRoomDetailInfo.getRoomHostUid());
            BizLayer.getInstance().getAccountModule().postIsFollow(request, new AresSubscriber<IsFollowResponse>() {
                @Override
                protected void onSuccess(IsFollowResponse result) {
                    if (result.getIsFollow() == 0) {//未关注
                        // An unfollowed host triggers fetchHostInfoTask 30 seconds later (30 *
                        // 1000 ms), posted on the unread-message text view.
                        getUnreadMsgText(GameRoomActivity.this).postDelayed(fetchHostInfoTask,
                                30 * 1000);
                    }
                }


                @Override
                public boolean onErrorToast() {
                    return false;
                }
            });
        }
    }

    /**
     * Skipped until room details exist, because the reload reads them.
     */
    private void onRefreshSeatInfo(ChatRoomRefreshSeatInfo event) {
        if (mChatRoomDetailInfo != null) {
            reloadSeatList();
        }
	}

    /**
     * 上座消息
     * @param message 消息体
     */
    private void handleSeatUp(final ChatMessage message) {
        // Uses the same elapsed gate as handleSeatDown; the game is told to refresh its player
        // list before the seat views change.
        if (message.elapsedTime < 3500) {
            gameWebView.post(new Runnable() {
                @Override
                public void run() {
                    getGameWebView(GameRoomActivity.this).loadUrl("javascript:updatePlayerList()");
                }
            });

            // The parsed seat id picks the target: 8 is the host, 9 is the guest, other
            // non-negative ids go to the list, and negative ids are ignored.
            ChatRoomSeatInfo seatInfo = parseJson(message.content, ChatRoomSeatInfo.class);
            if (seatInfo.getSeatId() == 8) {
                hostSeatView.setChatRoomSeatInfo(seatInfo);
            } else if (seatInfo.getSeatId() == 9) {
                guestSeatView.setChatRoomSeatInfo(seatInfo);
            } else if (seatInfo.getSeatId() >= 0) {
                seatAdapter.setData(seatInfo.getSeatId(), seatInfo);
            }
            refreshAllStates();
            // If the new occupant is the current user, the apply button is updated, isOnSeat is
            // set and recording permissions are requested. A denial is reported to
            // SeatManager; a grant refreshes the panel.
            if (seatInfo.getUid().equals(UserSession.getUid())) {
                applyText.post(() -> updateApplyButton());
                isOnSeat = true;
                String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission
                        .MODIFY_AUDIO_SETTINGS};
                PermissionHelper.getInstance().request(ActivityStack.getInstance().getTopActivity(), permissions, "聊天室中的语音",
                        new PermissionHelper.PermissionCallback() {
                            @Override
                            public void notOpen(List<String> noOpenPermissions, String msg) {
                                // 音频权限未开启的情况
                                SeatManager.getInstance().requestSeat(GameRoomActivity.this.findSelfSeatId(),
                                        true, mChatRoomDetailInfo.getRoomId(), null);
                            }

                            @Override
                            public void open(List<String> openedPermissions) {
                                GameRoomActivity.this.updateMicState();
                            }
                        });
            }
        }
    }

    /**
     * Role 1 is broadcaster and 2 is audience; admins always get role 1, while others get role 1
     * only when seated.
     */
    private void updateAudioRole() {
        // 1：主播角色，2：观众角色
        if (adminFlag) {
            MicStateHolder.rtcEngine.setClientRole(1);
        } else {
            MicStateHolder.rtcEngine.setClientRole(isOnSeat ? 1 : 2);
        }
        // Local audio is muted whenever isOnSeat is false; updateSpeakerState sets isOnSeat for
        // admins, so they stay unmuted.
        MicStateHolder.rtcEngine.muteLocalAudioStream(!isOnSeat);
        if (adminFlag || isOnSeat) {
            micIcon.setVisibility(View.VISIBLE);
        } else {
            micIcon.setVisibility(View.GONE);
        }
        updateMicState();
    }

    /**
     * Reads a value stored per room and per user under chatroom_trans_edit_<roomId>_<uid>,
     * defaulting to -1 when nothing is stored.
     */
    private int getTransEditState() {
        return (int) CacheUtils.get("chatroom_trans_edit_"
                + mChatRoomDetailInfo.getRoomId() + "_" + UserSession.getUid(), -1);
    }

    /**
     * Type 3 loads an album's emoji list through EmojiListSubscriber, type 4 sends the chosen
     * emoji as a danmu, and other types are ignored.
     */
    private void onSelectGif(SelectGifEvent event) {
        if (event.getType() == 3) {
            BizLayer.getInstance().getMessageModule().album(event.getAlbum().getAid(),
                    0, 10, new EmojiListSubscriber(this));
        } else if (event.getType() == 4) {
            sendEmojiDanmu(event.getEmoji());
		}
	}

    /**
     * 坑位锁定状态消息
     * @param message 消息体
     */
    private void handleSeatStatus(ChatMessage message) {
        // The chat line is always posted, whatever its age: status true uses the close text, and
        // the seat number shown is the adapter index plus one, so index 0 reads as seat 1.
        ChatRoomSpeakInfo chatRoomSpeakInfo = parseJson(message.content, ChatRoomSpeakInfo.class);
        message.content = String.format(getString(!chatRoomSpeakInfo.isStatus() ? R.string.open_seat_status : R.string.close_seat_status),
                seatAdapter.indexOfSeatId(chatRoomSpeakInfo.getSeatId()) + 1);
        addMessage(buildMessage(message));
        // Only fresh messages change the lock flag and redraw that seat.
        if (message.elapsedTime < 3500) {
            seatAdapter.findSeatById(chatRoomSpeakInfo.getSeatId()).setSeatBlocked(chatRoomSpeakInfo.isStatus());
            seatAdapter.refreshSeatItem(chatRoomSpeakInfo.getSeatId());
        }
    }

    private void scrollMessagesToBottom() {
        // While auto-scroll is paused, neither list moves and chatMsgCount keeps its old value.
        if (pauseAutoScroll)
            return;
        msgRecycler.smoothScrollToPosition(msgAdapter.getItemCount());
		gameMsgList.smoothScrollToPosition(gameMsgAdapter.getItemCount());
        chatMsgCount = msgAdapter.getItemCount();
    }

    /**
     * Builds the display message from a raw IM message; it returns null for messages that must be
     * filtered out, and the result goes straight to postMessage.
     */
    private CallMessage buildMessage(ChatMessage message) {
		String text = message.content;
		String extra = message.extra;
		// 类型 1 的消息内容为包含 text 和 extra 的 JSON
		if (message.type == 1) {
			JSONObject jsonObject = JSON.parseObject(text);
			extra = jsonObject.getString("extra");
			text = jsonObject.getString("text");
		}
		ChatRoomChatMessage chatRoomBasicMsg = parseJson(extra, ChatRoomChatMessage.class);
        CallMessage callMessage = new CallMessage();
        callMessage.setType(message.type);
		callMessage.setContent(text);
        callMessage.setSender(message.sender);
        callMessage.setChatRoomChatMessage(chatRoomBasicMsg);
		// A parsed extra whose filterVersion is "416" makes the method return null, so the member
		// count is not changed for it.
		if (chatRoomBasicMsg != null && Objects.equals(chatRoomBasicMsg.getFilterVersion(), "416")) {
			return null;
		}
        // Enter messages bump the member count only when elapsed is at most 3500, so replayed old
        // entries don't inflate it.
        if (chatRoomBasicMsg != null && chatRoomBasicMsg.isEnter() && message.elapsedTime <= 3500) {
            updateMemberNumber(true);
        }
        return callMessage;
    }

    /**
     * Type 2 finishes the activity at once; type 4 finishes it through FinishRoomRunnable after
     * 300 ms; other types do nothing.
     */
    private void onJoinEvent(ChatRoomJoinEvent event) {
        if (event.getState() == 2) {
            shouldExit = true;
            finish();
        } else if (event.getState() == 4) {
            mHandler.postDelayed(new FinishRoomRunnable(this), 300);
        }
    }

    private void refreshRoomNotice() {
        showAnnouncement(RoomNoticeStore.getNotice());
    }

    /**
     * With hasEnterRedbag set, music that is playing gets the user's saved mixing volume; without
     * it, music is paused.
     */
    private void updateMusicVolume() {
        if (hasEnterRedbag) {
            if (RoomMusicSheet.getInstance().isPlaying()) {
                MicStateHolder.rtcEngine.adjustAudioMixingVolume(UserSession.getMusicVolume());
            }
        } else {
            RoomMusicSheet.getInstance().stop();
        }
    }

    private String getHostSeatUid() {
        return hostSeatView.getChatRoomSeatInfo().getUid();
    }

    private void onGameLoaded(GameLoadCompleteEvent event) {
    	loadGameHtml(event.getPath());
    }

    /**
     * Promotion sets grade 2 and removal sets grade 0 on the matching list seat, host seat and
     * guest seat, and the user's own userType follows the same 2/0 rule.
     */
    private void handleManagerChange(final ChatMessage message) {
        ChatRoomManagerInfo chatRoomManagerInfo = parseJson(message.content, ChatRoomManagerInfo.class);
        if (message.elapsedTime < 3500) {
            List<ChatRoomSeatInfo> list = seatAdapter.getData();
            for (int i = 0; i < list.size(); i++) {
                ChatRoomSeatInfo seatInfo = list.get(i);
                if (chatRoomManagerInfo.getUid().equals(seatInfo.getUid())) {
                    if (chatRoomManagerInfo.isStatus()) {
                        seatInfo.setGrade(2);
                    } else {
                        seatInfo.setGrade(0);
                    }
                    // Setting i to the list size ends the loop after the first match.
                    i = list.size();
                }
            }

            seatAdapter.notifyDataSetChanged();
            if (chatRoomManagerInfo.getUid().equals(UserSession.getUid())) {
                if (chatRoomManagerInfo.isStatus()) {
                    mChatRoomDetailInfo.setUserType(2);
                } else {
                    mChatRoomDetailInfo.setUserType(0);
                }
            }

            if (hostSeatView.getChatRoomSeatInfo().getUid().equals(chatRoomManagerInfo.getUid())) {
                if (chatRoomManagerInfo.isStatus()) {
                    hostSeatView.getChatRoomSeatInfo().setGrade(2);
                } else {
                    hostSeatView.getChatRoomSeatInfo().setGrade(0);
                }
            }
            if (guestSeatView.getChatRoomSeatInfo().getUid().equals(chatRoomManagerInfo.getUid())) {
                if (chatRoomManagerInfo.isStatus()) {
                    guestSeatView.getChatRoomSeatInfo().setGrade(2);
                } else {
                    guestSeatView.getChatRoomSeatInfo().setGrade(0);
                }
            }
        }

        // The announcement text is always posted, even when the state change was skipped because
        // the message was stale.
        message.content = chatRoomManagerInfo.getContent();
        addMessage(buildMessage(message));
    }

    /**
     * Admins count as seated; everyone else counts as seated when their uid is on the guest seat
     * or any list seat. Every path ends by refreshing the mic button text.
     */
    private void updateSpeakerState() {
        if (adminFlag) {
            isOnSeat = true;
            updateMicButtonText();
            return;
        }

        String uid = UserSession.getUid();
        if (uid.equals(guestSeatView.getChatRoomSeatInfo().getUid())) {
            isOnSeat = true;
            updateMicButtonText();
            return;
        }

        List<ChatRoomSeatInfo> seatList = seatAdapter.getData();
        for (int i = 0; i < seatList.size(); i++) {
            ChatRoomSeatInfo info = seatList.get(i);
            if (info.getUid().equals(uid)) {
                isOnSeat = true;
                updateMicButtonText();
                return;
            }
        }

        isOnSeat = false;
        updateMicButtonText();
    }

    /**
     * Wraps a magic user change as a type 19 display message.
     */
    private CallMessage buildMagicMessage(MagicChangeUserBean content) {
        CallMessage callMessage = new CallMessage();
        callMessage.setType(19);
        callMessage.setMagicChangeUser(content);
        return callMessage;
    }

    private void onShowShareDialog(ShowShareDialogEvent event) {
        ChatRoomNavigator.getInstance().showShareDialog(mActivity,mChatRoomDetailInfo, adminFlag,
                mChatRoomDetailInfo.getHasMagicAuthority(),
                mChatRoomDetailInfo.isHasHallucinationAuthority(), mChatRoomDetailInfo.getRoomId(), layoutType);
    }

    /**
     * speak status
     * open seat mic close seat mic
     */
    private void handleSpeakStatus(ChatMessage message) {
        // The chat line is always posted; status true uses the stop-mic text, and the seat number
        // is the adapter index plus one.
        AresLogger.log("room_speakstatus", message.toString());
        String uid;
        ChatRoomSpeakInfo chatRoomSpeakInfo = parseJson(message.content, ChatRoomSpeakInfo.class);
        message.content = String.format(getString(!chatRoomSpeakInfo.isStatus() ? R.string.open_seat_mic : R.string.stop_seat_mic),
                seatAdapter.indexOfSeatId(chatRoomSpeakInfo.getSeatId()) + 1);
        addMessage(buildMessage(message));
        if (message.elapsedTime < 3500) {
            // Seat 8 updates the host view's mute icon and flag, seat 9 the guest view's; every
            // other id is looked up in seatAdapter.
            if (chatRoomSpeakInfo.getSeatId() == 8) {
                uid = hostSeatView.getChatRoomSeatInfo().getUid();
                hostSeatView.setIvChatroomSeatMuteState(chatRoomSpeakInfo.isStatus());
                hostSeatView.getChatRoomSeatInfo().setCloseSpeak(chatRoomSpeakInfo.isStatus());
            } else if (chatRoomSpeakInfo.getSeatId() == 9) {
                uid = guestSeatView.getChatRoomSeatInfo().getUid();
                guestSeatView.setIvChatroomSeatMuteState(chatRoomSpeakInfo.isStatus());
                guestSeatView.getChatRoomSeatInfo().setCloseSpeak(chatRoomSpeakInfo.isStatus());
            } else {
                seatAdapter.findSeatById(chatRoomSpeakInfo.getSeatId()).setCloseSpeak(chatRoomSpeakInfo.isStatus());
                seatAdapter.refreshSeatItem(chatRoomSpeakInfo.getSeatId());
                uid = seatAdapter.findSeatById(chatRoomSpeakInfo.getSeatId()).getUid();
            }
            // When the affected seat is the user's own, the shared isSpeakClosed flag is set and
            // the mic mute state is applied again.
            if (uid.equals(UserSession.getUid())) {
                MicStateHolder.closeSpeak = chatRoomSpeakInfo.isStatus();
                updateMicState();
            }
        }
    }

    /**
     * Called after every seat change; speaker state runs before the host seat, music and vote
     * refreshes.
     */
    private void refreshAllStates() {
        checkOwnerStatus();
        updateSpeakerState();
        refreshHostSeat();
        updateMusicVolume();
		updateVoteState();
	}

    /**
     * Returns 8 for the host seat, 9 for the guest seat, the list seat's own id for other seats,
     * or -1 when the user holds no seat.
     */
    private int findSelfSeatId() {
        String uid = UserSession.getUid();
        if (hostSeatView.getChatRoomSeatInfo().getUid().equals(uid)) {
            return 8;
        }
		if (guestSeatView.getChatRoomSeatInfo().getUid().equals(uid)) {
			return 9;
		}
        List<ChatRoomSeatInfo> seatList = seatAdapter.getData();
        for (int i = 0; i < seatList.size(); i++) {
            ChatRoomSeatInfo info = seatList.get(i);
            if (info.getUid().equals(uid)) {
                return info.getSeatId();
            }
        }
        return -1;
    }

    private void onSmallWindowClose(SmallWindowClose event) {
        QueueManager.getInstance().setRoomId(mChatRoomDetailInfo.getRoomId());
        QueueManager.getInstance().setRoomType(mChatRoomDetailInfo.getRoomType());
    }

    private String getUnreadText() {
        // A count of 99 or more shows 99+; for example 120 shows 99+ and 5 shows 5.
        if (unreadCount >= 99) {
            return String.format(getString(R.string.new_msg_coming), "99+");
        }
        return String.format(getString(R.string.new_msg_coming), "" + unreadCount);
    }

    private void onDiamondUpdate(UpdateDiamondEvent event) {
        // Only in diamond mode (isWareHouse 0) is the label replaced with the diamond balance cut
        // to an int.
        if (selfSendGiftInfo != null && selfSendGiftInfo.getIsWareHouse() == 0) {
            diamondNumText.setText(String.valueOf((int)
					GiftBalanceManager.getInstance().getDiamond()));
        }
    }

    /**
     * Uses the passed seat info when given, else the adapter's. It returns false, after marking
     * the seat speaking, for magic authority on an unassigned (0) or self-assigned seat, or for
     * privilege "2" or "3". Otherwise it returns true.
     */
    private boolean checkSeatPermission(int chatRoomSeatId, ChatRoomSeatInfo chatRoomSeatInfo) {
        ChatRoomSeatInfo seatInfo = new ChatRoomSeatInfo();
        if (chatRoomSeatInfo != null) {
            seatInfo = chatRoomSeatInfo;
        } else {
            seatInfo = seatAdapter.findSeatById(chatRoomSeatId);
        }
        if (mChatRoomDetailInfo.getHasMagicAuthority() && (seatInfo.getMagicChangeUid() == 0 || seatInfo.getMagicChangeUid() == Integer.parseInt(UserSession.getUid()))) {
            setSeatSpeakingState(seatInfo, true);
            return false;
        }
        if (mChatRoomDetailInfo.isPrivilege("2")) {
            setSeatSpeakingState(seatInfo, true);
            return false;
        }
        if (mChatRoomDetailInfo.isPrivilege("3")) {
            setSeatSpeakingState(seatInfo, true);
            return false;
        }
        return true;
    }

    /**
     * Searches only the list seats, skipping null and locked ones; it returns null when nothing
     * matches or the adapter is not set.
     */
    private ChatRoomSeatInfo findSeatByUid(String uid) {
        BaseQuickAdapter adapter = seatAdapter;
        if (adapter != null) {
            List infolist = adapter.getData();
            for (int i = 0; i < infolist.size(); i++) {
                ChatRoomSeatInfo seatInfo = (ChatRoomSeatInfo) infolist.get(i);
                if (seatInfo == null || seatInfo.isSeatBlocked()) {
                    continue;
                }
                if (uid.equals(seatInfo.getUid())) {
                    return seatInfo;
                }
            }
        }
        return null;
    }

    private void onCansUpdate(UpdateCansEvent event) {
        // Shows the cans text only when gift info exists and diamond mode (isWareHouse 0) is
        // active.
        if (selfSendGiftInfo != null && selfSendGiftInfo.getIsWareHouse() == 0) {
            diamondNumText.setText(GiftBalanceManager.getInstance().getCansBalance());
        }
    }

    private void reloadSeatList() {
        // Reloads the seat list, always passing false.
        loadSeatInfoList(false);
    }

    private void onPacketNumUpdate(UpdatePacketNumEvent event) {
        // In packet mode (isWareHouse 1), the label updates only when the event's gift id matches
        // the selected gift.
        if (selfSendGiftInfo.getIsWareHouse() == 1
                && selfSendGiftInfo.getGiftId() == event.getGift().getGift()) {
            diamondNumText.setText(String.valueOf(event.getGift().getCounts()));
        }
    }

    /**
     * These static methods let other classes read private fields or call private methods of a
     * given activity instance.
     */
    static EmojiAdapter accessEmojiAdapter(GameRoomActivity activity) {
        return activity.emojiAdapter;
    }

    static boolean accessSpeakAllowed(GameRoomActivity activity) {
        return !activity.isSelfSpeakClosed();
    }

    static SVGAImageView accessEruptView(GameRoomActivity activity) {
        return activity.eruptView;
    }

    static boolean accessCheckSeatPermission(GameRoomActivity activity, int seatId, ChatRoomSeatInfo info) {
        return activity.checkSeatPermission(seatId, info);
    }

    static FrameLayout accessGiftContainer(GameRoomActivity activity) {
        return activity.giftContainer;
    }

    static void accessSendDanmu(GameRoomActivity activity, EmojiResponse response) {
        activity.sendEmojiDanmu(response);
    }

    static Runnable accessFetchHostInfoTask(GameRoomActivity activity) {
        return activity.fetchHostInfoTask;
    }

    static void accessApplySeatAction(GameRoomActivity activity, int position) {
        activity.onSeatClicked(position);
    }

    static MySeatView accessHostSeatView(GameRoomActivity activity) {
        return activity.hostSeatView;
    }

    static void accessUpdateSeatSelection(GameRoomActivity activity, int position) {
        activity.onSeatClicked(position);
    }

    static boolean accessAdminFlag(GameRoomActivity activity) {
        return activity.adminFlag;
    }

    static void accessUpdateMicMuteState(GameRoomActivity activity) {
        activity.updateMicState();
    }

    static boolean accessOnSeat(GameRoomActivity activity) {
        return activity.isOnSeat;
    }

    static void accessShowAirDropGifts(GameRoomActivity activity, SelfSendGiftInfo info, List list) {
        activity.playAirDropAnim(info, list);
    }

    static ImageView accessThemeImage(GameRoomActivity activity) {
        return activity.themeImage;
    }

    static void accessOpenUserPage(GameRoomActivity activity, FragmentActivity target, String uid, String name) {
        activity.playSeatEffect(target, uid, name);
    }

    static ImageView accessBatterImage(GameRoomActivity activity) {
        return activity.batterImage;
    }

    static void accessOpenGiftPage(GameRoomActivity activity, FragmentActivity target, String uid, String name,
                                   String extra, int count) {
        activity.playSeatEffectWithUrl(target, uid, name, extra, count);
    }

    /*
     * Runs a game-style voice chat room screen. It binds the room layout: the seat grid plus two
     * separate seat views, a chat message list and a game message list, gift and entrance animation
     * views, and the background. It loads seat data from BizLayer into the seat adapter and
     * GameDataManager, and reacts to bus events such as background changes, @-mentions, mounts and
     * full-screen gift animations. The ARouter-injected mChatRoomDetailInfo is the shared room state
     * that almost every method reads, and several methods overwrite its seats, background or
     * announcement. Taps on chat message rows go through one ChatRoomMsgClickListener, which starts
     * the greeting, gift, link, user card, emoji collect and red bag flows. The init methods
     * dereference rootView, so it must be assigned before any of them runs.
     */
    /**
     * Registered with ARouter under "/room/GameRoomActivity". The activity is itself the touch
     * listener for the chat list and the click listener for many views, so onTouch and the click
     * handling inherited or declared elsewhere decide what those views do.
     */
    private FrameLayout contentLayout;
    private ImageView giftIcon;
    private ImageView backgroundView;
    /**
     * While non-null, message and danmu sends use the imitated variants with this response;
     * hideInputPanel resets it to null.
     */
    private FrontInfoResponse frontInfo;
    /**
     * Removed from MicStateHolder.engine in onDestroy and then nulled, so the null check there
     * skips a second removal.
     */
    protected EngineEventHandler rtcEventHandler;
    private RoundImageView avatarView;
    private ImageView messageDownIcon;
    private ImageView messageUpIcon;
    private LinearLayout bottomBar;
    private ImageView messageListBg;
    private View gameMessageView;
    private View emptyMessageView;
    private TextView announceText;
    private ServiceConnector connectionHolder;
    private ImageView micMuteView;
    private ChatRoomMsgAdapter gameMsgAdapter;
    private SmoothScrollLayoutManager gameLayoutManager;
    private TextView newMsgText;
    /**
     * Overwritten in installViews with whatever CacheUtils holds under "cache_chat_room_soure",
     * cast to RoomMode.
     */
    private IChatRoomService.RoomMode chatRoomSource = IChatRoomService.RoomMode.DEFAULT;
    /**
     * Counts local adjustments made while memberCount is above 4. updateMemberNumber uses it to
     * space out server refreshes.
     */
    int memberRefreshCount = 0;

    /** Opens the red bag result page if already grabbed, otherwise the open dialog. */
    private class RedBagStatusSubscriber extends AresSubscriber<GrabRedEnvelopeBefore> {
        /**
         * The red bag id the status request was made for, kept so the open dialog can be told
         * which bag to open.
         */
        private String redBagId;

        public RedBagStatusSubscriber(String redBagId) {
            this.redBagId = redBagId;
        }

        @Override
        protected void onSuccess(GrabRedEnvelopeBefore before) {
            // If the current user has already grabbed this bag, the receive page is opened with
            // the returned info. Otherwise RedPackOpenDialogFragment is shown, keyed by the bag id
            // and the current room id.
            if (before.isIs_grabbed()) {
                ChatRoomRedPackReceiveActivity.start(GameRoomActivity.this.mActivity, before.getInfo());
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("key_argument_redpack_id", redBagId);
                bundle.putString("key_argument_room_id", GameRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                BaseDialogFragment.showDialog(GameRoomActivity.this.mActivity, RedPackOpenDialogFragment.class, bundle);
            }
        }

        @Override
        protected void onFinallyEnd() {
            // Runs closeProgress to dismiss the progress indicator that onRedBagClick opened with
            // showMProgress before starting the request.
            super.onFinallyEnd();
            GameRoomActivity.this.closeProgress();
        }
    }

    /**
     * Fetches the room's seat list, stores it on mChatRoomDetailInfo, and then calls
     * onSeatListLoaded so the seat views can be rebuilt from the new data. Seat data reaches the
     * screen only after this request succeeds.
     */
    private void loadSeatInfoList(boolean reload) {
        BizLayer.getInstance().getChatRoomModule()
                .getChatRoomSeatInfoList(mChatRoomDetailInfo.getRoomId(),
                new AresSubscriber<ArrayList<ChatRoomSeatInfo>>() {
            @Override
            protected void onSuccess(ArrayList<ChatRoomSeatInfo> list) {
                GameRoomActivity.this.mChatRoomDetailInfo.setSeatInfos(list);
                GameRoomActivity.this.refreshSeatList();
                if (reload) {
                    GameRoomActivity.this.mChatRoomDetailInfo.getSeatNum();
                }
            }
        });
    }

    /**
     * Static accessor for code outside the instance. It returns guestSeatView, the view that
     * onMemberClick treats as seat id 9.
     */
    static MySeatView getGuestSeatView(GameRoomActivity activity) {
        return activity.guestSeatView;
    }

    /**
     * Static entry point that forwards to applySeatClick. onUserClick calls it with (false, true)
     * when an admin taps a blocked seat, and with (true, true) for the current user's own seat or
     * any seat tapped by an admin.
     */
    static void callShowSeatActionDialog(GameRoomActivity activity, ChatRoomSeatInfo seat, boolean asActor, boolean asHost) {
        activity.showSeatActionDialog(seat, asActor, asHost);
    }

    private void onAltUser(AltUserEvent event) {
        // Waits 500 ms before appending "@nickname " to the input box. The trailing space keeps
        // the mention apart from whatever the user types next.
        mHandler.postDelayed(() -> GameRoomActivity.getInputEditText(this).append("@" + event.getNickName() + " "), 500L);
    }

    /**
     * Static accessor that exposes the private turnTableDialog to code outside the instance, such
     * as anonymous listeners and helper classes.
     */
    static TurnTableDialog getTurnTableDialog(GameRoomActivity activity) {
        return activity.turnTableDialog;
    }

    static void updateRoomView(GameRoomActivity activity) {
        activity.refreshAllStates();
    }

    /**
     * Copies the announcement only when the request carries a non-empty one. An edit request
     * without an announcement therefore leaves the current text unchanged.
     */
    private void updateAnnouncement(ChatRoomEditInfoRequest request) {
        if (!TextUtils.isEmpty(request.getAnnouncement())) {
            mChatRoomDetailInfo.setAnnouncement(request.getAnnouncement());
        }
    }

    static ChatRoomMsgAdapter getChatMsgAdapter(GameRoomActivity activity) {
        return activity.msgAdapter;
    }

    /**
     * Static bridge to refreshBottomPanel, used where a static call site needs the bottom panel
     * refreshed.
     */
    static void updateGameState(GameRoomActivity activity) {
        activity.refreshAllStates();
    }

    private void refreshSeatList() {
        // Clearing first keeps repeated calls from adding the same seats twice. If getSeatInfos
        // returns null, the method returns with seatInfoList empty and never updates the adapter
        // or GameDataManager.
        seatInfoList.clear();
        mChatRoomDetailInfo.getSeatNum();
        List<ChatRoomSeatInfo> seatInfos = mChatRoomDetailInfo.getSeatInfos();
        if (seatInfos == null) {
            return;
        }
        int size = seatInfos.size();
        for (int i = 0; i < size; i++) {
            ChatRoomSeatInfo info = seatInfos.get(i);
            // Every seat is reset to a non-boss seat before it is added, so no flag from an
            // earlier load carries over into this list.
            info.setBoosSeat(false);
            seatInfoList.add(info);
        }
        GameDataManager.getInstance().setSeatList(seatInfoList);
        seatAdapter.setList(seatInfoList);
    }

    private void onBackgroundChanged(ChatRoomBackgroundEvent event) {
        // Exactly one of the two background fields is left set and the other is nulled, which lets
        // loadBackground choose by emptiness alone. For example, imgType "gif" stores the URL as
        // the gif background, while any other type, including null, stores it as the static
        // background.
        if (event.getImgType() != null && TextUtils.equals(event.getImgType(), "gif")) {
            mChatRoomDetailInfo.setBackgroundForGif(event.getBackground());
            mChatRoomDetailInfo.setBackground(null);
        } else {
            mChatRoomDetailInfo.setBackgroundForGif(null);
            mChatRoomDetailInfo.setBackground(event.getBackground());
        }
        loadBackground();
    }

    static GameRoomSeatAdapter getSeatAdapter(GameRoomActivity activity) {
        return activity.seatAdapter;
    }

    /**
     * The adapter position is used directly as the seat index; the adapter and view arguments are
     * not read.
     */
    private void onSeatItemClick(BaseQuickAdapter adapter, View view, int position) {
        onSeatClicked(position);
    }

    private void sendEmojiDanmu(EmojiResponse response) {
        // Records the send in AnalyticsTracker before choosing a send path.
        AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "\u53d1\u9001\u5f39\u5e55", 2);
        // Both paths send the emoji through sendEmoji (RoomMessageSender carries no frontInfo
        // form). On success both clear the input box and hide the emoji panel with
        // View.GONE, and both leave the screen unchanged on error.
        if (frontInfo != null) {
            RoomMessageSender.getInstance().sendEmoji(response, mChatRoomDetailInfo.getRoomId(), new MessageCallback() {
                @Override
                public void onError(int code, String message) {}

                @Override
                public void onSuccess() {
                    GameRoomActivity.getInputEditText(GameRoomActivity.this).setText("");
                    GameRoomActivity.getEmojiRecycler(GameRoomActivity.this).setVisibility(View.GONE);
                }
            });
        } else {
            RoomMessageSender.getInstance().sendEmoji(response, mChatRoomDetailInfo.getRoomId(), new MessageCallback() {
                @Override
                public void onError(int code, String message) {}

                @Override
                public void onSuccess() {
                    GameRoomActivity.getInputEditText(GameRoomActivity.this).setText("");
                    GameRoomActivity.getEmojiRecycler(GameRoomActivity.this).setVisibility(View.GONE);
                }
            });
        }
    }

    static ChatRoomSimpleMemberListAdapter getMemberAdapter(GameRoomActivity activity) {
        return activity.memberAdapter;
    }

    /**
     * Finds and wires the two message lists and the controls around them. msgRecycler shows room
     * chat through msgAdapter, and gameMsgList uses a second ChatRoomMsgAdapter built with an
     * extra argument of 1. Only msgAdapter gets the click listener set up below.
     */
    private void initMessageList() {
        newMsgText = rootView.findViewById(R.id.tv_new_msg);
        newMsgLayout = rootView.findViewById(R.id.ll_new_msg);
        messageDownIcon = rootView.findViewById(R.id.iv_game_room_message_down);
        messageUpIcon = rootView.findViewById(R.id.iv_game_room_message_up);
        gameMessageView = rootView.findViewById(R.id.view_game_message);
        messageListBg = rootView.findViewById(R.id.message_list_bg);
        emptyMessageView = rootView.findViewById(R.id.view_message_list_empty);
        messageDownIcon.setOnClickListener(this);
        messageUpIcon.setOnClickListener(this);
        gameMessageView.setOnClickListener(this);
        emptyMessageView.setOnClickListener(this);
        msgRecycler = rootView.findViewById(R.id.rv_chat_room_msg);
        gameMsgList = rootView.findViewById(R.id.rv_game_room_msg);
        msgRecycler.setHasFixedSize(true);
        msgRecycler.setOnTouchListener(this);
        (layoutManager = new SmoothScrollLayoutManager(this)).setStackFromEnd(true);
        SmoothScrollLayoutManager manager = gameLayoutManager = new SmoothScrollLayoutManager(this);
        gameMsgList.setLayoutManager(manager);
        gameLayoutManager.setStackFromEnd(true);
        msgRecycler.setLayoutManager(layoutManager);
        msgAdapter = new ChatRoomMsgAdapter(mActivity);
        gameMsgAdapter = new ChatRoomMsgAdapter(mActivity, 1);
        msgRecycler.setAdapter(msgAdapter);
        gameMsgList.setAdapter(gameMsgAdapter);
        msgRecycler.setOnClickListener(this);
        rootView.findViewById(R.id.ll_chatroom_chat).setOnClickListener(this);
        micIcon = rootView.findViewById(R.id.iv_my_mic);
        micMuteView = rootView.findViewById(R.id.iv_mic_remote_mute);
        rootView.findViewById(R.id.fl_message_list).setOnClickListener(this);
        micIcon.setOnClickListener(this);
        micMuteView.setOnClickListener(this);
        newMsgLayout.setOnClickListener(this);
        // Each callback hides the keyboard before opening another screen or panel, so the soft
        // keyboard does not cover it.
        msgAdapter.setListener(new ChatRoomMsgClickListener() {
            @Override
            public void onSayHi(int position, CallMessage message, ResultCallback<Boolean> callback) {
                String uid = message.getUserInfo().getUid();
                // Sends a quick greeting to the message sender with a type argument of 1. Success
                // and the error code 754 are handled below; super.onError runs first so the base
                // subscriber still handles every error.
                BizLayer.getInstance().getMineModule().greet(uid, 1, new AresSubscriber() {
                    @Override
                    protected void onError(int code, String msg) {
                        super.onError(code, msg);
                        // No custom greeting set yet: offer to open the chat settings
                        if (code == 754) {
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_title", "\u6e29\u99a8\u63d0\u793a");
                            bundle.putString("intent_cancel", "\u4e0b\u6b21\u518d\u8bf4");
                            bundle.putString("intent_submit", "\u524d\u5f80\u8bbe\u7f6e");
                            bundle.putString("intent_content",
                                    "\u524d\u5f80\"\u6211\u7684\"-\"\u804a\u5929\u8bbe\u7f6e\"\u9875\u9762\u81ea\u5b9a\u4e49\u6253\n\u62db\u547c\u6587\u6848\u540e\u65b9\u53ef\u5feb\u6377\u6253\u62db\u547c");
                            bundle.putBoolean("intent_show_close", true);
                            // The dialog's cancel choice only dismisses it; its submit choice
                            // opens the chat settings screen through AccountNavigator and then dismisses
                            // it.
                            DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(GameRoomActivity.this.mActivity,
                                    DefaultDialogFragment.class, bundle);
                            dialog.setArguments(bundle);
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

                    @Override
                    protected void onSuccess(Object result) {
                        ToastUtils.show("\u6253\u62db\u547c\u6210\u529f");
                        // Marks this sender as greeted by storing false under a key made of the
                        // current uid, "sayHi" and the target uid. For example, uid "100" greeting
                        // "200" writes key "100sayHi200". The callback then gets true so the
                        // message row can update.
                        PreferenceStore.getInstance().put(UserSession.getUid() + "sayHi" + uid, Boolean.FALSE);
                        callback.call(Boolean.TRUE);
                    }
                });
            }

            @Override
            public void onMagicChangeClick(int position, CallMessage message) {
                KeyboardUtils.hideKeyboard(GameRoomActivity.this.mActivity);
                MagicChangeUserBean bean = message.getMagicChangeUser();
                SendGiftObjectUser user = new SendGiftObjectUser();
                user.setAvatar(bean.getAvatar());
                user.setUid(bean.getUid());
                user.setUserName(bean.getNickName());
                GameRoomActivity activity = GameRoomActivity.this;
                activity.openGiftDialog(activity.createSendGiftPerson(bean.getAvatar(), bean.getNickName(), -1, bean.getUid(), 1, 0), 0);
            }

            @Override
            public boolean onAtUser(int position, CallMessage message) {
                // Returning false tells the adapter that long presses on ordinary messages are not
                // consumed here.
                return false;
            }

            @Override
            public void onGiftClick(int position, CallMessage message) {
                KeyboardUtils.hideKeyboard(GameRoomActivity.this.mActivity);
                // Opens the gift panel with the reward message's gift preselected and no target
                // person.
                GameRoomActivity.this.openGiftDialogWithGift(null, 0, message.getChatRoomRewardData().getGiftId());
            }

            @Override
            public void onOpenLink(int position, CallMessage message) {
                KeyboardUtils.hideKeyboard(GameRoomActivity.this.mActivity);
                WebNavigator.open(message.getContent());
            }

            @Override
            public void onAvatarClick(int position, CallMessage message, boolean checkSeat) {
                KeyboardUtils.hideKeyboard(GameRoomActivity.this.mActivity);
                // Senders that are null, have an empty uid or use the uid "-1" are ignored, so
                // only real users open a card.
                if (message != null && message.getUserInfo() != null && !TextUtils.isEmpty(message.getUserInfo().getUid()) && !"-1".equals(message.getUserInfo().getUid())) {
                    String uid = message.getUserInfo().getUid();
                    // When no seat check is asked for, the user card opens at once. Otherwise the
                    // server is asked which seat the uid holds before deciding what to open.
                    if (!checkSeat) {
                        ChatRoomNavigator.getInstance().showUserCard(GameRoomActivity.this.mActivity,
                                GameRoomActivity.this.mChatRoomDetailInfo.getRoomId(), uid);
                        return;
                    }
                    BizLayer.getInstance().getChatRoomModule()
                            .getInfoByPubScreen(GameRoomActivity.this.mChatRoomDetailInfo.getRoomId(), uid,
                            new AresSubscriber<ChatRoomSeatInfo>() {
                        @Override
                        protected void onSuccess(ChatRoomSeatInfo info) {
                            // A null reply means the user has no seat, so the plain user card is
                            // shown.
                            if (info == null) {
                                GameRoomActivity activity = GameRoomActivity.this;
                                activity.playSeatEffect(activity.mActivity,
                                        GameRoomActivity.this.mChatRoomDetailInfo.getRoomId(), uid);
                                return;
                            }
                            // An occupied (seat id other than -1) but blocked seat is handled
                            // separately: admins get seat handling, and everyone else only sees a
                            // toast.
                            if (info.getSeatId() != -1 && info.isSeatBlocked()) {
                                if (GameRoomActivity.accessAdminFlag(GameRoomActivity.this)) {
                                    GameRoomActivity.callShowSeatActionDialog(GameRoomActivity.this, info, false, true);
                                } else {
                                    ToastUtils.show("\u8be5\u5ea7\u4f4d\u5df2\u88ab\u5c01");
                                }
                                return;
                            }
                            // For non-admins there are three cases. Their own seat goes to seat
                            // handling; another user on a seat that exists in this room gets a
                            // seat user card with that seat's number; anyone else gets the card
                            // with seat number -1.
                            if (!GameRoomActivity.accessAdminFlag(GameRoomActivity.this)) {
                                if (String.valueOf(info.getUid()).equals(UserSession.getUid())) {
                                    GameRoomActivity.callShowSeatActionDialog(GameRoomActivity.this, info, true, true);
                                } else if (info.getSeatId() != -1
                                        && GameRoomActivity.this.checkSeatPermission(info.getSeatId(), null)) {
                                    int itemPosition = GameRoomActivity.getSeatAdapter(GameRoomActivity.this).getItemPosition(info);
                                    // Seat numbers shown to the user start at 1
                                    int seatNumber = itemPosition >= 0 ? itemPosition + 1 : itemPosition;
                                    GameRoomActivity activity = GameRoomActivity.this;
                                    activity.playSeatEffectWithUrl(activity.mActivity,
                                            GameRoomActivity.this.mChatRoomDetailInfo.getRoomId(), info.getUid(), "",
                                            seatNumber);
                                } else {
                                    GameRoomActivity activity = GameRoomActivity.this;
                                    activity.playSeatEffectWithUrl(activity.mActivity,
                                            GameRoomActivity.this.mChatRoomDetailInfo.getRoomId(), info.getUid(), "",
                                            -1);
                                }
                            } else {
                                // Admins always reach seat handling for an unblocked seat, so they
                                // get the seat actions rather than just a card.
                                GameRoomActivity.callShowSeatActionDialog(GameRoomActivity.this, info, true, true);
                            }
                        }
                    });
                }
            }

            @Override
            public boolean onEmojiLongClick(int position, CallMessage message) {
                // Messages without an emoji return false and leave the long press unconsumed. For
                // emoji messages the press is consumed and the collect dialog opens.
                if (message.getEmoji() == null) {
                    return false;
                }
                ((CollectEmojiDialog) BaseDialogFragment.showDialog(GameRoomActivity.this.mActivity,
                        CollectEmojiDialog.class)).setListener(new CollectEmojiDialog.CollectListener() {
                    @Override
                    public void onCollect() {
                        // The refresh event and the toast follow only when
                        // EmojiCollectHelper.collect reports success, so other views refresh only
                        // after the emoji was really added.
                        if (EmojiCollectHelper.collect(message.getEmoji())) {
                            RxBus.getDefault().post(new RefreshCollectEmojiEvent());
                            ToastUtils.show("\u6536\u85cf\u6210\u529f");
                        }
                    }
                });
                return true;
            }

            @Override
            public void onRedBagClick(int position, CallMessage message) {
                if (message == null) {
                    return;
                }
                KeyboardUtils.hideKeyboard(GameRoomActivity.this.mActivity);
                // Reads the bag id, shows progress, and asks the server for this user's grab
                // status. RedBagStatusSubscriber then picks the receive page or the open dialog
                // and closes the progress.
                String redBagId = message.getRedBag().getRedBagId();
                GameRoomActivity.this.showMProgress();
                RedBagStatusSubscriber subscriber = new RedBagStatusSubscriber(redBagId);
                BizLayer.getInstance().getChatRoomModule()
                        .postGrabChatRoomRedBagStatus(redBagId, GameRoomActivity.this.mChatRoomDetailInfo.getRoomId(),
                        subscriber);
            }
        });
    }

    /**
     * Delegates straight to showRedBagDialog.
     */
    private void reloadMessages() {
        showEnterRoomRedbagDialog();
    }

    /**
     * Static accessor for the game message list's adapter, the one built with the extra argument
     * of 1.
     */
    static ChatRoomMsgAdapter getGameMsgAdapter(GameRoomActivity activity) {
        return activity.gameMsgAdapter;
    }

    private void initDanmu() {
        danmuView = rootView.findViewById(R.id.danmaku_view);
    }

    private void onMsgEvent(ChatMessage event) {
        // Any exception thrown by handleRoomMessage is caught here, so one bad message does not
        // escape the bus callback.
        try {
            handleRoomMessage(event);
        } catch (Exception e) {
            e.toString();
        }
    }

    private void saveTransEdit(int value) {
        // The key is scoped to both room and user. For example, room "88" and uid "5" give
        // "chatroom_trans_edit_88_5", so each user keeps a separate value per room.
        CacheUtils.put("chatroom_trans_edit_" + mChatRoomDetailInfo.getRoomId() + "_" + UserSession.getUid(), value);
    }

    static SendGiftAnimView getSendGiftAnimView(GameRoomActivity activity) {
        return activity.sendGiftAnimView;
    }

    /** The emoji panel under the input, made on the first tap of the emoji button. */
    private EmojiPanel emojiPanel;

    static EmojiPanel getEmojiPanel(GameRoomActivity activity) {
        return activity.emojiPanel;
    }

    static void setEmojiPanel(GameRoomActivity activity, EmojiPanel panel) {
        activity.emojiPanel = panel;
    }

    static AdvBannerView getBannerView(GameRoomActivity activity) {
        return activity.bannerView;
    }

    static TextView getUnreadMsgText(GameRoomActivity activity) {
        return activity.unreadMsgText;
    }

    static EmoticonsEditText getInputEditText(GameRoomActivity activity) {
        return activity.inputEditText;
    }

    static View getRootView(GameRoomActivity activity) {
        return activity.rootView;
    }

    static FrameLayout getContentLayout(GameRoomActivity activity) {
        return activity.contentLayout;
    }

    static List<AirDropGiftBean> getAirDropGifts(GameRoomActivity activity) {
        return activity.airDropGifts;
    }

    static ImageView getGiftTypeIconView(GameRoomActivity activity) {
        return activity.batterIconView;
    }

    static TextView getComboText(GameRoomActivity activity) {
        return activity.comboText;
    }

    static void setTurnTableDialog(GameRoomActivity activity, TurnTableDialog dialog) {
        activity.turnTableDialog = dialog;
    }

    static void setSelfGiftInfo(GameRoomActivity activity, SelfSendGiftInfo info) {
        activity.selfSendGiftInfo = info;
    }

    static void setFrontInfo(GameRoomActivity activity, FrontInfoResponse info) {
        activity.frontInfo = info;
    }

    private void playGiftFullScreenAnim(String giftName, String gifPath, String speContent, String svgaImage, String mp4,
                                        String soundFile, String svgaConfig, int worth, int giftNum) {
        GiftFullScreenAnimInfo info = new GiftFullScreenAnimInfo();
        info.setGiftName(giftName);
        info.setGifPath(gifPath);
        info.setSpeContent(speContent);
        info.setSvgaImage(svgaImage);
        info.setAlphaVideoUrl(mp4);
        info.setSoundFile(soundFile);
        info.setSvgaConfig(svgaConfig);
        fullScreenGiftQueue.offer(info);
        playNextGiftAnim();
    }

    private void observeButtonClick() {
        // Only the "more" button event is handled, by opening the more menu; other button events
        // are ignored.
        observerRxBus(ChatRoomButtonClick.class, new BusEventAction<ChatRoomButtonClick>() {
            @Override
            public void call(ChatRoomButtonClick click) {
                if ("more".equals(click.getType())) {
                    GameRoomActivity.this.openControlDialog();
                }
            }
        });
    }

    private void onMounts(MountsInfo info) {
        enqueueMountMessage(info);
    }

    private void loadBackground() {
        // A non-empty gif background wins and is loaded as a gif. Otherwise the static background
        // loads with chatroom_default_bg passed as the default image, which is what applies when
        // no background is set.
        if (!TextUtils.isEmpty(mChatRoomDetailInfo.getBackgroundForGif())) {
            ImageLoader.loadGif(mActivity, mChatRoomDetailInfo.getBackgroundForGif(), backgroundView);
        } else {
            ImageLoader.loadImage(mActivity, mChatRoomDetailInfo.getBackground(), backgroundView,
                    R.drawable.chatroom_default_bg);
        }
    }

    static ServiceConnector getConnectionHolder(GameRoomActivity activity) {
        return activity.connectionHolder;
    }

    private void initGiftViews() {
        sendGiftAnimView = rootView.findViewById(R.id.view_self_send_gift);
        fullScreenAnimView = rootView.findViewById(R.id.fl_anim_container);
        GameRoomActivity activity = this;
        (enterRoomAnimView = (EnterRoomFullScreenAnimView) rootView.findViewById(R.id.fl_enter_room_mounts))
                .setAnimEndListener(() -> activity.playNextMounts());
        giftIcon = rootView.findViewById(R.id.iv_gift);
        // The self-send gift animation view starts hidden with visibility 8 (View.GONE).
        sendGiftAnimView.setVisibility(View.GONE);
        // The gift icon cycles through GiftAnimFrames with a frame argument of 50. The drawable is
        // given the activity's Lifecycle so the animation is tied to the screen's lifecycle.
        TAnimationDrawable drawable1 = new TAnimationDrawable(getLifecycle());
        drawable1.setFrames(giftIcon, GiftAnimFrames.get());
        drawable1.start(true, 50, null);
        giftIcon.setOnClickListener(this);
        // setupGiftQueue is called last, after all the gift-related views above have been found.
        initSendGiftListener();
    }

    private void onShowGiftFullScreenAnim(ShowGiftFullScreenAnimEvent event) {
        // Passes every field of the event through to playGiftFullScreenAnim unchanged.
        playGiftFullScreenAnim(event.getGiftName(), event.getGifPath(), event.getSpeContent(), event.getSvgaImage(), event.getMp4(),
                event.getSound_file(), event.getSvgaConfig(), event.getWorth(), event.getGiftNum());
    }

    private void onMemberClick(ChatRoomMemberOnlineInfo info) {
        int intValue = info.getSeatId();
        ChatRoomSeatInfo info1 = new ChatRoomSeatInfo();
        // A seat id of 0 or more is looked up from live seat data. Seat 8 comes from hostSeatView,
        // seat 9 from guestSeatView, and every other id from the adapter; for example, id 3
        // becomes seatAdapter.findSeatById(3).
        if (intValue >= 0) {
            // Seats 8 and 9 are the two separate seat views, the rest are in the adapter
            if (intValue == 8) {
                info1 = hostSeatView.getChatRoomSeatInfo();
            } else if (intValue == 9) {
                info1 = guestSeatView.getChatRoomSeatInfo();
            } else {
                info1 = seatAdapter.findSeatById(intValue);
            }
        } else {
            // A negative seat id means the member is not on a seat, so a seat record is built from
            // the online info. It uses seat id -1, vote count -1 and every restriction flag set to
            // false, so later handling treats the member as unrestricted and off-seat.
            info1.setAvatar(info.getAvatar());
            info1.setCloseSpeak(false);
            info1.setGrade(info.getUserType());
            info1.setMusic(false);
            info1.setSeatId(-1);
            info1.setStartVoteFlag(false);
            info1.setUid(info.getUid());
            info1.setUsername(info.getNickName());
            info1.setVoteNum(-1);
            info1.setSeatBlocked(false);
            info1.setCloseSendMessage(false);
        }
        // The current user gets the self-info view and everyone else gets showUserInfo. The
        // comparison uses info1's uid, so whichever path built info1 above must give it a non-null
        // uid.
        if (info1.getUid().equals(UserSession.getUid())) {
            playSeatEffect(mActivity, mChatRoomDetailInfo.getRoomId(), info1.getUid());
        } else {
            showSeatActionDialog(info1, false, false);
        }
    }

    /**
     * Static accessor for the background image behind the message list.
     */
    static ImageView getMessageListBg(GameRoomActivity activity) {
        return activity.messageListBg;
    }

    /*
     * Runs a two-seat voice game room screen. It binds the host and guest seat views, the chat input
     * bar with its emoji row and message tabs, the online-member strip and the floating music panel,
     * and it joins the room's real-time audio channel. The init methods look up views under rootView
     * and send clicks back to the activity, so rootView must be inflated and mChatRoomDetailInfo
     * filled before any of them runs. Seat data fetched in loadSeatInfo is stored on
     * mChatRoomDetailInfo, then pushed to the chat list, game state, panel and seat views. Microphone
     * state is shared through the static flags and engine in MicStateHolder.
     */
    private RelativeLayout bottomRelative;
    private FrameLayout chatRoomMsgLayout;
    private LinearLayout bottomPanel;
    private RecyclerView emojiRecycler;
    private Button sendButton;
    private TextView freeTab;
    private TextView bigHornTab;
    private ImageView collapseIcon;
    private ImageView crownImage;
    private ImageView bottomIcon;
    private View blankView1;
    private View hintView;
    private TextView changeGameText;
    private MarqueeTextView marqueeText;
    private int selectedPosition;
    private TextView redBagClaimText;
    private LinearLayout chatInputLayout;
    private MarqueeTextView marqueeView;
    private RelativeLayout batterLayout;
    /**
     * Log tag, used when a successful channel join is logged.
     */
    private String TAG = GameRoomActivity.class.getSimpleName();
    /**
     * Index of the selected chat tab: 0 is freeTab, 1 is levelText and 2 is bigHornTab. Any other
     * value leaves all three tabs unselected.
     */
    /**
     * A value of 1 or 2 sends chat text to postSystemHorn, using the tab value as the horn type;
     * any other value sends an ordinary room message.
     */
    /**
     * Set only in onClick, always followed by updateChatTabs so the tab highlight and input mode
     * follow the new value.
     */
    private int currentTab = 0;
    /**
     * Read only through getMaxMsgCount.
     */
    private int maxMsgCount = 10;

    /**
     * mChatRoomDetailInfo must be non-null here, because its icon is loaded before anything else.
     * The host seat starts with a placeholder seat info built from the constant 8 until real seat
     * data arrives.
     */
    private void initHostViews() {
        avatarView = rootView.findViewById(R.id.riv_game_avatar);
        ImageLoader.loadImage(mActivity, mChatRoomDetailInfo.getIcon(), avatarView);
        hostSeatView = rootView.findViewById(R.id.hostSeatView);
        changeGameText = rootView.findViewById(R.id.tv_change_game);
        hostVoteLayout = rootView.findViewById(R.id.ll_host_vote);
        hostVoteText = rootView.findViewById(R.id.tv_host_vote);
        guestVoteLayout = rootView.findViewById(R.id.ll_guest_vote);
        guestVoteText = rootView.findViewById(R.id.tv_guest_vote);
        hostSeatView.setSvgHost(findViewById(R.id.svg_host));
        changeGameText.setOnClickListener(this);
        hostSeatView.setChatRoomSeatInfo(new ChatRoomSeatInfo(8));
        hostSeatView.setOnSeatClickListener(new MySeatView.OnSeatClickListener() {
            @Override
            public void onClick(View v) {
                // While the seat is busy or the guest seat is locked, the click goes to the
                // host-seat handler, and the profile path below is skipped.
                if (GameRoomActivity.this.isRoomManager()) {
                    GameRoomActivity.this.handleHostSeatClick();
                    return;
                }
                // Only a seat whose uid parses to a positive int leads on to the profile. The uid
                // string must be numeric, or parseInt throws.
                if (Integer.parseInt(accessHostSeatView(GameRoomActivity.this).getChatRoomSeatInfo().getUid()) > 0) {
                    // After a 500 ms delay, the seat info is read again inside the runnable, so
                    // the confirm check and the profile see any update made in the meantime.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (accessCheckSeatPermission(GameRoomActivity.this, accessHostSeatView(GameRoomActivity.this).getChatRoomSeatInfo().getSeatId(), accessHostSeatView(GameRoomActivity.this).getChatRoomSeatInfo())) {
                                GameRoomActivity.this.playSeatEffect(mActivity, mChatRoomDetailInfo.getRoomId(), accessHostSeatView(GameRoomActivity.this).getChatRoomSeatInfo().getUid());
                            }
                        }
                    }, 500);
                }
            }
        });
        bottomBar = rootView.findViewById(R.id.ll_ticket);
        roomNameText = rootView.findViewById(R.id.tv_ticket_num);
        // The vote bar shows only while the seat reports that voting has started, and its text is
        // the seat's vote count.
        if (hostSeatView.getChatRoomSeatInfo() != null) {
            bottomBar.setVisibility(hostSeatView.getChatRoomSeatInfo().isStartVoteFlag() ? View.VISIBLE : View.GONE);
            roomNameText.setText(String.valueOf(hostSeatView.getChatRoomSeatInfo().getVoteNum()));
        } else {
            bottomBar.setVisibility(View.GONE);
        }
    }

    private void showAnnouncement(String text) {
        announceText.setText(text);
    }

    private void showMarqueeText(String text) {
        marqueeText.setText(text);
        // Long texts start scrolling after a short delay
        if (text.length() >= 7) {
            // The threshold is seven characters. For example, a six-character text stays still,
            // while a seven-character one starts scrolling two seconds later.
            marqueeText.postDelayed(this::startMarquee, 2000L);
        }
    }

    /**
     * Static accessor that hands the given activity's private field to callers holding only a
     * reference to it. The other static getters in this class follow the same pattern.
     */
    static int getMaxMsgCount(GameRoomActivity activity) {
        return activity.maxMsgCount;
    }

    /**
     * Binds the chat input area: the emoji row, the three message tabs, the queue button, the
     * input box and the send button. The emoticon filter is attached to the input box before any
     * text listener.
     */
    private void initChatInputViews() {
        bannerView = rootView.findViewById(R.id.advBannerView);
        giftContainer = rootView.findViewById(R.id.fl_chat_room_msg_container);
        chatRoomMsgLayout = rootView.findViewById(R.id.layout_chat_room_msg);
        bottomPanel = rootView.findViewById(R.id.layout_chatroom_edit);
        emojiRecycler = rootView.findViewById(R.id.rl_emoji);
        contentLayout = rootView.findViewById(R.id.fl_msg_container);
        contentLayout.setBackgroundResource(R.drawable.top_round_black_10);
        spacer = rootView.findViewById(R.id.key_board_height);
        blankView = rootView.findViewById(R.id.view_out);
        sendButton = rootView.findViewById(R.id.chatroom_msg_sendbutton);
        inputEditText = rootView.findViewById(R.id.chatroom_msg_edit);
        inputEditText.addEmoticonFilter(new EmoticonsInputFilter());
        freeTab = rootView.findViewById(R.id.tv_free);
        levelText = rootView.findViewById(R.id.tv_small_horn);
        bigHornTab = rootView.findViewById(R.id.tv_big_horn);
        applyText = rootView.findViewById(R.id.tv_mic_list_status);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        emojiRecycler.setLayoutManager(linearLayoutManager);
        // The emoji row scrolls horizontally, and each item is sent as soon as it is tapped,
        // without passing through the input text.
        emojiAdapter = new EmojiAdapter(0);
        emojiRecycler.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                accessSendDanmu(GameRoomActivity.this, accessEmojiAdapter(GameRoomActivity.this).getItem(position));
            }
        });
        freeTab.setOnClickListener(this);
        levelText.setOnClickListener(this);
        bigHornTab.setOnClickListener(this);
        applyText.setOnClickListener(this);
        rootView.findViewById(R.id.iv_edit_del).setOnClickListener(this);
        rootView.findViewById(R.id.iv_emoij).setOnClickListener(this);
        rootView.findViewById(R.id.iv_photo).setOnClickListener(this);
        blankView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // Touches on the input box go to handleInputTouch, whose result decides whether the touch
        // is consumed.
        inputEditText.setOnTouchListener((v, event) -> handleInputTouch(v, event));
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only when the text has at least one non-space
                // character. For example, "   " trims to length 0 and disables the button, while "
                // a" enables it.
                if (s.toString().trim().length() >= 1)
                    getSendButton(GameRoomActivity.this).setEnabled(true);
                else getSendButton(GameRoomActivity.this).setEnabled(false);
            }
        });
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the window switches to adjust-resize so the layout shrinks
                // above the keyboard. The emoji row inside the root view is also hidden.
                if (hasFocus) {
                    GameRoomActivity.this.getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    getRootView(GameRoomActivity.this).findViewById(R.id.ll_emoji).setVisibility(View.GONE);
                }
            }
        });
        // Room managers see the queue label with the current queue count from the start.
        if (isRoomManager()) {
            applyText.setText("申请队列" + QueueManager.getInstance().getQueueSize());
        }
    }

    private void showGiftCombo(ChatRoomGiftComboAnimInfo giftComboAnimInfo) {
        // Passes the combo fields to showGiftAnim in its parameter order, from the gift id through
        // to the gift name.
        showGiftAnim(Integer.parseInt(giftComboAnimInfo.getGiftId()), giftComboAnimInfo.getFromNick(), giftComboAnimInfo.getFromAvatar(), giftComboAnimInfo.getToNick(),
                giftComboAnimInfo.getGiftIcon(), giftComboAnimInfo.getGiftUnit(), giftComboAnimInfo.getGiftNum(), giftComboAnimInfo.getSound_file(), giftComboAnimInfo.getGiftName());
    }

    /**
     * Only flag 1 marks the room as favorited and hides the collect button. Any other value,
     * including 0, clears the flag and shows the button.
     */
    private void setFavoriteState(int flag) {
        if (flag == 1) {
            mChatRoomDetailInfo.setFavorited(true);
            rootView.findViewById(R.id.iv_collect_room).setVisibility(View.GONE);
        } else {
            mChatRoomDetailInfo.setFavorited(false);
            rootView.findViewById(R.id.iv_collect_room).setVisibility(View.VISIBLE);
        }
    }

    static AnimatorSet getComboAnimator(GameRoomActivity activity) {
        return activity.comboAnimator;
    }

    /**
     * Joins the room's audio channel. If the shared engine is already in this room, only a fresh
     * event handler is registered. Otherwise the engine is set up, the user joins, and the opening
     * chat messages are added.
     */
    private void joinVoiceChannel() {
        if (rtcEventHandler != null) {
            MicStateHolder.eventHandlers.remove(rtcEventHandler);
        }
        // Already in this room's channel: only register the event handler again
        if (mChatRoomDetailInfo.getRoomId().equals(QueueManager.getInstance().getCurrentRoomId())) {
            rtcEventHandler = new EngineEventHandler();
            MicStateHolder.eventHandlers.add(rtcEventHandler);
            return;
        }
        // The room service is told about the entry only when it is bound. A RemoteException is
        // printed, and the join goes on regardless.
        if (RoomServiceHolder.getInstance().getService() != null) {
            try {
                RoomServiceHolder.getInstance().getService().notifyRoomJoined(mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getRoomType(), true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        RoomMusicSheet.getInstance().release();
        Context applicationContext = mActivity.getApplicationContext();
        Boolean defaultValue = Boolean.FALSE;
        // The engine is initialized, and any channel it is still in is left, so audio from a
        // previous room does not carry over into this join.
        RoomInitializer.getInstance().init(mChatRoomDetailInfo);
        MicStateHolder.rtcEngine.leaveChannel();
        // The handler is registered before joinChannel, so the join callbacks can reach it.
        rtcEventHandler = new EngineEventHandler();
        MicStateHolder.eventHandlers.add(rtcEventHandler);
        MicStateHolder.rtcEngine.enableAudio();
        MicStateHolder.rtcEngine.enableAudioVolumeIndication(500, 3, false);
        MicStateHolder.rtcEngine.setAudioProfile(4, 3);
        MicStateHolder.rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        MicStateHolder.rtcEngine.adjustRecordingSignalVolume(100);
        // Sound card mode: turn off echo cancellation, noise suppression and gain control
        if (PreferenceStore.getInstance().getBoolean("shengka_module", defaultValue)) {
            MicStateHolder.rtcEngine.setParameters("{\"che.audio.enable.aec\":false}");
            MicStateHolder.rtcEngine.setParameters("{\"che.audio.enable.ns\":false}");
            MicStateHolder.rtcEngine.setParameters("{\"che.audio.enable.agc\":false}");
        }
        // The join uses the room token, the room id as the channel name, empty extra info and the
        // numeric accid as the uid. Any nonzero return counts as failure: a toast is shown and the
        // activity finishes before any further setup.
        if (MicStateHolder.rtcEngine.joinChannel(mChatRoomDetailInfo.getAgoraToken(), mChatRoomDetailInfo.getRoomId(), "",
                Integer.parseInt(UserSession.getInstance().getUserInfo().getAccid())) != 0) {
            ToastUtils.showToast("加入频道失败");
            shouldExit = true;
            finish();
            return;
        }
        // Clears the self and admin mute flags for the new channel. seatMuted is left as it is.
        MicStateHolder.micEnabled = true;
        MicStateHolder.closeSpeak = false;
        MicStateHolder.rtcEngine.enableInEarMonitoring(false);
        MicStateHolder.rtcEngine.adjustPlaybackSignalVolume(200);
        AresLogger.log(TAG, "加入频道" + mChatRoomDetailInfo.getRoomId() + "成功");
        RoomImManager.getInstance().enter(mActivity, mChatRoomDetailInfo);
        // After the join, two local messages open the chat: the room's system message and the
        // announcement with its label prefix, each with its own type.
        CallMessage systemMessage = new CallMessage();
        systemMessage.setContent(mChatRoomDetailInfo.getSystempMsg());
        ChatRoomChatMessage chatMessage = new ChatRoomChatMessage();
        chatMessage.setChatTagType(2);
        systemMessage.setChatRoomChatMessage(chatMessage);
        systemMessage.setType(101);
        addMessage(systemMessage);
        CallMessage announcementMessage = new CallMessage();
        announcementMessage.setContent("房间公告：" + mChatRoomDetailInfo.getAnnouncement());
        announcementMessage.setType(-100);
        addMessage(announcementMessage);
    }

    private void showTurnTableGame(TurnTableGameInfo turnTableGameInfo) {
        onTurnTableUpdate(turnTableGameInfo);
    }

    /**
     * Resets all three tabs to unselected first, so exactly one tab is highlighted when currentTab
     * is 0, 1 or 2.
     */
    private void updateChatTabs() {
        freeTab.setBackgroundResource(R.drawable.chatroom_msg_unselected_bg);
        levelText.setBackgroundResource(R.drawable.chatroom_msg_unselected_bg);
        bigHornTab.setBackgroundResource(R.drawable.chatroom_msg_unselected_bg);
        if (currentTab == 0) {
            freeTab.setBackgroundResource(R.drawable.chatroom_msg_selected_bg);
        } else if (currentTab == 1) {
            levelText.setBackgroundResource(R.drawable.chatroom_msg_selected_bg);
        } else if (currentTab == 2) {
            bigHornTab.setBackgroundResource(R.drawable.chatroom_msg_selected_bg);
        }
    }

    static RelativeLayout getBatterLayout(GameRoomActivity activity) {
        return activity.batterLayout;
    }

    /**
     * The king ticket bar starts hidden. The guest seat hides headdresses, starts with a
     * placeholder seat info built from 9, and hands every click to the guest-seat handler.
     */
    private void initKingSeat() {
        bottomBar2 = rootView.findViewById(R.id.ll_king_ticket);
        countView = rootView.findViewById(R.id.tv_king_ticket_num);
        bottomBar2.setVisibility(View.GONE);

        guestSeatView = rootView.findViewById(R.id.kingSeatView);
        guestSeatView.setHeaddressShow(false);
        guestSeatView.setChatRoomSeatInfo(new ChatRoomSeatInfo(9));
        guestSeatView.setOnSeatClickListener(new MySeatView.OnSeatClickListener() {
            @Override
            public void onClick(View v) {
                GameRoomActivity.this.handleGuestSeatClick();
            }
        });
    }

    /**
     * Privileged users get the queue label with the count whether or not they are on a seat.
     * Privileged means user type 1, adminFlag or super admin.
     */
    private void updateMicButtonText() {
        if (isOnSeat) {
            if (mChatRoomDetailInfo.getUserType() == 1 || adminFlag || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                applyText.setText("申请队列" + QueueManager.getInstance().getQueueSize());
            } else {
                applyText.setText("下麦");
            }
        } else {
            if (mChatRoomDetailInfo.getUserType() == 1 || adminFlag || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                applyText.setText("申请队列" + QueueManager.getInstance().getQueueSize());
            } else {
                // Queue status 1 or 2 is shown once: the value is stored as the view's tag, the
                // text shows queuing, and the field is reset to 0. For example, status 2 sets tag
                // 2, and the next call shows the apply label unless the status is set again.
                if (mChatRoomDetailInfo.getOnSeatQueue() == 1 || mChatRoomDetailInfo.getOnSeatQueue() == 2) {
                    applyText.setTag(mChatRoomDetailInfo.getOnSeatQueue());
                    applyText.setText("排队中");
                    mChatRoomDetailInfo.setOnSeatQueue(0);
                } else {
                    applyText.setText("申请上麦");
                }
            }
        }
    }

    static RelativeLayout getBottomRelative(GameRoomActivity activity) {
        return activity.bottomRelative;
    }

    /**
     * Sets up the online-member strip as a horizontal list with stable ids. Tapping a member opens
     * that uid's profile. Members are loaded only after the adapter is attached.
     */
    private void initMemberList() {
        countText = rootView.findViewById(R.id.tv_people_number);
        rootView.findViewById(R.id.layout_people_number).setOnClickListener(this);
        countText.setOnClickListener(this);
        memberRecycler = rootView.findViewById(R.id.rl_member_list);
        memberRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberRecycler.setLayoutManager(linearLayoutManager);
        memberAdapter = new ChatRoomSimpleMemberListAdapter(mActivity);
        memberAdapter.setHasStableIds(true);
        memberRecycler.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                ChatRoomMemberOnlineNumber.UserListDTO user = (ChatRoomMemberOnlineNumber.UserListDTO) adapter.getData()
                        .get(position);
                GameRoomActivity.this.playSeatEffect(mActivity, mChatRoomDetailInfo.getRoomId(), user.getUid());
            }
        });
        refreshOnlineCount();
    }

    /**
     * Does nothing until the turntable dialog has been created.
     */
    private void setTurnTableSwitch(boolean on) {
        TurnTableDialog dialog = this.turnTableDialog;
        if (dialog != null) {
            dialog.setPaused(on);
        }
    }

    /**
     * Returns early if the music views are not bound yet.
     */
    private void updateMusicPanel() {
        if (chatInputLayout == null) {
            return;
        }

        // Play state 0 hides the panel and stops the cover animation. Any other state shows the
        // first song in this room's stored music list, and hides the panel again when the list is
        // null or empty.
        if (RoomMusicSheet.musicState == 0) {
            chatInputLayout.setVisibility(View.GONE);
            if (avatarImage != null) {
                avatarImage.clearAnimation();
            }
        } else {
            chatInputLayout.setVisibility(View.VISIBLE);
            String roomId = UserSession.getSelectedMusicPath();
            List<Music> list = ChatRoomDBHelper.getInstance().queryChatRoomMusicList(roomId);
            if (list == null || list.size() == 0) {
                chatInputLayout.setVisibility(View.GONE);
                return;
            }

            Music music = list.get(0);
            ImageLoader.loadImage(mActivity, music.getAlbum(), avatarImage, R.mipmap.icon_song_default);
            marqueeView.setText(music.getMusicName());
            // Uses the same seven-character rule as showMarqueeText, but starts the second
            // marquee.
            if (music.getMusicName().length() >= 7) {
                marqueeView.postDelayed(this::startMarquee2, 2000);
            }
            // The animation runs with a linear interpolator, so its speed stays constant. It is
            // restarted on every call while music is playing.
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.float_widow_anim);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            animation.setInterpolator(linearInterpolator);
            avatarImage.startAnimation(animation);
        }
    }

    static RecyclerView getEmojiRecycler(GameRoomActivity activity) {
        return activity.emojiRecycler;
    }

    /**
     * Fetches the seat list and stores it on mChatRoomDetailInfo first, because the refresh
     * helpers that follow read the seats from there. Only the success path updates anything.
     */
    private void loadSeatInfo() {
        BizLayer.getInstance().getChatRoomModule()
                .getChatRoomSeatInfoList(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<ArrayList<ChatRoomSeatInfo>>() {
                    @Override
                    protected void onSuccess(ArrayList<ChatRoomSeatInfo> seatInfos) {
                        mChatRoomDetailInfo.setSeatInfos(seatInfos);
                        GameRoomActivity.this.refreshSeatList();
                        updateGameState(GameRoomActivity.this);
                        GameRoomActivity.this.updateMicState();
                        GameRoomActivity.this.refreshHostSeat();
                    }
                });
    }

    /**
     * The badge is hidden for 0 or negative counts and capped in text. For example, 42 shows "42"
     * and 100 shows "99+".
     */
    private void updateBadgeCount(int count) {
        unreadMsgText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 99) {
            unreadMsgText.setText("99+");
        } else {
            unreadMsgText.setText(String.valueOf(count));
        }
    }

    /**
     * Copies this activity's current seat id into the shared RoomMessageSender.
     */
    private void syncSeatState() {
        int seatId = findSelfSeatId();
        RoomMessageSender.getInstance().setSeatCount(seatId);
    }

    static int getLayoutType(GameRoomActivity activity) {
        return activity.layoutType;
    }

    /**
     * The music views must be bound before updateMusicPanel runs, because that method returns
     * early while chatInputLayout is null.
     */
    private void initMusicViews() {
        chatInputLayout = rootView.findViewById(R.id.ll_music);
        avatarImage = rootView.findViewById(R.id.riv_music);
        marqueeView = rootView.findViewById(R.id.tv_music_name);
        chatInputLayout.setOnClickListener(this);
        updateMusicPanel();
    }

    /**
     * For type-2 events, when selfSendGiftInfo reports isWareHouse 0, the event amount is added to
     * the cached balance. For example, a balance of 50 plus an amount of 20 gives 70.
     * selfSendGiftInfo must be set before such an event arrives.
     */
    private void onSystemPublish(SystemPublishEvent event) {
        if (event.getType() == 2) {
            if (selfSendGiftInfo.getIsWareHouse() == 0) {
                double balance = GiftBalanceManager.getInstance().getBalance();
                GiftBalanceManager.getInstance().setBalance(balance + event.getAmount());
            }
        }
    }

    /**
     * The mic counts as muted if any of the self, seat or admin flags is set. Muting drops the
     * recording volume to 0 instead of leaving the channel, and unmuting restores it to 100.
     */
    private void updateMicState() {
        boolean muted = !MicStateHolder.micEnabled || MicStateHolder.closeSpeak;
        micIcon.setImageResource(muted ? R.mipmap.icon_home_microphone_cannot : R.mipmap.icon_home_microphone);
        MicStateHolder.rtcEngine.adjustRecordingSignalVolume(!muted ? 100 : 0);
        // The host seat mirrors the mute state only for admins. The guest seat mirrors it only
        // when its uid equals the session uid. In both cases, muting also stops the speaking
        // animation.
        if (adminFlag) {
            hostSeatView.setIvChatroomSeatMuteState(muted);
            if (muted) {
                hostSeatView.stopSpeakAnim();
            }
        }
        if (UserSession.getUid().equals(guestSeatView.getChatRoomSeatInfo().getUid())) {
            guestSeatView.setIvChatroomSeatMuteState(muted);
            if (muted) {
                guestSeatView.stopSpeakAnim();
            }
        }
    }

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
    /**
     * Reachable through the "/room/GameRoomActivity" route. The activity is also the touch listener
     * and the RoomMusicSheet action listener, and it is passed as the click listener for many
     * views.
     */
    private RecyclerView messageRecyclerView;
    private LinearLayout newMsgLayout, bottomBar1, bottomBar2;
    private ImageView micSwitchView;
    private RecyclerView adminRecycler;
    private int unreadBadgeCount;

    private DonutProgress donutProgress;
    private ImageView batterImage, batterIconView;
    private RelativeLayout bannerLayout;
    private TextView unreadMsgText;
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
        donutProgress.setRotation(270);
        batterLayout.setVisibility(View.GONE);
        batterLayout.setOnClickListener(this);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/num2.ttf");
        comboText.setTypeface(type);
        batterAnimation = AnimationUtils.loadAnimation(mActivity, com.eltalin.base.R.anim.anim_num_batter);
        // equals is called on this room's id, so getRoomId() must be non-null. A null id from
        // QueueManager compares unequal and leads to the clear branch.
        if (mChatRoomDetailInfo.getRoomId().equals(QueueManager.getInstance().getRoomId())) {
            SelfSendGiftInfo giftInfo1 = GiftBalanceManager.getInstance().getSelfSendGiftInfo();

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
                            GameRoomActivity.getBatterLayout(GameRoomActivity.this).setVisibility(View.GONE);
                            if (GameRoomActivity.getBannerView(GameRoomActivity.this).getDataSize() > 0) {
                                GameRoomActivity.getBannerView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            GameRoomActivity.getBatterLayout(GameRoomActivity.this).setVisibility(View.VISIBLE);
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
                GameRoomActivity.getBatterLayout(GameRoomActivity.this).setVisibility(View.GONE);
                if (GameRoomActivity.getBannerView(GameRoomActivity.this).getDataSize() > 0) {
                    GameRoomActivity.getBannerView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                GameRoomActivity.getBatterLayout(GameRoomActivity.this).setVisibility(View.VISIBLE);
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
        eruptView = rootView.findViewById(com.eltalin.base.R.id.erupt);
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
        redBagCountdownText = rootView.findViewById(R.id.tv_red_get);
        redBagClaimText = rootView.findViewById(R.id.tv_red_time);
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
                    GameRoomActivity.setLastEventTime(GameRoomActivity.this, millisUntilFinished / 1000L);
                    GameRoomActivity.getRedBagCountdownText(GameRoomActivity.this).setText(GameRoomActivity.this.lastEventTime + "s");
                }

                @Override
                public void onFinish() {
                    // Resets the stored seconds to 0 and hides the countdown. The rank text
                    // switches to the claim label with 4 dp horizontal and 2 dp vertical padding.
                    GameRoomActivity.setLastEventTime(GameRoomActivity.this, 0L);
                    GameRoomActivity.getRedBagCountdownText(GameRoomActivity.this).setVisibility(View.GONE);
                    GameRoomActivity.getRedBagClaimText(GameRoomActivity.this).setText("立即领取");
                    GameRoomActivity.getRedBagClaimText(GameRoomActivity.this)
                            .setPadding(ScreenUtils.dp2px(4.0F), ScreenUtils.dp2px(2.0F), ScreenUtils.dp2px(4.0F), ScreenUtils.dp2px(2.0F));
                }
            }.start();
        }
        // Runs after every branch above, so the background refreshes whether or not a red bag
        // exists.
        loadBackground();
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

        observerRxBus(EnterChatRoomEvent.class, event -> onEnterChatRoom(event));

        //背包数据更新事件
        observerRxBus(UpdatePacketInfoEvent.class, event -> onPacketUpdate(event));

        observerRxBus(StartCallingEvent.class, event -> onStartCalling(event));

        observerRxBus(SmallWindowClose.class, event -> onSmallWindowClose(event));

        //钻石通知事件
        observerRxBus(UpdateDiamondEvent.class, event -> onDiamondUpdate(event));
        observerRxBus(UpdateCansEvent.class, event -> onCansUpdate(event));
        //包裹总数通知事件
        observerRxBus(UpdatePacketNumEvent.class, event -> onPacketNumUpdate(event));
        observerRxBus(AltUserEvent.class, event -> onAltUser(event));
        observerRxBus(ChatRoomEditInfoRequest.class, event -> updateAnnouncement(event));
        observerRxBus(ChatRoomBackgroundEvent.class, event -> onBackgroundChanged(event));
        observerRxBus(CallMessage.class, event -> onDiceEmojiMessage(event));
        //表情事件
        observerRxBus(EmoijMsgEvent.class, event -> onEmojiMsgEvent(event));
        //转盘事件
        observerRxBus(ZhuanPanEvent.class, event -> onZhuanPanEvent(event));

        observerRxBus(UpdateMicEvent.class, event -> updateMicText(event));

        observerRxBus(AutoConnectEvent.class, event -> onAutoConnectEvent(event));

        observeButtonClick();
        observerRxBus(CollectChatRoomStatusEvent.class, event -> onCollectStatusEvent(event));
        observerRxBus(ChatRoomMemberOnlineInfo.class, event -> onMemberOnline(event));
        observerRxBus(ChatRoomCollectEvent.class, event -> onCollectEvent(event));

        observerRxBus(GiftFullScreenAnimRunEvent.class, event -> onFullScreenAnimRun(event));
        observerRxBus(UserInfoUpdateEvent.class, event -> onUserInfoUpdate(event));
        RxBus.getDefault().post(new UserInfoUpdateEvent());

        observerRxBus(AirdropActionEvent.class, event -> onAirdropAction(event));

        observerRxBus(GiftComboFinishEvent.class, event -> onGiftComboFinish(event));
        observerRxBus(RongYunReconnectEvent.class, event -> onReconnect(event));
        observerRxBus(ChatRoomRefreshSeatInfo.class, event -> onRefreshSeatInfo(event));
        observerRxBus(SelectGifEvent.class, event -> onSelectGif(event));
        observerRxBus(ChatRoomJoinEvent.class, event -> onJoinEvent(event));
        observerRxBus(GameLoadCompleteEvent.class, event -> onGameLoaded(event));
        observerRxBus(ShowShareDialogEvent.class, event -> onShowShareDialog(event));

    }

    /**
     * The room owner (userType 1), a room admin or a super admin sees the queue label with
     * QueueManager's apply count appended, for example count 3 gives "申请队列3". Everyone else sees
     * the leave-seat label. getUserInfo() is dereferenced directly.
     */
    private void updateApplyButton() {
        if (mChatRoomDetailInfo.getUserType() == 1 || adminFlag || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
            applyText.setText("申请队列" + QueueManager.getInstance().getQueueSize());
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
        boolean muteAllRemoteAudio = QueueManager.getInstance().isMuted();
        micMuteView.setImageResource(muteAllRemoteAudio ? R.mipmap.icon_remote_mic_close : R.mipmap.icon_remote_mic_open);
        MicStateHolder.rtcEngine.muteAllRemoteAudioStreams(muteAllRemoteAudio);
        if (muteAllRemoteAudio)
            clearSpeakingStatus();
    }

    static int getUnreadBadgeCount(GameRoomActivity activity) {
        return activity.unreadBadgeCount;
    }

    /** The seat that an open seat swap started from (the seat list's selected seat), or -1 when none is open. */
    private int getCurrentSeatIndex() {
        return seatAdapter == null ? -1 : seatAdapter.getSelectedSeatId();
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
                        selectedPosition = -1;
                        seatAdapter.clearSelectedSeat();
                    }
                }
            }
        });


    }

    private void resetSeatState() {
        scrollMessagesToBottom();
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
            if (isRoomManager()) {
                setSeatSpeakingState(seatInfo, false);
            } else {
                ToastUtils.show("该座位已被封");
            }
        } else {
            if (Integer.parseInt(seatInfo.getUid()) == 0) {//空座位
                if (isRoomManager()) {
                    setSeatSpeakingState(seatInfo, false);
                } else {
                    if (isOnSeat) {
                        ToastUtils.show("您已在座位上了");
                    } else {
                        // This branch runs only when isOnSeat is false, so upSeat always receives
                        // false for it.
                        SeatManager.getInstance().requestSeat(seatInfo.getSeatId(), isOnSeat, mChatRoomDetailInfo.getRoomId(), null);
                    }
                }
            } else if (Integer.parseInt(seatInfo.getUid()) > 0) {// 占着座位
                if (!isRoomManager()) {
                    if (seatInfo.getUid().equals(UserSession.getUid())) {
                        setSeatSpeakingState(seatInfo, true);
                    } else {
                        if (checkSeatPermission(seatInfo.getSeatId(), null))
                            playSeatEffect(mActivity, mChatRoomDetailInfo.getRoomId(), seatInfo.getUid());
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
                GameRoomActivity.getComboText(GameRoomActivity.this)
                        .setText("x " + GameRoomActivity.getSelfSendGiftInfo(GameRoomActivity.this).getGiftNum() * people);
                RoomMessageSender.getInstance().sendGift(selfSendGiftInfo, mChatRoomDetailInfo.getRoomId(), null);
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

    /*
     * Runs a game chat room screen: it loads a game's HTML bundle into a WebView, shows the seats and
     * the chat list, plays entry and gift animations, and tracks the online member count. Almost every
     * method reads the room details that ARouter injects into mChatRoomDetailInfo. Seat lookups go
     * through three places: seatAdapter's list, the single host and guest seat views, and the separate
     * seatInfoList. Air drops run one at a time. Each finished animation either starts the next queued
     * KtQueueBean or clears airDropPlaying and opens the receive dialog. Static getters and setters
     * let anonymous callbacks reach private fields through an explicit activity reference.
     */
    /**
     * Cached result of updateManagerFlag. It is broader than isRoomManager because it also accepts
     * user type 2.
     */
    private boolean isManager = false;
    private View giftPanelView;
    /**
     * Cleared only when an air drop finishes while ktQueue is empty.
     */
    /**
     * Gate for playNextAirDrop: while true, further calls do nothing. It is set here but never
     * cleared in this class.
     */
    private boolean airDropPlaying = false;

    private TextView hostNameText, roomNameText, applyText, redBagCountdownText, countText, countView, countdownText, rankText, contributionText;
    private LinearLayout bottomLayout;
    private RoundImageView hostAvatarView;

    private ServiceConnector roomConnection;
    private long lastEventTime;
    /**
     * onTouch sets this true on down and move and false on up and cancel, so it is true only while
     * a gesture is in progress on the touched view.
     */
    protected boolean gameLoaded = false;
    /**
     * Thread time recorded at ACTION_DOWN, used to decide whether the matching ACTION_UP counts as
     * a tap.
     */
    private long lastCheckTime = 0L;


    /**
     * Whether the current user may play music: always for a grade-1 seat of its own,
     * otherwise only when on a seat whose music flag is set.
     */
    private boolean canPlayMusic() {
        if (isSelfGradeOneSeat()) {
            return true;
        }
        if (!isOnSeat) {
            return false;
        }
        // The first adapter seat holding the user decides the result by its own music flag.
        List<ChatRoomSeatInfo> seatDatas = seatAdapter.getData();
        for (int i = 0; i < seatDatas.size(); i++) {
            ChatRoomSeatInfo chatRoomSeatInfo = seatDatas.get(i);
            if (chatRoomSeatInfo.getUid().equals(UserSession.getUid())) {
                return chatRoomSeatInfo.isMusic();
            }
        }
        // Fallback used when the user is not in the adapter list. Only the guest seat's occupancy
        // is tested, meaning its uid is something other than "0", and then its music flag is
        // returned.
        MySeatView seatView = guestSeatView;
        if (seatView != null && !"0".equals(seatView.getChatRoomSeatInfo().getUid())) {
            return guestSeatView.getChatRoomSeatInfo().isMusic();
        }
        return false;
    }


    private void startMarquee2() {
        // Sets a random-duration value of 6000 on the marquee before triggering it.
        marqueeView.setRndDuration(6000);
        marqueeView.h();
    }

    //设置开炸摇晃
    private Animation createShakeAnimation(int counts) {
        // Rotates between 0 and 20 degrees around the view's centre. The CycleInterpolator maps
        // progress through a sine of counts cycles, so the angle swings between -20 and 20. For
        // example, counts = 3 gives three full wobbles in each 700 ms pass. The pass repeats
        // forever after a 500 ms initial delay.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0,
                20,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f);

        //定义动画插补器
        rotateAnimation.setInterpolator(new CycleInterpolator(counts));

        //定义动画持续时间
        rotateAnimation.setDuration(700);

        //定义动画循环执行次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        //设置首次执行动画的时间
        rotateAnimation.setStartOffset(500);
        return rotateAnimation;
    }

    /**
     * Static accessor so that callbacks holding only an activity reference can reach this private
     * view; the sibling getters and setters below follow the same pattern.
     */
    static TextView getApplyText(GameRoomActivity activity) {
        return activity.applyText;
    }

    /**
     * True when the user sits on the host seat or on any adapter seat whose speaking is closed.
     * The host seat is checked first, and the guest seat view is not examined.
     */
    private boolean isSelfSpeakClosed() {
        String uid = UserSession.getUid();
        if (hostSeatView.getChatRoomSeatInfo().getUid().equals(uid) && hostSeatView.getChatRoomSeatInfo().isCloseSpeak()) {
            return true;
        }
        List<ChatRoomSeatInfo> seatDatas = seatAdapter.getData();
        for (int i = 0; i < seatDatas.size(); i++) {
            if (seatDatas.get(i).isCloseSpeak() && seatDatas.get(i).getUid().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Schedules a delayed task on first entry when the room is not favorited and the user is not its host.
     */
    private void scheduleFavoriteHint() {
        if (!mChatRoomDetailInfo.isFirstEnter()) {
            return;
        }
        if (mChatRoomDetailInfo.isFavorited()) {
            return;
        }
        if (mChatRoomDetailInfo.getRoomHostUid().equals(UserSession.getUid())) {
            return;
        }
        // Runs the hint task 60000 ms, that is one minute, after entry. It is posted through
        // roomIdView, so it rides that view's message queue.
        roomIdView.postDelayed(showRoomRunnable, 60000L);
    }

    static TextView getRedBagCountdownView(GameRoomActivity activity) {
        return activity.redBagCountdownText;
    }

    private boolean isAtBottomThreshold3() {
        // True for three or fewer items, or when chatMsgCount equals the last index. For example,
        // with 10 items, chatMsgCount 9 gives true and 10 gives false.
        return msgAdapter.getItemCount() <= 3 || (msgAdapter.getItemCount() != 0 && chatMsgCount == msgAdapter.getItemCount() - 1);

    }

    static TextView getCountText(GameRoomActivity activity) {
        return activity.countText;
    }

    private boolean isSelfGradeOneSeat() {
        // Looks for a grade-1 seat in seatInfoList whose uid is the current user's.
        for (ChatRoomSeatInfo seatInfo : seatInfoList) {
            if (seatInfo.getGrade() == 1 && seatInfo.getUid().equals(UserSession.getUid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads the default photo as background bitmap.
     */
    private void loadDefaultBackground() {
        // Loads only once. A bitmap already stored, including one set through setBlurBitmap, skips
        // the request.
        if (blurBitmap != null) {
            return;
        }

        // Requests the default photo at 140x140. The result is cast straight to BitmapDrawable,
        // and on error blurBitmap stays null, so a later call tries again.
        ImageLoader.load(this, R.mipmap.default_photo, 140, 140, new ImageLoader.LoadCallback() {

            @Override
            public void onResourceReady(@NonNull Drawable resource) {
                BitmapDrawable drawable = (BitmapDrawable) resource;
                blurBitmap = drawable.getBitmap();
            }

            @Override
            public void onError() {

            }
        });
    }

    static TextView getRedBagCountdownText(GameRoomActivity activity) {
        return activity.redBagCountdownText;
    }

    private boolean isRoomManager() {


        // The login info and its user info are both null-checked before the super-admin flag is
        // read.
        UserLoginInfo loginInfo = UserSession.getLoginInfo();


        // Manager here means user type 1, the adminFlag grant, or a super-admin login.
        return

                mChatRoomDetailInfo.getUserType() == 1 || adminFlag
                        || (loginInfo != null && loginInfo.getUserInfo() != null && UserSession.getLoginInfo().getUserInfo().isSuperAdmin());

    }


    private void loadAdvBanners() {

        // Fetches banners for the room's ad ids and passes the list to the banner view on success.
        // The end hook only runs the base handling.
        BizLayer.getInstance().getMainModule().getAdvList(mChatRoomDetailInfo.getAdvIds(), new AresSubscriber<AdvBannerEntity>() {
            @Override
            protected void onSuccess(AdvBannerEntity advBannerEntity) {
                getBannerView(GameRoomActivity.this).setData(advBannerEntity.getAdvLists());
            }

            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();

            }
        });
    }

    static TextView getRedBagClaimText(GameRoomActivity activity) {
        return activity.redBagClaimText;
    }

    private boolean isListNearBottom() {
        // Looser than isAtBottomThreshold3: two or fewer items, or chatMsgCount equal to the full
        // count. For example, 10 items with chatMsgCount 10 gives true.
        return msgAdapter.getItemCount() <= 2 || (msgAdapter.getItemCount() != 0 && chatMsgCount == msgAdapter.getItemCount());

    }


    private void updateManagerFlag() {

        // Same test as isRoomManager except that user type 2 also counts; the result is stored in
        // isManager instead of returned.
        isManager = mChatRoomDetailInfo.getUserType() == 1 || mChatRoomDetailInfo.getUserType() == 2 || adminFlag
                || UserSession.getLoginInfo().getUserInfo().isSuperAdmin();
    }

    static TextView getContributionText(GameRoomActivity activity) {
        return activity.contributionText;
    }

    private boolean isSelf(String uid) {
        return UserSession.getUid().equals(uid);
    }

    private void refreshOnlineCount() {
        // On success it replaces the member list and takes the server total as memberCount, which
        // corrects the drift from local +1/-1 updates. It also zeroes memberRefreshCount so the
        // next four adjustments above 4 stay local.
        BizLayer.getInstance().getChatRoomModule().getChatRoomPeopleNum(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<ChatRoomMemberOnlineNumber>() {
            @Override
            protected void onSuccess(ChatRoomMemberOnlineNumber o) {
                getMemberAdapter(GameRoomActivity.this).setNewInstance(o.getUserList());
                memberRefreshCount = 0;
                memberCount = o.getCount();

                getCountText(GameRoomActivity.this).setText(o.getCount() + "");

            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    private void startAnim(String url) {
        try {
            // Strings starting with "http" are converted to a URL first. A malformed one throws
            // MalformedURLException, which is only printed, so no animation plays.
            if (url.startsWith("http")) {
                URL svgaUrl = new URL(url);
                bannerHelper.decodeFromURL(svgaUrl, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // Only this branch makes the effect view visible before playing; the other
                        // branch leaves its visibility unchanged.
                        accessEruptView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                        accessEruptView(GameRoomActivity.this).setVideoItem(videoItem);
                        accessEruptView(GameRoomActivity.this).startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                });
            } else {
                bannerHelper.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        accessEruptView(GameRoomActivity.this).setVideoItem(videoItem);
                        accessEruptView(GameRoomActivity.this).startAnimation();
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

    static View getGiftPanelView(GameRoomActivity activity) {
        return activity.emptyMessageView;
    }


    private void openRoomSettings() {

        ChatRoomNavigator.getInstance().showRoomSetting(mActivity, mChatRoomDetailInfo, adminFlag, mChatRoomDetailInfo.getHasMagicAuthority(), mChatRoomDetailInfo.isHasHallucinationAuthority(), mChatRoomDetailInfo.getRoomId(), 5);
    }


    private void loadGameResource() {
        String sourceUrl = mChatRoomDetailInfo.getSourceUrl();
        if (TextUtils.isEmpty(sourceUrl)) {
            return;
        }
        String gameVersion = mChatRoomDetailInfo.getGameVersion();
        // The directory name carries both game id and version. For example, id 12 and version "3"
        // give cacheDir/game_12_v3, so a new version misses the cache and is downloaded fresh.
        String targetDir = CacheManager.gameDir + File.separator + "game_" + mChatRoomDetailInfo.getGameId() + "_v" + gameVersion;
        File zipFile = new File(targetDir);
        // An existing directory is loaded at once. Otherwise the download receives a
        // GameLoadCompleteEvent carrying the directory and the source URL for whoever handles
        // completion.
        if (zipFile.exists()) {
            loadGameHtml(targetDir);
        } else {
            GameDownloader.getInstance().download(sourceUrl, targetDir, new GameLoadCompleteEvent(targetDir, sourceUrl));
        }
    }

    static WebView getGameWebView(GameRoomActivity activity) {
        return activity.gameWebView;
    }


    /**
     * click 编辑框
     */
    private boolean handleInputTouch(View v, MotionEvent event) {

        // Makes the field focusable only when it isn't focused yet. Returning false leaves the
        // touch unconsumed, so the edit text still handles it normally.
        boolean isFocused = inputEditText.isFocused();
        if (!isFocused) {
            //获取焦点
            inputEditText.setFocusable(true);
            inputEditText.setFocusableInTouchMode(true);

        }
        return false;
    }

    private void loadGameHtml(String targetDir) {
        String filePath = GameFileHelper.findFile(targetDir, "index.html");
        gameWebView.setVisibility(View.VISIBLE);
        gameWebView.loadUrl("file://" + filePath);
    }


    private void playAirDropAnim(final SelfSendGiftInfo sendGiftInfo, final List<AirDropGiftBean> airDropGifts) {


        // Chooses the animation asset by the gift's name. Any other name plays no asset, but the
        // callback below is still installed.
        if (sendGiftInfo.getGiftName().equals("普通空投")) {
            SvgaLoader.loadAsset(mActivity, "normal.svga", giftSvgaView);
        } else if (sendGiftInfo.getGiftName().equals("超级空投")) {
            SvgaLoader.loadAsset(mActivity, "super.svga", giftSvgaView);

        }

        giftSvgaView.setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            // Reports to GiftPanelState, appends this drop's gifts to the shared list, and submits
            // the whole list to SeatManager.
            @Override
            public void onFinished() {
                GiftPanelState.instance().refreshGiftStock(2, 0, 1, "");
                getAirDropGifts(GameRoomActivity.this).addAll(airDropGifts);

                SeatManager.getInstance().setAirDropGifts(getAirDropGifts(GameRoomActivity.this));
                // With an empty queue the chain ends: airDropPlaying is cleared and the receive
                // dialog opens. Otherwise the next queued drop starts immediately and
                // airDropPlaying stays set.
                if (ktQueue.size() == 0) {

                    setAirDropPlaying(GameRoomActivity.this, false);

                    RoomBaseDialogFragment.showDialog(GameRoomActivity.this, KtRecvDialogFragment.class);
                } else {

                    KtQueueBean ktQueueBean = ktQueue.poll();

                    GameRoomActivity.this.playAirDropAnim(ktQueueBean.getSendGiftInfo(), ktQueueBean.getAirDropGifts());
                }
            }

            @Override
            public void onPause() {

            }
        });

    }

    static void setLastEventTime(GameRoomActivity activity, long time) {
        activity.lastEventTime = time;
    }

    private void onEnterChatRoom(EnterChatRoomEvent chatRoomEvent) {
        // Copies the entry event's type, url, message and SVGA config into a MountsInfo and queues
        // it through enqueueMountMessage.
        enqueueMountMessage(new MountsInfo(chatRoomEvent.getType(), chatRoomEvent.getUrl(), chatRoomEvent.getMessage(), chatRoomEvent.getSvgaConfig()));
    }

    private void scheduleFreeWaggle() {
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

    //上下麦人数统计 人气统计
    private void updateMemberNumber(boolean type) {
        // true means a member arrived (+1) and false means one left (-1).
        if (type) {
            memberCount = ++memberCount;
        } else {
            memberCount = --memberCount;
        }

        new StringBuilder().append("membernumber ==").append(memberCount);

        int count = memberCount;
        // Above 4 the new count is shown locally and the adjustment is counted.
        if (count > 4) {

            memberRefreshCount = ++memberRefreshCount;

            countText.setText(String.valueOf(count));
        }

        // A server refresh happens when the count is 4 or less, or on every fourth adjustment
        // above 4. For example, count 5 with memberRefreshCount already 3 raises it to 4, which
        // fails <= 3, so the counter resets and refreshOnlineCount runs.
        if (memberCount > 4 && memberRefreshCount <= 3) {
            return;
        }

        memberRefreshCount = 0;

        refreshOnlineCount();

    }

    static void setBlurBitmap(GameRoomActivity activity, Bitmap bitmap) {
        activity.blurBitmap = bitmap;
    }

    private static void onPacketUpdate(UpdatePacketInfoEvent event) {
        // Ignores the event's content and only asks GiftPanelState to sync.
        GiftPanelState.instance().loadGiftList();
    }

    private void playSeatEffect(FragmentActivity activity, String content, String uid) {
        // Passes an empty effect URL and index -1 so playSeatEffectWithUrl can fall back to the
        // guest seat's own effect.
        playSeatEffectWithUrl(activity, content, uid, "", -1);
    }

    /** The exit branch of showExitDialog passes true and the minimize branch false, each just before finish() reads it. */
    static void setShouldExit(GameRoomActivity activity, boolean closeOnFinish) {
        activity.shouldExit = closeOnFinish;
    }

    private void dispatchGameEvent(CallMessage callMessage) {
        onDiceEmojiMessage(callMessage);
    }

    private void toggleGameView(final boolean show) {

        if (show) {
            // Show path: the message layout slides up from its height plus 64dp and the bottom
            // icon from its own height, both to 0 in 500 ms. The content, message background and
            // gift panel become visible when the slide starts, and the list scrolls to its end.
            messageUpIcon.setVisibility(View.GONE);
            messageDownIcon.setVisibility(View.VISIBLE);
            gameMsgList.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.GONE);

            View msgLayout = chatRoomMsgLayout;
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(msgLayout, "translationY", msgLayout.getHeight() + getResources().getDimension(R.dimen.dp_64), 0);
            objectAnimator.setDuration(500);
            View iconView = messageListBg;
            ObjectAnimator objectAnimator2 = ObjectAnimator
                    .ofFloat(iconView, "translationY", iconView.getHeight(), 0);
            objectAnimator2.setDuration(500);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    getContentLayout(GameRoomActivity.this).setVisibility(View.VISIBLE);
                }
            });
            objectAnimator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    getMessageListBg(GameRoomActivity.this).setVisibility(View.VISIBLE);
                    getGiftPanelView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                }
            });
            objectAnimator.start();
            objectAnimator2.start();
            msgRecycler.smoothScrollToPosition(msgAdapter.getItemCount());


        } else {
            // Hide path: the same slides run in reverse. The views are hidden only in
            // onAnimationEnd, so they stay visible while moving out, and the game message list
            // appears afterward; the keyboard is closed.
            messageDownIcon.setVisibility(View.GONE);
            bottomBar2.setVisibility(View.VISIBLE);

            View msgLayout = chatRoomMsgLayout;
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(msgLayout, "translationY", 0, msgLayout.getHeight() + getResources().getDimension(R.dimen.dp_64));
            objectAnimator.setDuration(500);
            View iconView = messageListBg;
            ObjectAnimator objectAnimator2 = ObjectAnimator
                    .ofFloat(iconView, "translationY", 0, iconView.getHeight());
            objectAnimator2.setDuration(500);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getContentLayout(GameRoomActivity.this).setVisibility(View.INVISIBLE);
                    getGameMsgList(GameRoomActivity.this).setVisibility(View.VISIBLE);
                }
            });
            objectAnimator2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    getMessageListBg(GameRoomActivity.this).setVisibility(View.INVISIBLE);
                    getGiftPanelView(GameRoomActivity.this).setVisibility(View.INVISIBLE);
                }
            });
            objectAnimator.start();
            objectAnimator2.start();
            KeyboardUtils.hideSoftInput(inputEditText);
        }
    }

    /**
     * Falls back to the guest seat's effect url when none is given and the target is on that seat.
     */
    private void playSeatEffectWithUrl(FragmentActivity activity, String content, String uid, String effectUrl, int index) {
        // Only an empty effect URL together with a uid matching the guest seat falls back to that
        // seat's effect URL; otherwise the given URL is used as is. uid must be non-null.
        String seatEffectUrl = TextUtils.isEmpty(effectUrl) && uid.equals(guestSeatView.getChatRoomSeatInfo().getUid())
                ? guestSeatView.getChatRoomSeatInfo().getSeatEffectUrl() : effectUrl;
        ChatRoomNavigator.getInstance().showUserCard(activity, content, uid);
    }

    static void setAirDropPlaying(GameRoomActivity activity, boolean airDropPlaying) {
        activity.airDropPlaying = airDropPlaying;
    }

    private void onEmojiMsgEvent(EmoijMsgEvent event) {
        sendStyledDanmuMessage(DanmuDefaults.getText(), DanmuDefaults.getColor());
    }

    private void clearSpeakingStatus() {

        // Redraws every adapter seat and refreshes the voice state of both single seat views
        // before recording the event.
        seatAdapter.notifyDataSetChanged();

        hostSeatView.refreshSeat();
        guestSeatView.refreshSeat();

        AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "关闭声音", 2);
    }

    private void setSeatSpeakingState(final ChatRoomSeatInfo chatRoomSeatInfo, boolean speaking) {
        // Passes false as updateSeatSpeaking's third flag.
        showSeatActionDialog(chatRoomSeatInfo, speaking, false);
    }

    static void setRoomConnection(GameRoomActivity activity, ServiceConnector connection) {
        activity.roomConnection = connection;
    }

    private void onZhuanPanEvent(ZhuanPanEvent event) {
        requestTurnTableGame();
    }

    private void onCannotSpeakEvent(ChatMessage message) {
        // Notices whose elapsed time is above 3500 ms are dropped, so only recent ones change
        // state.
        if (message.elapsedTime > 3500L) {
            return;
        }
        ChatRoomCannotSpeakBean bean = parseJson(message.content, ChatRoomCannotSpeakBean.class);
        boolean isSelf = bean.getTargetUserId().equals(UserSession.getUid());
        // Status 1 means muted. For the current user, the room's gag flag is updated and a toast
        // shows the new state.
        if (isSelf) {
            mChatRoomDetailInfo.setGagFlag(bean.getStatus() == 1);
            ToastUtils.show(bean.getStatus() == 1 ? "您已被禁言" : "禁言状态已被解除");
        }
        List<ChatRoomSeatInfo> seatDatas = seatAdapter.getData();
        for (int i = 0; i < seatDatas.size(); i++) {
            ChatRoomSeatInfo chatRoomSeatInfo = seatDatas.get(i);
            // Only the first matching adapter seat is updated, and the method then returns.
            if (chatRoomSeatInfo.getUid().equals(bean.getTargetUserId())) {
                chatRoomSeatInfo.setCloseSendMessage(bean.getStatus() == 1);
                seatAdapter.notifyDataSetChanged();
                return;
            }
        }
        // The host seat is checked only when no adapter seat matched; the guest seat is not
        // updated here.
        if (hostSeatView.getChatRoomSeatInfo().getUid().equals(bean.getTargetUserId())) {
            hostSeatView.getChatRoomSeatInfo().setCloseSendMessage(bean.getStatus() == 1);
        }

    }

    /*
     * Runs a game-style chat room screen: it collects gift recipients from the guest view, the host
     * view and the seat grid, sends chat, danmu and horn messages, turns seat-action dialog results
     * into seat, room and gift requests, and plays queued airdrop animations one at a time. A few
     * fields tie these paths together. frontInfo, once set, makes every send an imitated send, and
     * hideInputPanel clears it, so closing the keyboard ends imitation. currentTab decides whether
     * chat text goes out as a horn post or as a room message. airDropPlaying keeps a second animation
     * from starting while one runs.
     */
    /**
     * Uses the ARouter path below for navigation and carries the room callback, touch and room-state
     * listener roles. Nearly every request reads the room id from mChatRoomDetailInfo, so that field
     * must be set before any send or seat action.
     */
    private FrameLayout chatroomMsgLayout;
    private MarqueeTextView annoucementTV;
    private ImageView iv_emoji;
    /**
     * Despite its name, holds the seat type from the last showSeatActionDialog call: 2 for a
     * blocked seat, 1 for an occupied seat, 0 otherwise.
     */
    private int retryCount;

    private TextView unreadMsgCount;
    private MySeatView guestView;
    private MySeatView hostView;
    private ChatRoomMsgAdapter adapter;
    private EmoticonsEditText et_content;
    public GiftDialogFragment giftDialog;
    private TextView gameBtn;
    private TextView roomName;
    private RecyclerView mRecyclerView;
    private LinearLayout llRoot;

    /**
     * Builds one gift-target entry. isSelected and isInSeat are 0/1 flags rather than booleans,
     * matching the SendGiftPerson setters.
     */
    public SendGiftPerson createSendGiftPerson(String avatar, String userName, int seatId, String uid, int isSelected, int isInSeat) {

        SendGiftPerson gp = new SendGiftPerson();
        gp.setAvatar(avatar);
        gp.setUserName(userName);
        gp.setSeatIndex(seatId);
        gp.setUid(uid);
        gp.setIsSelected(isSelected);
        gp.setIsInSeat(isInSeat);

        return gp;
    }

    /**
     * Appends every occupied seat except the current user's to selectSeats, in the order guest,
     * host, then the seat grid. The list is not cleared first, so callers pass an empty one. A
     * seat counts as empty when its uid is "0". An entry is marked selected when its uid matches
     * selectedPerson. Example: grid position 1 holding uid "42" while "42" is selected gives an
     * entry with seat index 2 and isSelected 1.
     */
    public void collectSeatGiftPersons(List<SendGiftPerson> selectSeats, SendGiftPerson selectedPerson) {
        // The guest view's occupant is given seat index 999 and is the only entry that also
        // carries its seat effect URL.
        ChatRoomSeatInfo compereInfo = guestSeatView.getChatRoomSeatInfo();
        if (!isSelf(compereInfo.getUid())) {
            if (compereInfo.getUid() != null && !compereInfo.getUid().equals("0")) {
                int isSelect = 0;
                if (selectedPerson != null && selectedPerson.getUid().equals(compereInfo.getUid())) {
                    isSelect = 1;
                }
                selectSeats.add(createSendGiftPerson(compereInfo.getAvatar(), compereInfo.getUsername(), 999, compereInfo.getUid(),
                        isSelect, 1).setSeatEffectUrl(compereInfo.getSeatEffectUrl()));
            }
        }

        // The host is given seat index 0. All three branches add the same entry except for the
        // selected flag.
        ChatRoomSeatInfo hostInfo = hostSeatView.getChatRoomSeatInfo();
        if (!isSelf(hostInfo.getUid())) {
            if (hostInfo.getUid() != null && !hostInfo.getUid().equals("0")) {
                if (selectedPerson != null) {
                    if (selectedPerson.getUid().equals(hostInfo.getUid())) {
                        selectSeats.add(createSendGiftPerson(hostInfo.getAvatar(), hostInfo.getUsername(), 0, hostInfo.getUid(), 1, 1));
                    } else {
                        selectSeats.add(createSendGiftPerson(hostInfo.getAvatar(), hostInfo.getUsername(), 0, hostInfo.getUid(), 0, 1));
                    }
                } else {
                    selectSeats.add(createSendGiftPerson(hostInfo.getAvatar(), hostInfo.getUsername(), 0, hostInfo.getUid(), 0, 1));
                }
            }
        }

        // Grid seats use index i + 1 so they start after the host's 0. Unlike the two checks
        // above, TextUtils.isEmpty also skips an empty-string uid.
        List<ChatRoomSeatInfo> seatInfos = seatAdapter.getData();
        for (int i = 0; i < seatInfos.size(); i++) {
            ChatRoomSeatInfo seatInfo = seatInfos.get(i);
            if (!TextUtils.isEmpty(seatInfo.getUid()) && !seatInfo.getUid().equals("0")) {
                if (!isSelf(seatInfo.getUid())) {
                    if (selectedPerson != null) {
                        if (selectedPerson.getUid().equals(seatInfo.getUid())) {
                            selectSeats.add(createSendGiftPerson(seatInfo.getAvatar(), seatInfo.getUsername(), (i + 1), seatInfo.getUid(), 1, 1));
                        } else {
                            selectSeats.add(createSendGiftPerson(seatInfo.getAvatar(), seatInfo.getUsername(), (i + 1), seatInfo.getUid(), 0, 1));
                        }
                    } else {
                        selectSeats.add(createSendGiftPerson(seatInfo.getAvatar(), seatInfo.getUsername(), (i + 1), seatInfo.getUid(), 0, 1));
                    }
                }
            }
        }
    }

    /**
     * Starts the next queued airdrop only when none is playing. The flag is set before polling the
     * queue, so a call made during playAirDropAnim returns at once.
     */
    public void playNextAirDrop() {
        if (!airDropPlaying) {
            airDropPlaying = true;
            airDropGifts.clear();
            KtQueueBean kt = ktQueue.poll();
            playAirDropAnim(kt.getSendGiftInfo(), kt.getAirDropGifts());
        }
    }

    /**
     * Loads the default background first, then asks the server for the turntable state. Status 0
     * for a non-master shows a toast and stops. Status 2 with an existing dialog shows and
     * refreshes that dialog in place. Every other case goes to showTurnTableDialogFor.
     */
    protected void requestTurnTableGame() {
        loadDefaultBackground();
        BizLayer.getInstance().getChatRoomModule().requestTurnGameInfo(mChatRoomDetailInfo.getRoomId(), new AresSubscriber<TurnTableGameInfo>() {
            @Override
            protected void onSuccess(TurnTableGameInfo result) {
                if (result.getStatus() == 0 && !result.isIs_room_master()) {
                    ToastUtils.show("游戏未创建");
                    return;
                }
                if (getTurnTableDialog(GameRoomActivity.this) != null && result.getStatus() == 2) {
                    getTurnTableDialog(GameRoomActivity.this).show();
                    getTurnTableDialog(GameRoomActivity.this)
                            .setBackgroundBitmap(GameRoomActivity.this.blurBitmap);
                    getTurnTableDialog(GameRoomActivity.this).setGameInfo(result);
                    return;
                }
                GameRoomActivity.this.showTurnTableDialog(result);
            }
        });
    }

    /**
     * Adds a plain text danmu to the danmu view. The two boolean flags are passed straight to
     * DanmuView.addDanmu.
     */
    public void showDanmu(String msg) {
        danmuView.addDanmu(new DanmuMessage(msg, null), false, 0);
    }

    /**
     * Packs the arguments into a SendGiftAnimViewInfo, which takes giftId last even though this
     * method takes it first, and hands it to the animation view.
     */
    public void showGiftAnim(int giftId, String fromAvatar, String fromName, String toAvatar, String toName, String roomName, int giftNum, String bannerUrl, String windowUrl) {
        SendGiftAnimViewInfo info = new SendGiftAnimViewInfo(fromAvatar, fromName, toAvatar, toName, roomName, giftNum, bannerUrl, windowUrl, giftId);
        sendGiftAnimView.showGiftAnim(info);
    }

    /**
     * Calls syncSeatState before reporting the event, then sends the danmu (RoomMessageSender has
     * no imitated form, so frontInfo does not change it).
     */
    public void sendDanmuMessage(String inputContent) {
        syncSeatState();
        AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 2);
        if (frontInfo != null) {
            RoomMessageSender.getInstance().sendDanmu(inputContent, mChatRoomDetailInfo.getRoomId(), null);
        } else {
            RoomMessageSender.getInstance().sendDanmu(inputContent, mChatRoomDetailInfo.getRoomId(), null);
        }
    }

    /**
     * Reports before syncing, the reverse of sendDanmuMessage. It has no imitated variant, so
     * frontInfo is ignored here.
     */
    public void sendStyledDanmuMessage(String inputContent, int style) {
        AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 2);
        syncSeatState();
        RoomMessageSender.getInstance().sendEmoji(inputContent, style, mChatRoomDetailInfo.getRoomId(), null);
    }

    /**
     * Removes the bidirectional override characters U+202E and U+202D so that user text cannot
     * reverse how later characters are drawn.
     */
    public void sendChatMessage(String inputContent) {
        if (inputContent.contains("\u202e") || inputContent.contains("\u202d")) {
            inputContent = inputContent.replaceAll("\u202e", "");
            inputContent = inputContent.replaceAll("\u202d", "");
        }
        AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 2);
        // Horn posts use frontInfo's target uid, or 0 when not imitating. They skip the daily
        // message task counter below.
        if (currentTab == 1 || currentTab == 2) {
            FrontInfoResponse frontInfoResponse = frontInfo;
            int targetId = frontInfoResponse != null ? frontInfoResponse.getTargetUid() : 0;
            BizLayer.getInstance().getChatRoomModule().postSystemHorn(mChatRoomDetailInfo.getRoomId(), inputContent, currentTab, mChatRoomDetailInfo.getChatAirUrl(), targetId, new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object result) {

                }
            });
        } else {
            if (frontInfo != null) {
                RoomMessageSender.getInstance().sendChatText(inputContent, mChatRoomDetailInfo.getRoomId(),
                        mChatRoomDetailInfo.getColorfulFont(), frontInfo, null);

            } else {
                RoomMessageSender.getInstance().sendPlainText(inputContent, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getColorfulFont(), null);
            }

            // Once the field has reached the task target, further messages skip the cache
            // completely.
            if (lastSeatId >= mChatRoomDetailInfo.getSendMsgTaskNum()) return;

            // The cache key combines the user id and today's date, so the count starts again each
            // day.
            String key = "sendMsgTaskNum__" + UserSession.getUid() + "__" + DateUtils.today();
            Object lastSeatIdObj = CacheUtils.get(key);
            // If nothing is cached under today's key, the field's current value is incremented
            // instead of starting from 0.
            if (lastSeatIdObj != null) {
                lastSeatId = (int) lastSeatIdObj;
            }

            // Pre-increment stores the new count. With a target of 5 and 4 cached, the count
            // becomes 5, is cached, and completeSendMsgTask is called exactly once. The next
            // message then returns early at the check above.
            CacheUtils.put(key, ++lastSeatId);
            if (lastSeatId == mChatRoomDetailInfo.getSendMsgTaskNum()) {
                BizLayer.getInstance().getChatRoomModule().completeSendMsgTask(new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object result) {
                    }
                });
            }
        }
    }

    /**
     * Removes the message list from contentLayout before adding it to giftContainer, because an
     * Android view can have only one parent and addView throws if it still has one. The method
     * then hides the bottom panel, the keyboard and the emoji panel, and clears frontInfo to end
     * imitation.
     */
    public void hideInputPanel() {
        contentLayout.removeView(chatRoomMsgLayout);
        FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        giftContainer.addView(chatRoomMsgLayout, fl2);
        bottomPanel.setVisibility(View.GONE);
        giftContainer.requestLayout();
        KeyboardUtils.hideSoftInput(inputEditText);
        rootView.findViewById(R.id.ll_emoji).setVisibility(View.GONE);
        frontInfo = null;
    }

    /**
     * Drops messages when the list view is missing. RecyclerView throws if its adapter changes
     * while it computes layout, so in that case the append is posted to run after the current
     * pass.
     */
    public void addMessages(final List<CallMessage> messageList) {
        if (msgRecycler == null) {
            return;
        }

        // 列表正在布局时延后添加
        if (msgRecycler.isComputingLayout()) {
            msgRecycler.post(new Runnable() {
                @Override
                public void run() {
                    appendMessages(messageList);
                }
            });
        } else {
            appendMessages(messageList);
        }
    }

    /**
     * Wraps a single non-null message in a list so it takes the same deferred path as a batch.
     */
    public void addMessage(CallMessage message) {
        if (message == null) {
            return;
        }


        List<CallMessage> messageList = new ArrayList<>();
        messageList.add(message);
        addMessages(messageList);
    }

    /**
     * Returns null for any fastjson parse failure as well as for unparseable input, so callers
     * must null-check the result.
     */
    public <T> T parseJson(String info, Class<T> type) {
        try {
            return JSON.parseObject(info, type);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Runs resetSeatState after 300 ms on the inherited handler.
     */
    public void resetSeatStateDelayed() {
        mHandler.postDelayed(() -> {
            resetSeatState();
        }, 300);
    }

    /**
     * Builds the argument bundle for ChatRoomMasterActionDialogFragment and dispatches on the
     * first string the dialog returns. info.getUid() must parse as an integer, since
     * Integer.parseInt is applied to it twice.
     */
    private void showSeatActionDialog(ChatRoomSeatInfo info, boolean shapeShift, boolean fromPubscreen) {
        Bundle bundle = new Bundle();
        retryCount = 0;
        // A blocked seat is type 2 whatever its occupant; otherwise a positive uid makes it 1 and
        // anything else leaves it 0.
        if (info.isSeatBlocked()) {
            retryCount = 2;
        } else {
            if (Integer.parseInt(info.getUid()) > 0) {
                retryCount = 1;
            }
        }

        bundle.putInt("mRoomType", mChatRoomDetailInfo.getRoomType());
        bundle.putInt("mSeatType", retryCount);
        bundle.putInt("mPowerRole", 1);
        bundle.putBoolean("mIsAnchor", false);
        bundle.putBoolean("mIsInSeat", isOnSeat);
        bundle.putBoolean("isByPubScreen", fromPubscreen);
        // A seat id of -1 means the user is not on a seat.
        boolean isInSeat = info.getSeatId() != -1;
        bundle.putBoolean("userIsOnSear", isInSeat);
        bundle.putBoolean("mCanSendMessage", info.isCloseSendMessage());
        bundle.putStringArrayList("mPrivilegeList", mChatRoomDetailInfo.getPrivilegeList());
        bundle.putInt("seatId", info.getSeatId());
        // Speak, music, self and grade keys are filled only for an occupied seat. Magic keys are
        // added only when the room grants magic authority and the caller asked for shape shifting.
        if (Integer.parseInt(info.getUid()) > 0) {
            bundle.putBoolean("mCanSpeak", !info.isCloseSpeak());
            bundle.putBoolean("mCanPlayMusic", info.isMusic());
            //是否是自己
            bundle.putBoolean("mIsMySelf", UserSession.getUid().equals(info.getUid()));
            bundle.putInt("mSeatUserType", info.getGrade());

            if (mChatRoomDetailInfo.getHasMagicAuthority() && shapeShift) {
                bundle.putInt("magicChangeUid", info.getMagicChangeUid());
                bundle.putString("uid", info.getUid());
            }
        }

        ChatRoomMasterActionDialogFragment dialog = (ChatRoomMasterActionDialogFragment) RxBaseDialogFragment.showDialogWithArgs(mActivity,
                ChatRoomMasterActionDialogFragment.class, bundle);

        // showDialogWithArgs may return null, in which case no result callback is attached and the
        // choice is lost.
        if (dialog != null) {
            dialog.setCallback(new RxBaseDialogFragment.ResultCallback() {
                @Override
                public void onResult(String... args) {
                    // Every result first posts a dismiss event, and only then runs the chosen
                    // action.
                    RxBus.getDefault().post(new ChatRoomDismissEvent());
                    switch (args[0]) {
                        case "shape_shifting":
                            selectedPosition = info.getSeatId();
                            getSeatAdapter(GameRoomActivity.this).setSelectedSeatId(info.getSeatId());
                            getSeatAdapter(GameRoomActivity.this).notifyDataSetChanged();
                            break;
                        case "message_mute":
                            // Passes the seat's current mute state so that SeatManager can flip
                            // it.
                            SeatManager.getInstance().setMessageMute(info.isCloseSendMessage(),
                                    info.getUid(), mChatRoomDetailInfo.getRoomId(), info.getSeatId());
                            break;
                        case "result_set_to_seat":
                            ChatRoomNavigator.getInstance().inviteToSeat(mActivity, mChatRoomDetailInfo.getRoomId(), info.getSeatId());
                            break;
                        case "result_send_gift":

                            // Turns the adapter position into the same i + 1 seat index that
                            // collectSeatGiftPersons uses. A missing seat keeps -1, and isInSeat
                            // is 1 only for seat ids of 0 or more.
                            int itemPosition = getSeatAdapter(GameRoomActivity.this).getItemPosition(info);
                            if (itemPosition >= 0) {
                                itemPosition += 1;
                            }
                            openGiftDialog(
                                    createSendGiftPerson(info.getAvatar(), info.getUsername(),
                                            itemPosition, info.getUid(), 1, info.getSeatId() >= 0 ? 1 : 0).
                                            setSeatEffectUrl(info.getSeatEffectUrl()), 0);
                            break;
                        case "result_open_music_permission":
                            // The first argument is the reverse of the current music state: 0 when
                            // music is on, 1 when it is off.
                            SeatManager.getInstance().updateSeatPermission(info.isMusic() ? 0 : 1, 3,
                                    info.getSeatId(), mChatRoomDetailInfo.getRoomId());
                            break;
                        case "result_set_to_manager":
                            // Grades 2 and 3 are passed as true. Grade 3 also triggers a
                            // switchSeat call for the same uid.
                            SeatManager.getInstance().setManager(info.getGrade() == 2 || info.getGrade() == 3,
                                    info.getUid(), mChatRoomDetailInfo.getRoomId(), info.getSeatId());
                            if (info.getGrade() == 3) {
                                SeatManager.getInstance().switchSeat(info.getSeatId(),
                                        true, mChatRoomDetailInfo.getRoomId(), info.getUid());
                            }
                            break;
                        case "result_mute":
                            SeatManager.getInstance().updateSeatPermission(info.isCloseSpeak() ? 0 : 1, 1,
                                    info.getSeatId(), mChatRoomDetailInfo.getRoomId());
                            break;
                        case "parody_speech":
                            // Records the request start time. If the front info arrives within 200
                            // ms, the input appears 200 ms after the response; otherwise it
                            // appears at once. For example, a 50 ms response shows the input at
                            // about 250 ms.
                            long objectId = System.currentTimeMillis();
                            showMProgress("正在获取用户信息...");
                            BizLayer.getInstance().getChatRoomModule().getFrontInfo(mChatRoomDetailInfo.getRoomId(), info.getUid(), new AresSubscriber<FrontInfoResponse>() {
                                @Override
                                protected void onSuccess(FrontInfoResponse result) {
                                    setFrontInfo(GameRoomActivity.this, result);
                                    long retainTime = System.currentTimeMillis() - objectId;
                                    if (retainTime <= 200) {
                                        mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                GameRoomActivity.this.showInputWithHint("将模仿" + info.getUsername() + "发言，收起键盘取消模仿");
                                            }
                                        }, 200);
                                    } else {
                                        GameRoomActivity.this.showInputWithHint("将模仿" + info.getUsername() + "发言，收起键盘取消模仿");
                                    }
                                }

                                // Closes the progress dialog whether the request succeeds or
                                // fails.
                                @Override
                                protected void onFinallyEnd() {
                                    closeProgress();
                                    super.onFinallyEnd();
                                }
                            });
                            break;
                        case "result_set_to_leave_room":
                            ChatRoomNavigator.getInstance().kickOut(mActivity, mChatRoomDetailInfo.getRoomId(), info.getUid());
                            break;

                        case "result_look_info":
                            // Uses the same position-to-seat-index shift as the gift case above.
                            int itemPos = getSeatAdapter(GameRoomActivity.this).getItemPosition(info);
                            if (itemPos >= 0) {
                                itemPos += 1;
                            }

                            GameRoomActivity.this.playSeatEffectWithUrl(mActivity,
                                    mChatRoomDetailInfo.getRoomId(), info.getUid(), info.getSeatEffectUrl(),
                                    itemPos);
                            break;
                        case "relieve_magic":
                            showMProgress("正在解除魔法...");
                            // Sends a magicChanges request with fixed arguments for this uid. The
                            // progress dialog closes in onFinallyEnd whatever the outcome.
                            BizLayer.getInstance().getChatRoomModule().magicChanges(
                                    0, 1, mChatRoomDetailInfo.getRoomId(), info.getUid(), 2, new AresSubscriber() {
                                        @Override
                                        protected void onFinallyEnd() {
                                            super.onFinallyEnd();
                                            closeProgress();
                                        }

                                        @Override
                                        protected void onSuccess(Object result) {
                                            ToastUtils.show("解除魔法成功");
                                        }
                                    });
                            break;
                        case "result_set_observer":
                            SeatManager.getInstance().switchSeat(info.getSeatId(),
                                    true, mChatRoomDetailInfo.getRoomId(), info.getUid());
                            break;
                        case "result_set_to_up_down_mai":
                            // Passes a null uid, unlike the observer case, so the move is not tied
                            // to a particular user.
                            boolean isUp = accessAdminFlag(GameRoomActivity.this);
                            SeatManager.getInstance().switchSeat(info.getSeatId(),
                                    isUp, mChatRoomDetailInfo.getRoomId(), null);
                            break;
                        case "magic_change":
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", info.getUid());
                            bundle.putString("roomId", mChatRoomDetailInfo.getRoomId());
                            bundle.putString("avatar", info.getAvatar());
                            bundle.putString("username", info.getUsername());
                            BaseDialogFragment.showDialog(mActivity, MagicChangeListDialog.class, bundle);
                            break;
                        case "result_disable_sit":
                            // Sends 0 when getSeatType returns 2 and 1 for any other value.
                            SeatManager.getInstance().updateSeatPermission(GameRoomActivity.this.retryCount != 2 ? 1 : 0, 2,
                                    info.getSeatId(), mChatRoomDetailInfo.getRoomId());
                            break;
                        case "result_im_chat":
                            ChatNavigator.startConversation(info.getUid(), info.getUsername());
                            break;
                    }
                }
            });
        }
    }

    /**
     * Sets the spacer to the keyboard height so the input stays above the keyboard. A height of 0
     * closes the input panel only while the emoji panel is hidden. This keeps the panel open when
     * the keyboard closes to make way for the emoji panel.
     */
    public void onKeyboardHeightChanged(int height) {
        ViewGroup.LayoutParams params = spacer.getLayoutParams();
        params.height = height;
        spacer.setLayoutParams(params);
        if (height == 0) {
            if (rootView.findViewById(R.id.layout_chatroom_edit).getVisibility() == View.VISIBLE
                    && rootView.findViewById(R.id.ll_emoji).getVisibility() == View.GONE) {
                hideInputPanel();
            }
        }
    }

    /*
     * Runs a full-screen game chat room that ARouter opens at "/room/GameRoomActivity" with the room
     * details injected into its fields. installViews first gives the room id, user and room detail to
     * shared singletons, then builds the views and listeners in a fixed order and joins the RTC
     * channel. Bus events reach onEvent, which hands each payload to a UI handler through
     * runOnUiThread. onClick sends each tap, by view id, to navigation, chat input, horn tabs, gift
     * combos or the game panel. finish uses shouldExit to choose between a full exit and a temporary
     * leave that keeps the room alive in a floating ChatRoomService.
     */
    private LinearLayout infoLayout, announceLayout;

    int pendingCount = 0;

    public void showExitDialog() {
        // Confirming sets shouldExit with setShouldExit(this, true) and finishes it, a full exit.
        // Cancelling does nothing.
        ChatRoomNavigator.getInstance().showExit(mActivity, mChatRoomDetailInfo, new ChatRoomNavigator.ExitListener() {
            @Override
            public void onExit() {
                GameRoomActivity.setShouldExit(GameRoomActivity.this, true);
                GameRoomActivity.this.finish();
            }

            @Override
            public void onMinimize() {
                AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "最小化房间", 2);
                // Minimize clears shouldExit, records the action, and requests the first-entry
                // reward with the red-bag token. The request needs getEnterRoomRedbagConfig() to
                // be non-null.
                GameRoomActivity.setShouldExit(GameRoomActivity.this, false);
                if (mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
                BizLayer.getInstance().getChatRoomModule().getFirstenterroomreward(mChatRoomDetailInfo.getEnterRoomRedbagConfig().getToken(),
                        getEnterRoomType(GameRoomActivity.this), new AresSubscriber<GetFirstEnterRoomReward>() {
                            @Override
                            protected void onSuccess(GetFirstEnterRoomReward reward) {

                            }

                            @Override
                            protected void onError(int code, String msg) {
                                super.onError(code, msg);
                            }
                        });
                }
                // finish() runs right after the reward request is sent, without waiting; both
                // response handlers add nothing beyond the defaults.
                GameRoomActivity.this.finish();
            }
        });
    }

    /** The kind of room the first-entry reward is asked for: this room's type. */
    static int getEnterRoomType(GameRoomActivity activity) {
        return activity.mChatRoomDetailInfo.getRoomType();
    }

    @Override
    public void finish() {
        // The platform finish runs first, and the cleanup below still runs afterwards. The
        // current-room id is cleared to "" on both paths.
        super.finish();
        GameDataManager.getInstance().setRoomId("");
        // 退出房间
        if (shouldExit) {
            // Full exit: reset the edit state with -1, leave RTC, drop the pending combo gift and
            // tell the web game to exit.
            saveTransEdit(-1);
            //  离开RTC
            leaveRtcRoom();
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(null);
            // Posted to the WebView's queue so the JavaScript onExitGame call runs on the UI
            // thread after the current work. The call goes to getGameWebView(this), not straight
            // to gameWebView.
            gameWebView.post(new Runnable() {
                @Override
                public void run() {
                    getGameWebView(GameRoomActivity.this).loadUrl("javascript:onExitGame()");
                }
            });
        } else { // 暂离
            //  启动悬浮窗
            ChatRoomService.startService(mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getIcon(), mChatRoomDetailInfo.getRoomType());
            // Temporary leave: the floating service gets the room id, icon and type. onCreate and
            // installViews stop it again when the room reopens. The combo gift is kept so it can
            // be used again later.
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(selfSendGiftInfo);
            comboAnimator.pause();
        }
        // Posted on both paths, after the exit-or-leave work.
        RxBus.getDefault().post(new ChatRoomGuideEvent());
    }

    public void leaveRtcRoom() {
        // The RTC channel is left first, then RoomSession is told to leave this room id.
        MicStateHolder.rtcEngine.leaveChannel();
        RoomSessionManager.getInstance().leaveRoom(mChatRoomDetailInfo.getRoomId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_chat_room;
    }

    @Override
    public void onActionRefresh() {
        updateMusicPanel();
    }

    @Override
    public void onBusEvent(AppEvent event) {
        if (event == null) {
            return;
        }
        if ("chat_room_message".equals(event.getName())) {
            final ChatMessage chatMessage = event.getData().getParcelable("data_chat_room_message");
            if (chatMessage != null) {
                mActivity.runOnUiThread(() -> onMsgEvent(chatMessage));
            }
        } else if ("chat_room_mounts".equals(event.getName())) { // 播放座驾
            final MountsInfo mounts = (MountsInfo) event.getData().getSerializable("data_chat_room_mounts");
            runOnUiThread(() -> onMounts(mounts));
        } else if ("chat_room_full_screen_anim".equals(event.getName())) { // 全屏礼物动画
            final ShowGiftFullScreenAnimEvent fullScreen = (ShowGiftFullScreenAnimEvent) event.getData().getSerializable("data_chat_room_full_screen_anim");
            if (fullScreen == null) {
                return;
            }
            runOnUiThread(() -> onShowGiftFullScreenAnim(fullScreen));
        } else if ("chat_room_box_integral".equals(event.getName())) { // 宝箱积分
            final String boxIntegral = event.getData().getString("data_chat_room_box_integral");
            // Both null and "" are skipped, so no empty notice is shown.
            if (!TextUtils.isEmpty(boxIntegral)){
                runOnUiThread(() -> showAnnouncement(boxIntegral));
            }
        } else if ("chat_room_gift_combo".equals(event.getName())) { // 连击
            final ChatRoomGiftComboAnimInfo combo = event.getData().getParcelable("data_chat_room_gift_combo");
            if (combo == null) {
                return;
            }
            runOnUiThread(() -> showGiftCombo(combo));
        } else if ("chat_room_fate_wheel_update".equals(event.getName())) { //   幸运转盘
            final TurnTableGameInfo wheel = (TurnTableGameInfo)event.getData().getSerializable("data_chat_room_fate_wheel_update");
            if (wheel == null) {
                return;
            }
            runOnUiThread(() -> showTurnTableGame(wheel));
        } else if ("chat_room_fate_wheel_close".equals(event.getName())) {
            // Bundle.getBoolean gives false when the key is missing, so a bare close event calls
            // updateMicQueue(false).
            final boolean isClosed = event.getData().getBoolean("data_chat_room_fate_wheel_close");
            runOnUiThread(() -> setTurnTableSwitch(isClosed));
        } else if ("chat_room_message_unread_count".equals(event.getName())) { // 信箱未读消息
            // Bundle.getInt gives 0 when the key is missing, which would clear the badge count.
            final int count = event.getData().getInt("data_message_unread_count");
            runOnUiThread(() -> updateBadgeCount(count));
        } else if ("amount_change".equals(event.getName())) {
            final SystemPublishEvent amount = (SystemPublishEvent) event.getData().getSerializable("data_common_amount_change");
            if (amount == null) {
                return;
            }
            runOnUiThread(() -> onSystemPublish(amount));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is added before super.onCreate so the flag is already on the window when
        // the base class sets up the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Resize mode lets the layout shrink with the keyboard; mSoftInputHeight then fine-tunes
        // it through adjustForSoftInput.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        registerRxBusEvents();
        // Stops any floating window left from an earlier temporary leave. installViews calls this
        // again.
        ChatRoomService.stopService();
    }

    @Override
    public void installViews() {
        // The room id, user and create flag go into the shared holders before any view or listener
        // is set up.
        GameDataManager.getInstance().setRoomId(mChatRoomDetailInfo.getRoomId());
        GameDataManager.getInstance().setRoomId(mChatRoomDetailInfo.getRoomId());
        GameDataManager.getInstance().setUserId(UserSession.getUserId());
        GameDataManager.getInstance().setCreateRoom(isCreateRoom);
        // Inflated with no parent and given to the pager adapter. Lookups such as ll_emoji later
        // go through rootView instead of the activity.
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.activity_game_room, null);
        viewPager = findViewById(R.id.viewpager2);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // One placeholder item, and the offscreen limit equals the list size, which is 1.
        List<String> dataList = new ArrayList<>();
        dataList.add("");
        ViewPager2Adapter viewPager2Adapter = new ViewPager2Adapter(mActivity, dataList, rootView);
        viewPager.setAdapter(viewPager2Adapter);
        viewPager.setCurrentItem(1);
        viewPager.setOffscreenPageLimit(dataList.size());
        chatRoomSource = (IChatRoomService.RoomMode) CacheUtils.get("cache_chat_room_soure");
        RoomMusicSheet.getInstance().registerListener(this);
        // The room cache is cleared before the chat room listeners are registered.
        ChatRoomTracker.getInstance().start();
        registerChatRoomListeners();
        ChatRoomService.stopService();
        GiftPanelState.getInstance().setRoomType(2);
        // Seat state gets the room detail before the seat and member views are built below.
        RoomMessageSender.getInstance().setRoomInfo(mChatRoomDetailInfo);
        setFullScreen(true, R.color.white);
        setAndroidNativeLightStatusBar(false);
        initChatInputViews();
        initView();
        initProgress();
        initGiftViews();
        initRewardAnim();
        initHostViews();
        initKingSeat();
        initSeatList();
        initMemberList();
        initMessageList();
        joinVoiceChannel();
        initDanmu();

        // The Russian wheel is shown only when the room detail flags it.
        if (mChatRoomDetailInfo.isRussianWheel()) {
            requestTurnTableGame();
        }

        updateManagerFlag();
        loadSeatInfo();
        initMusicViews();
        initUnreadMsg();
        scheduleFavoriteHint();
        initUnreadMsg();
        refreshMicMute();
        loadAdvBanners();
        checkFollowHost();
        scheduleFreeWaggle();
        loadGameResource();
    }

    public void enqueueMountMessage(MountsInfo info) {
        // A mounts switch of -1 or do-not-disturb returns before queuing, so nothing is kept to
        // play later.
        if (UserSession.getUserState() == -1) {
            return;
        }
        if (!UserSession.isShowCar()) {
            return;
        }
        mountsQueue.offer(info);
        AresLogger.log("TYPE_MSG", "坐骑消息" + info.toString());
        playNextMounts();
    }

    @Override
    public void mSoftInputHeight(int height) {
        // The base class gets the height first, then the room layout is adjusted to it.
        super.mSoftInputHeight(height);
        onKeyboardHeightChanged(height);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) { // 弹幕图片
            if (data == null) {
                return;
            }
            String path = ImagePathUtil.getPath(data);
            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "发送弹幕", 2);
            RoomMessageSender.getInstance().sendImageMessage(path, mChatRoomDetailInfo.getRoomId(), null);
        } else if (requestCode == 22) { // 聊天图片
            if (data == null) {
                return;
            }
            String path = ImagePathUtil.getPath(data);
            EventBus.getDefault().post(new ChatRoomPhotoEvent(path));
        } else if (requestCode == 273 && Settings.canDrawOverlays(mActivity)) { // 悬浮窗权限
            shouldExit = false;
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then this method matches the view id.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.iv_exit) {
            // The red bag exit dialog appears only when the user has not taken part and the room
            // has a red bag config.
            if (!hasEnterRedbag && mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
                showExitDialog();
            } else {
                showExitDialog();
            }
        } else if (id == R.id.ll_gonggao) {   // 查看公告
            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "查看房间公告", 2);
            ChatRoomNavigator.getInstance().showAnnouncement(mActivity, mChatRoomDetailInfo.getRoomId(), isRoomManager(), mChatRoomDetailInfo.getAnnouncement());
        } else if (id == R.id.iv_setting) {   // 房间设置
            openRoomSettings();
        } else if (id == R.id.iv_chatroom_more) {     // 更多设置
            openControlDialog();
        } else if (id == R.id.iv_collect_room) {      // 收藏房间
            collectRoom(1);
        } else if (id == R.id.ll_hot_human) {
            ChatRoomNavigator.getInstance().showHotList(mActivity, mChatRoomDetailInfo.getRoomId());
        } else if (id == R.id.ll_chatroom_chat) {     // 聊天室
            // Speaking rules apply only when getIsSpeak() is 0. Limit 2 blocks everyone, limit 1
            // blocks everyone outside the owner seat, and any other limit blocks only a gagged
            // user. Example: isSpeak 0, limit 1, user not in the owner seat gives a toast and a
            // return.
            if (mChatRoomDetailInfo.getIsSpeak() == 0) {
                if (mChatRoomDetailInfo.getSpeakLimits() == 2) {
                    ToastUtils.show("该房间已被禁言");
                    return;
                } else if (mChatRoomDetailInfo.getSpeakLimits() == 1) {
                    if (!isRoomManager()) {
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
            // The input opens only if it is hidden, so a repeated tap does not reset it.
            if (findViewById(R.id.layout_chatroom_edit).getVisibility() == View.GONE) {
                showInputWithText("");
            }
        } else if (id == R.id.rv_chat_room_msg || id == R.id.view_out) {
            // Tapping the message list or the outside view closes the input panel only when it is
            // showing.
            if (findViewById(R.id.layout_chatroom_edit).getVisibility() == View.VISIBLE) {
                hideInputPanel();
            }
        } else if (id == R.id.chatroom_msg_sendbutton) {      // 聊天室-发送
            String content = inputEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            // The field is cleared before sending. Game result -1 marks a plain message; the emoji
            // game path stores the emoji's type instead.
            inputEditText.setText("");
            RoomMessageSender.getInstance().getSendConfig().setGameResult(-1);
            sendChatMessage(content);
        } else if (id == R.id.layout_people_number) {     // 在座列表
            refreshOnlineCount();
            ChatRoomNavigator.getInstance().showOnlineUsers(mActivity, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getIsNoble(), mChatRoomDetailInfo.getNobleAdvUrl());
        } else if (id == R.id.iv_edit_del) {
            inputEditText.performDelete();
        } else if (id == R.id.iv_emoij) {     // 表情
            // Showing the panel hides the keyboard and clears focus. Hiding it gives focus back
            // and shows the keyboard.
            if (findViewById(R.id.ll_emoji).getVisibility() == View.GONE) {
                KeyboardUtils.hideKeyboard(inputEditText);
                inputEditText.clearFocus();
                rootView.findViewById(R.id.ll_emoji).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.ll_emoji).requestFocus();
                // The emoji panel is built lazily, 300 ms after the emoji row opens, and only when
                // getEmojiPanel returns null, so listener and init run once per panel.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getEmojiPanel(GameRoomActivity.this) == null){
                            setEmojiPanel(GameRoomActivity.this, new EmojiPanel());
                            getEmojiPanel(GameRoomActivity.this).setSelectListener(new EmojiPanel.EmojiSelectListener() {
                                @Override
                                public void selectBigEmoji(EmojiData emoji) {

                                }

                                @Override
                                public void selectEmoji(String message, String emojiName, int type, int result) {
                                    if (result == 1) {
                                        if (!message.contains("游戏硬币") && !message.contains("游戏排麦序") && !message.contains("游戏猜拳")) {
                                            int selectionStart = getInputEditText(GameRoomActivity.this).getSelectionStart();
                                            Editable editable = getInputEditText(GameRoomActivity.this).getText();
                                            editable.insert(selectionStart, message);
                                        } else {
                                            hideInputPanel();
                                            RoomMessageSender.getInstance().getSendConfig().setGameResult(type);
                                            sendChatMessage(message);
                                        }
                                    } else {
                                        RoomMessageSender.getInstance().getSendConfig().setGameResult(-1);
                                        sendDanmuMessage(emojiName);
                                        hideInputPanel();
                                    }
                                }
                            });
                            // The panel is attached to the ll_emoji found under
                            // getRootView(this).
                            getEmojiPanel(GameRoomActivity.this).init(mActivity, getRootView(GameRoomActivity.this).findViewById(R.id.ll_emoji));
                        }
                    }
                }, 300);

            } else {
                inputEditText.requestFocus();
                KeyboardUtils.showKeyboard(inputEditText);
                rootView.findViewById(R.id.ll_emoji).setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_photo) {     // 图片
            // Image sending is refused in this room type with only a toast.
            ToastUtils.show("当前房型不支持发送图片");
        } else if (id == R.id.tv_free) {

            currentTab = 0;
            updateChatTabs();
        } else if (id == R.id.tv_small_horn) {
            currentTab = 1;
            updateChatTabs();
        } else if (id == R.id.tv_big_horn) {

            // The free big-horn count is fetched asynchronously while the tab switches at once. A
            // count of 3 sets the hint to "今日大喇叭剩余免费3次", and 0 clears it. closeProgress runs in
            // onFinallyEnd on success and on error.
            BizLayer.getInstance().getChatRoomModule().getHornFreeNum( new AresSubscriber<HornResultEntity>(){

                @Override
                protected void onSuccess(HornResultEntity result) {
                    if (result.getHornFreeNum() > 0) {
                        getInputEditText(GameRoomActivity.this).setHint("今日大喇叭剩余免费" + result.getHornFreeNum() + "次");
                    } else {
                        getInputEditText(GameRoomActivity.this).setHint("");
                    }
                }



                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    closeProgress();
                }
            } );

            currentTab = 2;
            updateChatTabs();
        } else if (id == R.id.iv_gift) {//礼物
            openGiftDialog(null, 0);
        } else if (id == R.id.iv_my_mic) {    // 自己的麦位
            toggleMicMute();
        } else if (id == R.id.iv_mic_remote_mute) {
            toggleQueueLock();
        } else if (id == R.id.ll_new_msg) {   // 未读消息
            // Scrolls to the newest message, resets the counter, rebuilds the hint and hides the
            // bar.
            scrollMessagesToBottom();
            unreadCount = 0;
            newMsgText.setText(getUnreadText());
            newMsgLayout.setVisibility(View.GONE);
        } else if (id == R.id.ll_box_gift_value) {    // 宝箱礼物值
            WebNavigator.open(mChatRoomDetailInfo.getBoxText());
        } else if (id == R.id.tv_mic_list_status) {
            onSeatActionClick();
        } else if (id == R.id.room_id_layout) {
            copyRoomId();
        } else if (id == R.id.fl_message_list) {      // 消息列表
            AnalyticsTracker.getInstance().trackRoomAction(mChatRoomDetailInfo, "查看消息", 2);
            ChatNavigator.openChat();
        } else if (id == R.id.ll_music) {             // 音乐
            ChatRoomNavigator.getInstance().showMusic(mActivity, mChatRoomDetailInfo.getRoomId());
        } else if (id == R.id.rl_red_layout) {
            // A pending delayed red bag action is cancelled first so it does not fire again after
            // the dialog opens by hand.
            if (delayRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(delayRunnable);
            }
            showEnterRoomRedbagDialog(); // 红包窗
        } else if (id == R.id.rl_relieve_magic) {// 解除魔法


            // Sends the magic-change request with argument 1; the success result is ignored.
            BizLayer.getInstance().getChatRoomModule().sendMessageForMagicChanges( mChatRoomDetailInfo.getRoomId(),1,new AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object result) {

                }


            } );



        } else if (id == R.id.rl_batter) {            // 连击送礼


            // A combo click needs a network connection, must come more than 100 ms after the last
            // accepted click, and needs a stored combo gift.
            if(!DomainSwitcher.isNetworkConnected())
            {
                ToastUtils.show("网络未连接");
                return;

            }
            if (System.currentTimeMillis() - enterTime < 100) {
                return;
            }
            enterTime = System.currentTimeMillis();
            if (selfSendGiftInfo != null) {
                // For warehouse gifts, the number in diamondNumText is compared with gift count
                // times recipient count, with at least one recipient. Example: text "5", gift
                // count 2, three recipients needs 6, so a toast is shown.
                if (selfSendGiftInfo.getIsWareHouse() == 1) {
                    float dimond = Float.valueOf(diamondNumText.getText().toString().trim());
                    int giftNum = 1;
                    if (selfSendGiftInfo.getList() != null && selfSendGiftInfo.getList().size() > 0) {
                        giftNum = selfSendGiftInfo.getList().size();
                    }
                    if (dimond < selfSendGiftInfo.getGiftNum() * giftNum) {
                        ToastUtils.show("您的礼物数量不足");
                        return;
                    }
                } else {
                    // For bought gifts, the need is worth × count × recipients. Example: worth 10,
                    // count 2, two recipients needs 40. A lower balance logs the attempt and opens
                    // recharge without sending.
                    if (GiftBalanceManager.getInstance().getBalance() < selfSendGiftInfo.getWorth() * selfSendGiftInfo.getGiftNum() * selfSendGiftInfo.getList().size()) {
                        AnalyticsTracker.getInstance().trackUmoneyNotEnough((String) selfSendGiftInfo.getList().get(0), selfSendGiftInfo.getUserName(), "聊天室送礼");
                        RechargeNavigator.openRecharge(6, false);
                        return;
                    }
                }
                // After sending, the batter image animates and the combo timer restarts. A running
                // timer is ended first so start begins fresh. Combo time is in seconds: 3 gives
                // 3000 ms.
                sendGiftAnimView.sendGiftWithCost(selfSendGiftInfo, mChatRoomDetailInfo.getRoomId(), 3);

                batterImage.startAnimation(batterAnimation);
                if (comboAnimator.isRunning()) {
                    comboAnimator.end();
                }
                long duration = selfSendGiftInfo.getComboTime() * 1000;
                comboAnimator.setDuration(duration);
                comboAnimator.start();
            }
        } else if (id == R.id.iv_game_room_message_down) {
            // The down arrow and the empty-list view both call toggleGameView(false); the up arrow
            // and the message strip call it with true.
            toggleGameView(false);
        } else if (id == R.id.iv_game_room_message_up || id == R.id.view_game_message) {
            toggleGameView(true);
        } else if (id == R.id.tv_change_game) {
            // The game picker opens with type 1, the room id, and the game id parsed from the
            // string in the room detail. Its room-type callback does nothing.
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            bundle.putInt("gameId", mChatRoomDetailInfo.getGameId());
            bundle.putString("roomId", mChatRoomDetailInfo.getRoomId());
            SelectGameTypeDialog dialog = (SelectGameTypeDialog) BaseDialogFragment.showDialog(mActivity, SelectGameTypeDialog.class, bundle);
            dialog.setUpdateListener(new SelectGameTypeDialog.OnRoomTypeUpdateListener() {
                @Override
                public void onRoomTypeUpdated(UpdateRoomTypeResponse data) {

                }
            });
        } else if (id == R.id.view_message_list_empty) {
            toggleGameView(false);
        }
    }

    /*
     * Runs a game-mode chat room screen. It takes the room details that ARouter injects, shows the
     * seats, a chat list and a game message list, opens the gift panel and queues full-screen gift
     * effects. It also reacts to RTC voice events by animating whoever is speaking. Room-wide
     * singletons (QueueManager, MicStateHolder, GiftBalanceManager, GiftPanelState) hold state that
     * outlives this screen, and onDestroy either resets them or hands the current self-gift info back
     * to GiftBalanceManager, depending on shouldExit. Incoming messages go through appendMessages into
     * both adapters, while onTouch tracks the visible position so the unread count and the new-message
     * banner stay in step.
     */
    /**
     * Reached through the route path. onDestroy unregisters this instance from EventBusHelper and
     * RoomMusicSheet, so any registration made with this instance is undone there.
     */
    private ImageView giftIconView;
    private ImageView giftTypeIconView;

    /**
     * Opens the host's user card. It returns early when the activity is finishing, so a late run
     * after leaving does nothing.
     */
    private Runnable fetchHostInfoTask = new Runnable() {
        @Override
        public void run() {
            // The task can run after the user has left the screen, so it returns early once the
            // activity is finishing.
            if (mActivity.isFinishing()) {
                return;
            }

            ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getRoomHostUid());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the user really leaves, the shared singletons are reset: the room id is emptied,
        // the mode goes to 0 and all four seat positions go to -1.
        if (shouldExit) {
            QueueManager.getInstance().setRoomId("");
            QueueManager.getInstance().setRoomType(0);
            MicStateHolder.getInstance().reset();
            GiftBalanceManager.getInstance().clear();
            GiftPanelState.instance().setSeats(new int[]{-1, -1, -1, -1});
            GiftPanelState.instance().setListener(null);
        } else {
            // When the screen closes without leaving, the pending self-gift info goes back to
            // GiftBalanceManager so it is still there later.
            GiftBalanceManager.getInstance().setSelfSendGiftInfo(selfSendGiftInfo);
            comboAnimator.pause();
        }

        EventBusHelper.unregister(this);
        RoomMusicSheet.getInstance().removeListener(this);

        if (rtcEventHandler != null) {
            MicStateHolder.eventHandlers.remove(rtcEventHandler);
            rtcEventHandler = null;
        }

        if (sendGiftAnimView != null) {
            sendGiftAnimView.cancelSlideAnims();
            sendGiftAnimView.setVisibility(View.GONE);
        }

        if (fullScreenAnimView != null) {
            // Exceptions here are swallowed so that the rest of the teardown still runs.
            try {
                fullScreenAnimView.stop();
                fullScreenAnimView.removeAllViews();
                fullScreenAnimView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        enterRoomAnimView.stop();
        enterRoomAnimView.removeAllViews();
        enterRoomAnimView.setVisibility(View.GONE);
        if (avatarImage != null) {
            avatarImage.clearAnimation();
        }

        // Drops any pending runs of the two tasks queued through these views, so neither task
        // fires after destruction.
        unreadMsgText.removeCallbacks(fetchHostInfoTask);
        roomIdView.removeCallbacks(showRoomRunnable);
        danmuView.release();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * The back key is always consumed (true is returned) and opens an exit dialog instead of
     * closing the activity directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!hasEnterRedbag && mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
                showExitDialog();
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The order matters: the current RTC room is left first, then the new intent is set before
        // ARouter.inject, because injection reads the extras of getIntent(). installViews then
        // rebuilds the screen for the new room.
        leaveRtcRoom();
        setIntent(intent);
        ARouter.getInstance().inject(this);
        installViews();
    }

    @Override
    public void onResume() {
        // Restarts the danmu view, redraws the music panel and resumes GiftPanelState and
        // GiftBalanceManager state for the room.
        super.onResume();
        if (danmuView != null) {
            danmuView.setPlaying(true);
        }
        updateMusicPanel();
        GiftPanelState.instance().loadGiftList();
        GiftBalanceManager.getInstance().refresh();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Action codes 0 to 3 are MotionEvent DOWN, UP, MOVE and CANCEL. Each one records the
        // visible position in chatMsgCount.
        switch (event.getAction()) {
            case 0:
                lastCheckTime = SystemClock.currentThreadTimeMillis();
                gameLoaded = true;
                chatMsgCount = layoutManager.findLastVisibleItemPosition() + 1;//获取最后一个可见view的位置
                break;
            case 1:
                // An UP that comes less than 20 ms of thread time after its DOWN is treated as a
                // tap and forwarded to performClick.
                if (SystemClock.currentThreadTimeMillis() - lastCheckTime < 20) {
                    v.performClick();
                }
                gameLoaded = false;
                chatMsgCount = layoutManager.findLastVisibleItemPosition() + 1;//获取最后一个可见view的位置
                break;
            case 2:
                gameLoaded = true;
                chatMsgCount = layoutManager.findLastVisibleItemPosition() + 1;
                break;
            case 3:
                gameLoaded = false;
                chatMsgCount = layoutManager.findLastVisibleItemPosition() + 1;//获取最后一个可见view的位置
                break;
        }
        // With two or fewer messages there is nothing to scroll, so the unread banner logic is
        // skipped.
        if (msgAdapter.getItemCount() <= 2) {
            return false;
        }

        if (isListNearBottom()) {
            unreadCount = 0;
            newMsgLayout.setVisibility(View.GONE);
        }
        // Always returns false, so the view still handles the event itself (scrolling, clicks).
        return false;
    }

    /**
     * 打赏礼物
     *
     * @param person
     */
    public void openGiftDialog(SendGiftPerson person, int isContinue) {
        // Delegates with laterGiftID 0, so no particular gift is preselected.
        openGiftDialogWithGift(person, isContinue, 0);
    }

    /**
     * Builds the list of preselected recipients, caches it under "open_give_gift_person", shows
     * GiftDialogFragment with the room arguments and attaches a listener that updates the combo
     * button after each send.
     */
    public void openGiftDialogWithGift(SendGiftPerson person, int isContinue, int laterGiftID) {

        Bundle bundle = new Bundle();

        List<SendGiftPerson> orderSel = new ArrayList<>();
        //如果点击的是某人头像,这个人没有坐在麦上,则需要弹框直接显示
        if (person != null && person.getIsInSeat() != 1) {
            bundle.putBoolean("isSingle", true);
            orderSel.add(person);
        } else if (person != null && person.getIsInSeat() == 1) { // 打开礼物面板，默认选中当前用户
            // In this branch and the else branch addSeatPersons gets the same person argument. In
            // the else branch that argument is null.
            collectSeatGiftPersons(orderSel, person);
        } else {
            collectSeatGiftPersons(orderSel, person);

            //缓存的人中只选中在麦上的人
            List<SendGiftPerson> orderList;
            // Recipients cached from an earlier opening are kept only if their uid still matches a
            // seat row, the host view or the guest view.
            if ((orderList = GiftBalanceManager.getInstance().getSendTargets()) != null && orderList.size() > 0) {
                for (SendGiftPerson p : orderList) {
                    boolean flag = false;
                    for (ChatRoomSeatInfo seat : seatAdapter.getData()) {
                        if (seat.getUid().equals(p.getUid())) {
                            flag = true;
                            break;
                        }
                    }

                    //是否是房主
                    if (!flag && TextUtils.equals(hostSeatView.getChatRoomSeatInfo().getUid(), p.getUid())) {
                        flag = true;
                    }

                    //是否是嘉宾
                    if (!flag && TextUtils.equals(guestSeatView.getChatRoomSeatInfo().getUid(), p.getUid())) {
                        flag = true;
                    }

                    if (flag) {
                        p.setIsSelected(1);
                        // contains and indexOf rely on SendGiftPerson equality. If a matching
                        // entry is already in the list, that entry is marked selected and no
                        // duplicate is added. For example, if A is already in orderSel from the
                        // seats and A is also cached, A is flagged once and the list size stays
                        // the same.
                        if (orderSel.contains(p)) {
                            SendGiftPerson onMic = orderSel.get(orderSel.indexOf(p));
                            onMic.setIsSelected(1);
                        } else {
                            orderSel.add(p);
                        }
                    }
                }
            }
        }

        // GiftPanelState is refreshed and put into state 2 before the dialog opens.
        GiftPanelState.instance().reset();
        GiftPanelState.instance().setRoomType(2);

        // The recipient list is handed over through CacheUtils rather than through the dialog
        // arguments below.
        CacheUtils.put("open_give_gift_person", orderSel);

        Bundle args = new Bundle();
        args.putString("intent_room_id", mChatRoomDetailInfo.getRoomId());
        args.putSerializable("ktSetting", mChatRoomDetailInfo.getAirdropOpenFlag());
        args.putInt("is_continue", isContinue);
        args.putString("intent_scenario", "聊天室");
        args.putInt("intent_gift_id", laterGiftID);

        // The returned fragment is cast and kept in the public giftDialog field so the listener
        // can be attached right away.
        giftDialog = (GiftDialogFragment) RoomBaseDialogFragment.showDialogWithBundle(mActivity, GiftDialogFragment.class, args);
        giftDialog.setListener(new GiftDialogFragment.OnGiftSendListener() {
            @Override
            public void onSendGift(SelfSendGiftInfo info) {
                GameRoomActivity.setSelfGiftInfo(GameRoomActivity.this, info);
                // Gifts with getIsWareHouse() == 1 hide the type icon. Other gifts show a canned
                // icon or a diamond icon depending on isCans().
                if (GameRoomActivity.getSelfSendGiftInfo(GameRoomActivity.this).getIsWareHouse() == 1) {
                    GameRoomActivity.getGiftTypeIconView(GameRoomActivity.this).setVisibility(View.GONE);
                } else {
                    GameRoomActivity.getGiftTypeIconView(GameRoomActivity.this).setVisibility(View.VISIBLE);
                    if (info.isCans()) {
                        GameRoomActivity.getGiftTypeIconView(GameRoomActivity.this).setImageResource(R.mipmap.ic_gift_canned_small);
                    } else {
                        GameRoomActivity.getGiftTypeIconView(GameRoomActivity.this).setImageResource(R.mipmap.icon_diamond);
                    }

                }

                GameRoomActivity.getSendGiftAnimView(GameRoomActivity.this).sendGift2(info, mChatRoomDetailInfo.getRoomId());

                ImageLoader.loadImage(mActivity, info.getGiftIcon(), GameRoomActivity.accessBatterImage(GameRoomActivity.this));

                // Any running combo animation is ended first so that the new duration applies.
                // comboTime is in seconds, so a value of 5 gives a 5000 ms animation.
                if (GameRoomActivity.getComboAnimator(GameRoomActivity.this).isRunning()) {
                    GameRoomActivity.getComboAnimator(GameRoomActivity.this).end();
                }
                GameRoomActivity.getComboAnimator(GameRoomActivity.this).setDuration(info.getComboTime() * 1000);
                GameRoomActivity.getComboAnimator(GameRoomActivity.this).start();
            }

            @Override
            public void onDismissed() {
                // Closing the gift panel cancels any slide animations that are still running.
                GameRoomActivity.getSendGiftAnimView(GameRoomActivity.this).cancelSlideAnims();
            }
        });

    }

    public void enqueueFullScreenGift(String chatRoomId, String nickName, String avatar, String guestName, String guestAvatar, String giftName, String giftImage, int giftCount, int animConfigId) {
        // A threshold of -1 turns the effect off. Otherwise only counts strictly above the
        // threshold are queued: with a threshold of 9, a count of 10 is queued and a count of 9 is
        // not.
        int threshold = mChatRoomDetailInfo.getGiftEffectShow();
        if (threshold != -1 && giftCount > threshold) {
            // Nothing is queued when the sender name, guest name and guest avatar are all empty.
            if (StringUtils.isEmpty(nickName) && StringUtils.isEmpty(guestName) && StringUtils.isEmpty(guestAvatar))
                return;
            // The constructor takes guestAvatar as its last argument, after giftImage, so the
            // order differs from this method's parameters.
            GiftFullScreenAnimInfo anim = new GiftFullScreenAnimInfo(chatRoomId, nickName, avatar, guestName, giftName, giftImage, guestAvatar);
            fullScreenGiftQueue.offer(anim);
            playNextGiftAnim();
        }
    }

    public void showInputWithText(String text) {
        // Clears any gift views, shows the bottom panel and gives chatRoomMsgLayout full-size
        // layout params.
        resetSeatStateDelayed();
        giftContainer.removeAllViews();

        bottomPanel.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is removed before it is re-added because a view with a parent cannot be added
        // again.
        contentLayout.removeView(chatRoomMsgLayout);
        contentLayout.addView(chatRoomMsgLayout, params);
        contentLayout.requestLayout();

        inputEditText.setHint("");
        // Empty text leaves the field as it is. Otherwise the cursor goes to the end, so "hi" puts
        // it at 2.
        if (!TextUtils.isEmpty(text)) {
            inputEditText.setText(text);
            inputEditText.setSelection(text.length());
        }
        // The game view is toggled before the soft keyboard is requested for the field.
        toggleGameView(true);
        KeyboardUtils.showSoftInput(inputEditText);
    }

    /**
     * Same panel setup as showInputWithText, but it sets a hint instead of text. An empty hint
     * keeps the current hint, and the cursor is put at 0.
     */
    public void showInputWithHint(String hint) {
        resetSeatStateDelayed();
        giftContainer.removeAllViews();

        bottomPanel.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.removeView(chatRoomMsgLayout);
        contentLayout.addView(chatRoomMsgLayout, params);
        contentLayout.requestLayout();

        if (!TextUtils.isEmpty(hint)) {
            inputEditText.setHint(hint);
        }

        inputEditText.requestFocus();
        inputEditText.setSelection(0);
        toggleGameView(true);
        KeyboardUtils.showSoftInput(inputEditText);
    }


    @Override
    public void onMusicChanged(int eventTag, Music model) {
        updateMusicPanel();
    }


    public void appendMessages(List<CallMessage> msgs) {

        // An empty batch returns at once, so the unread count and the banner are left unchanged.
        if (msgs.size() == 0)
            return;
        msgAdapter.addData(msgAdapter.getItemCount(), msgs);
        gameMsgAdapter.addData(gameMsgAdapter.getItemCount(), msgs);
        // The game list always scrolls to its newest item, while the main list scrolls only when
        // it is already near the bottom.
        gameMsgList.smoothScrollToPosition(gameMsgAdapter.getItemCount());
        if (isAtBottomThreshold3()) {
            chatMsgCount = msgAdapter.getItemCount();
            msgRecycler.smoothScrollToPosition(msgAdapter.getItemCount());
        } else {
            // The count goes up once per batch, not once per message, so a batch of three that
            // arrives while scrolled up adds 1.
            unreadCount += 1;
            newMsgText.setText(getUnreadText());
            newMsgLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Handles Agora engine callbacks for this screen, reaching the activity's seat adapter and
     * seat views through static accessors.
     */
    protected class EngineEventHandler extends IRtcEngineEventHandler {

        private void refreshSeat(ChatRoomSeatInfo seatInfo) {
            GameRoomActivity.getSeatAdapter(GameRoomActivity.this).refreshSeatItem(seatInfo.getSeatId());
        }

        /**
         * Walks the seat rows and skips null rows, empty or "0" uids and blocked seats. It starts
         * the wave on the row whose uid matches, if that row's view is present. It then calls
         * startSpeakAnim on the host or the other seat view when their uid matches. Exceptions are
         * swallowed.
         */
        public void highlightSpeaker(String uid) {
            try {
                List<ChatRoomSeatInfo> rows = GameRoomActivity.getSeatAdapter(GameRoomActivity.this).getData();
                for (int rowNum = 0; rowNum < rows.size(); rowNum++) {
                    ChatRoomSeatInfo seat = rows.get(rowNum);
                    if (seat != null && !TextUtils.isEmpty(seat.getUid()) && !seat.isSeatBlocked()) {
                        if (seat.getUid().equals("0")) {
                            continue;
                        }
                        if (TextUtils.equals(uid, seat.getUid())) {
                            MyWaveView layoutSpeakAnim = (MyWaveView) GameRoomActivity.getSeatAdapter(GameRoomActivity.this).getViewByPosition(rowNum, R.id.layout_speak_anim);
                            if (layoutSpeakAnim != null) {
                                layoutSpeakAnim.startWave();
                            }
                        }
                    }
                }

                if (GameRoomActivity.this.getHostSeatUid().equals(uid)) {
                    GameRoomActivity.accessHostSeatView(GameRoomActivity.this).startSpeakAnim();
                }

                if (GameRoomActivity.getGuestSeatView(GameRoomActivity.this).getChatRoomSeatInfo().getUid().equals(uid)) {
                    GameRoomActivity.getGuestSeatView(GameRoomActivity.this).startSpeakAnim();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAudioMixingFinished() {
            // Resets the static playback flags on RoomMusicSheet and posts ChatRoomPlayEndEvent
            // so that subscribers learn the mix has ended.
            RoomMusicSheet.musicState = 0;
                        RxBus.getDefault().post(new ChatRoomPlayEndEvent());
        }

        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            // Work is posted to the UI thread because highlightSpeaker touches views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (speakers.length <= 0) { //没有人说话
                        return;
                    }

                    for (IRtcEngineEventHandler.AudioVolumeInfo s : speakers) {
                        // Only speakers whose volume is at least the value from getMaxMicCount are
                        // highlighted.
                        if (s.volume >= GameRoomActivity.getMaxMsgCount(GameRoomActivity.this)) {
                            // uid 0 是自己
                            if (s.uid == 0) {
                                // The engine reports the local user as uid 0, so the session uid
                                // is used as the lookup key instead.
                                String myId = UserSession.getUid();
                                highlightSpeaker(myId);
                            } else {
                                highlightSpeaker(s.uid + "");
                            }
                        }
                    }

                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            // Only the local user's own mute changes are handled, and only when muted is true.
            if (uid != Integer.parseInt(UserSession.getUid()))
                return;
            if (muted) {
                String ownerId = GameRoomActivity.this.getHostSeatUid();
                if (String.valueOf(uid).equals(ownerId)) { //房主
                    GameRoomActivity.accessHostSeatView(GameRoomActivity.this).stopSpeakAnim();
                } else if (String.valueOf(uid).equals(GameRoomActivity.getGuestSeatView(GameRoomActivity.this).getChatRoomSeatInfo().getUid())){
                    GameRoomActivity.getGuestSeatView(GameRoomActivity.this).stopSpeakAnim();
                }else { //麦上用户
                    // For an ordinary seat, the seat info is marked closeSpeak and the row is
                    // redrawn on the UI thread.
                    ChatRoomSeatInfo info = GameRoomActivity.this.findSeatByUid(String.valueOf(uid));
                    if (info != null) {
                        info.setCloseSpeak(muted);
                        runOnUiThread(() -> refreshSeat(info));
                    }
                }
            }
        }

    }

    /**
     * Handles the check made before grabbing a red packet. It keeps the red packet id so the open
     * dialog can receive it.
     */
    private class RedPackGrabSubscriber extends AresSubscriber<GrabRedEnvelopeBefore> {

        private String redPackId;

        /**
         * @param redPackId 红包Id
         */
        public RedPackGrabSubscriber(String redPackId) {
            this.redPackId = redPackId;
        }

        @Override
        protected void onSuccess(GrabRedEnvelopeBefore info) {
            // An already grabbed red packet opens the receive screen with the returned info.
            // Otherwise the open dialog is shown with the red packet id and the room id.
            if (info.isIs_grabbed()) {//已经领取过
                ChatRoomRedPackReceiveActivity.start(mActivity, info.getInfo());
            } else {
                Bundle arguments = new Bundle();
                arguments.putString("key_argument_redpack_id", redPackId);
                arguments.putString("key_argument_room_id", mChatRoomDetailInfo.getRoomId());
                BaseDialogFragment.showDialog(mActivity, RedPackOpenDialogFragment.class, arguments);
            }
        }

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
            // The progress indicator is closed after super.onFinallyEnd() has run.
            closeProgress();
        }
    }
}
