package com.eltalin.room.activity;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import chatroom.ActionSheetDialog;

import bus.BusEventListener;

import banner.BannerAnimHelper;

@Route(path = "/room/GameRoomActivity")
@Deprecated
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {

    private BannerAnimHelper bannerHelper;
}
