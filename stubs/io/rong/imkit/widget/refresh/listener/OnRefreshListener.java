// Stand-in for io.rong.imkit.widget.refresh.listener.OnRefreshListener (RongCloud IM kit, not served).
package io.rong.imkit.widget.refresh.listener;

import androidx.annotation.NonNull;

import io.rong.imkit.widget.refresh.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
