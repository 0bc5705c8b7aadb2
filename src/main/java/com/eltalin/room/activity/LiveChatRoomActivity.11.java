package com.eltalin.room.activity;
import android.hardware.SensorEventListener;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;

import roomkit.ActionSheetDialog;

import listener.BusEventListener;

/**
 * Registered with ARouter under this path, so other modules open the screen by path, and ARouter
 * fills the Autowired room detail field when injection runs for this activity.
 */
@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener,
        View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {

    private FrameLayout topLayout;
}
