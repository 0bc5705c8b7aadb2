/*
 * Bottom sheet that offers to collect the current room and shows the room photo passed in the
 * arguments. bindView wires the collect and close buttons and starts a three-second timer.
 * collectRoom sets the shared collecting flag and posts the request; on success it broadcasts a
 * CollectChatRoomStatusEvent over RxBus and closes the sheet. The timer checks the flag when it
 * fires, so once a request has started the sheet stays open until that request's callbacks run.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.rxbus.chatroom.CollectChatRoomStatusEvent;
import com.eltalin.commonwidget.RoundImageView;
import com.eltalin.imageloader.ImageLoader;
import com.eltalin.network.response.HttpResponse;
import com.eltalin.room.R;

import util.ScreenUtils;

public class ChatRoomCollectDialog
        extends BottomBaseDialogFragment {
    private RoundImageView headImage;
    private TextView collectButton;
    private String roomId;
    private String roomPhoto;
    /**
     * collectRoom sets this to true and nothing clears it afterwards. Once any request starts,
     * even one that fails, the timer never closes the sheet.
     */
    private boolean collecting = false;

    private void collectRoom(int collectStatus) {
        collecting = true;
        showMProgress();
        BizLayer.getInstance().getChatRoomModule().postCollectMyRoom(collectStatus,
                roomId, new AresSubscriber<HttpResponse>() {
                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        // Runs after success or failure, so the progress indicator is always
                        // cleared.
                        closeProgress();
                    }

                    @Override
                    protected void onSuccess(HttpResponse httpResponse) {
                        // The event always carries 1, which matches the only collectStatus that
                        // bindView sends.
                        RxBus.getDefault().post(new CollectChatRoomStatusEvent(1));
                        dismissAllowingStateLoss();
                    }
                });
    }

    public void bindView(View view) {
        roomId = getArguments().getString("room_id");
        roomPhoto = getArguments().getString("chat_room_photo");
        headImage = findViewById(R.id.riv_head);
        collectButton = findViewById(R.id.tv_collect_room);
        collectButton.setOnClickListener(view1 -> collectRoom(1));
        findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dismissAllowingStateLoss());
        ImageLoader.loadImage(headImage.getContext(), roomPhoto, headImage, R.mipmap.default_photo);
        // Auto-close after 3 seconds unless a collect request has started
        collectButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (collecting) {
                    return;
                }
                // Avoids dismissing a sheet the user already closed with the close button or an
                // outside tap before the timer fired.
                if (!isShowing()) {
                    return;
                }
                dismissAllowingStateLoss();
            }
        }, 3000L);
        // Written after postDelayed, but the timer reads the flag only three seconds later and
        // sees whatever collectRoom has set by then.
        collecting = false;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_collect;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5F;
            window.setAttributes(layoutParams);
            layoutParams.gravity = getGravity();
            // The sheet spans the full screen width and sits at the bottom.
            layoutParams.width = ScreenUtils.getScreenWidth();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
