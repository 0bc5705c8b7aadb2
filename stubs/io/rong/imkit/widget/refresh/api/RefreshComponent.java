// Stand-in for io.rong.imkit.widget.refresh.api.RefreshComponent (RongCloud IM kit's copy of SmartRefreshLayout,
// not served): a header or footer view shown while the list refreshes or loads more.
package io.rong.imkit.widget.refresh.api;

import android.view.View;

public interface RefreshComponent {
    View getView();
}
