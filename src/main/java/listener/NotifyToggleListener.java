/*
 * Told when a setting row's switch settles: the row's position and its new state.
 */
package listener;

public interface NotifyToggleListener {
    void onToggle(int position, boolean open);
}
