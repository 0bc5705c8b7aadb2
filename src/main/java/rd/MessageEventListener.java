/*
 * Told the unread count of the IM conversations when it is read, or the error when it cannot be.
 */
package rd;

public interface MessageEventListener {
    void onUnreadCount(int count);

    void onError(int code, String message);
}
