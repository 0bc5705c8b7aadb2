// Stand-in for io.rong.imkit.widget.refresh.wrapper.RongRefreshHeader (RongCloud IM kit, not served): the kit's
// small progress view, usable as header or footer.
package io.rong.imkit.widget.refresh.wrapper;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import io.rong.imkit.widget.refresh.api.RefreshFooter;
import io.rong.imkit.widget.refresh.api.RefreshHeader;

public class RongRefreshHeader extends ProgressBar implements RefreshHeader, RefreshFooter {

    public RongRefreshHeader(Context context) {
        super(context);
        setIndeterminate(true);
    }

    @Override
    public View getView() {
        return this;
    }
}
