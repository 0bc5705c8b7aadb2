/*
 * Base class for the dialog's panels. It keeps the listener the dialog registers and makes the
 * base root transparent, so the dialog's own background shows through. The nested interface is the
 * only way the panels report events to their host.
 */
package com.eltalin.wishgift.fragment;

import android.graphics.Color;

import com.eltalin.base.base.BaseFragment;
import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.wishgift.view.WishGiftCardView;

import java.util.List;

public abstract class AbWishGiftShowFragment extends BaseFragment {
    /**
     * Null until setListener is called; subclasses check for null before calling it.
     */
    protected WishGiftShowListener listener;

    public void setListener(WishGiftShowListener listener) {
        this.listener = listener;
    }

    @Override
    public void installViews() {
        mLlBaseRoot.setBackgroundColor(Color.TRANSPARENT);
    }

    public interface WishGiftShowListener {
        void setHintAndTitle(String hint, String title);

        void onWishGiftSelected(WishGiftData data);

        void onCardClicked(WishGiftCardView view);

        void onPushWishGift(List<WishGiftData> wishGifts);

        void sendGift(WishGiftData data);
    }
}
