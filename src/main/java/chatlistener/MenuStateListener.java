/*
 * The chat input's panel container shown (true) or hidden.
 */
package chatlistener;

public interface MenuStateListener {
    void onMenuStateChanged(boolean shown);
}
