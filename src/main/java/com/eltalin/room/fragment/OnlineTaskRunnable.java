/*
 * Runs before leaving the room. When the room has at least two seats and the user is admin, it
 * only calls callShowExitConfirm. Otherwise it requests the online-duration task progress, which
 * TaskProgressSubscriber handles.
 */
package com.eltalin.room.fragment;

import com.eltalin.base.network.biz.BizLayer;

/**
 * 退出房间前检查在线时长任务
 */
class OnlineTaskRunnable implements Runnable {
    final ChatRoomBtFragment fragment;

    OnlineTaskRunnable(ChatRoomBtFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getMaxSeatCount() >= 2 && fragment.isAdmin) {
            ChatRoomBtFragment.callShowExitConfirm(fragment);
        } else {
            BizLayer.getInstance().getChatRoomModule().getOnlineDurationTaskProgress(new TaskProgressSubscriber(this));
        }
    }
}
