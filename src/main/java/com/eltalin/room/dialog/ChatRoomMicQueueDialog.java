/*
 * Bottom sheet that shows one seat queue of a room and lets the current user leave it. bindView
 * picks a title from the seat count and queue type, wires the cancel view, sets up the list and
 * loads the queue. The queueType read from the arguments is used both to fetch the list and as the
 * seat type when cancelling. Because of that, both calls always target the same queue.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltalin.base.UserSession;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomQueueListData;
import com.eltalin.base.network.entity.chatroom.LineUpOnSeatRequest;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomMicQueueAdapter;

import java.util.ArrayList;

import util.ToastUtils;

/**
 * 麦序队列
 */
public class ChatRoomMicQueueDialog extends BottomBaseDialogFragment {

    private ChatRoomMicQueueAdapter adapter;
    private String roomId;
    private int queueType;

    @Override
    public void bindView(View v) {
        roomId = getArguments().getString("room_id");
        queueType = getArguments().getInt("QUEUE_LIST_TYPE");
        int roomSeatNumber = getArguments().getInt("room_seat_number");

        TextView tvTitle = findViewById(R.id.tv_title);
        RecyclerView rv = findViewById(R.id.user_list_rv);
        // A single-seat room always gets the link-mic title, whatever queueType is. Otherwise
        // queueType 1 gives the goddess-seat title, and any other value gives the boss-seat title,
        // including 0 from a missing argument.
        if (roomSeatNumber == 1) {
            tvTitle.setText("连麦申请队列");
        } else {
            if (queueType == 1) {
                tvTitle.setText("女神位申请队列");
            } else {
                tvTitle.setText("老板位申请队列");
            }
        }

        View tvCancel = v.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(view -> cancelQueue());

        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ChatRoomMicQueueAdapter(mActivity);
        rv.setAdapter(adapter);
        loadQueue();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_queue;
    }

    private void loadQueue() {
        BizLayer.getInstance().getChatRoomModule().getLineUpOnSeatRequest(roomId, queueType, new AresSubscriber<ArrayList<ChatRoomQueueListData>>() {

            // Overridden to return false, unlike cancelQueue's subscriber, which keeps the
            // default.
            @Override
            public boolean onErrorToast() {
                return false;
            }

            @Override
            protected void onSuccess(ArrayList<ChatRoomQueueListData> data) {
                // The list is handed to the adapter exactly as returned.
                adapter.initData(data);
            }
        });
    }

    private void cancelQueue() {
        LineUpOnSeatRequest request = new LineUpOnSeatRequest();
        request.setRoomId(roomId);
        request.setSeatType(queueType);
        // Always cancels the current user's own entry, never another member's.
        request.setTargetUid(UserSession.getCurrentUid());
        request.setType(2); //2 取消排队
        BizLayer.getInstance().getChatRoomModule().postLineUpOnSeatRequest(request, new AresSubscriber<Object>() {
            @Override
            protected void onSuccess(Object data) {
                ToastUtils.show("取消成功");
                // Only a successful cancel closes the sheet; on failure it stays open.
                dismissAllowingStateLoss();
            }
        });
    }
}
