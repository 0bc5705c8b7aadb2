/*
 * The notice of the room the user is in, with its type, as the game room shows it again on its
 * refresh. Nothing in the code stores one, so it holds none (null, type 0).
 */
package roommanager;

public class RoomNoticeStore {
    private static String notice;
    private static int noticeType;

    public static String getNotice() {
        return notice;
    }

    public static int getNoticeType() {
        return noticeType;
    }
}
