/*
 * Runs a live video chat room screen. It joins the RTC channel and the room IM, then sorts each
 * incoming room message by its integer type into chat-list lines, seat updates, vote and PK
 * progress, reward animations, kicks and privilege changes. PK state lives in fields such as
 * pkStatus, isPk, socketDelayTime and the four VideoPkSeatView instances (left and right, in the
 * main and window layouts), which the handlers always update in pairs. Static accessors let other
 * classes read or write chosen private fields when given the activity. Entry mount animations wait
 * in a queue and play one at a time.
 */
package com.eltalin.room.activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.network.entity.chatroom.AcceptPkBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomAuthChangeData;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomCollectRoomBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomEmoijData;
import com.eltalin.base.network.entity.chatroom.ChatRoomHorn;
import com.eltalin.base.network.entity.chatroom.ChatRoomNobelBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomRedBagBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomRewardData;
import com.eltalin.base.network.entity.chatroom.ChatRoomSpeakInfo;
import com.eltalin.base.network.entity.chatroom.EndPkBean;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.InvitePkBean;
import com.eltalin.base.network.entity.chatroom.KickOutRoomData;
import com.eltalin.base.network.entity.chatroom.KtQueueBean;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.chatroom.PkBossSeatResponse;
import com.eltalin.base.network.entity.chatroom.SpeakLimitsBean;
import com.eltalin.base.network.entity.chatroom.VoteStartBean;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.chatroom.EnterRoomFullScreenAnimView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.dialog.ChatRoomMoney;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkProgressView;
import com.eltalin.room.widget.VideoPkSeatView;

import manager.ChatRoomNavigator;
import manager.ActionSheetDialog;
import manager.RoomImManager;
import manager.QueueManager;
import manager.RoomServiceHolder;

import io.agora.rtc2.ChannelMediaOptions;
import io.agora.rtc2.video.ChannelMediaInfo;
import io.agora.rtc2.video.ChannelMediaRelayConfiguration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import util.AresLogger;
import util.PreferenceStore;
import util.ToastUtils;

import event.BusEventListener;

import chat.CallMessage;
import chat.ChatMessage;

import controller.RoomController;

import rtc.MicStateHolder;

/**
 * Registered under this route path so the router can open it by path; the detail info field below
 * is marked for the router's autowiring.
 */
@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {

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
    /**
     * Passed to the red-bag dialog in its argument bundle each time showRedBagDialog builds one.
     */
    private long countTime;
    private VideoPkSeatView leftSeatView;
    /**
     * Kept so that showRedBagDialog can return early when a dialog is already showing, instead of
     * opening a second one.
     */
    private ChatRoomMoney moneyDialog;
    private VideoPkSeatView rightSeatView;
    private EnterRoomFullScreenAnimView enterRoomAnimView;
    private RelativeLayout mVideoPkBottomLayout;
    private VideoPkSeatView windowLeftSeatView;
    private VideoPkSeatView windowRightSeatView;
    private LinearLayout leftView;
    private LinearLayout giftLayout3;
    private TextView tvName;
    /**
     * A new instance is created and added to the shared event dispatcher on every joinRoomChannel
     * call.
     */
    protected AgoraEventHandler rtcEventHandler;
    private MyLiveSeatView mMyLiveSeatView;
    private ShineRoomIdView shineView;
    private TextView tvRoomID;
    private TextView tvCount;
    private SendGiftAnimView giftAnimView;
    private VideoPkProgressView videoPkProgressView;
    private RoomController roomController;
    private RecyclerView chat_listview;

    /**
     * Nearly every handler dereferences this without a null check, so it must be set before
     * messages or joins arrive.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;

    private ChatRoomMsgAdapter adapter;
    private int roomState;
    private ImageView effectHead;
    private ImageView pkLeftStartView;
    private FrameLayout videoLayout;
    private FrameLayout rightView;
    private RoundImageView headIcon;
    private FrameLayout giftLayout2;
    private TextView pkCountDownContentView;
    private LinearLayout bottomLayout;
    private RecyclerView giftRecycler;
    private TextView pkTipView;
    private View videoPkBottomView;
    private Space viewSpace;
    private ImageView animSign;

    private String logTag = LiveChatRoomActivity.class.getSimpleName();
    private int chatMode = 2;
    private boolean isAdmin = false;
    private boolean isLiveVideo = false;
    private boolean isPk = false;
    public boolean isForeground = false;
    /**
     * Set to true right before every finish() call in this class, including a kick and a failed
     * channel join.
     */
    private boolean isonClosed = true;
    /**
     * Defaults to 1000 * 60 * 5 = 300000 ms. Accepting a PK overwrites it with the PK total time
     * times 1000; for example, a total of 600 gives 600000.
     */
    private long socketDelayTime = 1000 * 60 * 5;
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
    public Queue<KtQueueBean> ktQueue = new LinkedList<>();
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
                if (tIOMessage.delay > 3500L) return;
                ChatRoomHorn horn = parseJson(tIOMessage.data, ChatRoomHorn.class);
                showDanmuLocal(horn.getMessage());
                addChatMessage(parseChatMessage(tIOMessage));
                break;
            case 2:
                // Seat on, seat off, seat response and seat init are passed on whatever their
                // delay; this switch applies no lateness check to them.
                seatOn(tIOMessage);
                break;
            case 3:
                seatOff(tIOMessage);
                break;
            case 4:
                handleSeatResponse(tIOMessage);
                break;
            case 5:
                initChatRoomSeatInitInfo(tIOMessage);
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
                callMessage.setRedBagBean(redBagBean);
                addChatMessage(callMessage);
                break;
            case 9:
                ChatRoomNobelBean nobelBean = parseJson(tIOMessage.data, ChatRoomNobelBean.class);
                CallMessage nobelMsg = parseChatMessage(tIOMessage);
                nobelMsg.setNobelBean(nobelBean);
                addChatMessage(nobelMsg);
                break;
            case 10:
                handleRewardMessage(tIOMessage);
                break;
            case 11:
                if (tIOMessage.delay > 3500L) return;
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
                if (tIOMessage.delay > 3500L) return;
                SpeakLimitsBean speakLimitsBean = parseJson(tIOMessage.data, SpeakLimitsBean.class);
                // Only the stored limit changes here; no view is updated in this case.
                mChatRoomDetailInfo.setSpeakLimits(speakLimitsBean.getStatus());
                break;
            case 14:
                if (tIOMessage.delay > 3500L) return;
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
                refreshRoomDetail(false);
                break;
            case 16:
                handleRoomNotice(tIOMessage);
                break;
            case 17:
                // The collect-room tip is shown only to room admins, users whose type is 1, or
                // super admins; everyone else skips it.
                if (!isAdmin && mChatRoomDetailInfo.getUserType() != 1
                        && !UserSession.getLoginData().getUserInfo().isSuperAdmin()) {
                    break;
                }
                tIOMessage.data = parseJson(tIOMessage.data, ChatRoomCollectRoomBean.class).getTips();
                addChatMessage(parseChatMessage(tIOMessage));
                break;
            case 20:
                if (tIOMessage.delay > 3500L) return;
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
                if (tIOMessage.delay > 3500L) return;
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
                defaultDialogFragment.setActionListener(new InvitePkActionListener(this, invitePkBean, defaultDialogFragment));
                break;
            case 26:
                if (!isAdmin) return;
                if (tIOMessage.delay > 3500L) return;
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
                socketDelayTime = acceptPkBean.getPkTotalTime() * 1000;
                beInvitedUid = String.valueOf(acceptPkBean.getBeInvitedUid());
                ImageLoader.loadImage(mActivity, acceptPkBean.getBeInvitedUserInfo().getAvatar(), headIcon);
                pkCountDownContentView.setText(acceptPkBean.getBeInvitedUserInfo().getNickName());
                videoPkProgressView.resetProgress();
                startCountdownTimer();
                startChannelRelay(acceptPkBean.getRoomId());

                break;
            case 27:
                if (tIOMessage.delay > 3500L) return;
                EndPkBean endPkBean = parseJson(tIOMessage.data, EndPkBean.class);
                // Hides the PK countdown and bottom layout and puts the seat views back to modes 1
                // and 2, the same as resetPkStatus does, without touching its other views.
                mCountdownView.setVisibility(View.GONE);
                mVideoPkBottomLayout.setVisibility(View.GONE);
                leftSeatView.setMode(1);
                rightSeatView.setMode(2);
                windowLeftSeatView.setMode(1);
                windowRightSeatView.setMode(2);
                // After 500 ms, a user with the mic on gets the seat count updated with the winner
                // and penalty time. Otherwise the selected seat is cleared to -1, and a user who
                // is on a seat gets a win or loss toast, chosen by comparing the winner id with
                // their own uid.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isMicOn(LiveChatRoomActivity.this)) {
                            updateSeatCount(LiveChatRoomActivity.this, endPkBean.getWinnerId(), endPkBean.getPenaltyTime());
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
                if (tIOMessage.delay > 3500L) return;
                // Shows the hint overlay with the ended-live text; nothing hides it again in this
                // switch.
                videoPkHintView.setVisibility(View.VISIBLE);
                videoPkHintTextView.setText("- 直播已结束 -");
                break;
            case 23:
                if (tIOMessage.delay > 3500L) return;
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
                emojMsg.setGameResult(chatRoomEmoijData.getGameResult());
                // This case uses a strict less-than, so a delay of exactly 3500 only appends the
                // message here, while the other cases treat 3500 as timely. Timely emoji go
                // through handleEmojiMessage and late ones are only appended.
                if (tIOMessage.delay < 3500L) {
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
                emojiMsg.setEmojiResponse(emojiResponse);
                addChatMessage(emojiMsg);
                break;
            case 140:
            // Types 140 and 141 share one handler.
            case 141:
                handleActivityMessage(tIOMessage);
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
        ActionSheetDialog.getInstance().release();

        rtcEventHandler = new AgoraEventHandler();
        MicStateHolder.eventDispatcher.addHandler(rtcEventHandler);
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
                Integer.parseInt(UserSession.getLoginData().getUserInfo().getAccid()),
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
        AresLogger.b(logTag, "加入频道" + mChatRoomDetailInfo.getRoomId() + "成功");
        // Room IM is opened only after a successful channel join, and the system and announcement
        // lines are appended after that.
        openRoomIm();

        // The system message goes in as type 101 with chat tag type 2; the announcement goes in as
        // type -100 with a fixed prefix.
        CallMessage callMessage = new CallMessage();
        callMessage.setContent(mChatRoomDetailInfo.getSystempMsg());
        ChatRoomChatMessage chatMessage = new ChatRoomChatMessage();
        chatMessage.setChatTagType(2);
        callMessage.setChatMessage(chatMessage);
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
        int uid = Integer.parseInt(UserSession.getLoginData().getUserInfo().getAccid());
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

    static RoomController getRoomController(LiveChatRoomActivity activity) {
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
        long delay = tIOMessage.delay;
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
            if (ChatMessage.delay >= 3500L) {
                return;
            }
            mMyLiveSeatView.getChatRoomSeatInfo().setMusic(chatRoomSpeakInfo.isStatus());
            // When seat 8 belongs to the current user, isLiveVideo follows the music status;
            // turning it off stops the action sheet player and refreshes the music panel.
            if (mMyLiveSeatView.getChatRoomSeatInfo().getUid().equals(UserSession.getUid())) {
                isLiveVideo = chatRoomSpeakInfo.isStatus();
                if (!isLiveVideo) {
                    ActionSheetDialog.getInstance().stop();
                    refreshMusicPanel();
                }
            }
        }
    }

    /**
     * The view is hidden while an animation is playing or when the queue is empty. Otherwise one
     * entry is polled, and a null entry makes it recurse to the next. Each poll shrinks the queue,
     * so the recursion ends; for example, a queue of null then m1 skips the null and plays m1.
     */
    private void playNextMount() {
        if (enterRoomAnimView.isPlaying() || mountsInfoQueue.size() == 0) {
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
        activity.showAcceptPKDialog();
    }
}
