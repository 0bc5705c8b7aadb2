/*
 * Opens a chat room's pages from the room screens: the host's profile, and the room's right-hand
 * "more" menu (share, report, settings, quit) with the caller's role and the room's kind.
 */
package navigation;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;

public class ChatRoomNavigator {
    private static final ChatRoomNavigator instance = new ChatRoomNavigator();

    public static ChatRoomNavigator getInstance() {
        return instance;
    }

    /** The room host's profile page. */
    public void openHostPage(Activity activity, String hostUid) {
        UserProfileNavigator.openProfile(hostUid);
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
}
