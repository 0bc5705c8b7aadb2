/*
 * The one RoomService of the app, registered with EventBusHelper at start.
 */
package room;

import core.RoomService;

public class RoomServiceImpl implements RoomService {
    private static final RoomServiceImpl instance = new RoomServiceImpl();

    public static RoomServiceImpl getInstance() {
        return instance;
    }
}
