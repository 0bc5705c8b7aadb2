/*
 * Runs a game-style chat room screen: it collects gift recipients from the guest view, the host
 * view and the seat grid, sends chat, danmu and horn messages, turns seat-action dialog results
 * into seat, room and gift requests, and plays queued airdrop animations one at a time. A few
 * fields tie these paths together. frontInfo, once set, makes every send an imitated send, and
 * hideInputPanel clears it, so closing the keyboard ends imitation. currentTab decides whether
 * chat text goes out as a horn post or as a room message. airDropPlaying keeps a second animation
 * from starting while one runs.
 */
package com.eltalin.room.activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.UserSession;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.KtQueueBean;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomDismissEvent;
import com.eltalin.base.widget.danmu.DanmuView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.GameRoomSeatAdapter;
import com.eltalin.room.dialog.MagicChangeListDialog;
import com.eltalin.room.fragment.ChatRoomMasterActionDialogFragment;
import com.eltalin.room.gift.GiftDialogFragment;
import com.eltalin.room.widget.MySeatView;
import com.xiaweizi.marquee.MarqueeTextView;
import chatroom.RoomActionHelper;
import chatroom.RoomMessageSender;
import chatroom.RoomStateManager;
import chatroom.SeatManager;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import danmu.TextDanmu;

import im.ImChatLauncher;

import listener.RoomActivityCallback;

import message.CallMessage;

import stat.EventTracker;

import utils.CacheUtils;
import utils.DateUtils;
import utils.KeyboardUtils;
import utils.ToastUtils;

/**
 * Uses the ARouter path below for navigation and carries the room callback, touch and room-state
 * listener roles. Nearly every request reads the room id from mChatRoomDetailInfo, so that field
 * must be set before any send or seat action.
 */
@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements RoomActivityCallback, View.OnTouchListener, RoomStateManager.Listener {
    private FrameLayout contentLayout;
    private FrameLayout chatroomMsgLayout;
    private FrameLayout giftContainer;
    private MarqueeTextView annoucementTV;
    private ImageView iv_emoji;

    private LinearLayout bottomPanel;
    /**
     * Despite its name, holds the seat type from the last showSeatActionDialog call: 2 for a
     * blocked seat, 1 for an occupied seat, 0 otherwise.
     */
    private int retryCount;

    private TextView unreadMsgCount;

    private String tag = GameRoomActivity.class.getSimpleName();
    /**
     * A value of 1 or 2 sends chat text to postSystemHorn, using the tab value as the horn type;
     * any other value sends an ordinary room message.
     */
    private int currentTab = 0;
    private boolean adminFlag = false;
    private boolean isOnSeat = false;
    private int unreadCount = 0;
    public boolean hasEnterRedbag = false;
    /**
     * Mirrors the cached per-day count of sent messages, so the task check can return early
     * without reading the cache.
     */
    int lastSeatId = 0;  //发送消息统计
    private MySeatView guestView;
    private MySeatView hostView;
    private GameRoomSeatAdapter seatAdapter;
    private DanmuView danmuView;
    private Space spacer;
    private View blankView;
    private IChatRoomService.RoomMode chatRoomSource = IChatRoomService.RoomMode.DEFAULT;
    private ChatRoomMsgAdapter adapter;
    private EmoticonsEditText et_content;
    public GiftDialogFragment giftDialog;
    /**
     * While non-null, message and danmu sends use the imitated variants with this response;
     * hideInputPanel resets it to null.
     */
    private FrontInfoResponse frontInfo;
    private View rootView;
    private ViewPager2 viewPager;
    private SendGiftAnimView sendGiftAnimView;

    /**
     * Marked for ARouter to inject from the route's extras.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private TextView gameBtn;
    private TextView roomName;
    private RecyclerView mRecyclerView;
    private Bitmap blurBitmap;
    private LinearLayout llRoot;
    /**
     * Pending airdrop entries; playNextAirDrop takes them from the head, first in, first out.
     */
    public Queue<KtQueueBean> ktQueue = new LinkedList<KtQueueBean>();

    /**
     * Cleared before each airdrop animation starts, so entries never carry over from the previous
     * one.
     */
    private List<AirDropGiftBean> airDropGifts = new ArrayList<AirDropGiftBean>();

    /**
     * Gate for playNextAirDrop: while true, further calls do nothing. It is set here but never
     * cleared in this class.
     */
    private boolean airDropPlaying = false;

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
        ChatRoomSeatInfo compereInfo = guestView.getChatRoomSeatInfo();
        if (!isSelfUid(compereInfo.getUid())) {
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
        ChatRoomSeatInfo hostInfo = hostView.getChatRoomSeatInfo();
        if (!isSelfUid(hostInfo.getUid())) {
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
                if (!isSelfUid(seatInfo.getUid())) {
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
                    ToastUtils.showShort("游戏未创建");
                    return;
                }
                if (getTurnTableDialog(GameRoomActivity.this) != null && result.getStatus() == 2) {
                    getTurnTableDialog(GameRoomActivity.this).show();
                    getTurnTableDialog(GameRoomActivity.this)
                            .setBlurBackground(getBlurredBackground(GameRoomActivity.this));
                    getTurnTableDialog(GameRoomActivity.this).setGameInfo(result);
                    return;
                }
                showTurnTableDialogFor(GameRoomActivity.this, result);
            }
        });
    }

    /**
     * Adds a plain text danmu to the danmu view. The two boolean flags are passed straight to
     * DanmuView.addDanmu.
     */
    public void showDanmu(String msg) {
        danmuView.addDanmu(new TextDanmu(msg), false, true);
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
     * Calls syncQueueState before reporting the event, then sends an imitated danmu when frontInfo
     * is set and a normal one otherwise.
     */
    public void sendDanmuMessage(String inputContent) {
        syncQueueState();
        EventTracker.getInstance().reportRoomEvent(mChatRoomDetailInfo, "发送弹幕", 2);
        if (frontInfo != null) {
            RoomMessageSender.getInstance().sendImitatedDanmu(inputContent, mChatRoomDetailInfo.getRoomId(), frontInfo, null);
        } else {
            RoomMessageSender.getInstance().sendDanmu(inputContent, mChatRoomDetailInfo.getRoomId(), null);
        }
    }

    /**
     * Reports before syncing, the reverse of sendDanmuMessage. It has no imitated variant, so
     * frontInfo is ignored here.
     */
    public void sendStyledDanmuMessage(String inputContent, int style) {
        EventTracker.getInstance().reportRoomEvent(mChatRoomDetailInfo, "发送弹幕", 2);
        syncQueueState();
        RoomMessageSender.getInstance().sendStyledDanmu(inputContent, style, mChatRoomDetailInfo.getRoomId(), null);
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
        EventTracker.getInstance().reportRoomEvent(mChatRoomDetailInfo, "发送弹幕", 2);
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
                RoomMessageSender.getInstance().sendImitatedMessage(inputContent, mChatRoomDetailInfo.getRoomId(),
                        mChatRoomDetailInfo.getColorfulFont(), frontInfo, null);

            } else {
                RoomMessageSender.getInstance().sendMessage(inputContent, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getColorfulFont(), null);
            }

            // Once the field has reached the task target, further messages skip the cache
            // completely.
            if (lastSeatId >= mChatRoomDetailInfo.getSendMsgTaskNum()) return;

            // The cache key combines the user id and today's date, so the count starts again each
            // day.
            String key = "sendMsgTaskNum__" + UserSession.getUid() + "__" + DateUtils.getTodayString();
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
        contentLayout.removeView(chatroomMsgLayout);
        FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        giftContainer.addView(chatroomMsgLayout, fl2);
        bottomPanel.setVisibility(View.GONE);
        giftContainer.requestLayout();
        KeyboardUtils.hideSoftInput(et_content);
        rootView.findViewById(R.id.ll_emoji).setVisibility(View.GONE);
        frontInfo = null;
    }

    /**
     * Drops messages when the list view is missing. RecyclerView throws if its adapter changes
     * while it computes layout, so in that case the append is posted to run after the current
     * pass.
     */
    public void addMessages(final List<CallMessage> messageList) {
        if (mRecyclerView == null) {
            return;
        }

        // 列表正在布局时延后添加
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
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
            T data = JSON.parseObject(info, type);
            return data;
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

        ChatRoomMasterActionDialogFragment dialog = RxBaseDialogFragment.showDialogWithArgs(mActivity,
                ChatRoomMasterActionDialogFragment.class, bundle);

        // showDialogWithArgs may return null, in which case no result callback is attached and the
        // choice is lost.
        if (dialog != null) {
            dialog.setOnResultCallback(new RxBaseDialogFragment.ResultCallback() {
                @Override
                public void onResult(String... args) {
                    // Every result first posts a dismiss event, and only then runs the chosen
                    // action.
                    RxBus.getDefault().post(new ChatRoomDismissEvent());
                    switch (args[0]) {
                        case "shape_shifting":
                            startShapeShifting(GameRoomActivity.this, info.getSeatId());
                            getSeatAdapter(GameRoomActivity.this).setShapeShiftingSeat(info.getSeatId());
                            getSeatAdapter(GameRoomActivity.this).notifyDataSetChanged();
                            break;
                        case "message_mute":
                            // Passes the seat's current mute state so that SeatManager can flip
                            // it.
                            SeatManager.getInstance().setMessageMute(info.isCloseSendMessage(),
                                    info.getUid(), mChatRoomDetailInfo.getRoomId(), info.getSeatId());
                            break;
                        case "result_set_to_seat":
                            RoomActionHelper.getInstance().inviteToSeat(mActivity, mChatRoomDetailInfo.getRoomId(), info.getSeatId());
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
                            SeatManager.getInstance().setSeatPermission(info.isMusic() ? 0 : 1, 3,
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
                            SeatManager.getInstance().setSeatPermission(info.isCloseSpeak() ? 0 : 1, 1,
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
                            RoomActionHelper.getInstance().kickOutOfRoom(mActivity, mChatRoomDetailInfo.getRoomId(), info.getUid());
                            break;

                        case "result_look_info":
                            // Uses the same position-to-seat-index shift as the gift case above.
                            int itemPos = getSeatAdapter(GameRoomActivity.this).getItemPosition(info);
                            if (itemPos >= 0) {
                                itemPos += 1;
                            }

                            showUserInfoDialog(GameRoomActivity.this, mActivity,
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
                                            ToastUtils.showShort("解除魔法成功");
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
                            boolean isUp = isMicUp(GameRoomActivity.this);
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
                            SeatManager.getInstance().setSeatPermission(getSeatType(GameRoomActivity.this) != 2 ? 1 : 0, 2,
                                    info.getSeatId(), mChatRoomDetailInfo.getRoomId());
                            break;
                        case "result_im_chat":
                            ImChatLauncher.startChat(info.getUid(), info.getUsername());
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
}
