/*
 * Runs a game voice room: incoming seat, speaking, seat-lock and manager messages update the host
 * seat (id 8), the guest seat (id 9) and the adapter-backed seat list. Most handlers then call
 * refreshAllStates to recompute the user's own state, and some also tell the embedded WebView game
 * through javascript calls. The audio role and local mute follow isOnSeat and adminFlag through
 * MicStateHolder.rtcEngine. mChatRoomDetailInfo is read by almost every handler, so it must be set
 * before messages or bus events arrive. A new copy replaces it after re-entering the room. Static
 * access methods near the end let other classes reach private members.
 */
package com.eltalin.room.activity;
import android.Manifest;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.adapter.EmojiAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.eventbus.gift.UpdateCansEvent;
import com.eltalin.base.eventbus.gift.UpdateDiamondEvent;
import com.eltalin.base.eventbus.gift.UpdatePacketNumEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomManagerInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSpeakInfo;
import com.eltalin.base.network.entity.chatroom.KtQueueBean;
import com.eltalin.base.network.entity.chatroom.MagicChangeUserBean;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.message.EmojiResponse;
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
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.GameRoomSeatAdapter;
import com.eltalin.room.dialog.ChatRoomMoney;
import com.eltalin.room.widget.MySeatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

import busevent.BusEventListener;
import common.ActivityStack;
import common.AresLogger;
import common.CacheUtils;
import common.ToastUtils;
import immsg.CallMessage;
import immsg.ChatMessage;
import roommanager.ActionSheetDialog;
import roommanager.AirDropGiftManager;
import roommanager.ChatRoomNavigator;
import roommanager.QueueManager;
import roommanager.RoomNoticeStore;
import rtc.MicStateHolder;
import wallet.GiftBalanceManager;

/**
 * Routed as /room/GameRoomActivity; it receives bus events, touch events and action-sheet
 * callbacks, and keeps all room state in the fields below.
 */
@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener,
		ActionSheetDialog.ActionListener {
    private String tag = GameRoomActivity.class.getSimpleName();

    /**
     * msgAdapter feeds msgRecycler and chatMsgAdapter feeds gameMsgList; scrollMessagesToBottom
     * moves both lists together.
     */
    private ChatRoomMsgAdapter msgAdapter;

    private ChatRoomMsgAdapter chatMsgAdapter;

    /**
     * Holds msgAdapter's item count as of the last auto-scroll.
     */
    private int chatMsgCount;

    private GameRoomSeatAdapter seatAdapter;

    /**
     * Passed unchanged to the share dialog as the room layout type.
     */
    private int layoutType = 2;

    /**
     * The host view always holds seat id 8 and the guest view seat id 9; all other seat ids live
     * in seatAdapter.
     */
    private MySeatView hostSeatView;
    private MySeatView guestSeatView;
    private TextView applyText;
    private LinearLayout gameBar;
    private TextView roomNameText;
    private LinearLayout bottomBar2;
	private View pendingView;
    private FrameLayout giftContainer;
    private RelativeLayout rootLayout;
    private TextView countView;

    private ImageView themeImage;
    private ImageView batterImage;
	public SVGAImageView giftSvgaView;
	private SVGAImageView eruptView;
    private TextView diamondNumText;

	private WebView gameWebView;
    private ImageView micIcon;
    private RecyclerView seatRecyclerView;
    private RecyclerView msgRecycler;
    private RecyclerView gameMsgList;

    //判断是否管理员
    private boolean adminFlag = false;
    /**
     * Set by updateSpeakerState and handleSeatUp; updateAudioRole reads it to pick the RTC role
     * and whether local audio is muted.
     */
    private boolean isOnSeat = false;

    /**
     * getIsWareHouse() picks the balance shown in diamondNumText: 0 shows diamonds or cans, 1
     * shows the packet count of the selected gift.
     */
    private SelfSendGiftInfo selfSendGiftInfo;

    /**
     * Filled by ARouter injection when the route opens, and replaced when enterChatRoom succeeds.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;

    private CountDownTimer countDownTimer;
    private long countTime;

    /**
     * When false, updateMusicVolume pauses seat music instead of adjusting its volume.
     */
    private boolean hasEnterRedbag = false;
    public boolean isDraw;
    protected boolean pauseAutoScroll = false;

    /**
     * Shown through getUnreadText, which caps the display at 99+.
     */
    private int unreadCount = 0;

    private EmojiAdapter emojiAdapter;

    private ChatRoomMoney moneyDialog;

    public Queue<KtQueueBean> ktQueue = new LinkedList<>();

    /**
     * onJoinEvent sets this to true just before it calls finish() for a type 2 event.
     */
    private boolean shouldExit = true;

    private List<AirDropGiftBean> airDropGifts = new ArrayList<>();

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
        if (message.elapsed < 3500 ) {
            ChatRoomSeatInfo chatRoomSeatInfo = parseBody(message.content, ChatRoomSeatInfo.class);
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
                uid = seatAdapter.getSeatInfo(chatRoomSeatInfo.getSeatId()).getUid();
                if (uid.equals(UserSession.getUid())) {
                    if (isSeatMusicEnabled()) {
                        ActionSheetDialog.getInstance().stop();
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

                            getMemberCountView(GameRoomActivity.this).setText("申请上麦");
                        } else {
                            getMemberCountView(GameRoomActivity.this).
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
            guestSeatView.refreshView();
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
                        // 1000 ms), posted on the title view.
                        getTitleView(GameRoomActivity.this).postDelayed(fetchHostInfoTask,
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
        if (message.elapsed < 3500) {
            gameWebView.post(new Runnable() {
                @Override
                public void run() {
                    getGameWebView(GameRoomActivity.this).loadUrl("javascript:updatePlayerList()");
                }
            });

            // The parsed seat id picks the target: 8 is the host, 9 is the guest, other
            // non-negative ids go to the list, and negative ids are ignored.
            ChatRoomSeatInfo seatInfo = parseBody(message.content, ChatRoomSeatInfo.class);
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
            // AirDropGiftManager; a grant refreshes the panel.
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
                                AirDropGiftManager.getInstance().onPermissionDenied(getRoomLayoutType(GameRoomActivity.this),
                                        true, mChatRoomDetailInfo.getRoomId(), null);
                            }

                            @Override
                            public void open(List<String> openedPermissions) {
                                refreshPanel(GameRoomActivity.this);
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
        updateMicMuteState();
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
            BizLayer.getInstance().getMessageModule().album(event.getAlbums().getAid(),
                    0, 10, new EmojiListSubscriber(this));
        } else if (event.getType() == 4) {
            sendDanmu(event.getEmoji());
		}
	}

    /**
     * 坑位锁定状态消息
     * @param message 消息体
     */
    private void handleSeatStatus(ChatMessage message) {
        // The chat line is always posted, whatever its age: status true uses the close text, and
        // the seat number shown is the adapter index plus one, so index 0 reads as seat 1.
        ChatRoomSpeakInfo chatRoomSpeakInfo = parseBody(message.content, ChatRoomSpeakInfo.class);
        message.content = String.format(getString(!chatRoomSpeakInfo.isStatus() ? R.string.open_seat_status : R.string.close_seat_status),
                seatAdapter.getSeatIndex(chatRoomSpeakInfo.getSeatId()) + 1);
        postMessage(buildMessage(message));
        // Only fresh messages change the lock flag and redraw that seat.
        if (message.elapsed < 3500) {
            seatAdapter.getSeatInfo(chatRoomSpeakInfo.getSeatId()).setSeatBlocked(chatRoomSpeakInfo.isStatus());
            seatAdapter.notifySeatChanged(chatRoomSpeakInfo.getSeatId());
        }
    }

    private void scrollMessagesToBottom() {
        // While auto-scroll is paused, neither list moves and chatMsgCount keeps its old value.
        if (pauseAutoScroll)
            return;
        msgRecycler.smoothScrollToPosition(msgAdapter.getItemCount());
		gameMsgList.smoothScrollToPosition(chatMsgAdapter.getItemCount());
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
		ChatRoomChatMessage chatRoomBasicMsg = parseBody(extra, ChatRoomChatMessage.class);
        CallMessage callMessage = new CallMessage();
        callMessage.setType(message.type);
		callMessage.setContent(text);
        callMessage.setFromUid(message.fromUid);
        callMessage.setChatMessage(chatRoomBasicMsg);
		// A parsed extra whose filterVersion is "416" makes the method return null, so the member
		// count is not changed for it.
		if (chatRoomBasicMsg != null && Objects.equals(chatRoomBasicMsg.getFilterVersion(), "416")) {
			return null;
		}
        // Enter messages bump the member count only when elapsed is at most 3500, so replayed old
        // entries don't inflate it.
        if (chatRoomBasicMsg != null && chatRoomBasicMsg.isEnter() && message.elapsed <= 3500) {
            updateMemberNumber(true);
        }
        return callMessage;
    }

    /**
     * Type 2 finishes the activity at once; type 4 finishes it through FinishRoomRunnable after
     * 300 ms; other types do nothing.
     */
    private void onJoinEvent(ChatRoomJoinEvent event) {
        if (event.getType() == 2) {
            shouldExit = true;
            finish();
        } else if (event.getType() == 4) {
            mHandler.postDelayed(new FinishRoomRunnable(this), 300);
        }
    }

    private void refreshRoomNotice() {
        showRoomNotice(RoomNoticeStore.getNotice(), RoomNoticeStore.getNoticeType());
    }

    /**
     * With hasEnterRedbag set, music that is playing gets the user's saved mixing volume; without
     * it, music is paused.
     */
    private void updateMusicVolume() {
        if (hasEnterRedbag) {
            if (ActionSheetDialog.getInstance().isPlaying()) {
                MicStateHolder.rtcEngine.adjustAudioMixingVolume(UserSession.getMusicVolume());
            }
        } else {
            ActionSheetDialog.getInstance().pause();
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
        ChatRoomManagerInfo chatRoomManagerInfo = parseBody(message.content, ChatRoomManagerInfo.class);
        if (message.elapsed < 3500) {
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
        postMessage(buildMessage(message));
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
        ChatRoomSpeakInfo chatRoomSpeakInfo = parseBody(message.content, ChatRoomSpeakInfo.class);
        message.content = String.format(getString(!chatRoomSpeakInfo.isStatus() ? R.string.open_seat_mic : R.string.stop_seat_mic),
                seatAdapter.getSeatIndex(chatRoomSpeakInfo.getSeatId()) + 1);
        postMessage(buildMessage(message));
        if (message.elapsed < 3500) {
            // Seat 8 updates the host view's mute icon and flag; every other id, including 9, is
            // looked up in seatAdapter.
            if (chatRoomSpeakInfo.getSeatId() == 8) {
                uid = hostSeatView.getChatRoomSeatInfo().getUid();
                hostSeatView.setIvChatroomSeatMuteState(chatRoomSpeakInfo.isStatus());
                hostSeatView.getChatRoomSeatInfo().setCloseSpeak(chatRoomSpeakInfo.isStatus());
            } else {
                seatAdapter.getSeatInfo(chatRoomSpeakInfo.getSeatId()).setCloseSpeak(chatRoomSpeakInfo.isStatus());
                seatAdapter.notifySeatChanged(chatRoomSpeakInfo.getSeatId());
                uid = seatAdapter.getSeatInfo(chatRoomSpeakInfo.getSeatId()).getUid();
            }
            // When the affected seat is the user's own, the shared isSpeakClosed flag is set and
            // the mic mute state is applied again.
            if (uid.equals(UserSession.getUid())) {
                MicStateHolder.isSpeakClosed = chatRoomSpeakInfo.isStatus();
                updateMicMuteState();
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
        refreshHostSeatInfo();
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
        if (selfSendGiftInfo.getIsWareHouse() == 0) {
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
            seatInfo = seatAdapter.getSeatInfo(chatRoomSeatId);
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
            diamondNumText.setText(GiftBalanceManager.getInstance().getCansText());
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
        return activity.isSpeakAllowed();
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
        activity.sendDanmu(response);
    }

    static Runnable accessFetchHostInfoTask(GameRoomActivity activity) {
        return activity.fetchHostInfoTask;
    }

    static void accessApplySeatAction(GameRoomActivity activity, int position) {
        activity.applySeatAction(position);
    }

    static MySeatView accessHostSeatView(GameRoomActivity activity) {
        return activity.hostSeatView;
    }

    static void accessUpdateSeatSelection(GameRoomActivity activity, int position) {
        activity.updateSeatSelection(position);
    }

    static boolean accessAdminFlag(GameRoomActivity activity) {
        return activity.adminFlag;
    }

    static void accessUpdateMicMuteState(GameRoomActivity activity) {
        activity.updateMicMuteState();
    }

    static boolean accessOnSeat(GameRoomActivity activity) {
        return activity.isOnSeat;
    }

    static void accessShowAirDropGifts(GameRoomActivity activity, SelfSendGiftInfo info, List list) {
        activity.showAirDropGifts(info, list);
    }

    static ImageView accessThemeImage(GameRoomActivity activity) {
        return activity.themeImage;
    }

    static void accessOpenUserPage(GameRoomActivity activity, FragmentActivity target, String uid, String name) {
        activity.openUserPage(target, uid, name);
    }

    static ImageView accessBatterImage(GameRoomActivity activity) {
        return activity.batterImage;
    }

    static void accessOpenGiftPage(GameRoomActivity activity, FragmentActivity target, String uid, String name,
                                   String extra, int count) {
        activity.openGiftPage(target, uid, name, extra, count);
    }

	/**
	 * Runs 30 seconds after checkFollowHost schedules it; the finishing check stops a dialog from
	 * opening on an activity that is closing.
	 */
	private Runnable fetchHostInfoTask = new Runnable() {
		@Override
		public void run() {
			if (mActivity.isFinishing()) {
				return;
			}
			ChatRoomNavigator.getInstance().showFollowHostDialog(mActivity, mChatRoomDetailInfo.getRoomHostUid());
		}
	};

}
