/*
 * The game room the user is in, as the game's web page reads it (JSON, "" when in none), and as the room's games read
 * it: the room, the user, whether the user created the room, and the room's seats.
 */
package helper;

import com.eltalin.base.network.entity.chatroom.ChatRoomSeatInfo;

import java.util.ArrayList;
import java.util.List;

public class GameDataManager {
    private static final GameDataManager instance = new GameDataManager();
    private String roomInfo = "";

    public static GameDataManager getInstance() {
        return instance;
    }

    public String getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(String roomInfo) {
        this.roomInfo = roomInfo == null ? "" : roomInfo;
    }

    // the games
    private String roomId;
    private String userId;
    private boolean createRoom;
    private List<ChatRoomSeatInfo> seatList = new ArrayList<>();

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
