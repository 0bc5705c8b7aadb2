/*
 * Bottom sheet that lists a room's managers and lets each one be removed. bindView reads the room
 * id, wires the list and adapter, then loads the list once. A tap on an entry's remove view sends
 * setOrCancelManager for that entry. On success the row is dropped locally rather than reloaded.
 * Both the initial load and a removal that empties the list show the same empty placeholder.
 */
package com.eltalin.room.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ManagerInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomManagerAdapter;

import java.util.ArrayList;

/**
 * 管理员列表
 */
public class ChatRoomManagerDialog extends BottomBaseDialogFragment {

    /**
     * Read from the "room_id" argument in bindView, so it must be set before netWorkRequest or a
     * removal sends it.
     */
    public String roomId;
    private RecyclerView userListView;
    private ChatRoomManagerAdapter adapter;

    @Override
    public void bindView(View v) {
        roomId = getArguments().getString("room_id");
        userListView = findViewById(R.id.user_list_rv);
        userListView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ChatRoomManagerAdapter();
        userListView.setAdapter(adapter);
        // The adapter only dispatches child clicks for ids registered here, so without this the
        // remove view never reaches onRemoveClick.
        adapter.addChildClickViewIds(R.id.tv_remove);
        adapter.setOnItemChildClickListener((adapter, view, position) -> onRemoveClick(adapter, view, position));
        netWorkRequest();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_manager;
    }

    private void onRemoveClick(BaseQuickAdapter adapter, View view, int position) {
        // The id check keeps any other registered child view from triggering a removal.
        if (view.getId() == R.id.tv_remove) {
            ManagerInfo managerInfo = this.adapter.getItem(position);
            removeManager(position,managerInfo);
        }
    }

    private void removeManager(int position,ManagerInfo managerInfo) {
        showMProgress();
        // The row is only removed in onSuccess, so the list changes only after the server accepts
        // the call.
        BizLayer.getInstance().getChatRoomModule().setOrCancelManager(roomId, 0,
                managerInfo.getUid(),
                managerInfo.getSeatId(),
                new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object data) {
                        // Uses the position captured at tap time; if that leaves the list empty,
                        // the placeholder replaces the blank sheet.
                        adapter.remove(position);
                        if (adapter.getData().size() == 0){
                            adapter.setEmptyView(getEmptyView(R.mipmap.icon_room_emtpy,"暂无管理员"));
                        }

                    }

                    @Override
                    protected void onFinallyEnd() {
                        super.onFinallyEnd();
                        closeProgress();
                    }
                });
    }

    public void netWorkRequest() {
        BizLayer.getInstance().getChatRoomModule().getManagerList(roomId, new AresSubscriber<ArrayList<ManagerInfo>>() {
            @Override
            protected void onSuccess(ArrayList<ManagerInfo> data) {
                // A null or empty response shows the placeholder and leaves the adapter data
                // alone; otherwise setList replaces whatever the adapter held.
                if (data == null || data.size() <= 0) {
                    adapter.setEmptyView(getEmptyView(R.mipmap.icon_room_emtpy,"暂无管理员"));
                } else {
                    adapter.setList(data);
                }
            }
        });
    }
}
