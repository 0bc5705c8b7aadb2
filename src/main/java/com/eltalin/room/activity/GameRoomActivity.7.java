package com.eltalin.room.activity;

import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.GetFirstEnterRoomReward;

import gk.ActionSheetDialog;
import navigation.ChatRoomNavigator;

import ze.AnalyticsTracker;

import kp.BusEventListener;

import com.opensource.svgaplayer.SVGAParser;

@Route(path = "/room/GameRoomActivity")
@Deprecated
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener, ActionSheetDialog.ActionListener {
    private View bottomBar2;

    /**
     * Used by startAnim, which passes a URL object for strings starting with "http" and the raw
     * string otherwise.
     */
    private SVGAParser svgaParser;

    private FrameLayout bannerLayout;

    private void showExitDialog() {
        ChatRoomNavigator.getInstance().showExitDialog(mActivity, mChatRoomDetailInfo, new ChatRoomNavigator.ExitCallback() {
            @Override
            public void onExit() {
                // Exit keeps closeOnFinish true before finishing.
                setCloseOnFinish(GameRoomActivity.this, true);
                GameRoomActivity.this.finish();
            }

            @Override
            public void onMinimize() {
                AnalyticsTracker.getInstance().track(mChatRoomDetailInfo, "最小化房间", 2);
                // Minimize clears closeOnFinish, records the action, and requests the first-entry
                // reward with the red-bag token. The request needs getEnterRoomRedbagConfig() to
                // be non-null.
                setCloseOnFinish(GameRoomActivity.this, false);
                BizLayer.getInstance().getChatRoomModule().getFirstenterroomreward(mChatRoomDetailInfo.getEnterRoomRedbagConfig().getToken(),
                        getEnterRoomType(GameRoomActivity.this), new AresSubscriber<GetFirstEnterRoomReward>() {
                            @Override
                            protected void onSuccess(GetFirstEnterRoomReward reward) {

                            }

                            @Override
                            protected void onError(int code, String msg) {
                                super.onError(code, msg);
                            }
                        });
                // finish() runs right after the reward request is sent, without waiting; both
                // response handlers add nothing beyond the defaults.
                GameRoomActivity.this.finish();
            }
        });
    }
}
