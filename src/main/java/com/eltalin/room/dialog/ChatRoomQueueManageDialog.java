/*
 * Shows a bottom sheet with one switch for the room's auto-connect seat setting, seeded from the
 * autoConnectSeat argument, where 1 means on. Tapping the switch flips it and sends the new state
 * to the chat-room module. On success it shows a toast, posts an AutoConnectEvent on RxBus for
 * other listeners and closes the sheet.
 */
package com.eltalin.room.dialog;

import android.view.View;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.rxbus.chatroom.AutoConnectEvent;
import com.eltalin.base.widget.toggle.SwitchView;
import com.eltalin.room.R;

import util.ToastUtils;

public class ChatRoomQueueManageDialog extends BottomBaseDialogFragment {

    private SwitchView autoConnectSwitch;
    private String roomId;

    private final byte AUTO_CONNECT_ON = 1;
    private final byte AUTO_CONNECT_OFF = 0;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_queue_manage;
    }

    @Override
    public void bindView(View v) {

        roomId = getArguments().getString("room_id");
        byte open = getArguments().getByte("autoConnectSeat");
        autoConnectSwitch = v.findViewById(R.id.sv_auto_mic);
        autoConnectSwitch.setChecked(open == 1);

        autoConnectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is flipped here and then read back, so the value passed on is the
                // state the switch now shows.
                autoConnectSwitch.setChecked(!autoConnectSwitch.isChecked());
                postAutoConnect(autoConnectSwitch.isChecked());
            }
        });

    }

    private void postAutoConnect(final boolean isOpen) {

        // The code sent is AUTO_CONNECT_ON when isOpen is false and AUTO_CONNECT_OFF when it is
        // true, and the event below uses the same mapping.
        BizLayer.getInstance().getChatRoomModule().postAutoConnectMic(roomId, !isOpen ? AUTO_CONNECT_ON : AUTO_CONNECT_OFF, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object o) {

                AutoConnectEvent event = new AutoConnectEvent(!isOpen ? AUTO_CONNECT_ON : AUTO_CONNECT_OFF);
                ToastUtils.showRes(R.string.success);
                RxBus.getDefault().post(event);
                dismissAllowingStateLoss();
            }

        });

    }
}
