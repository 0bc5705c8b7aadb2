/*
 * Dialog that holds the room's seat queues as tabs, one list fragment per queue. bindView builds a
 * main-seat queue fragment (type 2) and a goddess-seat one (type 1). The second fragment, its
 * title and the queue-manager entry are only added when the room has more than one seat.
 * autoConnect starts from the arguments and is updated by AutoConnectEvent, and the queue-manager
 * click reads the latest value when pressed.
 */
package com.eltalin.room.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.eltalin.base.fragment.RoomBaseDialogFragment;
import com.eltalin.base.rxbus.chatroom.AutoConnectEvent;
import com.eltalin.commonwidget.tablayout.SlidingTabLayout;
import com.eltalin.commonwidget.viewpager.ViewPagerAdapter;
import com.eltalin.room.R;
import com.eltalin.room.fragment.ChatRoomQueueListFragment;

import navigation.ChatRoomNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 连麦申请队列
 * 老板位队列
 * 女神位队列
 */
public class ChatRoomMicQueueListDialog extends RoomBaseDialogFragment {


    private String roomId;
    /**
     * Read by the queue-manager listener at click time, so values from later events are the ones
     * passed on.
     */
    private byte autoConnect;//是否自动排麦

    @Override
    public void onClick(View view) {
    }

    /**
     * 自动排麦状态变化
     */
    private void onAutoConnectChanged(AutoConnectEvent autoConnectEvent) {
        autoConnect = autoConnectEvent.getAutoConnect();
    }

    @Override
    public void bindView(View v) {
        roomId = getArguments().getString("room_id");
        autoConnect = getArguments().getByte("autoConnectSeat");
        int roomSeatNumber = getArguments().getInt("room_seat_number");
        ViewPager viewPager = v.findViewById(R.id.viewPager);
        SlidingTabLayout tablayout = v.findViewById(R.id.tablayout);
        TextView tvQueueManager = v.findViewById(R.id.tv_queue_manager);
        // autoConnect is read when clicked, not when bound, so a change from AutoConnectEvent in
        // between is picked up.
        tvQueueManager.setOnClickListener(view -> ChatRoomNavigator.getInstance().showQueueManager(hostActivity, roomId, autoConnect));

        ChatRoomQueueListFragment fragment1 = new ChatRoomQueueListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("room_id", roomId);
        bundle1.putInt("QUEUE_LIST_TYPE", 2); //主麦排麦列表
        fragment1.setArguments(bundle1);

        // Built in every case, but only added to the pager when roomSeatNumber is not 1.
        ChatRoomQueueListFragment fragment2 = new ChatRoomQueueListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("room_id", roomId);
        bundle2.putInt("QUEUE_LIST_TYPE", 1); //女神位排麦列表
        fragment2.setArguments(bundle2);

        List<String> fragmentTitle = new ArrayList<>();

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragment1);

        // fragmentList and fragmentTitle must stay the same length and order: with one seat both
        // hold one entry, otherwise two.
        if (roomSeatNumber != 1) {
            fragmentList.add(fragment2);
            fragmentTitle.add("老板位申请");
            fragmentTitle.add("女神位申请");
            tvQueueManager.setVisibility(View.VISIBLE);
        }else{
            fragmentTitle.add("连麦申请");
            tvQueueManager.setVisibility(View.GONE);
        }

        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList, fragmentTitle);

        /**
         * 设置缓存页面
         */
        viewPager.setAdapter(mViewPagerAdapter);
        // The limit follows the title count, 1 or 2, so every page stays loaded.
        viewPager.setOffscreenPageLimit(fragmentTitle.size());
        tablayout.setViewPager(viewPager);
        /**
         * 设置默认页
         */
        viewPager.setCurrentItem(0);


        // Without this subscription the queue-manager entry would keep sending the value the
        // dialog was opened with.
        observerRxBus(AutoConnectEvent.class, event -> onAutoConnectChanged(event));

    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_chat_room_mic_queue_list;
    }

}
