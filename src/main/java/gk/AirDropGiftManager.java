/*
 * Takes the user onto a room's seat or off it: the server is asked (up and down seat), and the
 * change it confirms is handed to the room as the room's seat message (type 2 a seat taken with its
 * user, 3 a seat left), the same message that the room screens handle for anyone's seat. Also sends a room's
 * edited info for the room's sheets.
 */
package gk;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.UserGetOnSeatRequest;

import com.alibaba.fastjson.JSON;

import chatroom.MessageTextFormatter;
import model.ChatMessage;
import rd.MessageCallback;

public class AirDropGiftManager {
    private static final AirDropGiftManager instance = new AirDropGiftManager();

    public static AirDropGiftManager getInstance() {
        return instance;
    }

    /** Seat seatId is taken (leave false) or left (leave true); callback (may be null) hears the outcome. */
    public void requestSeat(int seatId, boolean leave, String roomId, MessageCallback callback) {
        UserGetOnSeatRequest request = new UserGetOnSeatRequest();
        request.setRoomId(roomId);
        request.setSeatNo(seatId);
        request.setType(leave ? 2 : 1);
        request.setTargetUid(UserSession.getUid());
        BizLayer.getInstance().getChatRoomModule().postUpAndDownSeat(request, new AresSubscriber<ChatRoomSeatInfo>() {
            @Override
            protected void onSuccess(ChatRoomSeatInfo seat) {
                String content = leave ? "{\"seatId\":" + seatId + ",\"uid\":\"0\"}" : JSON.toJSONString(seat);
                MessageTextFormatter.getInstance().addMessage(new ChatMessage(leave ? 3 : 2, 0, content, null, -1, roomId));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }
    /** The room's edited info (e.g. its announcement) sent to the server; callback hears whether it was taken. */
    public void editChatRoomInfo(ChatRoomEditInfoRequest request, SubmitCallback callback) {
        BizLayer.getInstance().getChatRoomModule().updateChatRoomEditInfo(request, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            protected void onError(int code, String message) {
                super.onError(code, message);
                callback.onFail();
            }
        });
    }

    public interface SubmitCallback {
        void onSuccess(Object obj);

        void onFail();
    }
}
