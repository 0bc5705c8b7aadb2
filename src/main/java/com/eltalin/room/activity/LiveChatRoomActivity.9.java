/*
 * Runs a live chat room screen built around one seat view for seat 8, a PK vote bar, a full-screen
 * gift animation queue, a chat list and a danmu strip. Bus topics and room messages arrive through
 * handler methods, which parse the message payload, update the seat info held by liveSeatView and
 * then call refreshLiveStatus. Every chat entry passes through addChatMessage, then
 * addChatMessages, then appendMessages. Full-screen gifts wait in giftQueue and are shown one at a
 * time by playNextGiftAnim. State is shared with other classes through the MicStateHolder statics
 * and through static accessors that take the activity as a parameter.
 */
package com.eltalin.room.activity;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorEventListener;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.UserSession;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketInfoEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomManagerInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.chatroom.VoteStartBean;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.rxbus.chatroom.AutoConnectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomCollectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;
import com.eltalin.base.rxbus.chatroom.EnterChatRoomEvent;
import com.eltalin.base.rxbus.chatroom.GiftFullScreenAnimRunEvent;
import com.eltalin.base.rxbus.chatroom.UserInfoUpdateEvent;
import com.eltalin.base.widget.adv.AdvBannerView;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.chatroom.FullScreenAnimView;
import com.eltalin.base.widget.danmu.DanmuView;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListTwoAdapter;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkProgressView;
import com.eltalin.room.widget.VideoPkSeatView;

import roomcore.ActionSheetDialog;
import roomcore.AirDropGiftManager;
import roomcore.DanmuDefaults;
import roomcore.EarReturnManager;
import roomcore.EmojiResolver;
import roomcore.RoomSeatStateManager;

import turntable.TurnTableDialog;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;

import util.ActivityStack;
import util.CacheUtils;
import util.DateUtils;
import util.StringUtils;
import util.TimeFormatter;
import util.ToastUtils;

import busevent.BusEventListener;

import danmu.DanmuItem;

import game.GameManager;

import svga.SvgaParser;
import svga.SvgaVideoItem;

import video.VideoPreprocessor;

import state.MicStateHolder;

import gift.GiftComboHandler;
import gift.GiftComboHandlerFactory;

import airdrop.AirdropActionEvent;

import message.CallMessage;
import message.ChatMessage;

import analytics.AnalyticsTracker;

import bus.EventBusHelper;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener{

    private String logTag = LiveChatRoomActivity.class.getSimpleName();
    /**
     * sendChatMessage sends modes 1 and 2 as a horn through postSystemHorn. Every other value
     * sends ordinary room text.
     */
    private int chatMode = 0;
    private int defaultChatMode = 2;
    private boolean isInSeat=false;
    /**
     * Counts turntable result messages that arrived while the chat list was not scrolled to the
     * bottom. buildNewMsgHint uses it for the new-message hint.
     */
    private int unreadCount=0;
    private View bubbleView;
    private TextView titleText,msgCountText;
    private RelativeLayout bottomLayout;
    private ImageView animationIcon;
    private Animation animation;

    private FrontInfoResponse frontInfo;
    /**
     * Holds the number of chat messages the current user has sent today. sendChatMessage reloads
     * it from the day's cache entry before incrementing it.
     */
    int pendingGiftCount=0;
    private List<ChatRoomSeatInfo> seatInfoList=new ArrayList<>();
    private FrameLayout videoContainer;
    private TextView boxValueView;
    private MyLiveSeatView liveSeatView;
    private ShineRoomIdView roomIdView;
    private TextView inviteNameView;
    private View batterPanel;
    /**
     * Evaluates to 300000 ms, which is five minutes.
     */
    private long hostLeaveTimeoutMs=5*60*1000;
    /**
     * Starts at -1 and is set to 1 when startPunishCountdown starts a timer.
     */
    private int countdownState=-1;
    private LinearLayout bottomBar2;
    private View rootView,emojiPanel;
    private FaceBeautyControlView beautyControlView;
    private Space spacer;
    private View pkCloseView;
    protected FullScreenAnimView fullScreenAnim;
    private VideoPreprocessor giftAnimator = new VideoPreprocessor();
    private SendGiftAnimView giftAnimView;

    private ScaleAnimation scaleAnim;
    private AnimatorSet giftAnimatorSet;

    private VideoPkProgressView pkProgressView;
    private TextView pkHintText;

    private CountDownTimer countDownTimer2;

    private int maxMsgCount=10;

    private RelativeLayout countdownLayout;
    private RelativeLayout headerLayout;
    private Button actionButton;
    private VideoPkSeatView leftPkSeat;

    private View bottomView;
    private RelativeLayout pkLayout;
    private VideoPkSeatView pkRightSeat,leftPkSeatCopy,rightPkSeatCopy;
    private FrameLayout localVideoContainer;
    private Map<String, ViewGroup> viewCache=new HashMap<>();
    /**
     * When this is non-null, handleTurnTableResult forwards game progress and results to the
     * dialog.
     */
    private TurnTableDialog chatRoomSession;
    private Bitmap avatarBitmap;
    private RecyclerView giftRecycler;
    private RoundImageView avatarView;

    private ChatRoomSimpleMemberListTwoAdapter memberAdapter;

    private DanmuView danmuView;
    private RecyclerView chatRecyclerView;
    /**
     * Injected by ARouter. Most handlers dereference it without a null check, so it must be set
     * before any event or send method runs.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;

    /**
     * A FIFO of full-screen animations that are waiting to play. playNextGiftAnim polls at most
     * one item each time a run event arrives.
     */
    private Queue<GiftFullScreenAnimInfo> giftQueue = new LinkedList<>();
    private boolean isGiftAnimating=false;
    /**
     * startAnim uses this parser to load SVGA items from a URL or a local path.
     */
    private SvgaParser liveControlHelper;
    private AdvBannerView bannerView;

    private long countTime;
    int giftCountA=0,giftCountB=0;

    /**
     * Other classes read it through the static getPkInvitedUid bridge.
     */
    private String pkInvitedUid;

    /**
     * Copies the type, url, message and SVGA config from the enter event into a MountsInfo and
     * passes it to showMountsAnim.
     */
    private void handleEnterChatRoomEvent(EnterChatRoomEvent event) {
        showMountsAnim(new MountsInfo(event.getType(), event.getUrl(), event.getMessage(), event.getSvgaConfig()));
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
        MicStateHolder.micMuted = !MicStateHolder.micMuted;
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
        activity.showTurnTableGame(info);
    }

    /**
     * Ignores the event's contents and asks the GameManager singleton to reload the game.
     */
    private static void refreshPacketInfo(UpdatePacketInfoEvent event) {
        GameManager.instance().reloadGame();
    }

    /**
     * Only handles type 104 messages for seat 8 and ignores everything else. The emoji resource id
     * comes from EmojiResolver based on the message text.
     */
    private void handleEmojiMessage(CallMessage data) {
        if (data.getType() == 104) {
            int seatId = data.getSeatInfo().getSeatId();
            int emojiId;
            final String text = data.getContent();
            if (seatId == 8) {
                emojiId = EmojiResolver.getEmojiResId(data.getContent());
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
        return activity.buildRoomText();
    }

    /**
     * Stores the auto-connect setting from the event on the shared room detail, so later code
     * reads the updated value.
     */
    private void onAutoConnectEvent(AutoConnectEvent event){
        mChatRoomDetailInfo.setAutoConnectSeat(event.getAutoConnect());
    }
    /**
     * Flips the enabled flag on the EarReturnManager singleton and then refreshes the remote mic
     * state to match.
     */
    private void toggleEarReturn() {
        EarReturnManager.getInstance().setEnabled(!EarReturnManager.getInstance().isEnabled());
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
             liveControlHelper.loadFromUrl(downloadUrl, new SvgaParser.SvgaLoadCallback() {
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
                thiz.updateCollectState(event.getStatus());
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
        if (data.sendTime >= 500  *7) {
            return;
        }
        //有人下麦
        ChatRoomSeatInfo receiveInfo = parseJson(data.payload, ChatRoomSeatInfo.class);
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
        activity.refreshRoomViews();
    }

    private void onMemberOnline2(ChatRoomMemberOnlineInfo event){
       onMemberOnline(event);
    }
    /**
     * Uses the same 3500 sendTime cutoff as onSeatCleared. A new occupant of seat 8 hides
     * batterPanel and replaces the seat info shown by liveSeatView.
     */
    private void onSeatTaken(ChatMessage data) {
        if (data.sendTime >= 500  *7) {
            return;
        }
        //有人上麦
        final ChatRoomSeatInfo receiveInfo = parseJson(data.payload, ChatRoomSeatInfo.class);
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
            helper.request(ActivityStack.getInstance().getCurrentActivity(), perms,
                    "聊天室中的语音",
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void notOpen(List<String> deniedPermissions, String tip) {
                            AirDropGiftManager.getInstance().sendGift(getMaxSeatCount(), true, mChatRoomDetailInfo.getRoomId(), null);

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
        activity.refreshRoomData();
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
        activity.applyRoomState(state);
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
     * scrolled up, unreadCount grows and bottomBar2 shows the hint; otherwise the list scrolls to
     * the bottom on the UI thread.
     */
    private void handleTurnTableResult(TurnTableGameInfo gameInfo) {
        if (gameInfo.getNow_info().is_winner && gameInfo.getNow_info().show_content != null && gameInfo.getNow_info().show_content.length() > 0) {
            CallMessage msg = new CallMessage();
            msg.setType(130);
            msg.setContent(gameInfo.getNow_info().show_content);
            msg.setColor("#009BFC");
            addChatMessage(msg);
            if (!isAtBottom()) {
                unreadCount++;
                msgCountText.setText(buildNewMsgHint());
                bottomBar2.setVisibility(View.VISIBLE);
            }else {
                mActivity.runOnUiThread(() -> scrollMsgToBottom());
            }

        }
        // A status of 1 for a player who did not win shows progress. A status of 2, or any win,
        // shows the result. So status 1 with is_winner set goes to showGameResult.
        if (chatRoomSession != null) {
            if (gameInfo.getStatus() == 1 && !gameInfo.getNow_info().is_winner) {
                chatRoomSession.showGameProgress(gameInfo);
            }else if (gameInfo.getStatus() == 2 || gameInfo.getNow_info().is_winner){
                chatRoomSession.showGameResult(gameInfo);
            }

        }
    }

    static AnimatorSet getGiftAnimatorSet(LiveChatRoomActivity activity) {
        return activity.giftAnimatorSet;
    }

    static void callReloadRoom(LiveChatRoomActivity activity) {
        activity.reloadRoom();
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
        BizLayer.getInstance().getMineModule().getMineUserInfo(new RefreshUserInfoCallback(this));
    }

    /**
     * Role changes apply only when sendTime is below 3500. The current user becomes user type 2
     * when status is true and 0 otherwise, and the seat 8 occupant's grade follows the same rule.
     */
    private void onManagerStatusChanged(ChatMessage data) {
        ChatRoomManagerInfo managerInfo = parseJson(data.payload, ChatRoomManagerInfo.class);
        if (data.sendTime < 500  *7) {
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
        data.payload=managerInfo.getContent();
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
        activity.reloadSeats();
    }

    /**
     * Shows the event's notice text, with no title argument.
     */
    private void onChatRoomEvent(AirdropActionEvent event){
        showNotice(null, event.getNotice());
    }

    private void onIgnoredRoomEvent(ChatMessage data) {
    }

    private void onBlankAction() {
    }

    static AdvBannerView getBannerView(LiveChatRoomActivity activity) {
        return activity.bannerView;
    }

    static RelativeLayout getBottomLayout(LiveChatRoomActivity activity) {
        return activity.bottomLayout;
    }

    static void callShowEmojiResponse(LiveChatRoomActivity activity, EmojiResponse response) {
        activity.showEmojiResponse(response);
    }

    /**
     * Skips events with an empty room id, a null gift, or gift type id 1397. The factory chooses a
     * handler from the gift type, and a null handler means the combo is ignored.
     */
    private void onGiftComboFinish(GiftComboFinishEvent event){
        if (!TextUtils.isEmpty(event.getRoomId())&&event.getGiftInfo()!=null&&event.getGiftInfo().getTypeId()!=1397){
            GiftComboHandler handler= GiftComboHandlerFactory.create(event.getGiftInfo().getType());
            if (handler!=null)
                handler.handleCombo(this,mChatRoomDetailInfo,event.getGiftInfo(),false);
        }
    }

    private void onEmptyHandler(){
    }

    /**
     * Adds a danmu item to the local view only. Nothing is sent to the server.
     */
    public void showDanmuLocal(String content) {
        danmuView.addDanmu(new DanmuItem(content), false, true);
    }

    /**
     * Waits 300 ms on mHandler before refreshing the chat list.
     */
    public void scheduleRefresh() {
        mHandler.postDelayed(()->refreshChatList(),300);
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
     * Applies the audio level and records the send before passing the text to RoomSeatStateManager
     * for this room.
     */
    public void sendDanmuText(String content) {
        applyAudioLevel();
        AnalyticsTracker.getInstance().track(mChatRoomDetailInfo, "发送弹幕", 3);
        RoomSeatStateManager.getInstance().sendDanmu(content, mChatRoomDetailInfo.getRoomId(), null);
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
     * code and color through RoomSeatStateManager.
     */
    public void sendEmojiMessage(String emojiCode, int color) {
        applyAudioLevel();
        AnalyticsTracker.getInstance().track(mChatRoomDetailInfo, "发送弹幕", 3);

        RoomSeatStateManager.getInstance().sendEmoji(emojiCode, color, mChatRoomDetailInfo.getRoomId(), null);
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
            AnalyticsTracker.getInstance().track(mChatRoomDetailInfo, "发送弹幕", 3);

             // The text is sent with the colorful font, together with frontInfo when one is set
             // and without it otherwise.
             if (mode != 1 && mode != 2) {
                 if (frontInfo != null)
                        RoomSeatStateManager.getInstance().sendChatText(inputText, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getColorfulFont(), frontInfo,null);
                 else
                     RoomSeatStateManager.getInstance().sendPlainText(inputText, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getColorfulFont(), null);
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
            restoreChatLayout();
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

}
