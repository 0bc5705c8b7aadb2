/*
 * Centered dialog that offers to pin the room to the top, using the GetRoomTopInfo passed in its
 * arguments to show the daily time and the remaining monthly and daily chances. Pinning is refused
 * locally when no chances are left today, and fast repeat taps are ignored before the request is
 * sent. The server call shows a progress indicator until it ends.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.base.BaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.GetRoomTopInfo;
import com.eltalin.room.R;

import util.ClickGuard;
import util.ScreenUtils;
import util.ToastUtils;

public class ChatRoomTopDialog extends BaseDialogFragment {

    private GetRoomTopInfo roomTopInfo;
    private String roomId;
    private TextView topButton;
    private TextView contentText;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_chat_room_top;
    }

    @Override
    public void bindView(View v) {

        roomId = getArguments().getString("room_id");
        roomTopInfo = (GetRoomTopInfo) getArguments().getSerializable("GetRoomTopInfo");
        TextView cancelButton = findViewById(R.id.tv_cancel);
        topButton = findViewById(R.id.tv_zhiding);
        contentText = findViewById(R.id.tv_content);
        cancelButton.setOnClickListener(v2 -> {
            dismissAllowingStateLoss();
        });
        topButton.setOnClickListener(v1 -> onTopClicked());

        initViews();
    }

    private void initViews() {
        // Both texts are format strings from resources. The hint takes the total time per day and
        // the monthly chances, and the button takes the daily chances and then the monthly
        // chances.
        String timeString = String.format(getString(R.string.zhiding_hint), roomTopInfo.getTotalTimePerDay(), roomTopInfo.getAvailabelTimesOfMonth());
        contentText.setText(timeString);
        String btnString = String.format(getString(R.string.zhiding_sure), roomTopInfo.getAvailabelTimesToday(), roomTopInfo.getAvailabelTimesOfMonth());
        topButton.setText(btnString);
    }

    private void onTopClicked() {
        // A count of zero for today stops here with a toast before the fast-click check, so that
        // message shows on every tap.
        if (roomTopInfo.getAvailabelTimesToday() == 0) {
            ToastUtils.show("今天没有置顶机会了");
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }
        requestRoomTop();
    }


    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();

            attributes.dimAmount = 0.5f;
            window.setAttributes(attributes);
            attributes.gravity = getGravity();
            // The width is the screen width minus 60dp, which keeps the dialog inset from the
            // screen edges, and the height follows the content.
            attributes.width = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(60f);
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        dialog.setCanceledOnTouchOutside(true);
    }

    private void requestRoomTop() {
        showMProgress();
        BizLayer.getInstance().getChatRoomModule().setRoomTopInfo(roomId, new AresSubscriber<Object>() {
            @Override
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                closeProgress();
            }

            @Override
            protected void onSuccess(Object o) {
                ToastUtils.show("成功");
            }
        });
    }
}
