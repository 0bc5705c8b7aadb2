// Stand-in for com.zhouwei.mzbanner.holder.MZViewHolder (MZBanner library, not served): builds the view of a
// banner page and binds one item to it.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
