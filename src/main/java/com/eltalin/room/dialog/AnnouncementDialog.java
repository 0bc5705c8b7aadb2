/*
 * Bottom sheet that shows a chat room's announcement, editable by the room owner and read-only for
 * everyone else. bindView reads room_id, is_owner and content from the arguments and decides which
 * of the two views to show. For owners it also fetches the current edit info, which refreshes the
 * text and locks editing while a change is under review. The single button dismisses the sheet for
 * viewers, or submits the new text for owners; a successful submit posts the request on RxBus and
 * then closes the sheet.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.eventbus.base.RxBus;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoRequest;
import com.eltalin.base.network.entity.chatroom.ChatRoomEditInfoResponse;
import com.eltalin.room.R;

import gk.SeatManager;

import util.ScreenUtils;

public class AnnouncementDialog extends BottomBaseDialogFragment {

    private TextView tvKnow;
    private EditText etAnnouncementContent;
    private TextView tvAnnouncementContent;
    private String roomId;
    private boolean isOwner;

    @Override
    public void bindView(View v) {
        roomId = getArguments().getString("room_id");
        isOwner = getArguments().getBoolean("is_owner");
        String content = getArguments().getString("content");
        tvKnow = findViewById(R.id.tv_know);
        etAnnouncementContent = findViewById(R.id.et_announcement_content);
        tvAnnouncementContent = findViewById(R.id.tv_announcement_content);
        // Owners get the EditText filled with the passed content and viewers get the plain
        // TextView; only one of the two is ever visible.
        if (isOwner) {
            etAnnouncementContent.setEnabled(isOwner);
            etAnnouncementContent.setText(content);
            etAnnouncementContent.setVisibility(View.VISIBLE);
            tvAnnouncementContent.setVisibility(View.GONE);
        } else {
            tvAnnouncementContent.setText(content);
            etAnnouncementContent.setVisibility(View.GONE);
            tvAnnouncementContent.setVisibility(View.VISIBLE);
        }
        if (isOwner) {
            tvKnow.setText(getString(R.string.save_modify));
        }
        // One button serves both roles, and submitAnnouncement branches on isOwner.
        tvKnow.setOnClickListener(v1 -> {
            submitAnnouncement();
        });
        loadAnnouncement();
    }

    private void loadAnnouncement() {
        if (!isOwner) {
            return;
        }
        // When the server copy arrives it replaces the text that came from the arguments.
        BizLayer.getInstance().getChatRoomModule().getChatRoomEditInfo(roomId, new AresSubscriber<ChatRoomEditInfoResponse>() {
            @Override
            protected void onSuccess(ChatRoomEditInfoResponse data) {
                etAnnouncementContent.setText(data.getAnnouncement());
                // An announcementStatus of 0 switches the button label to the checking text and
                // disables the field.
                if (isOwner && data.getAnnouncementStatus() == 0) {
                    tvKnow.setText(getString(R.string.room_checking));
                    etAnnouncementContent.setEnabled(false);
                    tvKnow.setEnabled(false);
                }
            }
        });
    }

    private void submitAnnouncement() {
        if (!isOwner) {
            dismissAllowingStateLoss();
            return;
        }
        String content = etAnnouncementContent.getText().toString();
        // Empty text is ignored without feedback: no request is sent and the sheet stays open.
        if (content.length() == 0) {
            return;
        }
        ChatRoomEditInfoRequest request = new ChatRoomEditInfoRequest();
        request.setRoomid(roomId);
        request.setAnnouncement(content);
        showMProgress();
        SeatManager.getInstance().editChatRoomInfo(request, new SeatManager.SubmitCallback() {
            @Override
            public void onSuccess(Object obj) {
                closeProgress();
                // The request object itself is the event, so listeners receive the room id and the
                // new announcement text.
                RxBus.getDefault().post(request);
                dismissAllowingStateLoss();
            }

            @Override
            public void onFail() {
                // On failure only the progress indicator closes, and the sheet stays open with the
                // typed text.
                closeProgress();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_announcement;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            // Gravity, width and height are written straight into the attributes object and then
            // set again so the window applies them. The result is full screen width, content
            // height, pinned to the bottom edge and dimmed at 0.5.
            window.getAttributes().gravity = getGravity();
            window.getAttributes().width = ScreenUtils.getScreenWidth();
            window.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(window.getAttributes());
        }
        dialog.setCanceledOnTouchOutside(true);
    }

}
