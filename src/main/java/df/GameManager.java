/*
 * Whether the user holds a seat in the room, which the room's games ask before letting the user
 * play.
 */
package df;

public class GameManager {
    private static final GameManager instance = new GameManager();
    private boolean active;

    public static GameManager getInstance() {
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
