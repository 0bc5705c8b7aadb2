// Stand-in for io.rong.imkit.widget.refresh.constant.RefreshState (RongCloud IM kit, not served): the states a
// list's pull-to-refresh reports, of which the lists use the two ends.
package io.rong.imkit.widget.refresh.constant;

public enum RefreshState {
    None, PullDownToRefresh, Refreshing, RefreshFinish, PullUpToLoad, Loading, LoadFinish
}
