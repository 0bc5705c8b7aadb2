/*
 * The room service of the app's remote process, as a binder reaches it from there. The room screens
 * run in the main process on this host, so no remote process binds it and getService answers null.
 */
package manager;

import android.os.RemoteException;

public class RoomServiceHolder {
    private static final RoomServiceHolder instance = new RoomServiceHolder();

    /** What the remote process asks of the room service. */
    public interface RemoteRoomService {
        String getRoomId() throws RemoteException;

        /** A room (its type, whether it is a live video room) was joined in the main process. */
        void notifyRoomJoined(String roomId, int roomType, boolean liveVideo) throws RemoteException;
    }

    private RemoteRoomService service;

    public static RoomServiceHolder getInstance() {
        return instance;
    }

    public RemoteRoomService getService() {
        return service;
    }
}
