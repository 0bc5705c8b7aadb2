package com.eltalin.room.activity;

import android.hardware.SensorEventListener;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;

import roomservice.ActionSheetDialog;

import events.BusEventListener;

/**
 * The ARouter route path is the key other modules use to open this activity, so changing it breaks
 * every navigation that uses the old string.
 */
@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {
    // 0 空座位，1 有人，2 座位已封
    private int pendingCount;
}
