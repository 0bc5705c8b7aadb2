/*
 * Whether the user holds a seat in the room, which the room's games ask before letting the user
 * play.
 */
package df;

public class SeatState {
    private static final SeatState instance = new SeatState();
    private boolean active;

    public static SeatState getInstance() {
        return instance;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
