/*
 * Takes the user onto a room's seat or off it: the server is asked (up and down seat), and the
 * change it confirms is handed to the room as the room's seat message (type 2 a seat taken with its
 * user, 3 a seat left), the same message that the room screens handle for anyone's seat. Also sends a room's
 * edited info for the room's sheets, and holds the airdrop gifts received.
 */
package gk;

import com.eltalin.base.UserSession;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.AirDropGiftBean;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest;
import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;
import com.eltalin.base.network.entity.chatroom.UserGetOnSeatRequest;

import com.alibaba.fastjson.JSON;

import chatroom.RoomMessageList;
import model.ChatMessage;
import rd.MessageCallback;

public class SeatManager {
    private static final SeatManager instance = new SeatManager();

    public static SeatManager getInstance() {
        return instance;
    }

    /** Seat seatId is taken (leave false) or left (leave true); callback (may be null) hears the outcome. */
    public void requestSeat(int seatId, boolean leave, String roomId, MessageCallback callback) {
        moveSeat(seatId, leave, roomId, UserSession.getUid(), callback);
    }

    /** A room manager's seat action: targetUid (null: the seat's user, as the server finds it) taken onto seatId or put off it (leave true). */
    public void switchSeat(int seatId, boolean leave, String roomId, String targetUid) {
        moveSeat(seatId, leave, roomId, targetUid, null);
    }

    private void moveSeat(int seatId, boolean leave, String roomId, String targetUid, MessageCallback callback) {
        UserGetOnSeatRequest request = new UserGetOnSeatRequest();
        request.setRoomId(roomId);
        request.setSeatNo(seatId);
        request.setType(leave ? 2 : 1);
        request.setTargetUid(targetUid);
        BizLayer.getInstance().getChatRoomModule().postUpAndDownSeat(request, new AresSubscriber<ChatRoomSeatInfo>() {
            @Override
            protected void onSuccess(ChatRoomSeatInfo seat) {
                String content = leave ? "{\"seatId\":" + seatId + ",\"uid\":\"0\"}" : JSON.toJSONString(seat);
                RoomMessageList.getInstance().addMessage(new ChatMessage(leave ? 3 : 2, 0, content, null, -1, roomId));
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

    // a manager's seat sheet: a seat's switch set (1) or cleared (0): its mic closed (kind 1), the seat
    // locked (2), its music allowed (3); a user made manager or not, a user's chat muted or not
    public void updateSeatPermission(int open, int kind, int seatId, String roomId) {
        BizLayer.getInstance().getChatRoomModule().updateSeatPermission(roomId, seatId, kind, open, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
            }
        });
    }

    /** The airdrop's gifts the user received (the live room sets them, the receive sheet shows them). */
    private java.util.List<AirDropGiftBean> airDropGifts = new java.util.ArrayList<>();

    public void setAirDropGifts(java.util.List<AirDropGiftBean> airDropGifts) {
        this.airDropGifts = airDropGifts == null ? new java.util.ArrayList<>() : airDropGifts;
    }

    public java.util.List<AirDropGiftBean> getGiftList() {
        return airDropGifts;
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

    /** Makes uid a manager of the room, or takes it back when isManager (already one). */
    public void setManager(boolean isManager, String uid, String roomId, int seatId) {
        BizLayer.getInstance().getChatRoomModule().setManager(roomId, uid, isManager ? 0 : 1, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
            }
        });
    }

    /** Mutes uid's chat in the room, or lifts the mute when muted (already muted). */
    public void setMessageMute(boolean muted, String uid, String roomId, int seatId) {
        BizLayer.getInstance().getChatRoomModule().setMessageMute(roomId, uid, muted ? 0 : 1, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
            }
        });
    }

    public interface SubmitCallback {
        void onSuccess(Object obj);

        void onFail();
    }
}
