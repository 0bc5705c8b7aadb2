// Stand-in for io.rong.imkit.widget.refresh.listener.OnLoadMoreListener (RongCloud IM kit, not served).
package io.rong.imkit.widget.refresh.listener;

import androidx.annotation.NonNull;

import io.rong.imkit.widget.refresh.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
