/*
 * Told the total number of unread IM messages whenever it changes.
 */
package rd;

public interface MessageListener {
    void onUnreadCountChanged(int count);
}
