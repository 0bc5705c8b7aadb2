package com.eltalin.room.activity;

import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.entity.chatroom.GrabRedEnvelopeBefore;
import com.eltalin.room.fragment.RedPackOpenDialogFragment;
import dialog.ActionSheetDialog;

import eventbus.BusEventListener;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {

    /**
     * Result handler for one envelope's grab check; the envelope id is kept so the open dialog can
     * be given it later.
     */
    private class GrabRedEnvelopeSubscriber extends AresSubscriber<GrabRedEnvelopeBefore> {

        private final String redPackId;

        GrabRedEnvelopeSubscriber(String redPackId) {
            this.redPackId = redPackId;
        }

        @Override
        protected void onSuccess(GrabRedEnvelopeBefore data) {
            // An already-grabbed envelope opens the receive screen with the returned info;
            // otherwise the open dialog is shown.
            if (data.isIs_grabbed()) {
                ChatRoomRedPackReceiveActivity.start(LiveChatRoomActivity.this.mActivity, data.getInfo());
            } else {
                Bundle arguments = new Bundle();
                // The dialog fragment gets the envelope and room ids through these argument keys.
                arguments.putString("key_argument_redpack_id", this.redPackId);
                arguments.putString("key_argument_room_id", LiveChatRoomActivity.this.mChatRoomDetailInfo.getRoomId());
                BaseDialogFragment.showDialog(LiveChatRoomActivity.this.mActivity, RedPackOpenDialogFragment.class, arguments);
            }
        }

        @Override
        protected void onFinallyEnd() {
            super.onFinallyEnd();
            // The progress indicator is closed in this end hook rather than in onSuccess.
            LiveChatRoomActivity.this.closeProgress();
        }
    }
}
