package com.eltalin.room.activity;
import android.hardware.SensorEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;

import manager.ActionSheetDialog;

import event.BusEventListener;

/**
 * Registered under this route path so the router can open it by path; the detail info field below
 * is marked for the router's autowiring.
 */
@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {
    private FrameLayout videoLayout;
    private LinearLayout bottomLayout;
    private int chatMode = 2;
}
