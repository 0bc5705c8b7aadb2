/*
 * The game room the user is in, as the game's web page reads it (JSON, "" when in none).
 */
package helper;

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
}
