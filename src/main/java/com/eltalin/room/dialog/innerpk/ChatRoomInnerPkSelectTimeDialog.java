/*
 * Bottom dialog for choosing how long an in-room PK lasts. bindView sets up a 4-column grid and a
 * confirm button, then initData loads the available times and selects the first one. Tapping an
 * item moves the selection. Confirm starts PK mode for the current room with the selected item's
 * time, and the dialog closes only when that request succeeds.
 */
package com.eltalin.room.dialog.innerpk;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eltalin.base.base.dialog.BottomBaseDialogFragment;
import com.eltalin.base.network.AresSubscriber;
import com.eltalin.base.network.biz.BizLayer;
import com.eltalin.base.network.entity.chatroom.ChatRoomInnerPkSelectTimeBean;
import com.eltalin.room.R;
import com.eltalin.room.adapter.ChatRoomInnerPkSelectTimeAdapter;

import roomkit.RoomInitializer;

import java.util.List;

/**
 * 选择PK时间
 */
public class ChatRoomInnerPkSelectTimeDialog extends BottomBaseDialogFragment {

    private ChatRoomInnerPkSelectTimeAdapter timeAdapter;
    /**
     * -1 means nothing is selected, and confirm ignores taps until the time list has loaded.
     */
    private int selectedIndex = -1;

    /**
     * Clears every item's flag except the tapped one, then redraws all rows. Tapping position 2 of
     * 4 leaves items 0, 1 and 3 unselected, selects item 2 and sets selectedIndex to 2.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View v, int position) {
        for (int i = 0; i < timeAdapter.getItemCount(); i++) {
            timeAdapter.getItem(i).setSelected(position == i);
        }
        timeAdapter.notifyDataSetChanged();
        selectedIndex = position;
    }

    private void initData() {
        BizLayer.getInstance().getChatRoomModule().getInnerPkTimeList(new AresSubscriber<List<ChatRoomInnerPkSelectTimeBean>>() {

            @Override
            protected void onSuccess(List<ChatRoomInnerPkSelectTimeBean> chatRoomInnerPkSelectTimeBeans) {
                if (chatRoomInnerPkSelectTimeBeans != null && chatRoomInnerPkSelectTimeBeans.size() > 0) {
                    // The first item is selected before the list is shown, so confirm works
                    // without a tap. An empty or null result leaves selectedIndex at -1.
                    chatRoomInnerPkSelectTimeBeans.get(0).setSelected(true);
                    selectedIndex = 0;
                    timeAdapter.setList(chatRoomInnerPkSelectTimeBeans);
                }
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        RecyclerView timeList = rootView.findViewById(R.id.rv_pk_times);
        timeList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        timeAdapter = new ChatRoomInnerPkSelectTimeAdapter();
        timeAdapter.setOnItemClickListener((adapter, view, position) -> onItemSelected(adapter, view, position));
        timeList.setAdapter(timeAdapter);

        rootView.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            if (selectedIndex >= 0) {
                // The time sent is read from the adapter item at selectedIndex, so it always
                // matches the item drawn as selected.
                BizLayer.getInstance().getChatRoomModule().startInnerPKMode(RoomInitializer.getInstance().getRoomInfo().getRoomId(), timeAdapter.getItem(selectedIndex).getTime(), new AresSubscriber<Object>() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The dialog closes only on success, so the user can try confirm again
                        // after a failure.
                        dismissAllowingStateLoss();
                    }
                });
            }
        });

        initData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_inner_pk_select_time;
    }
}
