package com.eltalin.room.activity;

import android.hardware.SensorEventListener;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;

import bus.BusEventListener;
import chatroom.ActionSheetDialog;
import navigation.ChatRoomNavigator;
import engine.AudioEngineHolder;

/**
 * Besides the bus listener, the activity acts as its own touch listener, action sheet listener and
 * sensor listener, so those callbacks all share this instance's fields.
 */
@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements
        BusEventListener,
        View.OnTouchListener,
        ActionSheetDialog.ActionListener,
        SensorEventListener {
    private LinearLayout bottomLayout;
    private AudioEngineHolder audioEngineHolder = AudioEngineHolder.getInstance();
    /**
     * Posted with a 30 second delay by requestFollowStatus, so the activity may already be closing
     * when it runs; the isFinishing check stops the follow dialog from opening on a finishing
     * activity.
     */
    private Runnable fetchHostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing())
                return;
            ChatRoomNavigator.getInstance().showFollowDialog(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };
}
