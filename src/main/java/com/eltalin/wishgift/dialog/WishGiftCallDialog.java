/*
 * Hosts two child panels in one container and switches which one is visible: an edit panel, added
 * only when the room mode argument is 1, and a show panel, always added. Both panels report back
 * through WishGiftShowListener. Picking a gift in the edit panel hides that panel and hands the
 * gift to the show panel, and clicking a card in the show panel brings the edit panel back.
 * Pushing the list or sending a gift dismisses the dialog and then forwards the data to the host's
 * WishGiftCallCallback. Every dismissal also clears the show fragment's class-level record of
 * today's wish gifts.
 */
package com.eltalin.wishgift.dialog;

import android.content.DialogInterface;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.entity.chatroom.WishGiftData;
import com.eltalin.wishgift.R;
import com.eltalin.wishgift.fragment.AbWishGiftShowFragment;
import com.eltalin.wishgift.fragment.WishGiftCallEditPushImplFragment;
import com.eltalin.wishgift.fragment.WishGiftCallShowPushImplFragment;
import com.eltalin.wishgift.view.WishGiftCardView;

import java.util.List;

/**
 * Bottom dialog that switches between editing and showing the wish gifts of a room.
 */
public class WishGiftCallDialog extends BottomBaseDialogFragment implements AbWishGiftShowFragment.WishGiftShowListener {
    /**
     * May stay null; push and send results are then dropped after the dialog closes.
     */
    private WishGiftCallCallback callback;
    private WishGiftCallEditPushImplFragment editFragment;
    private WishGiftCallShowPushImplFragment showFragment;
    private TextView hintView;
    private TextView titleView;
    /**
     * Defaults to 2 so the edit panel stays out unless the arguments explicitly ask for mode 1.
     */
    private int roomMode = 2;
    private String channelName;
    private int channelStatus;

    @Override
    public void setHintAndTitle(String hint, String title) {
        // Both views are looked up only at the end of bindView, so text set before then is ignored
        // rather than failing.
        if (hintView != null) {
            hintView.setText(hint);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCallback(WishGiftCallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bindView(View view) {
        // Needs an arguments bundle; the defaults cover missing keys but not a missing bundle.
        BaseBundle arguments = getArguments();
        roomMode = arguments.getInt("showRoomMode", 2);
        channelName = arguments.getString("chatChannelName", "");
        channelStatus = arguments.getInt("chatChannelStatus", 1);

        FragmentManager fragmentManager = getChildFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // the edit panel only exists in room mode 1
        if (roomMode == 1) {
            // Looking up by tag first reuses a fragment the child manager already holds, so it is
            // not added to the container a second time.
            editFragment = (WishGiftCallEditPushImplFragment) fragmentManager.findFragmentByTag("edit");
            if (editFragment == null) {
                editFragment = new WishGiftCallEditPushImplFragment();
                Bundle bundle = new Bundle();
                bundle.putString("chatChannelName", channelName);
                bundle.putInt("chatChannelStatus", channelStatus);
                editFragment.setArguments(bundle);
                transaction.add(R.id.fl_content, editFragment, "edit");
            }
            editFragment.setListener(this);
        }
        showFragment = (WishGiftCallShowPushImplFragment) fragmentManager.findFragmentByTag("show");
        if (showFragment == null) {
            showFragment = new WishGiftCallShowPushImplFragment();
            Bundle bundle = new Bundle();
            bundle.putString("chatChannelName", channelName);
            bundle.putInt("showRoomMode", roomMode);
            bundle.putInt("chatChannelStatus", channelStatus);
            showFragment.setArguments(bundle);
            transaction.add(R.id.fl_content, showFragment, "show");
            // Sets the starting state, with the show panel visible and the edit panel hidden, but
            // only when the show panel is freshly created.
            if (editFragment != null) {
                transaction.hide(editFragment);
            }
            transaction.show(showFragment);
        }
        showFragment.setListener(this);
        transaction.commit();
        hintView = (TextView) findViewById(R.id.tv_hint);
        titleView = (TextView) findViewById(R.id.tv_wish_dialog_title);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_wish_gift_call;
    }

    /**
     * Passing true shows the edit panel and hides the show panel, and false does the reverse; a
     * panel that was never created is skipped.
     */
    private void switchPanel(boolean isShowCard) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (editFragment != null) {
            if (isShowCard) {
                transaction.show(editFragment);
            } else {
                transaction.hide(editFragment);
            }
        }
        if (showFragment != null) {
            if (isShowCard) {
                transaction.hide(showFragment);
            } else {
                transaction.show(showFragment);
            }
        }
        transaction.commit();
    }


    @Override
    public void onWishGiftSelected(final WishGiftData data) {
        // Switches first, so the show panel is already visible when it receives the gift.
        switchPanel(false);
        showFragment.addWishGift(data);
    }

    @Override
    public void onCardClicked(WishGiftCardView view) {
        switchPanel(true);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every close, so the next dialog starts with an empty list and the edit panel's
        // duplicate check starts fresh.
        WishGiftCallShowPushImplFragment.clearTodayWishGifts();
    }

    @Override
    public void onPushWishGift(List<WishGiftData> wishGifts) {
        // Closes the dialog before notifying the host, so the host acts after the dialog is gone.
        dismiss();
        if (callback != null) {
            callback.onPushWishGift(wishGifts);
        }
    }

    @Override
    public void sendGift(WishGiftData data) {
        dismiss();
        if (callback != null) {
            callback.sendGift(data);
        }
    }

    /**
     * Implemented by the host that opens the dialog to receive the final results.
     */
    public interface WishGiftCallCallback {
        void onPushWishGift(List<WishGiftData> wishGifts);

        void sendGift(WishGiftData data);
    }
}
