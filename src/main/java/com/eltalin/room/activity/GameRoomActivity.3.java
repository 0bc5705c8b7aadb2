package com.eltalin.room.activity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltalin.base.base.BaseActivity;

import busevent.BusEventListener;
import roommanager.ActionSheetDialog;
import navigation.ChatRoomNavigator;

/**
 * Routed as /room/GameRoomActivity; it receives bus events, touch events and action-sheet
 * callbacks, and keeps all room state in the fields below.
 */
@Deprecated
@Route(path = "/room/GameRoomActivity")
public class GameRoomActivity extends BaseActivity implements BusEventListener, View.OnTouchListener,
		ActionSheetDialog.ActionListener {

    /**
     * When false, updateMusicVolume pauses seat music instead of adjusting its volume.
     */
    private boolean hasEnterRedbag = false;

	/**
	 * Runs 30 seconds after checkFollowHost schedules it; the finishing check stops a dialog from
	 * opening on an activity that is closing.
	 */
	private Runnable fetchHostInfoTask = new Runnable() {
		@Override
		public void run() {
			if (mActivity.isFinishing()) {
				return;
			}
			ChatRoomNavigator.getInstance().showFollowHostDialog(mActivity, mChatRoomDetailInfo.getRoomHostUid());
		}
	};
}
