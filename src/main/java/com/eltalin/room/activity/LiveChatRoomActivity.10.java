package com.eltalin.room.activity;
import android.hardware.SensorEventListener;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.opensource.svgaplayer.SVGAImageView;
import com.eltalin.base.base.BaseActivity;

import gk.ActionSheetDialog;

import kp.BusEventListener;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener,
        View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {
    private SVGAImageView svgaImageView;
}
