/*
 * Runs the live chat room screen that is registered under an ARouter path. Tapping a seat goes to
 * showMasterActionDialog. It reads the seat state and the room details from mChatRoomDetailInfo
 * and packs them into a Bundle for the action dialog. It then maps the action string the dialog
 * returns to a permission, seat, navigation or network call. Incoming room messages are parsed
 * into a CallMessage and added to the chat list. Static accessors give code holding an instance
 * access to private fields such as the adapters, the selected seat id and the self-sent gift info.
 */
package com.eltalin.room.activity;

import android.graphics.Bitmap;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.eltalin.base.UserSession;
import com.eltalin.base.adapter.EmojiAdapter;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.base.dialog.RxBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomChatMessage;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomGiftDetail;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.FrontInfoResponse;
import com.eltalin.base.network.entity.chatroom.SelfSendGiftInfo;
import com.eltalin.base.rxbus.chatroom.ChatRoomDismissEvent;
import com.eltalin.base.widget.gift.SendGiftAnimView;
import com.eltalin.room.adapter.ChatRoomMsgAdapter;
import com.eltalin.room.adapter.ChatRoomSimpleMemberListTwoAdapter;
import com.eltalin.room.dialog.MagicChangeListDialog;
import com.eltalin.room.fragment.ChatRoomMasterActionDialogFragment;
import com.eltalin.room.widget.MyLiveSeatView;

import roomservice.ActionSheetDialog;
import roomservice.AirDropGiftManager;
import roomservice.ChatRoomNavigator;

import utils.ToastUtils;

import events.BusEventListener;

import chat.ChatNavigator;

import roommsg.CallMessage;
import roommsg.ChatMessage;

/**
 * The ARouter route path is the key other modules use to open this activity, so changing it breaks
 * every navigation that uses the old string.
 */
@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {

    /**
     * Holds the simple class name, so the value follows the class if it is renamed.
     */
    private String logTag = LiveChatRoomActivity.class.getSimpleName();
    // 聊天消息适配器
    private ChatRoomMsgAdapter chatMsgAdapter;
    // 房间成员适配器
    private ChatRoomSimpleMemberListTwoAdapter memberAdapter;
    /**
     * ARouter fills this field by injection from the route extras. Every method below dereferences
     * it without a null check, so it must be set before any seat or message handling runs.
     */
    @Autowired
    ChatRoomDetailInfo mChatRoomDetailInfo;
    /**
     * Gift animation overlay view.
     */
    private SendGiftAnimView giftAnimView;
    private LinearLayout bottomBar;
    private TextView boxValueView;
    private FrameLayout frameContainer;
    private FrameLayout leftFrame;
    private RelativeLayout countdownLayout;
    private MyLiveSeatView seatView;
    private RecyclerView messageRecyclerView;
    private RecyclerView memberRecyclerView;
    /**
     * Sent to the action dialog as mIsAnchor, so it decides which host-only actions the dialog
     * offers.
     */
    private boolean isAdmin = false;
    // 是否是坐席
    private boolean isInSeat = false;
    /**
     * Starts at -1 before any role is assigned.
     */
    private int currentPkRole = -1;
    // 消息列表当前的位置
    private int currentPosition;
    /**
     * Protected so subclasses can read or update the keyboard visibility flag.
     */
    protected boolean isKeyboardShown = false;

    private EmojiAdapter emojiAdapter;
    private Bitmap avatarBitmap;
    private int pkRightScore;
    // 0 空座位，1 有人，2 座位已封
    private int pendingCount;
    /**
     * Written only through the static setSelectedSeatId accessor.
     */
    private int pendingSeatId;
    private int counter = 0;
    private boolean toggled = false;
    /**
     * Written through the static setSelfSendGiftInfo accessor.
     */
    private SelfSendGiftInfo selfSendGiftInfo;

    /**
     * Builds the argument Bundle for ChatRoomMasterActionDialogFragment from the tapped seat and
     * the room info, then shows the dialog. withMagicInfo adds the magic-change fields only when
     * the room also grants magic authority. byPublicScreen is passed on unchanged as
     * isByPubScreen.
     */
    private void showMasterActionDialog(ChatRoomSeatInfo chatRoomSeatInfo, boolean withMagicInfo, boolean byPublicScreen) {
        Bundle bundle = new Bundle();
        // The seat state is reset to 0 (empty) first, so a previous seat's value never carries
        // over. A blocked seat takes 2 even if it has an occupant. Otherwise a uid above zero
        // gives 1. Integer.parseInt throws NumberFormatException if the uid is not a decimal
        // integer.
        this.pendingCount = 0;
        if (chatRoomSeatInfo.isSeatBlocked()) {
            this.pendingCount = 2;
        } else if (Integer.parseInt(chatRoomSeatInfo.getUid()) > 0) {
            this.pendingCount = 1;
        }
        bundle.putInt("mRoomType", this.mChatRoomDetailInfo.getRoomType());
        bundle.putInt("mSeatType", this.pendingCount);
        bundle.putInt("mPowerRole", this.mChatRoomDetailInfo.getUserType());
        bundle.putBoolean("mIsAnchor", this.isAdmin);
        bundle.putBoolean("mIsInSeat", this.isInSeat);
        bundle.putBoolean("isByPubScreen", byPublicScreen);
        // A seatId of -1 means the user is not on a seat, so any other id sets this flag to true.
        bundle.putBoolean("userIsOnSear", chatRoomSeatInfo.getSeatId() != -1);
        bundle.putBoolean("mCanSendMessage", chatRoomSeatInfo.isCloseSendMessage());
        bundle.putStringArrayList("mPrivilegeList", this.mChatRoomDetailInfo.getPrivilegeList());
        bundle.putInt("seatId", chatRoomSeatInfo.getSeatId());

        // Occupant-specific keys are added only when a user sits in the seat. For an empty or
        // blocked seat, the dialog gets no mCanSpeak, mIsMySelf or grade.
        if (Integer.parseInt(chatRoomSeatInfo.getUid()) > 0) {
            bundle.putBoolean("mCanSpeak", !chatRoomSeatInfo.isCloseSpeak());
            bundle.putBoolean("mCanPlayMusic", chatRoomSeatInfo.isMusic());
            bundle.putBoolean("mIsMySelf", UserSession.getUserId().equals(chatRoomSeatInfo.getUid()));
            bundle.putInt("mSeatUserType", chatRoomSeatInfo.getGrade());
            // Both conditions are needed: a room without magic authority never gets magicChangeUid
            // or uid, even when withMagicInfo is true.
            if (this.mChatRoomDetailInfo.getHasMagicAuthority() && withMagicInfo) {
                bundle.putInt("magicChangeUid", chatRoomSeatInfo.getMagicChangeUid());
                bundle.putString("uid", chatRoomSeatInfo.getUid());
            }
        }
        ChatRoomMasterActionDialogFragment chatRoomMasterActionDialogFragment = (ChatRoomMasterActionDialogFragment) RxBaseDialogFragment.showDialogWithArgs(this.mActivity, ChatRoomMasterActionDialogFragment.class, bundle);
        // showDialogWithArgs can return null, for example if no dialog was shown, and then no
        // result callback is attached.
        if (chatRoomMasterActionDialogFragment != null) {
            chatRoomMasterActionDialogFragment.setResultCallback(new RxBaseDialogFragment.ResultCallback() {
                @Override
                public void onResult(String... strArr) {
                    // A dismiss event is posted before any action runs, so listeners close their
                    // seat popups whatever the result was, including unknown result codes.
                    RxBus.getDefault().post(new ChatRoomDismissEvent());
                    String str;
                    switch (strArr[0]) {
                        case "result_mute":
                            // Toggles speaking: it sends 1 when speaking is currently open and 0
                            // when it is already closed, with permission kind 1. For example,
                            // isCloseSpeak() false gives updateSeatPermission(1, 1, seatId,
                            // roomId).
                            AirDropGiftManager.getInstance().updateSeatPermission(!chatRoomSeatInfo.isCloseSpeak() ? 1 : 0, 1, chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                            break;
                        case "result_disable_sit":
                            // Toggles the seat block with permission kind 2. It sends 0 when
                            // pendingCount is 2 (blocked) and 1 otherwise, using the pendingCount
                            // left by the last dialog.
                            AirDropGiftManager.getInstance().updateSeatPermission(LiveChatRoomActivity.getPendingCount(LiveChatRoomActivity.this) != 2 ? 1 : 0, 2, chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                            break;
                        case "result_open_music_permission":
                            // Toggles music permission with kind 3. It sends 1 when music is
                            // currently off.
                            AirDropGiftManager.getInstance().updateSeatPermission(!chatRoomSeatInfo.isMusic() ? 1 : 0, 3, chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                            break;
                        case "result_im_chat":
                            ChatNavigator.startChat(chatRoomSeatInfo.getUid(), chatRoomSeatInfo.getUsername());
                            break;
                        case "result_send_gift":
                            LiveChatRoomActivity liveChatRoomActivity4 = LiveChatRoomActivity.this;
                            // Opens the gift dialog aimed at this seat's user. The last flag
                            // passed to buildSendGiftPerson is 1 only for a real seat (seatId >=
                            // 0), and the seat effect URL is attached to the recipient.
                            liveChatRoomActivity4.showSendGiftDialog(liveChatRoomActivity4.buildSendGiftPerson(chatRoomSeatInfo.getAvatar(), chatRoomSeatInfo.getUsername(), 0, chatRoomSeatInfo.getUid(), 1, chatRoomSeatInfo.getSeatId() >= 0 ? 1 : 0).setSeatEffectUrl(chatRoomSeatInfo.getSeatEffectUrl()), 0);
                            break;
                        case "result_look_info":
                            LiveChatRoomActivity liveChatRoomActivity3 = LiveChatRoomActivity.this;
                            LiveChatRoomActivity.showGameDialog(liveChatRoomActivity3, liveChatRoomActivity3.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid(), chatRoomSeatInfo.getSeatEffectUrl(), 1, 3);
                            break;
                        case "result_set_observer":
                            // Moves the seat's user off to observer by passing their uid
                            // explicitly, unlike the up/down-mic action, which passes null.
                            AirDropGiftManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), true, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid());
                            break;
                        case "result_set_to_leave_room":
                            ChatRoomNavigator.getInstance().kickOut(LiveChatRoomActivity.this.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid());
                            break;
                        case "result_set_to_manager":
                            // The first argument is true for grade 2 or 3. A grade-3 user is also
                            // switched off their seat after the manager call.
                            AirDropGiftManager.getInstance().setManager(chatRoomSeatInfo.getGrade() == 2 || chatRoomSeatInfo.getGrade() == 3, chatRoomSeatInfo.getUid(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getSeatId());
                            if (chatRoomSeatInfo.getGrade() == 3) {
                                AirDropGiftManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), true, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid());
                                break;
                            }
                            break;
                        case "result_set_to_seat":
                            ChatRoomNavigator.getInstance().inviteToSeat(LiveChatRoomActivity.this.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getSeatId());
                            break;
                        // Decides between switching the seat directly and requesting it. A
                        // non-boss seat always switches. A boss seat switches only for user type
                        // 1, a super admin, or when isSpeaking reports true. Anyone else goes
                        // through requestSeat with type 2. Every switchSeat branch passes a null
                        // uid.
                        case "result_set_to_up_down_mai":
                            if (!chatRoomSeatInfo.isBoosSeat()) {
                                str = null;
                                AirDropGiftManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.isSpeaking(LiveChatRoomActivity.this), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), str);
                                break;
                            } else if (LiveChatRoomActivity.this.mChatRoomDetailInfo.getUserType() == 1 || UserSession.getSession().getUserInfo().isSuperAdmin()) {
                                str = null;
                                AirDropGiftManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.isSpeaking(LiveChatRoomActivity.this), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), str);
                                break;
                            } else if (LiveChatRoomActivity.isSpeaking(LiveChatRoomActivity.this)) {
                                str = null;
                                AirDropGiftManager.getInstance().switchSeat(chatRoomSeatInfo.getSeatId(), LiveChatRoomActivity.isSpeaking(LiveChatRoomActivity.this), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), str);
                                break;
                            } else {
                                ChatRoomNavigator.getInstance().requestSeat(LiveChatRoomActivity.this.mActivity, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), 2);
                                break;
                            }
                        case "message_mute":
                            // Passes the current isCloseSendMessage state, so the manager receives
                            // the existing mute state for this user and seat.
                            AirDropGiftManager.getInstance().setMessageMute(chatRoomSeatInfo.isCloseSendMessage(), chatRoomSeatInfo.getUid(), LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getSeatId());
                            break;
                        case "magic_change":
                            // Opens the magic change list dialog with the target user's id,
                            // avatar, name and the room id.
                            Bundle fragmentArgs = new Bundle();
                            fragmentArgs.putString("userId", chatRoomSeatInfo.getUid());
                            fragmentArgs.putString("roomId", LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                            fragmentArgs.putString("avatar", chatRoomSeatInfo.getAvatar());
                            fragmentArgs.putString("username", chatRoomSeatInfo.getUsername());
                            BaseDialogFragment.showDialog(LiveChatRoomActivity.this.mActivity,MagicChangeListDialog.class, fragmentArgs);
                            break;
                        case "relieve_magic":
                            // The progress indicator is shown before the magicChanges request.
                            // onFinallyEnd closes it on both success and failure, and only success
                            // shows a toast.
                            LiveChatRoomActivity.this.showMProgress("正在解除魔法...");

                            BizLayer.getInstance().getChatRoomModule().magicChanges(0, 1, LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid(), 2, new AresSubscriber() {
                                @Override
                                protected void onSuccess(Object o) {
                                    ToastUtils.show("解除魔法成功");
                                }

                                @Override
                                protected void onFinallyEnd() {
                                    super.onFinallyEnd();
                                    LiveChatRoomActivity.this.closeProgress();
                                }
                            });
                            break;
                        case "parody_speech":
                            // The start time is recorded before the request, so the response
                            // handler can measure how long the front info took to arrive.
                            final long currentTimeMillis = System.currentTimeMillis();
                            LiveChatRoomActivity.this.showMProgress("正在获取用户信息...");
                            BizLayer.getInstance().getChatRoomModule().getFrontInfo(LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId(), chatRoomSeatInfo.getUid(), new AresSubscriber<FrontInfoResponse>() {
                                @Override
                                protected void onSuccess(FrontInfoResponse frontInfoResponse) {
                                    // The front info is stored before the input is shown, so the
                                    // imitation data is ready when the user types.
                                    LiveChatRoomActivity.setFrontInfo(LiveChatRoomActivity.this, frontInfoResponse);
                                    // 请求太快时延迟提示，等待键盘弹出
                                    if (System.currentTimeMillis() - currentTimeMillis > 200) {
                                        LiveChatRoomActivity.this.showInputWithHint("将模仿" + chatRoomSeatInfo.getUsername() + "发言，收起键盘取消模仿");
                                    } else {
                                        LiveChatRoomActivity.this.mHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                LiveChatRoomActivity.this.showInputWithHint("将模仿" + chatRoomSeatInfo.getUsername() + "发言，收起键盘取消模仿");
                                            }
                                        }, 200);
                                    }
                                }

                                @Override
                                protected void onFinallyEnd() {
                                    // The progress indicator is closed here on every outcome. On
                                    // failure, no input hint is shown.
                                    LiveChatRoomActivity.this.closeProgress();
                                    super.onFinallyEnd();
                                }
                            });
                            break;
                        // shape_shifting and unknown codes do nothing beyond the dismiss event
                        // already posted.
                        case "shape_shifting":
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * Static accessor that lets code holding an instance reach the private chat adapter.
     */
    static ChatRoomMsgAdapter getMsgAdapter(LiveChatRoomActivity liveChatRoomActivity) {
        return liveChatRoomActivity.chatMsgAdapter;
    }

    static void setSelfSendGiftInfo(LiveChatRoomActivity liveChatRoomActivity, SelfSendGiftInfo selfSendGiftInfo) {
        liveChatRoomActivity.selfSendGiftInfo = selfSendGiftInfo;
    }

    /**
     * Treats the list as at the bottom when it has two or fewer items or when currentPosition
     * equals the item count. For example, with 10 items, position 10 counts as at the bottom and
     * position 9 does not.
     */
    private boolean isListAtBottom() {
        return this.chatMsgAdapter.getItemCount() <= 2 || this.chatMsgAdapter.getItemCount() == 0 || this.currentPosition == this.chatMsgAdapter.getItemCount();
    }


    /**
     * Converts one raw room message into a CallMessage. messageData becomes the chat body and
     * giftData becomes the gift detail, while type and sender are copied as they are. The result
     * is handed to addChatMessage.
     */
    private void handleRoomMessage(ChatMessage chatMessage) {
        String str = chatMessage.giftData;
        ChatRoomChatMessage chatRoomChatMessage = parseJson(chatMessage.messageData, ChatRoomChatMessage.class);
        // giftData is passed through fastjson's JSON.toJSON before being parsed into
        // ChatRoomGiftDetail.
        ChatRoomGiftDetail chatRoomGiftDetail = parseJson(JSON.toJSON(str).toString(), ChatRoomGiftDetail.class);
        CallMessage callMessage = new CallMessage();
        callMessage.setType(chatMessage.type);
        callMessage.setSender(chatMessage.sender);
        callMessage.setGiftDetail(chatRoomGiftDetail);
        callMessage.setChatMessage(chatRoomChatMessage);
        addChatMessage(callMessage);
    }

    static ChatRoomSimpleMemberListTwoAdapter getMemberAdapter(LiveChatRoomActivity liveChatRoomActivity) {
        return liveChatRoomActivity.memberAdapter;
    }

    /**
     * Stores the seat id chosen elsewhere into the private pendingSeatId field.
     */
    static void setSelectedSeatId(LiveChatRoomActivity liveChatRoomActivity, int i) {
        liveChatRoomActivity.pendingSeatId = i;
    }

    /**
     * True only when the given id equals the logged-in user's id, compared as strings.
     */
    private boolean isCurrentUser(String str) {
        return UserSession.getUserId().equals(str);
    }
}
