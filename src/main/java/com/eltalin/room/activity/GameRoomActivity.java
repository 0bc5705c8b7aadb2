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
import fk.TurnTableDialog;
import gk.ActionSheetDialog;
import gk.ChatRoomNavigator;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import kh.ToastUtils;

import kp.BusEventListener;

import lk.RoomPresenter;

import sb.SvgaParser;

import ye.CallMessage;
import ye.ChatMessage;

/**
 * Registered with ARouter under "/room/GameRoomActivity". It serves as its own bus event listener,
 * touch listener and action sheet listener, so all those callbacks arrive on this same instance.
 */
@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {
    private LinearLayout llMenu;
    private TextView tvRedbagCount;
    private FrameLayout chatRoomMsgLayoutWrapper;
    private RelativeLayout rlEnterRedbag;
    private FrameLayout flGameContainer;
    private DonutProgress enterRoomRedbagPB;
    private LinearLayout llMenu2;
    private TextView tvRedbagTime;
    private RecyclerView chatRoomMsgLayout;
    private ImageView giftImg;
    private FrameLayout flBottom;
    private AnimatorSet heartRateAni;
    private Space bottomSpace;
    private Animation redbagAnimation;
    private View blankView;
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
    private RoomPresenter roomPresenter;
    private Runnable redbagRunnable;
    private TextView applyText;
    private long redbagCountTime;
    /**
     * Holds the last red bag dialog that was shown, so showEnterRoomRedbagDialog can refuse to
     * open a second one while this one is still showing.
     */
    private ChatRoomMoney chatRoomMoney;
    private CountDownTimer countDownTimer;
    private EmojiAdapter emojiAdapter;
    private DanmuView danmuView;
    public GiftDialogFragment giftDialogFragment;
    public SVGAImageView svgaImageViewGift;
    protected FullScreenAnimView fullScreenAnimView;
    private EnterRoomFullScreenAnimView enterRoomAnimView;
    private long enterTime;
    private ImageView ivBottom;
    private View emptyView;
    private ImageView mClose;
    private FrontInfoResponse frontInfoResponse;
    private View maskView;
    private ViewPager2 viewPager;
    protected EngineEventHandler engineEventHandler;
    private RoundImageView avatarImage;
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
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private RecyclerView seatRecycler;
    private GameRoomSeatAdapter seatAdapter;
    private SendGiftAnimView sendGiftAnimView;
    private TextView tvHostName;
    private RecyclerView memberRecycler;
    private ImageView imgMicSwitch;
    private TurnTableDialog gameRoomHelper;
    private ChatRoomSimpleMemberListAdapter memberAdapter;
    private ImageView ivShare;
    private Bitmap bitmap;
    private RecyclerView chatMsgRecycler;
    private TextView tvFollow;
    private ChatRoomMsgAdapter msgAdapter;
    private LinearLayout llChatRoomRewardTips;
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
    private boolean adminFlag = false;
    private boolean isOnSeat = false;
    private boolean hasSendPKGift = false;
    private int musicIndex = 0;
    private List<Music> musicList = new ArrayList<>();
    public boolean hasEnterRedbag = false;
    /**
     * Starts as true, and the kick-out branch sets it to true again right before finish().
     */
    private boolean shouldExit = true;
    int giftCount = 0;
    private IChatRoomService.RoomMode roomMode = IChatRoomService.RoomMode.DEFAULT;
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
            ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomHostUid());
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
        callMessage.setUid(chatMessage.uid);
        callMessage.setGiftDetail(chatRoomGiftDetail);
        callMessage.setChatMessage(roomMessage);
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
                if (chatMessage.delay > 3500L) {
                    return;
                }
                showHornMessage(parseJson(chatMessage.content, ChatRoomHorn.class).getMessage());
                addMessage(buildCallMessage(chatMessage));
                break;
            case 2:
                onUserEnterMessage(chatMessage);
                break;
            case 3:
                onUserExitMessage(chatMessage);
                break;
            case 4:
                onSeatInfoMessage(chatMessage);
                break;
            case 5:
                onMountsEnterMessage(chatMessage);
                break;
            case 6:
                onVisitPopularityMessage(chatMessage);
                break;
            case 7:
                onPopularityMessage(chatMessage);
                break;
            case 8: {
                ChatRoomRedBagBean chatRoomRedBagBean = parseJson(chatMessage.content, ChatRoomRedBagBean.class);
                // The content is overwritten with the sender's nickname, so buildCallMessage uses
                // the name as the text. The full red bag bean rides along through setRedBagBean.
                chatMessage.content = chatRoomRedBagBean.getNickName();
                CallMessage redBagMessage = buildCallMessage(chatMessage);
                redBagMessage.setRedBagBean(chatRoomRedBagBean);
                addMessage(redBagMessage);
                break;
            }
            case 9: {
                ChatRoomNobelBean chatRoomNobelBean = parseJson(chatMessage.content, ChatRoomNobelBean.class);
                CallMessage nobelMessage = buildCallMessage(chatMessage);
                nobelMessage.setNobelBean(chatRoomNobelBean);
                addMessage(nobelMessage);
                break;
            }
            case 10:
                onSystemMessage(chatMessage);
                break;
            case 11: {
                // 投票
                if (chatMessage.delay > 3500L) {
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
                    updateVoteState(voteInfos.get(i), isVoteOver);
                }
                // One full adapter refresh after every voter has been updated, so all seats show
                // the new vote state together.
                seatAdapter.notifyDataSetChanged();
                break;
            }
            case 12: {
                if (chatMessage.delay > 3500L) {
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
                refreshBackground();
                break;
            }
            case 14: {
                // 踢出房间
                if (chatMessage.delay > 3500L) {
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
                if (chatMessage.delay > 3500L) {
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
                if (adminFlag || mChatRoomDetailInfo.getUserType() == 1 || UserSession.getAccount().getUserInfo().isSuperAdmin()) {
                    ChatRoomCollectRoomBean collectData = parseJson(chatMessage.content, ChatRoomCollectRoomBean.class);
                    chatMessage.content = collectData.getTips();
                    addMessage(buildCallMessage(chatMessage));
                }
                break;
            case 19: {
                if (chatMessage.delay > 3500L) {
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
                    llRedPackLayout.setVisibility(View.VISIBLE);
                }
                if (magicChangeUserBean.getMessageType() == 2 && !TextUtils.isEmpty(magicChangeUserBean.getUid()) && magicChangeUserBean.getUid().equals(UserSession.getUid())) {
                    llRedPackLayout.setVisibility(View.GONE);
                    ToastUtils.show("您的魔法被解除了");
                }
                // Seats are refreshed for sub-types 0 and 2, and a magic chat line is added for 0
                // and 1, whoever the target is.
                if (magicChangeUserBean.getMessageType() == 0 || magicChangeUserBean.getMessageType() == 2) {
                    refreshSeatInfo();
                }
                if (magicChangeUserBean.getMessageType() == 0 || magicChangeUserBean.getMessageType() == 1) {
                    addMessage(buildMagicMessage(magicChangeUserBean));
                }
                break;
            }
            case 20: {
                if (chatMessage.delay > 3500L) {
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
                if (chatMessage.delay > 3500L) {
                    return;
                }
                // Any exception here, such as malformed JSON or a null uid array, is caught and
                // ignored. The message then has no further effect, and handling of later messages
                // goes on normally.
                try {
                    ChatRoomConversionData chatRoomConversionData = parseJson(chatMessage.content, ChatRoomConversionData.class);
                    if (chatRoomConversionData.isIsRefreshSeatInfo()) {
                        refreshSeatInfo();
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
                if (chatMessage.delay > 3500L) {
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
                    refreshPrivilege();
                } catch (Exception e) {
                }
                break;
            case 24: {
                if (chatMessage.delay > 3500L) {
                    return;
                }
                ChatRoomChangeData roomChangeData = parseJson(chatMessage.content, ChatRoomChangeData.class);
                // Seat count and background are written first, then the background is refreshed
                // and the seat list is reloaded.
                mChatRoomDetailInfo.setSeatNum(roomChangeData.getSeatNum());
                mChatRoomDetailInfo.setBackground(roomChangeData.getBackgroundUrl());
                refreshBackground();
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
                refreshSeatInfo();
                break;
            case 30: {
                // This branch parses extra, not content. The game id becomes a string through "" +
                // and the room id through String.valueOf. For example, a numeric room id 123 is
                // stored as "123".
                UpdateRoomTypeResponse response = parseJson(chatMessage.extra, UpdateRoomTypeResponse.class);
                mChatRoomDetailInfo.setRoomName(response.getRoomName());
                mChatRoomDetailInfo.setIcon(response.getIcon());
                mChatRoomDetailInfo.setGameId("" + response.getGameId());
                mChatRoomDetailInfo.setRoomId(String.valueOf(response.getRoomId()));
                mChatRoomDetailInfo.setGameVersion(response.getGameVersion());
                mChatRoomDetailInfo.setSourceUrl(response.getSourceUrl());
                setRoomTitle(mChatRoomDetailInfo.getRoomName());
                ImageLoader.loadImage(mActivity, mChatRoomDetailInfo.getIcon(), avatarImage);
                // The onExitGame JavaScript call is queued on the web view rather than run inline.
                // loadGame() is then called at once in this same pass.
                gameWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        gameWebView.loadUrl("javascript:onExitGame()");
                    }
                });
                loadGame();
                break;
            }
            case 32: {
                if (chatMessage.delay > 3500L) {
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
                addMessage(buildCallMessage(chatMessage));
                break;
            case 104: {
                ChatRoomEmoijData chatRoomEmoijData = parseJson(chatMessage.content, ChatRoomEmoijData.class);
                chatMessage.content = chatRoomEmoijData.getText();
                CallMessage callMessage = buildCallMessage(chatMessage);
                callMessage.setGameResult(chatRoomEmoijData.getGameResult());
                // This is the reverse of the delay guards: a delay under 3500 goes to the dice
                // animation path, and 3500 or more is only added to the chat. For example, delay
                // 3499 animates and delay 3500 just appends.
                if (chatMessage.delay < 3500L) {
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
                CallMessage callMessage = buildCallMessage(chatMessage);
                callMessage.setEmojiResponse(emojiResponse);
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
                .setOnRedbagResultListener(new ChatRoomMoney.OnRedbagResultListener() {
            @Override
            public void onResult(boolean received) {
                // The received flag is stored whether it is true or false. Only on true is the red
                // bag layout's animation cleared and detached, and the layout set to GONE, so it
                // stops and disappears.
                GameRoomActivity activity = GameRoomActivity.this;
                activity.hasEnterRedbag = received;
                if (received) {
                    GameRoomActivity.getRedbagLayout(activity).clearAnimation();
                    GameRoomActivity.getRedbagLayout(GameRoomActivity.this).setAnimation(null);
                    GameRoomActivity.getRedbagLayout(GameRoomActivity.this).setVisibility(View.GONE);
                }
            }
        });
    }

    private void onCollectStatusEvent(CollectChatRoomStatusEvent collectChatRoomStatusEvent) {
        // setCollectStatus is run through runOnUiThread, so it is applied on the main thread
        // whichever thread delivers the event.
        mActivity.runOnUiThread(() -> mChatRoomDetailInfo.setCollectStatus(collectChatRoomStatusEvent.getCollectStatus()));
    }
}
