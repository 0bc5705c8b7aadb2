/*
 * Opens a chat room's pages from the room screens: the host's profile, and the room's right-hand
 * "more" menu (share, report, settings, quit) with the caller's role and the room's kind.
 */
package navigation;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.network.entity.chatroom.LineUpOnSeatRequest;
import com.eltalin.base.UserSession;
import com.eltalin.base.permission.PermissionHelper;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.room.activity.GameRoomActivity;
import com.eltalin.room.activity.LiveChatRoomActivity;
import com.eltalin.room.dialog.BottomControlDialog;
import com.eltalin.room.dialog.ChatRoomMemberDialog;
import com.eltalin.room.dialog.ChatRoomMicQueueListDialog;
import com.eltalin.room.dialog.ChatRoomQueueManageDialog;
import com.eltalin.room.dialog.ChatRoomRankingDialog;

import java.util.List;

public class ChatRoomNavigator {
    private static final ChatRoomNavigator instance = new ChatRoomNavigator();

    public static ChatRoomNavigator getInstance() {
        return instance;
    }

    /** The room host's profile page. */
    public void openHostPage(Activity activity, String hostUid) {
        UserProfileNavigator.openProfile(hostUid);
    }

    /** A user of the room's lists: the user's profile page (the room's own user card comes with the room's dialogs). */
    public void openProfile(Activity activity, String roomId, String uid) {
        UserProfileNavigator.openProfile(uid);
    }

    /**
     * A user of a room's seats or message list: the room's card of the user (RoomPersonalDialogFragment), whose gift
     * button opens the live or game room's gift panel for that user (the voice room hands the card its own).
     */
    public com.eltalin.room.fragment.RoomPersonalDialogFragment showUserCard(FragmentActivity activity, String roomId, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("targetUid", uid);
        bundle.putString("roomId", roomId);
        com.eltalin.room.fragment.RoomPersonalDialogFragment card = BaseDialogFragment.showDialog(activity, com.eltalin.room.fragment.RoomPersonalDialogFragment.class, bundle);
        if (card != null && activity instanceof LiveChatRoomActivity) {
            LiveChatRoomActivity live = (LiveChatRoomActivity) activity;
            card.setSendGiftListener(user -> live.sendGift(live.buildSendGiftPerson(user.getAvatar(), user.getUserName(), -1, user.getUid(), 1, 0), 0));
        } else if (card != null && activity instanceof GameRoomActivity) {
            GameRoomActivity game = (GameRoomActivity) activity;
            card.setSendGiftListener(user -> game.openGiftDialog(game.createSendGiftPerson(user.getAvatar(), user.getUserName(), -1, user.getUid(), 1, 0), 0));
        }
        return card;
    }

    /** Asks the user to follow the room's host (the host's profile page, where the follow button is). */
    public void showFollowHost(FragmentActivity activity, String hostUid) {
        openHostPage(activity, hostUid);
    }

    /** Takes (leave: leaves) a seat of the room; callback hears the answer, and onDone runs after a taken seat. */
    public void upMic(int seatId, boolean leave, String roomId, rd.MessageCallback callback, Runnable onDone) {
        gk.SeatManager.getInstance().requestSeat(seatId, leave, roomId, new rd.MessageCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
                onDone.run();
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /** Applies for a seat of seatType (2 the boss seat): the user lines up in the room's mic queue (type 1, with the mic's permissions). */
    public void openMicApply(FragmentActivity activity, String roomId, int seatType, int seatNum) {
        LineUpOnSeatRequest request = new LineUpOnSeatRequest();
        request.setRoomId(roomId);
        request.setSeatType(seatType);
        request.setTargetUid(UserSession.getCurrentUid());
        request.setType(1);
        String[] perm = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS};
        PermissionHelper.getInstance().request(activity, perm, "聊天室中的语音", new PermissionHelper.PermissionCallback() {
            @Override
            public void open(List<String> permissions) {
                BizLayer.getInstance().getChatRoomModule().postLineUpOnSeatRequest(request, new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object response) {
                    }
                });
            }

            @Override
            public void notOpen(List<String> permissions, String tips) {
            }
        });
    }

    /** A member's application for a seat of the game room: the boss seats' queue, as the voice room applies. */
    public void showApplySeatDialog(FragmentActivity activity, String roomId) {
        openMicApply(activity, roomId, 2, 0);
    }

    /** The room's popularity: the room ranking. */
    public void openPopularity(FragmentActivity activity, String roomId) {
        showHotList(activity, roomId);
    }

    /** The room's members: those online and the nobles (VIP seats, with the noble offer's page). */
    public void showOnlineUsers(FragmentActivity activity, String roomId, int isNoble, String nobleAdvUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putInt("is_nobel", isNoble);
        bundle.putString("nobel_adv_url", nobleAdvUrl);
        RoomBaseDialogFragment.showDialogWithBundle(activity, ChatRoomMemberDialog.class, bundle);
    }

    /** The room's rankings: contributions, charm and the site-wide room ranking. */
    public void showHotList(FragmentActivity activity, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        BaseDialogFragment.showDialog(activity, ChatRoomRankingDialog.class, bundle);
    }

    /** The room's mic queues (the boss and the goddess seats), whose users the room's managers take onto a seat. */
    public void showQueueListDialog(FragmentActivity activity, String roomId, byte autoConnectSeat) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putByte("autoConnectSeat", autoConnectSeat);
        RoomBaseDialogFragment.showDialogWithBundle(activity, ChatRoomMicQueueListDialog.class, bundle);
    }

    /** The queue's setting: automatic seat taking. */
    public void showQueueManager(FragmentActivity activity, String roomId, byte autoConnectSeat) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putByte("autoConnectSeat", autoConnectSeat);
        BaseDialogFragment.showDialog(activity, ChatRoomQueueManageDialog.class, bundle);
    }

    /**
     * The room's "more" menu; roomType 2 is a game room (its backstage action, quit as leaving a game room), the live
     * room passes 3.
     */
    public void showShare(Activity activity, ChatRoomDetailInfo detail, boolean isHost, boolean hasMagicAuthority,
                          boolean hasHallucinationAuthority, String roomId, int roomType) {
        ARouter.getInstance().build("/activity/ChatRoomRightMoreActivity")
                .withString("roomHostUid", detail.getRoomHostUid())
                .withBoolean("isHost", isHost)
                .withBoolean("hasMagicAuthority", hasMagicAuthority)
                .withBoolean("hasHallucinationAuthority", hasHallucinationAuthority)
                .withInt("roomType", roomType)
                .withString("roomId", roomId)
                .navigation(activity);
    }

    public void showShareDialog(Activity activity, ChatRoomDetailInfo detail, boolean isHost, boolean hasMagicAuthority,
                                boolean hasHallucinationAuthority, String roomId, int roomType) {
        showShare(activity, detail, isHost, hasMagicAuthority, hasHallucinationAuthority, roomId, roomType);
    }

    public void showRoomSetting(Activity activity, ChatRoomDetailInfo detail, boolean isHost, boolean hasMagicAuthority,
                                boolean hasHallucinationAuthority, String roomId, int roomType) {
        showShare(activity, detail, isHost, hasMagicAuthority, hasHallucinationAuthority, roomId, roomType);
    }

    // room dialogs: the sheets the room's seats, more menu and host controls open
    /** A seat's user put out of the room (the kick's length is chosen in the sheet). */
    public void kickOut(FragmentActivity activity, String roomId, String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("traget_uid", uid);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomKickUserDialog.class, bundle);
    }

    /** The room pinned to the top of the lists, with the chances the server gave. */
    public void showRoomTop(FragmentActivity activity, String roomId, com.eltalin.base.network.entity.chatroom.GetRoomTopInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putSerializable("GetRoomTopInfo", info);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomTopDialog.class, bundle);
    }

    /** The room's fans told that the room is on. */
    public void showFansNotify(FragmentActivity activity, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomInformFensiDialog.class, bundle);
    }

    /** The queue of seatType (2 the boss seat, 1 the goddess seat) the user stands in, which the user may leave. */
    public void showLineUpDialog(FragmentActivity activity, String roomId, int seatType) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putInt("QUEUE_LIST_TYPE", seatType);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomMicQueueDialog.class, bundle);
    }

    /** Asks the viewer to follow the room's host: the host's card with its follow button (it closes itself after 3 s). */
    public void showFollowDialog(FragmentActivity activity, String hostUid) {
        Bundle bundle = new Bundle();
        bundle.putString("hoster_id", hostUid);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomHosterFocusDialog.class, bundle);
    }

    public void showFollowHostDialog(FragmentActivity activity, String hostUid) {
        showFollowDialog(activity, hostUid);
    }

    /** The room's card asking the viewer to collect (follow) the room; it closes itself after 3 s. */
    public void showRoomCard(FragmentActivity activity, String roomId, String roomPhoto) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putString("chat_room_photo", roomPhoto);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomCollectDialog.class, bundle);
    }

    // the live room's sheets (LiveChatRoomActivity)
    /** Leaving the live room: the user leaves it (onExit) or keeps it running in a small window (onMinimize). */
    public interface ExitListener {
        void onExit();

        void onMinimize();
    }

    public void showExit(FragmentActivity activity, ChatRoomDetailInfo detail, ExitListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_content", "离开房间还是最小化？");
        bundle.putString("intent_cancel", "最小化");
        bundle.putString("intent_submit", "离开");
        com.eltalin.base.dialog.DefaultDialogFragment dialog = (com.eltalin.base.dialog.DefaultDialogFragment)
                BaseDialogFragment.showDialog(activity, com.eltalin.base.dialog.DefaultDialogFragment.class, bundle);
        dialog.setActionListener(new com.eltalin.base.dialog.DefaultDialogFragment.CancelSubmitListener() {
            @Override
            public void selectCancel() {
                listener.onMinimize();
            }

            @Override
            public void selectSubmit() {
                listener.onExit();
            }
        });
    }

    /** A notice with its title, text and button (the room's type of notice and the room are the caller's). */
    public void showDialog(FragmentActivity activity, String title, String content, String buttonText, int roomId, int type, boolean cancelable) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_title", title);
        bundle.putString("intent_content", content);
        bundle.putString("intent_submit", buttonText);
        bundle.putBoolean("intent_cancel_model", cancelable);
        BaseDialogFragment.showDialog(activity, com.eltalin.base.dialog.DefaultDialogFragment.class, bundle);
    }

    /** The free waggle offer (ChatFreeWaggleDialog). */
    public void showWaggle(FragmentActivity activity, ChatRoomDetailInfo.FreeWaggleConfigDTO config) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("free_waggle_config", config);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatFreeWaggleDialog.class, bundle);
    }


    /** The room's managers, whom the owner may take back. */
    public void showRoomManager(FragmentActivity activity, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomManagerDialog.class, bundle);
    }

    /** The room's blacklist (the users put out of it), from which a user may be let back. */
    public void showBlackList(FragmentActivity activity, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomBlackListDialog.class, bundle);
    }

    /** The room's announcement: its owner edits it, the others read it. */
    public void showAnnouncement(FragmentActivity activity, String roomId, boolean isOwner, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putBoolean("is_owner", isOwner);
        bundle.putString("content", content);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.AnnouncementDialog.class, bundle);
    }

    /** The room's music (ChatRoomSongDialog). */
    public void showMusic(FragmentActivity activity, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomSongDialog.class, bundle);
    }

    /** The room's vote counting. */
    public void showRoomCounting(FragmentActivity activity, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomVoteListDialog.class, bundle);
    }

    /** The room's backgrounds. */
    public void showRoomBackground(FragmentActivity activity, String roomId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomBackGroundDialog.class, bundle);
    }

    /** The room's sound console (voice effects, ear monitoring, the music's volume). */
    public void showMusicSetting(FragmentActivity activity) {
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.SoundConsoleDialog.class);
    }

    /** The room's bottom "more" panel. */
    public void showBottomControlDialog(FragmentActivity activity, ChatRoomDetailInfo detail, boolean isHoster, boolean canPlayMusic,
                                        int roomType, boolean isPk, BottomControlDialog.OnControlActionListener listener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("chat_room_detail", detail);
        bundle.putBoolean("is_hoster", isHoster);
        bundle.putBoolean("mCanPlayMusic", canPlayMusic);
        bundle.putInt("roomType", roomType);
        bundle.putBoolean("isPk", isPk);
        BaseDialogFragment.showDialog(activity, BottomControlDialog.class, bundle).setListener(listener);
    }

    /** The room's online members, one of whom the host or a manager puts on seat seatId. */
    public void inviteToSeat(FragmentActivity activity, String roomId, int seatId) {
        Bundle bundle = new Bundle();
        bundle.putString("room_id", roomId);
        bundle.putInt("seat_postion", seatId);
        BaseDialogFragment.showDialog(activity, com.eltalin.room.dialog.ChatRoomMemberUpMicDialog.class, bundle);
    }
}
