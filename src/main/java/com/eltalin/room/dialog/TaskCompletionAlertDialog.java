/*
 * Shows a centered alert for a completed task from the serialized TaskCompleteMsgResponse and
 * roomId arguments, with the gift icon, reward text and next-task hint. Tapping the receive button
 * shows a progress indicator and requests the reward for the task id through the chat room module.
 * ReceiveRewardSubscriber then closes the progress and, on success, dismisses this dialog.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalin.base.dialog.CenterBaseDialogFragment;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.TaskCompleteMsgResponse;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.room.R;

import util.ViewAnimator;

import navigation.WebNavigator;

/**
 * 类功能:任务完成提示弹窗
 */
public class TaskCompletionAlertDialog extends CenterBaseDialogFragment {

    /**
     * The progress shown here is closed only by ReceiveRewardSubscriber.onFinallyEnd, so the two
     * must stay paired.
     */
    private void receiveRewards(String roomId, TaskCompleteMsgResponse content, View view) {
        showMProgress("请稍后...");
        BizLayer.getInstance().getChatRoomModule().receiveTaskRewards(roomId, content.getTaskId(), new ReceiveRewardSubscriber(this));
    }

    @Override
    public void bindView(View view) {
        if (getArguments() == null) {
            dismiss();
            return;
        }
        // A missing roomId becomes an empty string, which still ends up in the task list query
        // below.
        String roomId = getArguments().getString("roomId", "");
        TaskCompleteMsgResponse content = (TaskCompleteMsgResponse) getArguments().getSerializable("content");

        ImageView giftImageView = view.findViewById(R.id.iv_gift_img);
        ImageLoader.loadImage(getContext(), content.getIcon(), giftImageView);
        TextView giftName = view.findViewById(R.id.tv_gift_name);
        giftName.setText(content.getRewardMessage());
        TextView nextHint = view.findViewById(R.id.tv_next_hint);
        nextHint.setText(content.getNextMessage());
        ImageView receive = view.findViewById(R.id.iv_action);
        ViewAnimator.getInstance().startAnimation(receive);
        receive.setOnClickListener(v -> receiveRewards(roomId, content, v));

        TextView todayList = view.findViewById(R.id.tv_task_list);
        view.findViewById(R.id.iv_close).setOnClickListener((v) -> dismiss());
        todayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends roomId as a query parameter to the task page address held in a string
                // resource, then closes the dialog.
                WebNavigator.openUrl(getString(R.string.chat_room_task) + "?roomId=" + roomId);
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_task_completion_alert;
    }
}
