/*
 * Runs a two-seat voice game room screen. It binds the host and guest seat views, the chat input
 * bar with its emoji row and message tabs, the online-member strip and the floating music panel,
 * and it joins the room's real-time audio channel. The init methods look up views under rootView
 * and send clicks back to the activity, so rootView must be inflated and mChatRoomDetailInfo
 * filled before any of them runs. Seat data fetched in loadSeatInfo is stored on
 * mChatRoomDetailInfo, then pushed to the chat list, game state, panel and seat views. Microphone
 * state is shared through the static flags and engine in MicStateHolder.
 */
package com.eltalin.room.activity;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.adapter.EmojiAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.model.message.ChatRoomGiftComboAnimInfo;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.Music;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.turntable.TurnTableGameInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineNumber;
import com.eltalin.base.rxbus.gift.SystemPublishEvent;
import com.eltalin.base.widget.adv.AdvBannerView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsInputFilter;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListAdapter;
import com.eltalin.room.data.music.db.ChatRoomDBHelper;
import com.eltalin.room.dialog.ChatRoomMoney;
import com.eltalin.room.widget.MySeatView;
import com.xiaweizi.marquee.MarqueeTextView;

import fk.TurnTableDialog;
import gk.ActionSheetDialog;
import gk.QueueManager;
import gk.RoomSeatStateManager;
import gk.RoomServiceManager;
import java.util.ArrayList;
import java.util.List;
import kh.AresLogger;
import kh.PreferenceStore;
import kh.ToastUtils;
import kp.BusEventListener;
import lk.ConnectionHolder;
import re.GiftBalanceManager;
import wd.MicStateHolder;
import ye.CallMessage;

@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {

    private FrameLayout giftContainer;
    private RelativeLayout bottomRelative;
    private FrameLayout chatRoomMsgLayout;
    private LinearLayout bottomPanel;
    private RecyclerView emojiRecycler;
    private FrameLayout contentLayout;
    private AnimatorSet comboAnimator;
    private Space spacer;
    private View blankView;
    private SelfSendGiftInfo selfSendGiftInfo;
    private Button sendButton;
    private EmoticonsEditText inputEditText;
    private TextView freeTab;
    private TextView levelText;
    private SVGAImageView eruptView;
    private TextView bigHornTab;
    private ConnectionHolder connectionHolder;
    private TextView applyText;
    private ChatRoomMoney moneyDialog;
    private CountDownTimer countDownTimer;
    private EmojiAdapter emojiAdapter;
    private View rootView;
    protected EngineEventHandler rtcEventHandler;
    private RoundImageView avatarView;
    private MySeatView hostSeatView;
    private ImageView collapseIcon;
    private MySeatView guestSeatView;
    private ImageView crownImage;
    private LinearLayout bottomBar;
    private ImageView bottomIcon;
    private TextView roomNameText;
    private RecyclerView gameMsgList;
    private LinearLayout bottomBar2;
    private View blankView1;
    private View hintView;
    private TextView countView;
    private TextView changeGameText;
    private TextView announceText;
    private MarqueeTextView marqueeText;
    private int selectedPosition;
    /**
     * Room detail read by nearly every method. The router fills it from the launching route's
     * extras, and this class then changes it in place: the favorite flag, the seat list and the
     * seat-queue status.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private TextView countText;
    private RecyclerView memberRecycler;
    private ImageView micIcon;
    private TurnTableDialog gameRoomHelper;
    private ChatRoomSimpleMemberListAdapter memberAdapter;
    private Bitmap blurBitmap;
    private RecyclerView msgRecycler;
    private TextView badgeText;
    private LinearLayout chatInputLayout;
    private RoundImageView avatarImage;
    private MarqueeTextView marqueeView;
    private AdvBannerView bannerView;
    private RelativeLayout batterLayout;
    /**
     * Log tag, used when a successful channel join is logged.
     */
    private String TAG = GameRoomActivity.class.getSimpleName();
    /**
     * Index of the selected chat tab: 0 is freeTab, 1 is levelText and 2 is bigHornTab. Any other
     * value leaves all three tabs unselected.
     */
    private int currentTab = 0;
    private int layoutType = 2;
    /**
     * When true, the mic button shows the queue count and updateMicState mirrors the mute state
     * onto the host seat.
     */
    private boolean adminFlag = false;
    /**
     * Chooses between the on-seat and off-seat labels in updateMicButtonText.
     */
    private boolean isOnSeat = false;
    private boolean shouldExit = true;
    /**
     * Read only through getMaxMsgCount.
     */
    private int maxMsgCount = 10;
    int retryCount = 0;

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
        hostSeatView.setSvgHost(findViewById(R.id.svg_host));
        changeGameText.setOnClickListener(this);
        hostSeatView.setChatRoomSeatInfo(new ChatRoomSeatInfo(8));
        hostSeatView.setOnSeatClickListener(new MySeatView.OnSeatClickListener() {
            @Override
            public void onClick(View v) {
                // While the seat is busy or the guest seat is locked, the click goes to the
                // host-seat handler, and the profile path below is skipped.
                if (isSeatBusy(GameRoomActivity.this) || isGuestSeatLocked(GameRoomActivity.this)) {
                    handleHostSeatClickFor(GameRoomActivity.this);
                    return;
                }
                // Only a seat whose uid parses to a positive int leads on to the profile. The uid
                // string must be numeric, or parseInt throws.
                if (Integer.parseInt(getHostSeatView(GameRoomActivity.this).getChatRoomSeatInfo().getUid()) > 0) {
                    // After a 500 ms delay, the seat info is read again inside the runnable, so
                    // the confirm check and the profile see any update made in the meantime.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (confirmSeatAction(GameRoomActivity.this, getHostSeatView(GameRoomActivity.this).getChatRoomSeatInfo().getSeatId(), getHostSeatView(GameRoomActivity.this).getChatRoomSeatInfo())) {
                                openUserProfile(GameRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(), getHostSeatView(GameRoomActivity.this).getChatRoomSeatInfo().getUid());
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
                GameRoomActivity.sendEmoji(GameRoomActivity.this, getEmojiAdapter(GameRoomActivity.this).getItem(position));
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
                    getBottomButton(GameRoomActivity.this).setEnabled(true);
                else getBottomButton(GameRoomActivity.this).setEnabled(false);
            }
        });
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, the window switches to adjust-resize so the layout shrinks
                // above the keyboard. The emoji row inside the upper seat view is also hidden.
                if (hasFocus) {
                    GameRoomActivity.this.getWindow()
                            .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    getUpperSeatView(GameRoomActivity.this).findViewById(R.id.ll_emoji).setVisibility(View.GONE);
                }
            }
        });
        // Room managers see the queue label with the current queue count from the start.
        if (isRoomManager()) {
            applyText.setText("申请队列" + QueueManager.getInstance().getQueueCount());
        }
    }

    private void showGiftCombo(ChatRoomGiftComboAnimInfo giftComboAnimInfo) {
        // Passes the combo fields to showGiftAnim in its parameter order, from the gift id through
        // to the gift name.
        showGiftAnim(giftComboAnimInfo.getGiftId(), giftComboAnimInfo.getFromNick(), giftComboAnimInfo.getFromAvatar(), giftComboAnimInfo.getToNick(),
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
        // Already in this room's channel: only register the event handler again
        if (mChatRoomDetailInfo.getRoomId().equals(QueueManager.getInstance().getCurrentRoomId())) {
            rtcEventHandler = new EngineEventHandler();
            MicStateHolder.handlerDispatcher.addHandler(rtcEventHandler);
            return;
        }
        // The room service is told about the entry only when it is bound. A RemoteException is
        // printed, and the join goes on regardless.
        if (RoomServiceManager.getInstance().getService() != null) {
            try {
                RoomServiceManager.getInstance().getService().enterRoom(mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getRoomType(), true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        ActionSheetDialog.getInstance().stopPlay();
        Context applicationContext = mActivity.getApplicationContext();
        Boolean defaultValue = Boolean.FALSE;
        // The engine is initialized, and any channel it is still in is left, so audio from a
        // previous room does not carry over into this join.
        MicStateHolder.initEngine(applicationContext, defaultValue);
        MicStateHolder.rtcEngine.leaveChannel();
        // The handler is registered before joinChannel, so the join callbacks can reach it.
        rtcEventHandler = new EngineEventHandler();
        MicStateHolder.handlerDispatcher.addHandler(rtcEventHandler);
        MicStateHolder.rtcEngine.enableAudio();
        MicStateHolder.rtcEngine.enableAudioVolumeIndication(500, 3, false);
        MicStateHolder.rtcEngine.setAudioProfile(4, 3);
        MicStateHolder.rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        MicStateHolder.rtcEngine.adjustRecordingSignalVolume(100);
        // Sound card mode: turn off echo cancellation, noise suppression and gain control
        if (PreferenceStore.getInstance().getBoolean("shengka_module", defaultValue).booleanValue()) {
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
        MicStateHolder.selfMuted = false;
        MicStateHolder.adminMuted = false;
        MicStateHolder.rtcEngine.enableInEarMonitoring(false);
        MicStateHolder.rtcEngine.adjustPlaybackSignalVolume(200);
        AresLogger.log(TAG, "加入频道" + mChatRoomDetailInfo.getRoomId() + "成功");
        afterJoinChannel();
        // After the join, two local messages open the chat: the room's system message and the
        // announcement with its label prefix, each with its own type.
        CallMessage systemMessage = new CallMessage();
        systemMessage.setText(mChatRoomDetailInfo.getSystempMsg());
        ChatRoomChatMessage chatMessage = new ChatRoomChatMessage();
        chatMessage.setChatTagType(2);
        systemMessage.setChatMessage(chatMessage);
        systemMessage.setType(101);
        addChatMessage(systemMessage);
        CallMessage announcementMessage = new CallMessage();
        announcementMessage.setText("房间公告：" + mChatRoomDetailInfo.getAnnouncement());
        announcementMessage.setType(-100);
        addChatMessage(announcementMessage);
    }

    private void showTurnTableGame(TurnTableGameInfo turnTableGameInfo) {
        onTurnTableResult(turnTableGameInfo);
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
                handleGuestSeatClickFor(GameRoomActivity.this);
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
                applyText.setText("申请队列" + QueueManager.getInstance().getQueueCount());
            } else {
                applyText.setText("下麦");
            }
        } else {
            if (mChatRoomDetailInfo.getUserType() == 1 || adminFlag || UserSession.getInstance().getUserInfo().isSuperAdmin()) {
                applyText.setText("申请队列" + QueueManager.getInstance().getQueueCount());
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
                openUserProfile(GameRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(), user.getUid());
            }
        });
        loadOnlineMembers();
    }

    /**
     * Does nothing until the turntable dialog has been created.
     */
    private void setTurnTableSwitch(boolean on) {
        TurnTableDialog dialog = this.gameRoomHelper;
        if (dialog != null) {
            dialog.setSwitchOn(on);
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
        if (ActionSheetDialog.playState == 0) {
            chatInputLayout.setVisibility(View.GONE);
            if (avatarImage != null) {
                avatarImage.clearAnimation();
            }
        } else {
            chatInputLayout.setVisibility(View.VISIBLE);
            String roomId = UserSession.getRoomId();
            List<Music> list = ChatRoomDBHelper.getInstance().queryChatRoomMusicList(roomId);
            if (list == null || list.size() == 0) {
                chatInputLayout.setVisibility(View.GONE);
                return;
            }

            Music music = list.get(0);
            ImageLoader.loadImageWithPlaceholder(mActivity, music.getAlbum(), avatarImage, R.mipmap.icon_song_default);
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
                        refreshChatListFor(GameRoomActivity.this);
                        updateGameState(GameRoomActivity.this);
                        refreshPanel(GameRoomActivity.this);
                        refreshSeatViews(GameRoomActivity.this);
                    }
                });
    }

    /**
     * The badge is hidden for 0 or negative counts and capped in text. For example, 42 shows "42"
     * and 100 shows "99+".
     */
    private void updateBadgeCount(int count) {
        badgeText.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 99) {
            badgeText.setText("99+");
        } else {
            badgeText.setText(String.valueOf(count));
        }
    }

    /**
     * Copies this activity's current seat id into the shared RoomSeatStateManager.
     */
    private void syncSeatState() {
        int seatId = getCurrentSeatId();
        RoomSeatStateManager.getInstance().setCurrentSeatId(seatId);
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
        boolean muted = MicStateHolder.selfMuted || MicStateHolder.seatMuted || MicStateHolder.adminMuted;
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
}
