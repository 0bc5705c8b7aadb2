package com.eltalin.room.activity;
import android.hardware.SensorEventListener;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;

import gk.ActionSheetDialog;
import navigation.ChatRoomNavigator;

import kp.BusEventListener;
import lk.ChatPresenter;

@Route(path = "/room/LiveChatRoomActivity")
public class LiveChatRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener, SensorEventListener {
    private ChatPresenter chatPresenter;

    // 获取房主信息Runnable
    private Runnable fetchHostRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable may run after the activity has started finishing, so it returns early
            // instead of opening the host's profile on a closing screen.
            if (mActivity.isFinishing()) {
                return;
            }
            ChatRoomNavigator.getInstance().showUserInfo(mActivity, mChatRoomDetailInfo.getRoomHostUid());
        }
    };
}
