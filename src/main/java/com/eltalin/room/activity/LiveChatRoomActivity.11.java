/*
 * Runs the live video chat room screen. On creation it sets up the window, the keyboard mode and
 * bus events. After that, a single click dispatcher handles every tapped view: it opens navigators
 * and dialogs, sends text, image, emoji and gift messages, and drives the live start, mic and PK
 * controls. Most branches read the injected room detail object for the room id and permissions.
 * They pass work to shared singletons such as the seat state manager, the business layer's chat
 * room module and the mic state holder. Activity results send picked images back into the room,
 * and gift combo sending keeps its throttle time, animation and stock or balance checks in fields
 * of this activity.
 */
package com.eltalin.room.activity;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.ICommonService;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.base.eventbus.chatroom.ChatRoomPhotoEvent;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.GiftFullScreenAnimInfo;
import com.eltalin.base.network.entity.chatroom.HornResultEntity;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.network.entity.chatroom.SendGiftAnimViewInfo;
import com.eltalin.base.richtext.emoji.EmojiKeyboard;
import com.eltalin.base.richtext.entity.EmojiData;
import com.eltalin.base.widget.app.ShineRoomIdView;
import com.eltalin.base.widget.emticonnskeyboard.EmoticonsEditText;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListTwoAdapter;
import com.eltalin.room.dialog.InvitePkDialog;
import com.eltalin.room.dialog.VideoRoomPkUserDialog;
import com.eltalin.room.services.ChatRoomService;
import com.eltalin.room.services.LiveRoomService;
import com.eltalin.room.widget.MyLiveSeatView;
import com.eltalin.room.widget.VideoPkProgressView;

import roomkit.ChatRoomNavigator;
import roomkit.RoomSeatStateManager;
import roomkit.ActionSheetDialog;
import java.util.LinkedList;
import java.util.Queue;

import util.KeyboardUtils;
import util.DomainSwitcher;
import util.ToastUtils;

import listener.BusEventListener;

import svga.SvgaParser;

import video.VideoPreprocessor;

import turntable.TurnTableDialog;

import emoji.EmojiPanelHelper;

import media.ImagePathUtil;

import picker.ImagePicker;

import preprocess.CallPreprocessorRegistry;

import event.EventCenter;

import rtc.MicStateHolder;

import router.WebNavigator;

import router.ChatNavigator;

import analytics.AnalyticsTracker;

import wallet.GiftBalanceManager;

/**
 * Registered with ARouter under this path, so other modules open the screen by path, and ARouter
 * fills the Autowired room detail field when injection runs for this activity.
 */
@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener,
        View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {

    /**
     * Chat text input. The send button reads and clears it, the delete button backspaces it, and
     * the emoji and photo buttons take focus away from it.
     */
    private EmoticonsEditText chatroomMsgEdit;

    /**
     * Current gift selection used by the combo send button; while it is null, tapping that button
     * does nothing after the network and throttle checks.
     */
    private SelfSendGiftInfo selfSendGiftInfo;

    private TextView roomTitleText;

    private SvgaParser liveGiftSvgaParser;

    private EmojiPanelHelper chatPresenter;

    /**
     * User id of the PK opponent; the PK user panel refuses to open while it is null or empty.
     */
    private String invitedUid;

    private RelativeLayout emojiLayout;

    /**
     * Task posted on mHandler that a tap on the red bag layout cancels before the red bag dialog
     * opens.
     */
    private Runnable pendingRunnable;

    /**
     * Root view searched by id for the edit layout and the emoji panel; their visibility decides
     * how the chat, outside-area, emoji and photo taps behave.
     */
    private View mView;

    private ImageView moreIcon;

    /**
     * 防止连点
     */
    private long lastGiftClickTime;

    private com.app.hubert.guide.core.b_2 guideController;

    private FrameLayout giftFullLayout;

    private View videoEmptyView;

    protected AgoraEventHandler rtcEventHandler;

    private MyLiveSeatView liveSeatView;

    private ShineRoomIdView marqueeRoomIdTv;

    private View controlsTopView;

    private TextView hotHumanNumText;

    private TextView gongGaoTextView;

    private ImageView videoVoiceIv;

    /**
     * Plays incoming gift animations and performs the combo gift send with its cost.
     */
    private SendGiftAnimView sendGiftAnimView;

    private VideoPkProgressView pkProgressView;

    private LinearLayout titleLayout;

    private TurnTableDialog turnTableDialog;

    private ChatRoomSimpleMemberListTwoAdapter memberAdapter;

    private RecyclerView memberRecyclerView;

    /**
     * Room detail injected through ARouter. onClick reads it for the room id, speak limits, gag
     * flag, announcement, red bag config and box text, so it must be set before any click arrives.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;

    private TextView msgCountText;

    private FrameLayout topLayout;

    private LinearLayout bottomBar2;

    private ScaleAnimation scaleAnimation;

    private RoundImageView mPkImage;

    private FrameLayout videoMatching;

    private TextView giftNumText;

    /**
     * Gift icon on the combo button; it plays mScaleAnim on every combo send that passes the stock
     * or balance check.
     */
    private ImageView giftIconIage;

    /**
     * Combo countdown animation. Each accepted send ends a running one and restarts it with the
     * gift's combo time, so quick repeated sends keep extending the combo window.
     */
    private AnimatorSet animatorSet;

    private Animation mScaleAnim;

    private String TAG = LiveChatRoomActivity.class.getSimpleName();

    // 默认是普通模式
    private int currentChatroomType = 0;

    private int defaultChatroomType = 2;

    /**
     * Decides whether the PK user panel opens the admin action dialog or the plain user card, and
     * is passed to the room setting screen.
     */
    private boolean isAdmin = false;

    /**
     * While true, the PK invite button only shows a toast instead of opening the invite dialog.
     */
    private boolean isInPk = false;

    /**
     * Unread message count shown in the new message hint; tapping the hint scrolls down and resets
     * it to zero.
     */
    private int unReadNums = 0;

    /**
     * When false and the room has an enter-room red bag config, the exit button shows a confirm
     * dialog instead of leaving at once.
     */
    public boolean isForeground = false;

    /**
     * Cleared only when the overlay permission result comes back granted, just before finish.
     */
    private boolean isControlExit = true;

    /**
     * Read by the PK close button: 0 asks for confirmation first, and any other value, including
     * the initial -1, stops the media relay directly.
     */
    private int countdownState = -1;

    /**
     * Sent to the PK user dialog under the key wheatState.
     */
    private int columnCount = 1;

    private VideoPreprocessor videoPreprocessor = new VideoPreprocessor();

    private int pageSize = 10;

    private int pageIndex = 0;

    private boolean isFullScreenAnimPlaying = false;

    /**
     * Full screen gift animations kept in first-in first-out order, backed by a LinkedList.
     */
    private Queue<GiftFullScreenAnimInfo> fullScreenGiftQueue = new LinkedList<>();

    int sensorState = 0;

    /**
     * Packs the sender, receiver and gift details into one SendGiftAnimViewInfo and hands it to
     * sendGiftAnimView. The type argument comes first here but goes last to the constructor.
     */
    public void showSendGiftAnim(int type, String sendUserAvatar, String sendUserName, String receiveUserName,
            String giftIconUrl, String gifeName, int giftCount, String lottieUrl, String svgaUrl) {
        SendGiftAnimViewInfo animViewInfo =
                new SendGiftAnimViewInfo(sendUserAvatar, sendUserName, receiveUserName, giftIconUrl, gifeName, giftCount,
                        lottieUrl, svgaUrl, type);

        sendGiftAnimView.showGiftAnim(animViewInfo);

    }

    /**
     * Receives the soft keyboard height and, after the base handling, sizes the input area to
     * match; the ADJUST_RESIZE mode set in onCreate is what makes the window respond to the
     * keyboard.
     */
    @Override
    public void mSoftInputHeight(int softInputHeight) {
        super.mSoftInputHeight(softInputHeight);
        setInputAreaHeight(softInputHeight);
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Handles three results. Code 21 comes from the image picker started by the photo button, and
     * its path becomes a room image message. Code 22 turns a picked path into a ChatRoomPhotoEvent
     * for other listeners. Code 273 leaves the screen, but only when overlay permission is now
     * granted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            // Without an Intent there is no path to read, so nothing is tracked or sent.
            if (data == null) {
                return;
            }

            String imagePath = ImagePathUtil.getPath(data);
            AnalyticsTracker.getInstance().trackRoomEvent(mChatRoomDetailInfo, "发送弹幕", 3);

            // Sends the picked file as an image message to the current room through the shared
            // seat state manager.
            RoomSeatStateManager.getInstance()
                    .sendImageMessage(imagePath, mChatRoomDetailInfo.getRoomId(), null);

        } else if (requestCode == 22) {
            if (data == null) {
                return;
            }
            // The path is not sent here; posting the event lets whichever listener asked for the
            // photo consume it.
            String imagePath = ImagePathUtil.getPath(data);
            EventCenter.getInstance().post(new ChatRoomPhotoEvent(imagePath));
        } else if (requestCode == 273 && Settings.canDrawOverlays(mActivity)) {
            // 悬浮窗权限已授予
            isControlExit = false;
            // Leaves the room screen once overlay permission is in place.
            finish();
        }
    }

    /**
     * Single dispatcher for every clickable view, keyed on the view id, with base class handling
     * run first. Each branch either navigates, toggles a panel or calls the business layer with
     * the room id from mChatRoomDetailInfo.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_exit) {
            // The confirm dialog appears only when the screen is not marked foreground and the
            // room offers an enter-room red bag; in every other case exitRoom runs at once.
            if (!isForeground && mChatRoomDetailInfo.getEnterRoomRedbagConfig() != null) {
                showExitDialog();
            } else {
                exitRoom();
            }

        } else if (id == R.id.ll_gonggao) {
            AnalyticsTracker.getInstance().trackRoomEvent(mChatRoomDetailInfo, "查看房间公告", 3);

            // Edit rights in the announcement follow isRoomAdmin, and the text comes from the room
            // detail.
            ChatRoomNavigator.getInstance()
                    .showAnnouncement(mActivity, mChatRoomDetailInfo.getRoomId(), isRoomAdmin(),
                            mChatRoomDetailInfo.getAnnouncement());

        } else if (id == R.id.iv_setting) {
            // 房间设置
            ChatRoomNavigator.getInstance()
                    .showRoomSetting(mActivity, mChatRoomDetailInfo, isAdmin,
                            mChatRoomDetailInfo.getHasMagicAuthority(),
                            mChatRoomDetailInfo.isHasHallucinationAuthority(),
                            mChatRoomDetailInfo.getRoomId(),
                            3);


        } else if (id == R.id.iv_chatroom_more) {
            // 更多
            showBottomControlDialog();


        } else if (id == R.id.iv_collect_room) {
            // 关注
            collectRoom(1);
        } else if (id == R.id.ll_hot_human) {
            // 进入该房间热度列表
            ChatRoomNavigator.getInstance()
                    .showHotList(mActivity, mChatRoomDetailInfo.getRoomId());
        } else if (id == R.id.ll_chatroom_chat || id == R.id.iv_video_chat) {
            // Speaking rules apply only when getIsSpeak is 0. Limit 2 blocks everyone, limit 1
            // blocks everyone except room admins, and any other limit falls back to the user's own
            // gag flag. Example: isSpeak 0 and limit 1 lets an admin through without a gag check,
            // while a non-admin gets the room muted toast.
            if (mChatRoomDetailInfo.getIsSpeak() == 0) {
                if (mChatRoomDetailInfo.getSpeakLimits() == 2) {
                    ToastUtils.show("该房间已被禁言");
                    return;
                }
                if (mChatRoomDetailInfo.getSpeakLimits() == 1) {
                    if (!isRoomAdmin()) {
                        ToastUtils.show("该房间已被禁言");
                        return;
                    }
                } else {
                    if (mChatRoomDetailInfo.isGagFlag()) {
                        ToastUtils.show("您已被禁言");
                        return;
                    }

                }
            }

            // Opens the input only while it is hidden, so a second tap with the input already open
            // does nothing.
            if (mView.findViewById(R.id.layout_chatroom_edit).getVisibility() == View.GONE) {
                showChatInput("");
            }
        } else if (id == R.id.rv_chat_room_msg || id == R.id.view_out) {
            // Tapping the message list or the outside view closes the input only if it is showing.
            if (mView.findViewById(R.id.layout_chatroom_edit).getVisibility() == View.VISIBLE) {
                hideChatInput();
            }
        } else if (id == R.id.chatroom_msg_sendbutton) {
            String text = chatroomMsgEdit.getText().toString();
            if (TextUtils.isEmpty(text)) {
                MicStateHolder.rtcEngine.stopChannelMediaRelay();
                return;
            }
            // The field is cleared before sending, and the game result is set to -1, so a typed
            // message carries no game outcome left over from an earlier game emoji.
            chatroomMsgEdit.setText("");

            RoomSeatStateManager.getInstance()
                    .getSendConfig()
                    .setGameResult(-1);
            sendChatMessage(text);
        } else if (id == R.id.tv_people_number || id == R.id.layout_heat) {
            // 在线人数/热度
            loadPeopleNum();
            // Refreshes the people count, then opens the online user list with the noble flag and
            // the noble advert URL from the room detail.
            ChatRoomNavigator.getInstance()
                    .showOnlineUsers(mActivity, mChatRoomDetailInfo.getRoomId(), mChatRoomDetailInfo.getIsNoble(),
                            mChatRoomDetailInfo.getNobleAdvUrl());
        } else if (id == R.id.iv_edit_del) {
            chatroomMsgEdit.backspace();
        } else if (id == R.id.iv_emoij) {
            // Works as a toggle. If the emoji panel is hidden, the keyboard closes and focus moves
            // to the panel. If it is showing, focus and the keyboard return to the edit field and
            // the panel hides.
            if (mView.findViewById(R.id.ll_emoji).getVisibility() == View.GONE) {
                KeyboardUtils.hideKeyboard(chatroomMsgEdit);
                chatroomMsgEdit.clearFocus();
                mView.findViewById(R.id.ll_emoji).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.ll_emoji).requestFocus();
                // 延迟初始化表情面板
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Runs 300 ms after the panel is shown. The helper is created, given its
                        // listener and attached only once; later taps find it non-null and reuse
                        // it.
                        if (getChatPresenter(LiveChatRoomActivity.this) == null) {
                            setChatPresenter(LiveChatRoomActivity.this, new EmojiPanelHelper());
                            getChatPresenter(LiveChatRoomActivity.this)
                                    .setOnEmojiSelectListener(new EmojiKeyboard.OnEmojiSelectListener() {
                                @Override
                                public void selectEmoji(String emojiString, String emojiAnimUrl, int gameResult, int emojiType) {
                                    // Type 1 is text emoji. The coin, mic order and
                                    // rock-paper-scissors game emoji close the input and are sent
                                    // at once with their game result; any other type 1 emoji is
                                    // inserted into the text. Every other type closes the input
                                    // and sends the animation URL as danmu, with the game result
                                    // set to -1.
                                    if (emojiType == 1) {
                                        if (emojiString.contains("游戏硬币") || emojiString.contains("游戏排麦序") ||
                                                emojiString.contains("游戏猜拳")) {
                                            LiveChatRoomActivity.this.hideChatInput();
                                            RoomSeatStateManager.getInstance()
                                                    .getSendConfig()
                                                    .setGameResult(gameResult);
                                            LiveChatRoomActivity.this.sendChatMessage(emojiString);
                                        } else {
                                            // Inserts at the selection start; with no selection
                                            // this is the cursor position, so the emoji lands
                                            // where the user is typing.
                                            int index = getMsgEditText(LiveChatRoomActivity.this).getSelectionStart();
                                            getMsgEditText(LiveChatRoomActivity.this).getText().insert(index, emojiString);
                                        }
                                    } else {
                                        LiveChatRoomActivity.this.hideChatInput();
                                        RoomSeatStateManager.getInstance()
                                                .getSendConfig()
                                                .setGameResult(-1);
                                        LiveChatRoomActivity.this.sendDanmuText(emojiAnimUrl);
                                    }

                                }

                                // Big emoji selections are ignored by this listener.
                                @Override
                                public void selectBigEmoji(EmojiData data) {

                                }
                            });
                            // Attaches the helper to the emoji panel found under the content root,
                            // so the panel only gets its contents on first use.
                            getChatPresenter(LiveChatRoomActivity.this).attach(LiveChatRoomActivity.this.mActivity,
                                    getContentRoot(LiveChatRoomActivity.this).findViewById(R.id.ll_emoji));
                        }
                    }
                }, 300);

            } else {
                chatroomMsgEdit.requestFocus();
                KeyboardUtils.showKeyboard(chatroomMsgEdit);
                mView.findViewById(R.id.ll_emoji).setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_photo) {
            // Closes an open input before picking; request code 21 matches the onActivityResult
            // branch that sends the image as a room message.
            if (mView.findViewById(R.id.layout_chatroom_edit).getVisibility()
                    == View.VISIBLE) {

                chatroomMsgEdit.clearFocus();
                hideChatInput();
            }
            ImagePicker.with(mActivity, 21).pick(false, "聊天室中发送图片");

        } else if (id == R.id.tv_free) {
            // Mode tabs set currentChatroomType to 0 for free chat, 1 for small horn and 2 for big
            // horn, and updateTabSelection redraws from that value.
            currentChatroomType = 0;
            updateTabSelection();
        } else if (id == R.id.tv_small_horn) {
            // 小喇叭
            currentChatroomType = 1;
            updateTabSelection();
        } else if (id == R.id.tv_big_horn) {

            // Fetches today's free big horn count and shows it as the input hint, clearing the
            // hint when none are left; for example, 3 free uses gives a hint containing 3. The
            // mode switches to 2 right away and does not wait for the reply.
            BizLayer.getInstance()
                    .getChatRoomModule()
                    .getHornFreeNum(new AresSubscriber<HornResultEntity>() {

                @Override
                protected void onSuccess(HornResultEntity data) {
                    if (data.getHornFreeNum() > 0) {
                        getMsgEditText(LiveChatRoomActivity.this)
                                .setHint("今日大喇叭剩余免费" + data.getHornFreeNum() + "次");
                    } else {
                        getMsgEditText(LiveChatRoomActivity.this).setHint("");
                    }
                }

                @Override
                protected void onFinallyEnd() {
                    super.onFinallyEnd();
                    // Runs after both success and failure, so the progress indicator always
                    // closes.
                    LiveChatRoomActivity.this.closeProgress();
                }
            });
            // 大喇叭
            currentChatroomType = 2;
            updateTabSelection();
        } else if (id == R.id.iv_gift) {
            // 礼物
            showGiftDialog(null, 0);
        } else if (id == R.id.iv_my_mic) {
            toggleMic();
        } else if (id == R.id.iv_mic_remote_mute) {
            toggleEarReturn();
        } else if (id == R.id.ll_new_msg) {
            // Scrolls to the newest message, zeroes the unread count, rebuilds the hint text from
            // that count and hides the bar.
            scrollMsgToBottom();
            unReadNums = 0;
            msgCountText.setText(buildNewMsgHint());

            bottomBar2.setVisibility(View.GONE);
        } else if (id == R.id.ll_box_gift_value) {
            WebNavigator.showBoxText(mChatRoomDetailInfo.getBoxText());
        } else if (id == R.id.room_id_layout) {
            copyRoomId();
        } else if (id == R.id.fl_message_list) {

            AnalyticsTracker.getInstance().trackRoomEvent(mChatRoomDetailInfo, "查看消息", 3);
            ChatNavigator.openMessageList(1, this);
        } else if (id == R.id.ll_music) {

            ChatRoomNavigator.getInstance()
                    .showMusic(mActivity, mChatRoomDetailInfo.getRoomId());
        } else if (id == R.id.rl_red_layout) {
            // Cancels the pending task before opening the red bag dialog so it cannot fire
            // afterwards; the null checks cover the case where nothing was posted.
            if (pendingRunnable != null && mHandler != null) {
                mHandler.removeCallbacks(pendingRunnable);
            }
            showRedBagDialog();
        } else if (id == R.id.rl_relieve_magic) {
            // Sends the magic change request for this room with argument 1; a successful reply is
            // not acted on here.
            BizLayer.getInstance()
                    .getChatRoomModule()
                    .sendMessageForMagicChanges(mChatRoomDetailInfo.getRoomId(), 1,
                    new AresSubscriber() {

                        @Override
                        protected void onSuccess(Object data) {

                        }
                    });

        } else if (id == R.id.rl_batter) {
            // Combo send path: it needs a network connection, drops taps that come too close
            // together, then checks gift stock or wallet balance before sending.
            if (!DomainSwitcher.isNetworkConnected()) {
                ToastUtils.show("网络未连接");
                return;
            }

            // 100ms 内的重复点击不处理
            if (System.currentTimeMillis() - lastGiftClickTime < 100) {
                return;
            }
            // The timestamp moves only on taps that pass. For example, with taps at 0, 60 and 120
            // ms, the first and third pass and the second is dropped, since 60 < 100 and 120 ≥
            // 100.
            lastGiftClickTime = System.currentTimeMillis();

            // Local copy, so the checks and the send all use one snapshot of the field.
            SelfSendGiftInfo sendGiftInfo = selfSendGiftInfo;
            if (sendGiftInfo != null) {
                // Warehouse gifts, with isWareHouse 1, are paid from the stock shown in
                // giftNumText. The amount needed is gift count × receivers, counting one receiver
                // when the list is null or empty. Example: 3 in stock, giftNum 2 and two receivers
                // needs 4, so the shortage toast shows.
                if (sendGiftInfo.getIsWareHouse() == 1) {
                    float giftNum = Float.valueOf(giftNumText.getText()
                            .toString()
                            .trim());
                    int userNum = 0;
                    if (sendGiftInfo.getList() != null && sendGiftInfo.getList()
                            .size() > 0) {
                        userNum = sendGiftInfo.getList()
                                .size();
                    } else {
                        userNum = 1;
                    }
                    if (giftNum >= sendGiftInfo.getGiftNum() * userNum) {
                        // 发送礼物
                        sendGiftAnimView.sendGiftWithCost(sendGiftInfo, mChatRoomDetailInfo.getRoomId(), 3);
                        giftIconIage.startAnimation(mScaleAnim);
                        // A running combo animation is ended first so the countdown restarts
                        // fresh; comboTime is in seconds and is converted to ms, so comboTime 3
                        // gives 3000 ms.
                        if (animatorSet.isRunning()) {
                            animatorSet.end();
                        }

                        animatorSet.setDuration(sendGiftInfo.getComboTime() * 1000);
                        animatorSet.start();
                    } else {
                        ToastUtils.show("您的礼物数量不足");
                    }
                } else {
                    // Other gifts cost worth × count × receivers against the wallet balance.
                    // Example: worth 10, count 2 and three receivers needs 60.
                    if (GiftBalanceManager.getInstance().getBalance()
                            >= sendGiftInfo.getWorth() * sendGiftInfo.getGiftNum() * sendGiftInfo.getList().size()) {
                        sendGiftAnimView.sendGiftWithCost(sendGiftInfo, mChatRoomDetailInfo.getRoomId(), 3);
                        giftIconIage.startAnimation(mScaleAnim);
                        if (animatorSet.isRunning()) {
                            animatorSet.end();
                        }
                        animatorSet.setDuration(sendGiftInfo.getComboTime() * 1000);
                        animatorSet.start();
                    } else {
                        AnalyticsTracker.getInstance().trackBalanceShortage(sendGiftInfo.getList().get(0),
                                sendGiftInfo.getUserName(), "直播间送礼");
                        ARouter.getInstance().navigation(ICommonService.class).logout();
                    }
                }

            }
        } else if (id == R.id.iv_live_meiyan) {
            showEffectPanel("effect", true);
        } else if (id == R.id.view_meiyan_close) {
            hideInputPanel(false);
        } else if (id == R.id.tv_live_start) {


            // On success the host is marked in seat with index 1, the PK and start panels are
            // hidden, the PK info panel is shown, the mic switch is updated and danmu starts.
            // After that the seat state and chat list refresh. The danmu view is null-checked
            // before use.
            BizLayer.getInstance().getChatRoomModule().startLive(mChatRoomDetailInfo.getRoomId(),
                    new AresSubscriber<Object>() {
                        @Override
                        protected void onSuccess(Object data) {
                            setInSeat(LiveChatRoomActivity.this, true);
                            setSelectedIndex(LiveChatRoomActivity.this, 1);
                            getPkPanel(LiveChatRoomActivity.this).setVisibility(View.GONE);


                            getLiveStartLayout(LiveChatRoomActivity.this).setVisibility(View.GONE);
                            getPkInfoPanel(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                            updateMicSwitch(LiveChatRoomActivity.this, false);
                            if (getDanmuView(LiveChatRoomActivity.this) != null) {
                                getDanmuView(LiveChatRoomActivity.this).setRunning(true);
                            }
                            resetSeatState(LiveChatRoomActivity.this);
                            refreshChatList(LiveChatRoomActivity.this);


                        }
                    });


        } else if (id == R.id.iv_video_pk) {

            // While a PK is running, the invite dialog is not opened; otherwise it opens with the
            // room id in its bundle.
            if (this.isInPk) {
                ToastUtils.show("连麦中");

            } else {
                Bundle bundle = new Bundle();
                bundle.putString("roomId", mChatRoomDetailInfo.getRoomId());
                BaseDialogFragment.showDialog(mActivity,
                        InvitePkDialog.class, bundle);
            }

        } else if (id == R.id.iv_video_voice) {
            // 开麦闭麦

            if (MicStateHolder.isAudioMuted) {
                videoVoiceIv.setImageResource(R.mipmap.icon_video_voice);
            } else {
                videoVoiceIv.setImageResource(R.mipmap.icon_video_mute_new);
            }
            // The icon is chosen from the old value before the flag flips. For example, when muted
            // is true the voice icon is shown and the flag becomes false, and then refreshMicState
            // applies the new state.
            MicStateHolder.isAudioMuted = !MicStateHolder.isAudioMuted;
            refreshMicState();

        } else if (id == R.id.iv_video_beauty) {

            showEffectPanel("effect", true);


        } else if (id == R.id.iv_live_close) {
            finish();

        } else if (id == R.id.iv_pk_close) {
            // With countdownState 0 a confirm dialog warns that ending the PK gives the other side
            // the win; any other state stops the relay at once without asking.
            if (this.countdownState != 0) {
                MicStateHolder.rtcEngine.stopChannelMediaRelay();
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("intent_cancel", "取消");
                bundle.putString("intent_submit", "结束PK");
                bundle.putString(
                        "intent_content",
                        "正在连线pk中，主动结束将判定对方胜利哦～");
                DefaultDialogFragment dialog = (DefaultDialogFragment) BaseDialogFragment.showDialog(mActivity,
                        DefaultDialogFragment.class);
                dialog.setArguments(bundle);
                dialog.setActionListener(new DefaultDialogFragment.CancelSubmitListener() {
                    @Override
                    public void selectCancel() {
                        dialog.dismiss();
                    }

                    @Override
                    public void selectSubmit() {

                        // The server's endPK is called, with the seat index, only when getRoomIdOf
                        // returns 0, and the relay stops after that call succeeds. Otherwise the
                        // relay stops locally with no request.
                        if (getRoomIdOf(LiveChatRoomActivity.this) == 0) {
                            BizLayer.getInstance()
                                    .getChatRoomModule()
                                    .endPK(mChatRoomDetailInfo.getRoomId(),
                                            getSeatIndex(LiveChatRoomActivity.this),
                                            new AresSubscriber<Object>() {

                                                // Dismissing here closes the dialog whether endPK
                                                // succeeded or failed.
                                                @Override
                                                protected void onFinallyEnd() {
                                                    super.onFinallyEnd();
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                protected void onSuccess(Object object) {
                                                    MicStateHolder.rtcEngine.stopChannelMediaRelay();
                                                }
                                            });
                        } else {
                            MicStateHolder.rtcEngine.stopChannelMediaRelay();
                        }

                    }
                });
            }
        } else if (id == R.id.layout_pk_user) {

            // The keyboard is hidden first so the dialog or card does not open under it.
            KeyboardUtils.hideKeyboard(chatroomMsgEdit);

            if (TextUtils.isEmpty(invitedUid)) {
                ToastUtils.show("获取用户信息失败");
                return;
            }

            // Admins get an action dialog to view the user card or silence the opponent; other
            // users go straight to the opponent's user card.
            if (isAdmin) {

                Bundle bundle = new Bundle();

                bundle.putInt("wheatState", columnCount);
                VideoRoomPkUserDialog dialog = (VideoRoomPkUserDialog) BaseDialogFragment.showDialog(mActivity,
                        VideoRoomPkUserDialog.class, bundle);

                dialog.setListener(new VideoRoomPkUserDialog.PkUserListener() {

                    @Override
                    public void onLookInfo() {

                        ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(),
                                getStreamUrl(LiveChatRoomActivity.this), 3);
                    }

                    @Override public void onSilence() {
                        // Sends the kick rule with value 2 and the current layout mode. On success
                        // it flips the PK mode: layout 1 shows the right icon and sets PK mode 0,
                        // and any other layout hides the icon and sets mode 1.
                        BizLayer.getInstance().getChatRoomModule()
                                .pkKickingRule(mChatRoomDetailInfo.getRoomId(), getStreamUrl(LiveChatRoomActivity.this),
                                        getLayoutMode(LiveChatRoomActivity.this), 2,
                                        new AresSubscriber() {
                                            @Override
                                            protected void onSuccess(Object data) {
                                                if (getLayoutMode(LiveChatRoomActivity.this) == 1) {
                                                    getRightIconView(LiveChatRoomActivity.this).setVisibility(View.VISIBLE);
                                                    setPkMode(LiveChatRoomActivity.this, 0);
                                                } else {
                                                    getRightIconView(LiveChatRoomActivity.this).setVisibility(View.GONE);
                                                    setPkMode(LiveChatRoomActivity.this, 1);
                                                }

                                            }
                                        });

                    }
                });

            } else {
                ChatRoomNavigator.getInstance().showUserCard(mActivity, mChatRoomDetailInfo.getRoomId(), invitedUid, 3);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is added before super.onCreate, so the flag is on the window from the
        // start of the live session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Initialises the shared call preprocessor registry before any room action can use it.
        CallPreprocessorRegistry.getInstance().init();
        // Resizing for the keyboard lets the layout shrink above it, which works together with
        // mSoftInputHeight sizing the input area.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Registers this screen for bus events, as required by its BusEventListener role.
        registerRxBus();
        // Both the chat room service and the live room service are stopped when this screen is
        // created.
        ChatRoomService.stopService();
        LiveRoomService.stopService();
    }

}
