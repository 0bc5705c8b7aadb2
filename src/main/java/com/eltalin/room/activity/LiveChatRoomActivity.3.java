/*
 * Hosts a live video chat room screen: it binds views from rootView and overlayLayout, and routes
 * most clicks and touches back to the activity itself. It drives the chat message list, the text
 * input with emoji suggestions, gift and mount animations, the host seat and red-envelope
 * grabbing. Whether the user is the host (isHost) decides which controls are shown, so isHost must
 * be set before initChatMessageViews runs. The init methods also assume rootView and overlayLayout
 * are already assigned. Network work goes through BizLayer modules, whose AresSubscriber callbacks
 * update the UI when replies arrive; package-level static accessors let helper code reach private
 * fields through an activity instance.
 */
package com.eltalin.room.activity;

import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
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
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.UserSession;
import com.eltalin.base.adapter.EmojiAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.ResultCallback;
import com.eltalin.base.dialog.CollectEmojiDialog;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore;
import com.eltalin.base.network.entity.chatroom.MagicChangeUserBean;
import com.eltalin.base.network.entity.gift.SendGiftObjectUser;
import com.eltalin.base.network.entity.message.EmojiResponse;
import com.eltalin.base.rxbus.chatroom.ChatRoomButtonClick;
import com.eltalin.base.rxbus.im.RefreshCollectEmojiEvent;
import com.eltalin.base.util.TAnimationDrawable;
import com.eltalin.base.widget.adv.AdvBannerView;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.chatroom.EnterRoomFullScreenAnimView;
import com.eltalin.base.widget.chatroom.FullScreenAnimView;
import com.eltalin.base.widget.danmu.DanmuView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsInputFilter;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.base.widget.recycler.SmoothScrollLayoutManager;
import com.eltalin.beauty.faceunity.ui.control.FaceBeautyControlView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.network.response.EmojiHttpResponse;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListTwoAdapter;
import com.eltalin.room.fragment.RedPackOpenDialogFragment;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkSeatView;
import com.xiaweizi.marquee.MarqueeTextView;

import action.BusEventAction;
import anim.DisplayMetricsHelper;
import beauty.FaceUnityStatusListener;
import bus.BusEventListener;
import chatmsg.CallMessage;
import chatmsg.ChatRoomMsgClickListener;
import chatroom.ActionSheetDialog;
import chatroom.ChatRoomNavigator;
import emoji.EmojiCollectHelper;
import router.ChatSettingNavigator;
import router.UnionNavigator;
import utils.KeyboardUtils;
import utils.PreferenceStore;
import utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity
        implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {
    private EmoticonsEditText inputEditText;
    private TextView freeMsgText, titleText, smallHornText, bigHornText;
    private ImageView arrowIcon;
    private Runnable runnable;
    private EmojiAdapter emojiAdapter;
    /**
     * Written through setCountTime by code that holds the activity instance.
     */
    private long countTime;
    private DanmuView danmuView;
    private VideoPkSeatView pkSeatView;
    protected FullScreenAnimView fullScreenAnim;
    private EnterRoomFullScreenAnimView enterRoomAnimView;
    private ImageView giftImage;
    private View rootView;
    private LinearLayout liveDataLayout;
    private ImageView micToggleIcon, remoteMicIcon;
    private View emptyView;
    private SensorManager sensorManager;
    private TextView unreadCountText;
    private FrameLayout videoContainer;
    private ViewStub bottomViewStub;
    private FrameLayout localVideoContainer;
    private FaceBeautyControlView beautyControlView;
    private View closeView, chatView;
    protected AgoraEventHandler rtcEventHandler;
    private MyLiveSeatView liveSeatView;
    private ShineRoomIdView roomIdView;
    private View liveStartLayout;
    private TextView boxValueView;
    private View maskView;
    private TextView gameCountdownText;
    private ImageView pkIcon;
    private MarqueeTextView chatRoomNameView;
    private ImageView voiceIcon;
    private SendGiftAnimView giftAnimView;
    private TextView userListCount;
    private LinearLayout hostLayout, chatLayout;
    private ChatRoomSimpleMemberListTwoAdapter memberAdapter;
    private Bitmap avatarBitmap;
    private RecyclerView chatRecyclerView;
    /**
     * Must stay non-private because ARouter injection writes it directly; it is used for the room
     * id throughout, so it must be set before any click handler runs.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    private ChatRoomMsgAdapter chatMsgAdapter;
    private int currentPosition;
    private MarqueeTextView musicNameText;
    private ImageView bottomIcon;
    private SmoothScrollLayoutManager layoutManager;
    private AdvBannerView bannerView;
    private TextView newMsgText;
    private FrameLayout overlayLayout;
    private LinearLayout newMsgLayout;
    private FrameLayout msgContainer;
    private RoundImageView avatarView;
    private FrameLayout chatRoomMsgLayout;
    private ImageView animationIcon;
    private LinearLayout editLayout;
    private RelativeLayout bannerLayout;
    private RecyclerView emojiRecyclerView;
    private FrameLayout msgListContainer;
    private Space keyboardSpace;
    private ImageView pkLeftIcon;
    private View outsideView;
    private Button sendButton;
    private ImageView cameraIcon;
    /**
     * Tag built from the class name, for log calls.
     */
    private String logTag = LiveChatRoomActivity.class.getSimpleName();
    private int chatMode = 0, defaultChatMode = 2;
    private boolean isHost = false, isBannerHidden = false, isInPk = false;
    /**
     * Count of messages that arrived while the list was not at the bottom; clearUnread resets it
     * to zero.
     */
    private int unreadCount = 0;
    private boolean isFinishing = true;
    /**
     * Starts empty and is never null, so code that reads it can iterate without a check.
     */
    private List<ChatRoomSeatInfo> seatInfoList = new ArrayList<>();
    private FaceUnityStatusListener faceStatusListener = new FaceUnityStatusListener() {

        @Override
        public void onFpsChanged(double fps, double callBackFps) {

        }

        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum type, int status) {

        }
    };
    /**
     * Defaults to 10 messages.
     */
    private int maxMsgCount = 10;
    private boolean followChecked = false;

    /**
     * Danmu overlay, looked up inside rootView, so rootView must already be inflated.
     */
    private void initDanmuView() {
        danmuView = rootView.findViewById(R.id.danmaku_view);
    }

    /**
     * Sets the flag before finish() so anything that runs during teardown sees the room as
     * closing.
     */
    private void exitRoom() {
        isFinishing = true;
        finish();
    }

    /**
     * Shows the badge only for a positive count, and caps the text at "99+". Example: 5 shows "5",
     * 150 shows "99+", 0 hides the badge.
     */
    private void updateUnreadCount(int count) {
        unreadCountText.setVisibility(count>0?View.VISIBLE:View.GONE);
        if (count > 99) {
            unreadCountText.setText( "99+");
        } else {
            unreadCountText.setText( String.valueOf(count));
        }
    }

    /**
     * Binds the message list and the host or audience control bar, then attaches the adapter
     * listener that handles every kind of message tap.
     */
    private void initChatMessageViews() {
        newMsgText = rootView.findViewById(R.id.tv_new_msg);
        newMsgLayout = rootView.findViewById(R.id.ll_new_msg);
        chatRecyclerView = rootView.findViewById(R.id.rv_chat_room_msg);
        // Adapter updates never change the list's own size, so RecyclerView can skip a full
        // relayout on each new message.
        chatRecyclerView.setHasFixedSize(true);
        chatRecyclerView.setOnTouchListener(this);
        layoutManager = new SmoothScrollLayoutManager(this);
        // Stacking from the end keeps a short list pinned to the bottom, next to the input, with
        // the newest message last.
        layoutManager.setStackFromEnd(true);
        chatRecyclerView.setLayoutManager(layoutManager);
        chatMsgAdapter = new ChatRoomMsgAdapter(mActivity);
        chatRecyclerView.setAdapter(chatMsgAdapter);
        chatRecyclerView.setOnClickListener(this);
        pkIcon = rootView.findViewById(R.id.iv_video_pk);
        pkIcon.setOnClickListener(this);
        hostLayout = rootView.findViewById(R.id.layout_host);
        voiceIcon = rootView.findViewById(R.id.iv_video_voice);
        chatLayout = rootView.findViewById(R.id.ll_chatroom_chat);
        remoteMicIcon = rootView.findViewById(R.id.iv_mic_remote_mute);
        chatLayout.setOnClickListener(this);
        voiceIcon.setOnClickListener(this);
        rootView.findViewById(R.id.iv_video_beauty).setOnClickListener(this);
        rootView.findViewById(R.id.iv_video_chat).setOnClickListener(this);
        // The host gets host controls and the PK button; audience members get the chat bar and the
        // remote mic button instead.
        if (isHost) {
            hostLayout.setVisibility(View.VISIBLE);
            chatLayout.setVisibility(View.GONE);
            pkIcon.setVisibility(View.VISIBLE);
            remoteMicIcon.setVisibility(View.GONE);
        } else {
            hostLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.VISIBLE);
            pkIcon.setVisibility(View.GONE);
            remoteMicIcon.setVisibility(View.VISIBLE);
        }
        micToggleIcon = rootView.findViewById(R.id.iv_my_mic);
        rootView.findViewById(R.id.fl_message_list).setOnClickListener(this);
        micToggleIcon.setOnClickListener(this);
        remoteMicIcon.setOnClickListener(this);
        newMsgLayout.setOnClickListener(this);

        // One listener serves all message rows; each callback gets the row position and its
        // CallMessage.
        chatMsgAdapter.setListener(new ChatRoomMsgClickListener() {
            @Override
            public void onGreetClick(int position, final CallMessage  message, ResultCallback<Boolean>callback) {
                final String uid = message.getUser().getUid();
                // The 1 passed with the uid is given to greet as is; the reply drives a toast or
                // an error dialog.
                BizLayer.getInstance().getMineModule().greet(uid, 1, new AresSubscriber() {
                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtils.show("打招呼成功");
                        // Stores FALSE under a key joining the current user id, "sayHi" and the
                        // target uid, e.g. user 10 greeting user 20 gives "10sayHi20", so the flag
                        // is tracked per pair.
                        PreferenceStore.getInstance().put(UserSession.getUserId() + "sayHi" + uid, Boolean.FALSE);
                        // Tells the adapter the greeting succeeded so it can update that row.
                        callback.call(true);
                    }

                    @Override
                    protected void onError(int requestCode, String errorMsg) {
                        // Default error handling runs first; the dialog below is added only for
                        // code 754.
                        super.onError(requestCode, errorMsg);
                        if (requestCode == 754) {
                            Bundle bundle = new Bundle();
                            bundle.putString("intent_title", "温馨提示");
                            bundle.putString("intent_cancel", "下次再说");
                            bundle.putString("intent_submit", "前往设置");
                            bundle.putString("intent_content", "前往\"我的\"-\"聊天设置\"页面自定义打\n招呼文案后方可快捷打招呼");
                            bundle.putBoolean("intent_show_close", true);
                            // The dialog reads its title, button texts, body and close-button flag
                            // from these bundle keys.
                            final DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity, DefaultDialogFragment.class, bundle);
                            dialog.setArguments(bundle);
                            // Cancel only closes the dialog; submit opens chat settings first,
                            // then closes it.
                            dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                                @Override
                                public void selectCancel() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void selectSubmit() {
                                    ChatSettingNavigator.openChatSetting();
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                });
            }

            @Override
            public void onAvatarClick(int position, CallMessage  message) {
                // Hides the keyboard so the gift panel is not covered by it.
                KeyboardUtils.hideSoftInput(mActivity);
                MagicChangeUserBean user = message.getMagicUser();
                SendGiftObjectUser sendGiftObjectUser = new SendGiftObjectUser();
                sendGiftObjectUser.setAvatar(user.getAvatar());
                sendGiftObjectUser.setUid(user.getUid());
                sendGiftObjectUser.setUserName(user.getNickName());
                // The gift target is built from the message's magic user (avatar, nickname, uid)
                // together with the fixed values -1, 1 and 0.
                showGiftPanel(buildSendGiftPerson(user.getAvatar(), user.getNickName(), -1, user.getUid(), 1, 0), 0);
            }

            @Override
            public boolean onTextClick(int position, CallMessage  message) {
                // Returning false reports the text tap as not handled.
                return false;
            }

            @Override
            public void onRewardClick(int position, CallMessage message) {
                KeyboardUtils.hideSoftInput(mActivity);
                // Opens the gift panel with no target person, preselecting the gift id carried by
                // the reward message.
                showGiftPanelWithGift(null, 0, message.getChatRoomRewardData().getGiftId());
            }

            @Override
            public void onLinkClick(int position, CallMessage  message) {
                KeyboardUtils.hideSoftInput(mActivity);
                UnionNavigator.openLink(message.getLinkUrl());
            }

            @Override
            public void onUserClick(int position, final CallMessage  message, boolean checked) {
                KeyboardUtils.hideSoftInput(mActivity);
                // Ignores taps whose user is missing, whose uid is empty or whose uid is "-1".
                if(message == null || message.getUser() == null || TextUtils.isEmpty(message.getUser().getUid()) || "-1".equals(message.getUser().getUid())){
                    return;
                }
                final String uid = message.getUser().getUid();
                // An unchecked tap opens the user card at once; a checked tap first asks the
                // server for that user's seat info.
                if(!checked){
                    ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(), uid, 3);
                } else {
                    BizLayer.getInstance().getChatRoomModule().getInfoByPubScreen(mChatRoomDetailInfo.getRoomId(), uid, new AresSubscriber<ChatRoomSeatInfo>() {
                        @Override
                        protected void onSuccess(ChatRoomSeatInfo data) {
                            // A null reply leads to the invite dialog; otherwise the seat is
                            // updated when isOnSeat holds, and the user card opens when it does
                            // not.
                            if (data == null) {
                                showInviteDialog(LiveChatRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(), uid);
                            } else {
                                if (isOnSeat(LiveChatRoomActivity.this)) {//已上麦
                                    updateSeatFor(LiveChatRoomActivity.this, data, false, true);
                                } else {
                                    ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(), uid, 3);
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public boolean onEmojiLongClick(int position, final CallMessage callMessage) {
                // Messages without an emoji return false, so the long press is not consumed.
                if (callMessage.getEmoji() == null) {
                    return false;
                }
                CollectEmojiDialog collectEmojiDialog = (CollectEmojiDialog) BaseDialogFragment.showDialog(mActivity, CollectEmojiDialog.class);
                collectEmojiDialog.setListener(new CollectEmojiDialog.CollectListener() {
                    @Override
                    public void onCollect() {
                        // collect reports success; only then is the refresh event posted, so other
                        // listeners reload the collected emoji list.
                        boolean collect = EmojiCollectHelper.collect(callMessage.getEmoji());
                        if (collect) {
                            RxBus.getDefault().post(new RefreshCollectEmojiEvent());
                            ToastUtils.show("收藏成功");
                        }
                    }
                });
                // Returning true consumes the long press so no other action fires.
                return true;
            }

            @Override
            public void onRedPackClick(int position, CallMessage message) {
                // A null message is ignored; getRedBag() is then read with no further check.
                if (message == null) {
                    return;
                }

                KeyboardUtils.hideSoftInput(mActivity);
                String redBagId = message.getRedBag().getRedBagId();
                // The progress shown here is closed in GrabRedEnvelopeSubscriber.onFinallyEnd, so
                // it closes on success and on error alike.
                showMProgress();
                final GrabRedEnvelopeSubscriber subscriber = new GrabRedEnvelopeSubscriber(redBagId);
                BizLayer.getInstance().getChatRoomModule().postGrabChatRoomRedBagStatus(redBagId, mChatRoomDetailInfo.getRoomId(), subscriber);
            }
        });
    }

    /**
     * Carries the red envelope id, because the dialog for an ungrabbed envelope needs it alongside
     * the room id.
     */
    private class GrabRedEnvelopeSubscriber extends AresSubscriber<GrabRedEnvelopeBefore> {

        private String redPackId;

        public GrabRedEnvelopeSubscriber(String redPackId) {
            this.redPackId = redPackId;
        }

        @Override
        protected void onSuccess(GrabRedEnvelopeBefore grabRedEnvelopeBefore) {
            // An envelope already grabbed opens the receive result screen with the returned info;
            // otherwise the open dialog gets the envelope id and room id.
            if (grabRedEnvelopeBefore.isIs_grabbed()) {//已抢过，打开领取结果
                ChatRoomRedPackReceiveActivity.start(mActivity, grabRedEnvelopeBefore.getInfo());
            } else {//未抢过，打开红包
                Bundle bundle = new Bundle();
                bundle.putString("key_argument_redpack_id", redPackId);
                bundle.putString("key_argument_room_id", mChatRoomDetailInfo.getRoomId());
                BaseDialogFragment.showDialog(mActivity, RedPackOpenDialogFragment.class, bundle);
            }
        }

        @Override
        protected void onFinallyEnd() {
            // Runs after both success and error, which is why closing the progress belongs here
            // rather than in onSuccess.
            super.onFinallyEnd();
            closeProgress();
        }
    }

    /**
     * These static accessors read and write private fields through a given activity instance, for
     * code that holds the activity but not the field.
     */
    static ImageView getAnimationIcon(LiveChatRoomActivity activity) {
        return activity.animationIcon;
    }

    static void setCountTime(LiveChatRoomActivity activity, long countTime) {
        activity.countTime = countTime;
    }

    static ImageView getPkLeftIcon(LiveChatRoomActivity activity) {
        return activity.pkLeftIcon;
    }

    static void setAvatarBitmap(LiveChatRoomActivity activity, Bitmap bitmap) {
        activity.avatarBitmap = bitmap;
    }

    static ImageView getArrowIcon(LiveChatRoomActivity activity) {
        return activity.arrowIcon;
    }

    static void setInPk(LiveChatRoomActivity activity, boolean inPk) {
        activity.isInPk = inPk;
    }

    static View getMaskView(LiveChatRoomActivity activity) {
        return activity.maskView;
    }

    static void setFollowChecked(LiveChatRoomActivity activity, boolean checked) {
        activity.followChecked = checked;
    }

    static ImageView getBottomIcon(LiveChatRoomActivity activity) {
        return activity.bottomIcon;
    }

    static void setBannerHidden(LiveChatRoomActivity activity, boolean hidden) {
        activity.isBannerHidden = hidden;
    }

    /**
     * Binds the gift and mount animation views inside overlayLayout, so that layout must be
     * assigned first.
     */
    private void initGiftViews() {
        giftAnimView = overlayLayout.findViewById(R.id.view_self_send_gift);
        fullScreenAnim = overlayLayout.findViewById(R.id.fl_anim_container);
        LiveChatRoomActivity activity = this;
        enterRoomAnimView = overlayLayout.findViewById(R.id.fl_enter_room_mounts);
        // When one entry-mount animation ends, playNextMount is called, so queued mounts play one
        // after another.
        enterRoomAnimView.setAnimEndListener(()->activity.playNextMount());
        giftImage = rootView.findViewById(R.id.iv_gift);
        // The frame animation is bound to this activity's lifecycle and plays the frames from
        // DisplayMetricsHelper on the gift button, started with true and 50.
        TAnimationDrawable drawable = new TAnimationDrawable(getLifecycle());
        drawable.setFrames(giftImage, DisplayMetricsHelper.getGiftFrames());
        drawable.start(true, 50, null);
        giftImage.setOnClickListener(this);

        // Runs after the views above are bound, since initGiftAnim may use them.
        initGiftAnim();

    }

    /**
     * Sets a 6000 duration on the room name, then calls h().
     */
    private void startChatRoomNameMarquee() {
        chatRoomNameView.setRndDuration(6000);
        chatRoomNameView.h();
    }

    /**
     * The host seat comes from overlayLayout, and the seat view also gets the host SVGA view.
     */
    private void initHostSeat() {
        liveSeatView = overlayLayout.findViewById(R.id.hostSeatView);
        liveSeatView.setSvgHost((SVGAImageView) overlayLayout.findViewById(R.id.svg_host));
        // Starts from a seat info built with 8, so getChatRoomSeatInfo returns an object even
        // before server data arrives.
        liveSeatView.setChatRoomSeatInfo(new ChatRoomSeatInfo(8));
        liveSeatView.setOnSeatClickListener(new MyLiveSeatView.OnSeatClickListener() {
            @Override
            public void onClick(View view) {
                // The invite dialog opens 500 ms after the tap. The seat uid is read when the
                // runnable runs, so a seat update within that delay is picked up.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInviteDialog(LiveChatRoomActivity.this, mActivity, mChatRoomDetailInfo.getRoomId(),
                                getLiveSeatView(LiveChatRoomActivity.this).getChatRoomSeatInfo().getUid());
                    }
                }, 500L);
            }
        });
    }

    /**
     * Sets a 6000 duration on the music name, then calls h(), as for the room name.
     */
    private void startMusicNameMarquee() {
        musicNameText.setRndDuration(6000);
        musicNameText.h();
    }

    /**
     * Only the "more" button event opens the more menu; other ChatRoomButtonClick events are
     * ignored.
     */
    private void observeChatRoomButtons() {
        observerRxBus(ChatRoomButtonClick.class, new BusEventAction<ChatRoomButtonClick>() {
            @Override
            public void call(ChatRoomButtonClick value) {
                if ("more".equals(value.getEvent())) {
                    showMoreMenu(LiveChatRoomActivity.this);
                }
            }
        });
    }

    /**
     * Scrolls to the newest message first, then zeroes the count and hides the new-message bar.
     */
    private void clearUnread() {
        scrollMsgToBottom();
        unreadCount = 0;
        newMsgLayout.setVisibility(View.GONE);
    }

    /**
     * Binds the input area (edit box, send button, horn options and emoji suggestion row) and
     * wires how text and focus changes drive them.
     */
    private void initChatInputViews() {
        bannerView = (AdvBannerView) rootView.findViewById(R.id.advBannerView);

        msgContainer = (FrameLayout) rootView.findViewById(R.id.fl_chat_room_msg_container);

        chatRoomMsgLayout = (FrameLayout) rootView.findViewById(R.id.layout_chat_room_msg);
        editLayout = (LinearLayout) rootView.findViewById(R.id.layout_chatroom_edit);

        emojiRecyclerView = (RecyclerView) rootView.findViewById(R.id.rl_emoji);

        msgListContainer = (FrameLayout) rootView.findViewById(R.id.fl_msg_container);

        keyboardSpace = (Space) rootView.findViewById(R.id.key_board_height);

        outsideView = rootView.findViewById(R.id.view_out);
        sendButton = rootView.findViewById(R.id.chatroom_msg_sendbutton);
        inputEditText = rootView.findViewById(R.id.chatroom_msg_edit);
        // The emoticon filter is applied to everything typed or pasted into the edit box.
        inputEditText.addEmoticonFilter(new EmoticonsInputFilter());
        freeMsgText = rootView.findViewById(R.id.tv_free);
        smallHornText = rootView.findViewById(R.id.tv_small_horn);
        bigHornText = rootView.findViewById(R.id.tv_big_horn);
        // This local horizontal manager is for the emoji row only; it shadows the field of the
        // same name, which still belongs to the chat list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        emojiRecyclerView.setLayoutManager(layoutManager);
        emojiAdapter = new EmojiAdapter(0);
        emojiRecyclerView.setAdapter(emojiAdapter);
        emojiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The tapped suggestion is looked up by position and passed to
                // handleEmojiResponse.
                handleEmojiResponse(LiveChatRoomActivity.this, getEmojiAdapter(LiveChatRoomActivity.this).getItem(position));
            }
        });

        freeMsgText.setOnClickListener(this);
        smallHornText.setOnClickListener(this);
        bigHornText.setOnClickListener(this);
        rootView.findViewById(R.id.iv_edit_del).setOnClickListener(this);
        rootView.findViewById(R.id.iv_emoij).setOnClickListener(this);
        rootView.findViewById(R.id.iv_photo).setOnClickListener(this);
        outsideView.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Touches on the edit box go to onEditTouch, whose return value decides whether the touch
        // is consumed.
        inputEditText.setOnTouchListener((view, motionEvent) -> {
            return onEditTouch(view, motionEvent);
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so input of only spaces counts as empty.
                String textTrim = editable.toString().trim();
                // Send is enabled only while the trimmed text has at least one character, e.g. " a
                // " enables it and "   " disables it.
                if (textTrim.length() >= 1) {
                    getActionButton(LiveChatRoomActivity.this).setEnabled(true);
                } else {
                    getActionButton(LiveChatRoomActivity.this).setEnabled(false);
                }

                // Empty text hides the suggestion row without a network call; any other text
                // starts an emoji search.
                if (TextUtils.isEmpty(textTrim)) {
                    getEmojiRecyclerView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                } else {
                    // Every text change sends a search of the untrimmed text with 0, 0 and 10.
                    BizLayer.getInstance().getMessageModule().search(editable.toString(), 0, 0, 10, new AresSubscriber<EmojiHttpResponse<List<EmojiResponse>>>() {
                        @Override
                        protected void onSuccess(EmojiHttpResponse<List<EmojiResponse>> listEmojiHttpResponse) {
                            List<EmojiResponse> emojiResponseList = listEmojiHttpResponse.data;
                            // A null or empty result hides the row; otherwise the adapter gets the
                            // new list and the row is shown.
                            if (emojiResponseList == null || emojiResponseList.size() == 0) {
                                getEmojiRecyclerView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                            } else {
                                getEmojiAdapter(LiveChatRoomActivity.this).setList(emojiResponseList);
                                getEmojiRecyclerView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });

        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus the top layout and the emoji panel are hidden, and the window switches
                // to adjust-resize so the input stays above the keyboard.
                if (hasFocus) {
                    LiveChatRoomActivity.getTopLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    LiveChatRoomActivity.getRootView(LiveChatRoomActivity.this).findViewById(R.id.ll_emoji).setVisibility(View.GONE);
                } else {
                    // On losing focus the top layout comes back only when the bottom layout is
                    // visible; otherwise it stays hidden.
                    if (LiveChatRoomActivity.getBottomLayout(LiveChatRoomActivity.this).getVisibility() == View.VISIBLE) {
                        LiveChatRoomActivity.getTopLayout(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

}
