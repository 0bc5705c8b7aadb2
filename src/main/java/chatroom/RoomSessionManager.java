/*
 * Leaves the chat room the user is in: the server is told (quitRoom), its IM chat room is quit
 * (IChatRoomMessageService), the RTC channel left and the room's id cleared.
 */
package chatroom;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IChatRoomMessageService;

import wd.MicStateHolder;

public class RoomSessionManager {
    private static final RoomSessionManager instance = new RoomSessionManager();

    public static RoomSessionManager getInstance() {
        return instance;
    }

    public void leaveRoom(String roomId) {
        if (roomId != null) {
            com.eltalin.base.network.biz.BizLayer.getInstance().getChatRoomModule().leaveRoom(roomId, new com.eltalin.base.network.AresSubscriber<Object>() {
                @Override
                protected void onSuccess(Object result) {
                }
            });
        }
        IChatRoomMessageService messageService = ARouter.getInstance().navigation(IChatRoomMessageService.class);
        if (messageService != null && roomId != null) {
            messageService.sendSystemMessage(roomId, null);
        }
        if (MicStateHolder.rtcEngine != null) {
            MicStateHolder.rtcEngine.leaveChannel();
        }
        QueueManager.getInstance().setRoomId("");
    }
}
