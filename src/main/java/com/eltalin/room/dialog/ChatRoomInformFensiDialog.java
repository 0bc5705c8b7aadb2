/*
 * Bottom sheet for notifying the room's fans. bindView enables the inform button, then asks the
 * server how many notices remain. The reply fills in the count text and disables the button when
 * none are left. A click calls sendInform, which posts the notice for roomId and closes the sheet
 * on success.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomNoticeTimesResponse;
import com.eltalin.room.R;

import util.ToastUtils;

public class ChatRoomInformFensiDialog
        extends BottomBaseDialogFragment {
    private TextView informButton;
    private TextView leftTimesView;
    private String roomId;

    private void sendInform() {
        BizLayer.getInstance().getChatRoomModule().postNoticeFans(roomId, new AresSubscriber<Object>() {
            protected void onSuccess(Object result) {
                ToastUtils.showRes(R.string.success);
                dismissAllowingStateLoss();
            }
        });
    }

    private void netWorkRequest() {
        BizLayer.getInstance().getChatRoomModule().getChatRoomNoticeTimes(new AresSubscriber<ChatRoomNoticeTimesResponse>() {
            protected void onSuccess(ChatRoomNoticeTimesResponse data) {
                // The remaining count is formatted into the inform_left string resource.
                String str = getString(R.string.inform_left, new Object[]{Integer.valueOf(data.getRemainTimes())});
                leftTimesView.setText(str);
                // 0 remaining disables the button; 3 remaining keeps it enabled.
                informButton.setEnabled((data.getRemainTimes() > 0));
            }
        });
    }

    public void bindView(View view) {
        this.roomId = getArguments().getString("room_id");
        this.leftTimesView = view.findViewById(R.id.tv_inform_left);
        this.informButton = view.findViewById(R.id.tv_inform);
        this.informButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                sendInform();
            }
        });
        // The button stays enabled until the count arrives, so the user can send before the reply
        // comes back.
        this.informButton.setEnabled(true);
        netWorkRequest();
    }

    public int getLayoutRes() {
        return R.layout.dialog_chat_room_inform_fensi;
    }
}
