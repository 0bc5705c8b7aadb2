package com.eltalin.room.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;

import gk.ActionSheetDialog;
import kp.BusEventListener;

@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {
    int retryCount = 0;
}
