/*
 * Told when a tab of a tab bar is chosen, or chosen again while it is the current tab.
 */
package listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    default void onTabReselect(int position) {
    }
}
