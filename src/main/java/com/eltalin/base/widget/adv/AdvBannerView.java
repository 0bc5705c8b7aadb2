/*
 * The advert banner of the call screen: the banners it holds (setData), their count, and a close
 * button whose tap hides it and tells the listener.
 */
package com.eltalin.base.widget.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AdvBannerView extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    private final List<Object> data = new ArrayList<>();
    private OnCloseListener listener;

    public AdvBannerView(Context context) {
        super(context);
    }

    public AdvBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<?> banners) {
        data.clear();
        if (banners != null) {
            data.addAll(banners);
        }
    }

    public int getDataSize() {
        return data.size();
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    /** The close button's tap. */
    public void close() {
        setVisibility(View.GONE);
        if (listener != null) {
            listener.onClose();
        }
    }
}
