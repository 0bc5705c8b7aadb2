/*
 * The minimized room (the float window of ChatRoomService or LiveRoomService): the window's service
 * listens while it shows, and exitRoom closes the window for good.
 */
package chatroom;

import com.eltalin.room.services.ChatRoomService;
import com.eltalin.room.services.LiveRoomService;

public class MinimizedRoom {
    private static final MinimizedRoom instance = new MinimizedRoom();

    public interface OnRoomStateListener {
        void onRoomStateChanged();
    }

    private OnRoomStateListener listener;

    public static MinimizedRoom getInstance() {
        return instance;
    }

    public void setListener(OnRoomStateListener listener) {
        this.listener = listener;
    }

    /** The minimized room was left: its float window goes. */
    public void exitRoom() {
        ChatRoomService.stopService();
        LiveRoomService.stopService();
    }
}
