/*
 * Enters chat rooms: asks the server to join the room (ChatRoomModule.joinRoom) and opens the
 * room's screen with the details it answers: the live room for a video room, the game room for a game room,
 * the voice room (ChatRoomActivity: its chat, KTV and type-7 games) for the others.
 * A locked room first asks for its password (InputChatRoomPasswdDialog).
 */
package navigation;

import androidx.fragment.app.FragmentActivity;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.room.dialog.InputChatRoomPasswdDialog;

import util.ActivityStack;

import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomBasicInfo;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;

public class RoomRouter {
    /** The room type of game rooms (ChatRoomDetailInfo.getRoomType). */
    public static final int ROOM_TYPE_GAME = 5;
    /** The room type of video rooms (MineChatRoomAdapter's 视频), which the live room shows. */
    public static final int ROOM_TYPE_VIDEO = 4;

    public static void enterRoom(String roomId) {
        joinRoom(roomId, null);
    }

    public static void enterRoom(String roomId, ChatRoomBasicInfo basicInfo) {
        joinRoom(roomId, null);
    }

    /** A game room of the game room list. */
    public static void enterGameRoom(String roomId) {
        joinRoom(roomId, null);
    }

    /** The room that a user of the friend lists is in. */
    public static void enterUserRoom(String roomId, String uid) {
        joinRoom(roomId, null);
    }

    /**
     * A locked room: its password is asked (InputChatRoomPasswdDialog, on the screen on top) and sent with the join;
     * a wrong one shows the dialog's error line and clears the code for another try.
     */
    public static void enterPasswordRoom(String roomId, ChatRoomBasicInfo basicInfo) {
        FragmentActivity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        InputChatRoomPasswdDialog dialog = BaseDialogFragment.showDialog(activity, InputChatRoomPasswdDialog.class);
        if (dialog == null) {
            return;
        }
        dialog.setListener(password -> BizLayer.getInstance().getChatRoomModule().joinRoom(roomId, password, new AresSubscriber<ChatRoomDetailInfo>() {
            @Override
            protected void onSuccess(ChatRoomDetailInfo data) {
                dialog.dismissAllowingStateLoss();
                openRoom(data, false);
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                dialog.showErrorText();
                dialog.clearCode();
            }
        }));
    }

    /** Joins the room (password null for an open room) and opens it. */
    public static void joinRoom(String roomId, String password) {
        BizLayer.getInstance().getChatRoomModule().joinRoom(roomId, password, new AresSubscriber<ChatRoomDetailInfo>() {
            @Override
            protected void onSuccess(ChatRoomDetailInfo data) {
                openRoom(data, false);
            }
        });
    }

    /** A room entered from another part (IChatRoomService): the page it came from is not sent. */
    public static void joinRoom(String roomId, String fromPage, ChatRoomBasicInfo basicInfo) {
        joinRoom(roomId, null);
    }

    /** A room entered from a link or notice; the inviter or diversion in extra is not sent with the join. */
    public static void updateRoomMembers(String roomId, Map<String, String> extra) {
        joinRoom(roomId, null);
    }

    /** The room that the user uid is in (a profile's or a post's room tag). */
    public static void setRoomTitle(String roomId, String uid) {
        enterUserRoom(roomId, uid);
    }

    /** A game of the home page's make-friends block: a room of that game is matched and opened. */
    public static void setRoomMode(int gameType) {
        BizLayer.getInstance().getChatRoomModule().matchGameRoom(gameType, new AresSubscriber<ChatRoomDetailInfo>() {
            @Override
            protected void onSuccess(ChatRoomDetailInfo data) {
                openRoom(data, false);
            }
        });
    }

    /** A room entered from a card of the make-friends lists (the card's uid and entrance go with it). */
    public static void joinRoomWithPassword(String roomId, String uid, String roomMode, ChatRoomBasicInfo basicInfo) {
        joinRoom(roomId, null);
    }

    /** Opens the room with this id (a search result, a float window, a gift notice); a locked room asks for its password. */
    public static void setCurrentRoom(String roomId) {
        BizLayer.getInstance().getChatRoomModule().joinRoom(roomId, null, new AresSubscriber<ChatRoomDetailInfo>() {
            @Override
            protected void onSuccess(ChatRoomDetailInfo data) {
                openRoom(data, false);
            }

            @Override
            public boolean onErrorToast() {
                return getResponse() == null || getResponse().status != 1002; // the password is asked instead
            }

            @Override
            protected void onError(int code, String message) {
                if (code == 1002) {
                    enterPasswordRoom(roomId, null);
                }
            }
        });
    }

    /** Opens the screen of a joined room; isCreateRoom tells a game room that its user just made it. */
    public static void openRoom(ChatRoomDetailInfo info, boolean isCreateRoom) {
        if (info.getRoomType() == ROOM_TYPE_GAME) {
            ARouter.getInstance().build("/room/GameRoomActivity")
                    .withBoolean("isCreateRoom", isCreateRoom)
                    .withSerializable("mChatRoomDetailInfo", info)
                    .navigation();
        } else if (info.getRoomType() == ROOM_TYPE_VIDEO) {
            ARouter.getInstance().build("/room/LiveChatRoomActivity")
                    .withSerializable("mChatRoomDetailInfo", info)
                    .navigation();
        } else {
            ARouter.getInstance().build("/room/ChatRoomActivity")
                    .withSerializable("mChatRoomDetailInfo", info)
                    .navigation();
        }
    }

    /** A room the user just created: its details are at hand, its screen opens. */
    public static void enterRoom(ChatRoomDetailInfo info) {
        openRoom(info, true);
    }
}
