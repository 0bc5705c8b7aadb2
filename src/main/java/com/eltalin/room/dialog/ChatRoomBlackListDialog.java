/*
 * Shows the room's blacklist in a bottom sheet and lets the user remove entries one at a time.
 * bindView reads the room id, wires the list's remove buttons and then loads the list. Each remove
 * click goes through kickUser, which posts to the server and drops the row only after success.
 * Both network callbacks share the adapter and fall back to the same empty view when no rows
 * remain.
 */
package com.eltalin.room.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ManagerInfo;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomManagerAdapter;

import java.util.ArrayList;

public class ChatRoomBlackListDialog
        extends BottomBaseDialogFragment {
    /**
     * Created in bindView before any request starts, so both network callbacks can use it without
     * a null check.
     */
    private ChatRoomManagerAdapter adapter;

    public String roomId;

    private void kickUser(final int position,
                          final ManagerInfo info) {
        showMProgress();
        // onFinallyEnd closes the progress after success or failure alike, while the row is
        // removed only in onSuccess.
        BizLayer.getInstance().getChatRoomModule().postKickUser(roomId, info.getUid(), 0, 1, new AresSubscriber<Object>() {
            protected void onFinallyEnd() {
                super.onFinallyEnd();
                ChatRoomBlackListDialog.this.closeProgress();
            }

            protected void onSuccess(Object result) {
                adapter.remove(position);
                // Removing the last row, going from one entry to zero, swaps in the empty view
                // instead of leaving a blank list.
                if (adapter.getData().size() == 0) {
                    adapter.setEmptyView(getEmptyView(R.mipmap.icon_room_emtpy, "暂无黑名单用户"));
                }
            }
        });
    }

    public void bindView(View view) {
        // Must be read before netWorkRequest runs at the end of this method, because that request
        // sends roomId.
        this.roomId = getArguments().getString("room_id");
        TextView tvTitle = findViewById(R.id.tv_title);
        RecyclerView room_id = findViewById(R.id.user_list_rv);
        tvTitle.setText(R.string.house_black_list);
        room_id.setLayoutManager(new LinearLayoutManager(this.mActivity));
        room_id.setAdapter(adapter = new ChatRoomManagerAdapter());
        adapter.addChildClickViewIds(R.id.tv_remove);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            public void onItemChildClick(@NonNull BaseQuickAdapter quickAdapter, @NonNull View view, int position) {
                if (view.getId() == R.id.tv_remove) {
                    kickUser(position, adapter.getItem(position));
                }
            }
        });
        netWorkRequest();
    }

    public int getLayoutRes() {
        return R.layout.dialog_chat_room_manager;
    }

    public void netWorkRequest() {
        BizLayer.getInstance().getChatRoomModule().getChatRoomBlackList(roomId, new AresSubscriber<ArrayList<ManagerInfo>>() {
            protected void onSuccess(ArrayList<ManagerInfo> data) {
                // A null list and an empty list are handled the same way: both show the empty
                // view.
                if (data != null && data.size() > 0) {
                    adapter.setList(data);
                } else {
                    adapter.setEmptyView(getEmptyView(R.mipmap.icon_room_emtpy, "暂无黑名单用户"));
                }
            }
        });
    }
}
