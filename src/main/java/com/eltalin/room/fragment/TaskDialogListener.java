/*
 * Handles the highlighted link in the task exit dialog. It closes the dialog and opens, through
 * WebNavigator, the chat_room_task string with the current room id added as the roomId query
 * parameter. The fragment is reached through subscriber.owner.fragment.
 */
package com.eltalin.room.fragment;

import com.eltalin.base.dialog.DefaultDialogFragment;
import com.eltalin.room.R;

import navigation.WebNavigator;

// 提示框，查看任务 的tips
class TaskDialogListener implements DefaultDialogFragment.LinkClickListener {
    final DefaultDialogFragment dialog;
    final TaskProgressSubscriber subscriber;

    TaskDialogListener(TaskProgressSubscriber subscriber, DefaultDialogFragment dialog) {
        this.subscriber = subscriber;
        this.dialog = dialog;
    }

    @Override
    public void onLinkClick() {
        dialog.dismiss();
        WebNavigator.navigate(subscriber.owner.fragment.getString(R.string.chat_room_task)
                + "?roomId=" + subscriber.owner.fragment.roomInfo.getRoomId(), null);
    }
}
