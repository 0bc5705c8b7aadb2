// Stand-in for io.rong.imkit.widget.refresh.api.RefreshLayout (RongCloud IM kit, not served): what the refresh
// listeners are handed; the list calls finishRefresh/finishLoadMore when its data has come.
package io.rong.imkit.widget.refresh.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
