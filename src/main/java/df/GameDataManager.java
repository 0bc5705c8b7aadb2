/*
 * The room game that the user is in, as the game pages and the game client read it: the room, the user, whether the
 * user created the room, and the room's seats.
 */
package df;

import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;

import java.util.ArrayList;
import java.util.List;

public class GameDataManager {
    private static final GameDataManager instance = new GameDataManager();
    private String roomId;
    private String userId;
    private boolean createRoom;
    private List<ChatRoomSeatInfo> seatList = new ArrayList<>();

    public static GameDataManager getInstance() {
        return instance;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCreateRoom(boolean createRoom) {
        this.createRoom = createRoom;
    }

    public List<ChatRoomSeatInfo> getSeatList() {
        return seatList;
    }

    public void setSeatList(List<ChatRoomSeatInfo> seatList) {
        this.seatList = seatList;
    }
}
