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
package com.eltalin.room.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.AccountManager;
import com.eltalin.base.IService.chatroom.IChatRoomService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.ResultCallback;
import com.eltalin.base.dialog.CollectEmojiDialog;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.eventbus.chatroom.ChatRoomBackgroundEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore;
import com.eltalin.base.network.entity.chatroom.MagicChangeUserBean;
import com.eltalin.base.network.entity.chatroom.MountsInfo;
import com.eltalin.base.network.entity.gift.SendGiftObjectUser;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.rxbus.chatroom.AltUserEvent;
import com.eltalin.base.rxbus.chatroom.ChatRoomButtonClick;
import com.eltalin.base.rxbus.chatroom.ChatRoomMemberOnlineInfo;
import com.eltalin.base.rxbus.chatroom.ShowGiftFullScreenAnimEvent;
import com.eltalin.base.rxbus.im.RefreshCollectEmojiEvent;
import com.eltalin.base.util.TAnimationDrawable;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.chatroom.EnterRoomFullScreenAnimView;
import com.eltalin.base.widget.chatroom.FullScreenAnimView;
import com.eltalin.base.widget.danmu.DanmuView;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListAdapter;
import com.eltalin.room.adapter.GameRoomSeatAdapter;
import com.eltalin.room.fragment.RedPackOpenDialogFragment;
import com.eltalin.room.widget.MySeatView;
import cq.EventAction;
import df.GameDataManager;
import df.EmojiCollectHelper;
import fk.ConnectionHolder;
import gk.ChatRoomNavigator;
import gk.RoomSeatStateManager;
import gk.ActionSheetDialog;
import java.util.ArrayList;
import java.util.List;

import kh.KeyboardUtils;
import kh.PreferenceStore;
import kh.ToastUtils;
import kh.CacheUtils;

import kp.BusEventListener;

import lk.TurnTableDialog;

import rd.SendCallback;

import rj.GiftAnimFrames;

import sb.SvgaParser;

import xd.LinkRouter;
import xd.MineRouter;

import ye.ChatRoomMessage;
import ye.ChatRoomMsgClickListener;
import ye.ChatRoomMsgEvent;

import ze.RoomEventTracker;

/**
 * Registered with ARouter under "/room/GameRoomActivity". The activity is itself the touch
 * listener for the chat list and the click listener for many views, so onTouch and the click
 * handling inherited or declared elsewhere decide what those views do.
 */
@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {
    private LinearLayout newMsgLayout;
    private FrameLayout contentLayout;
    private Space spacer;
    private SvgaParser svgaParser;
    private TurnTableDialog gameRoomHelper;
    private TextView roomNameText;
    private DanmuView danmuView;
    protected FullScreenAnimView fullScreenAnimView;
    private EnterRoomFullScreenAnimView enterRoomAnimView;
    private long enterTime;
    private ImageView giftIcon;
    private View pendingView;
    private ImageView backgroundView;
    private FrontInfoResponse frontInfo;
    private View rootView;
    private ViewPager2 viewPager;
    protected EngineEventHandler rtcEventHandler;
    private RoundImageView avatarView;
    private MySeatView hostSeatView;
    private ImageView messageDownIcon;
    private MySeatView guestSeatView;
    private ImageView messageUpIcon;
    private LinearLayout bottomBar;
    private ImageView messageListBg;
    private TextView hintText;
    private RecyclerView gameMsgList;
    private LinearLayout bottomBar2;
    private View gameMessageView;
    private TextView countView;
    private View emptyMessageView;
    private ShineRoomIdView roomIdView;
    private TextView announceText;
    /**
     * ARouter fills this field from the route's extras, and nothing here checks it for null. Every
     * request in this class takes its room id from this object.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    /**
     * Holds the regular seats only; seats 8 and 9 live in hostSeatView and guestSeatView instead,
     * as onMemberClick shows.
     */
    private GameRoomSeatAdapter seatAdapter;
    private SendGiftAnimView sendGiftAnimView;
    private ImageView micIcon;
    private ConnectionHolder connectionHolder;
    private ChatRoomSimpleMemberListAdapter memberAdapter;
    private ImageView micMuteView;
    private Bitmap blurBitmap;
    private RecyclerView msgRecycler;
    private ChatRoomMsgAdapter msgAdapter;
    private ChatRoomMsgAdapter gameMsgAdapter;
    private SmoothScrollLayoutManager layoutManager;
    private SmoothScrollLayoutManager gameLayoutManager;
    private TextView newMsgText;
    private String tag = GameRoomActivity.class.getSimpleName();
    private int layoutType = 2;
    int lastSeatId = 0;
    private IChatRoomService.RoomMode chatRoomSource = IChatRoomService.RoomMode.DEFAULT;
    /**
     * refreshSeatList clears and refills this single instance on each call rather than allocating
     * a new list, then hands it to GameDataManager and the seat adapter.
     */
    private List<ChatRoomSeatInfo> seatInfoList = new ArrayList<>();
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
                GameRoomActivity.onSeatListLoaded(GameRoomActivity.this);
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
    static MySeatView getSeatViewNine(GameRoomActivity activity) {
        return activity.guestSeatView;
    }

    /**
     * Static entry point that forwards to applySeatClick. onUserClick calls it with (false, true)
     * when an admin taps a blocked seat, and with (true, true) for the current user's own seat or
     * any seat tapped by an admin.
     */
    static void handleSeatClick(GameRoomActivity activity, ChatRoomSeatInfo seat, boolean asActor, boolean asHost) {
        activity.applySeatClick(seat, asActor, asHost);
    }

    private void onAltUser(AltUserEvent event) {
        // Waits 500 ms before appending "@nickname " to the input box. The trailing space keeps
        // the mention apart from whatever the user types next.
        mHandler.postDelayed(() -> GameRoomActivity.getInputEdit(this).append("@" + event.getNickName() + " "), 500L);
    }

    /**
     * Static accessor that exposes the private gameRoomHelper to code outside the instance, such
     * as anonymous listeners and helper classes.
     */
    static TurnTableDialog getGameRoomHelper(GameRoomActivity activity) {
        return activity.gameRoomHelper;
    }

    static void updateRoomView(GameRoomActivity activity) {
        activity.refreshRoomView();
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
        activity.refreshBottomPanel();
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
        for (int i2 = 0; i2 < size; i2++) {
            ChatRoomSeatInfo info = seatInfos.get(i2);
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
        onSeatClick(position);
    }

    private void sendEmojiDanmu(EmojiResponse response) {
        // Records the send in RoomEventTracker before choosing a send path.
        RoomEventTracker.getInstance().track(mChatRoomDetailInfo, "\u53d1\u9001\u5f39\u5e55", 2);
        // When frontInfo is present, the emoji goes through sendFrontEmoji together with that
        // info; otherwise it goes through the plain sendEmoji. On success both paths clear the
        // input box and hide the emoji panel with visibility 8 (View.GONE), and both leave the
        // screen unchanged on error.
        if (frontInfo != null) {
            RoomSeatStateManager.getInstance().sendFrontEmoji(response, mChatRoomDetailInfo.getRoomId(), frontInfo, new SendCallback() {
                @Override
                public void onError(int i2, String s1) {}

                @Override
                public void onSuccess() {
                    GameRoomActivity.getInputEdit(GameRoomActivity.this).setText("");
                    GameRoomActivity.getEmojiPanel(GameRoomActivity.this).setVisibility(8);
                }
            });
        } else {
            RoomSeatStateManager.getInstance().sendEmoji(response, mChatRoomDetailInfo.getRoomId(), new SendCallback() {
                @Override
                public void onError(int i2, String s1) {}

                @Override
                public void onSuccess() {
                    GameRoomActivity.getInputEdit(GameRoomActivity.this).setText("");
                    GameRoomActivity.getEmojiPanel(GameRoomActivity.this).setVisibility(8);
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
        newMsgText = (TextView) rootView.findViewById(R.id.tv_new_msg);
        newMsgLayout = (LinearLayout) rootView.findViewById(R.id.ll_new_msg);
        messageDownIcon = (ImageView) rootView.findViewById(R.id.iv_game_room_message_down);
        messageUpIcon = (ImageView) rootView.findViewById(R.id.iv_game_room_message_up);
        gameMessageView = rootView.findViewById(R.id.view_game_message);
        messageListBg = (ImageView) rootView.findViewById(R.id.message_list_bg);
        emptyMessageView = rootView.findViewById(R.id.view_message_list_empty);
        messageDownIcon.setOnClickListener(this);
        messageUpIcon.setOnClickListener(this);
        gameMessageView.setOnClickListener(this);
        emptyMessageView.setOnClickListener(this);
        msgRecycler = (RecyclerView) rootView.findViewById(R.id.rv_chat_room_msg);
        gameMsgList = (RecyclerView) rootView.findViewById(R.id.rv_game_room_msg);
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
        micIcon = (ImageView) rootView.findViewById(R.id.iv_my_mic);
        micMuteView = (ImageView) rootView.findViewById(R.id.iv_mic_remote_mute);
        rootView.findViewById(R.id.fl_message_list).setOnClickListener(this);
        micIcon.setOnClickListener(this);
        micMuteView.setOnClickListener(this);
        newMsgLayout.setOnClickListener(this);
        // Each callback hides the keyboard before opening another screen or panel, so the soft
        // keyboard does not cover it.
        msgAdapter.setOnMsgClickListener(new ChatRoomMsgClickListener() {
            @Override
            public void onGreetClick(int position, ChatRoomMessage message, ResultCallback<Boolean> callback) {
                String uid = message.getSender().getUid();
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
                            // opens the chat settings screen through MineRouter and then dismisses
                            // it.
                            DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(GameRoomActivity.this.mActivity,
                                    DefaultDialogFragment.class, bundle);
                            dialog.setArguments(bundle);
                            dialog.setOnSelectListener(new DefaultDialogFragment.OnSelectListener() {
                                @Override
                                public void selectCancel() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void selectSubmit() {
                                    MineRouter.toChatSetting();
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
                        PreferenceStore.getInstance().put(AccountManager.getUid() + "sayHi" + uid, Boolean.FALSE);
                        callback.call(Boolean.TRUE);
                    }
                });
            }

            @Override
            public void onMagicUserGiftClick(int position, ChatRoomMessage message) {
                KeyboardUtils.hideKeyboard(GameRoomActivity.this.mActivity);
                MagicChangeUserBean bean = message.getMagicChangeUser();
                SendGiftObjectUser user = new SendGiftObjectUser();
                user.setAvatar(bean.getAvatar());
                user.setUid(bean.getUid());
                user.setUserName(bean.getNickName());
                GameRoomActivity activity = GameRoomActivity.this;
                activity.showGiftPanel(activity.createSendGiftPerson(bean.getAvatar(), bean.getNickName(), -1, bean.getUid(), 1, 0), 0);
            }

            @Override
            public boolean onMessageLongClick(int position, ChatRoomMessage message) {
                // Returning false tells the adapter that long presses on ordinary messages are not
                // consumed here.
                return false;
            }

            @Override
            public void onRewardClick(int position, ChatRoomMessage message) {
                KeyboardUtils.hideKeyboard(GameRoomActivity.this.mActivity);
                // Opens the gift panel with the reward message's gift preselected and no target
                // person.
                GameRoomActivity.this.showGiftPanelWithGift(null, 0, message.getChatRoomRewardData().getGiftId());
            }

            @Override
            public void onLinkClick(int position, ChatRoomMessage message) {
                KeyboardUtils.hideKeyboard(GameRoomActivity.this.mActivity);
                LinkRouter.open(message.getLink());
            }

            @Override
            public void onUserClick(int position, ChatRoomMessage message, boolean checkSeat) {
                KeyboardUtils.hideKeyboard(GameRoomActivity.this.mActivity);
                // Senders that are null, have an empty uid or use the uid "-1" are ignored, so
                // only real users open a card.
                if (message != null && message.getSender() != null && !TextUtils.isEmpty(message.getSender().getUid()) && !"-1".equals(message.getSender().getUid())) {
                    String uid = message.getSender().getUid();
                    // When no seat check is asked for, the user card opens at once. Otherwise the
                    // server is asked which seat the uid holds before deciding what to open.
                    if (!checkSeat) {
                        ChatRoomNavigator.getInstance().openUserCard(GameRoomActivity.this.mActivity,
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
                                GameRoomActivity.showUserCard(activity, activity.mActivity,
                                        GameRoomActivity.this.mChatRoomDetailInfo.getRoomId(), uid);
                                return;
                            }
                            // An occupied (seat id other than -1) but blocked seat is handled
                            // separately: admins get seat handling, and everyone else only sees a
                            // toast.
                            if (info.getSeatId() != -1 && info.isSeatBlocked()) {
                                if (GameRoomActivity.isRoomAdmin(GameRoomActivity.this)) {
                                    GameRoomActivity.handleSeatClick(GameRoomActivity.this, info, false, true);
                                } else {
                                    ToastUtils.show("\u8be5\u5ea7\u4f4d\u5df2\u88ab\u5c01");
                                }
                                return;
                            }
                            // For non-admins there are three cases. Their own seat goes to seat
                            // handling; another user on a seat that exists in this room gets a
                            // seat user card with that seat's number; anyone else gets the card
                            // with seat number -1.
                            if (!GameRoomActivity.isRoomAdmin(GameRoomActivity.this)) {
                                if (String.valueOf(info.getUid()).equals(AccountManager.getUid())) {
                                    GameRoomActivity.handleSeatClick(GameRoomActivity.this, info, true, true);
                                } else if (info.getSeatId() != -1
                                        && GameRoomActivity.hasSeat(GameRoomActivity.this, info.getSeatId(), null)) {
                                    int itemPosition = GameRoomActivity.getSeatAdapter(GameRoomActivity.this).getItemPosition(info);
                                    // Seat numbers shown to the user start at 1
                                    int seatNumber = itemPosition >= 0 ? itemPosition + 1 : itemPosition;
                                    GameRoomActivity activity = GameRoomActivity.this;
                                    GameRoomActivity.showSeatUserCard(activity, activity.mActivity,
                                            GameRoomActivity.this.mChatRoomDetailInfo.getRoomId(), info.getUid(), "",
                                            seatNumber);
                                } else {
                                    GameRoomActivity activity = GameRoomActivity.this;
                                    GameRoomActivity.showSeatUserCard(activity, activity.mActivity,
                                            GameRoomActivity.this.mChatRoomDetailInfo.getRoomId(), info.getUid(), "",
                                            -1);
                                }
                            } else {
                                // Admins always reach seat handling for an unblocked seat, so they
                                // get the seat actions rather than just a card.
                                GameRoomActivity.handleSeatClick(GameRoomActivity.this, info, true, true);
                            }
                        }
                    });
                }
            }

            @Override
            public boolean onEmojiLongClick(int position, ChatRoomMessage message) {
                // Messages without an emoji return false and leave the long press unconsumed. For
                // emoji messages the press is consumed and the collect dialog opens.
                if (message.getEmoji() == null) {
                    return false;
                }
                ((CollectEmojiDialog) BaseDialogFragment.showDialog(GameRoomActivity.this.mActivity,
                        CollectEmojiDialog.class)).setOnCollectListener(new CollectEmojiDialog.OnCollectListener() {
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
            public void onRedBagClick(int position, ChatRoomMessage message) {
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
        showRedBagDialog();
    }

    /**
     * Static accessor for the game message list's adapter, the one built with the extra argument
     * of 1.
     */
    static ChatRoomMsgAdapter getGameMsgAdapter(GameRoomActivity activity) {
        return activity.gameMsgAdapter;
    }

    private void initDanmu() {
        danmuView = (DanmuView) rootView.findViewById(R.id.danmaku_view);
    }

    private void onMsgEvent(ChatRoomMsgEvent event) {
        // Any exception thrown by handleMsgEvent is caught here, so one bad message does not
        // escape the bus callback.
        try {
            handleMsgEvent(event);
        } catch (Exception e2) {
            e2.toString();
        }
    }

    private void saveTransEdit(int value) {
        // The key is scoped to both room and user. For example, room "88" and uid "5" give
        // "chatroom_trans_edit_88_5", so each user keeps a separate value per room.
        CacheUtils.putInt("chatroom_trans_edit_" + mChatRoomDetailInfo.getRoomId() + "_" + AccountManager.getUid(), value);
    }

    static SendGiftAnimView getSendGiftAnimView(GameRoomActivity activity) {
        return activity.sendGiftAnimView;
    }

    private void observeButtonClick() {
        // Only the "more" button event is handled, by opening the more menu; other button events
        // are ignored.
        observerRxBus(ChatRoomButtonClick.class, new EventAction<ChatRoomButtonClick>() {
            @Override
            public void call(ChatRoomButtonClick click) {
                if ("more".equals(click.getEvent())) {
                    GameRoomActivity.openMoreMenu(GameRoomActivity.this);
                }
            }
        });
    }

    private void onMounts(MountsInfo info) {
        playMountsAnim(info);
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

    static ConnectionHolder getConnectionHolder(GameRoomActivity activity) {
        return activity.connectionHolder;
    }

    private void initGiftViews() {
        sendGiftAnimView = (SendGiftAnimView) rootView.findViewById(R.id.view_self_send_gift);
        fullScreenAnimView = (FullScreenAnimView) rootView.findViewById(R.id.fl_anim_container);
        GameRoomActivity activity = this;
        (enterRoomAnimView = (EnterRoomFullScreenAnimView) rootView.findViewById(R.id.fl_enter_room_mounts))
                .setAnimEndListener(() -> activity.playNextEnterAnim());
        giftIcon = (ImageView) rootView.findViewById(R.id.iv_gift);
        // The self-send gift animation view starts hidden with visibility 8 (View.GONE).
        sendGiftAnimView.setVisibility(8);
        // The gift icon cycles through GiftAnimFrames with a frame argument of 50. The drawable is
        // given the activity's Lifecycle so the animation is tied to the screen's lifecycle.
        TAnimationDrawable drawable1 = new TAnimationDrawable(getLifecycle());
        drawable1.setFrames(giftIcon, GiftAnimFrames.get());
        drawable1.start(true, 50, null);
        giftIcon.setOnClickListener(this);
        // setupGiftQueue is called last, after all the gift-related views above have been found.
        setupGiftQueue();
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
        // becomes seatAdapter.getSeatInfo(3).
        if (intValue >= 0) {
            // Seats 8 and 9 are the two separate seat views, the rest are in the adapter
            if (intValue == 8) {
                info1 = hostSeatView.getChatRoomSeatInfo();
            } else if (intValue == 9) {
                info1 = guestSeatView.getChatRoomSeatInfo();
            } else {
                info1 = seatAdapter.getSeatInfo(intValue);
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
        if (info1.getUid().equals(AccountManager.getUid())) {
            showSelfInfo(mActivity, mChatRoomDetailInfo.getRoomId(), info1.getUid());
        } else {
            showUserInfo(info1, false);
        }
    }

    /**
     * Static accessor for the background image behind the message list.
     */
    static ImageView getMessageListBg(GameRoomActivity activity) {
        return activity.messageListBg;
    }
}
