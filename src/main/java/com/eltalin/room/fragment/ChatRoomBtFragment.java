/*
 * The shell of the chat room screens' fragments (ChatRoomBaseFragment and the room kinds under
 * it): the room that RoomInitializer holds, the views every room layout shares (seat grid, message
 * list, input bar, bottom bar), the seat and message adapters, entering the room's IM chat room,
 * sending a typed chat line, taking and leaving a seat with the mic over the RTC engine, and the
 * calls that ChatRoomActivity forwards (IM messages, volumes, keys, leaving). Leaving goes through the online-time task
 * check (OnlineTaskRunnable) and the exit confirmation; the room is left as the screen finishes.
 */
package com.eltalin.room.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IChatRoomMessageService;
import com.eltalin.base.UserSession;
import com.eltalin.base.adapter.EmojiAdapter;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.model.message.HeadlineBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftPerson;
import com.eltalin.base.eventbus.gift.GiftComboFinishEvent;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber;
import com.eltalin.base.rxbus.chatroom.UserInfoUpdateEvent;
import com.eltalin.base.rxbus.im.SelectGifEvent;
import com.eltalin.base.widget.dialog.CommonDialog;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.room.R;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.gift.GiftDialogFragment;
import com.eltalin.room.adapter.ChatRoomSeatAdapter;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListAdapter;
import com.eltalin.room.widget.MySeatView;
import com.eltalin.room.widget.RelationshipLineLayerFragmentLayout;

import java.util.ArrayList;
import java.util.List;

import chat.CallMessage;
import chatroom.QueueManager;
import chatroom.RoomSessionManager;
import gk.SeatManager;
import giftcombo.GiftComboHandlerFactory;
import giftmanager.GiftPanelState;
import giftmanager.GiftBalanceManager;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.video.ChannelMediaInfo;
import io.agora.rtc2.video.ChannelMediaRelayConfiguration;
import model.ChatMessage;
import navigation.ChatNavigator;
import navigation.ChatRoomNavigator;
import roomkit.RoomInitializer;
import roomkit.RoomMessageSender;
import util.CacheUtils;
import util.KeyboardUtils;
import util.ToastUtils;
import wd.MicStateHolder;
import yj.RoomEnterEvent;

public abstract class ChatRoomBtFragment extends BaseFragment {
    public ChatRoomDetailInfo roomInfo;
    public MySeatView firstSeatView;
    public MySeatView secondSeatView;
    public ChatRoomSeatAdapter seatAdapter;
    public RelationshipLineLayerFragmentLayout relationLayer;
    public RecyclerView chatList;
    public ChatRoomMsgAdapter msgAdapter;
    public ChatRoomMsgAdapter msgAdapter2;
    public ChatRoomSimpleMemberListAdapter memberListAdapter;
    /** True while the user holds a seat (the mic place), isAdmin while the user is the room's host. */
    public boolean isMuted;
    public boolean isAdmin;
    /** Set when the user chose to leave, so closing the screen leaves the room instead of minimizing it. */
    public boolean exitRequested;
    public TextView applyQueueText;
    public View bottomIcon;
    public RoundImageView roomAvatarView;
    public RoundImageView avatarImage;
    public RoundImageView avatarImage2;
    public View messageListLayout;
    public View bottomBarView;
    public android.widget.ImageView backgroundView;
    public TextView hintText;
    public TextView countView;
    public ViewGroup containerView;
    public ViewGroup chatRoomLayout;
    public View panelView;
    public View inputBarView;
    public FrameLayout editFrame;
    /** The chat's frame (layout_chat_room_msg), which the voice room places below its seats and headline. */
    public View contentView;
    public EditText inputEditText;
    /** The online strip and the advert banner (hidden while a game room's message list is open). */
    public View onlineLayout;
    public com.eltalin.base.widget.adv.AdvBannerView advBannerView;
    /** A web game room's frame for the game page, and its seat row's empty place (null where the layout has none). */
    public FrameLayout gameContainer;
    public View emptySeatView;
    private TextView roomNameView;
    private TextView micButton;
    /** The emoji row: an album's GIFs picked in the emoji panel (SelectGifEvent type 3). */
    private RecyclerView emojiRecycler;
    private EmojiAdapter emojiAdapter;
    /** Sends the gifts picked in the room's gift panel (their combo row and its settling). */
    private SendGiftAnimView giftAnimView;

    public abstract int getLayoutResId();

    public abstract int getSeatCount();

    public abstract void refreshSeats();

    public abstract void addMessage(CallMessage message);

    public abstract void handleRoomEvent(ChatMessage message);

    public abstract void scrollMsgBottom();

    public abstract <T> T parseObject(String content, Class<T> clazz);

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    @Override
    public void installViews() {
        roomInfo = RoomInitializer.getInstance().getRoomInfo();
        chatRoomLayout = findViewById(R.id.layout_chat_room_root);
        backgroundView = findViewById(R.id.iv_chat_room_bg);
        roomNameView = findViewById(R.id.tv_chat_room_name);
        applyQueueText = findViewById(R.id.tv_apply_queue);
        bottomIcon = findViewById(R.id.iv_bottom_icon);
        bottomBarView = findViewById(R.id.layout_bottom_bar);
        messageListLayout = findViewById(R.id.layout_msg_list);
        contentView = findViewById(R.id.layout_chat_room_msg);
        panelView = findViewById(R.id.ll_emoji);
        inputBarView = findViewById(R.id.layout_chatroom_edit);
        inputEditText = findViewById(R.id.chatroom_msg_edit);
        hintText = findViewById(R.id.tv_second_seat_vote);
        micButton = findViewById(R.id.tv_mic);
        onlineLayout = findViewById(R.id.layout_people_number);
        advBannerView = findViewById(R.id.advBannerView);
        gameContainer = findViewById(R.id.fl_game_container);
        emptySeatView = findViewById(R.id.v_empty_seat);
        emojiRecycler = findViewById(R.id.rl_emoji);
        emojiRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        emojiAdapter = new EmojiAdapter(0);
        emojiRecycler.setAdapter(emojiAdapter);
        findViewById(R.id.chatroom_msg_sendbutton).setOnClickListener(this);
        findViewById(R.id.iv_exit_room).setOnClickListener(this);
        applyQueueText.setOnClickListener(this);
        micButton.setOnClickListener(this);
        msgAdapter = new ChatRoomMsgAdapter(mActivity);
        seatAdapter = new ChatRoomSeatAdapter();
        initHostSeat();
        refreshSeats();
        updateRoomHeader();
        // The gift panel's lists and balances, and the gifts sent from it settled in this room (their combo message sent to the room), as the live room does.
        giftAnimView = findViewById(R.id.view_self_send_gift);
        giftAnimView.setRoomId(roomInfo.getRoomId());
        giftAnimView.setSendGiftListener(new SendGiftAnimView.SendGiftListener() {
            @Override
            public void sendGift(SelfSendGiftInfo giftInfo, boolean isCombo) {
            }

            @Override
            public void sendUbiGift(com.eltalin.base.network.entity.gift.SendGiftResult result, SelfSendGiftInfo giftInfo) {
            }

            @Override
            public void sendComboGift(SelfSendGiftInfo giftInfo) {
                RoomMessageSender.getInstance().sendGift(giftInfo, roomInfo.getRoomId(), null);
            }
        });
        observerRxBus(GiftComboFinishEvent.class, event -> {
            if (roomInfo.getRoomId().equals(event.getRoomId()) && event.getGiftInfo() != null && event.getGiftInfo().getTypeId() != 1397) {
                GiftComboHandlerFactory.getHandler(event.getGiftInfo().getType()).handle(mActivity, roomInfo, event.getGiftInfo(), false);
            }
        });
        GiftPanelState.getInstance().loadGiftList();
        GiftBalanceManager.getInstance().refresh();
        observerRxBus(AltUserEvent.class, event -> handler.post(new MentionUserTask(this, event)));
        observerRxBus(CollectChatRoomStatusEvent.class, event -> handler.post(new FavoriteStatusTask(this, event)));
        observerRxBus(SelectGifEvent.class, event -> {
            if (event.getType() == 3) {
                BizLayer.getInstance().getMessageModule().album(event.getAlbum().getAid(), 0, 10, new EmojiListSubscriber(this));
            }
        });
        // The user's own name and avatar, fetched now and whenever they change, for the room's seat and messages.
        observerRxBus(UserInfoUpdateEvent.class, event -> BizLayer.getInstance().getMineModule().getMineUserInfo(new UserDetailSubscriber(this)));
        RxBus.getDefault().post(new UserInfoUpdateEvent());
        joinChatRoom();
    }

    /** Enters the room's IM chat room; the room's messages arrive from then on, and RoomEnterEvent adds the notices. */
    private void joinChatRoom() {
        ARouter.getInstance().navigation(IChatRoomMessageService.class).sendCustomMessage(roomInfo.getRoomId(), 20, new IChatRoomMessageService.SendCallback() {
            @Override
            public void onSuccess() {
                RxBus.getDefault().post(new RoomEnterEvent());
            }

            @Override
            public void onError(int code, String message) {
                ToastUtils.show("进入聊天室失败");
                onExitRequested();
            }

            @Override
            public void onBeKicked() {
                mActivity.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.chatroom_msg_sendbutton) {
            String content = inputEditText.getText().toString();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            inputEditText.setText("");
            RoomMessageSender.getInstance().sendPlainText(decorateName(content), roomInfo.getRoomId(), roomInfo.getColorfulFont(), null);
        } else if (id == R.id.tv_apply_queue) {
            int seatId = getSeatCount();
            if (seatId >= 0) {
                SeatManager.getInstance().requestSeat(seatId, true, roomInfo.getRoomId(), null);
            } else {
                for (ChatRoomSeatInfo seat : seatAdapter.getData()) {
                    if (TextUtils.isEmpty(seat.getUid()) || "0".equals(seat.getUid())) {
                        SeatManager.getInstance().requestSeat(seat.getSeatId(), false, roomInfo.getRoomId(), null);
                        return;
                    }
                }
            }
        } else if (id == R.id.tv_mic) {
            if (isMuted) {
                MicStateHolder.setMicEnabled(mActivity.getApplicationContext(), !MicStateHolder.micEnabled);
                refreshMicState();
            }
        } else if (id == R.id.iv_exit_room) {
            handler.post(new OnlineTaskRunnable(this));
        }
    }

    /** The user's own place taken or left: the RTC role follows it (a seat speaks, the audience listens). */
    public void updateAudioRole(boolean upStyle) {
        refreshClientRole();
    }

    public void refreshClientRole() {
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.setClientRole(isMuted ? 1 : 2);
        }
        if (!isMuted && MicStateHolder.micEnabled) {
            MicStateHolder.setMicEnabled(mActivity.getApplicationContext(), false);
        }
        refreshMicState();
    }

    /** The room's sound as QueueManager keeps it (muted or not), applied to the RTC engine: the other speakers. */
    public void updateSpeakerButton() {
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.muteAllRemoteAudioStreams(QueueManager.getInstance().isMuted());
        }
    }

    /** The mic button shows whether the user's mic is on; it shows only while the user holds a seat. */
    public void refreshMicState() {
        if (micButton == null) {
            return;
        }
        micButton.setVisibility(isMuted ? View.VISIBLE : View.GONE);
        micButton.setSelected(MicStateHolder.micEnabled && !MicStateHolder.closeSpeak);
        micButton.setText(MicStateHolder.micEnabled ? R.string.chat_room_mic_on : R.string.chat_room_mic_off);
    }

    public void updateRoomHeader() {
        if (roomNameView != null) {
            roomNameView.setText(roomInfo.getRoomName());
        }
    }

    /** The host's seat: the room's host is its admin. */
    public String getSelfSeatUid() {
        return roomInfo.getRoomHostUid() == null ? "" : roomInfo.getRoomHostUid();
    }

    public boolean isRoomManager() {
        return isAdmin || roomInfo.getUserType() == 1 || roomInfo.getUserType() == 2;
    }

    public void updateApplyButton() {
        applyQueueText.setText(isMuted ? R.string.chat_room_leave_seat : R.string.chat_room_take_seat);
        refreshClientRole();
    }

    /** A seated user's place: the host and managers may act on it, the others open the user's card. */
    public void showSeatMenu(ChatRoomSeatInfo seatInfo, boolean isHostSeat) {
        showSeatActionDialog(seatInfo, isRoomManager(), false);
    }

    /**
     * The seat's action sheet (ChatRoomMasterActionDialogFragment) for the seat and the user's role; withMagicInfo adds
     * the magic target. The sheet's answer is carried out here.
     */
    public void showSeatActionDialog(ChatRoomSeatInfo seatInfo, boolean withMagicInfo, boolean fromPubScreen) {
        boolean seated = !TextUtils.isEmpty(seatInfo.getUid()) && Integer.parseInt(seatInfo.getUid()) > 0;
        Bundle bundle = new Bundle();
        bundle.putInt("mRoomType", roomInfo.getRoomType());
        bundle.putInt("mSeatType", seatInfo.isSeatBlocked() ? 2 : seated ? 1 : 0);
        bundle.putInt("mPowerRole", roomInfo.getUserType());
        bundle.putBoolean("mIsAnchor", isAdmin);
        bundle.putBoolean("mIsInSeat", isMuted);
        bundle.putBoolean("isByPubScreen", fromPubScreen);
        bundle.putBoolean("userIsOnSear", seatInfo.getSeatId() != -1);
        bundle.putStringArrayList("mPrivilegeList", roomInfo.getPrivilegeList());
        bundle.putInt("seatId", seatInfo.getSeatId());
        bundle.putBoolean("showSpecialPower", shouldShowSpecialPower());
        if (seated) {
            bundle.putBoolean("mCanSpeak", !seatInfo.isCloseSpeak());
            bundle.putBoolean("mCanPlayMusic", seatInfo.isMusic());
            bundle.putBoolean("mIsMySelf", UserSession.getUid().equals(seatInfo.getUid()));
            bundle.putInt("mSeatUserType", seatInfo.getGrade());
            if (roomInfo.getHasMagicAuthority() && withMagicInfo) {
                bundle.putInt("magicChangeUid", seatInfo.getMagicChangeUid());
                bundle.putString("uid", seatInfo.getUid());
            }
        }
        RxBaseDialogFragment sheet = RxBaseDialogFragment.showDialogWithArgs(mActivity, ChatRoomMasterActionDialogFragment.class, bundle);
        if (sheet != null) {
            sheet.setCallback(result -> onSeatAction(seatInfo, result[0]));
        }
    }

    void onSeatAction(ChatRoomSeatInfo seatInfo, String action) {
        String roomId = roomInfo.getRoomId();
        switch (action) {
            case "result_set_to_up_down_mai":
                if (!isMuted && seatInfo.isBoosSeat() && roomInfo.getUserType() != 1 && !UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                    ChatRoomNavigator.getInstance().openMicApply(mActivity, roomId, 2, roomInfo.getSeatNum());
                } else {
                    SeatManager.getInstance().requestSeat(seatInfo.getSeatId(), isMuted, roomId, null);
                }
                break;
            case "result_set_to_seat":
                ChatRoomNavigator.getInstance().inviteToSeat(mActivity, roomId, seatInfo.getSeatId());
                break;
            case "result_set_to_leave_room":
                ChatRoomNavigator.getInstance().kickOut(mActivity, roomId, seatInfo.getUid());
                break;
            case "result_set_to_manager":
                boolean cancel = seatInfo.getGrade() == 2 || seatInfo.getGrade() == 3;
                BizLayer.getInstance().getChatRoomModule().setOrCancelManager(roomId, cancel ? 0 : 1, seatInfo.getUid(), seatInfo.getSeatId(), new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtils.show(cancel ? "已取消管理" : "已设为管理");
                    }
                });
                break;
            case "result_im_chat":
                ChatNavigator.startConversation(seatInfo.getUid(), seatInfo.getUsername());
                break;
            case "result_send_gift":
                showGiftDialog(createSendGiftPerson(seatInfo.getAvatar(), seatInfo.getUsername(), seatInfo.getSeatId(), seatInfo.getUid(), 1, seatInfo.getSeatId() >= 0 ? 1 : 0), 0, 0);
                break;
            case "result_look_info":
                showUserInfo(mActivity, roomId, seatInfo.getUid());
                break;
            default:
                break;
        }
    }

    public void showInputWithText(String text) {
        inputBarView.setVisibility(View.VISIBLE);
        inputEditText.setText(text);
        inputEditText.setSelection(text.length());
        inputEditText.requestFocus();
        KeyboardUtils.showSoftInput(inputEditText);
    }

    public void hideEditLayoutIfShown() {
        if (inputEditText != null && inputEditText.hasFocus()) {
            KeyboardUtils.hideSoftInput(inputEditText);
            inputEditText.clearFocus();
        }
    }

    /** A user of the room (a member, a seat, a PK contributor): the room's card of the user, whose gift button opens the room's gift panel. */
    public void showUserInfo(FragmentActivity activity, String roomId, String uid) {
        RoomPersonalDialogFragment card = ChatRoomNavigator.getInstance().showUserCard(activity, roomId, uid);
        if (card != null) {
            card.setSendGiftListener(user -> showGiftDialog(createSendGiftPerson(user.getAvatar(), user.getUserName(), -1, user.getUid(), 1, 0), 0, 0));
        }
    }

    /** A user of another room (the rival room of a PK). */
    public void showUserInfoFlagged(FragmentActivity activity, String roomId, String uid, boolean otherRoom) {
        ChatRoomNavigator.getInstance().showUserCard(activity, roomId, uid);
    }

    /** A seat's user opened from the message list (seatNo: the seat's number, -1 off-seat). */
    public void showUserInfoWithEffect(FragmentActivity activity, String roomId, String uid, String effect, int seatNo, boolean otherRoom) {
        ChatRoomNavigator.getInstance().showUserCard(activity, roomId, uid);
    }

    /** The host seat tapped by the room's host or a manager: an empty one is taken, a taken one offers its actions. */
    public void onHostSeatClick() {
        ChatRoomSeatInfo hostSeat = firstSeatView.getChatRoomSeatInfo();
        if ("0".equals(hostSeat.getUid())) {
            SeatManager.getInstance().requestSeat(hostSeat.getSeatId(), false, roomInfo.getRoomId(), null);
        } else {
            showSeatMenu(hostSeat, true);
        }
    }

    /** A cross-room PK started by this room's host: the room's voice is relayed into the rival room's channel too. */
    public void startMediaRelay(String pkRoomId) {
        int uid = Integer.parseInt(UserSession.getInstance().getUserInfo().getAccid());
        ChannelMediaRelayConfiguration configuration = new ChannelMediaRelayConfiguration();
        configuration.setSrcChannelInfo(new ChannelMediaInfo(roomInfo.getRoomId(), "", 0));
        configuration.setDestChannelInfo(pkRoomId, new ChannelMediaInfo(pkRoomId, "", uid));
        MicStateHolder.rtcEngine.startOrUpdateChannelMediaRelay(configuration);
    }

    /** A receiver of the gift panel: its avatar, name, seat index, id, whether it is chosen and whether it sits on a seat. */
    public SendGiftPerson createSendGiftPerson(String avatar, String userName, int seatIndex, String uid, int isSelected, int isInSeat) {
        SendGiftPerson person = new SendGiftPerson();
        person.setAvatar(avatar);
        person.setUserName(userName);
        person.setSeatIndex(seatIndex);
        person.setUid(uid);
        person.setIsSelected(isSelected);
        person.setIsInSeat(isInSeat);
        return person;
    }

    /**
     * The room's gift panel aimed at person (null: the seated users), with giftId chosen (0: none). The receivers reach the
     * panel through CacheUtils ("open_give_gift_person").
     */
    public void showGiftDialog(SendGiftPerson person, int isContinue, int giftId) {
        ArrayList<SendGiftPerson> persons = new ArrayList<>();
        if (person != null) {
            persons.add(person);
        } else {
            collectGiftTargets(persons, null);
        }
        CacheUtils.put("open_give_gift_person", persons);
        Bundle data = new Bundle();
        data.putString("intent_room_id", roomInfo.getRoomId());
        data.putInt("is_continue", isContinue);
        data.putString("intent_scenario", "聊天室");
        data.putInt("intent_gift_id", giftId);
        GiftDialogFragment panel = (GiftDialogFragment) RoomBaseDialogFragment.showDialogWithBundle(mActivity, GiftDialogFragment.class, data);
        panel.setListener(new GiftDialogFragment.OnGiftSendListener() {
            @Override
            public void onSendGift(SelfSendGiftInfo info) {
                giftAnimView.sendGift2(info, roomInfo.getRoomId());
            }

            @Override
            public void onDismissed() {
                giftAnimView.cancelSlideAnims();
            }
        });
    }

    /** The seated users other than this user, as the gift panel's receivers (selected: the one picked, or null). */
    public void collectGiftTargets(List<SendGiftPerson> output, SendGiftPerson selected) {
        for (ChatRoomSeatInfo seat : seatAdapter.getData()) {
            if (!"0".equals(seat.getUid()) && !UserSession.getUid().equals(seat.getUid())) {
                output.add(createSendGiftPerson(seat.getAvatar(), seat.getUsername(), seat.getSeatId(), seat.getUid(), 0, 1));
            }
        }
    }

    protected boolean isCurrentUser(String uid) {
        return UserSession.getUid().equals(uid);
    }

    /** The text of a chat line the user sends, as the room shows it (a game may read or hide it). */
    protected String decorateName(String name) {
        return name;
    }

    /**
     * A red bag's state before grabbing: a bag the user already grabbed opens its receive page, else the bag's open
     * dialog (RedPackOpenDialogFragment) lets the user grab it.
     */
    class GrabRedEnvelopeSubscriber extends AresSubscriber<GrabRedEnvelopeBefore> {
        private final String redPackId;

        GrabRedEnvelopeSubscriber(String redPackId) {
            this.redPackId = redPackId;
        }

        @Override
        protected void onSuccess(GrabRedEnvelopeBefore data) {
            if (data.isIs_grabbed()) {
                CacheUtils.put("GrabRedEnvelope", data.getInfo());
                ARouter.getInstance().build("/activity/ChatRoomRedPackReceiveActivity").navigation(mActivity);
            } else {
                Bundle arguments = new Bundle();
                arguments.putString("key_argument_redpack_id", redPackId);
                arguments.putString("key_argument_room_id", roomInfo.getRoomId());
                BaseDialogFragment.showDialog(mActivity, RedPackOpenDialogFragment.class, arguments);
            }
        }
    }

    public void updateMemberCount(boolean entered) {
        if (countView != null) {
            roomInfo.setOnlineNum(roomInfo.getOnlineNum() + (entered ? 1 : -1));
            countView.setText(String.valueOf(roomInfo.getOnlineNum()));
        }
    }

    /** The room's online members from the server, as the live and game rooms fetch them: the strip's avatars and the count. */
    public void refreshOnlineMembers() {
        BizLayer.getInstance().getChatRoomModule().getChatRoomPeopleNum(roomInfo.getRoomId(), new AresSubscriber<ChatRoomMemberOnlineNumber>() {
            @Override
            protected void onSuccess(ChatRoomMemberOnlineNumber value) {
                if (memberListAdapter != null) {
                    memberListAdapter.setNewInstance(value.getUserList());
                }
                roomInfo.setOnlineNum(value.getCount());
                if (countView != null) {
                    countView.setText(String.valueOf(value.getCount()));
                }
            }

            @Override
            public boolean onErrorToast() {
                return false;
            }
        });
    }

    /** The user's exit: the screen closes and, as it finishes, the room is left (IM chat room, seat, RTC channel). */
    public void onExitRequested() {
        exitRequested = true;
        mActivity.finish();
    }

    /** The plain exit confirmation: leave the room, or minimize it (the room goes on in a floating window). */
    public void showExitConfirm() {
        ChatRoomNavigator.getInstance().showExit(mActivity, roomInfo, new ChatRoomNavigator.ExitListener() {
            @Override
            public void onExit() {
                onExitRequested();
            }

            @Override
            public void onMinimize() {
                minimizeRoom();
            }
        });
    }

    /** The floating window needs the overlay permission: without it the user is asked to open it (request 273). */
    private void minimizeRoom() {
        if (Settings.canDrawOverlays(mActivity)) {
            mActivity.finish();
        } else {
            new CommonDialog(mActivity, 0).setTitle("悬浮窗权限")
                    .setMessage("最小化房间需要开启悬浮窗权限")
                    .setPositiveText("去开启")
                    .setNegativeText("取消")
                    .setPositiveListener(new OverlayPermissionClickListener(this))
                    .setNegativeListener(new DismissClickListener(this))
                    .show();
        }
    }

    public void leaveCurrentRoom() {
        int seatId = getSeatCount();
        if (seatId >= 0) {
            SeatManager.getInstance().requestSeat(seatId, true, roomInfo.getRoomId(), null);
        }
        RoomSessionManager.getInstance().leaveRoom(roomInfo.getRoomId());
    }

    public void onActivityFinish() {
        if (exitRequested) {
            leaveCurrentRoom();
        } else {
            QueueManager.getInstance().setRoomId(roomInfo.getRoomId());
        }
    }

    public void onReceiveMessage(ChatMessage message) {
        if (message.type == 24) {
            onRoomDataChanged(parseObject(message.content, com.eltalin.base.network.entity.chatroom.game.ChatRoomChangeData.class));
        }
        handleRoomEvent(message);
    }

    /** The room changed its kind, game, seats or background (room message 24). */
    protected void onRoomDataChanged(com.eltalin.base.network.entity.chatroom.game.ChatRoomChangeData data) {
    }

    /** A seated speaker's volume starts the talking ring of their seat; a silent one stops it. */
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
            String uid = speaker.uid == 0 ? UserSession.getInstance().getUserInfo().getAccid() : String.valueOf(speaker.uid);
            if (speaker.volume > 0) {
                startSpeakAnim(uid);
            } else {
                stopSpeakAnim(uid);
            }
        }
    }

    public void onUserMuteAudio(int uid, boolean muted) {
        mActivity.runOnUiThread(() -> onMicMuteChanged(uid, muted));
    }

    public void onMicMuteChanged(int uid, boolean muted) {
    }

    public void startSpeakAnim(String uid) {
    }

    public void stopSpeakAnim(String uid) {
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.post(new OnlineTaskRunnable(this));
            return true;
        }
        return false;
    }

    public int getMaxSeatCount() {
        return 0;
    }

    public void onSeatChanged(int newSeatType) {
    }

    public void initHostSeat() {
    }

    protected View getSeatHeadView(int position) {
        RecyclerView.LayoutManager layoutManager = chatList.getLayoutManager();
        return layoutManager == null ? null : layoutManager.findViewByPosition(position);
    }

    protected boolean canShowGift() {
        return true;
    }

    protected boolean shouldShowSpecialPower() {
        return false;
    }

    public void updateTurnTable(TurnTableGameInfo turnTableGameInfo) {
    }

    public void updateFateWheel(TurnTableGameInfo turnTableGameInfo) {
        updateTurnTable(turnTableGameInfo);
    }

    public void closeFateWheel(boolean isClose) {
    }

    public void updateHeadline(HeadlineBean headlineBean) {
        onHeadlineReceived(headlineBean);
    }

    public void onHeadlineReceived(HeadlineBean headlineBean) {
    }

    public void updateUnreadCount(int unreadCount) {
    }

    public void onAmountChange(SystemPublishEvent event) {
    }

    public void onDiamondsChange() {
    }

    public void onSoftInputHeight(int height) {
    }

    public void onHostActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 273 && Settings.canDrawOverlays(mActivity)) {
            mActivity.finish();
        }
    }

    public void onHostResume() {
        refreshMicState();
    }

    public void onHostDestroy() {
    }

    public void showMounts(MountsInfo mountsInfo) {
    }

    public void showGiftFullScreenAnim(String giftName, String gifPath, String speContent, String svgaImage, String mp4, String soundFile,
                                       String svgaConfig, int worth, int dynamicEffect, List<String> receiverUids, String fromUid, String giftIcon, int giftNum) {
    }

    public void showGiftComboAnim(String giftId, String fromNick, String fromAvatar, String toNick, String giftIcon, String giftUnit, int giftNum, String soundFile, String giftName) {
        giftAnimView.showGiftAnim(new SendGiftAnimViewInfo(fromNick, fromAvatar, toNick, giftIcon, giftUnit, giftNum, soundFile, giftName, Integer.parseInt(giftId)));
    }

    public void showAnnouncement(String text) {
        if (roomNameView != null) {
            roomNameView.setText(text);
        }
    }

    public void refreshRoom(boolean fromServer) {
        updateRoomHeader();
    }

    public void refreshRoomNobleInfo() {
    }

    public void refreshVoteState() {
    }

    public void refreshAudioVolume() {
    }

    public void refreshBottomBar() {
    }

    public void updateRoomBackground() {
    }

    public void loadRoomBackground() {
    }

    public boolean isMusicPlaying() {
        return false;
    }

    public void onMusicStopped() {
    }

    public void queueMessage(CallMessage message) {
        addMessage(message);
    }

    /** An entrant's notice (handleRoomEvent has put his entry line in the chat, once, as the live and game rooms do): no second chat line; a room with an entry effect of its own queues it here. */
    public void enqueueChatMessage(com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage chatMessage) {
    }

    /** The host leaving during a PK (getMaxSeatCount: the PK state) is asked the plain confirmation, without the task check. */
    static void callShowExitConfirm(ChatRoomBtFragment fragment) {
        fragment.showExitConfirm();
    }

    static RecyclerView getEmojiRecycler(ChatRoomBtFragment fragment) {
        return fragment.emojiRecycler;
    }

    static EmojiAdapter getEmojiAdapter(ChatRoomBtFragment fragment) {
        return fragment.emojiAdapter;
    }

    static void applyFavoriteState(ChatRoomBtFragment fragment, boolean favorited) {
        if (fragment.bottomIcon != null) {
            fragment.bottomIcon.setSelected(favorited);
        }
    }

}
