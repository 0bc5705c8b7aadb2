/*
 * Runs a voice chat room screen built from two fixed seat views (hostSeatView and guestSeatView),
 * a seat list adapter for the other seats, two chat lists that receive every message, and queues
 * of entrance and full-screen gift animations. Room and bus messages reach the on… handlers, which
 * parse the payload and update seat state, the apply-for-seat label and the chat lists. The apply
 * label's text also serves as state: onLineUpMessage writes it, and onSeatActionClick matches on
 * it to choose a dialog or a seat change. Animations play one at a time, and each play method
 * polls its queue only when its view is idle.
 */
package com.eltalin.room.activity;
import android.animation.AnimatorSet;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSpeakInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomThroneMessageData;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.LineUpOnSeatInfo;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.chatroom.VoteStartBean;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.rxbus.call.StartCallingEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomCollectEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.rxbus.chatroom.GiftFullScreenAnimRunEvent;
import com.eltalin.base.rxbus.chatroom.UserInfoUpdateEvent;
import com.eltalin.base.widget.adv.AdvBannerView;
import com.eltalin.base.widget.chatroom.EnterRoomFullScreenAnimView;
import com.eltalin.base.widget.chatroom.FullScreenAnimView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.GameRoomSeatAdapter;
import com.eltalin.room.dialog.BottomControlDialog;
import com.eltalin.room.dialog.ChatRoomMoney;
import com.eltalin.room.widget.MySeatView;
import eventbus.EventBusHelper;
import turntable.TurnTableDialog;
import chatroom.ActionSheetDialog;
import chatroom.AirDropGiftManager;
import chatroom.ChatRoomNavigator;
import chatroom.EmojiResolver;
import chatroom.QueueManager;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import util.CacheUtils;
import util.StringUtils;
import util.ToastUtils;

import bus.BusEventListener;

import game.GameManager;

import svga.SvgaParser;

import mic.MicStateHolder;

import giftcombo.GiftComboHandler;
import giftcombo.GiftComboHandlerFactory;

import airdrop.AirdropActionEvent;

import message.CallMessage;
import message.ChatMessage;

@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {

    private String tag = GameRoomActivity.class.getSimpleName();
    /**
     * Set only by checkOwnerStatus: true when the current account's accid equals the room owner's.
     * It is also passed to the control dialog, and it lets onLineUpMessage show the queue count.
     */
    private boolean adminFlag = false;
    /**
     * Reloaded from isSeatMusicEnabled before the control dialog opens. onSeatMusicMessage also
     * overwrites it through an assignment inside its conditions, but only when the seat belongs to
     * the current user, because && short-circuits.
     */
    private boolean musicEnabled = false;
    /**
     * Read by the seat click handlers to refuse a second seat. By the time it is passed to
     * changeSeat it is always false, because a true value returns early.
     */
    private boolean isOnSeat = false;
    private Bitmap blurBitmap;
    private SvgaParser bannerHelper;
    private AdvBannerView bannerView;
    protected FullScreenAnimView fullScreenAnimView;
    private EnterRoomFullScreenAnimView enterRoomAnimView;
    private View rootView, pendingView;
    private long countTime;
    private int unreadCount = 0;
    /**
     * Set to true by onStartCalling just before the activity finishes.
     */
    private boolean shouldExit = true;
    int lastSeatId = 0;
    private LinearLayout newMsgLayout;
    private LinearLayout hostVoteLayout, guestVoteLayout;
    private TextView hostVoteText, guestVoteText;
    private MySeatView hostSeatView, guestSeatView;
    /**
     * Filled by ARouter field injection. The handlers dereference it without null checks, so it
     * must be set before any of them run.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private List<ChatRoomSeatInfo> seatInfoList = new ArrayList<>();
    private List<AirDropGiftBean> airDropGifts = new ArrayList<>();
    /**
     * Entrance animations waiting to play, in FIFO order. Only playNextMounts consumes this queue.
     */
    private Queue<MountsInfo> mountsQueue = new LinkedList<>();
    /**
     * Full-screen gift animations waiting to play. Only playNextGiftAnim polls this queue, and it
     * takes one entry per call.
     */
    private Queue<GiftFullScreenAnimInfo> fullScreenGiftQueue = new LinkedList<>();
    private TextView applyText, announceText;
    //聊天列表
    private RecyclerView gameMsgList, msgRecycler;
    /**
     * appendToChatList adds every message to both adapters at the end, so the two lists grow in
     * step. msgAdapter's count is the one used for scrolling.
     */
    private ChatRoomMsgAdapter chatMsgAdapter, msgAdapter;
    /**
     * Set to msgAdapter's item count each time a new message auto-scrolls the lists.
     */
    private int chatMsgCount;
    private SmoothScrollLayoutManager layoutManager;

    private SelfSendGiftInfo selfSendGiftInfo;
    private TextView hintText;
    private TextView comboText;
    private Animation batterAnimation;
    private GameRoomSeatAdapter seatAdapter;    //坑位列表
    private FrameLayout giftContainer;
    private AnimatorSet comboAnimator;
    private ImageView batterIconView;
    /**
     * The turntable dialog while it is shown. onTurnTableUpdate forwards game updates only when
     * this field is non-null.
     */
    private TurnTableDialog gameRoomHelper;
    private ChatRoomMoney chatRoomMoney;

    private TextView levelText;
    private Space spacer;

    private EmoticonsEditText inputEditText;

    // 宝座消息，只显示给指定的用户
    private void onThroneMessage(ChatMessage chatMessage) {
        try {
            // A failed parse, or a null uid list, throws into the empty catch below, so a
            // malformed throne message is dropped without any trace.
            ChatRoomThroneMessageData messageData = parseData(chatMessage.data, ChatRoomThroneMessageData.class);
            if (messageData.getUidArr().contains(UserSession.getCurrentUid())) {
                CallMessage callMessage = new CallMessage();
                // The ChatRoomChatMessage must be attached first, because the chat tag type is
                // stored on it through getChatMessage().
                callMessage.setChatMessage(new ChatRoomChatMessage());
                callMessage.setType(chatMessage.type);
                callMessage.setContent(messageData.getMsg());
                callMessage.setFontColor(messageData.getFontColor());
                callMessage.getChatMessage().setChatTagType(messageData.getChatTagType());
                addChatMessage(callMessage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Starts at most one entrance animation per call, and only when the view is not already
     * playing and the queue is non-empty.
     */
    private void playNextMounts() {
        if (!enterRoomAnimView.isPlaying() && mountsQueue.size() != 0) {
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
        chatMsgAdapter.addItem(chatMsgAdapter.getItemCount(), callMessage);
        // When at the bottom, both lists scroll to msgAdapter's count. Otherwise the message is
        // counted as unread: for example, with 3 unread messages the counter becomes 4 and the
        // hint text and new-message bar are refreshed.
        if (isAtBottomThreshold3()) {
            chatMsgCount = msgAdapter.getItemCount();
            msgRecycler.smoothScrollToPosition(msgAdapter.getItemCount());
            gameMsgList.smoothScrollToPosition(msgAdapter.getItemCount());

        } else {
            unreadCount++;
            hintText.setText(getUnreadCountText());
            newMsgLayout.setVisibility(View.VISIBLE);

        }
    }

    private void onMemberOnline(ChatRoomMemberOnlineInfo info) {
        updateOnlineMembers(info);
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
        if (fullScreenAnimView.isAnimRunning() || fullScreenGiftQueue.size() == 0) {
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
        collectSendGiftPersons(sendGiftPersonList, null);
        //存储礼物对象
        CacheUtils.put("SendGiftPersonList", sendGiftPersonList);
        musicEnabled = isSeatMusicEnabled();
        ChatRoomNavigator.getInstance().showControlDialog(
                mActivity,
                mChatRoomDetailInfo,
                adminFlag,
                musicEnabled,
                2,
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
                        // On dismiss, GameManager is refreshed and its source is set again.
                        GameManager.getInstance().refresh();
                        GameManager.getInstance().setSource(2);
                    }
                }
        );
    }

    private void onCollectEvent(ChatRoomCollectEvent event) {
        updateCollectView(event.type);
    }

    // 上麦排队消息
    private void onLineUpMessage(ChatMessage chatMessage) {
        // Messages with elapsed of 3500 or more are ignored entirely, so the shared queue count is
        // not updated for them either.
        if (chatMessage.elapsed >= 3500L) {
            return;
        }
        LineUpOnSeatInfo lineUpInfo = parseData(chatMessage.data, LineUpOnSeatInfo.class);
        // The queue count lives in the QueueManager singleton, so later readers such as the admin
        // label see this value.
        QueueManager.getInstance().setQueueCount(lineUpInfo.getPeopleNumOnQueue());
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
            applyText.setText("申请队列" + QueueManager.getInstance().getQueueCount());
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
            AirDropGiftManager.getInstance().changeSeat(getMySeatId(), true, mChatRoomDetailInfo.getRoomId(), null);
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
            AirDropGiftManager.getInstance().changeSeat(hostSeatView.getChatRoomSeatInfo().getSeatId(), isOnSeat, mChatRoomDetailInfo.getRoomId(), null);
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
        ChatRoomSpeakInfo speakInfo = parseData(chatMessage.data, ChatRoomSpeakInfo.class);
        // The payload is replaced with a formatted notice that uses the seat's 1-based position.
        // For example, adapter position 2 is shown as 3.
        chatMessage.data = String.format(getString(speakInfo.isStatus() ? R.string.open_seat_music : R.string.close_seat_music),
                Integer.valueOf(seatAdapter.getPositionBySeatId(speakInfo.getSeatId()) + 1));
        // The notice is added to the chat even for old messages, because the elapsed check only
        // guards the seat state updates below.
        addChatMessage(toCallMessage(chatMessage));
        // Seat id 8 updates hostSeatView and seat id 9 updates guestSeatView. Every other id goes
        // through seatAdapter.
        if (speakInfo.getSeatId() == 8) {
            if (chatMessage.elapsed >= 3500L) {
                return;
            }
            hostSeatView.getChatRoomSeatInfo().setMusic(speakInfo.isStatus());
            if (hostSeatView.getChatRoomSeatInfo().getUid().equals(UserSession.getCurrentUid()) && !(musicEnabled = speakInfo.isStatus())) {
                // When the current user's own seat music is switched off, the action sheet is
                // released and onSeatMusicClosed runs.
                ActionSheetDialog.getInstance().release();
                onSeatMusicClosed();
            }
        } else if (speakInfo.getSeatId() == 9) {
            if (chatMessage.elapsed >= 3500L) {
                return;
            }
            guestSeatView.getChatRoomSeatInfo().setMusic(speakInfo.isStatus());
            guestSeatView.refreshSeat();
            if (guestSeatView.getChatRoomSeatInfo().getUid().equals(UserSession.getCurrentUid()) && !(musicEnabled = speakInfo.isStatus())) {
                ActionSheetDialog.getInstance().release();
                onSeatMusicClosed();
            }
        } else if (chatMessage.elapsed < 3500L) {
            seatAdapter.findSeatById(speakInfo.getSeatId()).setMusic(speakInfo.isStatus());
            seatAdapter.notifySeatChanged(speakInfo.getSeatId());
            if (seatAdapter.findSeatById(speakInfo.getSeatId()).getUid().equals(UserSession.getCurrentUid()) && !(musicEnabled = speakInfo.isStatus())) {
                ActionSheetDialog.getInstance().release();
                onSeatMusicClosed();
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
                AirDropGiftManager.getInstance().changeSeat(guestSeatView.getChatRoomSeatInfo().getSeatId(), isOnSeat, mChatRoomDetailInfo.getRoomId(), null);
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
        // A user muted through isSelfMuted cannot unmute themselves. They only get a toast.
        if (isSelfMuted()) {
            ToastUtils.show("已被管理员禁麦");
            return;
        }
        // MicStateHolder.micMuted is a static flag, so this toggle is seen by every reader of that
        // class. updateMicMuteState then applies it.
        MicStateHolder.micMuted = !MicStateHolder.micMuted;
        updateMicMuteState();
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
            callMessage.setFontColor("#009BFC");
            addChatMessage(callMessage);
            if (!isAtBottomThreshold3()) {
                unreadCount++;
                hintText.setText(getUnreadCountText());
                newMsgLayout.setVisibility(View.VISIBLE);
            } else {
                // Scrolling is posted through runOnUiThread, so it runs on the main thread
                // whichever thread delivered the update.
                mActivity.runOnUiThread(() -> scrollToBottom());
            }
        }
        if (gameRoomHelper != null) {
            // A running game (status 1) that has no winner updates the dialog. Status 2, or any
            // winner, shows the result. For example, status 1 with is_winner true goes to
            // showResult.
            if (gameInfo.getStatus() == 1 && !gameInfo.getNow_info().is_winner) {
                gameRoomHelper.updateGameInfo(gameInfo);
            } else if (gameInfo.getStatus() == 2 || gameInfo.getNow_info().is_winner) {
                gameRoomHelper.showResult(gameInfo);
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
                        onCollectSuccess(GameRoomActivity.this, type);
                    }
                });
    }

    private void onAirdropAction(AirdropActionEvent event) {
        openGiftDialog(null, event.getIndex());
    }

    private void onDiceEmojiMessage(CallMessage event) {
        // Only type 104 is handled. Seat 8 uses hostSeatView, seat 9 uses guestSeatView, and any
        // other seat goes through seatAdapter.
        if (event.getType() == 104) {
            int seatNum = event.getChatMessage().getSeatId();
            String emoijiText = event.getContent();
            if (seatNum == 8) {
                int emojiRes = EmojiResolver.getEmojiRes(event.getContent());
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
                    addChatMessage(event);
                }
                // After 1500 ms the dice event is reposted on RxBus and the emoji view is hidden.
                // Other emoji only hide, because they were already added to the chat.
                hostSeatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (emoijiText.equals("[摇骰子]")) {
                            RxBus.getDefault().post(event);
                        }
                        getSeatViewNineOwner(GameRoomActivity.this).getIvHostEmoij().setVisibility(View.GONE);
                    }
                }, 1500);
            } else if (seatNum == 9) {
                int emojiRes = EmojiResolver.getEmojiRes(event.getContent());
                guestSeatView.getIvHostEmoij().setVisibility(View.VISIBLE);
                if (emoijiText.equals("[摇骰子]")) {
                    guestSeatView.getIvHostEmoij().setImageResource(emojiRes);
                    AnimationDrawable animationDrawable = (AnimationDrawable) guestSeatView.getIvHostEmoij().getDrawable();
                    animationDrawable.start();
                } else {
                    ImageLoader.load(mActivity, emojiRes, guestSeatView.getIvHostEmoij());
                    addChatMessage(event);
                }
                guestSeatView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (emoijiText.equals("[摇骰子]")) {
                            RxBus.getDefault().post(event);
                        }
                        getSeatViewNine(GameRoomActivity.this).getIvHostEmoij().setVisibility(View.GONE);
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
                        addChatMessage(event);
                    }
                } else {
                    addChatMessage(event);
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
                setRoomTitle(hostSeat.getUsername() + "-" + mChatRoomDetailInfo.getRoomName());
                hostVoteLayout.setVisibility(hostSeat.isStartVoteFlag() ? View.VISIBLE : View.GONE);
                hostVoteText.setText(String.valueOf(hostSeat.getVoteNum()));
            } else {
                setRoomTitle(mChatRoomDetailInfo.getRoomName());
                hostVoteLayout.setVisibility(View.GONE);
            }
        }
        // The host seat view is refreshed in every case, even when the title is not touched.
        hostSeatView.refreshSeat();
    }

    private void showTurnTableDialog(TurnTableGameInfo gameInfo) {
        // A new dialog is built on every call, and the field holds the latest one.
        gameRoomHelper = new TurnTableDialog(mActivity);
        gameRoomHelper.setBackgroundBitmap(blurBitmap);
        gameRoomHelper.setRoomId(mChatRoomDetailInfo.getRoomId());
        gameRoomHelper.setCanceledOnTouchOutside(false);
        gameRoomHelper.show();
        // The game info is set after show(), with the background, room id and outside-touch
        // setting already applied.
        gameRoomHelper.setGameInfo(gameInfo);
        gameRoomHelper.setOnCloseListener(new TurnTableDialog.OnCloseListener() {
            @Override
            public void onClose() {
                // On close, setTurnTableDialog clears the reference, so onTurnTableUpdate stops
                // forwarding updates.
                setTurnTableDialog(GameRoomActivity.this, null);
            }
        });
        gameRoomHelper.setOnResultListener(new TurnTableDialog.OnResultListener() {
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
        QueueManager.getInstance().setLocked(!QueueManager.getInstance().isLocked());
        refreshMicMute();
    }

    //检测当前登录账号是否为房主
    private void checkOwnerStatus() {
        String ownerId = getRoomOwnerAccid();
        String accid = UserSession.getInstance().getUserInfo().getAccid();
        // An empty owner id always clears adminFlag. The accid match is exact and case-sensitive.
        if (!TextUtils.isEmpty(ownerId) && ownerId.equals(accid)) {
            adminFlag = true;
        } else {
            adminFlag = false;
        }
    }
}
