/*
 * The room screens' link to the room services: the live binder enters a room (it becomes the room
 * the user is in), the chat room binder joins a room's IM chat room again when its screen is
 * opened anew. Both run in the app's process.
 */
package roomkit;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IChatRoomMessageService;

import callback.RoomJoinCallback;
import chatroom.QueueManager;

public class ServiceConnector {
    public interface LiveBinder {
        void enterRoom(String roomId, int roomType, boolean joinChannel) throws android.os.RemoteException;
    }

    public interface ChatRoomBinder {
        void rejoinRoom(String roomId, int messageCount, RoomJoinCallback callback) throws android.os.RemoteException;
    }

    private static final ServiceConnector instance = new ServiceConnector();
    private LiveBinder liveBinder;
    private ChatRoomBinder chatRoomBinder;

    public static ServiceConnector getInstance() {
        return instance;
    }

    public void connect() {
        liveBinder = (roomId, roomType, joinChannel) -> {
            QueueManager.getInstance().setRoomId(roomId);
            QueueManager.getInstance().setRoomType(roomType);
        };
        chatRoomBinder = (roomId, messageCount, callback) -> ARouter.getInstance().navigation(IChatRoomMessageService.class)
                .sendCustomMessage(roomId, messageCount, new IChatRoomMessageService.SendCallback() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess(new Bundle());
                    }

                    @Override
                    public void onError(int code, String message) {
                        callback.onFailure(message);
                    }

                    @Override
                    public void onBeKicked() {
                        callback.onFailure("kicked");
                    }
                });
    }

    public LiveBinder getLiveBinder() {
        return liveBinder;
    }

    public ChatRoomBinder getChatRoomBinder() {
        return chatRoomBinder;
    }
}
