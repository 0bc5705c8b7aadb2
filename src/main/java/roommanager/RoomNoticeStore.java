/*
 * The notice of the room the user is in, as the game room shows it again on its refresh. Nothing
 * in the code stores one, so it holds none.
 */
package roommanager;

public class RoomNoticeStore {
    private static String notice;

    public static String getNotice() {
        return notice;
    }
}
