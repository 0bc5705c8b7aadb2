/*
 * Shows a bottom-sheet dialog where the user picks one or more song feedback types from a server
 * list and submits them for the room. The adapter reports each check change, and these changes
 * build a list of selected type ids. Submit sends that list with roomId, and the dialog closes
 * only after the server accepts it.
 */
package com.eltalin.room.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.FeedbackInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.KtvFeedbackAdapter;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

/**
 * ktv歌曲反馈
 */
public class KtvFeedbackDialog extends BottomBaseDialogFragment {
    private KtvFeedbackAdapter feedbackAdapter;
    /**
     * Holds the ids of the checked types; an id is added once per check event and removed on
     * uncheck.
     */
    private List<Integer> selectedFeedbackTypes;
    private String roomId;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_ktv_song_feedback;
    }

    @Override
    public void bindView(View view) {
        // Without arguments there is no roomId, so the dialog closes at once and no view is wired.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        roomId = getArguments().getString("roomId");
        RecyclerView feedbackList = findViewById(R.id.rv_feedback);
        TextView cancel = findViewById(R.id.tv_cancel);
        TextView submit = findViewById(R.id.tv_submit);

        feedbackAdapter = new KtvFeedbackAdapter();
        selectedFeedbackTypes = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        feedbackList.setLayoutManager(layoutManager);
        feedbackList.setAdapter(feedbackAdapter);
        feedbackAdapter.setListener(new KtvFeedbackAdapter.FeedbackListener() {
            @Override
            public void onFeedbackChecked(boolean isChecked, int type) {
                if (isChecked) {
                    selectedFeedbackTypes.add(type);
                } else {
                    // Integer.valueOf makes remove drop the matching value, not the element at
                    // that index.
                    selectedFeedbackTypes.remove(Integer.valueOf(type));
                }
            }
        });

        BizLayer.getInstance().getChatRoomModule().getSongFeedbackTypeList(new AresSubscriber<List<FeedbackInfo>>() {
            @Override
            protected void onSuccess(List<FeedbackInfo> feedbackInfos) {
                feedbackAdapter.setList(feedbackInfos);
            }
        });

        cancel.setOnClickListener(v -> {
            KtvFeedbackDialog.this.dismiss();
        });

        submit.setOnClickListener(v -> {
            // An empty selection shows a toast and sends nothing.
            if (selectedFeedbackTypes.size() == 0) {
                ToastUtils.show("请选择反馈类型");
                return;
            }
            BizLayer.getInstance().getChatRoomModule().songFeedbackReport(selectedFeedbackTypes, roomId,
                    new AresSubscriber() {
                        @Override
                        protected void onSuccess(Object o) {
                            // The dialog closes only on success; on failure it stays open with the
                            // selection kept.
                            ToastUtils.show("感谢您的反馈");
                            dismiss();
                        }
                    });
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Styles the window with 50% dim, full width and a fixed dp_360 height. The dialog can
        // also be closed by touching outside it.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0.5F;
            window.setAttributes(layoutParams);
            layoutParams.gravity = getGravity();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) this.getResources().getDimension(R.dimen.dp_360);
            window.setAttributes(layoutParams);
        }
        dialog.setCanceledOnTouchOutside(true);
    }
}
