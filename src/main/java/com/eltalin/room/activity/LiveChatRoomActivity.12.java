package com.eltalin.room.activity;
import android.hardware.SensorEventListener;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;

import manager.ActionSheetDialog;
import navigation.ChatRoomNavigator;
import preprocess.CallPreprocessor;

import bus.BusEventListener;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener,
        ActionSheetDialog.MusicChangeListener, SensorEventListener {

    /**
     * Singleton preprocessor that onSensorChanged updates with a rotation of 0, 90, 180 or 270
     * degrees.
     */
    private CallPreprocessor audioEngineHolder = CallPreprocessor.getInstance();

    /**
     * Asks ChatRoomNavigator for the host's data. It returns early once the activity is finishing,
     * because it may still run after posting. onDestroy removes it from titleText's queue.
     */
    private Runnable fetchHostRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActivity.isFinishing()) {
                return;
            }
            ChatRoomNavigator.getInstance().fetchHost(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };

    private int pendingCount;
}
