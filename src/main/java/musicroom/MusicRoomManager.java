/*
 * Keeps the music settings that the my-music page last applied.
 */
package musicroom;

public class MusicRoomManager {
    private static final MusicRoomManager instance = new MusicRoomManager();
    private MusicRoomParams params;

    public static MusicRoomManager getInstance() {
        return instance;
    }

    public void apply(MusicRoomParams params) {
        this.params = params;
    }
}
