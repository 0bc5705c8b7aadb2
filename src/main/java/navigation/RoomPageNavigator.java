/*
 * Opens the chat room screens by their routes: room search, room creation, real-name
 * certification, and a joined room.
 */
package navigation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;

public class RoomPageNavigator {
    public static void goSearch() {
        ARouter.getInstance().build("/room/ChatRoomSearchInputActivity").navigation();
    }

    public static void goCreateRoom() {
        ARouter.getInstance().build("/activity/CreateNewRoomActivity").navigation();
    }

    public static void openCreateRoom() {
        goCreateRoom();
    }

    /** Real-name certification; pageType 0 comes from the room pages, 1 from the profile. */
    public static void goRealNameAuth(int pageType) {
        ARouter.getInstance().build("/create/RealNameActivity").withInt("pageType", pageType).navigation();
    }

    public static void openRealNameAuth(int pageType) {
        goRealNameAuth(pageType);
    }

    /** Opens a room that was matched for the user. */
    public static void joinRoom(ChatRoomDetailInfo info) {
        RoomRouter.openRoom(info, false);
    }

    public static void openRoom(ChatRoomDetailInfo info, boolean isCreateRoom) {
        RoomRouter.openRoom(info, isCreateRoom);
    }

    // the test settings page opens the beauty settings of the live room.
    public static void launch() {
        ARouter.getInstance().build("/room/LiveBeautySettingActivity").navigation();
    }

    // the settings' beauty row
    public static void openBeautySettings() {
        launch();
    }

    // the room's own screens
    /** Real-name certification by the face check, with the ID number and name typed on the real-name page. */
    public static void startAuth(String card, String name) {
        ARouter.getInstance().build("/room/AuthFaceActivity").withString("card", card).withString("name", name).navigation();
    }

    /** The owner's edit page of a room. */
    public static void openRoomEdit(String roomId) {
        ARouter.getInstance().build("/room/ChatRoomEditActivity").withString("roomId", roomId).navigation();
    }

    /** A room's info page, which follows or unfollows it. */
    public static void openRoomInfo(ChatRoomDetailInfo info) {
        ARouter.getInstance().build("/activity/ChatRoomInfoActivity").withSerializable("mChatRoomDetailInfo", info).navigation();
    }

    /** The access of a room (hidden, public, by password). */
    public static void openRoomSwitch(String roomId, String nobleUrl) {
        ARouter.getInstance().build("/activity/ChatRoomLockActivity").withString("roomId", roomId).withString("nobleUrl", nobleUrl).navigation();
    }

    // the own-room page's edit button, and its certification prompt (real-name, from the room pages)
    public static void openEditRoom(String roomId) {
        openRoomEdit(roomId);
    }

    public static void openSetting(int pageType) {
        goRealNameAuth(pageType);
    }

    public static void openLiveRoomSwitch(String roomId, String roomName, String nobleUrl) {
        ARouter.getInstance().build("/activity/ChatRoomLockActivity").withString("roomId", roomId).withString("roomName", roomName)
                .withString("nobleUrl", nobleUrl).navigation();
    }
}
