/*
 * Keeps the app running while the user is in a room (the keep-alive service with its
 * notification), from the moment the room's channel is joined.
 */
package roomkit;

import android.content.Context;

import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;
import com.eltalin.main.KeepAliveService;

public class RoomKeepAlive {
    private static final RoomKeepAlive instance = new RoomKeepAlive();

    public static RoomKeepAlive getInstance() {
        return instance;
    }

    public void startRoomService(Context context, ChatRoomDetailInfo roomInfo) {
        KeepAliveService.startKeepAlive(context);
    }
}
