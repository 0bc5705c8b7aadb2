package com.eltalin.room.activity;

import android.hardware.SensorEventListener;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;

import bus.BusEventListener;
import chatroom.ActionSheetDialog;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity
        implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {
    private LinearLayout liveDataLayout;
}
