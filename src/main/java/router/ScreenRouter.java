/*
 * Starts the app's own real-name verification
 * with the ID number and name the user typed: the real-name page (page type 1, minor protection)
 * gets them. openSongStand opens the KTV song list to order songs for the room.
 */
package router;

import com.alibaba.android.arouter.launcher.ARouter;

public class ScreenRouter {
    public static void realNameAuth(String idNumber, String name) {
        ARouter.getInstance().build("/create/RealNameActivity").withInt("pageType", 1)
                .withString("idNumber", idNumber).withString("name", name).navigation();
    }

    public static void openSongStand(String roomId) {
        ARouter.getInstance().build("/room/KtvSongListActivity").withString("roomId", roomId).navigation();
    }
}
