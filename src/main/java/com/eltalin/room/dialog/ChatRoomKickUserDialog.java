/*
 * Bottom sheet with three kick options for one user in a room, plus a cancel button. Each option
 * calls kickUser with its own kickType. kickUser posts the kick for the room and target uid taken
 * from the arguments, and closes the sheet when the request ends.
 */
package com.eltalin.room.dialog;

import android.view.View;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.room.R;

public class ChatRoomKickUserDialog
        extends BottomBaseDialogFragment {
    private String roomId;
    private String targetUid;

    private void kickUser(int kickType) {
        showMProgress();
        BizLayer.getInstance().getChatRoomModule().postKickUser(roomId, targetUid, kickType, 0, new AresSubscriber<Object>() {
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                // Closing happens in onFinallyEnd, so the sheet closes after failure as well as
                // success; onSuccess adds nothing.
                dismissAllowingStateLoss();
                closeProgress();
            }

            protected void onSuccess(Object result) {
            }
        });
    }

    public void bindView(View view) {
        this.roomId = getArguments().getString("room_id");
        // The key is spelled "traget_uid" and must match the key the caller puts in the arguments.
        this.targetUid = getArguments().getString("traget_uid");
        findViewById(R.id.tv_kill_24).setOnClickListener(v -> kickUser(1));
        findViewById(R.id.tv_kill_1).setOnClickListener(v -> kickUser(0));
        findViewById(R.id.tv_kill_forever).setOnClickListener(v -> kickUser(2));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
    }

    public int getLayoutRes() {
        return R.layout.dialog_chat_room_kick_user;
    }
}
