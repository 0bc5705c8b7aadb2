package com.eltalin.room.activity;
import android.hardware.SensorEventListener;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.eltalin.base.base.BaseActivity;

import callback.FaceUnityStatusListener;

import chatroom.ActionSheetDialog;

import event.BusEventListener;

import presenter.ChatRoomPresenter;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity
        implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {
    private ChatRoomPresenter chatPresenter;
    /**
     * No-op status listener: FPS and face-tracking changes are received but ignored.
     */
    private FaceUnityStatusListener faceStatusListener = new FaceUnityStatusListener() {
        @Override
        public void onFpsChanged(double v, double v1) {

        }

        @Override
        public void onTrackStatusChanged(FUAIProcessorEnum fuaiProcessorEnum, int i) {

        }
    };   // 美颜控制
}
